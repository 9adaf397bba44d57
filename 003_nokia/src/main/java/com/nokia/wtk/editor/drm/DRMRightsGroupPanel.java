/*
 * Builds a tabbed Swing editor for the four DRM permission kinds (play, display, execute, print),
 * each tab a RightsPanel bound to one member of a shared DRMRights.Group. Edits in a tab are
 * written straight into that panel's DRMRights object and raise a per-panel "dirty" property,
 * which the outer pane re-fires as its own "dirty" event. syncFromModel copies another group's
 * values into the widgets with those per-panel notifications muted, then fires a single dirty
 * event. XML, binary XML and drmpacker Rights output are delegated to the group model, while
 * oldToRightsObject builds a Rights object from the widget state itself. enableUse and disableUse
 * lock or unlock all four tabs together.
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
 * DRMRightsGroupPanel supplies a simple UI for configuring the rights
 * associated with a DRM protected content.
 */
public class DRMRightsGroupPanel extends JTabbedPane {

    //--------------------------------------------------------------------------
    // Private Data Members
    //--------------------------------------------------------------------------

    private RightsPanel mPlayRights = null;
    private RightsPanel mExecRights = null;
    private RightsPanel mPrintRights = null;
    private RightsPanel mDisplayRights = null;
    /**
     * One shared listener, registered on all four panels, that turns a panel's "dirty" event into
     * a dirty event on this pane.
     */
    private PropertyChangeListener mListener = null;

    /**
     * Group created by this pane; each RightsPanel keeps a reference to one of its members, so
     * widget edits and the serialized output share the same objects.
     */
    private DRMRights.Group mModel = null;
    /**
     * Toggled by enableUse and disableUse; when false, toString returns an empty summary.
     */
    private boolean mIsEnabled = true;
    /**
     * Set by any edit or sync and cleared only by clearDirty; it stays true across several edits.
     */
    private boolean mAnyDirty = false;

    //--------------------------------------------------------------------------
    // Public Constructors
    //--------------------------------------------------------------------------

    /**
     * Constructor for DRMRightsGroupPanel, initializes the GUI
     */
    public DRMRightsGroupPanel() {
        
        // The group must exist before the panels, because each panel is handed one of its members
        // and writes its defaults into it during construction.
        setBorder( new EtchedBorder() );
        mModel = new DRMRights.Group();
        mPlayRights    = new RightsPanel( "play", mModel.PLAY);
        mExecRights    = new RightsPanel( "execute", mModel.EXECUTE);
        mPrintRights   = new RightsPanel( "print", mModel.PRINT);
        mDisplayRights = new RightsPanel( "display", mModel.DISPLAY );
        // Tabs are added in the order Play, Display, Execute, Print, which differs from the order
        // the fields are declared and the order toString uses.
        addTab( "Play",    mPlayRights );
        addTab( "Display", mDisplayRights );
        addTab( "Execute", mExecRights );
        addTab( "Print",   mPrintRights );

        // JPanel also fires property changes for things such as borders, fonts and tooltips, so
        // only the "dirty" property is forwarded.
        mListener = new PropertyChangeListener() {
                public void propertyChange( PropertyChangeEvent e ) {
                    if ( e.getPropertyName().equals( "dirty" ) ) {
                        setDirty();
                    }
                }
            };

        // Listeners are attached after all four panels are fully built.
        mPlayRights.addPropertyChangeListener( mListener );
        mPrintRights.addPropertyChangeListener( mListener );
        mExecRights.addPropertyChangeListener( mListener );
        mDisplayRights.addPropertyChangeListener( mListener );
    }

    /**
     * Re-enables each panel's master checkbox; panels whose checkbox is still selected get their
     * sub-options back and their model marked enabled again.
     */
    public void enableUse() {
        mIsEnabled = true;
        mPlayRights.enableUse();
        mExecRights.enableUse();
        mPrintRights.enableUse();
        mDisplayRights.enableUse();
    }

    /**
     * Sets every panel's model to disabled but leaves each master checkbox selection in place, so
     * a later enableUse can restore the previous choices.
     */
    public void disableUse() {
        mIsEnabled = false;
        mPlayRights.disableUse();
        mExecRights.disableUse();
        mPrintRights.disableUse();
        mDisplayRights.disableUse();
    }

    /**
     * While notification is off, panels still set their own dirty flag but fire no event;
     * syncFromModel uses this to avoid one event per changed widget.
     */
    private void setDirtyNotify( boolean enable ) {
        mPlayRights.setDirtyNotify( enable );
        mExecRights.setDirtyNotify( enable );
        mPrintRights.setDirtyNotify( enable );
        mDisplayRights.setDirtyNotify( enable );
    }

    public DRMRights.Group getRightsModel() {
        return mModel;
    }

    /**
     * Delegates to the group model, so the output reflects whatever the panels last wrote into it.
     */
    public String toXML( boolean indent ) {
        return getRightsModel().toXML(indent);
    }

    public byte[] toBXML()
        throws IOException {
        return getRightsModel().toBXML();
    }

    /**
     * Unlike oldToRightsObject, this reads only the group model and not the widgets.
     */
    public Rights toRightsObject()
        throws IOException {

        return getRightsModel().toRightsObject();
    }

    /**
     * Concatenates the per-panel summaries in the order play, execute, print, display; a panel
     * whose master checkbox is clear adds an empty string, so only the header may remain.
     */
    public String toString() {
        if ( !mIsEnabled ) {
            return "";
        }

        StringBuffer buf = new StringBuffer();
        buf.append( "The media consumer is allowed to:\n" );
        buf.append( mPlayRights.toString() );
        buf.append( mExecRights.toString() );
        buf.append( mPrintRights.toString() );
        buf.append( mDisplayRights.toString() );
        return buf.toString();
    }

    /**
     * Builds a Rights object from widget state: each permission is switched on only when its
     * panel's master checkbox is selected, and only then are that panel's constraints copied in.
     */
    public Rights oldToRightsObject()
        throws IOException {

        Rights rights = new Rights();

        // constraint types: 1 = play, 2 = display, 3 = execute, 4 = print
        if ( mPlayRights.isEnabled() ) {
            // RightsPanel.isEnabled above reports the master checkbox selection, not the
            // component's Swing enabled state.
            rights.setPlay( true );
            convertConstraints( 1, rights,
                                mPlayRights );
        } else {
            rights.setPlay( false );
        }

        if ( mDisplayRights.isEnabled() ) {
            rights.setDisplay( true );
            convertConstraints( 2, rights,
                                mDisplayRights );
        } else {
            rights.setDisplay( false );
        }

        if ( mExecRights.isEnabled() ) {
            rights.setExecute( true );
            convertConstraints( 3, rights,
                                mExecRights );
        } else {
            rights.setExecute( false );
        }

        if ( mPrintRights.isEnabled() ) {
            rights.setPrint( true );
            convertConstraints( 4, rights,
                                mPrintRights );
        } else {
            rights.setPrint( false );
        }

        return rights;
    }

    /**
     * Collects the four optional constraints from one panel and hands them to
     * Rights.setConstraints in a single call, turning each drmpacker validation exception into an
     * IOException with a readable message.
     */
    private void convertConstraints( int type, Rights rights,
                                     RightsPanel panel)
        throws IOException {

        DRMRights model = panel.getModel();

        // -1 and null remain for every constraint whose flag is off in the panel's model; values
        // are read from the widgets, except the interval, which comes from the model.
        int count = -1;
        String start = null;
        String end = null;
        String interval = null;

        if ( model.isCountEnabled() ) {
            count = panel.getCountInt();
        }

        if ( model.isStartTimeEnabled() ) {
            start = panel.getStartTime();
        }

        if ( model.isEndTimeEnabled() ) {
            end = panel.getEndTime();
        }

        if ( model.isIntervalEnabled() ) {
            // The interval is formatted through the model's Interval object, which syncInterval
            // keeps in step with the six interval spinners.
            interval = panel.getInterval().toFormattedString();
        }

        
        try {
            rights.setConstraints( type, count, start, end,
                                   interval );
        } catch (IllegalConstraintsExeption e) {
            throw new IOException( "Illegal constraint: type:" +
                                   type );
        } catch (IllegalDateTimeException e) {
            // The message shows both spinner times whether or not each is enabled, because the
            // exception does not say which one failed.
            throw new IOException( "Illegal date/time start: " +
                                   panel.getStartTime() +
                                   " end: " +
                                   panel.getEndTime() );
        } catch (IllegalCountException e) {
            throw new IOException( "Illegal count: " +
                                   panel.getCountInt() );
        } catch (IllegalIntervalException e) {
            throw new IOException( "Illegal interval: " +
                                   panel.getInterval().
                                   toFormattedString() );
        }
    }

    //--------------------------------------------------------------------------
    // Public Methods
    //--------------------------------------------------------------------------

    public void syncFromModel( DRMRights.Group model, boolean syncIds ) {
        // Notification is muted first because every spinner setValue in the panel syncs fires a
        // change listener that marks the panel dirty.
        setDirtyNotify( false );
        mPlayRights.syncFromModel( model.PLAY );
        mDisplayRights.syncFromModel( model.DISPLAY );
        mExecRights.syncFromModel( model.EXECUTE );
        mPrintRights.syncFromModel( model.PRINT );
        // Key and uid are copied from the source group only when syncIds is false; when true, this
        // pane keeps its own values.
        if ( !syncIds ) {
            setKey( model.getKey() );
            setUid( model.getUid() );
        }
        // Notification is switched back on and one dirty event is fired, so listeners see the
        // whole sync as a single change.
        setDirtyNotify( true );
        setDirty();
    }

    public void setKey( String key ) {
        mModel.setKey( key );
        setDirty();
    }

    public String getKey() {
        return mModel.getKey();
    }

    public void setUid( String uid ) {
        mModel.setUid( uid );
        setDirty();
    }

    public String getUid() {
        // A missing uid is shown as "-", so callers never get null from this getter.
        String uid = mModel.getUid();
        if ( uid == null ) {
            uid = "-";
        }
        return uid;
    }

    /**
     * The old and new values differ, so firePropertyChange always delivers the event, even when
     * the pane is already dirty.
     */
    public void setDirty() {
        mAnyDirty = true;
        firePropertyChange( "dirty", false, true );
    }

    public boolean isDirty() {
        return mAnyDirty;
    }

    /**
     * Clears all four panel flags and the pane flag without firing any event.
     */
    public void clearDirty() {
        mPlayRights.clearDirty();
        mDisplayRights.clearDirty();
        mExecRights.clearDirty();
        mPrintRights.clearDirty();
        mAnyDirty = false;
    }

    //--------------------------------------------------------------------------
    // Private Methods
    //--------------------------------------------------------------------------

    private static String getString( String p_key )
    {
        String rval;
        // Looks up a localized string by resource key; RightsPanel uses it for tooltips and
        // labels.
        rval = AppEnvironment.getString( p_key );
        return rval;
    }

 
    //--------------------------------------------------------------------------
    // Inner Classes
    //--------------------------------------------------------------------------

    static class ConstrainedTextField extends JTextField {

        //----------------------------------------------------------------------
        // Public Constructors
        //----------------------------------------------------------------------

        /**
         * Constructor for ConstrainedTextField
         */
        public ConstrainedTextField( int columns ) {
            super( columns );
        }
        
        //----------------------------------------------------------------------
        // Public Methods
        //----------------------------------------------------------------------

        /**
         * Gets the minimumSize attribute of the ConstrainedTextField 
         */
        public Dimension getMinimumSize() {
            // Pins the height to the preferred height so a BoxLayout cannot stretch the field
            // vertically; the width limits from the superclass stay as they are.
            Dimension dim = super.getMinimumSize();
            dim.height = getPreferredSize().height;
            return dim;
        }

        /**
         * Gets the maximumSize attribute of the ConstrainedTextField 
         */
        public Dimension getMaximumSize() {
            Dimension dim = super.getMaximumSize();
            dim.height = getPreferredSize().height;
            return dim;
        }

    }

    /**
     * Spinner whose minimum and maximum sizes both equal its preferred size, so BoxLayout and the
     * interval grid keep it at its natural size instead of stretching it.
     */
    static class ConstrainedSpinner extends JSpinner {

        //----------------------------------------------------------------------
        // Public Constructors
        //----------------------------------------------------------------------

        /**
         * Constructor for ConstrainedSpinner
         */
        public ConstrainedSpinner( SpinnerModel model ) {
            super( model );
        }
        
        //----------------------------------------------------------------------
        // Public Methods
        //----------------------------------------------------------------------

        /**
         * Gets the minimumSize attribute of the ConstrainedSpinner 
         */
        public Dimension getMinimumSize() {
            return getPreferredSize();
        }

        /**
         * Gets the maximumSize attribute of the ConstrainedSpinner 
         */
        public Dimension getMaximumSize() {
            return getPreferredSize();
        }

    }

    /**
     * Editor for one permission: a master checkbox plus optional count, start time, end time and
     * interval constraints, each with its own checkbox. Every widget change is written at once
     * into the DRMRights object passed in, and the panel's dirty flag is set.
     */
    static class RightsPanel extends JPanel {

        /**
         * Resource keys passed to getString, not display text.
         */
        static final private String RIGHTS_TIMES_LABEL = "drm.times.label";
        static final private String INTERVAL_TT = "drm.rights-interval.tt";
        static final private String END_TIME_TT = "drm.rights-end.tt";
        static final private String START_TIME_TT = "drm.rights-start.tt";
        static final private String COUNT_TT = "drm.rights-count.tt";
        static final private String WBXML_ENC_TT = "drm.rights-wbxml.tt";

        /**
         * Column after which toString breaks its summary at the next whitespace character.
         */
        static final private int MAX_SUMMARY_LINE = 50;
        /**
         * Horizontal gap placed between each constraint checkbox and its input widget.
         */
        static final private int RIGHT_MARGIN = 20;
        /**
         * Lower-case permission name, used in the master checkbox label and in the summary text.
         */
        private String  mName = null;
        /**
         * Shared with the owning group, so changes made here appear in the group's serialized
         * output.
         */
        private DRMRights mModel = null;
        private JCheckBox mEnableCB = null;
        private JCheckBox mEnableCounterCB = null;
        private JCheckBox mEnableStartCB = null;
        private JCheckBox mEnableEndCB = null;
        private JCheckBox mEnableIntervalCB = null;
        private JSpinner mCounterSP = null;
        private JSpinner mDateStartSP = null;
        private JSpinner mDateEndSP = null;
        private JSpinner mIntYearSP = null;
        private JSpinner mIntMonthSP = null;
        private JSpinner mIntDaySP = null;
        private JSpinner mIntHourSP = null;
        private JSpinner mIntMinSP = null;
        private JSpinner mIntSecSP = null;
        /**
         * Set by every edit; cleared only through clearDirty from the owning pane.
         */
        private boolean mIsDirty = false;
        /**
         * When false, setDirty still sets mIsDirty but fires no property change.
         */
        private boolean mNotifyDirty = true;

        // beeps when a spinner editor holds an invalid value
        private PropertyChangeListener mBeeper = new PropertyChangeListener() {
                // Attached to each spinner's editor text field, so every number and date spinner
                // beeps when its typed text stops being valid.
                public void propertyChange( PropertyChangeEvent p_evt ) {

                    // The editor text field fires "editValid" as the typed text moves between
                    // parseable and unparseable; only the change to false beeps.
                    if ( p_evt.getPropertyName().equals( "editValid" ) ) {
                        if ( (((Boolean)p_evt.getNewValue()).booleanValue()) == false ) {
                            Toolkit.getDefaultToolkit().beep();
                        }
                    }
                }
            };

        /**
         * mName must be set before the master checkbox is created, since its label is built from
         * getName.
         */
        public RightsPanel( String type, DRMRights model ) {

            mName = type;
            mModel = model;
            setBorder( new EtchedBorder() );
            setLayout( new BoxLayout(this, BoxLayout.Y_AXIS) );

            // The constraint checkboxes are created before buildIntervalPanel runs, because that
            // method places mEnableIntervalCB in the interval row.
            mEnableCounterCB = new JCheckBox( "Count" );
            mEnableCounterCB.setFont( LookFactory.getStandardPlainFont() );
            mEnableCounterCB.addActionListener( new ActionListener() {
                    public void actionPerformed( ActionEvent p_evt ) {

                        boolean value = false;
                        value = mEnableCounterCB.isSelected();
                        mCounterSP.setEnabled( value );
                        // The spinner is enabled together with the model flag, so a disabled
                        // constraint cannot be edited.
                        getModel().setCountEnabled( value );
                        setDirty();
                    }
                } );

            mEnableCounterCB.setToolTipText( getString( COUNT_TT ) );

            mEnableStartCB = new JCheckBox( "Start Time" );
            mEnableStartCB.setFont( LookFactory.getStandardPlainFont() );
            mEnableStartCB.addActionListener( new ActionListener() {
                    public void actionPerformed( ActionEvent p_evt ) {

                        boolean value = false;
                        value = mEnableStartCB.isSelected();
                        mDateStartSP.setEnabled( value );
                        getModel().setStartTimeEnabled( value );
                        setDirty();
                    }
                } );

            mEnableStartCB.setToolTipText( getString( START_TIME_TT ) );

            mEnableEndCB = new JCheckBox( "End Time" );
            mEnableEndCB.setFont( LookFactory.getStandardPlainFont() );
            mEnableEndCB.addActionListener( new ActionListener() {
                    public void actionPerformed( ActionEvent p_evt ) {

                        boolean value = false;
                        value = mEnableEndCB.isSelected();
                        mDateEndSP.setEnabled( value );
                        getModel().setEndTimeEnabled( value );
                        setDirty();
                    }
                } );

            mEnableEndCB.setToolTipText( getString( END_TIME_TT ) );

            mEnableIntervalCB = new JCheckBox( "Interval" );
            mEnableIntervalCB.setFont( LookFactory.getStandardPlainFont() );
            mEnableIntervalCB.setToolTipText( getString( INTERVAL_TT ) );
            mEnableIntervalCB.addActionListener( new ActionListener() {
                    public void actionPerformed( ActionEvent p_evt ) {

                        // Unlike the other constraints, the interval has six spinners, so they are
                        // toggled through setIntervalEnabled.
                        boolean enable = mEnableIntervalCB.isSelected();
                        setIntervalEnabled( enable );
                        getModel().setIntervalEnabled( enable );
                        setDirty();
                    }
                    });

            // Gives the four constraint checkboxes the same width so their input widgets line up
            // in a column.
            LookFactory.maximizeWidth( new JComponent[] {
                mEnableEndCB, mEnableCounterCB,
                mEnableIntervalCB, mEnableStartCB } );

            // getName here is this panel's override and returns the permission name, not the Swing
            // component name.
            mEnableCB = new JCheckBox( "Enable " + getName() + " rights" );
            mEnableCB.setFont( LookFactory.getStandardPlainFont() );
            // Turning the permission on restores the model's constraint flags from the current
            // checkbox selections; turning it off clears them all in the model.
            mEnableCB.addActionListener( new ActionListener() {
                public void actionPerformed( ActionEvent p_evt ) {
                    if ( mEnableCB.isSelected() ) {
                        enableRights();
                        getModel().setEnabled( true );
                    } else {
                        disableRights();
                        getModel().setEnabled( false );
                    }
                    setDirty();
                }
            } );

            JPanel enableCBPanel = new JPanel();
            enableCBPanel.setLayout( new BoxLayout( enableCBPanel, BoxLayout.X_AXIS ) );
            enableCBPanel.add( mEnableCB );
            enableCBPanel.add( Box.createHorizontalGlue() );

            // Count ranges from 0 to 99 in steps of 1 and starts at 0; the Integer arguments keep
            // the values as Integer, which getNumberSpinnerValueInt relies on.
            SpinnerModel cntModel = new SpinnerNumberModel(0, 0, 99, 1 );
            mCounterSP = new ConstrainedSpinner( cntModel );
            JSpinner.NumberEditor cntEditor = new JSpinner.NumberEditor(mCounterSP);
            cntEditor.getTextField().addPropertyChangeListener( mBeeper );

            mCounterSP.setEditor( cntEditor );
            // Every value change is pushed into the model right away, so the model's count always
            // matches the spinner.
            mCounterSP.addChangeListener( new ChangeListener() {
                    public void stateChanged( ChangeEvent p_evt ) {
                        getModel().setCount( getCountInt() );
                        setDirty();
                    }
                    } );
            mCounterSP.setToolTipText( getString( COUNT_TT ) );
            // Starts disabled to match the unchecked Count checkbox.
            mCounterSP.setEnabled( false );

            JLabel cntLabel = new JLabel( getString( RIGHTS_TIMES_LABEL ) );
            cntLabel.setFont( LookFactory.getStandardPlainFont() );

            JPanel counterPanel = new JPanel();
            counterPanel.setLayout( new BoxLayout( counterPanel, BoxLayout.X_AXIS ) );
            counterPanel.add( mEnableCounterCB );
            counterPanel.add( Box.createHorizontalStrut( RIGHT_MARGIN ) );
            counterPanel.add( mCounterSP );
            counterPanel.add( cntLabel );
            counterPanel.add( Box.createHorizontalGlue() );

            // Start time defaults to the moment of construction, and that date is written into the
            // model as well as the spinner.
            SpinnerDateModel startModel = new SpinnerDateModel();
            mDateStartSP = new ConstrainedSpinner( startModel );
            JSpinner.DateEditor startEditor = new JSpinner.DateEditor( mDateStartSP );
            startEditor.getTextField().addPropertyChangeListener( mBeeper );
            Date startDate = new Date();
            startModel.setValue( startDate );
            // Done before the change listener is attached, so setting this default does not mark
            // the panel dirty.
            getModel().setStartTime( startDate );

            mDateStartSP.setEditor( startEditor );
            mDateStartSP.addChangeListener( new ChangeListener() {
                    public void stateChanged( ChangeEvent p_evt ) {
                        getModel().setStartTime( getDateSpinnerDate( mDateStartSP ) );
                        setDirty();
                    }
                    } );

            mDateStartSP.setEnabled( false );
            mDateStartSP.setToolTipText( getString( START_TIME_TT ) );

            JPanel startPanel = new JPanel();
            startPanel.setLayout(new BoxLayout(startPanel,
                                               BoxLayout.X_AXIS));
            startPanel.add( mEnableStartCB );
            startPanel.add( Box.createHorizontalStrut( RIGHT_MARGIN ) );
            startPanel.add( mDateStartSP );
            startPanel.add( Box.createHorizontalGlue() );

            // End time defaults to one year after construction; for example, a panel built on 10
            // March of one year starts with 10 March of the next.
            SpinnerDateModel endModel = new SpinnerDateModel();
            //add a year to the current time as the default value
            Calendar date = Calendar.getInstance();
            date.add(Calendar.YEAR, 1);
            endModel.setValue( date.getTime() );
            // The model gets the same default as the spinner, so an untouched end time still
            // matches what the widget shows.
            getModel().setEndTime( date.getTime() );

            mDateEndSP = new ConstrainedSpinner( endModel );
            JSpinner.DateEditor endEditor = new JSpinner.DateEditor( mDateEndSP );
            endEditor.getTextField().addPropertyChangeListener( mBeeper );
            mDateEndSP.setEditor( endEditor );
            mDateEndSP.addChangeListener( new ChangeListener() {
                    public void stateChanged( ChangeEvent p_evt ) {
                        getModel().setEndTime(getDateSpinnerDate(mDateEndSP));
                        setDirty();
                    }
                    } );
            mDateEndSP.setToolTipText( getString( END_TIME_TT ) );
            mDateEndSP.setEnabled( false );

            JPanel endPanel = new JPanel();
            endPanel.setLayout(new BoxLayout(endPanel,
                                               BoxLayout.X_AXIS));
            endPanel.add( mEnableEndCB );
            endPanel.add( Box.createHorizontalStrut( RIGHT_MARGIN ) );
            endPanel.add( mDateEndSP );
            endPanel.add( Box.createHorizontalGlue() );

            mEnableCB.addActionListener( new ActionListener() {
                    public void actionPerformed( ActionEvent p_evt ) {
                        if (mEnableCB.isSelected()) {
                            enableRights();
                        } else {
                            disableRights();
                        }
                        setDirty();
                    }
                } );

            // The interval row must be built after mEnableIntervalCB exists and before layout,
            // since it also fills the six interval spinner fields.
            JPanel intervalPanel = buildIntervalPanel();
            // Sets the same INTERVAL_TT tooltip that buildIntervalPanel set on this panel.
            intervalPanel.setToolTipText( getString( INTERVAL_TT ) );

            // Rows stack top to bottom: master checkbox, count, start, end, interval, with glue
            // absorbing spare height.
            add( enableCBPanel );
            add( counterPanel );
            add( Box.createVerticalGlue() );
            add( startPanel );
            add( Box.createVerticalStrut(5) );
            add( endPanel );
            add( Box.createVerticalGlue() );
            add( intervalPanel );
             // The master checkbox starts unselected, so the panel ends construction with every
             // sub-option disabled and every model constraint flag cleared.
             disableRights();
        }

        /**
         * Overrides Component.getName to return the permission name given to the constructor.
         */
        public String getName() {
            return mName;
        }

        public DRMRights getModel() {
            return mModel;
        }

        /**
         * Reads the interval from the model, not from the spinners; syncInterval keeps the two in
         * step.
         */
        public DRMRights.Interval getInterval() {
            return getModel().getInterval();
        }

        /**
         * Called by every widget listener; fires the "dirty" property that the owning pane listens
         * for, unless notification is muted.
         */
        private void setDirty() {
            mIsDirty = true;
            if ( mNotifyDirty ) {
                firePropertyChange( "dirty", false, true );
            }
        }

        public void clearDirty() {
            mIsDirty = false;
        }

        /**
         * Controls only the event; the flag itself is still set while notification is off.
         */
        public void setDirtyNotify( boolean notify ) {
            mNotifyDirty = notify;

        }
        public boolean isDirty() {
            return mIsDirty;
        }

        /**
         * Rebuilds the model's interval from all six spinners, in the order years, months, days,
         * hours, minutes, seconds; every spinner must already exist.
         */
        public void syncInterval() {
            DRMRights.Interval i =
                new DRMRights.Interval(
                    getNumberSpinnerValueInt( mIntYearSP ),
                    getNumberSpinnerValueInt( mIntMonthSP ),
                    getNumberSpinnerValueInt( mIntDaySP ),
                    getNumberSpinnerValueInt( mIntHourSP ),
                    getNumberSpinnerValueInt( mIntMinSP ),
                    getNumberSpinnerValueInt( mIntSecSP ));
            getModel().setInterval( i );
        }

        /**
         * Overrides Component.isEnabled to report the master checkbox selection instead of whether
         * the component is enabled.
         */
        public boolean isEnabled() {
            return mEnableCB.isSelected();
        }

        /**
         * Restores what disableUse took away: the checkbox becomes clickable again and the model's
         * enabled flag follows its selection.
         */
        public void enableUse() {
            mEnableCB.setEnabled( true );
            if ( mEnableCB.isSelected() ) {
                enableRights();
            }
            getModel().setEnabled( mEnableCB.isSelected() );
        }

        /**
         * The checkbox selection is left unchanged so that enableUse can bring back the earlier
         * state.
         */
        public void disableUse() {
            mEnableCB.setEnabled( false );
            getModel().setEnabled( false );
            disableRights();
        }

        /**
         * Copies the source model's flags into this panel's own model first, then loads the widget
         * values. Spinner change listeners may write the loaded values into the model again and
         * set the dirty flag.
         */
        public void syncFromModel( DRMRights model ) {
            mEnableCB.setSelected( model.isEnabled());
            getModel().setEnabled( model.isEnabled() );
            getModel().setCountEnabled( model.isCountEnabled() );
            getModel().setStartTimeEnabled( model.isStartTimeEnabled() );
            getModel().setEndTimeEnabled( model.isEndTimeEnabled() );
            getModel().setIntervalEnabled( model.isIntervalEnabled() );

            // A constraint that is off in the source also has its checkbox disabled, even when the
            // permission itself is enabled; enableRights or enableUse enables it again.
            if ( model.isCountEnabled() ) {
                mEnableCounterCB.setEnabled( true );
                mEnableCounterCB.setSelected( true );
                // Setting the value fires the count listener when it changes, which copies the
                // count into the model.
                mCounterSP.setValue( new Integer( model.getCount() ));
                mCounterSP.setEnabled( true );
            } else {
                mEnableCounterCB.setEnabled( false );
                mEnableCounterCB.setSelected( false );
                // A disabled count is reset to 0, so the spinner shows no leftover value.
                mCounterSP.setValue( new Integer( 0 ));
                mCounterSP.setEnabled( false );
            }

            if ( model.isStartTimeEnabled() ) {
                Date date = model.getStartTime();
                mDateStartSP.setValue( date );
                mDateStartSP.setEnabled( true );
                mEnableStartCB.setEnabled( true );
                mEnableStartCB.setSelected( true );
            } else {
                // A disabled start time is reset to the current time, and the change listener
                // writes that time into the model's start time.
                mDateStartSP.setValue( new Date() );
                mDateStartSP.setEnabled( false );
                mEnableStartCB.setEnabled( false );
                mEnableStartCB.setSelected( false );
            }

            if ( model.isEndTimeEnabled() ) {
                Date date = model.getEndTime();
                mDateEndSP.setValue( date );
                mDateEndSP.setEnabled( true );
                mEnableEndCB.setEnabled( true );
                mEnableEndCB.setSelected( true );
            } else {
                mDateEndSP.setValue( new Date() );
                mDateEndSP.setEnabled( false );
                mEnableEndCB.setEnabled( false );
                mEnableEndCB.setSelected( false );
            }

            // Each interval spinner setValue triggers intervalChanged, so the model's interval is
            // rebuilt once per changed field and matches the source after the last one.
            if ( model.isIntervalEnabled() ) {
                mEnableIntervalCB.setSelected( true );
                mEnableIntervalCB.setEnabled( true );
                DRMRights.Interval interval = model.getInterval();
                // A null interval leaves the spinners at their current values; the interval is
                // still marked enabled.
                if ( interval != null ) {
                    mIntYearSP.setValue( interval.getYear());
                    mIntMonthSP.setValue( interval.getMonth());
                    mIntDaySP.setValue( interval.getDay());
                    mIntHourSP.setValue( interval.getHour());
                    mIntMinSP.setValue( interval.getMinute());
                    mIntSecSP.setValue( interval.getSecond());
                }
                // Only the spinners are enabled here; the model's interval flag was already set
                // above.
                setIntervalEnabled( true );
            } else {
                mEnableIntervalCB.setSelected( false );
                mEnableIntervalCB.setEnabled( false );
                setIntervalEnabled( false );
            }
        }

        /**
         * Appends this permission's XML to the shared buffer through the model.
         */
        public void toXML( TabbedStringBuffer xml ) {
            getModel().toXML( xml );
        }

        /**
         * Builds a one-line English summary from the checkbox selections and spinner values, then
         * wraps it; returns an empty string when the permission is off.
         */
        public String toString() {

            if ( !mEnableCB.isSelected() ) {
                return "";
            }

            StringBuffer tmp = new StringBuffer();
            boolean hasConstraint = false;
            // For example, play with count 3 and nothing else produces "  - play this content 3
            // times ".
            tmp.append( "  - " + getName() + " this content " );
            if ( mEnableCounterCB.isSelected() ) {
                hasConstraint = true;
                tmp.append( getCountStr() + " times " );
            }
            if ( mEnableStartCB.isSelected() ) {
                hasConstraint = true;
                tmp.append( "starting at " + getStartTime() + " " );
            }
            if ( mEnableEndCB.isSelected() ) {
                hasConstraint = true;
                tmp.append( "until " + getEndTime() + " " );
            }
            DRMRights.Interval interval = getInterval();
            if( mEnableIntervalCB.isSelected() &&
                interval != null ) {
                hasConstraint = true;
                tmp.append( "for an interval of " + interval.toString() );
            }

            // Any constraint found sets hasConstraint, so this wording appears only when none is
            // selected.
            if ( !hasConstraint ) {
                tmp.append( "with no constraints." );
            }

            // wrap the summary at the first whitespace past MAX_SUMMARY_LINE chars
            StringBuffer buf = new StringBuffer();
            // Wrapping trace: pos counts characters on the current line, so from the 52nd
            // character onward wsFound is set, and the next whitespace character is kept and
            // followed by a newline and tab.
            boolean wsFound = false;
            int pos = 0;
            for ( int ii = 0; ii < tmp.length(); ii++ ) {
                buf.append( tmp.charAt( ii ) );
                // Once pos passes the limit, wsFound stays true until a whitespace character is
                // reached, so a long word is never split.
                if ( pos > MAX_SUMMARY_LINE ) {
                    wsFound = true;
                }
                // After a break, pos is reset to 0 and then increased for this character, so the
                // next line's count starts at 1.
                if ( Character.isWhitespace( tmp.charAt(ii) ) &&
                     wsFound ) {
                    buf.append( "\n\t" );
                    wsFound = false;
                    pos = 0;
                }
                pos++;
            }

            // Ends each summary with a newline, so the group's toString can place the summaries
            // one after another.
            buf.append("\n");
            return buf.toString();
        }

        /**
         * Enables the four constraint checkboxes and restores the model flags from their
         * selections; spinner enabled states are not changed here.
         */
        private void enableRights() {
            mEnableCounterCB.setEnabled( true );
            mEnableStartCB.setEnabled( true );
            mEnableEndCB.setEnabled( true );
            mEnableIntervalCB.setEnabled( true );
            getModel().setCountEnabled( mEnableCounterCB.isSelected() );
            getModel().setStartTimeEnabled( mEnableStartCB.isSelected() );
            getModel().setEndTimeEnabled( mEnableEndCB.isSelected() );
            getModel().setIntervalEnabled( mEnableIntervalCB.isSelected() );
        }

        /**
         * Clears every model constraint flag without changing the checkbox selections, so
         * enableRights can restore them later.
         */
        private void disableRights() {
            mEnableCounterCB.setEnabled( false );
            mEnableStartCB.setEnabled( false );
            mEnableEndCB.setEnabled( false );
            mEnableIntervalCB.setEnabled( false );
            getModel().setCountEnabled( false );
            getModel().setStartTimeEnabled( false );
            getModel().setEndTimeEnabled( false );
            getModel().setIntervalEnabled( false );
        }

        /**
         * Enables or disables the six interval spinners together; the model flag is set separately
         * by the callers.
         */
        private void setIntervalEnabled( boolean enable ) {
            mIntYearSP.setEnabled( enable );
            mIntMonthSP.setEnabled( enable );
            mIntDaySP.setEnabled( enable );
            mIntHourSP.setEnabled( enable );
            mIntMinSP.setEnabled( enable );
            mIntSecSP.setEnabled( enable );
        }

        /**
         * Shared handler for all six interval spinners: any one change rebuilds the whole interval
         * in the model.
         */
        private void intervalChanged() {
            syncInterval();
            setDirty();
        }

        /**
         * Builds the interval row: the interval checkbox beside a two-row grid with unit labels
         * above their spinners. Its spinners start disabled, and their initial values are written
         * into the model.
         */
        private JPanel buildIntervalPanel() {

            // A single listener instance serves all six spinners, since any one of them changing
            // means the whole interval must be rebuilt.
            ChangeListener valueListener = new ChangeListener() {
                    public void stateChanged( ChangeEvent e ) {
                        intervalChanged();
                    }
                };

            // Years range from 0 to 99 and start at 1, so the default interval is one year with
            // every other field 0.
            SpinnerModel yrModel = new SpinnerNumberModel(1, 0, 99, 1 );
            mIntYearSP = new ConstrainedSpinner( yrModel );
            JSpinner.NumberEditor yrEditor = new JSpinner.NumberEditor(
                mIntYearSP);
            yrEditor.getTextField().addPropertyChangeListener( mBeeper );

            mIntYearSP.setEditor( yrEditor );
            JLabel yrLabel = new JLabel( "Yrs" );
            yrLabel.setFont( LookFactory.getStandardPlainFont() );
            mIntYearSP.addChangeListener( valueListener );
            mIntYearSP.setToolTipText( getString( INTERVAL_TT ) );

            // Each field's upper bound is one less than the next larger unit, except days, which
            // run from 0 to 31.
            SpinnerModel monthModel = new SpinnerNumberModel(
                0, 0, 11, 1 );

            mIntMonthSP = new ConstrainedSpinner( monthModel );
            JSpinner.NumberEditor monthEditor = new JSpinner.NumberEditor(mIntMonthSP);
            monthEditor.getTextField().addPropertyChangeListener( mBeeper );

            mIntMonthSP.setEditor( monthEditor );
            mIntMonthSP.addChangeListener( valueListener );

            JLabel monthLabel = new JLabel( "Mos" );
            monthLabel.setFont( LookFactory.getStandardPlainFont() );
            mIntMonthSP.setToolTipText( getString( INTERVAL_TT ) );

            SpinnerModel dayModel = new SpinnerNumberModel(0, 0, 31, 1);
            mIntDaySP = new ConstrainedSpinner( dayModel );
            JSpinner.NumberEditor dayEditor = new JSpinner.NumberEditor(
                mIntDaySP);
            dayEditor.getTextField().addPropertyChangeListener( mBeeper );

            mIntDaySP.setEditor( dayEditor );
            mIntDaySP.addChangeListener( valueListener );
            JLabel dayLabel = new JLabel( "Days" );
            dayLabel.setFont( LookFactory.getStandardPlainFont() );
            mIntDaySP.setToolTipText( getString( INTERVAL_TT ) );

            SpinnerModel hourModel = new SpinnerNumberModel(0, 0, 23, 1);
            mIntHourSP = new ConstrainedSpinner( hourModel );
            JSpinner.NumberEditor hourEditor = new JSpinner.NumberEditor(
                mIntHourSP);
            hourEditor.getTextField().addPropertyChangeListener( mBeeper );

            mIntHourSP.setEditor( hourEditor );
            mIntHourSP.addChangeListener( valueListener );

            JLabel hourLabel = new JLabel( "Hrs" );
            hourLabel.setFont( LookFactory.getStandardPlainFont() );
            mIntHourSP.setToolTipText( getString( INTERVAL_TT ) );

            SpinnerModel minModel = new SpinnerNumberModel(0, 0, 59, 1);
            mIntMinSP = new ConstrainedSpinner( minModel );
            JSpinner.NumberEditor minEditor = new JSpinner.NumberEditor(
                mIntMinSP);
            minEditor.getTextField().addPropertyChangeListener( mBeeper );

            mIntMinSP.setEditor( minEditor );
            mIntMinSP.addChangeListener( valueListener );

            JLabel minLabel = new JLabel( "Mins" );
            minLabel.setFont( LookFactory.getStandardPlainFont() );
            mIntMinSP.setToolTipText( getString( INTERVAL_TT ) );

            SpinnerModel secModel = new SpinnerNumberModel(0, 0, 59, 1);
            mIntSecSP = new ConstrainedSpinner( secModel );
            JSpinner.NumberEditor secEditor = new JSpinner.NumberEditor(
                mIntSecSP);
            secEditor.getTextField().addPropertyChangeListener( mBeeper );

            mIntSecSP.setEditor( secEditor );
            mIntSecSP.addChangeListener( valueListener );

            JLabel secLabel = new JLabel( "Secs" );
            secLabel.setFont( LookFactory.getStandardPlainFont() );
            mIntSecSP.setToolTipText( getString( INTERVAL_TT ) );

            JPanel labelPanel = new JPanel();
            // The grid fills row by row, so the six labels form the top row and the six spinners
            // the bottom row under them.
            labelPanel.setLayout( new GridLayout( 2, 6 ) ); //labels + spinners
            labelPanel.add( yrLabel );
            labelPanel.add( monthLabel );
            labelPanel.add( dayLabel );
            labelPanel.add( hourLabel );
            labelPanel.add( minLabel );
            labelPanel.add( secLabel );
            labelPanel.add( mIntYearSP );
            labelPanel.add( mIntMonthSP );
            labelPanel.add( mIntDaySP );
            labelPanel.add( mIntHourSP );
            labelPanel.add( mIntMinSP );
            labelPanel.add( mIntSecSP );

            JPanel intervalPanel = new JPanel();
            intervalPanel.setLayout( new BoxLayout( intervalPanel, BoxLayout.X_AXIS ) );
            intervalPanel.add( mEnableIntervalCB );
            intervalPanel.add( Box.createHorizontalStrut( RIGHT_MARGIN ) );
            intervalPanel.add( labelPanel );
            intervalPanel.add( Box.createHorizontalGlue() );
            intervalPanel.setToolTipText( getString( INTERVAL_TT ) );
            // Spinners start disabled to match the unchecked interval checkbox.
            setIntervalEnabled( false );
            // Writes the default interval (1 year, rest 0) into the model; this must come after
            // all six spinners are created.
            syncInterval();

            return intervalPanel;
        }

        /**
         * The Integer returned by the helper is unboxed into an int.
         */
        public int getCountInt() {
            return getNumberSpinnerValueInt( mCounterSP );
        }

        public String getCountStr() {
            return getNumberSpinnerValue( mCounterSP );
        }

        /**
         * Returns the start time already formatted by DRMRights.XMLDateFormat, not a Date.
         */
        public String getStartTime() {

            return getDateSpinnerValue( mDateStartSP );
        }

        public String getEndTime() {
            return getDateSpinnerValue( mDateEndSP );
        }

        public String getIntervalYear() {
            return getNumberSpinnerValue( mIntYearSP );
        }

        public String getIntervalMonth() {
            return getNumberSpinnerValue( mIntMonthSP );
        }

        public String getIntervalDay() {
            return getNumberSpinnerValue( mIntDaySP );
        }

        public String getIntervalHour() {
            return getNumberSpinnerValue( mIntHourSP );
        }

        public String getIntervalMin() {
            return getNumberSpinnerValue( mIntMinSP );
        }

        public String getIntervalSec() {
            return getNumberSpinnerValue( mIntSecSP );

        }

        /**
         * The cast holds only for spinners whose SpinnerNumberModel holds Integer values, as every
         * number spinner built in this class does.
         */
        private Integer getNumberSpinnerValueInt( JSpinner sp ) {
            SpinnerNumberModel model = ((SpinnerNumberModel)sp.getModel());

            return(Integer)model.getNumber();
        }

        /**
         * Returns the spinner's number as text, for example "3" for a count of three.
         */
        private static String getNumberSpinnerValue( JSpinner sp ) {
            SpinnerNumberModel model = ((SpinnerNumberModel)sp.getModel());

            return model.getNumber().toString();
        }

        /**
         * Formats the spinner's date with the same XML date format the summary and the Rights
         * conversion use.
         */
        private static String getDateSpinnerValue( JSpinner sp ) {
            SpinnerDateModel model = ((SpinnerDateModel)sp.getModel());
            return DRMRights.XMLDateFormat.
                getFormattedString(model.getDate());
        }

        /**
         * Returns the raw Date for the change listeners, which store it in the model unformatted.
         */
        private static Date getDateSpinnerDate( JSpinner sp ) {
            SpinnerDateModel model = ((SpinnerDateModel)sp.getModel());
            return model.getDate();
        }
    }
}
