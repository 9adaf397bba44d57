package com.nokia.phone.tools.nds.component.pp.ppemulator;

/** Reads the "key: value, value" lines of -version and -Xquery, as for a UEI emulator. */
class PPEmulatorOutput extends com.nokia.phone.tools.midp.component.ueiemulator.EmulatorOutput {
}
