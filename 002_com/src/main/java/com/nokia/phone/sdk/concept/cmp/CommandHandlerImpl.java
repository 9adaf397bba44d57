/*
 * Maps a screen's commands onto four soft-key slots (positive, neutral, second neutral, negative),
 * draws their labels into a fixed soft key bar, and turns key presses and title-area clicks into
 * command selections. setCommands is the main entry point: it merges screen and item commands,
 * asks CommandMap for slot indexes, sorts both arrays and redraws. The nested MenuDispatcher,
 * installed by the constructor on both the device view and the device display, first hands each
 * key event to processKeyEvent and otherwise builds menus from the stored command arrays. While
 * the Main menu is visible the slots hold Select and Cancel, and dismissing it replays setCommands
 * with the stored arrays. currentMode controls both key dispatch and drawing.
 */
package com.nokia.phone.sdk.concept.cmp;

import com.nokia.phone.sdk.concept.ConceptSimulator;
import com.nokia.phone.sdk.concept.deviceview.EventDispatcher;
import com.nokia.phone.sdk.concept.ui.gdi.TextBreaker;
import com.nokia.phone.sdk.concept.ui.widgets.WindowManager;
import com.nokia.phone.sdk.concept.mirrors.lcdui.ContentAreaMirror;
import com.nokia.phone.sdk.concept.mirrors.lcdui.Font;
import com.nokia.phone.sdk.concept.mirrors.lcdui.Graphics;
import com.nokia.phone.sdk.concept.mirrors.lcdui.ImageCache;
import com.nokia.phone.sdk.concept.mirrors.lcdui.StatusZoneMirror;

import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Vector;

/**
 * This class handles the commands.
 */
public class CommandHandlerImpl extends CommandHandler {
    private static final String IMG_SOFT_KEY_UP = "skin/CommandBar/commandbarbuttonsdown.bmp"; //$NON-NLS-1$

    private static final String IMG_SOFT_KEY_DOWN = "skin/CommandBar/commandbarbuttonsdown.bmp"; //$NON-NLS-1$

    /**
     * Soft key bar bounds as x, y, width, height (the order toRect reads). drawSoftKeys draws the
     * background here, clips all labels to it and refreshes exactly this area.
     */
    private static short[] softkeyArea = { 556, 0, 85, 200 };

    /**
     * Label boxes, one per slot, in x, y, width, height order. Each label is truncated to the box
     * width and centred in the box, e.g. the positive label box starts at x 569, y 20 and is 64
     * wide and 40 high.
     */
    private static short[] upperCmdTextArea = { 569, 20, 64, 40 };

    private static short[] middleCmdTextArea = { 569, 66, 64, 40 };

    private static short[] secondMiddleCmdTextArea = { 569, 117, 64, 40 };

    private static short[] lowerCmdTextArea = { 569, 158, 64, 40 };

    private static short[] upperCmdButtonArea = { 562, 20, 78, 40 };

    private static short[] middleCmdButtonArea = { 562, 76, 78, 40 };

    private static short[] secondMiddleCmdButtonArea = { 562, 117, 78, 40 };

    private static short[] lowerCmdButtonArea = { 562, 158, 78, 40 };

    private static final String[] defaultLabels = { "Select", "Back", "Cancel", "OK", "Help", "Stop", "Close", "Select" };

    /** Left and right soft key commands. */
    private Command positiveCmd, negativeCmd;

    /**
     * Middle slot, selected by key code -15 while no menu is open. setMiddleCommand moves its old
     * value into secondNeutralCmd before replacing it.
     */
    private Command neutralCmd;

    /**
     * Second middle slot, selected by key code -14. findSecondNeutralCommand may fill it with
     * moreMenuCmd instead of a real command.
     */
    private Command secondNeutralCmd;

    /** Forced right command. */
    private Command forcedRightCmd;

    /** Forced middle command. */
    private Command forcedMiddleCmd;

    /**
     * Item commands as last passed to setCommands. This is the caller's own array, sorted in place
     * there, and it is reused by dismissMenu, resetCommands and both menu builders in
     * MenuDispatcher.
     */
    private Command[] itemCommands;

    /**
     * Screen commands as last passed to setCommands, shared with the caller and sorted in place in
     * the same way as itemCommands.
     */
    private Command[] commands;

    /** This is the command mapping utility class. */
    private CommandMap iMap = new CommandMap();

    /** Invoke menu command. */
    private Command invokeMenuCmd = new Command("Invoke", null, -1, 0, -1, false, false); //$NON-NLS-1$

    /** More menu command. */
    private Command moreMenuCmd = new Command("More", null, -1, 0, -1, false, false); //$NON-NLS-1$

    /** Actions menu. */
    private Menu actionsMenu = new Menu("Actions", this); //$NON-NLS-1$

    private Menu screenMenu = new Menu("Screen", this);

    private Menu editMenu = new Menu("Edit", this);

    private MenuItem screen_cmdBarMenuItem = new MenuItem("Command bar");

    private MenuItem screen_zoomInMenuItem = new MenuItem("Zoom in");

    private MenuItem screen_zoomOutMenuItem = new MenuItem("Zoom out");

    private MenuItem edit_undoMenuItem = new MenuItem("Undo");

    private MenuItem edit_cutMenuItem = new MenuItem("Cut");

    private MenuItem edit_copyMenuItem = new MenuItem("Copy");

    private MenuItem edit_pasteMenuItem = new MenuItem("Paste");

    private MenuItem edit_selectAllMenuItem = new MenuItem("Select all");

    private MenuItem edit_deleteMenuItem = new MenuItem("Delete");

    private MenuItem edit_findMenuItem = new MenuItem("Find");

    /**
     * Put in the positive slot by paintMenu. processKeyEvent recognises it by identity and selects
     * the menu's highlighted command instead of this one.
     */
    private Command selectMenuCmd = new Command("Select", null, -2, 0, -2, false, false); //$NON-NLS-1$

    /**
     * Put in the negative slot by paintMenu. processKeyEvent recognises it by identity and
     * dismisses the menu before selecting it.
     */
    private Command cancelMenuCmd = new Command("Cancel", null, -2, 0, -2, false, false); //$NON-NLS-1$

    /**
     * Negative-slot fallback whenever setCommands ends without a negative command, and always the
     * last entry of the menu built on F1.
     */
    private Command exitMenuCmd = new InternalExitCommand("Exit", null, 0, 0, 0, false, false); //$NON-NLS-1$

    /**
     * Its visibility decides which branch of processKeyEvent runs and whether the title-click and
     * F1 handlers rebuild a menu.
     */
    private Menu menu = new Menu("Main", this); // $NON-NLS-1$

    private Vector menuCommands = new Vector();

    /**
     * Font handle used to truncate and measure every label and to draw all labels except the
     * positive one.
     */
    private int FONT_SOFTKEY;

    private int FONT_MID_SOFTKEY;

    /**
     * Image handles returned by createImage and passed to Graphics.drawImage.
     */
    private int imgSoftkeyArea;

    private int imgSoftkeyUp;

    private int imgSoftkeyDown;

    /** Command mode. */
    private int currentMode = MODE_NORMAL;

    /**
     * Set until the first drawSoftKeys call, which clears the title and paints the content borders
     * once.
     */
    private boolean firstPaint = true;

    // Orders commands by type rank, then by priority
    private static Comparator commandComparator = new Comparator() {
        // Rank for each command type, indexed by the type value, where a lower rank sorts earlier.
        // Type 6 has rank 1 and comes first, while type 0 has rank 127 and sorts last.
        private int[] priorities = { 127, 5, 8, 3, 2, 6, 1, 7, 4 };

        // Any type outside 0 to 8, including a negative one, raises the index exception and gets
        // rank 127, the same as type 0, so it sorts with the last group.
        private int rank(int aType) {
            try {
                return priorities[aType];
            } catch (ArrayIndexOutOfBoundsException e) {
                return priorities[0];
            }
        }

        public int compare(Object aObj1, Object aObj2) {
            Command aCmd1 = (Command) aObj1;
            Command aCmd2 = (Command) aObj2;
            int i = rank(aCmd1.type) - rank(aCmd2.type);
            // If both commands set sortByPriority, priority alone decides, even across types.
            // Otherwise type rank decides and priority only breaks ties, with smaller values
            // first. Example: type 4 (rank 2) against type 2 (rank 8) gives 2 - 8 = -6, so the
            // type 4 command sorts first.
            if ((aCmd1.sortByPriority && aCmd2.sortByPriority) || i == 0) {
                return aCmd1.priority - aCmd2.priority;
            }
            return i;
        }
    };

    /**
     * Constructor.
     * 
     */
    public CommandHandlerImpl() {

        // Prepare needed images.
        imgSoftkeyArea = createImage("skin/CommandBar/commandbarbackground.bmp");
        // Both button images load from the same skin file.
        imgSoftkeyDown = createImage("skin/CommandBar/commandbarbuttonsdown.bmp");
        imgSoftkeyUp = createImage("skin/CommandBar/commandbarbuttonsdown.bmp");

        // createFont1 returns an array, and its first element is kept as the font handle for later
        // Font and Graphics calls.
        FONT_SOFTKEY = Font.createFont1(0, 1, 16)[0];
        FONT_MID_SOFTKEY = Font.createFont1(0, 5, 16)[0];

        // Route device view and display events through the menu dispatcher
        MenuDispatcher dispatcher = new MenuDispatcher(this);
        // The same dispatcher serves the device view and the device display, so the simulator's
        // view and display must already exist when this handler is constructed.
        ConceptSimulator.getInstance().getDeviceView().setEventDispatcher(dispatcher);
        ConceptSimulator.getInstance().getDeviceDisplay().setEventDispatcher(dispatcher);
        menu.setLocation(0, 0);
    }

    /**
     * Process key events.
     * 
     * @param aEvent
     *            the key event
     * @return true if the event was consumed
     */
    public boolean processKeyEvent(java.awt.event.KeyEvent aEvent) {
        // Three cases. With the menu hidden and not in dialog mode, soft-key codes select their
        // slot directly. With the menu visible, only codes -6 and -7 are handled. In dialog mode
        // with the menu hidden, nothing is handled.
        if (!menu.isVisible() && currentMode != MODE_DIALOG) {
            // SOFTKEY COMMANDS
            if (aEvent.getID() == KeyEvent.KEY_PRESSED) {
                // Code -6 selects the positive slot, -15 the middle, -14 the second middle and -7
                // the negative slot. An empty slot leaves the key unconsumed.
                if (aEvent.getKeyCode() == -6 && positiveCmd != null) {
                    positiveCmd.select();
                    return true;
                }
                if (aEvent.getKeyCode() == -15 && neutralCmd != null) {
                    neutralCmd.select();
                    return true;
                }
                if (aEvent.getKeyCode() == -14 && secondNeutralCmd != null) {
                    secondNeutralCmd.select();
                    return true;
                }
                if (aEvent.getKeyCode() == -7 && negativeCmd != null) {
                    negativeCmd.select();
                    return true;
                }
            }
        } else if (menu.isVisible() && aEvent.getID() == KeyEvent.KEY_PRESSED) {
            if (aEvent.getKeyCode() == -7) {
                if (negativeCmd != null) {
                    repaintSoftKeys();
                    // The command is captured before dismissMenu runs, because dismissMenu calls
                    // setCommands, which overwrites negativeCmd.
                    Command aCommand = negativeCmd;
                    if (aCommand == cancelMenuCmd) {
                        dismissMenu();
                    }
                    aCommand.select();
                    return true;
                }
            } else if (aEvent.getKeyCode() == -6) {
                if (positiveCmd != null) {
                    repaintSoftKeys();
                    Command aCommand = positiveCmd;
                    if (aCommand == selectMenuCmd) {
                        dismissMenu();
                        // Select stands for the menu's highlighted entry, so that entry is
                        // selected instead of selectMenuCmd, after the menu has been hidden and
                        // the slots restored.
                        aCommand = menu.getSelectedCommand();
                    }
                    aCommand.select();
                    return true;
                }
            }
        }
        // Key releases, other codes and empty slots fall through as false, so MenuDispatcher can
        // still check for F1.
        return false;
    }

    /**
     * Process mouse events.
     * 
     * @param aEvent
     *            the mouse event
     * @return true if the event was consumed
     */
    public boolean processMouseEvent(MouseEvent aEvent) {
        // Always false, so MenuDispatcher always continues to its own title-area handling.
        return false;
    }

    /**
     * Gets rectangle based on x, y, width, and height.
     * 
     * @param coords
     *            x,y,width, and height
     * @return rectangle
     */

    public static Rectangle toRect(short[] coords) {
        // The array needs at least four entries, e.g. softkeyArea gives a Rectangle at 556, 0 that
        // is 85 wide and 200 high.
        return new Rectangle(coords[0], coords[1], coords[2], coords[3]);
    }

    /**
     * Set commands for the default command list. It will set mappings for soft buttons according to
     * the type.
     * 
     * @param aItemCmds
     *            item Commands in an array
     * @param aCommands
     *            Commands in an array
     */
    synchronized public void setCommands(Command[] aItemCmds, Command[] aCommands) {
        try {
            // Any open menu is hidden first, because a visible menu would make processKeyEvent
            // treat the new slots as menu keys.
            if (menu.isVisible()) {
                menu.setVisible(false);
            }
            // Slots are cleared first so that any slot the mapping leaves at -1 ends up empty
            // rather than keeping a stale command.
            positiveCmd = null;
            negativeCmd = null;
            neutralCmd = null;
            secondNeutralCmd = null;

            commands = aCommands;
            itemCommands = aItemCmds;
            // Screen commands come first, then item commands. With two screen commands and one
            // item command, cmds is [c0, c1, i0], and the mapping indexes refer to this order.
            Command[] cmds = new Command[aCommands.length + aItemCmds.length];
            for (int i = 0; i < aCommands.length; i++) {
                cmds[i] = aCommands[i];
            }
            for (int i = 0; i < aItemCmds.length; i++) {
                cmds[aCommands.length + i] = aItemCmds[i];
            }

            // Four mapping slots normally, five in dialog mode. Only indexes 0 to 3 are read.
            int len = 4;
            if (currentMode == MODE_DIALOG) {
                len++;
            }
            int[] mapping = new int[len];
            // computeMapping writes an index into cmds for each slot, or -1 for no command. Slot 0
            // is positive, 1 middle, 2 second middle and 3 negative.
            iMap.computeMapping(mapping, len, cmds);
            if (mapping[0] != -1) {
                positiveCmd = cmds[mapping[0]];
            }
            if (mapping[1] != -1) {
                neutralCmd = cmds[mapping[1]];
            }
            if (mapping[3] != -1) {
                negativeCmd = cmds[mapping[3]];
            }
            if (len > 3) {
                if (mapping[2] != -1) {
                    secondNeutralCmd = cmds[mapping[2]];
                }
            }

            // Sorting happens after the mapping, so the indexes above refer to the unsorted merge.
            // The caller's arrays are reordered in place, and a later dismissMenu or resetCommands
            // maps over this sorted order.
            Arrays.sort(commands, commandComparator);
            Arrays.sort(itemCommands, commandComparator);

        } catch (Exception e) {
            // Any exception, e.g. from a null argument array, is printed. Execution still
            // continues to the fallback and redraw below.
            e.printStackTrace();
        }

        // The negative slot always ends up filled, with exitMenuCmd when nothing else was mapped.
        if (negativeCmd == null) {
            negativeCmd = exitMenuCmd;
        }
        // Outside normal mode this draws nothing beyond the one-time first-paint work.
        drawSoftKeys();
    }

    /**
     * Sets the middle soft key command.
     * 
     * @param aCommand
     *            to be set as a middle key command. <code>null</code> removes previously assigned
     *            middle command.
     */
    public void setMiddleCommand(Command aCommand) {

        if (neutralCmd != null) {
            // The displaced middle command moves to the second middle slot, which repaints once,
            // and this method then repaints again. With no previous middle command, the second
            // slot is left unchanged.
            setSecondMiddleCommand(neutralCmd);
        }

        this.neutralCmd = aCommand;
        repaintSoftKeys();
    }

    /**
     * Sets the second middle soft key command.
     * 
     * @param aCommand
     *            to be set as a middle key command. <code>null</code> removes previously assigned
     *            middle command.
     */
    public void setSecondMiddleCommand(Command aCommand) {
        this.secondNeutralCmd = aCommand;
        repaintSoftKeys();
    }

    /**
     * Sets the left soft key command.
     * 
     * @param aCommand
     *            to be set as a left soft key command. <code>null</code> removes previously
     *            assigned left soft key command.
     */
    public void setLeftCommand(Command aCommand) {
        this.positiveCmd = aCommand;
        repaintSoftKeys();
    }

    /**
     * Sets the right soft key command.
     * 
     * @param aCommand
     *            to be set as a right soft key command. <code>null</code> removes previously
     *            assigned right soft key command.
     */
    public void setRightCommand(Command aCommand) {
        this.negativeCmd = aCommand;
        repaintSoftKeys();
    }

    /**
     * Redraws the soft command keys.
     */
    public void repaintSoftKeys() {
        drawSoftKeys();
    }

    /**
     * Returns assigned commands.
     * 
     * @return assigned commands
     */
    public int[] getAssignedCommands() {
        // Indexes are collected in slot order (positive, middle, second middle, negative), so the
        // result has zero to four entries.
        Vector tmpV = new Vector();
        if (positiveCmd != null) {
            tmpV.addElement(new Integer(positiveCmd.index));
        }
        if (neutralCmd != null) {
            tmpV.addElement(new Integer(neutralCmd.index));
        }
        if (secondNeutralCmd != null) {
            tmpV.addElement(new Integer(secondNeutralCmd.index));
        }
        if (negativeCmd != null) {
            tmpV.addElement(new Integer(negativeCmd.index));
        }
        int[] cmds = new int[tmpV.size()];
        for (int i = 0; i < tmpV.size(); i++) {
            cmds[i] = ((Integer) tmpV.elementAt(i)).intValue();
        }
        return cmds;
    }

    /**
     * Draw softkeys.
     * 
     */
    private void drawSoftKeys() {
        // First-paint work runs before the mode check, so it happens even when the first call
        // comes in full-screen or dialog mode.
        if (firstPaint) {
            StatusZoneMirror.paintTitle("");
            ContentAreaMirror.paintBorders(false);
            firstPaint = false;
        }
        if (currentMode != MODE_NORMAL) {
            // Soft keys are drawn only in normal mode
            return;
        }

        // Background image
        Graphics.drawImage(0, imgSoftkeyArea, softkeyArea, softkeyArea[0], softkeyArea[1], 20);

        // Extra offset when button is pressed
        short[] offsets = new short[4];

        // Draw UP button
        short dx = softkeyArea[1]; // For top buttons, normal y-coordinate
        // The pressed-button image is drawn at the same 556, 0 origin as the background, since dy
        // takes the x value and dx the y value.
        short dy = (short) (softkeyArea[0] + 0); // 0 means no extra offset here
        Graphics.drawImage(0, imgSoftkeyUp, softkeyArea, dy, dx, 20);

        // Clip all drawing to the soft key area
        Graphics.setForcedClip(softkeyArea);

        Font f = Font.getFont(FONT_SOFTKEY);
        int layout = 20;
        // The font height is used to centre each label vertically in its 40-pixel box.
        int height = f.getHeight();

        // Draw the strings
        if (positiveCmd != null && positiveCmd.label != null) {

            // The label is cut to fit the box width first, so the measured width below never
            // exceeds the box and offsetH stays zero or positive.
            String str = TextBreaker.getTruncatedString(positiveCmd.label.toCharArray(), FONT_SOFTKEY, upperCmdTextArea[2]);
            int availableWidth = Font.stringWidth(FONT_SOFTKEY, str);
            int offsetH = 0;
            if (upperCmdTextArea[2] > availableWidth) {
                // Example: a 40-pixel-wide label in the 64-pixel box gives offsetH = (64 - 40) / 2
                // = 12, so it is drawn at x = 569 + 12 = 581.
                offsetH = (upperCmdTextArea[2] - availableWidth) / 2;
            }
            // The vertical position centres the font height in the box, e.g. with a 16-pixel font
            // y = 20 + (40 - 16) / 2 = 32. The offsets array is freshly zeroed, so it adds
            // nothing.
            Graphics.drawChars(-1, FONT_MID_SOFTKEY, 0, 0xff000000, upperCmdTextArea, str.toCharArray(), (short) 0,
                    (short) str.length(), (short) (upperCmdTextArea[0] + offsetH + offsets[0]), (short) (upperCmdTextArea[1]
                            + ((upperCmdTextArea[3] - height) / 2) + offsets[0]), layout);
        }

        if (neutralCmd != null && neutralCmd.label != null) {

            String str = TextBreaker.getTruncatedString(neutralCmd.label.toCharArray(), FONT_SOFTKEY, middleCmdTextArea[2]);
            int availableWidth = Font.stringWidth(FONT_SOFTKEY, str);
            int offsetH = 0;
            if (middleCmdTextArea[2] > availableWidth) {
                offsetH = (middleCmdTextArea[2] - availableWidth) / 2;
            }
            Graphics.drawChars(-1, FONT_SOFTKEY, 0, 0xff000000, middleCmdTextArea, str.toCharArray(), (short) 0,
                    (short) str.length(), (short) (middleCmdTextArea[0] + offsetH + offsets[1]), (short) (middleCmdTextArea[1]
                            + ((middleCmdTextArea[3] - height) / 2) + offsets[1]), layout);
        }
        if (secondNeutralCmd != null && secondNeutralCmd.label != null) {

            String str = TextBreaker.getTruncatedString(secondNeutralCmd.label.toCharArray(), FONT_SOFTKEY,
                    secondMiddleCmdTextArea[2]);
            int availableWidth = Font.stringWidth(FONT_SOFTKEY, str);
            int offsetH = 0;
            if (secondMiddleCmdTextArea[2] > availableWidth) {
                offsetH = (secondMiddleCmdTextArea[2] - availableWidth) / 2;
            }
            // The second middle label uses the same press offset index as the middle label.
            Graphics.drawChars(-1, FONT_SOFTKEY, 0, 0xff000000, secondMiddleCmdTextArea, str.toCharArray(), (short) 0,
                    (short) str.length(), (short) (secondMiddleCmdTextArea[0] + offsetH + offsets[1]),
                    (short) (secondMiddleCmdTextArea[1] + ((secondMiddleCmdTextArea[3] - height) / 2) + offsets[1]), layout);
        }

        if (negativeCmd != null && negativeCmd.label != null) {

            String str = TextBreaker.getTruncatedString(negativeCmd.label.toCharArray(), FONT_SOFTKEY, lowerCmdTextArea[2]);
            int availableWidth = Font.stringWidth(FONT_SOFTKEY, str);
            int offsetH = 0;
            if (lowerCmdTextArea[2] > availableWidth) {
                offsetH = (lowerCmdTextArea[2] - availableWidth) / 2;
            }
            // The negative label uses press offset index 2.
            Graphics.drawChars(-1, FONT_SOFTKEY, 0, 0xff000000, lowerCmdTextArea, str.toCharArray(), (short) 0,
                    (short) str.length(), (short) (lowerCmdTextArea[0] + offsetH + offsets[2]), (short) (lowerCmdTextArea[1]
                            + ((lowerCmdTextArea[3] - height) / 2) + offsets[2]), layout);
        }

        // Refresh the whole soft key area
        Graphics.refresh(softkeyArea[0], softkeyArea[1], softkeyArea[2], softkeyArea[3]);
    }

    /**
     * Find command from itemCommands and commands where to map middle softkey button.
     */
    private void findNeutralCommand() {

        for (int i = 0; itemCommands != null && i < itemCommands.length; i++) {
            // An item command replaces the current middle candidate when it is forced-middle, when
            // the slot is empty, or when its type fits the current one (8 over 8 or 1, 1 over 1).
            // It must also have a greater priority value than the current candidate, unless the
            // slot is empty.
            if ((itemCommands[i].isForcedMiddle || neutralCmd == null
                    || (neutralCmd != null && itemCommands[i].type == 8 && (neutralCmd.type == 8 || neutralCmd.type == 1))
                    || (neutralCmd != null && itemCommands[i].type == 1 && neutralCmd.type == 1))
                    && (neutralCmd == null || neutralCmd.priority < itemCommands[i].priority)) {
                neutralCmd = itemCommands[i];
            }
        }

        // An item command found above takes precedence, so screen commands are not scanned.
        if (neutralCmd != null) {
            // find second middle command
            findSecondNeutralCommand();
            return;
        }

        if (commands != null && commands.length != 0) {

            for (int i = 0; i < commands.length; i++) {
                // The first forced-middle screen command wins outright and ends the scan.
                if (commands[i].isForcedMiddle) {
                    neutralCmd = commands[i];
                    break;
                }

                // Forced-right commands are kept out of the middle slot.
                if (commands[i].isForcedRight) {
                    continue;
                }

                int type = commands[i].type;
                // Only types 8 and 1 may go to the middle slot.
                if (type != 8 && type != 1) {
                    continue;
                }

                if (neutralCmd == null) {
                    neutralCmd = commands[i];
                } else {
                    // Among screen commands, a smaller priority value wins within a type, and type
                    // 8 displaces type 1. Example: types and priorities [8/3, 1/1, 8/2] give 8/3,
                    // then keep 8/3 against the type 1 command, then switch to 8/2 since 2 < 3.
                    if (type == neutralCmd.type && commands[i].priority < neutralCmd.priority) {
                        neutralCmd = commands[i];
                    } else if (type == 8 && neutralCmd.type != 8) {
                        neutralCmd = commands[i];
                    } else if (type == 1 && neutralCmd.type != 8 && neutralCmd.type != 1) {
                        neutralCmd = commands[i];
                    }
                }
            }
        }

        // find second middle command
        findSecondNeutralCommand();
    }

    /**
     * Find command from itemCommands and commands where to map second middle softkey button.
     * <p>
     * If sum of itemCommands.length and commands.length is higher than 4, then we map More -command
     * to second middle key.
     */
    private void findSecondNeutralCommand() {

        // see if we have commands to be placed to More -menu
        if (itemCommands.length + commands.length > 4) {
            // More is mapped whenever there are over four commands in total, e.g. three item
            // commands plus two screen commands make five.
            secondNeutralCmd = moreMenuCmd;
            return;
        }

        // map More if some item command is not on the left, right or middle key
        for (int i = 0; i < itemCommands.length; i++) {
            // Any item command left off the positive, negative and middle slots needs the More
            // menu to be reachable.
            if (itemCommands[i] != positiveCmd && itemCommands[i] != negativeCmd && itemCommands[i] != neutralCmd) {
                secondNeutralCmd = moreMenuCmd;
                return;
            }
        }

        // map More if some command is not on the left, right or middle key
        for (int i = 0; i < commands.length; i++) {
            // The same applies to screen commands: any one left off the three slots puts More in
            // this slot.
            if (commands[i] != positiveCmd && commands[i] != negativeCmd && commands[i] != neutralCmd) {
                secondNeutralCmd = moreMenuCmd;
                return;
            }
        }

        // every available command is already on the left, right or middle key

        for (int i = 0; itemCommands != null && i < itemCommands.length; i++) {
            // skip a command already mapped into neutralCmd
            if ((itemCommands[i].isForcedMiddle || secondNeutralCmd == null
                    || (secondNeutralCmd != null && itemCommands[i].type == 8 && (secondNeutralCmd.type == 8 || secondNeutralCmd.type == 1))
                    || (secondNeutralCmd != null && itemCommands[i].type == 1 && secondNeutralCmd.type == 1))
                    && (secondNeutralCmd == null || secondNeutralCmd.priority < itemCommands[i].priority)
                    && neutralCmd != itemCommands[i]) {
                // The scan starts from whatever secondNeutralCmd already holds, uses the same
                // acceptance rules as the middle search, and never takes the command already in
                // the middle slot.
                secondNeutralCmd = itemCommands[i];
            }
        }

        // A match among item commands ends the search before screen commands are scanned.
        if (secondNeutralCmd != null) {
            return;
        }

        if (commands != null && commands.length != 0) {

            for (int i = 0; i < commands.length; i++) {
                // A forced-middle screen command ends the scan unless it is already the middle
                // command.
                if (commands[i].isForcedMiddle && neutralCmd != commands[i]) {
                    secondNeutralCmd = commands[i];
                    break;
                }

                if (commands[i].isForcedRight) {
                    continue;
                }

                int type = commands[i].type;
                if (type != 8 && type != 1) {
                    continue;
                }

                if (secondNeutralCmd == null) {
                    // Each replacement path skips the command already in the middle slot, so both
                    // middle keys never hold the same command through this search.
                    if (neutralCmd == commands[i]) {
                        continue;
                    }
                    secondNeutralCmd = commands[i];
                } else {
                    if (type == secondNeutralCmd.type && commands[i].priority < secondNeutralCmd.priority) {
                        if (neutralCmd == commands[i]) {
                            continue;
                        }
                        secondNeutralCmd = commands[i];
                    } else if (type == 8 && secondNeutralCmd.type != 8) {
                        if (neutralCmd == commands[i]) {
                            continue;
                        }
                        secondNeutralCmd = commands[i];
                    } else if (type == 1 && neutralCmd.type != 8 && neutralCmd.type != 1) {
                        if (neutralCmd == commands[i]) {
                            continue;
                        }
                        secondNeutralCmd = commands[i];
                    }
                }
            }
        }
    }

    /**
     * Find command from itemCommands and commands where to map negative softkey button.
     */
    private void findNegativeCommand() {

        for (int i = 0; itemCommands != null && i < itemCommands.length; i++) {
            // The first forced-right item command that is not already in the middle or positive
            // slot takes the negative slot, and screen commands are then ignored.
            if (itemCommands[i].isForcedRight) {
                if (neutralCmd != itemCommands[i] && positiveCmd != itemCommands[i]) {
                    negativeCmd = itemCommands[i];
                    return;
                }
            }
        }

        if (commands != null && commands.length != 0) {

            for (int i = 0; i < commands.length; i++) {
                // Once negativeCmd is non-null every later entry is skipped, so the first eligible
                // screen command is taken, and a value already set on entry is kept.
                if (negativeCmd != null || positiveCmd == commands[i] || neutralCmd == commands[i]) {
                    continue;
                }

                if (commands[i].isForcedRight) {
                    negativeCmd = commands[i];
                    break;
                }

                int type = commands[i].type;
                // Only types 6, 3, 2, 7, 8 and 1 qualify for the negative slot.
                if (type != 6 && type != 3 && type != 2 && type != 7 && type != 8 && type != 1) {
                    continue;
                }

                if (negativeCmd == null) {
                    negativeCmd = commands[i];
                } else {
                    if (type == negativeCmd.type && commands[i].priority < negativeCmd.priority) {
                        negativeCmd = commands[i];
                    } else if (type == 6) {
                        negativeCmd = commands[i];
                    } else if (type == 3 && negativeCmd.type != 6) {
                        negativeCmd = commands[i];
                    } else if (type == 2 && negativeCmd.type != 6 && negativeCmd.type != 3) {
                        negativeCmd = commands[i];
                    } else if (type == 7 && negativeCmd.type != 6 && negativeCmd.type != 3
                            && negativeCmd.type != 7) {
                        negativeCmd = commands[i];
                    } else if (type == 7 && negativeCmd.type != 6 && negativeCmd.type != 3
                            && negativeCmd.type != 7 && negativeCmd.type != 8) {
                        negativeCmd = commands[i];
                    } else if (type == 7 && negativeCmd.type != 6 && negativeCmd.type != 3
                            && negativeCmd.type != 7 && negativeCmd.type != 8 && negativeCmd.type != 1) {
                        negativeCmd = commands[i];
                    }
                }
            }
        }
    }

    /**
     * Find command from itemCommands and commands where to map positive softkey button.
     */
    private void findPositiveCommand() {
        // Cleared first so that only commands not already in the middle or negative slot can end
        // up here.
        positiveCmd = null;

        // Only the first eligible item command is kept, because later ones are ignored once the
        // slot is filled.
        for (int i = 0; i < itemCommands.length; i++) {
            if (itemCommands[i] == null || itemCommands[i] == neutralCmd || itemCommands[i] == negativeCmd) {
                continue;
            }

            if (positiveCmd == null) {
                positiveCmd = itemCommands[i];
            }
        }

        // Screen commands of types 4, 8 and 1 can still displace the item command chosen above.
        for (int i = 0; i < commands.length; i++) {
            if (commands[i] == null || commands[i] == neutralCmd || commands[i] == negativeCmd) {
                continue;
            }

            int type = commands[i].type;
            if (type != 4 && type != 8 && type != 1) {
                continue;
            }

            if (positiveCmd == null) {
                positiveCmd = commands[i];
            } else {
                // Within a type, a smaller priority value wins. Across types, 4 beats anything
                // else, 8 beats everything but 4, and 1 beats only types other than 4, 8 and 1.
                // Example: an item command of type 2 is replaced by a type 4 screen command of any
                // priority.
                if (type == positiveCmd.type && commands[i].priority < positiveCmd.priority) {
                    positiveCmd = commands[i];
                } else if (type == 4 && positiveCmd.type != 4) {
                    if (positiveCmd != null && positiveCmd.type == 4) {
                        continue;
                    }
                    positiveCmd = commands[i];
                } else if (type == 8 && positiveCmd.type != 4 && positiveCmd.type != 8) {
                    positiveCmd = commands[i];
                } else if (type == 1 && positiveCmd.type != 4 && positiveCmd.type != 8
                        && positiveCmd.type != 1) {
                    positiveCmd = commands[i];
                }
            }
        }
    }

    /**
     * Modes for setCommandMode. drawSoftKeys paints only in MODE_NORMAL, and MODE_DIALOG also
     * disables direct soft-key dispatch and adds a fifth mapping slot.
     */
    public static final int MODE_NORMAL = 0;

    public static final int MODE_FULL_SCREEN = 1;

    public static final int MODE_DIALOG = 2;

    /**
     * Set command mode.
     * 
     * @param aMode
     *            mode parameters
     */
    public void setCommandMode(int aMode) {
        // The mode is only stored here. The drawing and mapping changes take effect on the next
        // drawSoftKeys or setCommands call.
        currentMode = aMode;
    }

    /**
     * Paint menu.
     * 
     */
    public void paintMenu() {
        // Repeated calls while the menu is shown change nothing. The first call swaps the slots to
        // Select and Cancel and clears both middle slots.
        if (!menu.isVisible()) {
            menu.setVisible(true);
            positiveCmd = selectMenuCmd;
            negativeCmd = cancelMenuCmd;
            neutralCmd = null;
            secondNeutralCmd = null;
            drawSoftKeys();
        }
    }

    /**
     * Dismiss menu.
     * 
     */
    public void dismissMenu() {
        if (menu.isVisible()) {
            menu.setVisible(false);
            // Restores the slots by remapping the stored arrays, so paintMenu's Select and Cancel
            // disappear.
            setCommands(itemCommands, commands);
        }
    }

    /**
     * Reset commands.
     * 
     */
    void resetCommands() {
        // Recomputes the slots from the stored arrays. This fails into the caught exception path
        // if setCommands has never been called.
        setCommands(itemCommands, commands);
    }

    private static int createImage(String aPath) {
        // The returned array's first element is the image handle kept by the caller.
        return ImageCache.createMaskedIcon(aPath, 0xFFFF00FF)[0]; // Pink color
    }

    /**
     * Menu dispatcher class.
     * 
     */
    static class MenuDispatcher implements EventDispatcher {
        /**
         * Built once from StatusZoneMirror.TITLE_AREA in x, y, width, height order. Only presses
         * inside it open the actions menu.
         */
        Rectangle titleArea;

        private final CommandHandlerImpl handler;

        MenuDispatcher(CommandHandlerImpl aHandler) {
            handler = aHandler;
            titleArea = new Rectangle(StatusZoneMirror.TITLE_AREA[0], StatusZoneMirror.TITLE_AREA[1],
                    StatusZoneMirror.TITLE_AREA[2], StatusZoneMirror.TITLE_AREA[3]);
        }

        /*
         * Use this for key mapped to positive, neutral etc. softkeys
         */
        public boolean processKeyEvent(KeyEvent aEvent) {

            // Command.flowFlag is read once per event, and every loop below uses this snapshot.
            boolean kFlag = Command.flowFlag;

            // Soft-key handling comes first, so F1 is only considered when the key was not
            // consumed there.
            if (handler.processKeyEvent(aEvent)) {
                return true;
            }

            // F1 with the menu hidden rebuilds the Main menu from scratch: item commands, then
            // screen commands, then Exit.
            if (aEvent.getKeyCode() == KeyEvent.VK_F1 && !handler.menu.isVisible()) {

                /** populate menu */
                handler.menu.clearItems();

                if (handler.itemCommands != null) {
                    int i = 0;
                    // The loop alternates between a bounds check and an add, so entries go in once
                    // each in array order. With flowFlag set, the first add comes before the first
                    // check.
                    boolean checkNext = !kFlag;
                    while (true) {

                        if (checkNext) {
                            if (i < handler.itemCommands.length) {
                                checkNext = false;
                            } else {
                                break;
                            }
                        } else {
                            handler.menu.addItem(new MenuItem(handler.itemCommands[i]));
                            i += 1;
                            checkNext = true;
                        }
                    }
                }

                if (handler.commands != null) {
                    int i = 0;
                    boolean checkNext = !kFlag;
                    while (true) {

                        if (checkNext) {
                            if (i < handler.commands.length) {
                                checkNext = false;
                            } else {
                                break;
                            }
                        } else {
                            handler.menu.addItem(new MenuItem(handler.commands[i]));
                            i += 1;
                            checkNext = true;
                        }
                    }
                }
                handler.menu.addItem(new MenuItem(handler.exitMenuCmd));
                // The key is consumed after invokeMenuCmd is selected.
                handler.invokeMenuCmd.select();
                return true;
            }
            return false;
        }

        /*
         * Use this for mouse only.
         */
        public boolean processMouseEvent(MouseEvent aEvent) {

            boolean kFlag = Command.flowFlag;

            // This never returns true, since processMouseEvent always returns false.
            if (handler.processMouseEvent(aEvent)) {
                return true;
            }
            // Events outside the title area are not consumed. Every event inside it returns true
            // at the end, including non-press events.
            if (!titleArea.contains(aEvent.getPoint())) {
                return false;
            }

            if (aEvent.getID() == MouseEvent.MOUSE_PRESSED) {
                // A press on the title with the menu hidden fills the actions menu with item
                // commands, then screen commands, with no Exit entry.
                if (titleArea.contains(aEvent.getPoint()) && !handler.menu.isVisible()) {

                    /** populate menu */
                    handler.actionsMenu.clearItems();

                    // A null itemCommands or commands array adds no entries, so the title can be
                    // clicked before setCommands has stored them.
                    int i = 0;
                    boolean checkNext = !kFlag || handler.itemCommands == null;
                    while (true) {

                        if (checkNext) {
                            if (handler.itemCommands != null && i < handler.itemCommands.length) {
                                checkNext = false;
                            } else {
                                break;
                            }
                        } else {
                            handler.actionsMenu.addItem(new MenuItem(handler.itemCommands[i]));
                            i += 1;
                            checkNext = true;
                        }
                    }

                    i = 0;
                    // As with item commands, a null commands array makes the loop start on the
                    // check and break at once.
                    checkNext = !kFlag || handler.commands == null;
                    while (true) {

                        if (checkNext) {
                            if (handler.commands != null && i < handler.commands.length) {
                                checkNext = false;
                            } else {
                                break;
                            }
                        } else {
                            handler.actionsMenu.addItem(new MenuItem(handler.commands[i]));
                            i += 1;
                            checkNext = true;
                        }
                    }
                    handler.invokeMenuCmd.select();
                    // Without flowFlag the press ends here. With it, the press also reaches the
                    // click forwarding below.
                    if (!kFlag) {
                        return true;
                    }
                }

                // While the Main menu is shown, a title press is forwarded to the top window if
                // that window is a ClickableWindow.
                if (handler.menu.isVisible() && WindowManager.getInstance().getTopWindow() instanceof ClickableWindow) {
                    ((ClickableWindow) WindowManager.getInstance().getTopWindow()).handleClick();
                }
            }
            return true;
        }
    }
}
