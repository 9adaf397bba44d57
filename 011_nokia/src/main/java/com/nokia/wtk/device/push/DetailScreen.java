/*
 * Shows one push message as a two-column table of label and value rows on a phone screen.
 * MainScreen's details action passes the selected message to setMessage, which rebuilds the rows
 * from the message's SI or SL fields, and then shows the screen. The OK action is bound to select,
 * the left softkey and escape, and hides the screen again. A system property, read once when the
 * class loads, adds ID and action rows.
 */
package com.nokia.wtk.device.push;

import com.nokia.wtk.device.runtime.PhoneAppService;
import com.nokia.wtk.device.runtime.PhoneConstants;
import com.nokia.wtk.device.runtime.PhonePushMessage;
import com.nokia.wtk.device.runtime.PhonePushMessage.SI;
import com.nokia.wtk.device.runtime.PhonePushMessage.SL;
import com.nokia.wtk.device.runtime.util.BasicAction;
import com.nokia.wtk.device.runtime.util.ComponentScreen;
import com.nokia.wtk.device.runtime.util.EventMap;
import com.nokia.wtk.util.Utils;
import com.nokia.wtk.util.gui.GUI;
import com.nokia.wtk.util.gui.LinesBorder;

import java.util.Date;

import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableModel;

class DetailScreen extends ComponentScreen
{
    /**
     * Read once when the class loads, defaulting to false, so changing the property later has no
     * effect.
     */
    private static boolean pushDebugEnabled = Utils.getSystemProperty("nokia.wtk.push.debug", false);
    private JTable table;
    private DefaultTableModel tableModel;

    private PhonePushMessage message;

    DetailScreen (PhoneAppService service)
    {
        super (service, "Message Details");

        table = new JTable();
        // Starts with zero rows and two columns; each row holds a label and its value as strings.
        tableModel = new DefaultTableModel (0, 2);

        table = new JTable (tableModel);
        table.setOpaque (false);
        // The border takes its color from the look-and-feel's table grid color, so it matches the
        // grid lines.
        table.setBorder (new LinesBorder (UIManager.getColor ("Table.gridColor"), 0, 1, 0, 0));
        setComponent (table);
    }

    void setMessage (PhonePushMessage m)
    {
        // Rebuilds only when Utils.equals reports a different message; passing the same message
        // again leaves the rows and the position untouched.
        if (!Utils.equals (message, m)) {
            // Clears every old row before adding new ones, so a null message leaves an empty
            // table.
            tableModel.setRowCount (0);
            message = m;
            if (m != null) {
                if (m instanceof SI) {
                    SI mm = (SI)m;

                    addString ("Title:", mm.getMessage());
                    addString ("Address:", mm.getURI());
                    // Dates are optional: addDate adds no row at all when the value is null,
                    // unlike addString.
                    addDate ("Created:", mm.created());
                    addDate ("Expires:", mm.expires());

                    if (pushDebugEnabled) {
                        addString ("ID:", mm.getID());
                        addSIAction (mm);
                    }
                }
                else if (m instanceof SL) {
                    SL mm = (SL)m;
                    addString ("Address:", mm.getURI());
                    if (pushDebugEnabled) {
                        addSLAction (mm);
                    }
                }

                // Column sizing and the scroll update run only when rows were built from a
                // non-null message.
                GUI.fixAllColumns (table);
                scrollUpdate ();
            }
            // Resets the view to the top-left for every changed message, including null.
            setLocation (0, 0);
        }
    }

    private void addString (String title, String value)
    {
        if (value == null) value = "<none>";
        tableModel.addRow (new String[] { title, value });
    }

    private void addDate (String title, Date date)
    {
        if (date != null) {
            tableModel.addRow (new String[] { title, date.toString () });
        }
    }

    private void addSIAction (SI mm)
    {
        // Maps the SI action code to a label; for example, 7 gives "signal-medium". Any code
        // outside 5 to 9 is shown as its decimal number.
        String action;
        switch (mm.getAction ()) {
        case 5:
            action = "signal-none";
            break;
        case 6:
            action = "signal-low";
            break;
        case 7:
            action = "signal-medium";
            break;
        case 8:
            action = "signal-high";
            break;
        case 9:
            action = "delete";
            break;
        default:
            action = Integer.toString (mm.getAction ());
            break;
        }

        addString ("Action:", action);
    }

    private void addSLAction (SL mm)
    {
        // Maps SL codes 5 to 7 to labels; for example, 6 gives "execute-high". Other codes print
        // as numbers.
        String action;
        switch (mm.getAction ()) {
        case 5:
            action = "execute-low";
            break;
        case 6:
            action = "execute-high";
            break;
        case 7:
            action = "cache";
            break;
        default:
            action = Integer.toString (mm.getAction ());
            break;
        }

        addString ("Action:", action);
    }

    protected EventMap createDefaultEventMap ()
    {
        // A single OK instance serves all three bindings, and each of them just hides this screen.
        OK ok = new OK (this);

        EventMap map = super.createDefaultEventMap ();
        map.registerClick (PhoneConstants.NAV_SELECT, ok);
        map.registerClick (PhoneConstants.LEFT_SOFTKEY, ok);
        map.registerKeyStroke (PhoneConstants.KEY_ESCAPE, ok);
        return map;
    }

    private static class OK extends BasicAction
    {
        private final DetailScreen detail;

        OK (DetailScreen detail)
        {
            super ("Ok");
            this.detail = detail;
        }

        public void perform ()
        {
            detail.setVisible (false);
        }
    }
}
