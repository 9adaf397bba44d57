/*
 * Serves as the base for every form item. It holds the label, layout bits, commands and size data,
 * plus a CapControl that the layout layer reaches through an ItemAccessor. Public setters take
 * Display.LCDUILock, refuse changes while the item belongs to an Alert, and then ask the owning
 * Form to refresh. A label too wide for the form can be cut into CMIDLabelItem pieces, linked
 * backwards through precedingLabel, with this item at the end of the chain. Draw, key, pointer and
 * focus events arrive through the accessor, are converted to coordinates local to the content
 * control, and are passed to call* hooks that subclasses override.
 */
package javax.microedition.lcdui;

import com.nokia.phone.sdk.concept.ui.Device;
import com.nokia.phone.sdk.concept.ui.gdi.GDIGraphics;
import com.nokia.phone.sdk.concept.ui.widgets.Border;
import com.nokia.phone.sdk.prototype.a.b.TextChars;
import com.nokia.phone.sdk.prototype.a.b.CapControl;
import com.nokia.phone.sdk.prototype.a.b.TextControl;
import com.nokia.phone.sdk.prototype.a.b.LabelSplitter;
import com.nokia.phone.sdk.prototype.b.a.Size;
import com.nokia.phone.sdk.prototype.b.e.Control;
import com.nokia.phone.sdk.prototype.b.e.Container;

import java.util.Vector;

public abstract class Item
{
	public static final int LAYOUT_DEFAULT = 0;
	public static final int LAYOUT_LEFT = 1;
	public static final int LAYOUT_RIGHT = 2;
	public static final int LAYOUT_CENTER = 3;
	public static final int LAYOUT_TOP = 16;
	public static final int LAYOUT_BOTTOM = 32;
	public static final int LAYOUT_VCENTER = 48;
	public static final int LAYOUT_NEWLINE_BEFORE = 256;
	public static final int LAYOUT_NEWLINE_AFTER = 512;
	public static final int LAYOUT_SHRINK = 1024;
	public static final int LAYOUT_EXPAND = 2048;
	public static final int LAYOUT_VSHRINK = 4096;
	public static final int LAYOUT_VEXPAND = 8192;
	public static final int LAYOUT_2 = 16384;
	public static final int PLAIN = 0;
	public static final int HYPERLINK = 1;
	public static final int BUTTON = 2;
	/**
	 * Kept in effectiveLayout, above every public layout bit, to mark that the item starts a new
	 * row.
	 */
	static final int ROW_BREAK_FLAG = 0x40000000;
	static final int SIGN_FLAG = 0x80000000;
	/**
	 * Bits kept in the private flags word, read and written through ReadFlag, SetFlag and
	 * ClearFlag.
	 */
	static final int LINKED_FLAG = 1;
	static final int FAKE_FLAG = 2;
	static final int IMPERCEPTIBLE_FLAG = 4;
	static final int FLAG_8 = 8;
	static final int FLAG_16 = 16;
	static final int MASK_8 = 8;
	static final int MASK_16 = 16;
	static final int MASK_32 = 32;
	private static final int ZERO_VALUE = 0;
	private static final int ONE_VALUE = 1;
	private CapControl control;
	private int flags;
	/**
	 * Used by FormWidth when the item is on no form.
	 */
	private int defaultFormWidth = 400;
	/**
	 * Holds an empty string when the label is null, while label keeps the null that getLabel
	 * returns.
	 */
	private String labelText;
	private Vector commands;
	Form iForm;
	/**
	 * Points to the nearest label piece split off in front of this item; each piece points to the
	 * piece before it.
	 */
	CMIDLabelItem precedingLabel;
	int layout;
	/**
	 * The pair (-1, -1) means no size was requested; IsUnlocked tests for it, and only then can a
	 * label be split.
	 */
	Size requestedPreferredSize;
	Size contentMinimumSize;
	Size contentPreferredSize;
	int labelPreferredWidth = 0;
	Size minimumSize;
	Size preferredSize;
	boolean labelNeedsMoreSpace;
	/**
	 * Starts equal to layout in ResetL and may gain derived bits such as ROW_BREAK_FLAG during row
	 * layout.
	 */
	int effectiveLayout;
	private boolean stateFlagB;
	private boolean stateFlagC;
	int bounds[];
	ItemCommandListener itemCommandListener;
	Command defaultCommand;
	Alert alert;
	ItemAccessor itemAccessor;
	String label;
	static final int ALIGN_DEFAULT = 0;
	static final int ALIGN_LEFT = 1;
	static final int ALIGN_RIGHT = 2;
	static final int ALIGN_CENTER = 3;
	static final Font DEFAULT_FONT = Font.getFont(ZERO_VALUE, ONE_VALUE, ZERO_VALUE);

	/**
	 * Keeps commands in ascending priority order by inserting before the first command with a
	 * higher priority. Example: with priorities [1, 3, 3], a new priority 2 goes to index 1 and a
	 * new priority 3 goes to index 3, after the existing equal ones. A command already in the list
	 * is ignored.
	 */
	public void addCommand(Command cmd)
	{
		synchronized(Display.LCDUILock)
		{
			checkAlert();
			if(cmd == null)
				throw new NullPointerException();
			if(cmd == Alert.DISMISS_COMMAND)
				throw new IllegalArgumentException();
			if(!commands.contains(cmd))
			{
				int i = 0;
				for(i = 0; i < commands.size(); i++)
				{
					Command c3 = (Command)commands.elementAt(i);
					if(cmd.getPriority() < c3.getPriority())
						break;
				}

				addCommandImpl(cmd, i);
			}
		}
	}

	public String getLabel()
	{
		return label;
	}

	public int getLayout()
	{
		return layout;
	}

	public int getMinimumHeight()
	{
		return MinimumSizeForJava().height;
	}

	public int getMinimumWidth()
	{
		return MinimumSizeForJava().width;
	}

	public int getPreferredHeight()
	{
		return PreferredSizeForJava().height;
	}

	public int getPreferredWidth()
	{
		return PreferredSizeForJava().width;
	}

	public void notifyStateChanged()
	{
		if(iForm == null)
			throw new IllegalStateException();
		iForm.itemStateChanged(this);
	}

	/**
	 * A command that is the default is cleared as default first, so setDefaultCommandImpl receives
	 * -1 before the list indices shift.
	 */
	public void removeCommand(Command command)
	{
		synchronized(Display.LCDUILock)
		{
			int i = commands.indexOf(command);
			if(i != -1)
			{
				if(defaultCommand == command)
					setDefaultCommand(null);
				removeCommandImpl(i);
			}
		}
	}

	/**
	 * j starts at -1 for no default. A non-null command is added first, which does nothing if it
	 * is already present, so indexOf always finds it.
	 */
	public void setDefaultCommand(Command command)
	{
		int j = ZERO_VALUE - ONE_VALUE;
		if(command != null)
		{
			addCommand(command);
			j = commands.indexOf(command);
		}
		setDefaultCommandImpl(command, j);
		defaultCommand = command;
	}

	public void setItemCommandListener(ItemCommandListener itemcommandlistener)
	{
		checkAlert();
		itemCommandListener = itemcommandlistener;
	}

	public void setLabel(String s)
	{
		checkAlert();
		synchronized(Display.LCDUILock)
		{
			label = s;
			labelText = s != null ? s : "";
			refreshForm();
		}
	}

	public void setLayout(int i)
	{
		checkAlert();
		checkLayout(i);
		synchronized(Display.LCDUILock)
		{
			layout = i;
			refreshForm();
		}
	}

	/**
	 * Both values may be -1, meaning no request; anything below -1 is rejected. On a form, each
	 * preferred dimension is raised to at least the minimum. Example: a request of (50, -1) with a
	 * minimum of (80, 20) gives (80, 20).
	 */
	public void setPreferredSize(int i, int j)
	{
		checkAlert();
		if(i < ZERO_VALUE - ONE_VALUE || j < ZERO_VALUE - ONE_VALUE)
			throw new IllegalArgumentException();
		synchronized(Display.LCDUILock)
		{
			requestedPreferredSize.width = i;
			requestedPreferredSize.height = j;
			if(iForm != null)
			{
				preferredSize.width = Math.max(requestedPreferredSize.width, minimumSize.width);
				preferredSize.height = Math.max(requestedPreferredSize.height, minimumSize.height);
			}
			refreshForm();
		}
	}

	int FormWidth()
	{
		if(iForm != null)
			return iForm.getWidth();
		else
			return defaultFormWidth;
	}

	CapControl CapControl()
	{
		return control;
	}

	int DefaultCommand()
	{
		return ZERO_VALUE;
	}

	CMIDLabelItem PrecedingLabel()
	{
		return precedingLabel;
	}

	void SetPrecedingLabel(CMIDLabelItem cmidlabelitem)
	{
		precedingLabel = cmidlabelitem;
	}

	/**
	 * Splits only an unlocked item with a non-empty label, and only when LabelSplitter returns a
	 * cut index other than -1. The text before the cut moves into a new CMIDLabelItem whose next
	 * item is this one. A single space at the cut is dropped. Example: for "Name here" cut at 4,
	 * the piece gets "Name" and this item keeps "here". The piece is then linked between the
	 * previous preceding label and this item, and both sizes are recomputed.
	 */
	CMIDLabelItem TryAndSplitLabelL(int i)
	{
		String s = control.getLabel();
		if(s == null || s.length() == 0 || !IsUnlocked())
			return null;
		int iAr[] = {
				ZERO_VALUE
		};
		int j = LabelSplitter.splitIndex(s, i, FormWidth(), iAr);
		if(j == ZERO_VALUE - ONE_VALUE)
			return null;
		CMIDLabelItem cmidlabelitem = new CMIDLabelItem(this, s.substring(ZERO_VALUE, j), this);
		cmidlabelitem.SetForm(iForm);
		cmidlabelitem.CapControl().setFocusing(IsSelectable());
		if(j != s.length() && TextChars.isSpace(s.charAt(j)))
			j++;
		String s1 = s.substring(j);
		control.setLabel(s1, false);
		ComputeMinAndPrefSizesL();
		cmidlabelitem.ComputeMinAndPrefSizesL();
		if(precedingLabel != null)
			precedingLabel.setNextItem(cmidlabelitem);
		cmidlabelitem.SetPrecedingLabel(precedingLabel);
		precedingLabel = cmidlabelitem;
		return cmidlabelitem;
	}

	Item RegularItem()
	{
		return this;
	}

	/**
	 * Returns true only when the given fake item is found by walking precedingLabel back from this
	 * item.
	 */
	boolean Spawned(Item item)
	{
		if(item.IsFake())
		{
			Item item1 = this;
			do
			{
				item1 = item1.precedingLabel;
				if(item1 == null)
					break;
				if(item1 == item)
					return true;
			} while(true);
		}
		return false;
	}

	/**
	 * Two items are brothers when their chains start at the same first piece.
	 */
	boolean IsBrother(Item item)
	{
		return FirstItem() == item.FirstItem();
	}

	Item PreviousItem()
	{
		return precedingLabel;
	}

	Item NextItem()
	{
		return null;
	}

	Item FirstItem()
	{
		Item l = this;
		while(l.PreviousItem() != null)
			l = l.PreviousItem();
		return l;
	}

	Item LastItem()
	{
		Item l = this;
		while(l.NextItem() != null)
			l = l.NextItem();
		return l;
	}

	/**
	 * Starts from the first item's width. A later piece replaces it only when its label is
	 * non-empty and its width is strictly larger, so ties keep the earlier piece. The walk stops
	 * at the first item without a label.
	 */
	Item GetWidestLabelItem()
	{
		Item item = null;
		Item item2 = FirstItem();
		item = item2;
		CapControl e2 = item.CapControl();
		int i = e2.getSize().width;
		for(Item item1 = item.NextItem(); item1 != null && item1.HasLabel(); item1 = item1.NextItem())
		{
			CapControl e1 = item1.CapControl();
			if(e1.getLabel() != null && e1.getLabel().length() != 0 && e1.getSize().width > i)
			{
				i = e1.getSize().width;
				item = item1;
			}
		}

		return item;
	}

	final void RefreshL()
	{
		if(iForm != null)
			iForm.refreshItem(iForm.indexOf(this));
	}

	/**
	 * Every size field is cleared first, then content sizes are computed before the control sizes.
	 * The control was built with this item's ItemAccessor, which exposes the content sizes to it.
	 */
	void ComputeMinAndPrefSizesL()
	{
		contentMinimumSize = new Size();
		contentPreferredSize = new Size();
		labelPreferredWidth = ZERO_VALUE;
		minimumSize = new Size();
		preferredSize = new Size();
		labelNeedsMoreSpace = false;
		ComputeContentMinimumSize();
		ComputeContentPreferredSizeL();
		ComputeMinimumSize();
		ComputePreferredSizeL();
	}

	/**
	 * Compares the low two alignment bits. A default alignment (0) matches any request. Otherwise
	 * the bits must be equal, so LAYOUT_CENTER (3) matches only 3.
	 */
	boolean MatchesAlignment(int i)
	{
		int j = effectiveLayout & 3;
		return j == ZERO_VALUE || i == j;
	}

	boolean MustBeAloneOnRow()
	{
		return false;
	}

	/**
	 * Tests labelText, the full label, rather than the control's current label text, which may be
	 * only the remainder after a split.
	 */
	boolean LabelStartsWithRowBreak()
	{
		if(labelText != null && labelText.length() != 0)
			return TextChars.isLineBreak(labelText.charAt(ZERO_VALUE));
		else
			return false;
	}

	boolean LabelEndsWithRowBreak()
	{
		if(labelText != null && labelText.length() != 0)
			return TextChars.isLineBreak(labelText.charAt(labelText.length() - ONE_VALUE));
		else
			return false;
	}

	boolean StringItemStartsWithRowBreak()
	{
		if(!(this instanceof StringItem))
		{
			return false;
		}
		else
		{
			StringItem item = (StringItem)this;
			return item.contentStartsWithRowBreak();
		}
	}

	/**
	 * An item with a requested size is never split, even when its label is too wide.
	 */
	boolean NeedsLabelSplitting()
	{
		return IsUnlocked() && (labelNeedsMoreSpace || control.isLabelWiderThanForm());
	}

	boolean IsFake()
	{
		return ReadFlag(FAKE_FLAG);
	}

	boolean IsImperceptible()
	{
		return ReadFlag(IMPERCEPTIBLE_FLAG);
	}

	boolean DimensionsAreLinked()
	{
		return ReadFlag(LINKED_FLAG);
	}

	boolean IsUnlocked()
	{
		return requestedPreferredSize.width == ZERO_VALUE - ONE_VALUE && requestedPreferredSize.height == ZERO_VALUE - ONE_VALUE;
	}

	boolean IsDrawable()
	{
		return true;
	}

	boolean HasLabel()
	{
		return labelText != null;
	}

	Vector CommandList()
	{
		return commands;
	}

	boolean IsSelectable()
	{
		return !commands.isEmpty();
	}

	boolean IsFlowed()
	{
		return false;
	}

	/**
	 * The hook fills in how many characters to trim from the front and from the back of the label,
	 * and a character to append, where 0 means none. When any of these is set, the control's label
	 * is rebuilt from labelText.
	 */
	void PrepareForRowAdditionL()
	{
		int i = 0;
		int j = 0;
		int k = 0;
		int jAr[] = {
				i
		};
		int kAr[] = {
				j
		};
		char cAr[] = {
				'\0'
		};
		DoPrepareForRowAdditionL(jAr, kAr, cAr);
		i = jAr[ZERO_VALUE];
		j = kAr[ZERO_VALUE];
		k = cAr[ZERO_VALUE];
		if(labelText != null && (i > ZERO_VALUE || j > ZERO_VALUE || k > 0))
		{
			int l = labelText.length();
			StringBuffer stringbuffer = new StringBuffer();
			stringbuffer.append(labelText.substring(i, l - (i + j)));
			if(k > 0)
				stringbuffer.append(cAr);
			control.setLabel(stringbuffer.toString(), false);
		}
	}

	/**
	 * A locked-size item whose label begins with a line break is marked to start a row, and that
	 * first character is counted for trimming.
	 */
	void DoPrepareForRowAdditionL(int iAr[], int iAr1[], char cAr[])
	{
		if(!IsUnlocked() && LabelStartsWithRowBreak())
		{
			effectiveLayout |= ROW_BREAK_FLAG;
			iAr[ZERO_VALUE]++;
		}
	}

	/**
	 * Restores the full label, the declared layout and an empty split chain, so the next layout
	 * pass starts from scratch.
	 */
	void ResetL()
	{
		effectiveLayout = layout;
		control.setLabel(getLabel(), false);
		precedingLabel = null;
	}

	final Form Form()
	{
		return iForm;
	}

	/**
	 * Attaching puts the control inside the form's container, then activates and shows it.
	 * Detaching hides the control and resets the label and layout state.
	 */
	void SetForm(Form form)
	{
		iForm = form;
		if(iForm != null)
		{
			control.setParent((Container) iForm.formControl);
			control.activate();
			control.setVisible(true);
		} else
		{
			control.setParent((Container) null);
			control.setVisible(false);
			ResetL();
		}
	}

	void HandleAddedToForm()
	{
	}

	void HandleRemovedFromForm()
	{
	}

	void HandleLayoutRedone()
	{
	}

	void HandleFormScrolled(int yOffset)
	{
		if(CapControl().getContent() instanceof TextControl)
			PostFocusAndTraversalEvent(true, ZERO_VALUE);
	}

	void HandleFormDeactivated()
	{
	}

	/**
	 * Computes the part of the content rectangle that lies inside the form's view, in coordinates
	 * local to the content. Example: a content rectangle from (0,100) to (200,300) with a view
	 * from (0,150) to (240,400) gives a local origin of (0,50) and a size of 200x150.
	 */
	private void PostFocusAndTraversalEvent(boolean gainsFocus, int game)
	{
		com.nokia.phone.sdk.prototype.b.a.Rectangle boundsOldFocusRect = new com.nokia.phone.sdk.prototype.b.a.Rectangle(CapControl().getContent().getRect());
		com.nokia.phone.sdk.prototype.b.a.Rectangle formFocusRect = new com.nokia.phone.sdk.prototype.b.a.Rectangle(boundsOldFocusRect);
		formFocusRect.intersect(iForm.formControl.getViewRect());
		formFocusRect.translate(-boundsOldFocusRect.topLeft.x, -boundsOldFocusRect.topLeft.y);
		handleFocusChange(gainsFocus, game, formFocusRect.topLeft.x, formFocusRect.topLeft.y, formFocusRect.width(), formFocusRect.height());
	}

	/**
	 * Exceptions from the scrolling step are swallowed, so a failed scroll does not interrupt
	 * focus handling.
	 */
	private void SetFocusAndScroll(boolean gainsFocus, com.nokia.phone.sdk.prototype.b.a.Rectangle formFocusRect, int keyCode)
	{
		try
		{
			SetFocusAndScrollL(gainsFocus, formFocusRect, keyCode);
		}
		catch(Exception exception)
		{
		}
	}

	/**
	 * Acts only on a form with the MASK_16 bit set, which the constructor sets. When focus is
	 * gained, the rectangle moves from content-local to control position and is then converted to
	 * form coordinates for scrolling. Otherwise the form traverses using the given code.
	 */
	private void SetFocusAndScrollL(boolean gainsFocus, com.nokia.phone.sdk.prototype.b.a.Rectangle formFocusRect, int keyCode)
	{
		if(iForm != null && ReadFlag(MASK_16))
		{
			if(gainsFocus)
			{
				if(formFocusRect != null)
				{
					com.nokia.phone.sdk.prototype.b.a.Rectangle focusRect = formFocusRect;
					focusRect.translate(CapControl().getContent().getPosition().x, CapControl().getContent().getPosition().y);
					iForm.scrollToRect(iForm.formControl.WindowToFormCoordinates(focusRect), false, false, ZERO_VALUE);
				}
			} else
			{
				iForm.traverse(keyCode);
			}
		}
	}

	private final void firstTimeEntered(boolean entering)
	{
	}

	/**
	 * Label pieces in front receive the same focus state first, recursively, so the whole chain
	 * shows one focus. The command set of the shown owner is then refreshed.
	 */
	void SetFocus(boolean hasFocus, int keyCode, boolean forwardTraversalDirection)
	{
		if(precedingLabel != null)
			precedingLabel.SetFocus(hasFocus, keyCode, forwardTraversalDirection);
		control.setFocus(hasFocus, forwardTraversalDirection);
		if(iForm != null || alert != null)
			synchronized(Display.LCDUILock)
			{
				if(iForm != null && iForm.isShown() && CapControl().hasFocus())
					iForm.updateCommandSet();
				else
				if(alert != null && alert.isShown())
					alert.updateCommandSet();
			}
	}

	void SetFocusing(boolean hasFocus)
	{
		if(precedingLabel != null)
			precedingLabel.SetFocusing(hasFocus);
		com.nokia.phone.sdk.prototype.a.b.FormLayout.setFocusing(control, hasFocus);
	}

	/**
	 * Combines the content rectangle with every preceding label piece. The item is visible enough
	 * when the whole combined area is inside the view, or when the visible part is taller than
	 * half the form height. Example: on a 300-pixel form, 160 visible pixels is enough.
	 */
	boolean IsVisibleEnoughForFocus(int keyCode)
	{
		Control f1 = CapControl().getContent();
		if(f1 == null)
			return false;
		com.nokia.phone.sdk.prototype.b.a.Rectangle lineFocusRect = new com.nokia.phone.sdk.prototype.b.a.Rectangle(f1.getRect());
		for(Object obj = precedingLabel; obj != null; obj = ((CMIDLabelItem) (obj)).precedingLabel)
			lineFocusRect.include(((CMIDLabelItem) (obj)).CapControl().getRect());

		com.nokia.phone.sdk.prototype.b.a.Rectangle viewRect = new com.nokia.phone.sdk.prototype.b.a.Rectangle(iForm.formControl.getViewRect());
		viewRect.intersect(lineFocusRect);
		return viewRect.equals(lineFocusRect) || viewRect.size().height > iForm.getHeight() / 2;
	}

	/**
	 * Does something only when selectability has flipped compared with the snapshot passed in. The
	 * base SelectabilityChangedL returns false, so no refresh is requested.
	 */
	boolean CheckSelectabilityL(boolean isCurrentlySelectable)
	{
		boolean flag = IsSelectable();
		if(!isCurrentlySelectable && flag || isCurrentlySelectable && !flag)
			return SelectabilityChangedL(flag);
		else
			return false;
	}

	boolean SelectabilityChangedL(boolean isToBeSelectable)
	{
		SetFocusing(isToBeSelectable);
		if(iForm != null)
			iForm.handleItemSelectabilityChange(this);
		return false;
	}

	private void ComputeMinimumSize()
	{
		minimumSize = control.getMinimumSize();
	}

	private void ComputePreferredSizeL()
	{
		preferredSize = control.getPreferredSize();
	}

	/**
	 * When dimension is 1, the width is derived from the height and the height may be adjusted
	 * through the array; otherwise the height is derived from the width. The base versions return
	 * the content preferred size.
	 */
	void ComputeDimensionL(int dimension, Size size)
	{
		if(dimension == ONE_VALUE)
		{
			int iAr[] = {
					size.height
			};
			size.width = ComputeWidthFormHeightL(iAr);
			size.height = iAr[ZERO_VALUE];
		} else
		{
			size.height = ComputeHeightFromWidthL(size.width);
		}
	}

	abstract void ComputeContentMinimumSize();

	abstract void ComputeContentPreferredSizeL();

	int ComputeWidthFormHeightL(int heightAr[])
	{
		return contentPreferredSize.width;
	}

	int ComputeHeightFromWidthL(int width)
	{
		return contentPreferredSize.height;
	}

	boolean ReadFlag(int mask)
	{
		return (flags & mask) > ZERO_VALUE;
	}

	void SetFlag(int mask)
	{
		flags |= mask;
	}

	/**
	 * XOR with all ones inverts the mask, so only the mask bits are cleared.
	 */
	void ClearFlag(int mask)
	{
		flags = flags & (0xffffffff ^ mask);
	}

	void AssignFlag(int mask, boolean value)
	{
		if(value)
			SetFlag(mask);
		else
			ClearFlag(mask);
	}

	/**
	 * On a form, the form's layout pass brings the size fields up to date. Off a form, the sizes
	 * are computed directly.
	 */
	Size PreferredSizeForJava()
	{
		if(iForm != null)
			iForm.ensureLayoutUpToDate();
		else
			ComputeMinAndPrefSizesL();
		return preferredSize;
	}

	Size MinimumSizeForJava()
	{
		if(iForm != null)
			iForm.ensureLayoutUpToDate();
		else
			ComputeMinAndPrefSizesL();
		return minimumSize;
	}

	/**
	 * The ItemAccessor must exist before the CapControl, because the control is built around it. A
	 * requested size of (-1, -1) leaves the item unlocked.
	 */
	Item(String s)
	{
		layout = ZERO_VALUE;
		commands = new Vector();
		synchronized(Display.LCDUILock)
		{
			label = s;
			labelText = s != null ? s : "";
			requestedPreferredSize = new Size(ZERO_VALUE - ONE_VALUE, ZERO_VALUE - ONE_VALUE);
			contentMinimumSize = new Size();
			contentPreferredSize = new Size();
			minimumSize = new Size();
			preferredSize = new Size();
			itemAccessor = new ItemAccessor(this, this);
			control = new CapControl(itemAccessor);
			SetFlag(MASK_16);
		}
	}

	/**
	 * Selectability is recorded before the insertion so that CheckSelectabilityL can detect a
	 * change.
	 */
	void addCommandImpl(Command cmd, int index)
	{
		boolean flag = IsSelectable();
		commands.insertElementAt(cmd, index);
		boolean flag1 = CheckSelectabilityL(flag);
		if(iForm != null && iForm.isShown() && CapControl().hasFocus())
			iForm.updateCommandSet();
		else
		if(alert != null && alert.isShown())
			alert.updateCommandSet();
		if(flag1)
			RefreshL();
	}

	void removeCommandImpl(int index)
	{
		boolean flag = IsSelectable();
		commands.removeElementAt(index);
		boolean flag1 = CheckSelectabilityL(flag);
		if(iForm != null && iForm.isShown() && CapControl().hasFocus())
			iForm.updateCommandSet();
		else
		if(alert != null && alert.isShown())
			alert.updateCommandSet();
		if(flag1)
			RefreshL();
	}

	void setDefaultCommandImpl(Command command, int i)
	{
	}

	final void checkLayout(int i)
	{
		// Every bit of a valid layout must be one of the defined layout bits.
		int MASK1 = LAYOUT_TOP | LAYOUT_VEXPAND | LAYOUT_EXPAND | LAYOUT_VSHRINK | LAYOUT_CENTER | LAYOUT_RIGHT | LAYOUT_BOTTOM | LAYOUT_VCENTER | LAYOUT_NEWLINE_BEFORE | LAYOUT_NEWLINE_AFTER | LAYOUT_SHRINK | LAYOUT_2;
		// For a non-negative value, an OR no larger than the mask means no bit lies outside it.
		// LAYOUT_LEFT (1) passes because LAYOUT_CENTER (3) covers its bit. 0x8000 is rejected, and
		// so is any negative value.
		if((i | MASK1) <= MASK1 && i >= ZERO_VALUE)
		{
		} else
		{
			throw new IllegalArgumentException();
		}
	}

	/**
	 * A null form is ignored. Attaching to a form while already owned by a form or an alert
	 * throws.
	 */
	void SetParent(Form f)
	{
		if(f != null)
		{
			if(alert != null || iForm != null)
				throw new IllegalStateException();
			iForm = f;
		}
	}

	/**
	 * A null alert clears the link; a non-null alert is accepted only when the item has no owner.
	 */
	final void SetParent(Alert aax)
	{
		if(aax != null && (alert != null || iForm != null))
			throw new IllegalArgumentException();
		alert = aax;
	}

	private void checkAlert()
	{
		if(alert != null)
			throw new IllegalStateException();
		else
			return;
	}

	final void refreshForm()
	{
		if(iForm != null)
			iForm.refreshItem(iForm.indexOf(this));
	}

	final void updateForm()
	{
		if(iForm != null)
			iForm.update(this);
	}

	Screen getOwner()
	{
		if(iForm != null)
			return iForm;
		if(alert != null)
			return alert;
		return null;
	}

	void commitPendingInteraction()
	{
	}

	Command[] getInternalCommands()
	{
		return null;
	}

	void launchInternalCommand(Command command)
	{
	}

	Command[] getCommands()
	{
		Command cmds[] = new Command[commands.size()];
		commands.copyInto(cmds);
		return cmds;
	}

	int getCommandCount()
	{
		return commands.size();
	}

	ItemCommandListener getItemCommandListener()
	{
		return itemCommandListener;
	}

	/**
	 * PLAIN and HYPERLINK choose one of two border styles, and any other value draws nothing.
	 * Coordinates become absolute by adding the graphics origin and translation.
	 */
	void drawBorders(Graphics g, int x, int y, int w, int h, int bT)
	{
		if(bT== PLAIN)
			Border.drawItemBorder1(g.getImpl(), x + g.getX() + g.getTranslateX(), y + g.getY() + g.getTranslateY(), w, h);
		else
		if(bT== HYPERLINK)
			Border.drawItemBorder2(g.getImpl(), x + g.getX() + g.getTranslateX(), y + g.getY() + g.getTranslateY(), w, h);
	}

	void drawFocusBorders(Graphics g, int x, int y, int w, int h)
	{
		Border.drawFocusBorder1(g.getImpl(), x + g.getX() + g.getTranslateX(), y + g.getY() + g.getTranslateY(), w, h);
	}

	void printBounds()
	{
		System.out.println(unmask(""));
		System.out.println(unmask("") + this);
		System.out.println(unmask("") + bounds[ZERO_VALUE] + unmask("")+ bounds[ONE_VALUE] + unmask("") + bounds[2] + unmask("") + bounds[3] + "");
		System.out.println(unmask(""));
	}

	/**
	 * Saves the clip, then clips and translates to the content control's position relative to the
	 * graphics origin, paints, and restores both. With no content control the clip is zero-sized.
	 */
	void handleDraw(GDIGraphics gfxGraphics, com.nokia.phone.sdk.prototype.b.a.Rectangle gfxrect)
	{
		Graphics g = (Graphics)gfxGraphics.getWrapper();
		gfxrect.width();
		gfxrect.height();
		Control f1 = CapControl().getContent();
		int clipArea[] = {
				g.getClipX(), g.getClipY(), g.getClipWidth(), g.getClipHeight()
		};
		int xOffset = ZERO_VALUE;
		int yOffset = ZERO_VALUE;
		int width = ZERO_VALUE;
		int height = ZERO_VALUE;
		if(f1 != null)
		{
			xOffset = f1.getPosition().x - g.getX();
			yOffset = f1.getPosition().y - g.getY();
			width = f1.getSize().width;
			height = f1.getSize().height;
		}
		g.clipRect(xOffset, yOffset, width, height);
		g.translate(xOffset, yOffset);
		callPaint(g, width, height);
		g.translate(-xOffset, -yOffset);
		g.setClip(clipArea[ZERO_VALUE], clipArea[ONE_VALUE], clipArea[2], clipArea[3]);
	}

	/**
	 * Actions 1 to 4 are release, press, repeat and typed, each returning -1; any other action
	 * returns -2. A press with key code -1, -2, -3 or -4 is not delivered as a key press. Instead
	 * it becomes a focus change using the game action mapped by Device.
	 */
	int handleKeyEvent(com.nokia.phone.sdk.prototype.b.c.KeyEvent gfxKeyEvent, int action)
	{
		switch(action)
		{
		case 1:
			callKeyReleased(gfxKeyEvent.keyCode);
			return -1;

		case 2:
			if(gfxKeyEvent.keyCode != -1 && gfxKeyEvent.keyCode != -2 && gfxKeyEvent.keyCode != -3 && gfxKeyEvent.keyCode != -4)
			{
				callKeyPressed(gfxKeyEvent.keyCode);
				return -1;
			}
			com.nokia.phone.sdk.prototype.b.a.Rectangle boundsOldFocusRect = new com.nokia.phone.sdk.prototype.b.a.Rectangle(CapControl().getContent().getRect());
			com.nokia.phone.sdk.prototype.b.a.Rectangle formFocusRect = new com.nokia.phone.sdk.prototype.b.a.Rectangle(boundsOldFocusRect);
			formFocusRect.intersect(iForm.formControl.getViewRect());
			formFocusRect.translate(-boundsOldFocusRect.topLeft.x, -boundsOldFocusRect.topLeft.y);
			handleFocusChange(true, Device.getGameAction(gfxKeyEvent.keyCode), formFocusRect.topLeft.x, formFocusRect.topLeft.y, formFocusRect.width(), formFocusRect.height());
			return -1;

		case 3:
			callKeyRepeated(gfxKeyEvent.character);
			return -1;

		case 4:
			callKeyTyped(gfxKeyEvent.character);
			return -1;

		default:
			return -2;
		}
	}

	/**
	 * Converts the position to content-local coordinates. Types 0, 1 and 3 map to press, release
	 * and drag; other types are ignored.
	 */
	void handlePointerEvent(com.nokia.phone.sdk.prototype.b.c.PointerEvent gfxPointerEvent)
	{
		Control f1 = CapControl().getContent();
		int X = gfxPointerEvent.position.x - f1.getPosition().x;
		int Y = gfxPointerEvent.position.y - f1.getPosition().y;
		if(gfxPointerEvent.type == 0)
			callPointerPressed(X, Y);
		else
		if(gfxPointerEvent.type == 1)
			callPointerReleased(X, Y);
		else
		if(gfxPointerEvent.type == 3)
			callPointerDragged(X, Y);
	}

	void handleTrigger()
	{
	}

	void handleProcessCommand(int i)
	{
	}

	void handleDrawNow()
	{
		repaint();
	}

	void handleSizeChanged(int newW, int newH)
	{
		callSizeChanged(newW, newH);
	}

	/**
	 * callTraverse runs under the lock and may change clipArea in place. The adjusted area is used
	 * only when it returns true, turned into a rectangle from its x, y, width and height. With the
	 * base callTraverse returning false, SetFocusAndScroll is told that focus was not gained, so
	 * the form traverses with the game action.
	 */
	void handleFocusChange(boolean gainsFocus, int game, int x, int y, int w, int h)
	{
		if(gainsFocus)
		{
			int newClipArea[] = null;
			int width = iForm.getWidth();
			int height = iForm.getHeight();
			int clipArea[] = {
					x, y, w, h
			};
			boolean mustActuallyGainFocus = false;
			synchronized(Display.LCDUILock)
			{
				mustActuallyGainFocus = callTraverse(game, width, height, clipArea);
				if(mustActuallyGainFocus)
					newClipArea = clipArea;
			}
			firstTimeEntered(mustActuallyGainFocus);
			if(newClipArea == null)
			{
				com.nokia.phone.sdk.prototype.b.a.Rectangle f1 = null;
				SetFocusAndScroll(mustActuallyGainFocus, f1, game);
			} else
			{
				com.nokia.phone.sdk.prototype.b.a.Rectangle f2 = new com.nokia.phone.sdk.prototype.b.a.Rectangle();
				f2.topLeft.x = newClipArea[ZERO_VALUE];
				f2.topLeft.y = newClipArea[ONE_VALUE];
				f2.bottomRight.x = newClipArea[ZERO_VALUE] + newClipArea[2];
				f2.bottomRight.y = newClipArea[ONE_VALUE] + newClipArea[3];
				SetFocusAndScroll(mustActuallyGainFocus, f2, game);
			}
		} else
		{
			synchronized(Display.LCDUILock)
			{
				callTraverseOut();
			}
		}
	}

	/**
	 * setColor(-1) keeps the low 24 bits, 0xFFFFFF, so the base item fills its area with white.
	 */
	void callPaint(Graphics g, int width, int height)
	{
		g.setColor(-1);
		g.fillRect(ZERO_VALUE, ZERO_VALUE, width, height);
	}

	void invalidate()
	{
		synchronized(Display.LCDUILock)
		{
			if(iForm != null)
				iForm.invalidate(this);
			else
			if(alert != null)
				alert.invalidate(this);
		}
	}

	void callSizeChanged(int w, int h)
	{
	}

	boolean callTraverse(int dir, int viewportWidth, int viewportHeight, int visRect_inout[])
	{
		return false;
	}

	void callTraverseOut()
	{
	}

	void callKeyPressed(int keyCode)
	{
	}

	void callKeyTyped(char ch)
	{
	}

	void callKeyReleased(int keyCode)
	{
	}

	void callKeyRepeated(int i)
	{
	}

	void callPointerPressed(int x, int y)
	{
	}

	void callPointerReleased(int x, int y)
	{
	}

	void callPointerDragged(int x, int y)
	{
	}

	void callShowNotify()
	{
	}

	void callHideNotify()
	{
	}

	void repaint()
	{
		if(iForm != null)
			iForm.callRepaint();
		else
		if(alert != null)
			alert.callRepaint();
	}

	/**
	 * On a form, item-local coordinates become screen-relative by adding the content position,
	 * minus the screen graphics origin, plus the scroll offset for y. On an alert the whole
	 * content rectangle is repainted, and the arguments are ignored.
	 */
	void repaint(int x, int y, int width, int height)
	{
		Control f1 = CapControl().getContent();
		com.nokia.phone.sdk.prototype.b.a.Point lineOrigin = f1.getPosition();
		Size lineSize = f1.getSize();
		if(iForm != null)
		{
			int adjustedY = y + (lineOrigin.y - Display.screenGraphics.getY() + iForm.scrollOffset);
			int adjustedX = x + (lineOrigin.x - Display.screenGraphics.getX());
			iForm.callRepaint(adjustedX, adjustedY, width, height, this);
		} else
		if(alert != null)
			alert.callRepaint(lineOrigin.x, lineOrigin.y, lineSize.width, lineSize.height, this);
	}

	void updateInternaBounds()
	{
	}

	/**
	 * Static accessors that let CMIDLabelItem and ItemAccessor read these private fields.
	 */
	static String labelTextOf(Item item)
	{
		return item.labelText;
	}

	static Vector commandsOf(Item item)
	{
		return item.commands;
	}

	// Decodes an obfuscated string constant with a repeating five-value XOR key.
	private static String unmask(String s)
	{
		char cAr[] = s.toCharArray();
		int length = cAr.length;
		int i = 0;
		do
		{
			int key;
			switch(i % 5)
			{
			case 0:
				key = 58;
				break;

			case 1:
				key = 96;
				break;

			case 2:
				key = 9;
				break;

			case 3:
				key = 8;
				break;

			default:
				key = 125;
				break;
			}
			cAr[i] = (char)(cAr[i] ^ key);
			i++;
		} while(i < length);

		return new String(cAr);
	}
}
