/*
 * Adapts a TextField to the TextClient interface, so that a TextHandler can read and change the
 * field's constraints, input modes and display, and can ask about the text around the cursor.
 * Constraint and mode values are stored here. Word, sentence and entry checks read the field's
 * buffer, cursor and oldNumChars directly. Display actions go through the screen that owns the
 * field.
 */
package javax.microedition.lcdui;

import com.nokia.phone.sdk.concept.ui.TextClient;
import com.nokia.phone.sdk.concept.ui.TextHandler;

class TextField$TextClientImpl implements TextClient {
	private TextHandler handler;
	private int constraints;
	private String inputMode;
	private String allowedModes[];
	private final TextField field;
    
	private TextField$TextClientImpl(TextField field) {
		this.field = field;
		handler = null;
		constraints = 0;
		inputMode = null;
		allowedModes = null;
	}

	@Override
	public void setTextHandler(TextHandler th) {
		handler = th; // th may be null
	}

	@Override
	public void setInputMode(String characterSubset) {
		inputMode = characterSubset; // characterSubset may be null
	}

	@Override
	public String getInputMode() {
		return inputMode;
	}

	@Override
	public void setAllowedModes(String[] characterSubsets) {
		// A copy is stored, so later changes to the caller's array do not reach the stored modes.
		// A null argument fails at the length read.
		allowedModes = new String[characterSubsets.length];
		System.arraycopy(characterSubsets, 0, allowedModes, 0, characterSubsets.length);
	}

	@Override
	public String[] getAllowedModes() {
		return allowedModes; // allowedModes may be null
	}

	@Override
	public int getConstraints() {
		return constraints;
	}

	@Override
	public boolean setConstraints(int constraints) {
		// The value is stored before it is handed on, so getConstraints returns it even when the
		// handler returns false. With no handler set, every value is reported as accepted.
		this.constraints = constraints;
		if (handler != null) {
			return handler.setConstraints(constraints);
		}
		return true;
	}

	@Override
	public void keyEntered(int keyCode) {
		field.keyEntered(keyCode);
	}

	@Override
	public void showInputMode(int mode) {
		// The input-mode indicator changes only while this field has focus and its owning screen
		// is on a display.
		if (field.hasFocus && ((Screen)field.owner).currentDisplay != null)
			((Screen)field.owner).currentDisplay.setInputMode(mode);
	}

	@Override
	public Display getDisplay() {
		return ((Screen)field.owner).currentDisplay;
	}

	@Override
	public void setCurrent(Displayable displayable, Display display) {
		// The owner's resetToTop flag is cleared before the display switches to the new
		// displayable.
		field.owner.resetToTop = false;
		display.setCurrent(displayable);
	}

	@Override
	public boolean isNewWord() {
		if (field.buffer.length() == 0)
			return true;
		// A non-empty buffer counts as a new word only when the cursor follows a space. For
		// example, "ab " with the cursor at 3 returns true, but the cursor at 0 returns false.
		if (field.cursor.index > 0) {
		if (field.buffer.charAt(field.cursor.index - 1) == ' ')
			return true;
		}
		return false;
	}

	@Override
	public boolean isNewSentence() {
		if (field.buffer.length() == 0)
			return true;
		if (field.cursor.index > 0) {
		if (field.buffer.charAt(field.cursor.index - 1) != ' ')
			return false;
		}
		// Walks back over spaces from the cursor and returns true on reaching a '.' or the buffer
		// start. "Hi.  " with the cursor at 5 skips two spaces and finds '.'. A non-empty buffer
		// with the cursor at 0 gives i = -1, so the loop is skipped and the result is true.
		int i = field.cursor.index - 1;
		while (i >= 0) {
		if (field.buffer.charAt(i) == '.')
			return true;
		else
		if (field.buffer.charAt(i) != ' ')
			return false;
		i--;
		}
		return true;
	}

	@Override
	public boolean isNewInputEntry() {
		// True only when the buffer is empty now while oldNumChars is non-zero.
		return field.buffer.length() == 0 && field.oldNumChars != 0;
	}

	/* synthetic package*/ TextField$TextClientImpl(TextField field, TextField$1 unused) {
		this(field);
	}
}
