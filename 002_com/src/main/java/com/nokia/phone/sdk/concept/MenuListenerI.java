package com.nokia.phone.sdk.concept;

/**
 * A tool menu item of the simulator window, run as MenuListenerR runs its item.
 */
class MenuListenerI extends MenuListenerR {

    MenuListenerI(SimulatorBase simulator) {
        super(simulator);
    }
}
