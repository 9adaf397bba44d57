/*
 * Shows a Date as text formatted by a locale-based SimpleDateFormat pattern and lets the user
 * change one part at a time: weekday, day, month or year. activeField names the selected part, and
 * updateFieldOffsets turns it into selectionStart and selectionEnd character offsets in
 * text, which drawSelection highlights. Arrow keys and Tab move between parts or roll the
 * value through a Calendar, digits type values, and a letter jumps to a weekday starting with it.
 * Every change replaces the text and offsets, and user edits call fireValueChanged. addNotify must
 * run before editing, because it creates the calendar, the symbols and the final pattern.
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
import java.util.GregorianCalendar;
import java.util.Locale;

/**
 * Field that can roll a java.util.Date using the arrow keys and mouse.
 */
public class DateFieldEditor extends BaseDateField implements
		MouseListener, KeyListener {
	/**
	 * Both patterns start as shown, and addNotify appends the locale pattern's date part once.
	 * Being static, they are shared by every instance; a dayPattern shorter than 5 characters
	 * means it has not been built yet. Index 4 of dayPattern, the first letter after "EEE ", tells
	 * the code whether day or month comes first.
	 */
	protected static String dayPattern = "EEE ";	// Day of week display string
	protected static String noDayPattern = "";		// No Day-of-Week

	/**
	 * Plain identifiers for activeField; the code only compares them for equality and never orders
	 * them.
	 */
	protected static int FIELD_WEEKDAY = 0;	// Active field identifier
	protected static int FIELD_DAY = 1; 		// "
	protected static int FIELD_MONTH = 2; 	// "
	protected static int FIELD_YEAR = 3; 	// "

	protected int activeField;
	/**
	 * Stays null until addNotify. Rolling, digit entry and the weekday search all use it, so they
	 * need the component to be displayable first.
	 */
	protected Calendar calendar;
	/**
	 * setTime changes this Date in place. Rolls, typed values, weekday jumps and setDate replace
	 * it with another instance, so a Date obtained earlier from getDate can stop following the
	 * field.
	 */
	protected Date date = new Date();
	protected SimpleDateFormat formatter;
	protected DateFormatSymbols symbols;
	protected String[] shortWeekdays;
	protected boolean showWeekday;
	protected boolean fourDigitYear;
	/**
	 * keyPressed sets this when Tab moved between parts, so the matching keyReleased keeps that
	 * part selected. It is cleared on every key release.
	 */
	protected boolean tabConsumed = false;
	private char separator; // day-month separator

	/**
	 * Construct a field listing the date as of the system time.
	 */
	public DateFieldEditor() {
		this(System.currentTimeMillis(), true);
	}

	/**
	 * Construct a field with any day of week shown as an abbreviation and
	 * four digits in the year.
	 *
	 * @param time long value for the java.util.Date to show
	 * @param showDay true to show any day-of-week the date's style uses
	 */
	public DateFieldEditor(long time, boolean showDay) {
		this(time, showDay, true);
	}

	/**
	 * Constructor.
	 *
	 * @param time value for the date to show
	 * @param showDay true to show any day-of-week the date's style uses
	 * @param full4colYear true to always show the year as four digits
	 */
	public DateFieldEditor(long time, boolean showDay, boolean full4colYear) {
		date.setTime(time);
		showWeekday = showDay;
		fourDigitYear = full4colYear;
		// The no-argument SimpleDateFormat uses the default locale's default pattern. addNotify
		// reads that pattern back and replaces it.
		formatter = new SimpleDateFormat();

		if (showWeekday)
			activeField = FIELD_WEEKDAY;
		else
			activeField = FIELD_MONTH;

		addMouseListener(this);
		addKeyListener(this);
		updateText();
	}

	/**
	 * Override addNotify() to initialize the text display to
	 * reflect the actual date value.
	 */
	public void addNotify() {
		super.addNotify();

		// Obtain a Calendar from the component's Locale
		Locale locale = getLocale();
		calendar = Calendar.getInstance(locale);
		// The calendar is non-lenient, so getTime throws IllegalArgumentException for a value such
		// as day 31 in a 30-day month. setFieldValue relies on that to reject typed digits.
		calendar.setLenient(false);
		
		// Obtain DateFormatSymbols from this Locale
		symbols = new DateFormatSymbols(locale);

		formatter.setDateFormatSymbols(symbols);

		// Build day patterns (with and without day-of-week)
		formatter.setDateFormatSymbols(symbols);
		// The loop below copies this pattern up to and including its first space, or the whole
		// pattern if there is none. For example, "M/d/yy h:mm a" gives noDayPattern "M/d/yy " and
		// dayPattern "EEE M/d/yy ". The kept trailing space is what the year offsets count back
		// from.
		String patn = formatter.toPattern();
		
		// Append the pattern up to its first space; the static patterns
		// are shared, so build them only once
		if (dayPattern.length() < 5) for (int i = 0; i < patn.length(); i++) {
			dayPattern += patn.charAt(i);
			noDayPattern += patn.charAt(i);

			if (patn.charAt(i) == ' ')
				break;
		}

    	// The first character after the leading run of pattern letters is taken as the separator;
    	// "M/d/yy" gives '/' and "dd.MM.yy" gives '.'.
    	int sep = 0;
    	while (sep < patn.length() - 1 && Character.isLetter(patn.charAt(sep)))
    		sep++;
    	separator = patn.charAt(sep);

		// ensureFourDigitYear returns a pattern that already holds "yyyy" unchanged, so later
		// instances repeating this step change nothing.
		if (fourDigitYear) {
			dayPattern = ensureFourDigitYear(dayPattern);
			noDayPattern = ensureFourDigitYear(noDayPattern);
		}

		if (showWeekday)
			formatter.applyPattern(dayPattern);
		else
			formatter.applyPattern(noDayPattern);

		// From here on, formatting goes through the non-lenient locale calendar built above.
		formatter.setCalendar(calendar);
		// This array is indexed by Calendar DAY_OF_WEEK values, 1 for Sunday to 7 for Saturday,
		// which is how keyPressed reads it.
		shortWeekdays = symbols.getShortWeekdays();

		updateText();
	}

	/**
	 * @return Current date value as a long value
	 */
	public long getTime() {
		return date.getTime();
	}

	/**
	 * @param newTime long value of the new time to display
	 */
	public synchronized void setTime(long newTime) {
		date.setTime(newTime);
		this.refreshDisplay();
	}

	/**
	 * @return java.util.Date for this date field
	 */
	public Date getDate() {
		return date;
	}

	/**
	 * @param newDate new date to display
	 */
	public synchronized void setDate(Date newDate) {
		date = newDate;
		this.refreshDisplay();
	}

	/**
	 * Repaint the control.
	 */
	protected void refreshDisplay() {
		updateText();
		this.repaint();
	}

	/**
	 * Is dow being displayed?
	 *
	 * @return true if the date-of-week is currently displayed
	 */
	public boolean isShowWeekday() {
		return showWeekday;
	}

	/**
	 * Turn display of the dow on or off.
	 *
	 * @param show true if the date-of-week is to be displayed
	 */
	public synchronized void setShowWeekday(boolean show) {
		if (show != showWeekday) {
			showWeekday = show;

			if (showWeekday)
				formatter.applyPattern(dayPattern);
			else {
				formatter.applyPattern(noDayPattern);
				if (activeField == FIELD_WEEKDAY)
					activeField = FIELD_MONTH;
			}
			refreshDisplay();
		}
	}

	/**
	 * Update the current selected field.
	 */
	public void rollUp() {
		// rollFieldUp already repaints, so this call only adds the listener notification.
		rollFieldUp();
		fireAction();
	}

	/**
	 * Update the current selected field.
	 */
	public void rollDown() {
		rollFieldDown();
		fireAction();
	}

	/* ************************** EVENT HANDLERS **************************** */

	/**
	 * Adjust the starting field when tabbing.
	 * @param e KeyEvent
	 */
	public void keyReleased(KeyEvent e) {
		if (e.getKeyCode() == KeyEvent.VK_TAB) {
			if (!tabConsumed) {
				// Handles a Tab release that keyPressed did not use to move between parts, such as
				// the one that brought focus here. It selects the first part, or the year with
				// Shift. drawSelection(null, false) clears the old highlight before activeField
				// and the offsets change.
				drawSelection(null, false);

				if ((e.getModifiers() & InputEvent.SHIFT_MASK) == 0) {
					if (showWeekday)
						activeField = FIELD_WEEKDAY;
					else
						activeField = FIELD_MONTH;
				} else
					activeField = FIELD_YEAR;
	
				updateFieldOffsets();
				drawSelection(null, true);
			}
		}
		
		tabConsumed = false;
	}
	/**
	 * Unused event handler needed by the implemented interface.
	 * @param e KeyEvent
	 */
	public void keyTyped(KeyEvent e) {
	}

	/**
	 * Handle keyboard and go alphabetical selection keys.
	 * @param e KeyEvent
	 */
	public void keyPressed(KeyEvent e) {
		if (!keysEnabled)			
			return;
		
		int k = e.getKeyCode();
		char ch = e.getKeyChar();

		if (k == KeyEvent.VK_UP) {
			rollUp();
			return;
		}

		if (k == KeyEvent.VK_DOWN) {
			rollDown();
			return;
		}

		// -> key or Tab moves to the next field
		if (k == KeyEvent.VK_RIGHT || (k == KeyEvent.VK_TAB &&
				(e.getModifiers() & InputEvent.SHIFT_MASK) == 0)) {
			// The forward order follows index 4 of dayPattern: with month first it is weekday,
			// month, day, year; with day first it is weekday, day, month, year. At the year
			// nothing changes and Tab is not consumed.
			if (activeField != FIELD_YEAR) {
				drawSelection(null, false);

				if (activeField == FIELD_WEEKDAY) {
					if (dayPattern.charAt(4) == 'd' || dayPattern.charAt(4) == 'D')
						activeField = FIELD_DAY;
					else
						activeField = FIELD_MONTH;
				} else if (activeField == FIELD_MONTH) {
					if (dayPattern.charAt(4) == 'm' || dayPattern.charAt(4) == 'M')
						activeField = FIELD_DAY;
					else
						activeField = FIELD_YEAR;
				} else if (activeField == FIELD_DAY) {
					if (dayPattern.charAt(4) == 'd' || dayPattern.charAt(4) == 'D')
						activeField = FIELD_MONTH;
					else
						activeField = FIELD_YEAR;
				}
				
				updateFieldOffsets();
				drawSelection(null, true);
				
				if (k == KeyEvent.VK_TAB) {
					tabConsumed = true;
					e.consume();
				}
			}
			return;
		}

		// <- key or Shift+Tab moves to the previous field
		if (k == KeyEvent.VK_LEFT || (k == KeyEvent.VK_TAB &&
				(e.getModifiers() & InputEvent.SHIFT_MASK) != 0)) {
			// The backward order is the reverse; with month first it is year, day, month, weekday.
			if ((activeField != FIELD_WEEKDAY) && (showWeekday || activeField == FIELD_YEAR ||
			    (activeField == FIELD_MONTH) != (dayPattern.charAt(4) == 'm' || dayPattern.charAt(4) == 'M'))) {
				drawSelection(null, false);

				if (activeField == FIELD_MONTH) {
						if (dayPattern.charAt(4) == 'd' || dayPattern.charAt(4) == 'D')
							activeField = FIELD_DAY;
						else
							activeField = FIELD_WEEKDAY;
				} else if (activeField == FIELD_DAY) {
						if (dayPattern.charAt(4) == 'm' || dayPattern.charAt(4) == 'M')
							activeField = FIELD_MONTH;
						else
							activeField = FIELD_WEEKDAY;
				} else if (activeField == FIELD_YEAR) {
						if (dayPattern.charAt(4) == 'm' || dayPattern.charAt(4) == 'M')
							activeField = FIELD_DAY;
						else
							activeField = FIELD_MONTH;
				}
				
				updateFieldOffsets();
				drawSelection(null, true);
				
				if (k == KeyEvent.VK_TAB) {
					tabConsumed = true;
					e.consume();
				}
			}
			return;
		}

		if (!gotoEnabled || ch == KeyEvent.CHAR_UNDEFINED)
			return;

		// See if it's a number and then try to do a goto
		if (Character.isDigit(ch)) {
			// A digit typed more than keyTimeout milliseconds after the previous one sets the part
			// to that digit alone; a quicker one is appended by typeDigit. For example, in the
			// month part '1' then a quick '2' gives 12. A further quick '3' tries 123, is
			// rejected, and falls back to 3.
			long now = this.lastKeyTime;
			this.lastKeyTime = System.currentTimeMillis();

			// a pause since the last key starts a new value
			if (this.lastKeyTime - now > keyTimeout) {
				if (setFieldValue(Character.digit(ch, 10))) {
					refreshDisplay();
					fireAction();
				}
			} else {
				if (typeDigit(ch)) {
					refreshDisplay();
					fireAction();
				}
			}
		} else {
			// If it was no number, make a "go to" on day-of-week
			if (!showWeekday || activeField != FIELD_WEEKDAY) {
				return;
			}

			// If weekday name search
			calendar.setTime(date);
			// Reading a field makes sure the calendar's fields are computed from the time just set
			// before they are read or changed.
			calendar.get(GregorianCalendar.DATE);
			char upperCh = Character.toUpperCase(ch);
			boolean matched = false;

			// Search Forward - start with current day plus one
			// and wrap days of week
			int j = calendar.get(GregorianCalendar.DAY_OF_WEEK) + 1;

			// The search runs from the day after the current weekday up to 7, then from 1 up to
			// the day before. It compares the upper-cased key with the first letter of each short
			// name, and the current day itself is never matched.
			while (j <= 7) {
				if (upperCh == shortWeekdays[j].charAt(0)) {
					matched = true;
					break;
				}

				j++;
			}

			// Search Forward - starting with day 1 thru current day - 1
			if (!matched) {
				j = 1;
				int d2 = calendar.get(GregorianCalendar.DAY_OF_WEEK);

				while (j < d2) {
					if (upperCh == shortWeekdays[j].charAt(0)) {
						matched = true;
						break;
					}

					j++;
				}
			}

			if (matched) {
				// The date moves by the difference of the weekday numbers, so a match from the
				// second pass moves it back within the same Sunday-to-Saturday week. For example,
				// with English names, 'M' on a Tuesday (3) finds Monday (2) and adds -1 day.
				int roll = j - calendar.get(GregorianCalendar.DAY_OF_WEEK);

				if (roll != 0) {
					calendar.add(GregorianCalendar.DATE, roll);
					date = calendar.getTime();
					refreshDisplay();
					fireAction();
				}
			}
		}
	}

	/* ************************** UTILITY METHODS *************************** */

	/**
	 * Roll the "date" up the current field.
	 */
	private synchronized void rollFieldUp() {
		calendar.setTime(date);
		calendar.get(GregorianCalendar.DATE);

		if (activeField == FIELD_WEEKDAY || activeField == FIELD_DAY) {
			// roll changes only DATE, so the last day of the month wraps to the 1st of the same
			// month.
			calendar.roll(GregorianCalendar.DATE, true);
		} else if (activeField == FIELD_MONTH) {
			// Rolling May 31 into June wouldn't work
			switch (calendar.get(GregorianCalendar.MONTH)) {
			// Before rolling, the day is clamped to the length of the month being rolled into. For
			// example, January 31 in a non-leap year becomes January 28 and then February 28.
			// Months followed by a 31-day month need no clamp.
			case GregorianCalendar.JANUARY:
				if (((GregorianCalendar)calendar).isLeapYear(calendar.get(GregorianCalendar.YEAR)) && calendar.get(GregorianCalendar.DATE) > 29)
					calendar.set(GregorianCalendar.DATE, 29);
				else if (!((GregorianCalendar)calendar).isLeapYear(calendar.get(GregorianCalendar.YEAR)) && calendar.get(GregorianCalendar.DATE) > 28)
					calendar.set(GregorianCalendar.DATE, 28);
				break;

			case GregorianCalendar.MARCH:
			case GregorianCalendar.MAY:
			case GregorianCalendar.AUGUST:
			case GregorianCalendar.OCTOBER:
				if (calendar.get(GregorianCalendar.DATE) > 30)
					calendar.set(GregorianCalendar.DATE, 30);
				break;
			}

			calendar.roll(GregorianCalendar.MONTH, true);
		} else if (activeField == FIELD_YEAR) {
			// February 29 is set to 28 before the year changes, so the result stays valid when the
			// next year is not a leap year.
			if (((GregorianCalendar)calendar).isLeapYear(calendar.get(GregorianCalendar.YEAR)) && calendar.get(GregorianCalendar.MONTH) == GregorianCalendar.FEBRUARY && calendar.get(GregorianCalendar.DATE) > 28) {
				calendar.set(GregorianCalendar.DATE, 28);
			}

			calendar.roll(GregorianCalendar.YEAR, true);
		}

		date = calendar.getTime();
		refreshDisplay();
	}

	/**
	 * Roll the "date" down the current field.
	 */
	private synchronized void rollFieldDown() {
		calendar.setTime(date);
		calendar.get(GregorianCalendar.DATE);

		if (activeField == FIELD_WEEKDAY || activeField == FIELD_DAY) {
			calendar.roll(GregorianCalendar.DATE, false);
		} else if (activeField == FIELD_MONTH) {
			// Rolling March 31 into February wouldn't work
			switch (calendar.get(GregorianCalendar.MONTH)) {
			// The same clamp applies in the downward direction: March rolls back into February,
			// and May, July, October and December roll back into 30-day months.
			case GregorianCalendar.MARCH:
				if (((GregorianCalendar)calendar).isLeapYear(calendar.get(GregorianCalendar.YEAR)) && calendar.get(GregorianCalendar.DATE) > 29)
					calendar.set(GregorianCalendar.DATE, 29);
				else if (!((GregorianCalendar)calendar).isLeapYear(calendar.get(GregorianCalendar.YEAR)) && calendar.get(GregorianCalendar.DATE) > 28)
					calendar.set(GregorianCalendar.DATE, 28);
				break;

			case GregorianCalendar.MAY:
			case GregorianCalendar.JULY:
			case GregorianCalendar.OCTOBER:
			case GregorianCalendar.DECEMBER:
				if (calendar.get(GregorianCalendar.DATE) > 30)
					calendar.set(GregorianCalendar.DATE, 30);
				break;
			}

			calendar.roll(GregorianCalendar.MONTH, false);
		} else if (activeField == FIELD_YEAR) {
			if (((GregorianCalendar)calendar).isLeapYear(calendar.get(GregorianCalendar.YEAR)) && calendar.get(GregorianCalendar.MONTH) == GregorianCalendar.FEBRUARY && calendar.get(GregorianCalendar.DATE) > 28) {
				calendar.set(GregorianCalendar.DATE, 28);
			}

			calendar.roll(GregorianCalendar.YEAR, false);
		}

		date = calendar.getTime();
		refreshDisplay();
	}

	/**
	 * Produce the date value for the UI.  This method also updates the
	 * date field offsets so that they can be colorized.  Call updateFieldOffsets()
	 * if the field is rolled without updating the date value.
	 */
	protected void updateText() {
		// The text is formatted first because updateFieldOffsets measures positions in the new
		// text.
		text = formatter.format(date);
		updateFieldOffsets();
	}

	/**
	 * Compute the start and end offsets of the active field within the
	 * displayed text.
	 */
	protected void updateFieldOffsets() {
		// Offsets are character positions in text. The weekday spans up to the first space.
		// The first date part starts after that space and ends at the next separator; for example,
		// "Tue 12/5/" gives 4 to 6 for "12". The second part runs between the next two separators.
		int _c2 = 0, _e2 = 0;

		if (dayPattern.length() < 5)
			return;

		if (activeField == FIELD_WEEKDAY) {
			_c2 = 0;
			_e2 = text.indexOf(' ');
		} else if (activeField == FIELD_MONTH) {
			if (dayPattern.charAt(4) == 'm' || dayPattern.charAt(4) == 'M') {
				_c2 = text.indexOf(' ') + 1;
				_e2 = text.indexOf(separator, _c2);
			}
			else {
				int _c3 = text.indexOf(' ') + 1;
				
				_c2 = text.indexOf(separator, _c3) + 1;
				_e2 = text.indexOf(separator, _c2);
			}
		} else if (activeField == FIELD_DAY) {
			if (dayPattern.charAt(4) == 'd' || dayPattern.charAt(4) == 'D') {
				_c2 = text.indexOf(' ') + 1;
				_e2 = text.indexOf(separator, _c2);
			} else {
				int _c3 = text.indexOf(' ') + 1;
				
				_c2 = text.indexOf(separator, _c3) + 1;
				_e2 = text.indexOf(separator, _c2);				
			}
		} else if (activeField == FIELD_YEAR) {
			// The year is taken as the four characters, or two for a "yy" pattern, before the last
			// one, which is the trailing space copied from the pattern; a length of 13 with four
			// digits gives 8 to 12.
			int _n = formatter.toPattern().indexOf("yyyy") != -1 ? 4 : 2;
			_c2 = text.length() - 1 - _n;
			_e2 = _c2 + _n;
		}

		selectionStart = _c2;
		selectionEnd = _e2;
	}

	/**
	 * Attempt to update the selected entity in "date" with the passed
	 * in value.
	 *
	 * @param b new value for the selected date field
	 * @return true if the resulting date is valid
	 */
	private synchronized boolean setFieldValue(int b) {
		boolean changed = false;
		calendar.setTime(date);
		calendar.get(GregorianCalendar.DATE);

		// Calendar months start at 0, hence b - 1. Day and year take b directly, so a lone year
		// digit such as 7 sets the year to 7.
		if (activeField == FIELD_DAY) {
			calendar.set(GregorianCalendar.DATE, b);
		} else if (activeField == FIELD_MONTH) {
			calendar.set(GregorianCalendar.MONTH, b - 1);
		} else if (activeField == FIELD_YEAR) {
			calendar.set(GregorianCalendar.YEAR, b);
		}

		// On a rejected value, getTime throws, date keeps its old value, and false is returned.
		// The calendar keeps the bad field, but every caller sets its time first.
		try {
			date = calendar.getTime();
			changed = true;
		} catch (IllegalArgumentException e) {
		}

		return changed;
	}

	/**
	 * This method adjusts the current "date" value by a single "goto"
	 * keystroke, rooted at the selected field.
	 *
	 * @param ch character typed
	 * @return true if the date was changed
	 */
	private boolean typeDigit(char ch) {
		calendar.setTime(date);
		int oldValue = 0;

		if (activeField == FIELD_DAY) {
			oldValue = calendar.get(GregorianCalendar.DATE);
		} else if (activeField == FIELD_MONTH) {
			oldValue = calendar.get(GregorianCalendar.MONTH) + 1;
		} else if (activeField == FIELD_YEAR) {
			oldValue = calendar.get(GregorianCalendar.YEAR);
		}

		String s = "" + oldValue;
		s += String.valueOf(ch);

		// Only the last four characters are kept, so a year of 1234 followed by '5' becomes
		// "12345" and then 2345.
		if (s.length() > 4)
			s = s.substring(s.length() - 4, s.length());

		// If the combined number is rejected, the typed digit alone is tried instead.
		if (setFieldValue(Integer.parseInt(s)))
			return true;
		else
			return setFieldValue(Character.digit(ch, 10));
	}

	/* ***************************** LISTENERS ****************************** */

	/**
	 * Handle the mouse pressed event of actively selecting a date
	 * field component.
	 * @param arg1 MouseEvent
	 */
	public void mousePressed(MouseEvent arg1) {
		// The click's x position, measured from where the text starts, is compared with the pixel
		// widths of growing text prefixes. The first prefix runs through the first space for the
		// weekday, then through the first and second separators, each choosing day or month from
		// dayPattern index 4. A click beyond those selects the year.
		int _x2 = arg1.getX() - textX;
		FontMetrics metrics = this.getFontMetrics(this.getFont());
		drawSelection(null, false);
		
		if (showWeekday) {
			int _c2 = text.indexOf(' ') + 1;

			if (_x2 <= metrics.stringWidth(text.substring(0, _c2))) {
				activeField = FIELD_WEEKDAY;
				updateFieldOffsets();
				drawSelection(null, true);
				return;
			}
		}

		int _c2 = text.indexOf(separator) + 1;

		if (_x2 <= metrics.stringWidth(text.substring(0, _c2))) {
			if (dayPattern.charAt(4) == 'd' || dayPattern.charAt(4) == 'D')
				activeField = FIELD_DAY;
			else // mm
				activeField = FIELD_MONTH;
				
			updateFieldOffsets();
			drawSelection(null, true);
			return;
		}

		_c2 = text.indexOf(separator, _c2) + 1;

		if (_x2 <= metrics.stringWidth(text.substring(0, _c2))) {
			if (dayPattern.charAt(4) == 'd' || dayPattern.charAt(4) == 'D')
				activeField = FIELD_MONTH;
			else // dd
				activeField = FIELD_DAY;

			updateFieldOffsets();
			drawSelection(null, true);
			return;
		}

		activeField = FIELD_YEAR;
		updateFieldOffsets();
		drawSelection(null, true);
	}

	/**
	 * Unused mouse event method needed by the interface.
	 * @param arg1 MouseEvent
	 */
	public void mouseEntered(MouseEvent arg1) {
	}

	/**
	 * Unused mouse event method needed by the interface.
	 * @param arg1 MouseEvent
	 */
	public void mouseExited(MouseEvent arg1) {
	}

	/**
	 * Unused mouse event method needed by the interface.
	 * @param arg1 MouseEvent
	 */
	public void mouseClicked(MouseEvent arg1) {
	}

	/**
	 * Unused mouse event method needed by the interface.
	 * @param arg1 MouseEvent
	 */
	public void mouseReleased(MouseEvent arg1) {
	}
	
	/**
	 * Draw with a border to highlight that the control has keyboard focus.
	 *
	 * @param f FocusEvent
	 */
	protected void processFocusEvent(FocusEvent f) {
		super.processFocusEvent(f);
		// The focused flag and the highlight follow focus: gaining focus draws the active part's
		// highlight, and losing it removes the highlight.
		if ((f.getID() == FocusEvent.FOCUS_GAINED)) {
			focused = true;
			drawSelection(null, true);
		} else {
			focused = false;
			drawSelection(null, focused);
		}
	}
	/**
	 * Make the given 2-digit year pattern use a 4-digit year.
	 *
	 * @param sdfpattern original pattern
	 *
	 * @return pattern with four year digits
	 */
	public static String ensureFourDigitYear(String sdfpattern) {
		StringBuffer sb2 = new StringBuffer(sdfpattern);

		// Already have 4 digit year
		if (sdfpattern.indexOf("yyyy") != -1)
			return sdfpattern;

		// Find the 2 digit year
		int index = sdfpattern.indexOf("yy");

		// A pattern without "yy" is returned unchanged. Otherwise "yy" is inserted at the first
		// "yy", doubling it, so "M/d/yy " becomes "M/d/yyyy ".
		if (index == -1)
			return sdfpattern;

		// add "yy" in front of "yy" making "yyyy"
		sb2.insert(index, "yy");
		return sb2.toString();
	}
}
