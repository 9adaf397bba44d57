package com.nokia.wtk.app;

/**
    A stub application environment without a main window.
*/
public class StubEnv extends AppEnvironment {

    /**
        Constructor
    */
    public StubEnv() {
        // Registers itself as the environment implementation; getMainWindow() always returns null
        // here.
        super();

        // Add self as app env implementation
        appEnvironmentImplementation = this;

        // Create default help system
        helpSystem = new HelpSystem();
    }


    /**
        Returns null.
        @return Returns null.
    */
    public ApplicationWindow getMainWindow() { return null; }
}
