package com.nokia.epdt.core.controller;

import com.nokia.epdt.core.action.ActionInterface;

/**
 * This is an interface that every controller has to implement.
 * An action interface containing action listeners and an action dispatcher is binded to
 * every controller.
 *
 */
public interface Controller {
    /**
     * Binds the module interface ({@link ActionInterface}), that is, the specified
     * action listeners and action dispatcher.
     * @param moduleInterface The action interface that has to be binded to the controller
     */
    void bindActionInterface(ActionInterface moduleInterface);
}
