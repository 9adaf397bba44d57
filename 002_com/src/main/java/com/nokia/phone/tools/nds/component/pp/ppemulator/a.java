package com.nokia.phone.tools.nds.component.pp.ppemulator;

/** The class libraries of a Personal Profile SDK's lib folder, as for a UEI SDK. */
class a extends com.nokia.phone.tools.midp.component.ueiemulator.a {

    a(PPEmulator emulator) {
        super(emulator);
    }
}
