/*
 * Holds two independent boolean flags. They are given to the constructor and can later be read or
 * replaced through getter and setter pairs, with no validation or other logic.
 */
package com.nokia.phone.sdk;

public class WrapperConfiguration {
    private boolean runWithoutArgs;
    private boolean acceptApplicationArgument;
    
    public WrapperConfiguration(boolean runNoArgs, boolean acceptApp) {
        runWithoutArgs = runNoArgs;
        acceptApplicationArgument = acceptApp;
    }
    
    public void setRunWithoutArgs(boolean b) {
        runWithoutArgs = b;    
    }
    
    public boolean getRunWithoutArgs() {
        return runWithoutArgs;
    }
    
    public void setAcceptApplicationArgument(boolean b) {
        acceptApplicationArgument = b;    
    }
    
    public boolean getAcceptApplicationArgument() {
        return acceptApplicationArgument;    
    }   
}
