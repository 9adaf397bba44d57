/*
 * Thrown by ParamList for a command line argument it cannot take; getDebugText tells which.
 */
package com.nokia.wap.gw.admin.cli.paramlist;

public class ParseErrorException extends Exception {

    private String debugText;

    public ParseErrorException(String debugText) {
        super(debugText);
        this.debugText = debugText;
    }

    public String getDebugText() {
        return debugText;
    }
}
