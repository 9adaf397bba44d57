package javax.microedition.lcdui;

/**
 * An index into count places that wraps around at both ends.
 */
class Form$TMIDCircularIndex {

    private int index;
    private final int count;
    private final Form form;

    Form$TMIDCircularIndex(Form form, int start, int count) {
        this.form = form;
        this.count = count;
        this.index = count == 0 ? 0 : ((start % count) + count) % count;
    }

    /** Moves by step places; answers the new index. */
    int add(int step) {
        index = count == 0 ? 0 : (((index + step) % count) + count) % count;
        return index;
    }

    int value() {
        return index;
    }
}
