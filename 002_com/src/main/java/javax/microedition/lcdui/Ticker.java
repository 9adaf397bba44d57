package javax.microedition.lcdui;

import java.util.Vector;

/**
 * A line of text that runs across the screens it is set on.
 */
public class Ticker {

    private String text;
    private Vector owners = new Vector();

    public Ticker(String text) {
        setString(text);
    }

    public String getString() {
        return text;
    }

    public void setString(String text) {
        if (text == null) {
            throw new NullPointerException();
        }
        this.text = text;
    }

    void addOwner(Displayable owner) {
        owners.addElement(owner);
    }

    void removeOwner(Displayable owner) {
        owners.removeElement(owner);
    }
}
