package com.nokia.phone.sdk.prototype.a.b;

import com.nokia.phone.sdk.prototype.b.e.Control;
import javax.microedition.lcdui.Command;

/**
 * The control of an item that shows text (a string item, a text field, a choice group): it holds
 * the text still to be shown (getText()); the item draws it.
 */
public class TextControl extends Control {

    private Command defaultCommand;
    private String text;

    public TextControl(Command defaultCommand) {
        this.defaultCommand = defaultCommand;
    }

    public String getText() {
        return text;
    }

    public void setText(String newText) {
        text = newText;
    }
}
