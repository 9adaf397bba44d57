package com.nokia.wtk.deploy;

/**
 * Told when a BCLI reply has been read from an emulator process.
 */
interface BCLIResponseListener {
    /**
     * @param close true when the reply says the device closed or exited
     */
    void gotDeviceResponse(boolean close);
}
