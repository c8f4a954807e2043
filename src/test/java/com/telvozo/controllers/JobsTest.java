/*
 * End-to-end tests of the cash application. Each test builds a JRootApp on an in-memory H2
 * database, drives its JavaFX screens by firing buttons found by their text, and checks the
 * results in the database, in the scene, or on a listener standing in for the printer on port
 * 9100. UI steps run on the JavaFX thread through fx. JRootApp's panel starts that runtime, so
 * start must come before any fx call.
 */
package com.telvozo.controllers;

import static org.junit.jupiter.api.Assertions.*;

import com.telvozo.beans.DateUtils;
import com.telvozo.components.ProProgressBar;
import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.forms.AppUser;
import com.telvozo.pos.forms.JRootApp;
import com.telvozo.pos.forms.StartPOS;
import com.telvozo.pos.printer.Decreaser;
import com.telvozo.pos.printer.PrinterHelper;
import com.telvozo.pos.printer.Ticket;
import com.telvozo.pos.util.AppVarUtils;
import com.telvozo.service.ClotureService;

import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import javafx.application.Platform;
import javafx.fxml.FXMLLoader;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.stage.Stage;
import javafx.stage.Window;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class JobsTest {

    private Connection con;
    private JRootApp app;

    /**
     * Runs once for the class: home-relative files such as the log go to a temporary folder, and
     * T1 is the token the period queries bind, matching the caisse rows the tests insert.
     */
    @BeforeAll
    static void settings(@TempDir Path home) {
        System.setProperty("user.home", home.toString());
        AppLocal.token = "T1";
    }

    /**
     * Each database name is a separate in-memory database kept until the JVM exits. The given SQL
     * runs before the app is built, so it can insert rows or add constraints.
     */
    private void start(String db, String sql) throws Exception {
        con = StartPOS.connect("jdbc:h2:mem:" + db + ";DB_CLOSE_DELAY=-1");
        con.createStatement().execute(sql);
        app = new JRootApp(con);
    }

    interface Action {

        void run() throws Exception;
    }

    static void run(Action action) throws Exception {
        fx(() -> {
            action.run();
            return null;
        });
    }

    /**
     * A failure inside the task comes back from get wrapped in ExecutionException; a blocked FX
     * thread gives a TimeoutException after 20 seconds.
     */
    static <T> T fx(Callable<T> call) throws Exception {
        FutureTask<T> task = new FutureTask<>(call);
        Platform.runLater(task);
        return task.get(20, TimeUnit.SECONDS);
    }

    private Parent shown() throws Exception {
        return fx(() -> app.getFxPanel().getScene().getRoot());
    }

    /**
     * Returns the first Stage whose title matches exactly; if none is found, the task fails, and
     * so does the test.
     */
    static Parent stage(String title) throws Exception {
        return fx(() -> Window.getWindows().stream().filter(w -> w instanceof Stage && title.equals(((Stage) w).getTitle()))
                .findFirst().orElseThrow().getScene().getRoot());
    }

    /**
     * Each text is fired as its own FX task, in order, using the first button with exactly that
     * text.
     */
    static void click(Parent root, String... texts) throws Exception {
        for (String text : texts) {
            run(() -> ((Button) root.lookupAll(".button").stream().filter(b -> text.equals(((Button) b).getText())).findFirst().orElseThrow()).fire());
        }
    }

    /**
     * Accepts one connection within 20 seconds and reads until the sender closes the socket.
     */
    static String read(ServerSocket printer) throws Exception {
        printer.setSoTimeout(20000);
        try (Socket socket = printer.accept()) {
            return new String(socket.getInputStream().readAllBytes());
        }
    }

    /**
     * Returns the first column of the first row as text, or null when there is none.
     */
    private String query(String sql) throws Exception {
        try (Statement stmt = con.createStatement(); ResultSet rs = stmt.executeQuery(sql)) {
            return rs.next() ? rs.getString(1) : null;
        }
    }

    private void login(String password) throws Exception {
        Parent root = shown();
        run(() -> {
            ((TextField) root.lookup("#name")).setText("caissier");
            ((TextField) root.lookup("#password")).setText(password);
        });
        click(shown(), "Valider");
    }

    @Test
    void homeOpensAndCashierOpensTheCaisse() throws Exception {
        start("login", "SELECT 1");
        run(() -> app.showCaisse());
        assertNotNull(fx(() -> ((javafx.scene.image.ImageView) app.getFxPanel().getScene().lookup("#logo")).getImage()));
        click(shown(), "Caissier");
        login("9999");
        assertEquals("Nom ou mot de passe incorrect", fx(() -> ((Label) app.getFxPanel().getScene().lookup("#message")).getText()));
        // A wrong password must not open a caisse.
        assertNull(query("SELECT id FROM caisse"));

        // Makes the first amount, 1500, fail on insert, so the cash screen must stay closed.
        con.createStatement().execute("ALTER TABLE caisse ADD CHECK (fond < 1000)");
        login("0000");
        click(stage("Fond de caisse"), "1", "5", "0", "0", "OK");
        assertNull(shown().lookup("#user_name"));
        login("0000");
        // Keys 1, 5, 0, backspace, 0 type 15 and then 150, which the constraint accepts; user_open
        // 2 is the cashier's id.
        click(stage("Fond de caisse"), "1", "5", "0", "\u232B", "0", "OK");
        assertEquals("150.0;2", query("SELECT fond || ';' || user_open FROM caisse WHERE ouverte AND token = 'T1'"));
        // The cash screen is now on the panel and is the same scene openAppView built.
        assertSame(app.getCurrentScene(), fx(() -> app.getFxPanel().getScene()));

        run(() -> app.closeAppView());
        click(shown(), "Caissier");
        // With a caisse already open for T1, logging in again reaches the cash screen without the
        // fond prompt.
        login("0000");
        assertNotNull(shown().lookup("#user_name"));
    }

    @Test
    void closingTheCaisseSavesTheZAndPrintsIt() throws Exception {
        // A caisse opened a minute ago for T1 with a fond_close check below 100. Orders 1 and 2
        // are paid (33 + 22 = 55) and order 3 is cancelled, so its lines and payment must not
        // count.
        start("close", "ALTER TABLE caisse ADD CHECK (fond_close < 100); INSERT INTO caisse(token, fond, ouverte, date_open, user_open) VALUES ('T1', 100, TRUE, DATEADD('MINUTE', -1, LOCALTIMESTAMP), 2);"
                + "INSERT INTO orders VALUES (1, LOCALTIMESTAMP, 2, 'paid', 33, 'pourcentage', 3),"
                + " (2, LOCALTIMESTAMP, 2, 'paid', 22, 'somme', 2), (3, LOCALTIMESTAMP, 1, 'cancel', 11, NULL, 0);"
                + "INSERT INTO order_lines(order_id, product_id, tax_id, ht, tax, total, discount) VALUES (1, 10, 1, 20, 2, 22, 1), (1, NULL, 1, 10, 1, 11, 0),"
                + " (2, 11, 2, 10, 2, 12, 0), (2, NULL, 2, 8, 2, 10, 0), (3, 10, 1, 10, 1, 11, 0);"
                + "INSERT INTO payments(order_id, type, amount) VALUES (1, 'especes', 20), (1, 'ticket_resto', 13), (2, 'carte', 22), (3, 'especes', 11)");
        run(() -> {
            app.openAppView(new AppUser("2", "caissier"), 2, false);
            // openAppView does not show its scene, so the test puts it on the panel.
            app.getFxPanel().setScene(app.getCurrentScene());
        });
        click(shown(), "Fermer la caisse");
        // 200 breaks the fond_close check, so the cash screen must stay and no progress window may
        // be left showing.
        click(stage("Fermer la caisse"), "2", "0", "0", "OK");
        assertNotNull(shown().lookup("#user_name"));
        assertFalse(Arrays.stream(java.awt.Window.getWindows()).anyMatch(w -> w instanceof ProProgressBar && w.isShowing()));
        try (ServerSocket printer = new ServerSocket(9100)) {
            // Backspace turns 200 into 20, which passes the check; only this second attempt
            // reaches the listening printer.
            click(stage("Fermer la caisse"), "\u232B", "OK");
            String text = read(printer);
            // Tax 1 HT is 20 + 10 from the paid lines with and without a product; the single
            // ticket_resto payment should count as 1.
            assertTrue(text.contains("CA net : " + String.format("%.2f", 55.0)) && text.contains("Tickets restaurant : 1")
                    && text.contains("TVA 10% HT " + String.format("%.2f", 30.0)), text);
        }
        // HT 20+10+10+8 = 48, tax 2+1+2+2 = 7, TTC 55, type j; there is one caisse_z_taxes row
        // each for taxes 1 and 2.
        assertEquals("48.0;7.0;55.0;j", query("SELECT ht || ';' || tax || ';' || ttc || ';' || type FROM caisse_z"));
        assertEquals("2", query("SELECT COUNT(*) FROM caisse_z_taxes"));
        assertEquals("FALSE;20.0;2", query("SELECT ouverte || ';' || fond_close || ';' || user_close FROM caisse"));
        assertNotNull(shown().lookup("#logo"));
    }

    @Test
    void failedPrintsAreListedReprintedAndCancelled() throws Exception {
        start("print", "SELECT 1");
        // QUEUE is static and may hold entries from earlier tests.
        AppVarUtils.QUEUE.clear();
        // printTicket's failure path reads Decreaser.instance, so it is set up first.
        Decreaser.getInstance(app.getM_dlSales(), "12", "TICKET", 7);
        // With nothing listening on 9100 yet, both prints are expected to fail and be queued.
        for (String text : new String[]{"ticket A", "ticket B"}) {
            PrinterHelper.printTicket(new Ticket(48, 48, text), "t", "m", app.getM_dlSales().getPrinterByID(1));
        }
        assertEquals(2, AppVarUtils.QUEUE.size());
        FXMLLoader loader = new FXMLLoader(getClass().getResource("/fxml/popUpPrintError.fxml"));
        PopUpPrintError popup = fx(() -> {
            Parent root = loader.load();
            PopUpPrintError controller = loader.getController();
            controller.init(new Scene(root), app, null);
            return controller;
        });
        assertEquals(2, popup.tableView.getItems().size());
        try (ServerSocket printer = new ServerSocket(9100)) {
            run(() -> {
                popup.tableView.getSelectionModel().select(0);
                popup.printTicket();
            });
            // Which queued ticket ends up in row 0 is not fixed, so only the common prefix is
            // checked.
            assertTrue(read(printer).startsWith("ticket "));
        }
        // The reprinted entry is expected to have left the queue, so cancelling the one that
        // remains empties it.
        run(() -> {
            popup.tableView.getSelectionModel().select(0);
            popup.switchToCancel();
            popup.cancel();
        });
        assertTrue(AppVarUtils.QUEUE.isEmpty());
        assertTrue(popup.tableView.getItems().isEmpty());
    }

    @Test
    void sourceOrderReturnsTheCustomerAndSource() throws Exception {
        start("source", "SELECT 1");
        Object[] result = fx(() -> {
            FXMLLoader loader = new FXMLLoader(getClass().getResource("/fxml/sourceOrder.fxml"));
            Scene scene = new Scene(loader.load());
            SourceOrderController controller = loader.getController();
            controller.init(new Stage(), scene);
            controller.name_customer.setText("Dupont");
            controller.choosePhone();
            return controller.getResult();
        });
        assertArrayEquals(new Object[]{"Dupont", "Telephone", true}, result);
    }

    @Test
    void borneHomeOpensTheTypeOrderPage() throws Exception {
        start("borne", "INSERT INTO photos_borne(path) VALUES ('a.png'), ('b.png')");
        Scene home = fx(() -> {
            app.showBorne();
            return app.getFxPanel().getScene();
        });
        click(shown(), "Touchez pour commander");
        assertNotSame(home, fx(() -> app.getFxPanel().getScene()));
        // java.util.Timer names its threads Timer-N; the pause gives a cancelled timer's thread
        // time to end before checking that none remain.
        Thread.sleep(500);
        assertTrue(Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t.getName().startsWith("Timer-")));
        click(shown(), "Retour");
        assertNotNull(shown().lookup("#btn_touch"));
    }

    @Test
    void previousPeriodsAreClotured() throws Exception {
        start("fresh", "SELECT 1");
        // A database with no caisse or cloture rows is expected to count as the first day, with no
        // day closure for today.
        assertTrue(app.getM_dlItems().isFirstDay());
        assertFalse(app.getM_dlItems().isClotured("j", new Date()));

        // A caisse opened yesterday at 10:00 (14 hours before today's midnight), a paid order of
        // 10 yesterday at noon, and a paid order of 20 at noon on the first of last month.
        start("cloture", "INSERT INTO caisse(token, ouverte, date_open, user_open) VALUES ('T1', TRUE, DATEADD('HOUR', -14, CURRENT_DATE), 2);"
                + "INSERT INTO orders(date_order, status, total) VALUES (DATEADD('HOUR', -12, CURRENT_DATE), 'paid', 10),"
                + " (DATEADD('HOUR', 12, DATEADD('MONTH', -1, DATE_TRUNC('MONTH', CURRENT_DATE))), 'paid', 20)");
        ClotureService service = new ClotureService(app.getM_dlSales(), app);
        if (!app.getM_dlItems().isFirstYear()) {
            service.closeCaisseAutomatiqueYear();
        }
        service.closeCaisseAutomatiqueMonth();
        service.closeCaisseAutomatiqueDay();
        // The month closure covers last month: 20, plus yesterday's 10 when today is the 1st and
        // yesterday therefore fell in last month.
        assertEquals(Calendar.getInstance().get(Calendar.DAY_OF_MONTH) == 1 ? "30.0" : "20.0", query("SELECT total FROM cloture WHERE type = 'm'"));
        assertEquals("10.0", query("SELECT total FROM cloture WHERE type = 'j'"));
        // One millisecond before the start of today and of this month lies in yesterday and in
        // last month, both of which must now be closed.
        assertTrue(app.getM_dlItems().isClotured("j", new Date(DateUtils.getToday().getTime() - 1)));
        assertTrue(app.getM_dlItems().isClotured("m", new Date(DateUtils.getStartOf(Calendar.MONTH).getTime() - 1)));
        // The day closure is also expected to close the open caisse and record a Z with TTC 10.
        assertEquals("FALSE;10.0", query("SELECT c.ouverte || ';' || z.ttc FROM caisse c JOIN caisse_z z ON z.caisse = c.id"));
    }
}
