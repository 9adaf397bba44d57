package com.nokia.phone.tools.midp.ide.eclipse;

import org.eclipse.jface.viewers.LabelProvider;

/**
 * Label provider of NDSConsoleView: a row shows its line as it is.
 */
class ConsoleLabelProvider extends LabelProvider {

    private final NDSConsoleView view;

    ConsoleLabelProvider(NDSConsoleView view) {
        this.view = view;
    }

    public String getText(Object element) {
        return String.valueOf(element);
    }
}
