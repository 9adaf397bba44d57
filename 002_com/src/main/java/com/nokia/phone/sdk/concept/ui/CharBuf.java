package com.nokia.phone.sdk.concept.ui;

/**
 * A growable buffer of characters; the changes answer how many characters they changed.
 */
public class CharBuf {

    protected char[] contents = new char[16];
    private int count;

    public int length() {
        return count;
    }

    public char charAt(int index) {
        if (index < 0 || index >= count) {
            throw new StringIndexOutOfBoundsException(index);
        }
        return contents[index];
    }

    /** Replaces the whole text. */
    public void set(char[] c, int offset, int length) {
        count = 0;
        insert(c, offset, length, 0);
    }

    /** Inserts at position (clamped to the text); answers the count inserted. */
    public int insert(char[] c, int offset, int length, int position) {
        position = Math.max(0, Math.min(position, count));
        if (count + length > contents.length) {
            char[] grown = new char[Math.max(count + length, contents.length * 2)];
            System.arraycopy(contents, 0, grown, 0, count);
            contents = grown;
        }
        System.arraycopy(contents, position, contents, position + length, count - position);
        System.arraycopy(c, offset, contents, position, length);
        count += length;
        return length;
    }

    /** Writes over the text from position on, growing it where it runs past the end. */
    public int overwrite(char[] c, int offset, int length, int position) {
        position = Math.max(0, Math.min(position, count));
        int over = Math.min(length, count - position);
        System.arraycopy(c, offset, contents, position, over);
        insert(c, offset + over, length - over, count);
        return length;
    }

    /** Deletes up to count characters from position; answers the count deleted. */
    public int delete(int position, int length) {
        if (position < 0 || position >= count || length <= 0) {
            return 0;
        }
        length = Math.min(length, count - position);
        System.arraycopy(contents, position + length, contents, position, count - position - length);
        count -= length;
        return length;
    }

    public String toString() {
        return new String(contents, 0, count);
    }
}
