/*
 * Holds the sales logic and one document's id, type and number. Each getInstance call builds a new
 * object from its arguments and stores it in the shared volatile field, so the field holds
 * whatever the latest call passed.
 */
package com.telvozo.pos.printer;

import com.telvozo.dao.DataLogicSales;

public class Decreaser {

    static volatile Decreaser instance;

    final DataLogicSales dlSales;
    final String idDocument, typeDoc;
    final int numDoc;

    private Decreaser(DataLogicSales dlSales, String idDocument, String typeDoc, int numDoc) {
        this.dlSales = dlSales;
        this.idDocument = idDocument;
        this.typeDoc = typeDoc;
        this.numDoc = numDoc;
    }

    public static Decreaser getInstance(DataLogicSales dlSales, String idDocument, String typeDoc, int numDoc) {
        instance = new Decreaser(dlSales, idDocument, typeDoc, numDoc);
        return instance;
    }
}
