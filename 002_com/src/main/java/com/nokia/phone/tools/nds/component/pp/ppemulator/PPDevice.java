/*
 * A Personal Profile emulator device that reuses the UEI device handling and changes only which
 * programs it runs. Devices come from two factories: one reads -Xquery output, the other a saved
 * repository section. binary picks the emulator's preverify or emulator program.
 */
package com.nokia.phone.tools.nds.component.pp.ppemulator;

import com.nokia.phone.tools.midp.component.ueiemulator.UEIDevice;
import com.nokia.phone.tools.midp.util.Repository;

/** A device of a Personal Profile emulator: read and run as a UEI device, with the PP SDK's programs. */
public class PPDevice extends UEIDevice {

    /**
     * Private, so every device is filled in by one of the two factories.
     */
    private PPDevice(PPEmulator emulator, String name) {
        super(emulator, name);
    }

    public static PPDevice fromQuery(PPEmulator emulator, String[] queryOutput, String name) {
        PPDevice device = new PPDevice(emulator, name);
        device.readQuery(queryOutput);
        return device;
    }

    public static PPDevice fromRepository(PPEmulator emulator, Repository repository, String section) {
        // The name comes from the section's "name" key before the rest of the section is read.
        PPDevice device = new PPDevice(emulator, repository.get(section, "name"));
        device.read(repository, section);
        return device;
    }

    protected String binary(boolean preverify) {
        // Both factories pass a PPEmulator, so the cast holds for every device they make.
        PPEmulator emulator = (PPEmulator) getEmulator();
        // true selects the preverify program, false the emulator itself.
        return preverify ? emulator.getPreverifyBinary() : emulator.getEmulatorBinary();
    }
}
