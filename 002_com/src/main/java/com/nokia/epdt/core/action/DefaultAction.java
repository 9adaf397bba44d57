package com.nokia.epdt.core.action;

/**
 * Represents action event when
 * no action is given.
 */
public class DefaultAction implements Action {
        
    private DefaultAction() {}
    
    /**
     * ActionEvent creates one of these whenever it is given a null action.
     */
    public static DefaultAction create() {
        return new DefaultAction();
    }
    
}
