/*
 * Prints plain text on network printers by writing it raw to TCP port 9100, and builds the text of
 * the cash closing report. A print that fails to connect or write is not thrown; it is logged and
 * queued in AppVarUtils.QUEUE with the document details held by Decreaser.instance. That instance
 * must therefore exist before any print can fail.
 */
package com.telvozo.pos.printer;

import com.telvozo.basic.BasicException;
import com.telvozo.pos.ticket.CaisseInfo;
import com.telvozo.pos.ticket.PaymentLine;
import com.telvozo.pos.ticket.PrinterInfo;
import com.telvozo.pos.ticket.TaxeLine;
import com.telvozo.pos.ticket.UserCaisseInfo;
import com.telvozo.pos.util.AppVarUtils;
import com.telvozo.pos.util.LogToFile;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.UUID;

public class PrinterHelper {

    private static final int PORT = 9100;

    /**
     * Builds "label : value" lines with amounts to two decimals in the default locale; a null
     * printer falls back to printer 1 from the database.
     */
    public void printCloseCaisseCenter(int nbSales, double caNet, double caCanceled, double taxAmount, List<PaymentLine> payments,
            List<TaxeLine> taxes, List<UserCaisseInfo> users, CaisseInfo caisse, String marqueNF, Date dateOpen, Date dateClose,
            String title, int nbTicketResto, Double montantRemise, Double remiseOnLines, PrinterInfo printer) throws BasicException {
        SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy HH:mm");
        StringBuilder text = new StringBuilder();
        text.append(title).append('\n').append(marqueNF).append('\n');
        text.append("Ouverture : ").append(format.format(dateOpen)).append('\n');
        text.append("Fermeture : ").append(format.format(dateClose)).append('\n');
        line(text, "Nombre de ventes", nbSales);
        line(text, "CA net", caNet);
        line(text, "CA annule", caCanceled);
        line(text, "Total taxes", taxAmount);
        line(text, "Remises ventes", montantRemise);
        line(text, "Remises lignes", remiseOnLines);
        line(text, "Tickets restaurant", nbTicketResto);
        text.append("--- Taxes ---\n");
        for (TaxeLine taxe : taxes) {
            // %n ends these lines with the platform separator, unlike the '\n' used on the other
            // lines.
            text.append(taxe.getName()).append(String.format(" HT %.2f TVA %.2f TTC %.2f%n", taxe.getHt(), taxe.getTax(), taxe.getTotal()));
        }
        text.append("--- Paiements ---\n");
        for (PaymentLine payment : payments) {
            line(text, payment.getType(), payment.getTotal());
        }
        text.append("--- Vendeurs ---\n");
        for (UserCaisseInfo user : users) {
            line(text, user.getName(), user.getTotal());
        }
        line(text, "Fond ouverture", caisse.getFond_caisse());
        line(text, "Fond fermeture", caisse.getFond_close());
        PrinterInfo target = printer != null ? printer : Decreaser.instance.dlSales.getPrinterByID(1);
        printTicket(new Ticket(target.getWidth(), target.getWidth(), text.toString()), "Echec d'impression ", "Echec d'impression de " + title, target);
    }

    /**
     * Doubles get two decimals and other values print as they are, e.g. ("CA net", 55.0) gives "CA
     * net : 55.00" and ("Tickets restaurant", 1) gives "Tickets restaurant : 1".
     */
    private static void line(StringBuilder text, String label, Object value) {
        text.append(label).append(" : ").append(value instanceof Double ? String.format("%.2f", value) : value).append('\n');
    }

    /**
     * Waits at most 3 seconds to connect; closing the socket after the write ends the data the
     * printer receives. Each failure is queued under a new random UUID, so a ticket that fails
     * twice is queued twice.
     */
    public static void printTicket(Ticket ticket, String title, String message, PrinterInfo printer) {
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress(printer.getIp(), PORT), 3000);
            socket.getOutputStream().write(ticket.getContent().getBytes(StandardCharsets.UTF_8));
        } catch (IOException ex) {
            Decreaser doc = Decreaser.instance;
            String id = UUID.randomUUID().toString();
            AppVarUtils.QUEUE.put(id, new QueuedDoc(id, doc.numDoc, new Date(), doc.typeDoc, printer, doc.idDocument, ticket.getContent()));
            LogToFile.log(title, message, ex);
        }
    }
}
