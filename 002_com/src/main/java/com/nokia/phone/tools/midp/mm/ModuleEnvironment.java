/*
 * Keeps the list of environments modules may run in, starting with "any", and checks each module's
 * required environment against it; standalone or ide must be called before modules are checked,
 * because check only sees entries added so far.
 */
package com.nokia.phone.tools.midp.mm;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class ModuleEnvironment {
    private static ModuleEnvironment instance = new ModuleEnvironment();
    private List environments = new LinkedList();

    private ModuleEnvironment() {
        this.environments.add("any");        
    }

    public static ModuleEnvironment getModuleEnvironment() {
        return instance;
    }

    public void standalone() {
        this.environments.add("standalone");        
    }

    public void ide() {
        this.environments.add("ide");        
    }

    /**
     * Needs an exact, case-sensitive match with one listed entry; a miss sets the package status,
     * for example "Requires ide environment", and returns false.
     */
    public boolean check(ModuleDefinition definition) {
        String requiredEnv = definition.getRequiredIde();

        for (Iterator i = this.environments.iterator(); i.hasNext();) {
            if (requiredEnv.equals(i.next())) {
                return true;
            }
        }

        definition.getPackage().setStatus("Requires " + requiredEnv + " environment");

        return false;
    }
}
