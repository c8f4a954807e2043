/*
 * Backs a pop-up that lists the documents waiting in the shared queue AppVarUtils.QUEUE and lets
 * the user reprint one or drop it. init sets up the footer, the table columns and the
 * row-selection listener, then picks the business day to show and fills the table. next and
 * previous move that day by one and refill the table. Selecting a row stores the matching
 * QueuedDoc in document. cancel, printTicket and printTicketPrincipal read that document, remove
 * it from the queue by id, reload the table and set it back to null.
 */
package com.telvozo.controllers;

import com.telvozo.basic.BasicException;
import com.telvozo.beans.DateUtils;
import com.telvozo.dao.DataLogicSales;
import com.telvozo.format.Formats;
import com.telvozo.pos.admin.DataLogicAdmin;
import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.forms.AppView;
import com.telvozo.pos.printer.Decreaser;
import com.telvozo.pos.printer.PrinterErrorsDialogue;
import com.telvozo.pos.printer.PrinterHelper;
import com.telvozo.pos.printer.QueuedDoc;
import com.telvozo.pos.printer.QueuedDocView;
import com.telvozo.pos.printer.Ticket;
import com.telvozo.pos.ticket.EnteteInfo;
import com.telvozo.pos.ticket.PrinterInfo;
import com.telvozo.pos.ticket.TicketLineInfo;
import com.telvozo.pos.util.AppVarUtils;
import com.telvozo.pos.util.LogToFile;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Executors;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.fxml.FXML;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.control.TextArea;
import javafx.scene.control.cell.PropertyValueFactory;
import javafx.scene.layout.FlowPane;
import javafx.scene.layout.GridPane;
import javafx.stage.Stage;

public class PopUpPrintError {

    @FXML
    Button btn_next_date, btn_previous_date;
    @FXML
    Label jdate;
    @FXML
    TableView tableView;
    @FXML
    TableColumn num_order, date_order, hour_order, type_order, printer, etat_order, total_order, serveur_order;
    @FXML
    Button btn_kitchen, btn_caisse, btn_caisse_principal, btn_cancel, btn_duplicate;
    @FXML
    GridPane footer_print_pane, footer_btns, footer_cancel, pane_main;
    @FXML
    FlowPane pane_raison;
    @FXML
    TextArea raison;

    /**
     * Formats the failure time of each queued document into the date column, while timeFormatter
     * gives the hour column.
     */
    private static final SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd");
    private static final SimpleDateFormat timeFormatter = new SimpleDateFormat("HH:mm");
    @FXML
    TableColumn commandNum;
    private Stage stage;
    private AppView app;
    private Date date;
    protected DataLogicSales dlSales;
    private Date dateStart, dateEnd;
    private List<PrinterInfo> printers;
    List<TicketLineInfo> productToSend;
    private List<QueuedDoc> documents;
    /**
     * Queued document picked in the table, or null when no row has been picked since the last
     * action. Every action method returns at once while it is null.
     */
    private QueuedDoc document;
    private EnteteInfo enteteTicket;
    protected DataLogicAdmin dlUsers;
    private boolean editRaison;
    /**
     * Index of the last selected table row, used to index documents; -1 means no row has been
     * selected yet.
     */
    int row = -1;
    private boolean printFond, isSeparate, displayQuantity;
    private static double widthPane = 700;
    private PrinterErrorsDialogue parent;

    /**
     * Requires the FXML fields to be injected. loadPaneFooter runs before switchToBtns, so
     * footer_btns already holds its buttons when it is shown. pane_main is emptied so that it
     * holds only the table.
     */
    public void init(Scene scene, AppView app, PrinterErrorsDialogue parent) throws BasicException {
        this.parent = parent;
        this.app = app;
        this.dlSales = (DataLogicSales) this.app.getBean("com.telvozo.dao.DataLogicSales");
        printers = new ArrayList<>();
        productToSend = new ArrayList<>();
        loadPaneFooter();
        switchToBtns();
        pane_main.getChildren().clear();
        pane_main.add(tableView, 0, 0);
        document = null;

        tableView.getSelectionModel().selectedItemProperty().addListener(new ChangeListener() {
            @Override
            public void changed(ObservableValue observableValue, Object oldValue, Object newValue) {
                // The index is -1 when the selection is cleared, as happens when loadDocuments
                // replaces the items. In that case document keeps whatever value it had.
                if (tableView.getSelectionModel().getSelectedIndex() != -1) {
                    row = tableView.getSelectionModel().getSelectedIndex();
                    if (row != -1) {
                        // Row i of the table was built from documents.get(i) in the same
                        // loadDocuments pass, so the index maps straight onto the queued document.
                        document = documents.get(row);
                        switchToBtns();
                    }
                }
            }
        });
        Calendar calToday = Calendar.getInstance();
        date = DateUtils.getToday();
        num_order.setCellValueFactory(new PropertyValueFactory("numOrder"));
        commandNum.setCellValueFactory(new PropertyValueFactory("commandNum"));
        date_order.setCellValueFactory(new PropertyValueFactory("dateOrder"));
        hour_order.setCellValueFactory(new PropertyValueFactory("hourOrder"));
        type_order.setCellValueFactory(new PropertyValueFactory("typeOrder"));
        printer.setCellValueFactory(new PropertyValueFactory("printer"));
        // before the end of the business day, the current day still counts as the previous one
        if (calToday.getTime().getHours() >= 0
                && calToday.getTime().getHours() <= AppLocal.dateEnd) {
            // Example: with AppLocal.dateEnd set to 4 and the clock at 02:30, the hour 2 is within
            // 0..4, so date moves one day back.
            calToday.setTime(date);
            calToday.add(Calendar.DAY_OF_YEAR, -1);
            date = calToday.getTime();
        }
        setTime(date);

        loadDocuments();
    }

    /**
     * Advances the shown day by one, updates the label and reloads. Until AppLocal.dateEnd, today
     * and yesterday are both shifted one day back, so the business day counts as today. Days are
     * compared by year, month and day of month only.
     */
    public void next() {
        Calendar cal = Calendar.getInstance();
        Calendar today = Calendar.getInstance();
        cal.setTime(date);
        cal.add(Calendar.DATE, 1);
        Calendar yesterday = Calendar.getInstance();
        yesterday.setTime(DateUtils.getToday());
        yesterday.add(Calendar.DATE, -1);
        // The formatted date is the default label; the two checks below may overwrite it.
        jdate.setText(Formats.DATE.formatValue(cal.getTime()));
        if (today.getTime().getHours() >= 0
                && today.getTime().getHours() <= AppLocal.dateEnd) {
            yesterday.add(Calendar.DAY_OF_YEAR, -1);
            today.add(Calendar.DAY_OF_YEAR, -1);
        }
        if (today.getTime().getYear() == cal.getTime().getYear()
                && today.getTime().getMonth() == cal.getTime().getMonth()
                && today.getTime().getDate() == cal.getTime().getDate()) {
            // Reaching the current business day hides the next button, so the user cannot step
            // past it.
            btn_next_date.setVisible(false);
            jdate.setText("Aujourd'hui");
        } else {
            btn_next_date.setVisible(true);
        }
        if (yesterday.getTime().getYear() == cal.getTime().getYear()
                && yesterday.getTime().getMonth() == cal.getTime().getMonth()
                && yesterday.getTime().getDate() == cal.getTime().getDate()) {
            jdate.setText("Hier");
        }
        date = cal.getTime();
        setTime(date);
        loadDocuments();
    }

    /**
     * Mirrors next one day back, with the same business-day shift. The next button is shown again
     * unless the new day is the current business day.
     */
    public void previous() {
        Calendar cal = Calendar.getInstance();
        Calendar today = Calendar.getInstance();
        cal.setTime(date);
        cal.add(Calendar.DATE, -1);
        Calendar yesterday = Calendar.getInstance();
        yesterday.setTime(DateUtils.getToday());
        yesterday.add(Calendar.DATE, -1);
        if (today.getTime().getHours() >= 0
                && today.getTime().getHours() <= AppLocal.dateEnd) {
            yesterday.add(Calendar.DAY_OF_YEAR, -1);
            today.add(Calendar.DAY_OF_YEAR, -1);
        }
        jdate.setText(Formats.DATE.formatValue(cal.getTime()));
        if (today.getTime().getYear() == cal.getTime().getYear()
                && today.getTime().getMonth() == cal.getTime().getMonth()
                && today.getTime().getDate() == cal.getTime().getDate()) {
            btn_next_date.setVisible(false);
            jdate.setText("Aujourd'hui");
        } else {
            btn_next_date.setVisible(true);
        }
        if (yesterday.getTime().getYear() == cal.getTime().getYear()
                && yesterday.getTime().getMonth() == cal.getTime().getMonth()
                && yesterday.getTime().getDate() == cal.getTime().getDate()) {
            jdate.setText("Hier");
        }
        date = cal.getTime();

        setTime(date);
        loadDocuments();
    }

    /**
     * Derives the window of the business day by adding hours to date's time of day. When
     * AppLocal.dateStart >= AppLocal.dateEnd, the end falls on the next day. Example: date at
     * 00:00 with dateStart 6 and dateEnd 4 gives 06:00 that day to 04:00 the day after (4 + 24 =
     * 28 hours).
     */
    public void setTime(Date date) {
        //set date Start      
        Calendar calStart = Calendar.getInstance();
        calStart.setTime(date);
        calStart.add(Calendar.HOUR_OF_DAY, AppLocal.dateStart);
        dateStart = calStart.getTime();

        //set date End
        Calendar calEnd = Calendar.getInstance();
        calEnd.setTime(date);
        if (AppLocal.dateStart >= AppLocal.dateEnd) {
            calEnd.add(Calendar.HOUR_OF_DAY, AppLocal.dateEnd + 24);
        } else {
            calEnd.add(Calendar.HOUR_OF_DAY, AppLocal.dateEnd);
        }
        dateEnd = calEnd.getTime();
    }

    /**
     * Snapshots the queue's values into documents in the map's iteration order and builds one view
     * row per document. If the queue is null, both the table and documents are left as they were.
     */
    private void loadDocuments() {
        System.out.println("AppVarUtils.QUEUE " + AppVarUtils.QUEUE);
        if (AppVarUtils.QUEUE != null) {
            System.out.println("AppVarUtils.QUEUE.size " + AppVarUtils.QUEUE.size());
            documents = new ArrayList<>(AppVarUtils.QUEUE.values());
            List<QueuedDocView> items = new ArrayList<>();
            for (QueuedDoc doc : documents) {
                getStatus(doc.getTypeDoc());
                // For the printer column, the code tries getName, then getNamePrinter, then the IP
                // address.
                items.add(new QueuedDocView(doc.getId(),
                        doc.getNumDoc(),
                        dateFormatter.format(doc.getDateEchec()),
                        timeFormatter.format(doc.getDateEchec()),
                        doc.getTypeDoc(),
                        doc.getPrinter().getName() != null ? doc.getPrinter().getName() : (doc.getPrinter().getNamePrinter() != null ? doc.getPrinter().getNamePrinter() : doc.getPrinter().getIp())
                ));
            }
            ObservableList<QueuedDocView> data = FXCollections.observableArrayList(items);
            tableView.setItems(data);
        }
    }

    /**
     * Drops the selected document from the queue without printing it and shows the reduced list.
     */
    public void cancel() {
        if (document != null) {
            AppVarUtils.QUEUE.remove(document.getId());
            loadDocuments();
            document = null;
        }
    }

    /**
     * Reprints on the document's own printer, looked up again by id. Only the TICKET, FACTURE and
     * DUPLICATA types pass their document id to Decreaser; other types pass an empty string.
     */
    public void printTicket() {
        if (document != null) {
            try {
                PrinterInfo pri = dlSales.getPrinterByID(document.getPrinter().getId());
                String idDocument;
                if (document.getTypeDoc().equalsIgnoreCase("TICKET") || document.getTypeDoc().equalsIgnoreCase("FACTURE") || document.getTypeDoc().equalsIgnoreCase("DUPLICATA")) {
                    idDocument = document.getIdDocument();
                } else {
                    idDocument = "";
                }
                // The queue entry is removed before the print thread starts. If getPrinterByID
                // throws, control jumps to the catch and the entry stays queued.
                AppVarUtils.QUEUE.remove(document.getId());
                Executors.newSingleThreadExecutor().execute(new Runnable() {     // create new thread to print
                    @Override
                    public void run() {
                        Decreaser.getInstance(dlSales, idDocument, document.getTypeDoc(), document.getNumDoc());
                        PrinterHelper.printTicket(new Ticket(document.getPrinter().getWidth(),
                                        document.getPrinter().getWidth(), document.getContent()),
                                "Echec d'impression ", "Echec  d'impression de " + document.getTypeDoc(), pri);
                    }
                });
                // Pauses the calling thread for 3500 ms after starting the print and only then
                // reloads the table.
                Thread.sleep(3500);
                loadDocuments();
                document = null;
            } catch (BasicException ex) {
                LogToFile.log("sever", null, ex);
            } catch (InterruptedException ex) {
                LogToFile.log("sever", null, ex);
            }
        }
    }

    /**
     * Same flow as printTicket, but it sends the content to the printer with id 1. It keeps the
     * width of the original printer and always passes the document's id.
     */
    public void printTicketPrincipal() {
        if (document != null) {
            AppVarUtils.QUEUE.remove(document.getId());
            Executors.newSingleThreadExecutor().execute(new Runnable() {     // create new thread to print
                @Override
                public void run() {
                    Decreaser.getInstance(dlSales, document.getIdDocument(), document.getTypeDoc(), document.getNumDoc());
                    try {
                        // This printer lookup runs inside the print thread, after the queue entry
                        // was removed, so a failure here is only logged.
                        PrinterInfo pri = dlSales.getPrinterByID(1);
                        PrinterHelper.printTicket(new Ticket(document.getPrinter().getWidth(),
                                        document.getPrinter().getWidth(), document.getContent()),
                                "Echec  d'impression ", "Echec  d'impression de " + document.getTypeDoc(), pri);
                    } catch (BasicException ex) {
                        LogToFile.log("sever", null, ex);
                    }
                }
            });
            try {
                Thread.sleep(3000);
            } catch (InterruptedException ex) {
                LogToFile.log("sever", null, ex);
            }
            loadDocuments();
            document = null;
        }
    }

    /**
     * Puts the print and cancel button row back into the footer slot, replacing whatever was
     * there.
     */
    public void switchToBtns() {
        footer_print_pane.getChildren().clear();
        footer_print_pane.add(footer_btns, 0, 0);
    }

    public void switchToCancel() {
        footer_print_pane.getChildren().clear();
        footer_print_pane.add(footer_cancel, 0, 0);
    }

    /**
     * Maps a status code to its French label. null, or any code not listed, gives null.
     */
    private String getStatus(String status) {
        if (status != null) {
            switch (status) {
                case "livre":
                    return "Livrée";
                case "paid":
                    return "Terminée";
                case "cancel":
                    return "Annulée";
                case "pending":
                    return "En cours";
                case "Refund":
                    return "Remboursement";
            }
        }
        return null;
    }

    /**
     * Places cancel in column 0 and the two print buttons in columns 1 and 2. btn_kitchen and
     * btn_duplicate are not added to the footer.
     */
    private void loadPaneFooter() throws BasicException {
        footer_btns.getChildren().clear();
        footer_btns.add(btn_caisse, 1, 0);
        footer_btns.add(btn_caisse_principal, 2, 0);
        footer_btns.add(btn_cancel, 0, 0);
    }

    public void closePopUp() {
        parent.dispose();
    }
}
