/*
 * Implements an LCDUI choice item in four forms: EXCLUSIVE with radio images, MULTIPLE with check
 * boxes, IMPLICIT without indicators, and POPUP as a single closed row that opens a
 * ChoiceGroup$Popup list. Public Choice methods change a Vector of ChoiceGroup$ChoiceElement under
 * Display.LCDUILock, keep focusedIndex and imageCount in step, and clear layoutValid. doLayout
 * then rebuilds one ChoiceGroup$Line per element with a TextBreaker and derives contentWidth and
 * contentHeight, which the size callbacks report. callPaint draws those Lines and the scrollbar
 * from scrollOffset and viewOffset, and records the arrow rectangles that the pointer handlers
 * later hit-test. Key, traverse, pointer and internal-command handlers move focus, toggle
 * selection, notify an owning Form and ask the Display to refresh the commands built by
 * getInternalCommands.
 */
package javax.microedition.lcdui;

import com.nokia.phone.sdk.concept.ui.Device;
import com.nokia.phone.sdk.concept.ui.DisplayManager;
import com.nokia.phone.sdk.concept.ui.DisplayManagerBin;
import com.nokia.phone.sdk.concept.ui.PaneManager;
import com.nokia.phone.sdk.concept.ui.UIConstants;
import com.nokia.phone.sdk.concept.ui.gdi.GDIImage;
import com.nokia.phone.sdk.concept.ui.gdi.TextBreaker;
import com.nokia.phone.sdk.concept.ui.widgets.ScrollbarImpl;
import com.nokia.phone.sdk.prototype.a.b.TextControl;
import com.nokia.phone.sdk.prototype.b.a.Rectangle;
import com.nokia.phone.sdk.prototype.b.a.Size;
import com.nokia.phone.sdk.prototype.b.e.Control;

import java.util.Vector;

/**
 * Keeps focusedIndex in the range -1 to size() - 1, with -1 meaning no element has focus. Insert,
 * delete and deleteAll shift or reset it so that it goes on pointing at the same element wherever
 * that element remains.
 */
public class ChoiceGroup extends Item
    implements Choice
{


    /** Default font. */
    private Font defaultFont = Font.getFont(0, 0, 16);

    /** Indicator width and height. */
    int[] indicatorSize = {33, 25};

    /** Row height. */
    private static final int ROW_HEIGHT = 27;

    /** Top space above indicator. */
    private static final int INDICATOR_TOP = 33;

    /** Image max size. */
    int[] maxImageSize = {256, 160};

    /** Arrow bounds. */
    private int[] arrowBounds = new int[4];

    /** Maximum lines per item. */
    int maxLinesPerItem = 8;

    /** Each padding between element. */
    private static final int PADDING = 6;

    private static final int[] defaultImageSize = {25, 25};

    /**
    * Content area bounds with scrolling.
    */
    private int[] viewBounds = new int[4];

    /** Is the list scrollable. */
    private boolean scrollable;

    /**
     * Not assigned within this class. When true, a non-popup group reports the display width as
     * its preferred width and draws focus borders across the owner's viewport width. An IMPLICIT
     * selection also moves focus with it.
     */
    boolean fullScreen;

    /** Owner list. */
    List list;

    /** The choice elements. */
    private Vector elements = new Vector();
    /** Contain all the lines to display. */
    private Vector lines = new Vector();
    /** ChoiceGroup type
     * Possible values are EXCLUSIVE, MULTIPLE, IMPLICIT or POPUP.
     */
    private int type;
    /** Fitting policy of text. */
    private int fitPolicy;
    /** The selected(focused) index. */
    private int focusedIndex = -1;

    /** Number of elements with images */
    private int imageCount = 0;

    /** Minimum content width. */
    private static final int MIN_WIDTH = 122;

    /** Default line height. */
    private static final int DEFAULT_ROW_HEIGHT = 27;

    /** Scrollbar width. */
    private static final int SCROLLBAR_WIDTH = 10;

    private boolean modified;

    /**
     * Obtained once per instance from DisplayManagerBin in the constructor.
     */
    private DisplayManager displayManager;

    /** Default width. */
    private int defaultWidth = MIN_WIDTH;

    private int[] lastSize = new int[2];

    /** Check if layout is valid. */
    private boolean layoutValid = false;

    /** Determines if focus has changed */
    private boolean focusChanged = false;

    /** Content width. */
    private int contentWidth;
    /** Content height. */
    private int contentHeight;

    /** Available width. */
    private int availableWidth = 640;

    /** Scrolling offset. */
    private int scrollOffset = 0;

    /**
     * Upper scroll arrow bounds (absolute, relative to screen).
     */
    private int[] upArrowBounds = new int[4];

    /**
    *Lower scroll arrow bounds (absolute, relative to screen).
    */
    private int[] downArrowBounds = new int[4];

    /** Text viewing offset (from top-left corner). */
    private int viewOffset = 0;

    /** Is the focused element overflowing to above. */
    private boolean overflowAbove;

    /** Is the focused element overflowing to below. */
    private boolean overflowBelow;

    /**
     * Set by checkNull when an appended, inserted or set image is wider or taller than 18 pixels;
     * nothing in this class clears it again.
     */
    boolean hasLargeImage = false;

    private String[] labels;

    /**
     * Drop-down list used by the POPUP type. The key, pointer and internal-command handlers
     * position, open and close it, and callHideNotify closes it.
     */
    ChoiceGroup$Popup popup = new ChoiceGroup$Popup(this);

    /**
     * Press, drag and armed-line state shared by callPointerPressed, callPointerDragged and
     * callPointerReleased.
     */
    private ChoiceGroup$PointerState pointerState = new ChoiceGroup$PointerState(this);

    /**
     * Wrapped lines of the selected element's text for the closed POPUP row; paintPopupStyle
     * rebuilds them whenever that text is too wide for the row.
     */
    private String[] popupLines;

    /**
     * Which entry of popupLines the closed POPUP row shows. callTraverse steps it up and down, and
     * paintPopupStyle clamps it to the lines that exist.
     */
    private int popupLineIndex = 0;

    /**
     * Toggle command returned for MULTIPLE groups; getInternalCommands overwrites its shortLabel
     * each time it is asked.
     */
    private Command checkBoxCommand = new Command(decodeString(""),
            Command.OK, 0);

    /**
     * Toggle command returned for EXCLUSIVE groups.
     */
    private Command radioCommand = new Command(decodeString(""),
            Command.OK, 0);

    /**
     * Offered while a POPUP group's list is closed; in that state launchInternalCommand opens the
     * list for any command it receives.
     */
    private Command openPopupCommand = new Command(decodeString(""),
            Command.OK, 0);

    /**
     * While the popup is open, launchInternalCommand commits the highlighted entry through
     * popup.select() only when it is handed this command, and then closes the list.
     */
    private Command selectCommand = new Command(decodeString(""),
            Command.OK, 0);

    /**
     * CANCEL-type partner of selectCommand; receiving it while the list is open closes the list
     * without calling popup.select().
     */
    private Command closePopupCommand = new Command(decodeString(""),
            Command.CANCEL, 0);

    /** Check box commands. */
    private Command[] checkBoxCommands;

    /** Radio button commands. */
    private Command[] radioCommands;

    /** Commands while the popup is visible. */
    private Command[] popupVisibleCommands;

    /**
     * Holds the array last handed out by getInternalCommands. The check box and radio cases reuse
     * the per-instance arrays rather than building new ones.
     */
    private Command[] internalCommands = null;

    /**
     * Width of the image column, set by doLayout: the widest element image capped at
     * maxImageSize[0], plus PADDING whenever any image exists. callPaint centres each image inside
     * this column.
     */
    int imageWidth = 0;

    /**
     * Height of the tallest element image, capped at maxImageSize[1] and recomputed by doLayout.
     */
    int imageHeight = 0;


    /**
     * The state images are created once for the class, and each passes the same 0xffff00ff value
     * that KEY_COLOR holds.
     */
    private static final GDIImage checkBoxOff = new GDIImage(decodeString(""),
            true, 0xffff00ff);

    private static final GDIImage checkBoxOffAlt = new GDIImage(decodeString(""),
            true, 0xffff00ff);

    private static final GDIImage checkBoxOn = new GDIImage(decodeString(""), true,
            0xffff00ff);

    private static final GDIImage checkBoxOnAlt = new GDIImage(decodeString(""),
            true, 0xffff00ff);

    private static final GDIImage radioOffAlt = new GDIImage(decodeString(""), true,
            0xffff00ff);

    private static final GDIImage popupArrowAlt = new GDIImage(decodeString(""), false,
            0xffff00ff);

    private static final GDIImage radioOff = new GDIImage(decodeString(""), true,
            0xffff00ff);

    private static final GDIImage radioOn = new GDIImage(decodeString(""), true,
            0xffff00ff);

    private static final GDIImage radioOnAlt = new GDIImage(decodeString(""), true, 0xffff00ff);

    /**
     * popupArrow's width sets the space reserved to the right of the closed POPUP row in
     * callPreferredWidth and paintPopupStyle, and its size becomes arrowBounds for pointer hits.
     */
    private static final GDIImage popupArrow = new GDIImage(decodeString(""), true,
            0xffff00ff);

    private static final int KEY_COLOR = 0xffff00ff;


    /**
     * Creates a new <code>ChoiceGroup</code> object.
     *
     * @param label the item label
     * @param choiceType type of the choice group
     */
    public ChoiceGroup(final String label, final int choiceType) {
        // Delegates with an empty string array and no images, so the group starts empty. IMPLICIT
        // is rejected here, as in the next constructor.
        this(label, choiceType, new String[0], null);
    }

    /**
     * Creates a new <code>ChoiceGroup</code> object.
     *
     * @param label the item label
     * @param choiceType type of the choice group
     * @param stringElements set of string elements
     * @param imageElements set of image elements
     */
    public ChoiceGroup(final String label,
            final int choiceType,
            final String[] stringElements,
            final Image[] imageElements) {
        // Passes isImplicit as false, so the public constructors accept only EXCLUSIVE, MULTIPLE
        // and POPUP.
        this(label, choiceType, stringElements, imageElements, false);
    }


    /**
     * Shared constructor: only a caller that passes isImplicit as true can create an IMPLICIT
     * group. It validates the type, the string nulls and the array lengths before touching any
     * state, then appends the elements under the LCDUI lock.
     */
    ChoiceGroup(final String label, final int choiceType,
            final String[] stringElements,
            final Image[] imageElements, final boolean isImplicit) {
        super(label);
        // The one-entry command arrays are built per instance because getInternalCommands hands
        // them out and edits the check box command's label in place.
        this.checkBoxCommands = new Command[] {checkBoxCommand};
        this.radioCommands = new Command[] {radioCommand};
        this.popupVisibleCommands = new Command[] {
                selectCommand, closePopupCommand};
        if (displayManager == null) {
            displayManager = DisplayManagerBin.getDisplayManager();
        }

        // Example: IMPLICIT with isImplicit false satisfies every clause, so the constructor
        // throws IllegalArgumentException.
        if (choiceType != Choice.EXCLUSIVE
                && choiceType != Choice.MULTIPLE
                && (choiceType != Choice.IMPLICIT || !isImplicit)
                && choiceType != Choice.POPUP) {
            throw new IllegalArgumentException();
        }

        // Every string is checked before any element is appended, so a null anywhere throws before
        // the group holds partial content.
        for (int i = 0; i < stringElements.length; i++) {
            if (stringElements[i] == null) {
                throw new NullPointerException();
            }
        }

        // A null image array is allowed, but a non-null one must match the string array one to
        // one.
        if (imageElements != null && stringElements.length != imageElements.length) {
            throw new IllegalArgumentException();
        }

        synchronized (Display.LCDUILock) {

            type = choiceType;
            // Lets the control take focus, which SetFocus and the traverse handlers depend on.
            CapControl().setFocusing(true);

            // Installs a TextControl built around defaultCommand as the control's content.
            // IsVisibleEnoughForFocus and callPointerReleased read its position and rectangle.
            CapControl().setContent(new  TextControl(defaultCommand));

            for (int i = 0; i < stringElements.length; i++) {
                // append runs checkNull, so large images also set hasLargeImage here.
                append(stringElements[i], imageElements != null ? imageElements[i]
                        : null);
            }

            // No element has focus until SetFocus picks one according to the traversal direction.
            focusedIndex = -1;

        }

    }

    /**
     * @see Choice#size()
     * @return count
     */
    public int size() {
        return elements.size();
    }

    /**
     * @see Choice#getString(int)
     * @param elementNum index
     * @return string
     */
    public String getString(final int elementNum) {
        synchronized (Display.LCDUILock) {
            checkIndex(elementNum);
            return ((ChoiceGroup$ChoiceElement) elements.elementAt(elementNum))
                    .getStringPart();
        }
    }

    /**
     * @see Choice#getImage(int)
     * @param elementNum index
     * @return image
     */
    public Image getImage(final int elementNum) {
        synchronized (Display.LCDUILock) {
            checkIndex(elementNum);
            return ((ChoiceGroup$ChoiceElement) elements.elementAt(elementNum))
                    .getImagePart();
        }
    }

    /**
     * @see Choice#append(java.lang.String, javax.microedition.lcdui.Image)
     * @param stringPart element string
     * @param imagePart element image
     * @return index
     */
    public int append(final String stringPart, final Image imagePart) {
        int index = -1;
        synchronized (Display.LCDUILock) {
            // checkNull throws for a null string before insertImpl adds the element at the end, so
            // the returned index equals the old size.
            checkNull(stringPart, imagePart);
            index = insertImpl(elements.size(), stringPart, imagePart);
        }
        return index;
    }

    /**
     * @see Choice#insert(int, java.lang.String, javax.microedition.lcdui.Image)
     * @param elementNum index
     * @param stringPart element string
     * @param imagePart element image
     */
    public void insert(final int elementNum, final String stringPart,
            final Image imagePart) {
        synchronized (Display.LCDUILock) {
            // elementNum may equal size(), which appends the element.
            if (elementNum < 0 || elementNum > elements.size()) {
                throw new IndexOutOfBoundsException();
            }
            checkNull(stringPart, imagePart);
            insertImpl(elementNum, stringPart, imagePart);
        }
    }

    /**
     * @see Choice#delete(int)
     * @param elementNum index
     */
    public void delete(final int elementNum) {
        synchronized (Display.LCDUILock) {
            checkIndex(elementNum);

            ChoiceGroup$ChoiceElement elem = null;

            try {
                // imageCount counts the elements that hold an image, so it drops only when the
                // removed element had one.
                if (((ChoiceGroup$ChoiceElement) elements.elementAt(elementNum))
                        .getImagePart() != null) {
                    imageCount--;
                }
                elements.removeElementAt(elementNum);
                // Keeps focus on the same element when an earlier one is removed: for example,
                // focus 3 and delete 1 gives focus 2. Removing the focused element moves focus to
                // the element before it, and focus 0 stays 0.
                if (focusedIndex >= elementNum) {
                    if (focusedIndex > 0) {
                        focusedIndex--;
                    }
                }
            } catch (ArrayIndexOutOfBoundsException e) {
                throw new IndexOutOfBoundsException(decodeString("") + e);
            }

            // Once the last element is gone, no focus remains.
            if (elements.size() == 0) {
                focusedIndex = -1;
            }

            // Focus is re-anchored only when a layout existed. It lands on the element that slid
            // into the deleted slot, or on the new last element if the last one was deleted. For
            // example, with 3 elements, deleting index 2 moves focus to index 1.
            if (layoutValid) {
                layoutValid = false;
                if (elements.size() > 0) {
                    setFocusedElement((ChoiceGroup$ChoiceElement) elements.elementAt(
                            elementNum != elements.size() ? elementNum
                            : elementNum - 1));
                    focusChanged = true;
                }
            }

            refreshForm();
            invalidate();
        }
    }

    /**
     * @see Choice#deleteAll()
     */
    public void deleteAll() {
        synchronized (Display.LCDUILock) {
            while (elements.size() > 0) {
                elements.removeElementAt(0);
            }
            // Clears focus and forces the next size query to rebuild the lines.
            focusedIndex = -1;
            layoutValid = false;
            refreshForm();
            invalidate();
        }
    }

    /**
     * @see Choice#set(int, java.lang.String, javax.microedition.lcdui.Image)
     * @param elementNum index
     * @param stringPart element string
     * @param imagePart element image
     */
    public void set(final int elementNum, final String stringPart,
            final Image imagePart) {
        synchronized (Display.LCDUILock) {
            // checkIndex runs first, so an index equal to size() throws here instead of appending
            // as insert would.
            checkIndex(elementNum);
            checkNull(stringPart, imagePart);
            setImpl(elementNum, stringPart, imagePart);
        }
    }

    /**
     * @see Choice#isSelected(int)
     * @param elementNum index
     * @return is selected index
     */
    public boolean isSelected(final int elementNum) {

        synchronized (Display.LCDUILock) {
            boolean selected = false;
            checkIndex(elementNum);

            // A MULTIPLE ChoiceGroup reports the state of the element itself;
            // any other type reports whether the element is the currently
            // selected index.

            if (type == Choice.MULTIPLE) {
                selected = (((ChoiceGroup$ChoiceElement) elements.elementAt(elementNum))
                        .isSelected());
            } else {
                selected = (getSelectedIndex() == elementNum);
            }
            return selected;
        }
    }

    /**
     * @see Choice#getSelectedIndex()
     * @return index selected
     */
    public int getSelectedIndex() {
        int index = 0;

        // MULTIPLE has no single selection and an empty group has none, so both give -1.
        if (type == Choice.MULTIPLE) {
            index = -1;
        } else if (elements.size() == 0) {
            index = -1;
        } else if (type == Choice.IMPLICIT && focusedIndex != -1) {
            // An IMPLICIT group reports its focused element regardless of that element's selected
            // flag.
            index = focusedIndex;
        } else {
            // Otherwise the first element with its flag set wins.
            boolean foundSelected = false;
            for (int i = 0; i < elements.size(); i++) {
                if (((ChoiceGroup$ChoiceElement) elements.elementAt(i)).isSelected()) {
                    index = i;
                    foundSelected = true;
                    break;
                }
            }
            // Finding no selection in a single-choice group selects element 0 as a side effect.
            // doLayout relies on this by calling getSelectedIndex at its end.
            if (!foundSelected) {
                setSelectedIndex(0, true);
                index = 0;
            }
        }
        return index;
    }

    /**
     * @see Choice#getSelectedFlags(boolean[])
     * @param selectedArray boolean[] to set
     * @return number of elements selected
     */
    public int getSelectedFlags(final boolean[] selectedArray) {
        int nset = 0;
        synchronized (Display.LCDUILock) {
            // An array longer than size() is accepted, and its extra entries are cleared below.
            checkFlag(selectedArray);
            for (int i = 0; i < elements.size(); i++) {
                if (((ChoiceGroup$ChoiceElement) elements.elementAt(i)).isSelected()) {
                    selectedArray[i] = true;
                    nset++;
                } else {
                    selectedArray[i] = false;
                }
            }

            for (int i = elements.size(); i < selectedArray.length; i++) {
                selectedArray[i] = false;
            }
            // In single-choice types an all-false result selects element 0 and reports it, so a
            // non-empty single-choice group never returns 0.
            if (type != Choice.MULTIPLE) {
                if (nset == 0) {
                    if (elements.size() > 0) {
                        setSelectedIndex(0, true);
                        selectedArray[0] = true;
                        nset++;
                    }
                }
            }
            return nset;
        }
    }

    /**
     * @see Choice#setSelectedIndex(int, boolean)
     * @param elementNum index
     * @param selected boolean selected
     */
    public void setSelectedIndex(final int elementNum, final boolean selected) {
        synchronized (Display.LCDUILock) {
            setSelectedIndexImpl(elementNum, selected);
        }
    }

    /**
     * @see Choice#setSelectedFlags(boolean[])
     * @param selectedArray boolean to set
     */
    public void setSelectedFlags(final boolean[] selectedArray) {
        synchronized (Display.LCDUILock) {
            ChoiceGroup$ChoiceElement focusElem = null;
            int i;
            boolean selectFirst = false;

            checkFlag(selectedArray);
            // MULTIPLE copies each flag onto its element and ignores any extra array entries.
            if (type == Choice.MULTIPLE) {
                for (i = 0; i < elements.size(); i++) {
                    ((ChoiceGroup$ChoiceElement) elements.elementAt(i))
                        .select(selectedArray[i]);
                }
            } else {
                // Single-choice types honour only the first true flag and clear every other
                // element. For example, {false, true, true} selects element 1 and clears element
                // 2.
                for (i = 0; i < elements.size(); i++) {
                    if (focusElem == null) {
                        if (selectedArray[i]) {
                            focusElem = ((ChoiceGroup$ChoiceElement) elements.elementAt(i));
                            focusElem.select(true);
                        } else {
                            ((ChoiceGroup$ChoiceElement) elements.elementAt(i)).select(false);
                        }
                    } else {
                        ((ChoiceGroup$ChoiceElement) elements.elementAt(i)).select(false);
                    }
                }
                // Ensure that the first item is selected if the flags are all
                // set to false
                if (focusElem == null && elements.size() > 0) {
                    focusElem = (ChoiceGroup$ChoiceElement) elements.elementAt(0);
                    focusElem.select(true);
                }
            }

            // An IMPLICIT group that has an owner moves focus onto the chosen element, because
            // getSelectedIndex reports focus for that type.
            if (getOwner() != null && type == Choice.IMPLICIT) {
                setFocusedElement(focusElem);
                selectFirst = true;
            }

            repaint();

        }
    }

    /**
     * @see Item#setFitPolicy(int)
     * @param policy fit policy
     */
    public void setFitPolicy(final int policy) {
        // Accepts only 0 to 2, the TEXT_WRAP_DEFAULT, TEXT_WRAP_ON and TEXT_WRAP_OFF values of
        // Choice, and checks this before taking the lock.
        if (policy < 0 || policy > 2) {
            throw new IllegalArgumentException();
        }
        synchronized (Display.LCDUILock) {
            // Setting the policy already in use skips the relayout and the refresh.
            if (fitPolicy != policy) {
                fitPolicy = policy;
                layoutValid = false;
                refreshForm();
                invalidate();
            }
        }
    }

    /**
     * @see Item#getFitPolicy()
     * @return fitting policy
     */
    public int getFitPolicy() {
        return fitPolicy;
    }

    /**
     * @see Item#setFont(int, javax.microedition.lcdui.Font)
     * @param elementNum index
     * @param font to set
     */
    public void setFont(final int elementNum, final Font font) {
        synchronized (Display.LCDUILock) {
            checkIndex(elementNum);
            // A null font resets the element to Font.getDefaultFont().
            if (font == null) {
                ((ChoiceGroup$ChoiceElement) elements.elementAt(elementNum))
                    .setFont(Font.getDefaultFont());
            } else {
                ((ChoiceGroup$ChoiceElement) elements.elementAt(elementNum)).setFont(font);
            }
            doLayout();
        }
    }

    /**
     * @see Item#getFont(int)
     * @param elementNum index
     * @return font
     */
    public Font getFont(final int elementNum) {
        synchronized (Display.LCDUILock) {
            checkIndex(elementNum);
            return ((ChoiceGroup$ChoiceElement) elements.elementAt(elementNum)).getFont();
        }
    }

    /**
     * Fills Item's minimum size from the widest image-plus-ellipsis width and a single row height.
     */
    void ComputeContentMinimumSize() {
        contentMinimumSize.width = callMinimumWidth();
        contentMinimumSize.height = callMinimumHeight();
    }

    /**
     * callPreferredHeight compares its argument with availableWidth, so passing 0 normally makes
     * doLayout run again, still wrapping at availableWidth.
     */
    void ComputeContentPreferredSizeL() {
        contentPreferredSize.width = callPreferredWidth(0);
        contentPreferredSize.height = callPreferredHeight(0);
    }

    /**
     * 0x4000 is Item.LAYOUT_2. The group asks for a row of its own unless that bit is set in
     * layout.
     */
    boolean MustBeAloneOnRow() {
        return (layout & 0x4000) <= 0;
    }

    boolean IsSelectable() {
        return true;
    }

    /**
     * With nothing focused, entering with direction 0 or DOWN focuses the first element and UP
     * focuses the last; any other direction leaves focus at -1. An existing focus is re-applied
     * through setFocusedElement, which also requests a command update.
     */
    void SetFocus(final boolean huggedFocus, final int iDir,
            final boolean isMouse) {
        if (size() > 0) {
            if (focusedIndex == -1) {
                switch (iDir) {
                case 0:
                case Canvas.DOWN:
                    setFocusedElement((ChoiceGroup$ChoiceElement) elements.elementAt(0));
                    break;
                case Canvas.UP:
                    setFocusedElement((ChoiceGroup$ChoiceElement) elements.elementAt(
                                elements.size() - 1));
                    break;
                default:
                    break;
                }
            } else {
                setFocusedElement(
                        (ChoiceGroup$ChoiceElement) elements.elementAt(focusedIndex));
            }
        }
        super.SetFocus(huggedFocus, iDir, isMouse);
    }

    /**
     * POPUP defers to Item. Other types count as visible enough only when moving DOWN or UP and
     * the edge Line in that direction (the first for DOWN, the last for UP) lies wholly inside the
     * form's view rectangle. No lines, no content, or any other direction gives false.
     */
    boolean IsVisibleEnoughForFocus(final int dir) {
        if (getType() == Choice.POPUP) {
            return super.IsVisibleEnoughForFocus(dir);
        }
        if (lines.size() > 0) {
            Control ib = CapControl().getContent();
            if (ib == null) {
                return false;
            }
            new Rectangle(ib.getRect());
            if (dir == Canvas.DOWN || dir == Canvas.UP) {
                // The edge line must lie entirely inside the view
                ChoiceGroup$Line focusLine = dir == Canvas.DOWN
                        ? (ChoiceGroup$Line) lines.firstElement()
                        : (ChoiceGroup$Line) lines.lastElement();
                int startX = ib.getPosition().x;
                // The Line's top is relative to the content, so it is offset by the content
                // control's position before comparing it with the form's view rectangle.
                int startY = ib.getPosition().y
                    + focusLine.top;
                int width = focusLine.textWidth;
                int height = focusLine.height;
                Rectangle foc = new Rectangle(
                        new com.nokia.phone.sdk.prototype.b.a.Point(startX, startY),
                        new Size(width, height));
                Rectangle ibCon = new Rectangle(
                        iForm.formControl.getViewRect());
                Rectangle tmp = new Rectangle(foc);
                // The intersection equals the original rectangle only when that rectangle was
                // fully contained.
                tmp.intersect(ibCon);
                return tmp.equals(foc);
            }
        }

        return false;
    }

    /**
     * Text length plays no part: each element needs at least its image zone plus the width of
     * three dots in its own font, and the widest such element sets the minimum. For example, a
     * 24-pixel zone and 12-pixel dots give 36.
     */
    int callMinimumWidth() {
        if (!layoutValid) {
            doLayout();
        }
        int totalWidth = 0;
        int maxWidth = 0;
        if (type == EXCLUSIVE || type == MULTIPLE) {
            // Indicator size
            int indicatorWidth = totalWidth + UIConstants.CHOICE_BOX_ZONE[2];
        }

        for (int i = 0; i < elements.size(); i++) {
            int eWidth = 0;
            ChoiceGroup$ChoiceElement element = (ChoiceGroup$ChoiceElement) elements.elementAt(i);
            Font font = element.getFont();
            eWidth += (element.getImagePart() != null) ? UIConstants.CHOICE_IMG_ZONE[2]
                    : 0;
            char[] chars = new char[] {'.', '.', '.'};
            eWidth += font.charsWidth(chars, 0, 3);
            if (eWidth > maxWidth) {
                maxWidth = eWidth;
            }
        }

        return maxWidth;
    }

    /**
     * Preferred width follows the laid-out contentWidth, except that fullScreen non-popup groups
     * take the whole display width.
     */
    int callPreferredWidth(final int forHeight) {
        if (!layoutValid) {
            doLayout();
        }

        // The available text width is the owner's width (the viewport for a List, the form width
        // otherwise) minus both paddings, the arrow and 4 more pixels. For example, an owner 240
        // wide with a 20-pixel arrow gives 240 - (12 + 20 + 4) = 204. A change forces doLayout at
        // the new width.
        if (type == POPUP) {
            int availoownerwidth;
            if (getOwner() instanceof List) {
                availoownerwidth = getOwner().viewport[2];
            } else {
                availoownerwidth = Form().getWidth();
            }
            int remainwidth = availoownerwidth - (PADDING * 2
                    + popupArrow.getWidth() + 4);
            int availwidth = remainwidth;
            if (availableWidth != availwidth) {
                availableWidth = remainwidth;
                layoutValid = false;
                doLayout();
            }
            // Adds back the same margins, so in the 20-pixel-arrow example the result is
            // contentWidth plus 36.
            return contentWidth + PADDING * 2
                    + popupArrow.getWidth() + 4;
        } else {
            if (fullScreen) {
                return Device.getDisplayWidth();
            } else {
                return contentWidth;
            }
        }
    }

    /**
     * Minimum and POPUP heights are a single 27-pixel row.
     */
    int callMinimumHeight() {
        return ROW_HEIGHT;
    }

    /**
     * Other types return contentHeight, the sum of all row heights. The width argument is only
     * compared with availableWidth and never stored, so any other value triggers a rebuild that
     * still wraps at availableWidth.
     */
    int callPreferredHeight(final int w) {
        if (type == POPUP) {
            return ROW_HEIGHT;
        } else {
            if (!layoutValid || availableWidth != w) {
                layoutValid = false;
                doLayout();
            }

            return contentHeight;
        }
    }

    /**
     * Paints the visible Lines. top and bottom turn the clip into content coordinates through
     * viewOffset, and scrollOffset shifts the window further. Each Line draws its focus border,
     * text, state indicator and image. The scrollbar follows when the group is scrollable, and
     * overflowAbove and overflowBelow record whether the focused Line is cut off.
     */
    void callPaint(final Graphics g, final int w, final int h) {
        // Item paints first; POPUP then replaces the whole list drawing with one closed row.
        super.callPaint(g, w, h);
        if (type == POPUP) {
            paintPopupStyle(g);
            return;
        }
        int top = g.getClipY() + viewOffset;
        int bottom = viewOffset + g.getClipY()
            + g.getClipHeight();
        int paintWidth = g.getClipWidth();
        int currY;
        boolean gotFocusLine = false;
        boolean linesAboveFocus = false;
        boolean linesBelowFocus = false;
        boolean focused = false;

        for (int i = 0; i < lines.size(); i++) {
            ChoiceGroup$Line line = (ChoiceGroup$Line) lines.elementAt(i);
            currY = line.top;
            // Lines that end above the window are skipped, and the loop stops at the first Line
            // that starts below it, because Lines are stored top to bottom.
            if (currY + line.height >= top + scrollOffset) {
                if (currY > bottom + scrollOffset) {
                    break;
                }
            } else {
                continue;
            }

            // focused is recomputed only on element-starting Lines, so its value carries over to
            // any later Line of the same element.
            if (line.startsElement) {
                focused = (getFocusedLine() == line);
            }

            // A Line ending at or above 0 is off the top; if it is the focused one, overflow above
            // is noted.
            if ((currY + line.height) <= 0) {
                if (focused) {
                    linesAboveFocus = true;
                }
                continue;
            }

            if (currY >= (bottom + scrollOffset)) {
                if (focused) {
                    linesBelowFocus = true;
                }
                break;
            }

            // The border spans the viewport width in fullScreen mode; otherwise it spans the clip
            // width, less the scrollbar strip when the group is scrollable.
            if (focused && CapControl().hasFocus()) {
                drawFocusBorders(g, 0, line.top - viewOffset
                        - scrollOffset,
                        (fullScreen ? iForm.viewport[2]
                                : scrollable ? paintWidth - SCROLLBAR_WIDTH
                                : paintWidth), line.height);
            }

            if (line.textLines != null) {
                if (focused) {
                    g.setColor(Device.FG_H_COLOR);
                } else {
                    g.setColor(Device.FG_COLOR);
                }

                // Draws with the element's own font, read through the package accessor.
                g.setFont(ChoiceGroup$ChoiceElement._access$000(line.element));

                for (int j = 0; j < line.textLines.length; j++) {
                    ChoiceGroup$TextLine el = line.textLines[j];
                    String s = el.text;
                    // oy centres the font inside the Line's full height. For example, a height of
                    // 27 and a font height of 17 give 5.
                    int oy = (line.height - g.getFont().getHeight()) / 2;

                    // The text is trimmed and drawn at the x that doLayout recorded, which already
                    // leaves room for the indicator and image columns.
                    g.drawString(s.trim(), el.x,
                            line.top - viewOffset
                            - scrollOffset + oy,
                            Graphics.LEFT | Graphics.TOP);

                }
            }

            if (line.startsElement) {
                // Indicators drop by one 27-pixel row when the owner shows a ticker. They are
                // drawn through getImpl(), with the graphics translation added explicitly to their
                // coordinates.
                int yOffset = 0;
                if (getOwner() != null && getOwner().getTicker() != null) {
                    yOffset = 27;
                }

                // Check boxes sit 2 pixels lower than radio buttons, and both start
                // indicatorSize[0] pixels right of the translated origin.
                if (type == MULTIPLE) {
                    if (line.element.isSelected()) {
                        g.getImpl().drawImage(
                                checkBoxOn,
                                g.getTranslateX() + indicatorSize[0],
                                g.getTranslateY() + (line.top
                                    + 2 - viewOffset
                                    - scrollOffset)
                                + INDICATOR_TOP + yOffset + 2, 0);
                    } else {
                        g.getImpl()
                            .drawImage(
                                    checkBoxOff,
                                    g.getTranslateX() + indicatorSize[0],
                                    g.getTranslateY() + (line.top
                                        + 2 - viewOffset 
                                        - scrollOffset)
                                    + INDICATOR_TOP + yOffset + 2, 0);
                    }
                } else if (type == EXCLUSIVE) {
                    if (line.element.isSelected()) {
                        g.getImpl().drawImage(
                                radioOn,
                                g.getTranslateX() + indicatorSize[0],
                                g.getTranslateY() + (line.top
                                    + 2 - viewOffset
                                    - scrollOffset) + INDICATOR_TOP
                                + yOffset, 0);
                    } else {
                        g.getImpl().drawImage(
                                radioOff,
                                g.getTranslateX() + indicatorSize[0],
                                g.getTranslateY() + (line.top
                                        + 2 - viewOffset 
                                        - scrollOffset) + INDICATOR_TOP
                                + yOffset, 0);
                    }
                }

                // Each image is clipped to maxImageSize, and the previous clip is then restored so
                // later drawing is unaffected.
                if (line.image != null) {
                    int clipX = g.getClipX();
                    int clipY = g.getClipY();
                    int clipW = g.getClipWidth();
                    int clipH = g.getClipHeight();
                    //xOffset is the offset to make the image horizontal position
                    // center in image part.
                    int xOffset = (imageWidth - line.image.getWidth()) / 2;
                    // Non-IMPLICIT groups shift the image right past the indicator column,
                    // matching the indicator share of the sw offset in doLayout.
                    xOffset += (type != IMPLICIT) ? indicatorSize[0] : 0;
                    // For example, a 44-pixel Line with a 40-pixel image gives yOffset2 = 0, and a
                    // 27-pixel Line with a 20-pixel image gives 1.
                    int yOffset2 = (line.height - 4 - line.image
                            .getHeight()) / 2;

                    g.clipRect(xOffset + PADDING, line.top + 2 - viewOffset -
                            scrollOffset + yOffset2, maxImageSize[0], maxImageSize[1]);
                    g.drawImage(line.image, xOffset + PADDING,
                            line.top + 2- viewOffset -
                            scrollOffset + yOffset2,
                            0);
                    g.setClip(clipX, clipY, clipW, clipH);
                }
            }

            // The focused Line is marked as reached. Its raw top is tested against 0 and its
            // bottom against the clip's lower edge to set the overflow flags.
            if (focused) {
                gotFocusLine = true;
                //Check if focus line is overflow above
                if (line.top < 0) {
                    linesAboveFocus = true;
                }

                //Check if focus line is overflow below
                if ((line.top + line.height) > bottom) {
                    linesBelowFocus = true;
                }
            }
        }

        // The scrollbar strip sits just right of paintWidth. Its y turns the item's content top
        // into screen space using the pane bounds, the owner's scroll position and viewBounds.
        if (scrollable) {
            int x = paintWidth;
            int[] boffset = PaneManager.getPaneManager().getBounds(getOwner());
            int y = boffset[1]
                - (getOwner().view[1] - bounds[1] - 1)
                + viewBounds[1];
            int clipY = y;
            int clipH = boffset[1] + boffset[3] - y;

            // If that y lies above the pane, clipping starts at the pane's top and uses the
            // current clip height.
            if (y < boffset[1]) {
                clipY = boffset[1];
                clipH = g.getClipHeight();
            }

            // The arrow rectangles are kept in screen coordinates for callPointerPressed and
            // handleScrollbarPress. With no room left they are zeroed, which disables the
            // scrollbar hit test because that test requires upArrowBounds[0] > 0.
            if (clipH > 0) {
                clipH = viewBounds[3] > clipH
                    ? clipH : viewBounds[3];

                ScrollbarImpl.setScrollBounds(x, y,
                        SCROLLBAR_WIDTH,
                        viewBounds[3]);
                g.getImpl().setClip(x, clipY, SCROLLBAR_WIDTH, clipH);
                ScrollbarImpl.paint(g.getImpl(),
                        viewBounds[3], contentHeight,
                        scrollOffset, viewBounds[3]
                        - viewBounds[1], false);
                upArrowBounds[0] = x;
                upArrowBounds[1] = y;
                upArrowBounds[2] = SCROLLBAR_WIDTH;
                upArrowBounds[3] = ScrollbarImpl.upArrowSize[1];

                downArrowBounds[0] = x;
                downArrowBounds[1] = y + viewBounds[3] - ScrollbarImpl.downArrowSize[1];
                downArrowBounds[2] = SCROLLBAR_WIDTH;
                downArrowBounds[3] = ScrollbarImpl.downArrowSize[1];
            } else {
                upArrowBounds[0] = upArrowBounds[1] = upArrowBounds[2] = upArrowBounds[3] = 0;
                downArrowBounds[0] = downArrowBounds[1] = downArrowBounds[2]
                        = downArrowBounds[3] = 0;
            }
        }
        // Both flags stay false unless the focused Line was reached during this paint.
        overflowAbove = gotFocusLine && linesAboveFocus;
        overflowBelow = gotFocusLine && linesBelowFocus;
    }

    /**
     * Draws the closed POPUP row: a bordered box, the selected element's image on the first
     * wrapped line, one line of its text chosen by popupLineIndex, and the drop-down arrow at
     * contentWidth + PADDING. An empty group draws nothing.
     */
    private void paintPopupStyle(final Graphics g) {
        int currIndex;
        ChoiceGroup$ChoiceElement chElem = null;

        if (size() <= 0) {
            return;
        }
        int height = 27;
        int width = g.getClipWidth();
        String label = getLabel();
        Image image = null;
        // getSelectedIndex selects element 0 when nothing is selected, so a non-empty POPUP group
        // always has an element to show.
        currIndex = getSelectedIndex();
        String stext = null;
        Font font = defaultFont;
        if (currIndex != -1) {
            chElem = (ChoiceGroup$ChoiceElement) elements.elementAt(currIndex);
            font = ChoiceGroup$ChoiceElement._access$000(chElem);
            // The popup list reuses the selected element's font.
            popup.itemFont = font;
            if (chElem.getImagePart() != null) {
                image = chElem.getImagePart();
            }

            if (chElem.getStringPart() != null) {
                stext = chElem.getStringPart();
                int sWidth = font.stringWidth(stext);
                int iWidth = image != null ? image.getWidth() : 0;

                // Text wider than contentWidth minus the image and both paddings is broken into
                // popupLines. Otherwise popupLines holds just the text and the index resets to 0.
                if (sWidth + iWidth + PADDING * 2 > contentWidth) {
                    int availwidth = contentWidth - iWidth - (PADDING * 2);
                    TextBreaker textBreaker = TextBreaker.getBreaker();
                    textBreaker.setFont(font.getImpl());
                    textBreaker.setText(stext);
                    if (!(textBreaker.doesNextWordFitInto(availwidth))) {
                        textBreaker.enableWordWrapping(true);
                    }
                    String line = "";
                    popupLines = new String[0];
                    // The first line leaves room for the image, later lines do not
                    int lineWidth = availwidth;
                    while ((line = textBreaker.getNextLine(lineWidth))
                            != null) {
                        // For example, a contentWidth of 150 and a 25-pixel image give 113 pixels
                        // for the first line and 138 for every later one.
                        lineWidth = availwidth + iWidth;
                        // popupLines grows by copying into an array one entry longer for each
                        // line.
                        String[] tempList
                            = new String[popupLines.length + 1];
                        if (popupLines.length > 0) {
                            System.arraycopy(popupLines, 0, tempList,
                                    0, popupLines.length);
                        }

                        tempList[popupLines.length] = line;
                        popupLines = tempList;
                    }

                    textBreaker.reset();
                    // popupLineIndex may be left over from an earlier selection, so it is clamped:
                    // a negative value becomes 0 and one too large becomes the last line. An empty
                    // break result shows an empty string.
                    if (popupLineIndex  < 0) {
                        popupLineIndex = 0;
                    }
                    if (popupLineIndex  >= popupLines.length) {
                        if (popupLineIndex == 0) {
                            stext = "";
                        } else {
                            popupLineIndex = popupLines.length - 1;
                            stext = popupLines[popupLineIndex];
                        }
                    } else {
                        stext = popupLines[popupLineIndex];
                    }
                } else  {
                    popupLineIndex = 0;
                    if (stext != null) {
                        popupLines = new String[]{stext};
                    } else  {
                        popupLines = new String[]{""};
                    }
                }
            }
        }

        int popupWidth = contentWidth + (PADDING * 2);

        // Resets the popup's stored horizontal origin to 0; the open handlers add 16 to it when
        // they place the list.
        ChoiceGroup$Popup._access$100(popup)[0] = 0;
        // A focused row gets the focus border plus a style-1 outline, and an unfocused row gets a
        // style-0 outline.
        if (CapControl().hasFocus()) {
            drawFocusBorders(g, 0, 0, 0, ROW_HEIGHT);
            drawBorders(g, 0, 0, contentWidth + PADDING, ROW_HEIGHT, 1);
        } else {
            drawBorders(g, 0, 0, contentWidth + PADDING, ROW_HEIGHT, 0);
        }

        //popGapHeight is the space left after the text be drawn
        int popGapHeight = ROW_HEIGHT - Item.DEFAULT_FONT.getHeight();

        //the text is centered vertically in the row
        int popPaddingTop =  (popGapHeight) / 2;

        //text start y postion
        int popStartY = popPaddingTop;

        g.setColor(Device.FG_COLOR);
        // The clip is saved so that the image and arrow clips can be undone afterwards.
        int cx = g.getClipX();
        int cy = g.getClipY();
        int cw = g.getClipWidth();
        int ch = g.getClipHeight();

        int startX = PADDING;
        // The image appears only on the first wrapped line, clipped to maxImageSize[0] wide and 25
        // high, and the text then starts PADDING past it.
        if (image != null && popupLineIndex == 0) {
            int width2 = image.getWidth() > maxImageSize[0]
                         ? maxImageSize[0] : image.getWidth();
            g.clipRect(startX, 1, width2, 25);
            g.drawImage(image, startX, 1, Graphics.LEFT
                    | Graphics.TOP);
            startX = startX + width2 + PADDING;
            g.setClip(cx, cy, cw, ch);
        }
        g.setColor(Device.FG_COLOR);
        g.setFont(font);
        g.drawString(stext, startX, popStartY, Graphics.LEFT | Graphics.TOP);

        // arrowBounds is in item coordinates, and callPointerReleased tests the release point
        // against it.
        int arrowStart = contentWidth + PADDING;
        g.clipRect(arrowStart, cy, popupArrow.getWidth(), height);

        arrowBounds[0] = arrowStart;
        arrowBounds[1] = 0;
        arrowBounds[2] = popupArrow.getWidth();
        arrowBounds[3] = popupArrow.getHeight();

        g.getImpl().drawImage(popupArrow, arrowStart, 0, Graphics.LEFT | Graphics.TOP);
        g.setClip(cx, cy, cw, ch);
    }

    /**
     * Moves focus one element per UP or DOWN and reports in visRect_inout which vertical span
     * should be visible. Returning false lets focus leave the item. Behaviour splits on the
     * preferred height: when it is unlocked (-1) the item scrolls with scrollOffset, and when it
     * is locked viewOffset scrolls inside the requested height.
     */
    boolean callTraverse(final int dir, final int viewWidth,
            final int viewHeight,
            final int[] visRect_inout) {
        super.callTraverse(dir, viewWidth, viewHeight, visRect_inout);

        if (elements.size() == 0) {
            return false;
        }

        ChoiceGroup$Line line = null;
        line = getFocusedLine();
        // Starts by reporting the current focused Line, so a false return still leaves a
        // meaningful rectangle.
        if (line != null) {
            visRect_inout[1] = line.top - viewOffset;
            visRect_inout[3] = line.height;
        }

        if (requestedPreferredSize.height == -1) {
            //Popup style
            if (type == POPUP) {
                // A POPUP row is traversed through the wrapped lines of its selected text, and
                // reaching the first or last line returns false.
                visRect_inout[1] = 0;
                visRect_inout[3] = ROW_HEIGHT;
                if ((popupLines == null) || (popupLines.length == 0)) {
                    return false;
                } else if (dir == Canvas.UP && popupLineIndex >  0) {
                    popupLineIndex--;
                    repaint();
                    return true;
                } else if (dir == Canvas.DOWN && popupLineIndex
                        < popupLines.length - 1) {
                    popupLineIndex++;
                    repaint();
                    return true;
                } else {
                    return false;
                }
            } else if (dir == Canvas.UP) {
                if (focusedIndex > 0) {
                    focusedIndex--;
                    line = getFocusedLine();
                    visRect_inout[1] = line.top;
                    visRect_inout[3] = line.height;
                    // Moving up past the scroll window pulls scrollOffset back to the new Line's
                    // top.
                    if (line.top < scrollOffset) {
                        scrollOffset = line.top;
                    }
                } else {
                    return false;
                }

            } else if (dir == Canvas.DOWN) {
                if (focusedIndex < (elements.size() - 1)) {
                    focusedIndex++;
                    line = getFocusedLine();
                visRect_inout[1] = line.top;
                visRect_inout[3] = (line.height);
                // Moving down measures how far the Line's bottom passes the space below
                // viewBounds[1]. For example, bounds[3] of 100, viewBounds[1] of 0 and a Line
                // ending at 135 give a scrollOffset of 35. Without scrolling the offset resets to
                // 0.
                int l = line.top + line.height;
                if (scrollable && (bounds[3] - viewBounds[1]) < l) {
                    scrollOffset = (l - bounds[3] + viewBounds[1]);
                } else {
                    scrollOffset = 0;
                }
                } else {
                    return false;
                }
            }
            imm_requestCommandSetUpdate();
        } else {
            if (type == POPUP) {
                return false;
            }
            // With a locked height, codes 1 and 6 (Canvas.UP and Canvas.DOWN) scroll viewOffset
            // just far enough to keep the Line inside requestedPreferredSize.height.
            if (dir == 1) { // 1 = UP
                if (focusedIndex > 0) {
                    focusedIndex--;
                    line = getFocusedLine();
                    if (line.top < viewOffset) {
                        viewOffset = line.top;
                    }
                    visRect_inout[1] = line.top - viewOffset;
                    visRect_inout[3] = line.height;
                } else {
                    return false;
                }
            } else if (dir == 6) { // 6 = DOWN
                if (focusedIndex < (elements.size() - 1)) {
                    focusedIndex++;
                    line = getFocusedLine();
                    // For example, with viewOffset 0, a locked height of 54 and a new Line at top
                    // 54 with height 27, b is 27, viewOffset becomes 27 and the reported y is 27.
                    if ((line.top + line.height) > (viewOffset + requestedPreferredSize.height)) {
                        int b = line.top + line.height
                            - (viewOffset + requestedPreferredSize.height);
                        viewOffset += b;
                    }
                    visRect_inout[1] = line.top - viewOffset;
                    visRect_inout[3] = line.height;
                } else {
                    return false;
                }
            } else {
                return false;
            }
        }

        if (type == IMPLICIT) {
            int index = getSelectedIndex();
        }

        imm_requestCommandSetUpdate();

        //Cause repaint
        repaint();

        // A non-fullScreen item that scrolls itself reports its whole view span instead of the
        // single Line.
        if (!fullScreen && scrollable) {
            visRect_inout[1] = 0;
            visRect_inout[3] = viewBounds[3];
        }

        return true;
    }

    void callTraverseOut() {
        super.callTraverseOut();
    }

    /**
     * Only key code -5 is handled. A focused POPUP opens its list; every other case toggles the
     * focused element through setSelectedIndex and tells an owning Form when the flag actually
     * changed.
     */
    void callKeyPressed(final int keyCode) {
        if (keyCode == -5) {
            if (elements.size() == 0) {
                return;
            }
            if (type == POPUP) {
                if (CapControl().hasFocus()) {
                    int selectedIdx = focusedIndex;

                    // The list is placed 16 pixels right of the stored origin and sized from
                    // contentWidth.
                    popup.setHorizontalPosition(ChoiceGroup$Popup._access$100(popup)[0] + 16);
                    popup.setHorizontalWidth(contentWidth + (PADDING - 1) + 13);
                    popup.setVisible(true);
                    return;
                }
            }
            int currentlySelected = focusedIndex;
            boolean state = ((ChoiceGroup$ChoiceElement) elements
                    .elementAt(focusedIndex)).isSelected();
            // For EXCLUSIVE, toggling a selected element asks to deselect it, which
            // setSelectedIndexImpl ignores for single-choice types. The radio therefore stays on
            // and no state change is reported.
            setSelectedIndex(currentlySelected, !(state));
            if (this.getOwner() instanceof Form) {
                // state becomes true only if the element's flag differs before and after the call.
                state = state != ((ChoiceGroup$ChoiceElement) elements
                        .elementAt(focusedIndex)).isSelected();
                if (state) {
                    ((Form) getOwner()).itemStateChanged(this);
                }
            }

            if (getOwner() != null && getOwner().isShown()) {
                imm_requestCommandSetUpdate();
            }
            imm_requestCommandSetUpdate();
            repaint();
        }
    }

    int getType() {
        return this.type;
    }

    /**
     * MULTIPLE flips just the given element. Other types act only when selecting: every element is
     * cleared, the target is set, and focus follows the selection when the group is a fullScreen
     * IMPLICIT one or currently has focus. Deselecting in a single-choice group changes nothing
     * but triggers a repaint.
     */
    void setSelectedIndexImpl(final int index, final boolean isSelected) {
        checkIndex(index);
        if (type == Choice.MULTIPLE) {
            ((ChoiceGroup$ChoiceElement) elements.elementAt(index)).select(isSelected);
            imm_requestCommandSetUpdate();
        } else if (isSelected) {
            for (int i = 0; i < elements.size(); i++) {
                ((ChoiceGroup$ChoiceElement) elements.elementAt(i)).select(false);
            }
            ((ChoiceGroup$ChoiceElement) elements.elementAt(index)).select(true);
            if (fullScreen && this.getType() == Choice.IMPLICIT) {
                setFocusedElement((ChoiceGroup$ChoiceElement) elements.elementAt(index));
            }

            if (CapControl().hasFocus()) {
                setFocusedElement((ChoiceGroup$ChoiceElement) elements.elementAt(index));
                ChoiceGroup$Line line = getFocusedLine();
                // With a locked height, viewOffset is nudged so the newly focused Line falls
                // inside the requested height, using the same arithmetic as callTraverse.
                if (requestedPreferredSize.height != -1) {
                    //Part of line is in viewing area, redraw
                    if (line.top < viewOffset) {
                        viewOffset = line.top;
                    } else if ((line.top + line.height) >
                            (viewOffset + requestedPreferredSize.height)) {
                        int b = line.top + line.height
                            - (viewOffset + requestedPreferredSize.height);
                        viewOffset += b;
                    }
                }
            }    
        }
        repaint();
    }

    /**
     * Finds the element's index by identity. The search stops at the last index, so an element not
     * in the Vector leaves focus on the last element. focusChanged records whether the index
     * moved, and the command set is refreshed because the commands depend on the focused element.
     */
    void setFocusedElement(final ChoiceGroup$ChoiceElement chElem) {
        int oldIndex = focusedIndex;
        focusedIndex = 0;
        while (focusedIndex < elements.size() - 1) {
            if ((ChoiceGroup$ChoiceElement) elements.elementAt(focusedIndex) != chElem) {
                focusedIndex++;
            } else {
                break;
            }
        }
        focusChanged = focusedIndex != oldIndex;
        imm_requestCommandSetUpdate();
    }

    /**
     * Supplies the item's own commands. POPUP returns none without a selection, select and close
     * while the list is open, and otherwise a fresh one-element array holding the open command.
     * MULTIPLE and EXCLUSIVE return their toggle command only when focusedIndex is valid, and
     * IMPLICIT returns none.
     */
    Command[] getInternalCommands() {
        if (type == POPUP) {
            if (getSelectedIndex() == -1) {
                return null;
            } else if (popup.isVisible()) {
                internalCommands = popupVisibleCommands;
                return internalCommands;
            } else  {
                internalCommands = new Command[] {openPopupCommand};
                return internalCommands;
            }
        }
        if (type == MULTIPLE) {
            try {
                // checkIndex throws for focusedIndex -1, and that is turned into a null command
                // set.
                checkIndex(focusedIndex);
            } catch (Exception e) {
                return null;
            }

            boolean selected = isSelected(focusedIndex);
            if (selected) {
                // Both branches reuse checkBoxCommands and overwrite the shortLabel of its single
                // shared command.
                internalCommands = checkBoxCommands;
                internalCommands[0].shortLabel = decodeString("");
            } else  {
                internalCommands = checkBoxCommands;
                internalCommands[0].shortLabel =  decodeString("");
            }
            return internalCommands;
        } else if (type == EXCLUSIVE) {
            try {
                checkIndex(focusedIndex);
            } catch (Exception e) {
                return null;
            }
            internalCommands = radioCommands;
            return internalCommands;
        } else if (type == IMPLICIT) {
            return null;
        }
        return null;
    }

    /**
     * POPUP toggles the list: when it is open, selectCommand commits the highlighted entry and any
     * command closes it; when it is closed, any command opens it. EXCLUSIVE and MULTIPLE toggle
     * the focused element the way the select key does, and exceptions there are printed and
     * swallowed before the command update and invalidate.
     */
    void launchInternalCommand(final Command command) {

        if (type == POPUP) {
            if (popup.isVisible()) {
                if (command.equals(selectCommand)) {
                    popup.select();
                }
                popup.setVisible(false);
            } else {
                popup.setVisible(true);
            }
            return;
        }
        try {
            if (type == EXCLUSIVE || type == MULTIPLE) {
                boolean state = false;
                int index = focusedIndex;
                state = ((ChoiceGroup$ChoiceElement) elements
                        .elementAt(focusedIndex)).isSelected();
                setSelectedIndex(index, !(state));
                if (this.getOwner() instanceof Form) {
                    state = state != ((ChoiceGroup$ChoiceElement) elements
                            .elementAt(focusedIndex)).isSelected();
                    if (state) {
                        ((Form) getOwner()).itemStateChanged(this);
                    }
                }


                if (getOwner() != null && getOwner().isShown()) {
                    imm_requestCommandSetUpdate();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        imm_requestCommandSetUpdate();
        invalidate();
    }

    /**
     * Asks the owner's current Display to rebuild its command set; a group with no owner, or whose
     * owner has no current Display, does nothing. Java monitors are reentrant, so calling this
     * while already holding Display.LCDUILock is allowed.
     */
    private void imm_requestCommandSetUpdate() {
            if (getOwner() == null) {
                return;
            }
            Display dpy = getOwner().currentDisplay;
            if (dpy != null) {
                synchronized (Display.LCDUILock) {
                    dpy.updateCommandSet();
            }
        }
    }

    /**
     * Replaces an element while keeping its selected flag and font. imageCount is raised for a new
     * image before the lookup and lowered if the old element had one, so replacing an image with
     * an image leaves it unchanged. An index error undoes the increment before rethrowing.
     */
    private void setImpl(final int elementNum, final String stringPart,
            final Image imagePart) {
        if (imagePart != null) {
            imageCount++;
        }

        ChoiceGroup$ChoiceElement choiceElement = new ChoiceGroup$ChoiceElement(this, stringPart,
                imagePart);

        try {
            choiceElement.select(((ChoiceGroup$ChoiceElement) elements
                    .elementAt(elementNum)).isSelected());
            if (((ChoiceGroup$ChoiceElement) elements.elementAt(elementNum)).getImagePart()
                    != null) {
                imageCount--;
            }
            choiceElement.setFont(((ChoiceGroup$ChoiceElement) elements
                    .elementAt(elementNum)).getFont());
            elements.setElementAt(choiceElement, elementNum);
        } catch (ArrayIndexOutOfBoundsException e) {
            if (imagePart != null) {
                imageCount--;
            }
            throw new IndexOutOfBoundsException(decodeString("")
                    + e);
        }

        // If a layout existed, it is invalidated and focus moves to the replacement, which
        // setFocusedElement finds by identity.
        if (layoutValid) {
            layoutValid = false;
            setFocusedElement(choiceElement);
        }
        refreshForm();
        invalidate();
    }


    /**
     * Adds an element at elementNum and shifts focus so it stays on the same element: for example,
     * focus 2 and an insert at 1 give focus 3. A focus of -1 stays -1 because it is below every
     * valid index. Returns the index used.
     */
    private  int insertImpl(final int elementNum, final String stringPart,
            final Image imagePart) {
        if (imagePart != null) {
            imageCount++;
        }

        ChoiceGroup$ChoiceElement chElement = new ChoiceGroup$ChoiceElement(this, stringPart, imagePart);

        try {
            elements.insertElementAt(chElement, elementNum);
        } catch (ArrayIndexOutOfBoundsException e) {
            if (imagePart != null && !imagePart.isMutable()) {
                imageCount--;
            }
            throw new IndexOutOfBoundsException(decodeString("") 
                    + e);
        }

        if (focusedIndex >= elementNum) {
            focusedIndex++;
        }

        if (layoutValid) {
            layoutValid = false;
        }
        refreshForm();
        invalidate();
        return elementNum;
    }


    /**
     * Returns the Line whose element is the focused one, or null when nothing has focus or no Line
     * has been built for that element yet. doLayout makes one Line per element in element order,
     * so after layout this is the Line at focusedIndex.
     */
    ChoiceGroup$Line getFocusedLine() {
        ChoiceGroup$ChoiceElement chElem;
        if (focusedIndex == -1) {
            return null;
        } else {
            chElem = (ChoiceGroup$ChoiceElement) elements.elementAt(focusedIndex);
            for (int i = 0; i < lines.size(); i++) {
                ChoiceGroup$Line line = (ChoiceGroup$Line) lines.elementAt(i);
                if (line.element == chElem) {
                    return line;
                }
            }
        }
        return null;
    }

    private void checkIndex(final int index) {
        if (index < 0 || index >= elements.size()) {
            throw new IndexOutOfBoundsException();
        }
    }

    /**
     * Only the string is required. An image over 18 pixels in either dimension sets hasLargeImage.
     */
    private void checkNull(final String stringElem, final Image imageElem) {
        if (stringElem == null) {
            throw new NullPointerException();
        }
        if (imageElem != null && (imageElem.getWidth() > 18
                     || imageElem.getHeight() > 18)) {
            hasLargeImage = true;
        }
    }

    /**
     * The flag array may be longer than size() but not shorter.
     */
    private void checkFlag(final boolean[] flags) {
        if (flags == null) {
            throw new NullPointerException();
        }
        if (flags.length < elements.size()) {
            throw new IllegalArgumentException();
        }
    }

    private void updatePopupElements(final String[] stringItems, final Image[] imageItems,
            final int index, final int x, final int y, final int w,
            final int h, final int maxNumInView,
            final int label, final boolean showScrollBar,
            final boolean isCyclic) {
        System.out.println(decodeString(""));
    }

    private int getPopupSelection() {
        System.out.println(decodeString(""));
        return 0;
    }

    /**
     * Rebuilds lines from elements when layoutValid is false, making one Line per element whose
     * textLines hold the wrapped or truncated text. It also sets imageWidth, imageHeight,
     * contentWidth and contentHeight, then marks the layout valid and makes sure a single-choice
     * group has a selection.
     */
    private void doLayout() {
        if (layoutValid) {
            return;
        }
        int imgHeight = 0;
        contentHeight = 0;
        contentWidth = 0;

        int hasIndicator = (type == IMPLICIT) ? 0 : 1;
        int hasImage = (imageCount > 0) ? 1 : 0;

        int wpad = PADDING;
        int itemWidth = availableWidth - wpad;
        int sw = 0;
        int size = elements.size();
        imageWidth = 0;
        imageHeight = 0;

        // The first pass finds the widest and tallest images, each capped by maxImageSize.
        for (int j = 0; j < size; j++) {
            ChoiceGroup$ChoiceElement elem = ((ChoiceGroup$ChoiceElement) elements.elementAt(j));
            if (elem.getImagePart() != null) {
                int iw = elem.getImagePart().getWidth();
                int ih = elem.getImagePart().getHeight();
                if (iw > imageWidth) {
                    imageWidth = iw > maxImageSize[0] ? maxImageSize[0] : iw;
                }
                if (ih > imageHeight) {
                    imageHeight = ih > maxImageSize[1]
                                  ? maxImageSize[1] : ih;
                }
            }
        }

        // Column arithmetic example: availableWidth 640, one 25-pixel image, EXCLUSIVE. imageWidth
        // becomes 31, the text starts at sw = 6 + 31 + 33 = 70, and it wraps at itemWidth = 640 -
        // 6 - 31 - 33 - 6 = 564.
        if (imageWidth > 0) {
            imageWidth = imageWidth + PADDING;
        }
        itemWidth = itemWidth - imageWidth;
        sw = wpad + imageWidth;
        if (type != IMPLICIT) {
            sw += indicatorSize[0];
            itemWidth -= indicatorSize[0];
        }

        itemWidth = itemWidth - PADDING;
        //Build the display lines for each element
        lines.removeAllElements();

        TextBreaker tb = TextBreaker.getBreaker();
        for (int i = 0; i < elements.size(); i++) {
            ChoiceGroup$ChoiceElement element = (ChoiceGroup$ChoiceElement) elements.elementAt(i);
            String textRow = element.getStringPart().trim();
            tb.setText(textRow);
            tb.setFont(ChoiceGroup$ChoiceElement._access$000(element).getImpl());
            boolean isFirstLine = true;
            String line = null;
            // TEXT_WRAP_OFF switches the breaker to truncating. Otherwise word wrapping is turned
            // off when even the first word does not fit the item width.
            if (fitPolicy == TEXT_WRAP_OFF) {
                tb.enableTruncating(true);
            } else if (!(tb.doesNextWordFitInto(itemWidth))) {
                tb.enableWordWrapping(false);
            }

            // isFirstLine forces one pass even for text that yields no line, so every element gets
            // a Line.
            while (((line = tb.getNextLine(itemWidth)) != null)
                    || isFirstLine) {
                int rowHeight = DEFAULT_ROW_HEIGHT;
                if (isFirstLine) {
                    ChoiceGroup$Line l = new ChoiceGroup$Line(this, null);
                    l.startsElement = isFirstLine;
                    isFirstLine = false;
                    if (line != null) {
                        ChoiceGroup$TextLine el = new ChoiceGroup$TextLine(this, null);
                        el.text = line;
                        el.x = sw;
                        el.y = 0;
                        l.textLines = new ChoiceGroup$TextLine[] {el};
                    }
                    l.element = element;
                    l.image = element.getImagePart();

                    if (line != null) {
                        if (l.image != null) {
                            // A row grows to fit its image plus 4 pixels. For example, a 40-pixel
                            // image makes a 44-pixel row; otherwise rows are 27 pixels.
                            if (l.image.getHeight() + 4 > rowHeight) {
                                rowHeight = l.image.getHeight() + 4;
                            }
                        }
                        l.height = rowHeight;
                        l.textWidth = (line != null) ? (ChoiceGroup$ChoiceElement._access$000(element)
                                .stringWidth(line)) : 0;
                    }

                    // Lines are stacked: each top is the previous Line's top plus its height.
                    if (lines.size() > 0) {
                        l.top = ((ChoiceGroup$Line) (lines.lastElement())).top +
                            ((ChoiceGroup$Line) (lines.lastElement())).height;
                    } else {
                        l.top = 0;
                    }
                    contentHeight += rowHeight;

                    // Only first-line widths feed contentWidth.
                    if (l.textWidth > contentWidth) {
                        contentWidth = l.textWidth;
                    }
                    lines.addElement(l);
                    // If the next word after the first line still does not fit, the breaker
                    // switches to truncating.
                    if (!(tb.doesNextWordFitInto(itemWidth))) {
                        tb.enableTruncating(true);
                    }
                } else {
                    // Continuation text goes into the same Line, indented PADDING - 1 further, and
                    // the Line grows by one 27-pixel row.
                    ChoiceGroup$Line l = (ChoiceGroup$Line) lines.lastElement();
                    if (line != null) {
                        ChoiceGroup$TextLine el = new ChoiceGroup$TextLine(this, null);
                        el.text = line;
                        el.x = sw + PADDING - 1;
                        ChoiceGroup$TextLine[] ls = l.textLines;
                        int len = ls == null ? 0 : ls.length;
                        ChoiceGroup$TextLine[] lines = new ChoiceGroup$TextLine[len + 1];
                        if (len > 0) {
                            System.arraycopy(ls, 0, lines, 0, len);
                            el.y = len * DEFAULT_ROW_HEIGHT;
                        }
                        lines[len] = el;
                        l.textLines = lines;
                        l.height += rowHeight;
                        contentHeight += rowHeight;
                    }


                    l.element = element;
                    // Once the Line holds maxLinesPerItem - 1 text lines (7 by default), wrapping
                    // stops and truncation takes over.
                    if (l.textLines.length == maxLinesPerItem - 1) {
                        tb.enableWordWrapping(false);
                        tb.enableTruncating(true);
                    }
                }
            }
        }
        // contentWidth adds both paddings, the indicator column for EXCLUSIVE and MULTIPLE, and
        // the image column. For example, a widest first line of 100 in an EXCLUSIVE group with
        // imageWidth 31 gives 100 + 12 + 33 + 31 = 176.
        contentWidth += PADDING * 2;
        if (type == EXCLUSIVE || type == MULTIPLE) {
            contentWidth += indicatorSize[0];
        }

        if (imageCount > 0) {
            contentWidth += imageWidth;
        }
        layoutValid = true;
        // Resets the breaker, which comes from TextBreaker.getBreaker and is also used by
        // paintPopupStyle.
        tb.reset();

        // Called for its side effect: a single-choice group with nothing selected gets element 0
        // selected.
        getSelectedIndex();
    }

    /**
     * doLayout returns at once while layoutValid is set, so only a pending invalidation is rebuilt
     * here.
     */
    void callSizeChanged(final int w, final int h) {
        super.callSizeChanged(w, h);
        doLayout();
    }

    /**
     * Records the press. For non-POPUP types it then either routes hits on the scrollbar strip to
     * handleScrollbarPress or focuses the Line under the pointer. EXCLUSIVE and MULTIPLE toggle
     * that element on press, and an IMPLICIT press on the already focused Line arms
     * pointerState.line so the release can trigger selection.
     */
    void callPointerPressed(final int x, final int y) {

        boolean wasselected = false;
        // wasselected snapshots the flag of the element focused before the press, for the
        // comparison at the end.
        if (focusedIndex != -1) {
            wasselected = ((ChoiceGroup$ChoiceElement) elements
                    .elementAt(focusedIndex)).isSelected();
        }
        pointerState.pressed = true;
        pointerState.setLastPressPos(x, y);
        pointerState.setLastDragPos(x, y);

        // POPUP reacts on release instead of on press.
        if (type == POPUP) {
            return;
        }

        // This local bounds holds the owner pane's screen bounds and shadows the item's own bounds
        // field, which is reached as this.bounds.
        int[] bounds = (PaneManager.getPaneManager()).getBounds(getOwner());

        if (scrollable && upArrowBounds[0] > 0) {
            // The pointer's x is moved into screen space by adding the pane's left edge before the
            // scrollbar strip is tested.
            if (x + bounds[0] >= upArrowBounds[0]
                    && (x + bounds[0]) < (upArrowBounds[0] + upArrowBounds[2])) {
                pointerState.dragged = true;
                handleScrollbarPress(bounds[0] + x, bounds[1] + y + this.bounds[1]
                        - getOwner().view[1]);
                return;
            }
        }

        // getLineAt returns a Line index, which equals the element index after layout.
        int line = getLineAt(x, y);

        if (line == -1) {
            return;
        }

        ChoiceGroup$Line l = (ChoiceGroup$Line) lines.elementAt(line);
        ChoiceGroup$ChoiceElement element = l.element;

        //If not focused
        if (getFocusedLine() != l) {
            setFocusedElement(element);

            // Uses the same scroll-into-view arithmetic as callTraverse.
            if (scrollable) {
                ChoiceGroup$Line focLine = getFocusedLine();
                if (focLine.top < scrollOffset) {
                    scrollOffset = focLine.top;
                } else if ((focLine.top + focLine.height)
                        > scrollOffset
                        + viewBounds[3]) {
                    int l1 = focLine.top + focLine.height;
                    if ((this.bounds[3] - viewBounds[1]) < l1) {
                        scrollOffset = (l1 - this.bounds[3]
                                + viewBounds[1]);
                    } else {
                        scrollOffset = 0;
                    }
                }
            }
            repaint();
        } else {
            if (type == IMPLICIT) {
                pointerState.line = getFocusedLine();
            }
        }

        if (type == EXCLUSIVE || type == MULTIPLE) {
            // line doubles as the element index here.
            setSelectedIndex(line, !(isSelected(line)));
        }
        // The Form is told only when the focused element's flag differs from the snapshot taken
        // before the press.
        if (this.getOwner() instanceof Form) {
            wasselected = wasselected
                != ((ChoiceGroup$ChoiceElement) elements
                    .elementAt(focusedIndex)).isSelected();
            if (wasselected) {
                ((Form) getOwner()).itemStateChanged(this);
            }
        }
    }

    /**
     * Ignored without a matching press. For POPUP, a release on the arrow or strictly inside the
     * content rectangle opens the list. For an armed IMPLICIT press inside a List, releasing on
     * the same Line calls list.triggerSelection, and on that path the armed Line is then cleared.
     */
    void callPointerReleased(final int x, final int y) {
        if (!pointerState.pressed) {
            return;
        }

        pointerState.pressed = false;
        pointerState.dragged = false;
        if (type == POPUP) {
            Rectangle sSize;
            boolean inInputRegion = false;

            sSize = CapControl().getContent().getRect();
            int screenwidth = sSize.width();
            int screenheight = sSize.height();
            if (x >= (arrowBounds[0])
                    && x
                    < (arrowBounds[0] + arrowBounds[2])
                    && y >= (arrowBounds[1])
                    && y
                    < (arrowBounds[1] + arrowBounds[3])) {
                inInputRegion = true;
            } else if (x > 0 && x < screenwidth
                       && y > 0 && y < screenheight) {
                inInputRegion = true;
            }         

            if (inInputRegion) {
                popup.setHorizontalPosition(ChoiceGroup$Popup._access$100(popup)[0] + 16);
                popup.setHorizontalWidth(contentWidth + (PADDING - 1) + 13);
                popup.setVisible(true);
            }
            return;
        }

        if (pointerState.line != null) {
            if (list != null) {
                //If released point hits the same select as previous press,
                //selection is triggered
                int line = getLineAt(x, y);
                if (line >= 0) {
                    ChoiceGroup$Line lp = (ChoiceGroup$Line) lines.elementAt(line);
                    if (lp != null) {
                        if (lp.equals(pointerState.line)) {
                            list.triggerSelection();
                        }
                    }
                }
            }
        }
        pointerState.line = null;
    }

    /**
     * y is in screen coordinates, matching the stored arrow rectangles. A hit moves focus one
     * element and scrolls it into view, indexing lines by focusedIndex because each element has
     * exactly one Line. Presses between the arrows do nothing.
     */
    private void handleScrollbarPress(final int x, final int y) {
        //Hits up arrow, move focus up for 1 element
        if (y >= upArrowBounds[1] && y < (upArrowBounds[1]
                    + upArrowBounds[3])) {
            if (focusedIndex > 0) {
                --focusedIndex;
                ChoiceGroup$Line line = (ChoiceGroup$Line) (lines.elementAt(focusedIndex));
                //Scrolling up.
                if (line.top < scrollOffset) {
                    scrollOffset = line.top;
                }
            }

        //Hits down arrow, move focus down for 1 element
        } else if (y >= downArrowBounds[1] && y < (downArrowBounds[1]
                   + downArrowBounds[3])) {
            if (focusedIndex < (lines.size() - 1)) {
                ++focusedIndex;
                ChoiceGroup$Line line = (ChoiceGroup$Line) (lines.elementAt(focusedIndex));
                int l1 = line.top + line.height;
                if ((bounds[3] - viewBounds[1]) < l1) {
                    scrollOffset = (l1 - bounds[3] + viewBounds[1]);
                } else {
                    scrollOffset = 0;
                }
            }
        }
    }

    /**
     * Handles dragging for non-POPUP types after a press. Crossing into another Line moves focus,
     * and entering an element's indicator zone toggles that element, either because the Line
     * changed or because the previous position lay outside the zone. For example, dragging within
     * one Line from its text into its check box toggles it once.
     */
    void callPointerDragged(final int xIn, final int yIn) {
        int lineNum;

        int x = xIn + bounds[0];
        int y = yIn + bounds[1];
        if (type == POPUP) {
            return;
        }

        if (!pointerState.pressed) {
            return;
        }

        //Translate to absolute coords
        y += scrollOffset;

        int[] bounds = (PaneManager.getPaneManager()).getBounds(getOwner());

        if (x + bounds[0] >= this.bounds[0]
            && x + bounds[0] <= this.bounds[0] + this.bounds[2]) {
            if (y + bounds[1] >= this.bounds[1] && y + bounds[1]
                    <= this.bounds[1] + this.bounds[3]) {
        	int[] lastDragPos = pointerState.getLastDragPos();
                int xlast = lastDragPos[0];
                int ylast = lastDragPos[1];
                int lastLine = getLineAt(xlast, ylast);

                // The stored drag position is the adjusted point, and the next call derives
                // lastLine from it.
                pointerState.setLastDragPos(x, y);
                int line = getLineAt(x, y);
                if (line < 0) {
                    return;
                }

                //If change select line, move focus and select
                if (lastLine != line) {
                    setFocusedElement(((ChoiceGroup$Line) lines
                            .elementAt(line)).element);
                }

                // Get last state.
                boolean lastHits = hitsIndicatorZone(xlast, ylast);
                boolean now = hitsIndicatorZone(x, y);

                if (((lastLine != line) && now) ||
                        ((!lastHits) && now)) {
                    setSelectedIndex(line, !(isSelected(line)));
                }
            }
        }
    }


    /**
     * Maps a y in item coordinates to a Line index by adding scrollOffset and finding the Line
     * whose [top, top + height) span contains it. x does not affect the result, and -1 means no
     * Line matched.
     */
    private int getLineAt(final int xIn, final int yIn) {
        ChoiceGroup$Line line;
        int x = xIn;
        int y = yIn;
        y += scrollOffset;

        for (int i = 0, size = lines.size(); i < size; i++) {
            line = (ChoiceGroup$Line) lines.elementAt(i);
            if ((y >= line.top)
                && y < (line.top + line.height)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * True only for EXCLUSIVE and MULTIPLE when x lies in [0, indicatorSize[0]) and the scrolled y
     * lies strictly between the Line's top and that top plus indicatorSize[1]. For example, with
     * the 33 by 25 defaults and a top of 27, x 10 with y 40 hits, while y 27 does not.
     */
    private boolean hitsIndicatorZone(int x, int y) {
        int line = getLineAt(x, y);

        if (line < 0) {
            return false;
        } else {
            y += scrollOffset;

        ChoiceGroup$Line l = (ChoiceGroup$Line) (lines.elementAt(line));
        if (this.type == EXCLUSIVE || this.type == MULTIPLE) {
                return (x >= 0
                        && x < 0 + indicatorSize[0]
                        && y > l.top
                        && y < l.top
                        + indicatorSize[1]);
        }
        }
        return false;
    }

    /**
     *Set preferred size.
     *@param pwidth width of item
     *@param pheight height of item
     */
    public void setPreferredSize(final int pwidth, final int pheight) {
        // Values below -1 in either dimension throw IllegalArgumentException.
        if (pwidth < -1 || pheight < -1) {
            throw new IllegalArgumentException();
        }
    }

    /**
     * Closes an open popup list when the item is hidden.
     */
    void callHideNotify() {
        super.callHideNotify();
        if (popup.isVisible()) {
            popup.setVisible(false);
        }
    }

    /**
     * Static accessors that read and write private fields of a given group; the two-argument forms
     * store the value and return it.
     */
    static int _access$400(ChoiceGroup group) {
        return group.popupLineIndex;
    }

    static int _access$500(ChoiceGroup group) {
        return group.focusedIndex;
    }

    static Vector _access$600(ChoiceGroup group) {
        return group.elements;
    }

    static Command[] _access$700(ChoiceGroup group) {
        return group.popupVisibleCommands;
    }

    static void _access$800(ChoiceGroup group) {
        group.imm_requestCommandSetUpdate();
    }

    static int _access$402(ChoiceGroup group, int popupLineIndex) {
        group.popupLineIndex = popupLineIndex;
        return popupLineIndex;
    }

    static int _access$502(ChoiceGroup group, int focusedIndex) {
        group.focusedIndex = focusedIndex;
        return focusedIndex;
    }

    static int _access$1200(ChoiceGroup group) {
        return group.contentWidth;
    }

    /**
     * Exposes the class-wide popup arrow image.
     */
    static GDIImage _access$1300() {
        return popupArrow;
    }

    /**
     * XORs each character with the character of a fixed five-character key at that character's
     * index modulo 5, and returns the result.
     */
    private static String decodeString(String encstr) {
        char[] enc = encstr.toCharArray();
        int len = enc.length;
        int i = 0;
        do {
            enc[i] ^= "N[V|T".charAt(i % 5);
            i++;
        } while (i < len);
        return new String(enc);
    }

}
