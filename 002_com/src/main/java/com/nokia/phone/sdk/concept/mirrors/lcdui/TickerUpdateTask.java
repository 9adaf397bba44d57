package com.nokia.phone.sdk.concept.mirrors.lcdui;

import java.util.TimerTask;

/**
 * Moves the ticker on by one step each time the ticker's timer runs it.
 */
class TickerUpdateTask extends TimerTask {

    public void run() {
        TickerMirror.updateTicker();
    }
}
