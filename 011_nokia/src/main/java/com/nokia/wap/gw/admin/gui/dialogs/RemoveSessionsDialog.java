/*
 * Localizes and drives the remove-sessions dialog built from RemoveSessionsDialog2's components.
 * The constructor localizes the texts, adds escape-key closing, positions the dialog against its
 * parent and keeps the listener. open resets it to the older-than-date mode with the current date,
 * and the getters and setters map the radio buttons, the age field, the unit combo and the date
 * label to plain values and the int mode and unit codes. Remove hands control to listener.onSubmit
 * without closing, Cancel hides the dialog directly, and closing the window calls listener.cancel.
 */
package com.nokia.wap.gw.admin.gui.dialogs;

import com.nokia.wap.gw.admin.gui.common.DialogListener;
import com.nokia.wap.gw.admin.gui.common.Lifecycle;
import com.nokia.wap.gw.admin.gui.common.LocalizedResources;
import com.nokia.wap.gw.admin.gui.common.WindowUtils;

import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.util.Date;

public class RemoveSessionsDialog extends RemoveSessionsDialog2 implements Lifecycle
{
    /**
     * Package-visible; cancel comes from DialogListener and onSubmit is added here.
     */
    interface RemoveSessionsListener extends DialogListener
    {
        void onSubmit();
    }

    // Local data
    private Frame parentFrame = null;
    private Window parentWindow = null;
    private LocalizedResources resources = null;
    private RemoveSessionsListener listener = null;

    // -----------------------------------------------------------------------------------------

    public RemoveSessionsDialog(RemoveSessionsListener listener, LocalizedResources resources, Frame parent)
    {
        // The parent constructor builds the components first, which localize needs to exist.
        super(parent);

        // Localize dialog
        localize(resources);

        // Support close
        WindowUtils.addEscapeKey(this);

        // Position window
        WindowUtils.positionWindow(this,parent,6);

        // Save parameters
        this.listener = listener;
        this.resources = resources;
        this.parentFrame = parent;
    }

    public void localize(LocalizedResources resources)
    {
        this.setTitle(resources.getString("session.sessions.remove.title"));
        // Set combo values
        ageUnitCombo.insertItemAt(resources.getString("common.noun.day.pl"),0);
        // Insert positions 0 and 1 match UNIT_DAYS and UNIT_HOURS; calling localize a second time
        // would insert both items again.
        ageUnitCombo.insertItemAt(resources.getString("common.noun.hour.pl"),1);

        // Localize
        resources.localize(this.allSessionsButton, "session.sessions.remove.all");
        resources.localize(this.olderThanButton, "session.sessions.remove.older");
        // Both older-than buttons take the same text key.
        resources.localize(this.olderThanAgeButton, "session.sessions.remove.older");
        resources.localize(this.removeButton, "session.sessions.remove.remove");
        resources.localize(this.cancelButton, "common.button.cancel");
    }

    // -----------------------------------------------------------------------------------------

    public void close()
    {
        this.setVisible(false);
    }

    public void open()
    {
        // Every open resets the unit, mode and date, so the previous choices are not kept.
        ageUnitCombo.setSelectedIndex(0);
        olderThanButton.setSelected(true);
        helpLabel.setDate(new Date());
        this.setVisible(true);
    }


    // -----------------------------------------------------------------------------------------

    public int getMode()
    {
        // Also the result when no radio button is selected.
        int ret = MODE_OLDER_THAN_DATE;
        if (allSessionsButton.isSelected()) {
            ret = MODE_ALL;
        } else if (olderThanButton.isSelected()) {
            ret = MODE_OLDER_THAN_DATE;
        } else if (olderThanAgeButton.isSelected()) {
            ret = MODE_OLDER_THAN_AGE;
        }
        return ret;
    }

    public void setMode(int mode)
    {
        // A value outside the three modes leaves the selection as it is.
        if (mode == MODE_ALL) {
            allSessionsButton.setSelected(true);
        } else if (mode == MODE_OLDER_THAN_DATE) {
            olderThanButton.setSelected(true);
        } else if (mode == MODE_OLDER_THAN_AGE) {
            olderThanAgeButton.setSelected(true);
        }
    }

    // -----------------------------------------------------------------------------------------

    public String getFilterText()
    {
        // Returns the raw text with no parsing or checking.
        return this.ageField.getText();
    }

    public void setFilterText(String in)
    {
        this.ageField.setText(in);
    }


    // -----------------------------------------------------------------------------------------

    public int getUnitIndex()
    {
        return this.ageUnitCombo.getSelectedIndex();
    }

    public void setUnitIndex(int i)
    {
        ageUnitCombo.setSelectedIndex(i);
    }

    // -----------------------------------------------------------------------------------------

    public Date getDate()
    {
        return helpLabel.getDate();
    }

    public void setDate(Date date)
    {
        helpLabel.setDate(date);
    }

    // -----------------------------------------------------------------------------------------
    // PROGRAMMATIC EVENT HANDLERS
    // -----------------------------------------------------------------------------------------

    public void onRemove(ActionEvent e)
    {
        // Does not close the dialog; that is left to the listener.
        listener.onSubmit();
    }

    public void onCancel(ActionEvent e)
    {
        close();
    }

    public void onWindowClosing(WindowEvent e)
    {
        // The title-bar close goes through the listener, whereas the Cancel button only hides the
        // dialog.
        listener.cancel();
    }

    // -----------------------------------------------------------------------------------------

    int MODE_ALL = 0;                // all sessions
    /**
     * These mode and unit codes are instance fields, not constants; getMode and setMode compare
     * against them.
     */
    int MODE_OLDER_THAN_DATE = 1;    // sessions older than a date
    int MODE_OLDER_THAN_AGE = 2;    // sessions older than n <units>

    int UNIT_DAYS = 0;
    int UNIT_HOURS = 1;
}
