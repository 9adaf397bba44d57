/*
 * Turns an array of LCDUI Commands into a row of buttons and maps four key codes onto them.
 * setCommands sorts commands into positive (OK), negative (STOP, CANCEL, BACK, EXIT) and neutral
 * (ITEM, SCREEN) groups, dropping other types. It fills the bar in that order and puts overflow
 * into dialogCommands, adding a More command when overflow is expected. It then builds one
 * DialogButton per bar command, fills the four-entry tmpForKeys map and calls layoutWidgets. A key
 * press marks the mapped button pressed; releasing the same key while that button is still pressed
 * forwards it to the listener given to setButtonListener.
 */
package com.nokia.phone.sdk.concept.ui.widgets;

import com.nokia.phone.sdk.concept.ui.gdi.GDIFont;
import com.nokia.phone.sdk.concept.ui.gdi.GDIGraphics;
import com.nokia.phone.sdk.concept.ui.gdi.GDIImage;

import java.util.Vector;

import javax.microedition.lcdui.Command;

public class DialogButtonBar extends WidgetContainer
	implements ButtonWidget.ButtonWidgetListener 
{
	private static final int TEXT_INSET_HORIZONTAL = 15;
	private final static int POSITIVE_INDEX = 0;
	private final static int NEUTRAL_INDEX = 1;
	private final static int NEGATIVE_INDEX = 2;
	/**
	 * findCommands takes positive types first, then negative, then neutral, so within a group
	 * commands follow the type order listed here and then input order.
	 */
	private static final int[] POSITIVE_TYPES = {Command.OK};
	private static final int[] NEUTRAL_TYPES =  {Command.ITEM, Command.SCREEN};
	private static final int[] NEGATIVE_TYPES =  {Command.STOP, Command.CANCEL, Command.BACK, Command.EXIT};

	public final static int TYPE_LEFT_COMMAND_BUTTON = 0;
	public final static int TYPE_MIDDLE_COMMAND_BUTTON = 1;
	public final static int TYPE_RIGHT_COMMAND_BUTTON = 2;
	public final static int TYPE_ONLY_COMMAND_BUTTON = 3;

	private static final int DG_NORMAL = 0;
	private static final int DG_PRESSED = 1;

	private static final int IMG_ROUND_LEFT = 0;
	private static final int IMG_RECT_LEFT = 1;
	private static final int IMG_ROUND_RIGHT = 2;
	private static final int IMG_RECT_RIGHT = 3;
	private static final int IMG_CENTER = 4;
	private static final int ALPHA_MASK = -65281;
	/**
	 * Indexed [state][piece]: DG_NORMAL or DG_PRESSED, then one of the five IMG_ piece constants;
	 * loaded once when the class initialises.
	 */
	private static final GDIImage[][] DG_BTN_IMAGES;
	static {
		DG_BTN_IMAGES = new GDIImage[2][5];
		
	    DG_BTN_IMAGES[DG_NORMAL][IMG_ROUND_LEFT] =
	        new GDIImage(
			    "skin/ViewButton/viewButton1RightMiddle.bmp", 
			    false,
			    ALPHA_MASK);
	    DG_BTN_IMAGES[DG_NORMAL][IMG_RECT_LEFT] =
	        new GDIImage(
	            "skin/ViewButton/viewButton1RightMiddle.bmp", 
			    false,
			    ALPHA_MASK);
	    DG_BTN_IMAGES[DG_NORMAL][IMG_ROUND_RIGHT] =
	        new GDIImage(
	            "skin/ViewButton/viewButton1RightMiddle.bmp", 
			    false,
			    ALPHA_MASK);
	    DG_BTN_IMAGES[DG_NORMAL][IMG_RECT_RIGHT] =
	        new GDIImage(
		        "skin/ViewButton/viewButton1RightMiddle.bmp", 
				false,
				ALPHA_MASK);
	    DG_BTN_IMAGES[DG_NORMAL][IMG_CENTER] =
	        new GDIImage(
		        "skin/ViewButton/viewButton1RightMiddle.bmp", 
				false,
				ALPHA_MASK);

		DG_BTN_IMAGES[DG_PRESSED][IMG_ROUND_LEFT] =
		    new GDIImage(
			    "skin/ViewButton/viewButton1RightMiddle.bmp", 
				false,
				ALPHA_MASK);
		DG_BTN_IMAGES[DG_PRESSED][IMG_RECT_LEFT] =
		    new GDIImage(
			    "skin/ViewButton/viewButton1RightMiddle.bmp", 
				false,
				ALPHA_MASK);
		DG_BTN_IMAGES[DG_PRESSED][IMG_ROUND_RIGHT] =
		    new GDIImage(
			    "skin/ViewButton/viewButton1RightMiddle.bmp", 
				false,
				ALPHA_MASK);
		DG_BTN_IMAGES[DG_PRESSED][IMG_RECT_RIGHT] =
		    new GDIImage(
			    "skin/ViewButton/viewButton1RightMiddle.bmp", 
				false,
				ALPHA_MASK);
		DG_BTN_IMAGES[DG_PRESSED][IMG_CENTER] =
		    new GDIImage(
			    "skin/ViewButton/viewButton1RightMiddle.bmp", 
				false,
				ALPHA_MASK);
    }


	public final static int COMMAND_HEIGHT = 47;
	public final static int COMMAND_INSETS_HORIZONTAL = 5;
	public final static int COMMAND_INSETS_RIGHT = 35;
	public final static int COMMAND_INSETS_LEFT = 29;
	/**
	 * Layout widens any narrower button to this width.
	 */
	public final static int COMMAND_MIN_WIDTH = 105;

	
	public final static int COMMAND_1_BUTTON_AREA_WIDTH = 502;
	public final static int COMMAND_2_BUTTON_AREA_WIDTH = 467;
	public final static int COMMAND_3_BUTTON_AREA_WIDTH = 432;
	public final static int COMMAND_4_BUTTON_AREA_WIDTH = 397;



	private static final int BUTTON_TEXT_INSET_HORIZONTAL = 5;

	/**
	 * Rebuilt by every setCommands call, in bar order: positive, neutral and More, then negative.
	 */
	protected DialogButton[] buttons; 
	/**
	 * Commands that did not fit on the bar; setCommands replaces this with a new Vector each time.
	 */
	protected Vector dialogCommands;
	/**
	 * One instance per bar, so callers can recognise it by identity through getMoreCommand.
	 */
	private Command moreCommand = new Command("More", "", 7, 5000);

	/**
	 * Remembered so getPreferredWidth can size for the current command count.
	 */
	private Command[] lastSetCommands;
	
	public Command getMoreCommand() { return moreCommand; }
	public Vector getDialogCommands() { return dialogCommands; }
	/**
	 * Four key slots, each pointing to a button; several slots may share one button, and slots
	 * stay null until setCommands fills them.
	 */
	protected DialogButton[] tmpForKeys;

	private ButtonWidget.ButtonWidgetListener listener;

	public DialogButtonBar() {
		super();
		dialogCommands = new Vector(10);
		tmpForKeys = new DialogButton[4];
	}

	public void setButtonListener(ButtonWidget.ButtonWidgetListener l) {
		listener = l;
	}

	public int getPreferredHeight() {
		return 0;
	}


	/**
	 * Delegates with the command count; getPreferredWidth(int) as shown returns 0, which makes
	 * layoutWidgets give every button COMMAND_MIN_WIDTH.
	 */
	public int getPreferredWidth() {
		if(lastSetCommands == null) return 0;
		return getPreferredWidth(lastSetCommands.length);
	}

	public int getPreferredWidth(int cmdCount) {
		return 0;
	}

	/**
	 * Any exception, such as hitting a null slot, ends the loop quietly, leaving later slots
	 * untouched.
	 */
	private synchronized void unpressAllButtons() {
		try {
			for (int i=0;i<tmpForKeys.length;i++) {
				tmpForKeys[i].setPressed(false);
			}
		}
		catch (Exception ex) {
		}
	}

	/**
	 * Key codes -6, -5, -15 and -7 press the buttons in the four key slots;
	 * any other key releases pressed buttons.
	 */
	public boolean handleKeyPress(int keyCode) {
		// Returns false with no buttons so the caller can handle the key itself.
		if (getButtonCount() == 0) return false;
		boolean repaint = false;
		DialogButton cmd = null;

		// Each mapped key first releases every button, so at most one shows pressed.
		if (keyCode == -6) {
			unpressAllButtons();
			tmpForKeys[0].setPressed(true);
			repaint = true;
		}
		else if (keyCode == -5) {
			unpressAllButtons();
			tmpForKeys[1].setPressed(true);
			repaint = true;
		}
		else if (keyCode == -15) {
			unpressAllButtons();
			tmpForKeys[2].setPressed(true);
			repaint = true;
		}
		else if (keyCode == -7) {
			unpressAllButtons();
			tmpForKeys[3].setPressed(true);
			repaint = true;
		}
		else {
			// Any other key cancels a pending press; true is returned only if something was
			// pressed.
			for (int i=0;i<buttons.length;i++) {
				repaint |= buttons[i].isPressed();
			}
			if (repaint) this.unpressAllButtons();
		}
		if (repaint) repaint();
		return repaint;
	}

	public boolean handleKeyRelease(int keyCode) {
		DialogButton cmd=null;
		boolean repaint = false;
		// The action fires only if this slot's button is still pressed, so pressing another key in
		// between cancels it.
		if (keyCode == -6 && 
			tmpForKeys[0] != null &&
		    tmpForKeys[0].isPressed()) {

			this.unpressAllButtons();
			cmd = tmpForKeys[0];
			repaint = true;
		}
		else if (keyCode == -5 && 
			tmpForKeys[1] != null &&
			tmpForKeys[1].isPressed()) {

			this.unpressAllButtons();
			cmd = tmpForKeys[1];
			repaint = true;
		}
		else if (keyCode == -15 && 
			tmpForKeys[2] != null && 
			tmpForKeys[2].isPressed()) {

			this.unpressAllButtons();
			cmd = tmpForKeys[2];
			repaint = true;
		}
		else if (keyCode == -7 && 
			tmpForKeys[3] != null && 
			tmpForKeys[3].isPressed()) {

			this.unpressAllButtons();
			cmd = tmpForKeys[3];
			repaint = true;
		}
		// The bar repaints before the action is forwarded.
		if (repaint) repaint();
		if (cmd != null) {
			this.onButtonAction(cmd);
		}
		return repaint;
	}

	/**
	 * Buttons register the bar as their listener, so every button action and key release passes
	 * through here to the external listener.
	 */
	public synchronized void onButtonAction(ButtonWidget btn) {
		listener.onButtonAction(btn);
	}

	private void printOutPositionedCommands(Command[][] cmds) {
		Command[] tmp = cmds[POSITIVE_INDEX];
		System.out.println("Positive commands:");
		for (int i=0;i<tmp.length;i++) {
			System.out.println(tmp[i].getLabel());
		}

		System.out.println("NEUTRAL commands:");
		tmp = cmds[NEUTRAL_INDEX];
		for (int i=0;i<tmp.length;i++) {
			System.out.println(tmp[i].getLabel());
		}

		System.out.println("NEGATIVE commands:");
		tmp = cmds[NEGATIVE_INDEX];
		for (int i=0;i<tmp.length;i++) {
			System.out.println(tmp[i].getLabel());
		}
	}
	/**
	 * Called once per command set; it rebuilds the buttons, key map and overflow list from
	 * scratch.
	 */
	public void setCommands(Command[] commands) {
		this.lastSetCommands = commands;
		Command[][] positionedCommands = null;
		positionedCommands = formCommandPositionArrays(commands);

		positionedCommands[POSITIVE_INDEX] = 
			positionedCommands[POSITIVE_INDEX]==null?new Command[0]:
			                                         positionedCommands[POSITIVE_INDEX];
		positionedCommands[NEUTRAL_INDEX] = 
			positionedCommands[NEUTRAL_INDEX]==null?new Command[0]:
			                                        positionedCommands[NEUTRAL_INDEX];
		positionedCommands[NEGATIVE_INDEX] = 
			positionedCommands[NEGATIVE_INDEX]==null?new Command[0]:
			                                         positionedCommands[NEGATIVE_INDEX];

		// More is needed with over four commands, or over two positive or negative ones, since at
		// most two positive commands reach the bar.
		boolean moreCommandNeeded = commands != null && commands.length > 4; 
		moreCommandNeeded |= positionedCommands[POSITIVE_INDEX].length > 2;
		moreCommandNeeded |= positionedCommands[NEGATIVE_INDEX].length > 2;
		Vector barCommands = new Vector(4);
		dialogCommands = new Vector();

		int totalUsed = 0;
		// At most two positive commands go on the bar; the rest overflow.
		int max = 2;
		int used = 0;
		int len;
		int index;

		len = positionedCommands[POSITIVE_INDEX].length;
		for (index=0;index<len;index++) {
			if (used < max) {
				used++;
				barCommands.addElement(positionedCommands[POSITIVE_INDEX][index]);
			}
			else {
				dialogCommands.addElement(positionedCommands[POSITIVE_INDEX][index]);
			}
		}
		totalUsed += used;

		len = positionedCommands[NEUTRAL_INDEX].length;
		// Neutral slots are what remain after positives and after reserving room for every
		// negative. For 1 OK, 1 BACK and 3 SCREEN, max is 2 and used starts at 1, so one SCREEN
		// fits and the bar becomes OK, SCREEN, More, BACK.
		max = 4 - totalUsed - positionedCommands[NEGATIVE_INDEX].length;
		// Starting at 1 reserves the More slot inside the neutral budget.
		used = 
			moreCommandNeeded?1:0;

		max = max < 0 ? 0 : max;

		boolean moreCommandAdded = false;

		for (int i=0;i<len;i++) {
			// Once the bar already holds more than two commands, More takes this neutral command's
			// place and the command overflows.
			if (barCommands.size() > 2 && 
				moreCommandNeeded & 
				!moreCommandAdded) {

				used++;
				moreCommandAdded = true;
				barCommands.addElement(moreCommand);
				dialogCommands.addElement(positionedCommands[NEUTRAL_INDEX][i]);
			}
			else if (used < max) {
				used++;
				barCommands.addElement(positionedCommands[NEUTRAL_INDEX][i]);
			}
			else {
				dialogCommands.addElement(positionedCommands[NEUTRAL_INDEX][i]);
			}
		}
		// Ensures More is placed after the neutral buttons even when none triggered it above.
		if (moreCommandNeeded & !moreCommandAdded) {
			barCommands.addElement(moreCommand);
		}
		totalUsed += used;

		// Negatives fill whatever remains of four; the rest overflow.
		max = 4 - totalUsed;
		used = 0;
		max = max < 0 ? 0 : max;

		len = positionedCommands[NEGATIVE_INDEX].length;
		for (int i=0;i<len;i++) {
			if (used < max) {
				used++;
				barCommands.addElement(positionedCommands[NEGATIVE_INDEX][i]);
			}
			else {
				dialogCommands.addElement(positionedCommands[NEGATIVE_INDEX][i]);
			}
		}

		// Old buttons are removed before the new set is added.
		removeAllWidgets();
		buttons = new DialogButton[barCommands.size()];
		for (int i=0;i<buttons.length;i++) {
			Command c = (Command) barCommands.elementAt(i);
			buttons[i] = new DialogButton();
			buttons[i].setCommand(c);
			buttons[i].setButtonWidgetListener(this);
			addWidget(buttons[i]);
		}

		// One button answers all four keys; two split the keys in pairs; three give the middle two
		// keys to the middle button; four or more map one key each, leaving extra buttons without
		// a key; none clears every slot.
		if (buttons.length == 1) {
			tmpForKeys[0] = buttons[0];
			tmpForKeys[1] = buttons[0];
			tmpForKeys[2] = buttons[0];
			tmpForKeys[3] = buttons[0];
		}
		else if (buttons.length == 2) {
			tmpForKeys[0] = buttons[0];
			tmpForKeys[1] = buttons[0];
			tmpForKeys[2] = buttons[1];
			tmpForKeys[3] = buttons[1];
		}
		else if (buttons.length == 3) {
			tmpForKeys[0] = buttons[0];
			tmpForKeys[1] = buttons[1];
			tmpForKeys[2] = buttons[1];
			tmpForKeys[3] = buttons[2];
		}
		else if (buttons.length >= 4) {
			tmpForKeys[0] = buttons[0];
			tmpForKeys[1] = buttons[1];
			tmpForKeys[2] = buttons[2];
			tmpForKeys[3] = buttons[3];

		}
		else {
			for (int i=0;i<tmpForKeys.length;i++) {
				tmpForKeys[i] = null;
			}
		}
		layoutWidgets();
	}

	/**
	 * Identity search; returns -1 when buttons is unset or lacks b.
	 */
	private int indexOfButton(DialogButton b) {
		if (buttons == null || buttons.length == 0) return -1;
		for (int i=0;i<buttons.length;i++) {
			if (buttons[i] == b) return i;
		}
		return -1;
	}

	/**
	 * Sorts the non-null commands into a 3 element array of
	 * positive, neutral and negative commands.
	 */
	private Command[][] formCommandPositionArrays(Command[] cmds) {
		// A null array is treated as empty and null entries are skipped.
		cmds = cmds==null?new Command[0]:cmds;
		Vector allCommands = new Vector(cmds.length);
		for (int i=0;i<cmds.length;i++) {
			if (cmds[i] != null) allCommands.addElement(cmds[i]);
		}
		Vector positiveCommands = new Vector();
		Vector neutralCommands = new Vector();
		Vector negativeCommands = new Vector();

		// Each pass removes what it matches, so no command lands in two groups; commands matching
		// no listed type are dropped.
		findCommands(allCommands, positiveCommands, POSITIVE_TYPES);
		findCommands(allCommands, negativeCommands, NEGATIVE_TYPES);
		findCommands(allCommands, neutralCommands, NEUTRAL_TYPES);
		Command[][] retval = new Command[3][];

		Command[] tmp = new Command[positiveCommands.size()];
		positiveCommands.copyInto(tmp);
		retval[POSITIVE_INDEX] = tmp;

		tmp = new Command[neutralCommands.size()];
		neutralCommands.copyInto(tmp);
		retval[NEUTRAL_INDEX] = tmp;

		tmp = new Command[negativeCommands.size()];
		negativeCommands.copyInto(tmp);
		retval[NEGATIVE_INDEX] = tmp;

		return retval;
	}

	private void findCommands(Vector all, Vector into, int[] types) {
		int lastTypeIndex = 0;
		for (int i=0;i<types.length;i++) {
			// j advances only when nothing was removed, because removal shifts the next element
			// into slot j.
			for (int j=0;j<all.size();) {
				Command c = (Command) all.elementAt(j);
				if (c == null) {
					//dummy command
				}
				else if (c.getCommandType() == types[i]) {
					into.addElement(c);
					all.removeElementAt(j);
				}
				else j++;
			}
			lastTypeIndex = into.size();
		}
	}

	public int getButtonCount() {
		return buttons==null?0:buttons.length;
	}

	/** 
	 * Sizes the buttons to their labels and centres them in the bar. 
	 */
	public void layoutWidgets() {
		// Each button gets the smaller of its label width and an equal share of the preferred
		// width, raised to COMMAND_MIN_WIDTH. With three buttons on a 500-px bar, each is 105 px,
		// usedSize is 325 and the first starts at 250 - 162 = 88.
		int bc = getButtonCount();
		if (bc <= 0) return;
		int pwidth = getPreferredWidth();
		pwidth -= ((bc-1) *COMMAND_INSETS_HORIZONTAL);
		pwidth = pwidth < 0 ? 0 : pwidth; 
		int w_for_b = pwidth / bc;
		int toy = 0;
		int usedSize = 0;
		for (int i=0;i<buttons.length;i++) {
			GDIFont f = buttons[i].font;
			int w = Math.min(w_for_b,f.stringWidth(buttons[i].title));
			w = w < COMMAND_MIN_WIDTH ? COMMAND_MIN_WIDTH : w;
			buttons[i].setSize(w,COMMAND_HEIGHT);
			usedSize += w;
			if (i<buttons.length-1) 
				usedSize += COMMAND_INSETS_HORIZONTAL;
		}

		toy = 0;
		int tox = getAbsoluteWidth()/2 - usedSize/2;
		for (int i=0;i<buttons.length;i++) {
			buttons[i].setLocation(tox,toy);
			// Advances by the button's actual width so gaps stay COMMAND_INSETS_HORIZONTAL.
			tox +=  buttons[i].getAbsoluteWidth();
			if (i<buttons.length-1) 
				tox += COMMAND_INSETS_HORIZONTAL;
		}
	}

	/**
	 * Repaint requests go to the whole bar; paint draws nothing here.
	 */
	class DialogButton extends ButtonWidget {
		public void repaint() {
			DialogButtonBar.this.repaint();
		}

		public void paint(GDIGraphics g) {
		}

	}
}
