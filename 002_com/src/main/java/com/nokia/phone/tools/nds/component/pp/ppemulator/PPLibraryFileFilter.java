package com.nokia.phone.tools.nds.component.pp.ppemulator;

/** The class libraries of a Personal Profile SDK's lib folder, as for a UEI SDK. */
class PPLibraryFileFilter extends com.nokia.phone.tools.midp.component.ueiemulator.LibraryFileFilter {

    PPLibraryFileFilter(PPEmulator emulator) {
        super(emulator);
    }
}
