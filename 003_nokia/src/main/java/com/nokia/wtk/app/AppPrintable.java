package com.nokia.wtk.app;

import java.awt.print.Printable;

import javax.swing.JComponent;

/**
 * An editor that can print its content.
 */
public interface AppPrintable extends Printable {
    /** The component whose content is printed. */
    JComponent getPrintPanel();
}
