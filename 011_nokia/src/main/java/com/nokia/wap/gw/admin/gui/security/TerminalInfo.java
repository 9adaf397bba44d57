/*
 * Copies the id, trusted flag and access flag of remote terminals into local objects, one remote
 * call per field, so later reads need no server access.
 */
package com.nokia.wap.gw.admin.gui.security;

import com.nokia.wap.gw.admin.I_RemoteTerminal;
import com.nokia.wap.gw.common.ServerException;

import java.rmi.RemoteException;

public class TerminalInfo {
    private String id = null;
    private boolean trusted = false;
    private boolean hasAccess = false;

    public TerminalInfo(I_RemoteTerminal term, String ctx)
            throws RemoteException, ServerException {
        loadFrom(this, term, ctx);
    }

    public static TerminalInfo[] createAll(I_RemoteTerminal terms[], String ctx)
            throws RemoteException, ServerException {
        // A null array gives null rather than an empty array.
        if(terms == null)
            return null;

        TerminalInfo res[] = new TerminalInfo[terms.length];

        // A remote or server failure on any terminal aborts the whole conversion, and no array is
        // returned.
        for (int i = 0; i < terms.length; ++i) {
            res[i] = new TerminalInfo(terms[i], ctx);
        }

        return res;
    }

    public String getId() {
        return id;
    }

    public boolean isTrusted() {
        return trusted;
    }

    public boolean hasAccess() {
        return hasAccess;
    }

    /**
     * Each field costs one remote call with the given context string; if one throws, the exception
     * leaves the constructor and the object is never returned.
     */
    private static void loadFrom(TerminalInfo target, I_RemoteTerminal info,
            String ctx) throws RemoteException, ServerException {
        target.id = info.getId(ctx);
        target.trusted = info.isTrusted(ctx);
        target.hasAccess = info.hasAccess(ctx);
    }
}
