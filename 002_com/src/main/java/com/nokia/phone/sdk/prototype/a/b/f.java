package com.nokia.phone.sdk.prototype.a.b;

import javax.microedition.lcdui.Command;

/**
 * The control of an item that shows text (a string item, a text field, a choice group): it holds
 * the text still to be shown (G()); the item draws it.
 */
public class f extends com.nokia.phone.sdk.prototype.b.e.a {

    private Command defaultCommand;
    private String text;

    public f(Command defaultCommand) {
        this.defaultCommand = defaultCommand;
    }

    public String G() {
        return text;
    }

    public void a(String newText) {
        text = newText;
    }
}
