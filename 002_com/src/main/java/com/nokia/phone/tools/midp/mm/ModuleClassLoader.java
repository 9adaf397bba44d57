package com.nokia.phone.tools.midp.mm;

import java.net.URL;
import java.net.URLClassLoader;

/** Loads the tool classes from the resolved module files and the library JARs. */
class ModuleClassLoader extends URLClassLoader {
    ModuleClassLoader(ModuleManager manager, URL[] urls) {
        super(urls, ModuleClassLoader.class.getClassLoader());
    }
}
