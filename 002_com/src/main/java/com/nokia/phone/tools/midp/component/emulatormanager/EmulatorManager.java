package com.nokia.phone.tools.midp.component.emulatormanager;

import com.nokia.phone.tools.midp.component.emulatormanager.event.EmulationEvent;
import com.nokia.phone.tools.midp.component.ueiemulator.UEIEmulator;
import com.nokia.phone.tools.midp.component.wtkemulator.WTKEmulator;
import com.nokia.phone.tools.midp.mm.ToolManager;
import com.nokia.phone.tools.midp.persistent.NDSData;
import com.nokia.phone.tools.midp.util.Repository;

import java.util.Vector;

/**
 * The emulators registered in the NDS repository (sections emulator0, emulator1 ..., each created
 * by its "type" and read by the emulator itself), and the messages their devices' processes print,
 * which go to the tool manager's messages.
 */
public class EmulatorManager {
    private static EmulatorManager instance;
    private Vector emulators = new Vector();
    private Emulator defaultEmulator;

    private EmulatorManager() {
        Repository repository = NDSData.getData().getRepository();
        for (int i = 0; repository.hasSection("emulator" + i); i++) {
            String section = "emulator" + i;
            String type = repository.get(section, "type");
            Emulator emulator = WTKEmulator.TYPE.equals(type) ? (Emulator) new WTKEmulator() : new UEIEmulator();
            emulator.readFromRepository(repository, section);
            emulators.add(emulator);
            if (defaultEmulator == null || repository.get(section, "default") != null) {
                defaultEmulator = emulator;
            }
        }
    }

    public static synchronized EmulatorManager getEmulatorManager() {
        if (instance == null) {
            instance = new EmulatorManager();
        }
        return instance;
    }

    /** The emulator marked default in the repository, else the first; null when none is registered. */
    public Emulator getDefaultEmulator() {
        return defaultEmulator;
    }

    public void fireEmulationEvent(EmulationEvent event) {
        switch (event.getID()) {
        case EmulationEvent.ERROR_MESSAGE_GENERATED:
            ToolManager.errorMessage(event.getEmulator() + ": " + event.getMessage());
            break;
        default:
            ToolManager.message(event.getEmulator() + ": " + event.getMessage());
            break;
        }
    }
}
