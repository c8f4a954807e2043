/*
 * Starts the program. main reads the settings, copies them into AppLocal, opens the database and
 * applies the schema. It then builds the main window on the Swing thread and, on the JavaFX
 * thread, opens showBorne or showCaisse depending on the borne property.
 */
package com.telvozo.pos.forms;

import com.telvozo.basic.BasicException;
import com.telvozo.pos.util.LogToFile;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Properties;

import javafx.application.Platform;
import javax.swing.SwingUtilities;

public class StartPOS {

    public static void main(String[] args) throws IOException, SQLException {
        Properties props = new Properties();
        // A path given as the first argument takes precedence over the bundled properties
        // resource.
        try (InputStream in = args.length > 0 ? new FileInputStream(args[0]) : StartPOS.class.getResourceAsStream("/telvozo.properties")) {
            props.load(in);
        }
        AppLocal.logo_main = props.getProperty("logo_main");
        AppLocal.token = props.getProperty("token");
        AppLocal.color_borne = props.getProperty("color_borne");
        // Missing values fall back to the defaults, but a non-numeric value makes parseInt throw
        // and stops startup.
        AppLocal.dateStart = Integer.parseInt(props.getProperty("date.start", "6"));
        AppLocal.dateEnd = Integer.parseInt(props.getProperty("date.end", "2"));
        Connection con = connect(props.getProperty("db.url", "jdbc:h2:~/telvozo/telvozo"));
        // Only the value true, in any letter case, selects showBorne; an absent property gives
        // false.
        boolean borne = Boolean.parseBoolean(props.getProperty("borne"));
        SwingUtilities.invokeLater(() -> {
            JRootApp app = new JRootApp(con);
            app.setVisible(true);
            // The screen is chosen only after the frame exists and is visible.
            Platform.runLater(() -> {
                if (borne) {
                    try {
                        app.showBorne();
                    } catch (BasicException ex) {
                        LogToFile.log("sever", null, ex);
                    }
                } else {
                    app.showCaisse();
                }
            });
        });
    }

    public static Connection connect(String url) throws IOException, SQLException {
        Connection con = DriverManager.getConnection(url, "sa", "");
        try (InputStream in = StartPOS.class.getResourceAsStream("/schema.sql"); Statement stmt = con.createStatement()) {
            // The script is split as plain text on semicolons, so schema.sql must contain no
            // semicolons other than statement ends. Blank fragments, such as the one after the
            // last semicolon, are skipped.
            for (String sql : new String(in.readAllBytes(), StandardCharsets.UTF_8).split(";")) {
                if (!sql.isBlank()) {
                    // The script runs on every start, so each statement must also succeed against
                    // an already created database.
                    stmt.execute(sql);
                }
            }
        }
        return con;
    }
}
