/*
 * Drives a TimeEditor by handing key presses straight to keyPressed and reading the resulting
 * hour. It also checks that removing one of three registered AdListener objects leaves the other
 * two in the chain the editor calls.
 */
package com.nokia.wap.gw.admin.gui.common;

import static org.junit.Assert.assertEquals;

import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.swing.JFrame;

import org.junit.Test;

/**
 * The log filter's time editor: digits typed into the hour part.
 */
public class TimeEditorTest {

    /**
     * Builds a KEY_PRESSED event whose key code is VK_0 plus the digit's value, so '7' gives VK_7,
     * and delivers it directly rather than through the event queue.
     */
    private static void type(TimeEditor editor, char digit) {
        editor.keyPressed(new KeyEvent(editor, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0,
                KeyEvent.VK_0 + Character.digit(digit, 10), digit));
    }

    @Test
    public void quickDigitAfterAfternoonHourStartsANewHour() {
        TimeEditor editor = new TimeEditor();
        // The editor is packed into a frame so it is laid out before keys arrive, and disposing in
        // finally releases the frame even if the assertion fails.
        JFrame frame = new JFrame();
        frame.add(editor);
        frame.pack();
        try {
            // 1 then 3 give 13; a quick 7 cannot make 137, so it stands alone.
            type(editor, '1');
            type(editor, '3');
            type(editor, '7');
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(editor.getTime());
            assertEquals(7, calendar.get(Calendar.HOUR_OF_DAY));
        } finally {
            frame.dispose();
        }
    }

    private static AdListener recording(List<String> calls, String name) {
        return new AdListener() {
            public void onAdCreated(SpinnerEvent e) {}
            public void onAdDeleted(SpinnerEvent e) {}
            public void onAdChanged(SpinnerEvent e) { calls.add(name); }
            public void onAdSelected(SpinnerEvent e) {}
        };
    }

    @Test
    public void removingTheMiddleOfThreeAdListenersKeepsTheOtherTwo() {
        List<String> calls = new ArrayList<>();
        AdListener a = recording(calls, "a");
        AdListener b = recording(calls, "b");
        TimeEditor editor = new TimeEditor();
        editor.addAdListener(a);
        editor.addAdListener(b);
        editor.addAdListener(recording(calls, "c"));
        editor.removeAdListener(b);
        // Calls the editor's adListener field directly, so only the listeners still chained after
        // the removal record their names, in the order they were added.
        editor.adListener.onAdChanged(null);
        assertEquals("[a, c]", calls.toString());
    }
}
