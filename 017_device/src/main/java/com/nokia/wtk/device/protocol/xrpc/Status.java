package com.nokia.wtk.device.protocol.xrpc;

/**
 * A request's status: its HTTP code and, when there is one, its message.
 */
class Status {
    private final int code;
    private final String message;

    Status(int code, String message) {
        this.code = code;
        this.message = message; }

    int getCode() {
        return code; }

    String getMessage() {
        return message; }
}
