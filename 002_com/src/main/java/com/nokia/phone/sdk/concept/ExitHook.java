package com.nokia.phone.sdk.concept;

/**
 * What exit() waits at until the device's VM has stopped (signalStop) or the shutdown thread gives up.
 */
class ExitHook extends StartGate {

    ExitHook(int releases) {
        super(releases);
    }
}
