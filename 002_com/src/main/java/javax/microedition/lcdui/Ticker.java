package javax.microedition.lcdui;

/**
 * A line of text that runs across the screens it is set on.
 */
public class Ticker {

    private String text;

    public Ticker(String text) {
        this.text = text;
    }

    public String getString() {
        return text;
    }

    /** The alert that showed the ticker has let it go; the ticker keeps no list of its screens. */
    void removeOwner(Displayable owner) {
    }
}
