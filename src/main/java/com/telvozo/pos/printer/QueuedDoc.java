/*
 * Immutable holder for one queued print document: its own id, document number, dateEchec, document
 * type, target printer, the id of the source document and the text to print. AppVarUtils keeps
 * such objects in its shared QUEUE.
 */
package com.telvozo.pos.printer;

import com.telvozo.pos.ticket.PrinterInfo;

import java.util.Date;

public class QueuedDoc {

    /**
     * idDocument refers to the source document and is separate from this object's own id.
     */
    private final String id, typeDoc, idDocument, content;
    private final int numDoc;
    private final Date dateEchec;
    private final PrinterInfo printer;

    public QueuedDoc(String id, int numDoc, Date dateEchec, String typeDoc, PrinterInfo printer, String idDocument, String content) {
        this.id = id;
        this.numDoc = numDoc;
        this.dateEchec = dateEchec;
        this.typeDoc = typeDoc;
        this.printer = printer;
        this.idDocument = idDocument;
        this.content = content;
    }

    public String getId() {
        return id;
    }

    public int getNumDoc() {
        return numDoc;
    }

    public Date getDateEchec() {
        return dateEchec;
    }

    public String getTypeDoc() {
        return typeDoc;
    }

    public PrinterInfo getPrinter() {
        return printer;
    }

    public String getIdDocument() {
        return idDocument;
    }

    public String getContent() {
        return content;
    }
}
