/*
 * Holds two int values and, when run, passes them unchanged to a native callback.
 */
package com.nokia.wtk.device.app;

class NativeRunnable implements Runnable {
        NativeRunnable(int objAddr, int codeAddr) {
            arg1 = objAddr;
            arg2 = codeAddr;
        }

        public final void run() {
            callback(arg1, arg2);
        }

        /**
         * Must be supplied by a native library that is already loaded.
         */
        private native void callback(int objAddr, int codeAddr);

        private int arg1;
        private int arg2;
    }
