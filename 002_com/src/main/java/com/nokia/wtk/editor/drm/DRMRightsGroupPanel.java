/*
 * Edits the rights of one DRM object as a tabbed set of four RightsPanel editors (Play, Display,
 * Execute, Print). Each editor is bound to one DRMRights entry of a single DRMRights.Group. Widget
 * listeners write user edits straight into that entry, so the group always reflects the screen.
 * Each editor fires a "dirty" property event, which this panel turns into its own group-wide dirty
 * flag and re-fired "dirty" event. syncFromModel loads another group into the widgets with child
 * notifications muted, then marks the whole panel dirty once. XML, binary XML and Rights output
 * are delegated to the group model, while oldToRightsObject builds a Rights object from the
 * editors' checkbox and spinner state.
 */
package com.nokia.wtk.editor.drm;

import com.nokia.wtk.app.AppEnvironment;
import com.nokia.wtk.app.LookFactory;
import com.nokia.wtk.util.TabbedStringBuffer;

import drmpacker.IllegalConstraintsExeption;
import drmpacker.IllegalCountException;
import drmpacker.IllegalDateTimeException;
import drmpacker.IllegalIntervalException;
import drmpacker.Rights;

import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.IOException;
import java.util.Calendar;
import java.util.Date;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SpinnerDateModel;
import javax.swing.SpinnerModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.EtchedBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Panel for editing the rights of a DRM object.
 *
 */
public class DRMRightsGroupPanel
extends JTabbedPane {
    /**
     * One editor per right, created once in the constructor and never replaced, so listeners
     * registered on them stay valid for the panel's lifetime.
     */
    private RightsPanel mPlayRights = null;
    private RightsPanel mExecRights = null;
    private RightsPanel mPrintRights = null;
    private RightsPanel mDisplayRights = null;

    /**
     * Shared by all four editors; it reacts only to their "dirty" events.
     */
    private PropertyChangeListener mListener = null;

    /**
     * Owned by this panel; the editors receive its PLAY, EXECUTE, PRINT and DISPLAY members, so
     * their edits land here and getRightsModel exposes the live object.
     */
    private DRMRights.Group mModel = null;

    /**
     * Cleared by disableUse, which makes toString return an empty summary.
     */
    private boolean mIsEnabled = true;

    /**
     * Group-wide flag, set by every setDirty call and reset only by clearDirty; it is independent
     * of the editors' own flags.
     */
    private boolean mAnyDirty = false;

    /**
     * Creates a default DRMRightsGroupPanel.
     */
    public DRMRightsGroupPanel() {
        super();
        setBorder(new EtchedBorder());

        // Must exist before the editors are built, because each editor is handed one of its
        // members.
        mModel = new DRMRights.Group();

        // The name string becomes the master checkbox label (for example "Enable play rights") and
        // the verb of the summary sentence.
        mPlayRights = new RightsPanel("play", mModel.PLAY);
        mExecRights = new RightsPanel("execute", mModel.EXECUTE);
        mPrintRights = new RightsPanel("print", mModel.PRINT);
        mDisplayRights = new RightsPanel("display", mModel.DISPLAY);

        // Tab order (Play, Display, Execute, Print) differs from the order used by toString and
        // clearDirty.
        addTab("Play", mPlayRights);
        addTab("Display", mDisplayRights);
        addTab("Execute", mExecRights);
        addTab("Print", mPrintRights);

        // JComponent also reports bound properties such as borders and fonts to this listener, so
        // the property name check lets only "dirty" through.
        mListener = new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent ev) {
                if (ev.getPropertyName().equals("dirty")) {
                    setDirty();
                }
            }
        };
        mPlayRights.addPropertyChangeListener(mListener);
        mPrintRights.addPropertyChangeListener(mListener);
        mExecRights.addPropertyChangeListener(mListener);
        mDisplayRights.addPropertyChangeListener(mListener);
    }


    /**
     * Re-enables each editor's master checkbox. An editor's constraint checkboxes return only if
     * its master checkbox is still selected. No dirty event is raised.
     */
    public void enableUse() {
        mIsEnabled = true;
        mPlayRights.enableUse();
        mExecRights.enableUse();
        mPrintRights.enableUse();
        mDisplayRights.enableUse();
    }

    /**
     * Greys out every editor and clears their model enabled flags without marking anything dirty;
     * toString then returns "".
     */
    public void disableUse() {
        mIsEnabled = false;
        mPlayRights.disableUse();
        mExecRights.disableUse();
        mPrintRights.disableUse();
        mDisplayRights.disableUse();
    }

    /**
     * Mutes or restores only the editors' events; they still set their own dirty flags while
     * muted.
     */
    private void setDirtyNotify(boolean doNotify) {
        mPlayRights.setDirtyNotify(doNotify);
        mExecRights.setDirtyNotify(doNotify);
        mPrintRights.setDirtyNotify(doNotify);
        mDisplayRights.setDirtyNotify(doNotify);
    }

    /**
     * Returns the live group, not a snapshot, so callers see later edits and their changes affect
     * this panel's output.
     */
    public DRMRights.Group getRightsModel() {
        return mModel;
    }

    public String toXML(boolean isTemplate) {
        return getRightsModel().toXML(isTemplate);
    }

    public byte[] toBXML() throws IOException {
        return getRightsModel().toBXML();
    }

    public Rights toRightsObject() throws IOException {
        return getRightsModel().toRightsObject();
    }

    /**
     * Returns the header followed by one wrapped line per enabled right, in the order play,
     * execute, print, display. A right whose master checkbox is unselected contributes "".
     */
    public String toString() {
        if (!mIsEnabled) {
            return "";
        }
        StringBuffer sb = new StringBuffer();
        sb.append("The media consumer is allowed to:\n");
        sb.append(mPlayRights.toString());
        sb.append(mExecRights.toString());
        sb.append(mPrintRights.toString());
        sb.append(mDisplayRights.toString());
        return sb.toString();
    }

    /**
     * Reads each right's master checkbox rather than the group model. For each enabled right it
     * sets the Rights flag and then adds that right's constraints. Disabled rights get their flag
     * set to false and no constraints.
     */
    public Rights oldToRightsObject() throws IOException {
        Rights r = new Rights();

        // Constraint types: 1 play, 2 display, 3 execute, 4 print.
        if (mPlayRights.isEnabled()) {
            r.setPlay(true);
            convertConstraints(1, r, mPlayRights);
        } else {
            r.setPlay(false);
        }

        if (mDisplayRights.isEnabled()) {
            r.setDisplay(true);
            convertConstraints(2, r, mDisplayRights);
        } else {
            r.setDisplay(false);
        }

        if (mExecRights.isEnabled()) {
            r.setExecute(true);
            convertConstraints(3, r, mExecRights);
        } else {
            r.setExecute(false);
        }

        if (mPrintRights.isEnabled()) {
            r.setPrint(true);
            convertConstraints(4, r, mPrintRights);
        } else {
            r.setPrint(false);
        }

        return r;
    }

    /**
     * Enablement is read from the right's model flags. Count, start and end values are read from
     * the spinners, and the interval is read from the model, which syncInterval keeps current. A
     * disabled constraint is passed as -1 for count or null for the strings; for example, a right
     * with only an end time gives (type, -1, null, end, null). Each of the four library exceptions
     * becomes an IOException whose message carries the rejected value.
     */
    private void convertConstraints(int type, Rights r, RightsPanel rp)
    throws IOException {
        DRMRights rts = rp.getModel();
        int count = (rts.isCountEnabled() ? rp.getCountInt() : -1);
        String startT = (rts.isStartTimeEnabled() ? rp.getStartTime() : null);
        String endT = (rts.isEndTimeEnabled() ? rp.getEndTime() : null);
        // The interval is taken from the model, which intervalChanged updates on every interval
        // spinner change.
        String interv = (rts.isIntervalEnabled() 
                            ? rp.getInterval().toFormattedString() : null);
        try {
            r.setConstraints(type, count, startT, endT, interv);
        } catch (IllegalConstraintsExeption constraintEx) {
            throw new IOException("Illegal constraint: type:" + type);
        } catch (IllegalDateTimeException dateTimeEx) {
            throw new IOException("Illegal date/time start: " 
                                  + rp.getStartTime() 
                                  + " end: " + rp.getEndTime());
        } catch (IllegalCountException countEx) {
            throw new IOException("Illegal count: " + rp.getCountInt());
        } catch (IllegalIntervalException intervalEx) {
            throw new IOException("Illegal interval: " 
                    + rp.getInterval().toFormattedString());
        }
    }

    /**
     * Muting the editors first keeps each spinner setValue, which runs the change listeners and
     * their setDirty calls, from sending a burst of events. The muting covers only the editors:
     * setKey and setUid still fire this panel's own event. The final setDirty leaves the panel
     * dirty even when nothing changed.
     */
    public void syncFromModel(DRMRights.Group rg, boolean isTemplate) {
        setDirtyNotify(false);

        mPlayRights.syncFromModel(rg.PLAY);
        mDisplayRights.syncFromModel(rg.DISPLAY);
        mExecRights.syncFromModel(rg.EXECUTE);
        mPrintRights.syncFromModel(rg.PRINT);

        // A template load keeps this panel's current key and uid; only a full load copies them.
        if (!isTemplate) {
            setKey(rg.getKey());
            setUid(rg.getUid());
        }

        // Restores the editors' events for later user edits before the single group-level
        // notification.
        setDirtyNotify(true);
        setDirty();
    }

    /**
     * Marks the panel dirty even when the key is unchanged.
     */
    public void setKey(String k) {
        mModel.setKey(k);
        setDirty();
    }

    public String getKey() {
        return mModel.getKey();
    }

    public void setUid(String u) {
        mModel.setUid(u);
        setDirty();
    }

    /**
     * A null uid is shown as "-", while getKey returns the raw value, null included.
     */
    public String getUid() {
        String uid = mModel.getUid();
        return ((uid == null) ? "-" : uid);
    }

    /**
     * The old value (false) never equals the new value (true), so PropertyChangeSupport delivers
     * an event on every call, not just the first.
     */
    public void setDirty() {
        mAnyDirty = true;
        firePropertyChange("dirty", new Boolean(false), new Boolean(true));
    }

    /**
     * Reports only the group flag; an editor marked dirty while its events were muted does not
     * show up here.
     */
    public boolean isDirty() {
        return mAnyDirty;
    }

    /**
     * Resets the editors' flags and the group flag without firing any event.
     */
    public void clearDirty() {
        mPlayRights.clearDirty();
        mDisplayRights.clearDirty();
        mExecRights.clearDirty();
        mPrintRights.clearDirty();
        mAnyDirty = false;
    }

    /**
     * Resolves a resource key (tooltip or label) to display text through the application
     * environment.
     */
    private static String getString(String key) {
        return AppEnvironment.getString(key);
    }

    /**
     * Text field whose minimum and maximum heights are pinned to its preferred height, so
     * BoxLayout may widen it but never change its height.
     */
    static class ConstrainedTextField extends JTextField {
        public ConstrainedTextField(int size) {
            super(size);
        }
        public Dimension getMinimumSize() {
            Dimension d = super.getMinimumSize();
            d.height = getPreferredSize().height;
            return d;
        }
        public Dimension getMaximumSize() {
            Dimension d = super.getMaximumSize();
            d.height = getPreferredSize().height;
            return d;
        }

    }

    /**
     * Spinner pinned to its preferred size in both directions; every spinner in RightsPanel uses
     * it.
     */
    static class ConstrainedSpinner extends JSpinner {
        public ConstrainedSpinner(SpinnerModel sm) {
            super(sm);
        }

//        Keep the spinner at its preferred size so BoxLayout
//        doesn't stretch or shrink it.
//
        public Dimension getMinimumSize() {
            return getPreferredSize();
        }
        public Dimension getMaximumSize() {
            return getPreferredSize();
        }
    }

    /**
     * Editor for one right. A master checkbox greys the four constraint checkboxes in or out. Each
     * constraint checkbox toggles its widgets and the matching model flag. Spinner changes are
     * written into the model immediately. Any change sets mIsDirty and, unless muted, fires a
     * "dirty" event.
     */
    static class RightsPanel
    extends JPanel {

        /**
         * Resource keys passed to getString for the times label and the tooltips.
         */
        private static final String RIGHTS_TIMES_LABEL = "drm.times.label";
        private static final String INTERVAL_TT = "drm.rights-interval.tt";
        private static final String END_TIME_TT = "drm.rights-end.tt";
        private static final String START_TIME_TT = "drm.rights-start.tt";
        private static final String COUNT_TT = "drm.rights-count.tt";
        private static final String WBXML_ENC_TT = "drm.rights-wbxml.tt";


// Approximate maximum line length of the summary text.
//
        private static final int MAX_SUMMARY_LINE = 50;
        /**
         * Fixed gap in pixels between each constraint checkbox and its widget, so the widgets line
         * up in a column.
         */
        private static final int RIGHT_MARGIN = 20;

        private String mName;
        /**
         * Supplied by the owning group panel; every listener in this editor writes into it.
         */
        private DRMRights mModel;

        private JCheckBox mEnableCB;
        private JCheckBox mEnableCounterCB;
        private JCheckBox mEnableStartCB;
        private JCheckBox mEnableEndCB;
        private JCheckBox mEnableIntervalCB;

        /**
         * The count spinner and the start and end spinners are created in the constructor. The six
         * interval spinners are created by buildIntervalPanel, which the constructor runs before
         * anything calls setIntervalEnabled.
         */
        private JSpinner mCounterSP;
        private JSpinner mDateStartSP;
        private JSpinner mDateEndSP;

        private JSpinner mIntYearSP;
        private JSpinner mIntMonthSP;
        private JSpinner mIntDaySP;
        private JSpinner mIntHourSP;
        private JSpinner mIntMinSP;
        private JSpinner mIntSecSP;

        /**
         * mIsDirty is always updated by setDirty; mNotifyDirty only decides whether the "dirty"
         * event is fired.
         */
        private boolean mIsDirty = false;
        private boolean mNotifyDirty = true;

        /**
         * Attached to each spinner editor's formatted text field. It beeps when the field reports
         * that its current text is not a valid value, such as non-numeric input, and stays silent
         * when the edit becomes valid again.
         */
        private PropertyChangeListener mBeeper = 
            new PropertyChangeListener() {
                public void propertyChange(PropertyChangeEvent ev) {
                    if (ev.getPropertyName().equals("editValid")) {
                        Boolean val = (Boolean) ev.getNewValue();
                        if (!val.booleanValue()) {
                            Toolkit.getDefaultToolkit().beep();
                        }
                    }
                }
            };

        /**
         * The checkboxes are built first. Their listeners read spinner fields only when clicked,
         * after the whole constructor has run. Start and end values are written into the model
         * even though those constraints start disabled, so enabling one later uses the value
         * already shown. The closing disableRights greys the constraint checkboxes and clears all
         * constraint flags in the model.
         */
        public RightsPanel(String name, DRMRights model) {
            mName = name;
            mModel = model;

            setBorder(new EtchedBorder());
            setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

  
            mEnableCounterCB = new JCheckBox("Count");
            mEnableCounterCB.setFont(LookFactory.getStandardPlainFont());
            // Keeps the count spinner, the model's count flag and the dirty state in step with the
            // checkbox.
            mEnableCounterCB.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent ea) {
                    boolean en = mEnableCounterCB.isSelected();
                    mCounterSP.setEnabled(en);
                    getModel().setCountEnabled(en);
                    setDirty();
                }
            });
            mEnableCounterCB.setToolTipText(getString(COUNT_TT));


            mEnableStartCB = new JCheckBox("Start Time");
            mEnableStartCB.setFont(LookFactory.getStandardPlainFont());
            mEnableStartCB.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent ea) {
                    boolean en = mEnableStartCB.isSelected();
                    mDateStartSP.setEnabled(en);
                    getModel().setStartTimeEnabled(en);
                    setDirty();
                }
            });
            mEnableStartCB.setToolTipText(getString(START_TIME_TT));

            mEnableEndCB = new JCheckBox("End Time");
            mEnableEndCB.setFont(LookFactory.getStandardPlainFont());
            mEnableEndCB.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent ea) {
                    boolean en = mEnableEndCB.isSelected();
                    mDateEndSP.setEnabled(en);
                    getModel().setEndTimeEnabled(en);
                    setDirty();
                }
            });
            mEnableEndCB.setToolTipText(getString(END_TIME_TT));

            mEnableIntervalCB = new JCheckBox("Interval");
            mEnableIntervalCB.setFont(LookFactory.getStandardPlainFont());
            mEnableIntervalCB.setToolTipText(getString(INTERVAL_TT));
            // Toggles all six interval spinners together through setIntervalEnabled.
            mEnableIntervalCB.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent ea) {
                    boolean en = mEnableIntervalCB.isSelected();
                    setIntervalEnabled(en);
                    getModel().setIntervalEnabled(en);
                    setDirty();
                }
            });

// Make sure labels don't change width based on their text font.
//
            LookFactory.maximizeWidth(
                    new JComponent[] {
                        mEnableEndCB,
                        mEnableCounterCB,
                        mEnableIntervalCB,
                        mEnableStartCB});


            // getName is overridden to return mName, which is why mName has to be assigned before
            // this label is built.
            mEnableCB =
                new JCheckBox("Enable " + getName() + " rights");
            mEnableCB.setFont(LookFactory.getStandardPlainFont());
            // Enables or disables the constraint checkboxes and sets the model's enabled flag to
            // the checkbox state.
            mEnableCB.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent ea) {
                    if (mEnableCB.isSelected()) {
                        enableRights();
                        getModel().setEnabled(true);
                    } else {
                        disableRights();
                        getModel().setEnabled(false);
                    }
                    setDirty();
                }
            });
            JPanel enableAllPanel = new JPanel();
            enableAllPanel.setLayout(new BoxLayout(enableAllPanel, BoxLayout.X_AXIS));
            enableAllPanel.add(mEnableCB);
            enableAllPanel.add(Box.createHorizontalGlue());

// Layout the constraints panels. Each row holds a checkbox, a fixed
// width strut and then the data widget, followed by glue to keep
// the widgets from becoming disproportionate in size to the window.
//

            SpinnerNumberModel snm = new SpinnerNumberModel(0, 0, 99, 1);
            // The count range is 0 to 99, starting at 0.
            mCounterSP = new ConstrainedSpinner(snm);
            JSpinner.NumberEditor countEd = new JSpinner.NumberEditor(mCounterSP);
            countEd.getTextField().addPropertyChangeListener(mBeeper);
            mCounterSP.setEditor(countEd);
            // Runs on every value change, including programmatic setValue calls from
            // syncFromModel, so the model count always matches the spinner.
            mCounterSP.addChangeListener(new ChangeListener() {
                public void stateChanged(ChangeEvent ce) {
                    getModel().setCount(getCountInt());
                    setDirty();
                }
            });
            mCounterSP.setToolTipText(getString(COUNT_TT));
            // Stays disabled until the Count checkbox is ticked.
            mCounterSP.setEnabled(false);

// Put the "times" label next to the spinner as a suffix.
//
            JLabel timesLabel = 
                new JLabel(getString(RIGHTS_TIMES_LABEL));
            timesLabel.setFont(LookFactory.getStandardPlainFont());

            JPanel counterPanel = new JPanel();
            counterPanel.setLayout(new BoxLayout(counterPanel, BoxLayout.X_AXIS));
            counterPanel.add(mEnableCounterCB);
            counterPanel.add(Box.createHorizontalStrut(RIGHT_MARGIN));
            counterPanel.add(mCounterSP);
            counterPanel.add(timesLabel);
            counterPanel.add(Box.createHorizontalGlue());



// Start date model is by date/time values and default to now.
//
            SpinnerDateModel sdm = new SpinnerDateModel();
            mDateStartSP = new ConstrainedSpinner(sdm);
            JSpinner.DateEditor startEd = new JSpinner.DateEditor(mDateStartSP);
            startEd.getTextField().addPropertyChangeListener(mBeeper);
            Date now = new Date();
            // The spinner and the model both start at the same instant, so the displayed start
            // time and the stored start time agree.
            sdm.setValue(now);
            getModel().setStartTime(now);
            mDateStartSP.setEditor(startEd);
            mDateStartSP.addChangeListener(new ChangeListener() {
                public void stateChanged(ChangeEvent ce) {
                    getModel().setStartTime(getDateSpinnerDate(mDateStartSP));
                    setDirty();
                }
            });
            mDateStartSP.setEnabled(false);
            mDateStartSP.setToolTipText(getString(START_TIME_TT));
            JPanel startPanel = new JPanel();
            startPanel.setLayout(new BoxLayout(startPanel, BoxLayout.X_AXIS));
            startPanel.add(mEnableStartCB);
            startPanel.add(Box.createHorizontalStrut(RIGHT_MARGIN));

            startPanel.add(mDateStartSP);
            startPanel.add(Box.createHorizontalGlue());

// Stop date model is by date/time values and defaults to one year from now.
//
            sdm = new SpinnerDateModel();
            // The end value is one calendar year after construction time, and the model is seeded
            // with it as well.
            Calendar cal = Calendar.getInstance();
            cal.add(Calendar.YEAR, 1);
            sdm.setValue(cal.getTime());
            getModel().setEndTime(cal.getTime());
            mDateEndSP = new ConstrainedSpinner(sdm);
            JSpinner.DateEditor endEd = new JSpinner.DateEditor(mDateEndSP);
            endEd.getTextField().addPropertyChangeListener(mBeeper);
            mDateEndSP.setEditor(endEd);
            mDateEndSP.addChangeListener(new ChangeListener() {
                public void stateChanged(ChangeEvent ce) {
                    getModel().setEndTime(getDateSpinnerDate(mDateEndSP));
                    setDirty();
                }
            });
            mDateEndSP.setToolTipText(getString(END_TIME_TT));
            mDateEndSP.setEnabled(false);

            JPanel endPanel = new JPanel(); 
            endPanel.setLayout(new BoxLayout(endPanel, BoxLayout.X_AXIS));
            endPanel.add(mEnableEndCB);
            endPanel.add(Box.createHorizontalStrut(RIGHT_MARGIN));

            endPanel.add(mDateEndSP);
            endPanel.add(Box.createHorizontalGlue());


            mEnableCB.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent ea) {
                    if (mEnableCB.isSelected()) {
                        enableRights();
                    } else {
                        disableRights();
                    }
                    setDirty();
                }
            });

            // Creates the six interval spinners and seeds the model's interval from their
            // defaults.
            JPanel intervalPanel = buildIntervalPanel();
            intervalPanel.setToolTipText(getString(INTERVAL_TT));


            // Vertical order is: master checkbox, count row, start row, end row, then interval
            // row. Glue absorbs extra height between the groups.
            add(enableAllPanel);
            add(counterPanel);
            add(Box.createVerticalGlue());
            add(startPanel);
            add(Box.createVerticalStrut(5));
            add(endPanel);
            add(Box.createVerticalGlue());
            add(intervalPanel);
            // The master checkbox starts unselected, so isEnabled is false and every constraint is
            // off until the user enables the right.
            disableRights();
        }

        /**
         * Overrides Component.getName to return the right's name passed to the constructor.
         */
        public String getName() {
            return mName;
        }

        public DRMRights getModel() {
            return mModel;
        }

        /**
         * Comes from the model, not the spinners; syncInterval is what keeps the two equal.
         */
        public DRMRights.Interval getInterval() {
            return getModel().getInterval();
        }

        /**
         * The old and new values differ, so each unmuted call delivers an event even when the
         * panel is already dirty.
         */
        private void setDirty() {
            mIsDirty = true;
            if (mNotifyDirty) {
                firePropertyChange("dirty", new Boolean(false), new Boolean(true));
            }
        }

        /**
         * Resets only the flag; no event is fired.
         */
        public void clearDirty() {
            mIsDirty = false;
        }

        public void setDirtyNotify(boolean doNotify) {
            mNotifyDirty = doNotify;
        }

        public boolean isDirty() {
            return mIsDirty;
        }

        /**
         * Builds a fresh Interval from the six spinner values. It runs on every interval spinner
         * change and once during construction, so the model starts with 1 year and zeros
         * elsewhere.
         */
        public void syncInterval() {
            DRMRights.Interval i = 
                new DRMRights.Interval(
                        getNumberSpinnerValueInt(mIntYearSP),
                        getNumberSpinnerValueInt(mIntMonthSP),
                        getNumberSpinnerValueInt(mIntDaySP),
                        getNumberSpinnerValueInt(mIntHourSP),
                        getNumberSpinnerValueInt(mIntMinSP),
                        getNumberSpinnerValueInt(mIntSecSP));
            getModel().setInterval(i);
        }

        /**
         * Overrides Component.isEnabled: it reports whether the master checkbox is ticked, not the
         * panel's Swing enabled state, and oldToRightsObject relies on this.
         */
        public boolean isEnabled() {
            return mEnableCB.isSelected();
        }

        /**
         * Constraint checkboxes come back only when the right is selected. The model's enabled
         * flag follows the checkbox either way.
         */
        public void enableUse() {
            mEnableCB.setEnabled(true);
            if (mEnableCB.isSelected()) {
                enableRights();                
            }
            getModel().setEnabled(mEnableCB.isSelected());
        }

        /**
         * Greys the master checkbox and clears the model's enabled and constraint flags. Checkbox
         * selections are kept, so enableUse can restore them.
         */
        public void disableUse() {
            mEnableCB.setEnabled(false);
            getModel().setEnabled(false);
            disableRights();
        }

        /**
         * setSelected does not fire ActionEvents, so the checkbox listeners never run here. The
         * model flags are therefore copied explicitly at the end. Spinner setValue does run the
         * change listeners, which write values into this editor's model. A constraint that is off
         * gets its checkbox unticked and greyed, with its count reset to 0 or its date reset to
         * now.
         */
        public void syncFromModel(DRMRights r) {
            mEnableCB.setSelected(r.isEnabled());
            if (r.isCountEnabled()) {
                mEnableCounterCB.setEnabled(true);
                mEnableCounterCB.setSelected(true);
                // Triggers the count change listener, which writes the count into the model and
                // calls setDirty.
                mCounterSP.setValue(new Integer(r.getCount()));
                mCounterSP.setEnabled(true);
            } else {
                mEnableCounterCB.setEnabled(false);
                mEnableCounterCB.setSelected(false);
                mCounterSP.setValue(new Integer(0));
                mCounterSP.setEnabled(false);
            }

            if (r.isStartTimeEnabled()) {
                Date d = r.getStartTime();
                mDateStartSP.setValue(d);
                mDateStartSP.setEnabled(true);
                mEnableStartCB.setEnabled(true);
                mEnableStartCB.setSelected(true);
            } else {
                // Resetting the spinner to now also overwrites the model's start time through the
                // change listener.
                mDateStartSP.setValue(new Date());
                mDateStartSP.setEnabled(false);
                mEnableStartCB.setEnabled(false);
                mEnableStartCB.setSelected(false);
            }

            if (r.isEndTimeEnabled()) {
                Date d = r.getEndTime();
                mDateEndSP.setValue(d);
                mDateEndSP.setEnabled(true);
                mEnableEndCB.setEnabled(true);
                mEnableEndCB.setSelected(true);
            } else {
                mDateEndSP.setValue(new Date());
                mDateEndSP.setEnabled(false);
                mEnableEndCB.setEnabled(false);
                mEnableEndCB.setSelected(false);
            }

            if (r.isIntervalEnabled()) {
                mEnableIntervalCB.setSelected(true);
                mEnableIntervalCB.setEnabled(true);
                DRMRights.Interval ival = r.getInterval();
                // When the source has no interval object, the spinners keep their current values.
                if (ival != null) {
                    mIntYearSP.setValue(ival.getYear());
                    mIntMonthSP.setValue(ival.getMonth());
                    mIntDaySP.setValue(ival.getDay());
                    mIntHourSP.setValue(ival.getHour());
                    mIntMinSP.setValue(ival.getMinute());
                    mIntSecSP.setValue(ival.getSecond());
                }
                setIntervalEnabled(true);
            } else {
                mEnableIntervalCB.setSelected(false);
                mEnableIntervalCB.setEnabled(false);
                setIntervalEnabled(false);
            }
            // Done last so the flags match the source regardless of what the listeners wrote while
            // the widgets were being set.
            getModel().setEnabled(r.isEnabled());
            getModel().setCountEnabled(r.isCountEnabled());
            getModel().setStartTimeEnabled(r.isStartTimeEnabled());
            getModel().setEndTimeEnabled(r.isEndTimeEnabled());
            getModel().setIntervalEnabled(r.isIntervalEnabled());
        }

        public void toXML(TabbedStringBuffer sb) {
            getModel().toXML(sb);
        }

        /**
         * Builds a sentence from checkbox state, such as "  - play this content 3 times until
         * ...". If no constraint checkbox is ticked, it ends with "with no constraints.". The
         * sentence is then word-wrapped for the summary pane.
         */
        public String toString() {
            if (!mEnableCB.isSelected()) return "";
            StringBuffer sb = new StringBuffer();
            boolean haveConstraint = false;
            
            sb.append("  - ").append(getName()).append(" this content ");
            if (mEnableCounterCB.isSelected()) {
                haveConstraint = true;
                sb.append(getCountStr()).append(" times ");
            }
            if (mEnableStartCB.isSelected()) {
                haveConstraint = true;
                sb.append("starting at ").append(getStartTime()).append(" ");
            }
            if (mEnableEndCB.isSelected()) {
                haveConstraint = true;
                sb.append("until ").append(getEndTime()).append(" ");
            }
            DRMRights.Interval ival = getInterval();
            // The interval part appears only when its checkbox is ticked and the model holds a
            // non-null interval.
            if (mEnableIntervalCB.isSelected() && ival != null) {
                haveConstraint = true;
                sb.append("for an interval of ").append(ival.toString());
            }
            if (!haveConstraint) {
                sb.append("with no constraints.");
            }

// Reformat the message for display in the summary pane. Try to make
// lines not much longer than MAX_SUMMARY_LINE without splitting words;
// a line without whitespace is not broken.
//
            StringBuffer sbfmt = new StringBuffer();
            boolean doReturn = false;
            // j counts characters since the last break. Once a character is appended at a j above
            // 50, the next whitespace character gets "\n\t" added right after it, and counting
            // restarts. With a space at the 60th character of a line, the break follows that
            // space; a long run without whitespace is never split.
            for (int i = 0, j = 0; i < sb.length(); i++, j++) {
                sbfmt.append(sb.charAt(i));
                if (j > MAX_SUMMARY_LINE) {
                    doReturn = true;
                }
                if (Character.isWhitespace(sb.charAt(i)) && doReturn) {
                    sbfmt.append("\n\t");
                    doReturn = false;
                    j = 0;
                }
            }
            // The trailing newline lets the group's toString concatenate the editors' summaries as
            // separate lines.
            sbfmt.append("\n");

            return sbfmt.toString();
        }

        /**
         * Re-enables the constraint checkboxes and copies their current selections into the model
         * flags; spinner enabled states are not touched.
         */
        private void enableRights() {
            mEnableCounterCB.setEnabled(true);
            mEnableStartCB.setEnabled(true);
            mEnableEndCB.setEnabled(true);
            mEnableIntervalCB.setEnabled(true);
            getModel().setCountEnabled(mEnableCounterCB.isSelected());
            getModel().setStartTimeEnabled(mEnableStartCB.isSelected());
            getModel().setEndTimeEnabled(mEnableEndCB.isSelected());
            getModel().setIntervalEnabled(mEnableIntervalCB.isSelected());
        }

        /**
         * Clears every constraint flag in the model but keeps the checkbox selections, so
         * enableRights can restore the earlier choices.
         */
        private void disableRights() {
            mEnableCounterCB.setEnabled(false);
            mEnableStartCB.setEnabled(false);
            mEnableEndCB.setEnabled(false);
            mEnableIntervalCB.setEnabled(false);
            getModel().setCountEnabled(false);
            getModel().setStartTimeEnabled(false);
            getModel().setEndTimeEnabled(false);
            getModel().setIntervalEnabled(false);
        }

        /**
         * Changes only whether the six widgets are editable; the model's interval flag is set by
         * the callers.
         */
        private void setIntervalEnabled(boolean en) {
            mIntYearSP.setEnabled(en);
            mIntMonthSP.setEnabled(en);
            mIntDaySP.setEnabled(en);
            mIntHourSP.setEnabled(en);
            mIntMinSP.setEnabled(en);
            mIntSecSP.setEnabled(en);
        }


        /**
         * Every interval spinner change rebuilds the whole Interval, then marks the editor dirty.
         */
        private void intervalChanged() {
            syncInterval();
            setDirty();       
        }

        
        /**
         * Builds six interval spinners sharing one change listener. Their ranges are years 0 to 99
         * (default 1), months 0 to 11, days 0 to 31, hours 0 to 23, and minutes and seconds 0 to
         * 59. Each field's label sits above its spinner. The spinners start disabled, and the
         * model is seeded with their initial values.
         */
        private JPanel buildIntervalPanel() {
            ChangeListener ivalChgListener = new ChangeListener() {
                public void stateChanged(ChangeEvent ce) {
                    intervalChanged();
                }
            };


            SpinnerNumberModel snm = new SpinnerNumberModel(1, 0, 99, 1);
            mIntYearSP = new ConstrainedSpinner(snm);
            JSpinner.NumberEditor yrEd = new JSpinner.NumberEditor(mIntYearSP);
            yrEd.getTextField().addPropertyChangeListener(mBeeper);
            mIntYearSP.setEditor(yrEd);
            JLabel yearL = new JLabel("Yrs");
            yearL.setFont(LookFactory.getStandardPlainFont());
            mIntYearSP.addChangeListener(ivalChgListener);
            mIntYearSP.setToolTipText(getString(INTERVAL_TT));

            snm = new SpinnerNumberModel(0, 0, 11, 1);
            mIntMonthSP = new ConstrainedSpinner(snm);
            JSpinner.NumberEditor monEd = new JSpinner.NumberEditor(mIntMonthSP);
            monEd.getTextField().addPropertyChangeListener(mBeeper);
            mIntMonthSP.setEditor(monEd);
            mIntMonthSP.addChangeListener(ivalChgListener);
            JLabel monthL = new JLabel("Mos");
            monthL.setFont(LookFactory.getStandardPlainFont());
            mIntMonthSP.setToolTipText(getString(INTERVAL_TT));

            snm = new SpinnerNumberModel(0, 0, 31, 1);
            mIntDaySP = new ConstrainedSpinner(snm);
            JSpinner.NumberEditor dayEd = new JSpinner.NumberEditor(mIntDaySP);
            dayEd.getTextField().addPropertyChangeListener(mBeeper);
            mIntDaySP.setEditor(dayEd);
            mIntDaySP.addChangeListener(ivalChgListener);
            JLabel dayL = new JLabel("Days");
            dayL.setFont(LookFactory.getStandardPlainFont());
            mIntDaySP.setToolTipText(getString(INTERVAL_TT));

            snm = new SpinnerNumberModel(0, 0, 23, 1);
            mIntHourSP = new ConstrainedSpinner(snm);
            JSpinner.NumberEditor hrEd = new JSpinner.NumberEditor(mIntHourSP);
            hrEd.getTextField().addPropertyChangeListener(mBeeper);
            mIntHourSP.setEditor(hrEd);
            mIntHourSP.addChangeListener(ivalChgListener);
            JLabel hourL = new JLabel("Hrs");
            hourL.setFont(LookFactory.getStandardPlainFont());
            mIntHourSP.setToolTipText(getString(INTERVAL_TT));

            snm = new SpinnerNumberModel(0, 0, 59, 1);
            mIntMinSP = new ConstrainedSpinner(snm);
            JSpinner.NumberEditor minEd = new JSpinner.NumberEditor(mIntMinSP);
            minEd.getTextField().addPropertyChangeListener(mBeeper);
            mIntMinSP.setEditor(minEd);
            mIntMinSP.addChangeListener(ivalChgListener);
            JLabel minL = new JLabel("Mins");
            minL.setFont(LookFactory.getStandardPlainFont());
            mIntMinSP.setToolTipText(getString(INTERVAL_TT));

            snm = new SpinnerNumberModel(0, 0, 59, 1);
            mIntSecSP = new ConstrainedSpinner(snm);
            JSpinner.NumberEditor secEd = new JSpinner.NumberEditor(mIntSecSP);
            secEd.getTextField().addPropertyChangeListener(mBeeper);
            mIntSecSP.setEditor(secEd);
            mIntSecSP.addChangeListener(ivalChgListener);
            JLabel secL = new JLabel("Secs");
            secL.setFont(LookFactory.getStandardPlainFont());
            mIntSecSP.setToolTipText(getString(INTERVAL_TT));

// Put labels above spinners and try to keep the number widgets stacked 
// nicely on the rows and columns.
//
            JPanel spinnerPanel = new JPanel();
            // GridLayout fills row by row, so the first six components added form the label row
            // and the next six form the spinner row.
            spinnerPanel.setLayout(new GridLayout(2, 6));
            spinnerPanel.add(yearL);
            spinnerPanel.add(monthL);
            spinnerPanel.add(dayL);
            spinnerPanel.add(hourL);
            spinnerPanel.add(minL);
            spinnerPanel.add(secL);
            spinnerPanel.add(mIntYearSP);
            spinnerPanel.add(mIntMonthSP);
            spinnerPanel.add(mIntDaySP);
            spinnerPanel.add(mIntHourSP);
            spinnerPanel.add(mIntMinSP);
            spinnerPanel.add(mIntSecSP);


            JPanel panel = new JPanel();
            panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
            panel.add(mEnableIntervalCB);
            panel.add(Box.createHorizontalStrut(RIGHT_MARGIN));
            panel.add(spinnerPanel);
            panel.add(Box.createHorizontalGlue());

            panel.setToolTipText(getString(INTERVAL_TT));
            setIntervalEnabled(false);

            // Gives the model a non-null interval before any user edit; toString and
            // convertConstraints read it from there.
            syncInterval();

            return panel;
        }

        /**
         * Auto-unboxes the spinner's Integer; oldToRightsObject passes it as the constraint count.
         */
        public int getCountInt() {
            return getNumberSpinnerValueInt(mCounterSP);
        }

        public String getCountStr() {
            return getNumberSpinnerValue(mCounterSP);
        }

        /**
         * Formatted with DRMRights.XMLDateFormat, the same string used in the summary and passed
         * to Rights.setConstraints.
         */
        public String getStartTime() {
            return getDateSpinnerValue(mDateStartSP);
        }

        public String getEndTime() {
            return getDateSpinnerValue(mDateEndSP);
        }

        public String getIntervalYear() {
            return getNumberSpinnerValue(mIntYearSP);
        }

        public String getIntervalMonth() {
            return getNumberSpinnerValue(mIntMonthSP);
        }

        public String getIntervalDay() {
            return getNumberSpinnerValue(mIntDaySP);
        }

        public String getIntervalHour() {
            return getNumberSpinnerValue(mIntHourSP);
        }

        public String getIntervalMin() {
            return getNumberSpinnerValue(mIntMinSP);
        }

        public String getIntervalSec() {
            return getNumberSpinnerValue(mIntSecSP);
        }


        /**
         * The cast holds because every number model in this editor is created with int arguments
         * and so holds Integer values.
         */
        private Integer getNumberSpinnerValueInt(JSpinner sp) {
            SpinnerNumberModel model = (SpinnerNumberModel) sp.getModel();
            Integer num = (Integer) model.getNumber();
            return num;
        }

        /**
         * Used for the count text in the summary and by the interval field getters.
         */
        private static String getNumberSpinnerValue(JSpinner sp) {
            SpinnerNumberModel model = (SpinnerNumberModel) sp.getModel();
            Number num = model.getNumber();
            return num.toString();
        }

        private static String getDateSpinnerValue(JSpinner sp) {
            SpinnerDateModel model = (SpinnerDateModel) sp.getModel();
            Date d = model.getDate();
            return DRMRights.XMLDateFormat.getFormattedString(d);
        }

        /**
         * Returns the raw Date, which the change listeners store in the model without formatting.
         */
        private static Date getDateSpinnerDate(JSpinner sp) {
            SpinnerDateModel model = (SpinnerDateModel) sp.getModel();
            return model.getDate();
        }
    }
}
