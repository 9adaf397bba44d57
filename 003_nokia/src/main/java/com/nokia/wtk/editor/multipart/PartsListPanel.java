/*
 * Builds a horizontal split pane for a multipart message: a list of its parts under a header bar
 * with up, down and delete buttons on the left, and an editor pane for the selected part on the
 * right. setModel moves one shared property-change listener from the old message to the new one,
 * so any change to the message re-evaluates which buttons are enabled. The selected part is kept
 * in mCurPart, and each setCurrentPart call updates it, hands it to the part pane and then
 * re-evaluates the buttons.
 */
package com.nokia.wtk.editor.multipart;

import com.nokia.wtk.app.ActionsUtilities;
import com.nokia.wtk.app.AppEnvironment;
import com.nokia.wtk.app.LookFactory;
import com.nokia.wtk.util.gui.RolloverJButton;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.KeyStroke;

class PartsListPanel extends JSplitPane {
    static final String BORDER_PARTS_LIST_TITLE = "multipart.border.parts-list";
    static final String PART_DELETE_TOOLTIP = "multipart.button.delete-part.tooltip";
    static final String PART_DELETE_LABEL = "multipart.button.delete";
    static final String PART_UP_TOOLTIP = "multipart.button.up-part.tooltip";
    static final String PART_DOWN_TOOLTIP = "multipart.button.down-part.tooltip";
    static final String TRASH_ICON = "multipart.icon.trash";
    static final String DROP_AREA_TOOLTIP = "multipart.panel.drop.tooltip";

    /**
     * Enabled only while the current part is non-null and found in a non-empty model; the same
     * action drives the delete button and is registered on the part pane.
     */
    private final Action m_delAction;
    private final JButton mUpButton;
    private final JButton mDownButton;

    private final PartPane mPartPane = new PartPane();
    private MultipartMessage model_;

    /** The part that the user is currently viewing/editing */
    PartModel mCurPart = null;

    private PropertyChangeListener multipartMessageChanged_;
    private final PartsList iconList_;
    private final MultipartBuilder mParent;

    PartsListPanel(MultipartBuilder parent) {
        mParent = parent;
        iconList_ = new PartsList(mParent, this);

        // Create action for parts delete
        final Insets margin = new Insets(0, 0, 0, 0);
        ImageIcon up =
                AppEnvironment.getIcon("app.general.arrow_up.icon");
        ImageIcon down = AppEnvironment
                .getIcon("app.general.arrow_down.icon");
        String label = AppEnvironment.getString(PART_DELETE_LABEL);

        // The initializer block sets the icon, tooltip and DELETE accelerator, and copies the
        // localized label into the action command.
        m_delAction = new AbstractAction(label) {
            {
                putValue(Action.SMALL_ICON,
                        AppEnvironment.getIcon(TRASH_ICON));

                putValue(Action.SHORT_DESCRIPTION,
                        AppEnvironment.getString(PART_DELETE_TOOLTIP));
                putValue(Action.ACTION_COMMAND_KEY, getValue(Action.NAME));
                putValue(Action.ACCELERATOR_KEY, KeyStroke
                        .getKeyStroke("DELETE"));
            }

            public void actionPerformed(ActionEvent actionEvent) {
                // Goes through getModel(), so with no model set this acts on a newly created empty
                // message.
                getModel().removePart(mCurPart);
            }
        };

        JButton deleteButton = new RolloverJButton(m_delAction);
        deleteButton.setMargin(margin);
        // Clearing the text leaves only the trash icon on the button, while the action keeps its
        // label as its name.
        deleteButton.setText(""); //$NON-NLS-1$

        mUpButton = new RolloverJButton(up);
        mUpButton.setActionCommand("UP"); //$NON-NLS-1$
        mUpButton.setMargin(margin);
        mUpButton.setToolTipText(AppEnvironment
                .getString(PART_UP_TOOLTIP));

        mDownButton = new RolloverJButton(down);
        mDownButton.setActionCommand("DOWN"); //$NON-NLS-1$
        mDownButton.setMargin(margin);
        mDownButton.setToolTipText(AppEnvironment
                .getString(PART_DOWN_TOOLTIP));

        JLabel headerLabel = new JLabel(AppEnvironment
                .getString(PartsListPanel.BORDER_PARTS_LIST_TITLE));

        JPanel labelsPanel = new JPanel();
        labelsPanel.setLayout(new BoxLayout(labelsPanel, BoxLayout.X_AXIS));
        labelsPanel.add(Box.createHorizontalStrut(LookFactory.getGap()));
        labelsPanel.add(headerLabel);
        labelsPanel.add(Box.createHorizontalStrut(2 * LookFactory.getGap()));
        labelsPanel.add(Box.createHorizontalGlue());
        labelsPanel.add(mUpButton);
        labelsPanel.add(mDownButton);
        labelsPanel.add(Box.createHorizontalStrut(LookFactory.getGap()));
        labelsPanel.add(deleteButton);

        JScrollPane tableScroll = new JScrollPane(iconList_);    
        iconList_.setBackground(Color.white);

        mUpButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent arg0) {
                getModel().moveDown(getCurrentPart());
            }
        });

        mDownButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent arg0) {
                getModel().moveUp(getCurrentPart());
            }
        });

        // All three start disabled; adjustActions turns them on once a current part that is in the
        // model is set.
        m_delAction.setEnabled(false);
        mUpButton.setEnabled(false);
        mDownButton.setEnabled(false);

        JPanel listPanel = new JPanel(new BorderLayout());
        listPanel.add(labelsPanel, BorderLayout.NORTH);
        listPanel.add(tableScroll, BorderLayout.CENTER);

        MultipartBuilder.setHelpIDResource(listPanel, "multipart.editor.partsList.helpid");
        MultipartBuilder.setHelpIDResource(mPartPane, "multipart.editor.part.helpid");
        
        this.setOrientation(JSplitPane.HORIZONTAL_SPLIT);
        this.setLeftComponent(listPanel);
        this.setRightComponent(mPartPane);
        this.setOneTouchExpandable(true);
        this.setDividerSize(8);

        // Registers the delete action on the part pane under the name "DELETE", alongside the
        // button's own use of it.
        ActionsUtilities.registerAction(mPartPane, 
            this.getDeleteAction(), "DELETE");
    }

    /**
     * Created once and reused, so setModel can remove the very instance it added earlier.
     */
    PropertyChangeListener getMultipartMessageChanged() {
        if (multipartMessageChanged_ == null) {
            multipartMessageChanged_ = new PropertyChangeListener() {
                public void propertyChange(PropertyChangeEvent evt) {
                    adjustActions();
                }
            };
        }
        return multipartMessageChanged_;
    }

    Action getDeleteAction() {
        return m_delAction;
    }

    //
    // Allowing the multipart message to be set as the model for the
    // application
    //
    void setModel(MultipartMessage model) {
        // Detaching from the old message first stops its changes from driving this panel's buttons
        // after the switch.
        if (model_ != null) {
            model_.removePropertyChangeListener(getMultipartMessageChanged());
        } 
        model_ = model;
        iconList_.setModel(model_);

        if (model_ != null) {
            model_.addPropertyChangeListener(getMultipartMessageChanged());
        } 
    }

    /**
     * Never returns null: if no model was set, an empty message is created and stored, but no
     * listener is added to it because only setModel adds one.
     */
    final MultipartMessage getModel() {
        if (model_ == null) {
            model_ = new MultipartMessage();
        } 
        return model_;
    } 

    protected PartModel getCurrentPart() {
        return mCurPart;
    }

    /**
     * Example with 3 parts: current part at index 0 gives delete on, up off (0 > 0 fails), down on
     * (0 < 2); at index 2 up is on and down off. A null part or one not in the model (index -1)
     * turns all three off.
     */
    private void adjustActions() {
        boolean activate = getModel().size() > 0;
        int i = getModel().indexOf(mCurPart);
        activate &= i != -1 & mCurPart != null;

        m_delAction.setEnabled(activate);
        mUpButton.setEnabled(activate && i > 0);
        mDownButton.setEnabled(activate && i < getModel().size() - 1);
    }

    protected void setCurrentPart(PartModel part) {
        mCurPart = part;
        mPartPane.setPartModel(part);
        adjustActions();
    } 
    
    /**
     * An out-of-range index such as -1 keeps the previous mCurPart but still refreshes the part
     * pane and the buttons.
     */
    protected void setCurrentPart(int index) {
        if (index > -1 && index < getModel().size()) {
            mCurPart = model_.getPartAt(index);
        }
        mPartPane.setPartModel(mCurPart);
        adjustActions();
    }

    void refreshList() {
        iconList_.refreshList();
    }
}
