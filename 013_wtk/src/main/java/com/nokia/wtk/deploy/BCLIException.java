package com.nokia.wtk.deploy;

/**
 * This is a custom exception, thrown while receiving the BCLI responses
 */
class BCLIException extends Exception {
    /**
     * Checked exception for a missing or unparsable BCLI response. Callers wrap it in
     * DeviceException.
     */
    BCLIException(String msg) {
        super(msg);
    }
}
