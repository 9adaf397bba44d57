/*
 * Provides a form text-entry item whose text, caret, constraints and line wrapping all live in an
 * EditBoxImpl, with the public text methods delegating to it. The form drives layout, painting,
 * focus, traversal and key and pointer input through the package-level call methods. These methods
 * forward each event to the edit box, then repaint or invalidate based on whether the line count
 * changed. The edit box reports back through EditBoxAdapterImpl, whose stored input mode is shown
 * with a used/max character count in the status zone while the field has focus.
 */
package javax.microedition.lcdui;

import com.nokia.phone.sdk.concept.ui.Device;
import com.nokia.phone.sdk.concept.ui.widgets.Border;
import com.nokia.phone.sdk.concept.ui.widgets.EditBoxAdapter;
import com.nokia.phone.sdk.concept.ui.widgets.EditBoxImpl;
import com.nokia.phone.sdk.concept.ui.widgets.StatusZone;
import com.nokia.phone.sdk.prototype.a.b.TextControl;
import com.nokia.phone.sdk.prototype.b.e.Control;

public class TextField extends Item {

	public static final int ANY =					0x0000;
	public static final int EMAILADDR = 			0x0001;
	public static final int NUMERIC = 				0x0002;
	public static final int PHONENUMBER = 			0x0003;
	public static final int URL = 					0x0004;
	public static final int DECIMAL =				0x0005;
	/**
	 * Flag values sit above CONSTRAINT_MASK and are ORed with one of the low type values. For
	 * example, NUMERIC | PASSWORD = 0x10002, and masking with 0xFFFF gives back 2.
	 */
	public static final int PASSWORD =				0x10000;
	public static final int UNEDITABLE =			0x20000;
	public static final int SENSITIVE =				0x40000;
	public static final int NON_PREDICTIVE =		0x80000;
	public static final int INITIAL_CAPS_WORD = 	0x100000;
	public static final int INITIAL_CAPS_SENTENCE = 0x200000;
	public static final int CONSTRAINT_MASK = 		0xFFFF;
	private static final short PREFERRED_WIDTH = 300;
	private static final short LINE_HEIGHT = 23;
	private static final short WIDTH_PADDING = 6;
	private static final short ROW_HEIGHT = 27;
	private static final short DEFAULT_HEIGHT = 33;
	private static final short MAX_HEIGHT = 480;
	private static final short DEFAULT_WIDTH = 300;
	private static final short MAX_WIDTH = 300;
	
	private boolean stateFlag1 = true;
	private boolean stateFlag2;
	private boolean stateFlag3;
	private static int defaultMode = 2;
	private int preferredWidth;
	private Font boldFont;
	
    EditBoxImpl editBox;
	EditBoxAdapterImpl adapter;
	
	public TextField(String label, String text, int maxSize, int constraints) {
		super(label);
		CapControl().setFocusing(true);
		CapControl().setContent(new TextControl(defaultCommand));
		
		boldFont = Font.getFont(0, 1, 0);
		preferredWidth = -1;
		// The adapter must exist before the edit box, because the edit box constructor receives
		// it.
		adapter = new EditBoxAdapterImpl();
		Font font = Font.getFont(0, 0, 8);
        editBox = new EditBoxImpl(this.adapter, text, maxSize, constraints);
        editBox.setCaretBlinkingInterval(700L);
        editBox.setLineHeight(LINE_HEIGHT);
        // These bounds are only initial; callPaint resets them from the content control on every
        // paint.
        editBox.setBounds((short)0, (short)0, (short)291, (short)23);
        editBox.setFont(font.getImpl());
        editBox.setForeground(0xFF000000);
        editBox.setBackground(0xFFFFFFFF);
	}

	public String getString() {
		return editBox.toString();
	}

	public void setString(String text) {
		editBox.set(text);
		// The form is asked to lay this item out again, since new text may change the line count.
		if (iForm != null)
			iForm.callInvalidate(this);
	}

	public int getChars(char data[]) {
		return editBox.getChars(data);
	}

	public void setChars(char data[], int offset, int length) {
		editBox.set(data, offset, length);
		// The caret goes back to the start after the contents are replaced.
		editBox.setCaretIndex(0);
	}

	public void insert(String text, int position) {
		editBox.insert(text, position);
	}

	public void insert(char data[], int offset, int length, int position) {
		editBox.insert(data, offset, length, position);
	}

	private void insert(char data, int position) {
		editBox.insert(data, position);
	}

	public void delete(int offset, int length) {
		editBox.delete(offset, length);
	}

	public int getMaxSize() {
		return editBox.getMaxSize();
	}

	public int setMaxSize(int maxSize) {
		editBox.setMaxSize(maxSize);
		// Returns the size the edit box settled on, which may differ from the requested size.
		return editBox.getMaxSize();
	}

	public int size() {
		return editBox.length();
	}

	public int getCaretPosition() {
		return editBox.getCaretIndex();
	}

	public void setConstraints(int constraints) {
		editBox.setConstraints(constraints);
	}

	public int getConstraints() {
		return editBox.getConstraints();
	}

	public void setInitialInputMode(String characterSubset) {
		editBox.setInitialInputMode(characterSubset);
	}

	void commitPendingInteraction() {	
	}

	int callMinimumWidth() {
		Font font = Font.getFont(0, 1, 0);
		return font.stringWidth(xorKey("")) + WIDTH_PADDING;
	}

	int callMinimumHeight() {
		return ROW_HEIGHT;
	}

	int callPreferredWidth(int height) {
		return PREFERRED_WIDTH;
	}

	int callPreferredHeight(int height) {
		// Each text line takes one 27-pixel row, with at least one row. Three lines give 81
		// pixels; zero lines give 27.
		int lineCount = editBox.getLineCount();
		return ROW_HEIGHT * (lineCount > 0 ? lineCount : 1);
	}

	public void setPreferredSize(int width, int height) {
		super.setPreferredSize(width, height);
		if (width < -1 || height < -1)
			throw new IllegalArgumentException();
		// Values below -1 are rejected. The stored width is raised to the minimum when it is
		// smaller; for example, 10 with a minimum of 40 stores 40.
		preferredWidth = width >= getMinimumWidth() ? width : getMinimumWidth();
		int lineCount = editBox.getLineCount();
		lineCount = (lineCount > 0 ? lineCount : 1);
	}

	void callPaint(Graphics g, int w, int h) {
		super.callPaint(g, w, h);
		Control bounds = CapControl().getContent();
		// The border is drawn only while focused.
		if (CapControl().hasFocus()) {
			Border.drawItemBorder1(g.getImpl(),
					bounds.getPosition().x,
					bounds.getPosition().y,
					bounds.getSize().width,
					bounds.getSize().height);
		}
		// The edit box is inset 2 pixels on each side of the content bounds. Content at 300x27
		// gives a box at +2,+2 sized 296x23.
		editBox.setBounds((short)(bounds.getPosition().x + 2),
				     (short)(bounds.getPosition().y + 2),
				     (short)(bounds.getSize().width - 4),
				     (short)(bounds.getSize().height - 4));
		g.getImpl().setColor(0xFF000000);
        editBox.draw(g.getImpl());
        // The status zone is refreshed on every focused paint, so the count follows each edit.
        if (CapControl().hasFocus())
			updateStatusZone0();
	}

	boolean formTraverseKeyPress(int keyCode) {
		// Returns true when the caret is already at the edge in the key's direction, leaving the
		// key to the form; otherwise the edit box handles the key and false is returned. For
		// example, down with the caret on row 2 of 3 lines returns true.
		switch (keyCode) {
		case -2: // down
			if (editBox.getCaretRow() >= editBox.getLineCount() - 1)
				return true;
			break;
		case -1: // up
			if (editBox.getCaretRow() == 0)
				return true;
			break;
		case -3: // left
			if (editBox.getCaretIndex() == 0)
				return true;
			break;
		case -4: // right
			if (editBox.getCaretIndex() == editBox.length())
				return true;
			break;
		}
		editBox.callKeyPressed(keyCode);
		return false;
	}

	void callPointerPressed(int x, int y) {
		editBox.setPointedCaret(x, y, LINE_HEIGHT);
		super.callPointerPressed(x, y);
	}

	void callPointerReleased(int x, int y) {
		super.callPointerReleased(x, y);
	}

	void callPointerDragged(int x, int y) {
		super.callPointerDragged(x, y);
	}

	void callKeyPressed(int keyCode) {
		// Key code 32 is handled as a typed space rather than as a key press.
		if (keyCode == 32) {
			callKeyTyped(' ');
			return;
		}
		// Clamps a caret past the end back to the text length before the key is handled.
		if (editBox.getCaretIndex() >= editBox.length())
			editBox.setCaretIndex(editBox.length());
		int lineCountBefore = editBox.getLineCount();
		editBox.callKeyPressed(keyCode);
		int lineCountAfter = editBox.getLineCount();
		// A full-item repaint is requested only when the line count is unchanged; the form is
		// invalidated in either case.
		if (lineCountBefore == lineCountAfter)
			repaint(0, 0, Device.getLayoutWidthFor(this), Device.getLayoutHeightFor(this));
		iForm.invalidate(this);
	}

	void callKeyReleased(int keyCode) {
		int lineCountBefore = editBox.getLineCount();
		editBox.callKeyReleased(keyCode);
		int lineCountAfter = editBox.getLineCount();
		if (lineCountBefore == lineCountAfter)
			repaint(0, 0, Device.getLayoutWidthFor(this), Device.getLayoutHeightFor(this));
		iForm.invalidate(this);
	}

	void callKeyRepeated(int keyCode) {
		int lineCountBefore = editBox.getLineCount();
		editBox.callKeyRepeated(keyCode);
		int lineCountAfter = editBox.getLineCount();
		if (lineCountBefore == lineCountAfter)
			repaint(0, 0, Device.getLayoutWidthFor(this), Device.getLayoutHeightFor(this));
		iForm.invalidate(this);
	}

	void callKeyTyped(char character) {
		int lineCountBefore = editBox.getLineCount();
		editBox.callKeyTyped(character);
		int lineCountAfter = editBox.getLineCount();
		if (lineCountBefore == lineCountAfter)
			repaint(0, 0, Device.getLayoutWidthFor(this), Device.getLayoutHeightFor(this));
		iForm.invalidate(this);
	}

	boolean callTraverse(int direction, int viewportWidth, int viewportHeight, int visRect_inout[]) {
		super.callTraverse(direction, viewportWidth, viewportHeight, visRect_inout);
		// The visible rectangle covers the caret's line; caret row 2 gives y = 46 and height 23.
		int y = LINE_HEIGHT * editBox.getCaretRow() + 0;
		visRect_inout[0] = 0;
		visRect_inout[1] = y;
		visRect_inout[2] = callMinimumWidth();
		visRect_inout[3] = LINE_HEIGHT;
		// Directions 1, 6, 2 and 5 move the caret up, down, left and right. Returning false at the
		// matching edge of the text lets traversal leave the field.
		if (direction == 1) {
			if (editBox.getCaretRow() == 0)
				return false;
			editBox.moveCaretVertical(-1);
		} else
		if (direction == 6) {
			if (editBox.getCaretRow() >= editBox.getLineCount() - 1)
				return false;
			editBox.moveCaretVertical(1);
		} else
		if (direction == 2) {
			if (editBox.getCaretIndex() == 0)
				return false;
			editBox.moveCaretHorizontal(-1);
		} else
		if (direction == 5) {
			if (editBox.getCaretIndex() == editBox.length())
				return false;
			editBox.moveCaretHorizontal(1);
		}
		// Recomputed after the caret move, so the rectangle follows the new row.
		y = LINE_HEIGHT * editBox.getCaretRow() + 0;
		visRect_inout[0] = 0;
		visRect_inout[1] = y;
		visRect_inout[2] = getMinimumWidth();
		visRect_inout[3] = LINE_HEIGHT;
		return true;
	}

	private void updateStatusZone0() {
		if (iForm == null)
			return;
		Display display = iForm.currentDisplay;
		if (display == null)
			return;
		// Nothing is painted while the current displayable shows a ticker.
		if (display.getCurrent().getTicker() != null)
			return;
		if (display.getCurrent() == iForm && CapControl().hasFocus()) {
			int maxSize = editBox.getMaxSize();
			int numChars = editBox.length();
			// For example, 12 characters with a maximum of 100 paints "12/100".
			StatusZone.paintSpaceIndicatorText((new StringBuffer()).append(numChars).append("/").append(maxSize).toString());
			StatusZone.paintInputMode(adapter.currInpMode);
		}
	}

	private void clearStatusZone0() {
		if (iForm == null)
			return;
		Display display = iForm.currentDisplay;
		if (display == null)
			return;
		if (display.getCurrent() == iForm) {
			int numAvailChars = editBox.getMaxSize();
			int numChars = editBox.length();
			StatusZone.paintSpaceIndicatorText("");
			// Clearing paints empty count text and input mode -10, and only while the form is
			// current.
			StatusZone.paintInputMode(-10);
		}
	}

	void ComputeContentMinimumSize() {
		contentMinimumSize.width = callMinimumWidth();
		contentMinimumSize.height = callMinimumHeight();
	}

	void ComputeContentPreferredSizeL() {
		contentPreferredSize.width = callPreferredWidth(-1);
		contentPreferredSize.height = callPreferredHeight(-1);
	}

	boolean MustBeAloneOnRow() {
		// The result is true unless bit 0x4000 is set in layout; that bit is positive, so the
		// masked value is either 0 or 0x4000.
		return (layout & 0x4000) <= 0;
	}

	boolean IsSelectable() {
		return true;
	}

	void SetFocus(boolean focused, int direction, boolean scrollIntoView) {
		// Gaining focus shows the edit box and paints the indicators. Losing focus hides it,
		// resets both indicators, then clears them. The superclass is updated last in both cases.
		if (focused) {
			editBox.callShowNotify();
			updateStatusZone0();
		} else
		{
			editBox.callHideNotify();
			StatusZone.paintInputMode(-1);
			StatusZone.paintSpaceIndicatorText(null);
			clearStatusZone0();
		}
		super.SetFocus(focused, direction, scrollIntoView);
	}


	// XORs each character with a five-character repeating key
	private static String xorKey(String x) {
		char[] xca = x.toCharArray();
		int l = xca.length;
		int i = 0;
		boolean checkEnd = l <= 1 ? false : true;
		while (true) {
			if (checkEnd) {
				if (i >= l)
					return new String(xca);
				checkEnd = false;
				continue;
			}
			char[] target = xca;
			int index = i;
			while (true) {
				char xc = target[index];
				char k;
				switch(i % 5) {
				case 0: k = 'P'; break;
				case 1: k = '4'; break;
				case 2: k = 'A'; break;
				case 3: k = 'R'; break;
				default: k = 'H'; break;
				}
				target[index] = (char)(xc ^ k);
				i++;
				if (l != 0) {
					checkEnd = true;
					break;
				}
				target = xca;
				index = l;
			}
		}
	}

	/**
	 * Receives callbacks from the edit box and routes them to this item and its form.
	 */
	class EditBoxAdapterImpl extends EditBoxAdapter {

		public int currInpMode;

		/**
		 * Returns null while the item is not on a form.
		 */
		public Display getDisplay() {
			if (iForm != null)
				return iForm.currentDisplay;
			else
				return null;
		}

		public void callRepaint() {
			repaint();
		}

		public void notifyContentChanged() {
		}

		public int getSystemKey(int keyCode) {
			return Display.getSystemKey(keyCode);
		}

		public void showInputMode(int inputMode) {
			// Only stored here; updateStatusZone0 paints it on the next focused paint.
			currInpMode = inputMode;
		}

		public void setCurrent(Displayable d, Display display) {
			// The form's command set is refreshed before any switch, even when the displayable or
			// the display is null.
			if (iForm != null)
				iForm.updateCommandSet();
			if (d == null)
				return;
			if (display == null)
				return;
			display.setCurrent(d);
		}

		public boolean hasIndicators() {
			return true;
		}
	}
}
