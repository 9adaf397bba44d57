/*
 * Stand-in for the vendor's native WBXML encoder library (com.nokia.wap.wenc): the result of one
 * encoding, with the encoded document and the errors found (code, row, column).
 */
package com.nokia.wap.wenc;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class WencResult {
    /** Text info keys. */
    static final int DTD_PUBID = 4, DTD_SYSID = 5, DOCUMENT_URL = 6;

    private byte[] encoded;
    private final List errors = new ArrayList();
    private final List rows = new ArrayList();
    private final List columns = new ArrayList();
    private final String[] texts = new String[7];
    private boolean destroyed = false;

    void setEncoded(byte[] encoded) {
        this.encoded = encoded;
    }

    void addError(int code, int row, int column) {
        errors.add(Integer.valueOf(code));
        rows.add(Integer.valueOf(row));
        columns.add(Integer.valueOf(column));
    }

    void setText(int key, String text) {
        texts[key] = text;
    }

    /** The WBXML document, or null when encoding failed. */
    public byte[] accessEncodedDocument() throws WencException {
        check();
        return encoded;
    }

    /** Error and warning codes, as Integers. */
    public Iterator getError() throws WencException {
        check();
        return errors.iterator();
    }

    /** 0: the rows of the errors, 1: their columns (from 1). */
    public Iterator getNumericInfo(int key) throws WencException {
        check();
        return (key == 0 ? rows : key == 1 ? columns : new ArrayList()).iterator();
    }

    /** 4: DTD public id, 5: DTD system id, 6: document URL. */
    public Iterator getTextInfo(int key) {
        String t = (key >= 0 && key < texts.length) ? texts[key] : null;
        return (t == null ? new ArrayList() : Arrays.asList(new String[] { t })).iterator();
    }

    public void destroy() throws WencException {
        destroyed = true;
        encoded = null;
    }

    private void check() throws WencException {
        if (destroyed) {
            throw new WencException("result destroyed");
        }
    }
}
