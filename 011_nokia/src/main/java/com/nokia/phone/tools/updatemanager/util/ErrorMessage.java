/*
 * Collects the outcome of a failed operation as independent boolean flags plus one slot per
 * exception kind, each filled by its own setter and read back by the caller. Flags and exceptions
 * are not linked, so storing an exception does not set its flag. Every exception setter also
 * overwrites the shared isUpdateMsg value, so the exception stored last decides what isUpdateError
 * returns.
 */
package com.nokia.phone.tools.updatemanager.util;

import com.nokia.phone.tools.updatemanager.parser.CorruptedDocumentException;
import com.nokia.phone.tools.updatemanager.parser.ErrorResponseException;
import com.nokia.phone.tools.updatemanager.parser.UnsupportedProtocolException;

/**
 * Holds the error flags and the exceptions that describe an error.
 *  
 */
public class ErrorMessage {

    private boolean isCorruptedDocErr = false;

    private boolean isErr = false;

    private boolean isUnsupErr = false;

    private boolean isRespErr = false;
    
    private boolean isObsolete = false;

    private CorruptedDocumentException cExp = null;

    private Exception exp = null;

    private UnsupportedProtocolException unSupExp = null;

    private ErrorResponseException respExp = null;

    private boolean isUpdateMsg = false;

    public ErrorMessage() {

    }

    /**
     * Returns the flag passed to whichever exception setter ran last, or false if none has run.
     */
    public boolean isUpdateError() {
        return isUpdateMsg;
    }

    public void setCorruptedErrB(boolean _isCorruptedDocErr) {
        isCorruptedDocErr = _isCorruptedDocErr;
    }

    public boolean isCorruptedErr() {
        return isCorruptedDocErr;
    }
    
    public void setObsoleteErr(boolean _isObsolete) {
        isObsolete = _isObsolete;
    }

    public boolean isObsoleteErr() {
        return isObsolete;
    }
    
    public void setErrB(boolean _isErr) {
        isErr = _isErr;
    }

    public boolean isErr() {
        return isErr;
    }

    public void setUnsupportErr(boolean _isUnsupErr) {
        isUnsupErr = _isUnsupErr;
    }

    public boolean isUnsupErr() {
        return isUnsupErr;
    }

    public void setResponseErr(boolean _isRespErr) {
        isRespErr = _isRespErr;
    }

    public boolean isResponseErr() {
        return isRespErr;
    }

    /**
     * Each exception setter replaces only its own slot, leaving the other slots and all error
     * flags unchanged.
     */
    public void setCorruptedException(CorruptedDocumentException _cExp,
        boolean _isUpdateMsg) {
        cExp = _cExp;
        isUpdateMsg = _isUpdateMsg;
    }

    public void setException(Exception _exp, boolean _isUpdateMsg) {
        exp = _exp;
        isUpdateMsg = _isUpdateMsg;
    }

    public void setUnsupportException(UnsupportedProtocolException _unSupExp,
        boolean _isUpdateMsg) {
        unSupExp = _unSupExp;
        isUpdateMsg = _isUpdateMsg;
    }

    public void setResponseException(ErrorResponseException _respExp,
        boolean _isUpdateMsg) {
        respExp = _respExp;
        isUpdateMsg = _isUpdateMsg;
    }

    public CorruptedDocumentException getCorruptedNotice() {
        return cExp;
    }
    
    public Exception getExceptionNotice(){
        return exp;
    }
     
    public UnsupportedProtocolException getUnsupportExceptionNotice(){
        return unSupExp;
    }

    public ErrorResponseException getRespExceptionNotice(){
        return respExp;
    }
    
    /**
     * Uses the exception passed in, not any stored one; a null argument throws
     * NullPointerException, and an exception without a message yields null.
     */
    public String getDetailMsg(Exception exp) {
        String msg = "";
        
        msg = exp.getMessage();
        
        return msg;
    }
    
}
