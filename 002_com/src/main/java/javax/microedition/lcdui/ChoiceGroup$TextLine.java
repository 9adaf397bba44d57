package javax.microedition.lcdui;

/**
 * One text line of a choice group's element: the text, where it starts across (x) and its
 * offset down from the element's top (y).
 */
class ChoiceGroup$TextLine {

    String text;
    int x;
    int y;
    private final ChoiceGroup choiceGroup;

    ChoiceGroup$TextLine(ChoiceGroup choiceGroup, ChoiceGroup$CommitWorker unused) {
        this.choiceGroup = choiceGroup;
    }
}
