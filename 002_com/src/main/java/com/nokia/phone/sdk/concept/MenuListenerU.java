package com.nokia.phone.sdk.concept;

/**
 * A tool menu item of the simulator window, run as MenuListenerR runs its item.
 */
class MenuListenerU extends MenuListenerR {

    MenuListenerU(SimulatorBase simulator) {
        super(simulator);
    }
}
