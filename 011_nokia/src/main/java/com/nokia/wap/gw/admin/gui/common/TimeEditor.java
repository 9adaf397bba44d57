/*
 * Shows a time of day as text and lets the user select the hour, minute, second or AM/PM part with
 * the mouse or the arrow and tab keys. The selected part is then changed with the up and down keys
 * or with typed digits. The selected part is held in field, and computeFieldBounds turns it into a
 * character range of text by finding the colons. Every change goes through the calendar
 * created in addNotify: time is loaded into it, rolled or set, and read back. refresh then
 * reformats and repaints, and fireChange notifies listeners. The calendar is not lenient, so typed
 * values that are out of range are rejected.
 */
package com.nokia.wap.gw.admin.gui.common;

import java.awt.FontMetrics;
import java.awt.event.FocusEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Simple little component for inputting a time of day.
 */
public class TimeEditor extends BaseDateField implements MouseListener, KeyListener {

    // Formatting strings
    protected static String MINUTE_PATTERN    = "mm";
    /**
     * Pieces joined by buildPattern; for example, 24-hour mode with seconds and AM/PM shown gives
     * HH:mm:ss aa.
     */
    protected static String SECOND_PATTERN    = ":ss";
    protected static String HOUR12_PATTERN    = "h:";
    protected static String HOUR24_PATTERN    = "HH:";
    protected static String AM_PM_PATTERN    = " aa";

    /**
     * Indices of the selectable parts, in left-to-right display order.
     */
    protected static int FIELD_HOUR = 0;
    protected static int FIELD_MINUTE = 1;
    protected static int FIELD_SECOND = 2;
    protected static int FIELD_AM_PM = 3;

    protected int field = FIELD_HOUR;

    /**
     * Null until addNotify runs; the roll and digit methods all need it.
     */
    protected Calendar calendar; // for interpreting/enforcing date

    // Data
    protected Date time = new Date();

    // Formatting
    protected SimpleDateFormat format;
    /**
     * Number of one-unit rolls per up or down key on the minute and second parts. Example: a step
     * of 5 moves 10:58 to 10:03, because a roll never changes the hour.
     */
    protected int minuteStep = 1;
    protected int secondStep = 1;
    boolean is24Hour;
    boolean showSeconds;
    boolean showAmPm;

    /**
     * Set when keyPressed has already moved the selection for a tab, so that the matching
     * keyReleased does not move it again.
     */
    protected boolean tabPending = false;

    public TimeEditor() {
        this(System.currentTimeMillis(), true, false, false);
    }

    public TimeEditor(long timeMillis, boolean is24Hour, boolean showSeconds, boolean showAmPm) {
        time.setTime(timeMillis);
        this.is24Hour = is24Hour;
        this.showSeconds = showSeconds;
        this.showAmPm = showAmPm;
        // Until addNotify or a setter applies another pattern, the text uses the default
        // SimpleDateFormat pattern.
        format = new SimpleDateFormat();
        addMouseListener(this);
        addKeyListener(this);
        updateText();
    }

    /**
     * Add notify.
     */
    public void addNotify() {
        super.addNotify();
        boolean keep=false;
        String newPattern="";
        Locale currentLocale = getLocale();
        calendar = Calendar.getInstance(currentLocale);
        // Non-lenient, so calendar.getTime throws IllegalArgumentException for a value such as
        // minute 75, which setFieldValue turns into a rejected keystroke.
        calendar.setLenient(false);

        DateFormatSymbols dateFormatSymbols = new DateFormatSymbols(currentLocale);
        format.setDateFormatSymbols(dateFormatSymbols);
        // We store the locale's preferred format
        String statePattern = format.toPattern();
        // And here we keep only the part from the first space on
        for (int i=0; i< statePattern.length(); i++)
        {
            // Everything from the first space onwards is kept, space included; for example, d.M.yy
            // H:mm becomes a space followed by H:mm. A pattern with no space leaves newPattern
            // empty.
            if (statePattern.charAt(i)==' ')
                keep=true;
            if (keep==true)
                newPattern += statePattern.charAt(i);

        }
        format.applyPattern(buildPattern());
        format.setCalendar(calendar);
        updateText();
    }


    /**
     * Builds a pattern from the three flags; each setter reapplies it when its flag changes.
     */
    private String buildPattern() {
        StringBuffer pattern = new StringBuffer(12);
        if (is24Hour) {
            pattern.append(HOUR24_PATTERN);
        } else {
            pattern.append(HOUR12_PATTERN);
        }
        pattern.append(MINUTE_PATTERN);
        if (showSeconds) {
            pattern.append(SECOND_PATTERN);
        }
        if (showAmPm) {
            pattern.append(AM_PM_PATTERN);
        }
        return pattern.toString();
    }

    public long getTimeMillis() {
        return time.getTime();
    }

    public synchronized void setTimeMillis(long timeMillis) {
        time.setTime(timeMillis);
        refresh();
    }

    public Date getTime() {
        return time;
    }

    /**
     * Keeps a reference to t itself. setTimeMillis later changes that same object, while rolls and
     * typed digits replace it with a new Date.
     */
    public synchronized void setTime(Date t) {
        time = t;
        refresh();
    }

    protected void refresh() {
        updateText();
        repaint();
    }

    public int getMinuteStep() {
        return minuteStep;
    }

    public void setMinuteStep(int minuteStep) {
        this.minuteStep = minuteStep;
    }

    public int getSecondStep() {
        return secondStep;
    }

    public void setSecondStep(int secondStep) {
        this.secondStep = secondStep;
    }

    public int getField() {
        return field;
    }

    /**
     * A request for a hidden part is ignored, and the current selection stays.
     */
    public synchronized void setField(int field) {
        if (field != this.field) {
            // Hidden fields cannot be selected
            if (field == FIELD_SECOND && !isShowSeconds()) {
                return;
            } else if (field == FIELD_AM_PM && !isShowAmPm()) {
                return;
            }
            this.field = field;
            refresh();
        }
    }

    public boolean isShowSeconds() {
        return showSeconds;
    }

    public synchronized void setShowSeconds(boolean showSeconds) {

        if (showSeconds != this.showSeconds) {
            this.showSeconds = showSeconds;
            format.applyPattern(buildPattern());
            refresh();
        }
    }

    public boolean isShowAmPm() {
        return showAmPm;
    }

    public synchronized void setShowAmPm(boolean showAmPm) {
        if (showAmPm != this.showAmPm) {
            this.showAmPm = showAmPm;
            format.applyPattern(buildPattern());
            refresh();
        }
    }

    public boolean is24Hour() {
        return is24Hour;
    }

    public synchronized void set24Hour(boolean is24Hour) {
        if (is24Hour != this.is24Hour) {
            this.is24Hour = is24Hour;
            format.applyPattern(buildPattern());
            refresh();
        }
    }

    /**
     * Rolls the selected part by its step, then notifies listeners.
     */
    public void incrementField() {
        rollUp();
        fireAction();
    }

    public void decrementField() {
        rollDown();
        fireAction();
    }

    /**
     * Acts when keyPressed did not handle the tab, for example when focus has just moved in. A
     * plain tab selects the hour, and shift-tab selects the last visible part.
     */
    public void keyReleased (KeyEvent ke)
    {
        if (ke.getKeyCode()==ke.VK_TAB && !tabPending)
        {
            drawSelection(null, false);
            int mod = ke.getModifiers();
            if ((mod&InputEvent.SHIFT_MASK)==0)
                field=FIELD_HOUR;
            else
            {
                field = isShowAmPm() ? FIELD_AM_PM : FIELD_SECOND;
                if (field == FIELD_SECOND)
                    field = isShowSeconds() ?  FIELD_SECOND : FIELD_MINUTE;
            }
            computeFieldBounds();
            drawSelection(null, true);
        }
        // Cleared on every key release, so only the one tab already handled in keyPressed is
        // skipped.
        tabPending=false;
    }

    public void keyTyped(KeyEvent ke) {
    }

    public void keyPressed(KeyEvent ke) {

        // A non-editable editor ignores all keys, including moves between parts.
        if (editable)
        {
            int keyCode = ke.getKeyCode();
            char keyChar = ke.getKeyChar();
            if (keyCode == KeyEvent.VK_UP)
            {
                incrementField();
            }
            else if (keyCode == KeyEvent.VK_DOWN)
            {
                decrementField();
            }
            else if (
                keyCode == KeyEvent.VK_RIGHT    // Right/Tab move fields
                || (keyCode == KeyEvent.VK_TAB && (ke.getModifiers()&InputEvent.SHIFT_MASK)==0)
                )
            {
                // From AM/PM the key is neither handled nor consumed, so a tab goes on to normal
                // focus traversal.
                if (field!=FIELD_AM_PM)
                {
                    int prevField = field;
                    drawSelection(null, false);
                    if (field==FIELD_HOUR)
                        field = FIELD_MINUTE;
                    else if (field==FIELD_MINUTE)
                    {
                        if (isShowSeconds())
                            field = FIELD_SECOND;
                        else
                            field = isShowAmPm() ? FIELD_AM_PM : FIELD_MINUTE;
                    }
                    else if (field==FIELD_SECOND)
                        field = isShowAmPm() ? FIELD_AM_PM : FIELD_SECOND;
                    computeFieldBounds();
                    drawSelection(null, true);
                    // If there was a tab, stop the event propagating to the next field. Already updated
                    // the field above.
                    if (keyCode==KeyEvent.VK_TAB && field != prevField)
                    {
                        ke.consume();
                        tabPending =true;
                    }
                }
            }
            else if (
                keyCode == KeyEvent.VK_LEFT         // Left/Shift-Tab move fields
                || (keyCode == KeyEvent.VK_TAB && (ke.getModifiers()&InputEvent.SHIFT_MASK)!=0)
                )
            {
                // From the hour part the key is left unhandled, so a shift-tab can move focus
                // backwards.
                if (field!=FIELD_HOUR)
                {
                    drawSelection(null, false);
                    if (field==FIELD_AM_PM)
                        field = isShowSeconds() ?  FIELD_SECOND : FIELD_MINUTE;
                    else if (field==FIELD_SECOND)
                        field = FIELD_MINUTE;
                    else if (field==FIELD_MINUTE)
                        field = FIELD_HOUR;
                    computeFieldBounds();
                    drawSelection(null, true);
                    if (keyCode==KeyEvent.VK_TAB)
                    {
                        ke.consume();
                        tabPending =true;
                    }
                }
            }
            else if (digitsAllowed && keyChar != KeyEvent.CHAR_UNDEFINED && Character.isDigit(keyChar))
            {
                // A digit typed within typingDelay of the previous one extends the current value;
                // a slower digit starts a new value. Example: typing 1 and then, quickly, 5 on
                // minutes gives 15, while a pause before the 5 gives 5.
                long prevType = lastKeyTime;
                lastKeyTime = System.currentTimeMillis();
                if (lastKeyTime - prevType > typingDelay) // No recent key presses
                {
                    int digit = Character.digit(keyChar, 10);
                    if (setFieldValue(digit))
                    {
                        refresh();
                        fireAction();
                    }
                }
                else if (typeDigit(keyChar))
                {
                    refresh();
                    fireAction();
                }
            }
        }
    }

    /**
     * A roll changes only the selected part and never carries into a larger one, so hour 23 rolled
     * up gives 0 on the same day. The AM/PM part moves the hour by 12, so 9 becomes 21 and 21
     * becomes 9.
     */
    private synchronized void rollUp() {
        calendar.setTime(time);
        int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
        if (field == FIELD_HOUR) {
            calendar.roll(Calendar.HOUR_OF_DAY, true);
        } else if (field == FIELD_MINUTE) {
            for (int i=0; i<minuteStep; i++) {
                calendar.roll(Calendar.MINUTE, true);
            }
        } else if (field == FIELD_SECOND) {
            for (int i=0; i<secondStep; i++) {
                calendar.roll(Calendar.SECOND, true);
            }
        } else if (field == FIELD_AM_PM) {
            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            if (hour >=12) {
                calendar.set(Calendar.HOUR_OF_DAY, hour-12);
            } else {
                calendar.set(Calendar.HOUR_OF_DAY, hour+12);
            }
        }
        time = calendar.getTime();
        refresh();
    }

    /**
     * Mirrors rollUp in the downward direction; the AM/PM part toggles by 12 exactly as it does
     * when rolling up.
     */
    private synchronized void rollDown() {
        calendar.setTime(time);
        int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
        if (field == FIELD_HOUR) {
            calendar.roll(Calendar.HOUR_OF_DAY, false);
        } else if (field == FIELD_MINUTE) {
            for (int i=0; i<minuteStep; i++) {
                calendar.roll(Calendar.MINUTE, false);
            }
        } else if (field == FIELD_SECOND) {
            for (int i=0; i<secondStep; i++) {
                calendar.roll(Calendar.SECOND, false);
            }
        } else if (field == FIELD_AM_PM) {
            int hour = calendar.get(calendar.HOUR_OF_DAY);
            if (hour >=12) {
                calendar.set(Calendar.HOUR_OF_DAY, hour-12);
            } else {
                calendar.set(Calendar.HOUR_OF_DAY, hour+12);
            }
        }
        time = calendar.getTime();
        refresh();
    }

    protected void updateText() {
        text = format.format(time);
        computeFieldBounds();
    }

    /**
     * Example: with the text 09:30:15, the hour covers 0 to 2, the minutes 3 to 5 and the seconds
     * 6 to 8. AM/PM is always the last two characters, and hidden seconds give an empty range at
     * 0.
     */
    protected void computeFieldBounds() {
        int fieldStart=0;
        int fieldEnd=0;
        if (field == FIELD_HOUR) {
            fieldStart = 0;
            fieldEnd=text.indexOf(':');
        } else if (field == FIELD_MINUTE) {
            fieldStart = text.indexOf(':')+1;
            fieldEnd=fieldStart+2;
        } else if (field == FIELD_SECOND) {
            if (isShowSeconds())
            {
                int loc1 =text.indexOf(':');
                fieldStart = text.indexOf(':', loc1+1)+1;
                fieldEnd=fieldStart+2;
            }
            else
                fieldStart = fieldEnd=0;
        } else if (field == FIELD_AM_PM) {
           fieldEnd = text.length();
           fieldStart = fieldEnd-2;
        }
        selectionStart=fieldStart;
        selectionEnd=fieldEnd;
    }

    /**
     * Returns false, leaving time unchanged, when the non-lenient calendar rejects the value; for
     * example, 75 fails for minutes and 7 succeeds. On the AM/PM part nothing is set, and the
     * method returns true.
     */
    private synchronized boolean setFieldValue(int newValue) {
        calendar.setTime(time);
        int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
        boolean retval = false;
        if (field == FIELD_HOUR) {
            calendar.set(Calendar.HOUR_OF_DAY, newValue);
        } else if (field == FIELD_MINUTE) {
            calendar.set(Calendar.MINUTE, newValue);
        } else if (field == FIELD_SECOND) {
            calendar.set(Calendar.SECOND, newValue);
        } //!!! Should consume digits in show_am_pm
        try {
            time = calendar.getTime();
            retval = true;
        } catch (IllegalArgumentException iae) {
        }
        return retval;
    }


    /**
     * Appends the digit to the current value and tries the result; if that is out of range, the
     * digit alone is tried. Example: with minutes at 7, typing 5 tries 75, which fails, and then
     * sets 5.
     */
    private boolean typeDigit(char ch)
    {
        calendar.setTime(time);
        int value = 0;
        if (field == FIELD_HOUR) {
            value = calendar.get(Calendar.HOUR_OF_DAY);
        } else if (field == FIELD_MINUTE) {
            value = calendar.get(Calendar.MINUTE);
        } else if (field == FIELD_SECOND) {
            value = calendar.get(Calendar.SECOND);
        } //!!! Should consume digits in show_am_pm

        String newStr = new StringBuffer()
            .append("")
            .append(value)
            .append(ch).toString();
        int newValue = Integer.parseInt(newStr);
        if (setFieldValue(newValue))
        {
            return true;
        }
        else
        {
            return setFieldValue(Character.digit(ch, 10));
        }
    }


    /**
     * Picks the part under the click by comparing x with the pixel width of the text up to each
     * part's end. The hour ends at the first colon, the minute three characters later and the
     * seconds three more; a click beyond these selects AM/PM, or else the last visible part.
     */
    public void mousePressed (MouseEvent me)
    {
        int x = me.getX()-borderWidth; // subtract off any border width.
        FontMetrics fm =getFontMetrics(getFont());
        int fieldEnd=0;
        drawSelection(null, false);
        fieldEnd += text.indexOf(':');
        if (x<= fm.stringWidth(text.substring(0,fieldEnd)))
        {
            field = FIELD_HOUR;
            computeFieldBounds();
            drawSelection(null, true);
            return;
        }
        fieldEnd += 3;
        if (x<=fm.stringWidth(text.substring(0,fieldEnd)))
        {
            field=FIELD_MINUTE;
            computeFieldBounds();
            drawSelection(null, true);
            return;
        }
        if (isShowSeconds())
        {
            fieldEnd += 3;
            if (x<= fm.stringWidth(text.substring(0,fieldEnd)))
            {
                field=FIELD_SECOND;
                computeFieldBounds();
                drawSelection(null, true);
                return;
            }
        }
        if (isShowAmPm())
        {
            field=FIELD_AM_PM;
            computeFieldBounds();
            drawSelection(null, true);
        }
        else
        {
            if (isShowSeconds())
            {
                field=FIELD_SECOND;
                computeFieldBounds();
                drawSelection(null, true);
            }
            else
            {
                field=FIELD_MINUTE;
                computeFieldBounds();
                drawSelection(null, true);
            }
        }
    }

    public void mouseEntered(MouseEvent me) {
    }

    public void mouseExited(MouseEvent me) {
    }

    public void mouseClicked(MouseEvent me) {
    }

    public void mouseReleased(MouseEvent me) {
    }

    /**
     * Keeps the focused flag current and draws the selection only while the editor has focus.
     */
    protected void processFocusEvent(FocusEvent focusEvent){
        super.processFocusEvent(focusEvent);
        if (focusEvent.getID() == FocusEvent.FOCUS_GAINED){

            focused=true;
            drawSelection(null,true);
        }
        else
        {
            focused=false;
            drawSelection(null,focused);
        }
    }


}
