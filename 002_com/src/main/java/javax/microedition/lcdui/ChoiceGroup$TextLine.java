package javax.microedition.lcdui;

/**
 * One text line of a choice group's element: the text (a), where it starts across (b) and its
 * offset down from the element's top (c).
 */
class ChoiceGroup$TextLine {

    String a;
    int b;
    int c;
    private final ChoiceGroup choiceGroup;

    ChoiceGroup$TextLine(ChoiceGroup choiceGroup, ChoiceGroup$1 unused) {
        this.choiceGroup = choiceGroup;
    }
}
