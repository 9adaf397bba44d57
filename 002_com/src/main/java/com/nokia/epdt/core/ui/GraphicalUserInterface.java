/*
 * Marker for user interfaces that are graphical; it adds no methods to UserInterface.
 */
package com.nokia.epdt.core.ui;

public interface GraphicalUserInterface extends UserInterface {
}
