/*
 * Holds one entry of a choice group: its text and image, fixed at construction, plus a font and a
 * selected flag that can change later.
 */
package javax.microedition.lcdui;

/**
 * An element of a choice group: its text, its image, its font and whether it is selected.
 */
class ChoiceGroup$ChoiceElement {

    private String stringPart;
    private Image imagePart;
    private Font font;
    private boolean selected;
    private final ChoiceGroup choiceGroup;

    ChoiceGroup$ChoiceElement(ChoiceGroup choiceGroup, String stringPart, Image imagePart) {
        this.choiceGroup = choiceGroup;
        this.stringPart = stringPart;
        this.imagePart = imagePart;
        // Every element starts with the shared default font until setFont replaces it.
        this.font = Font.getDefaultFont();
    }

    String getStringPart() {
        return stringPart;
    }

    Image getImagePart() {
        return imagePart;
    }

    Font getFont() {
        return font;
    }

    void setFont(Font font) {
        this.font = font;
    }

    boolean isSelected() {
        return selected;
    }

    void select(boolean selected) {
        this.selected = selected;
    }

    /**
     * Static accessor that returns the element's current font, the same value getFont gives.
     */
    static Font _access$000(ChoiceGroup$ChoiceElement element) {
        return element.font;
    }
}
