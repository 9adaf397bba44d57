package javax.microedition.lcdui;

import com.nokia.phone.sdk.concept.ui.Device;
import com.nokia.phone.sdk.concept.ui.gdi.GDIGraphics;
import com.nokia.phone.sdk.concept.ui.widgets.Border;
import com.nokia.phone.sdk.prototype.a.b.d;
import com.nokia.phone.sdk.prototype.a.b.e;
import com.nokia.phone.sdk.prototype.a.b.f;
import com.nokia.phone.sdk.prototype.a.b.g;
import com.nokia.phone.sdk.prototype.b.a.c;
import com.nokia.phone.sdk.prototype.b.e.a;
import com.nokia.phone.sdk.prototype.b.e.b;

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
	static final int ROW_BREAK_FLAG = 0x40000000;
	static final int SIGN_FLAG = 0x80000000;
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
	private e control;
	private int flags;
	private int defaultFormWidth = 400;
	private String labelText;
	private Vector commands;
	Form iForm;
	CMIDLabelItem precedingLabel;
	int layout;
	c requestedPreferredSize;
	c contentMinimumSize;
	c contentPreferredSize;
	int labelPreferredWidth = 0;
	c minimumSize;
	c preferredSize;
	boolean labelNeedsMoreSpace;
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
		return MinimumSizeForJava().d;
	}

	public int getMinimumWidth()
	{
		return MinimumSizeForJava().c;
	}

	public int getPreferredHeight()
	{
		return PreferredSizeForJava().d;
	}

	public int getPreferredWidth()
	{
		return PreferredSizeForJava().c;
	}

	public void notifyStateChanged()
	{
		if(iForm == null)
			throw new IllegalStateException();
		iForm.itemStateChanged(this);
	}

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

	public void setPreferredSize(int i, int j)
	{
		checkAlert();
		if(i < ZERO_VALUE - ONE_VALUE || j < ZERO_VALUE - ONE_VALUE)
			throw new IllegalArgumentException();
		synchronized(Display.LCDUILock)
		{
			requestedPreferredSize.c = i;
			requestedPreferredSize.d = j;
			if(iForm != null)
			{
				preferredSize.c = Math.max(requestedPreferredSize.c, minimumSize.c);
				preferredSize.d = Math.max(requestedPreferredSize.d, minimumSize.d);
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

	e CapControl()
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

	CMIDLabelItem TryAndSplitLabelL(int i)
	{
		String s = control.J();
		if(s == null || s.length() == 0 || !IsUnlocked())
			return null;
		int iAr[] = {
				ZERO_VALUE
		};
		int j = g.a(s, i, FormWidth(), iAr);
		if(j == ZERO_VALUE - ONE_VALUE)
			return null;
		CMIDLabelItem cmidlabelitem = new CMIDLabelItem(this, s.substring(ZERO_VALUE, j), this);
		cmidlabelitem.SetForm(iForm);
		cmidlabelitem.CapControl().c(IsSelectable());
		if(j != s.length() && d.e(s.charAt(j)))
			j++;
		String s1 = s.substring(j);
		control.a(s1, false);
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

	Item GetWidestLabelItem()
	{
		Item item = null;
		Item item2 = FirstItem();
		item = item2;
		e e2 = item.CapControl();
		int i = e2.j().c;
		for(Item item1 = item.NextItem(); item1 != null && item1.HasLabel(); item1 = item1.NextItem())
		{
			e e1 = item1.CapControl();
			if(e1.J() != null && e1.J().length() != 0 && e1.j().c > i)
			{
				i = e1.j().c;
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

	void ComputeMinAndPrefSizesL()
	{
		contentMinimumSize = new c();
		contentPreferredSize = new c();
		labelPreferredWidth = ZERO_VALUE;
		minimumSize = new c();
		preferredSize = new c();
		labelNeedsMoreSpace = false;
		ComputeContentMinimumSize();
		ComputeContentPreferredSizeL();
		ComputeMinimumSize();
		ComputePreferredSizeL();
	}

	boolean MatchesAlignment(int i)
	{
		int j = effectiveLayout & 3;
		return j == ZERO_VALUE || i == j;
	}

	boolean MustBeAloneOnRow()
	{
		return false;
	}

	boolean LabelStartsWithRowBreak()
	{
		if(labelText != null && labelText.length() != 0)
			return d.a(labelText.charAt(ZERO_VALUE));
		else
			return false;
	}

	boolean LabelEndsWithRowBreak()
	{
		if(labelText != null && labelText.length() != 0)
			return d.a(labelText.charAt(labelText.length() - ONE_VALUE));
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

	boolean NeedsLabelSplitting()
	{
		return IsUnlocked() && (labelNeedsMoreSpace || control.K());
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
		return requestedPreferredSize.c == ZERO_VALUE - ONE_VALUE && requestedPreferredSize.d == ZERO_VALUE - ONE_VALUE;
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
			control.a(stringbuffer.toString(), false);
		}
	}

	void DoPrepareForRowAdditionL(int iAr[], int iAr1[], char cAr[])
	{
		if(!IsUnlocked() && LabelStartsWithRowBreak())
		{
			effectiveLayout |= ROW_BREAK_FLAG;
			iAr[ZERO_VALUE]++;
		}
	}

	void ResetL()
	{
		effectiveLayout = layout;
		control.a(getLabel(), false);
		precedingLabel = null;
	}

	final Form Form()
	{
		return iForm;
	}

	void SetForm(Form form)
	{
		iForm = form;
		if(iForm != null)
		{
			control.a((b) iForm.formControl);
			control.a();
			control.a(true);
		} else
		{
			control.a((b) null);
			control.a(false);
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
		if(CapControl().G() instanceof f)
			PostFocusAndTraversalEvent(true, ZERO_VALUE);
	}

	void HandleFormDeactivated()
	{
	}

	private void PostFocusAndTraversalEvent(boolean gainsFocus, int game)
	{
		com.nokia.phone.sdk.prototype.b.a.b boundsOldFocusRect = new com.nokia.phone.sdk.prototype.b.a.b(CapControl().G().l());
		com.nokia.phone.sdk.prototype.b.a.b formFocusRect = new com.nokia.phone.sdk.prototype.b.a.b(boundsOldFocusRect);
		formFocusRect.d(iForm.formControl.getViewRect());
		formFocusRect.a(-boundsOldFocusRect.a_2.a, -boundsOldFocusRect.a_2.b);
		handleFocusChange(gainsFocus, game, formFocusRect.a_2.a, formFocusRect.a_2.b, formFocusRect.a(), formFocusRect.b());
	}

	private void SetFocusAndScroll(boolean gainsFocus, com.nokia.phone.sdk.prototype.b.a.b formFocusRect, int keyCode)
	{
		try
		{
			SetFocusAndScrollL(gainsFocus, formFocusRect, keyCode);
		}
		catch(Exception exception)
		{
		}
	}

	private void SetFocusAndScrollL(boolean gainsFocus, com.nokia.phone.sdk.prototype.b.a.b formFocusRect, int keyCode)
	{
		if(iForm != null && ReadFlag(MASK_16))
		{
			if(gainsFocus)
			{
				if(formFocusRect != null)
				{
					com.nokia.phone.sdk.prototype.b.a.b focusRect = formFocusRect;
					focusRect.a(CapControl().G().k().a, CapControl().G().k().b);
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

	void SetFocus(boolean hasFocus, int keyCode, boolean forwardTraversalDirection)
	{
		if(precedingLabel != null)
			precedingLabel.SetFocus(hasFocus, keyCode, forwardTraversalDirection);
		control.a(hasFocus, forwardTraversalDirection);
		if(iForm != null || alert != null)
			synchronized(Display.LCDUILock)
			{
				if(iForm != null && iForm.isShown() && CapControl().g())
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
		com.nokia.phone.sdk.prototype.a.b.c.a(control, hasFocus);
	}

	boolean IsVisibleEnoughForFocus(int keyCode)
	{
		a f1 = CapControl().G();
		if(f1 == null)
			return false;
		com.nokia.phone.sdk.prototype.b.a.b lineFocusRect = new com.nokia.phone.sdk.prototype.b.a.b(f1.l());
		for(Object obj = precedingLabel; obj != null; obj = ((CMIDLabelItem) (obj)).precedingLabel)
			lineFocusRect.b(((CMIDLabelItem) (obj)).CapControl().l());

		com.nokia.phone.sdk.prototype.b.a.b viewRect = new com.nokia.phone.sdk.prototype.b.a.b(iForm.formControl.getViewRect());
		viewRect.d(lineFocusRect);
		return viewRect.equals(lineFocusRect) || viewRect.c().d > iForm.getHeight() / 2;
	}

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
		minimumSize = control.d();
	}

	private void ComputePreferredSizeL()
	{
		preferredSize = control.L();
	}

	void ComputeDimensionL(int dimension, c size)
	{
		if(dimension == ONE_VALUE)
		{
			int iAr[] = {
					size.d
			};
			size.c = ComputeWidthFormHeightL(iAr);
			size.d = iAr[ZERO_VALUE];
		} else
		{
			size.d = ComputeHeightFromWidthL(size.c);
		}
	}

	abstract void ComputeContentMinimumSize();

	abstract void ComputeContentPreferredSizeL();

	int ComputeWidthFormHeightL(int heightAr[])
	{
		return contentPreferredSize.c;
	}

	int ComputeHeightFromWidthL(int width)
	{
		return contentPreferredSize.d;
	}

	boolean ReadFlag(int mask)
	{
		return (flags & mask) > ZERO_VALUE;
	}

	void SetFlag(int mask)
	{
		flags |= mask;
	}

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

	c PreferredSizeForJava()
	{
		if(iForm != null)
			iForm.ensureLayoutUpToDate();
		else
			ComputeMinAndPrefSizesL();
		return preferredSize;
	}

	c MinimumSizeForJava()
	{
		if(iForm != null)
			iForm.ensureLayoutUpToDate();
		else
			ComputeMinAndPrefSizesL();
		return minimumSize;
	}

	Item(String s)
	{
		layout = ZERO_VALUE;
		commands = new Vector();
		synchronized(Display.LCDUILock)
		{
			label = s;
			labelText = s != null ? s : "";
			requestedPreferredSize = new c(ZERO_VALUE - ONE_VALUE, ZERO_VALUE - ONE_VALUE);
			contentMinimumSize = new c();
			contentPreferredSize = new c();
			minimumSize = new c();
			preferredSize = new c();
			itemAccessor = new ItemAccessor(this, this);
			control = new e(itemAccessor);
			SetFlag(MASK_16);
		}
	}

	void addCommandImpl(Command cmd, int index)
	{
		boolean flag = IsSelectable();
		commands.insertElementAt(cmd, index);
		boolean flag1 = CheckSelectabilityL(flag);
		if(iForm != null && iForm.isShown() && CapControl().g())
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
		if(iForm != null && iForm.isShown() && CapControl().g())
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
		if((i | MASK1) <= MASK1 && i >= ZERO_VALUE)
		{
		} else
		{
			throw new IllegalArgumentException();
		}
	}

	void SetParent(Form f)
	{
		if(f != null)
		{
			if(alert != null || iForm != null)
				throw new IllegalStateException();
			iForm = f;
		}
	}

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

	void handleDraw(GDIGraphics gfxGraphics, com.nokia.phone.sdk.prototype.b.a.b gfxrect)
	{
		Graphics g = (Graphics)gfxGraphics.getWrapper();
		gfxrect.a();
		gfxrect.b();
		a f1 = CapControl().G();
		int clipArea[] = {
				g.getClipX(), g.getClipY(), g.getClipWidth(), g.getClipHeight()
		};
		int xOffset = ZERO_VALUE;
		int yOffset = ZERO_VALUE;
		int width = ZERO_VALUE;
		int height = ZERO_VALUE;
		if(f1 != null)
		{
			xOffset = f1.k().a - g.getX();
			yOffset = f1.k().b - g.getY();
			width = f1.j().c;
			height = f1.j().d;
		}
		g.clipRect(xOffset, yOffset, width, height);
		g.translate(xOffset, yOffset);
		callPaint(g, width, height);
		g.translate(-xOffset, -yOffset);
		g.setClip(clipArea[ZERO_VALUE], clipArea[ONE_VALUE], clipArea[2], clipArea[3]);
	}

	int handleKeyEvent(com.nokia.phone.sdk.prototype.b.c.a gfxKeyEvent, int action)
	{
		switch(action)
		{
		case 1:
			callKeyReleased(gfxKeyEvent.h);
			return -1;

		case 2:
			if(gfxKeyEvent.h != -1 && gfxKeyEvent.h != -2 && gfxKeyEvent.h != -3 && gfxKeyEvent.h != -4)
			{
				callKeyPressed(gfxKeyEvent.h);
				return -1;
			}
			com.nokia.phone.sdk.prototype.b.a.b boundsOldFocusRect = new com.nokia.phone.sdk.prototype.b.a.b(CapControl().G().l());
			com.nokia.phone.sdk.prototype.b.a.b formFocusRect = new com.nokia.phone.sdk.prototype.b.a.b(boundsOldFocusRect);
			formFocusRect.d(iForm.formControl.getViewRect());
			formFocusRect.a(-boundsOldFocusRect.a_2.a, -boundsOldFocusRect.a_2.b);
			handleFocusChange(true, Device.getGameAction(gfxKeyEvent.h), formFocusRect.a_2.a, formFocusRect.a_2.b, formFocusRect.a(), formFocusRect.b());
			return -1;

		case 3:
			callKeyRepeated(gfxKeyEvent.i);
			return -1;

		case 4:
			callKeyTyped(gfxKeyEvent.i);
			return -1;

		default:
			return -2;
		}
	}

	void handlePointerEvent(com.nokia.phone.sdk.prototype.b.c.b gfxPointerEvent)
	{
		a f1 = CapControl().G();
		int X = gfxPointerEvent.f.a - f1.k().a;
		int Y = gfxPointerEvent.f.b - f1.k().b;
		if(gfxPointerEvent.e == 0)
			callPointerPressed(X, Y);
		else
		if(gfxPointerEvent.e == 1)
			callPointerReleased(X, Y);
		else
		if(gfxPointerEvent.e == 3)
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
				com.nokia.phone.sdk.prototype.b.a.b f1 = null;
				SetFocusAndScroll(mustActuallyGainFocus, f1, game);
			} else
			{
				com.nokia.phone.sdk.prototype.b.a.b f2 = new com.nokia.phone.sdk.prototype.b.a.b();
				f2.a_2.a = newClipArea[ZERO_VALUE];
				f2.a_2.b = newClipArea[ONE_VALUE];
				f2.b.a = newClipArea[ZERO_VALUE] + newClipArea[2];
				f2.b.b = newClipArea[ONE_VALUE] + newClipArea[3];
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

	void repaint(int x, int y, int width, int height)
	{
		a f1 = CapControl().G();
		com.nokia.phone.sdk.prototype.b.a.a lineOrigin = f1.k();
		c lineSize = f1.j();
		if(iForm != null)
		{
			int adjustedY = y + (lineOrigin.b - Display.screenGraphics.getY() + iForm.scrollOffset);
			int adjustedX = x + (lineOrigin.a - Display.screenGraphics.getX());
			iForm.callRepaint(adjustedX, adjustedY, width, height, this);
		} else
		if(alert != null)
			alert.callRepaint(lineOrigin.a, lineOrigin.b, lineSize.c, lineSize.d, this);
	}

	void updateInternaBounds()
	{
	}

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
