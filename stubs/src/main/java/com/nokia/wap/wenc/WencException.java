/*
 * Stand-in for the vendor's native WBXML encoder library (com.nokia.wap.wenc), which is not
 * served anywhere: the exception its calls throw.
 */
package com.nokia.wap.wenc;

public class WencException extends Exception {
    public WencException(String message) {
        super(message);
    }
}
