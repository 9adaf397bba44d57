/*
 * Vertical strip of toggle buttons, one per part of a MultipartMessage in message order, held in a
 * ButtonGroup so at most one is selected. setModel moves the shared listener from the old message
 * to the new one and rebuilds the buttons. The listener patches buttons for part added, deleted
 * and moved events, using the index in the event as the component index, and rebuilds the whole
 * list for any other property. Selecting a button makes its part current in the PartsListPanel,
 * and a double click asks the MultipartBuilder to edit the part. refreshList adds vertical glue
 * last, so button indices match part indices.
 */
package com.nokia.wtk.editor.multipart;

import com.nokia.wtk.app.AppEnvironment;
import com.nokia.wtk.editor.Log;
import com.nokia.wtk.gui.ThumbnailBox;

import java.awt.Color;
import java.awt.Component;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;

import javax.swing.AbstractButton;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.border.BevelBorder;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;

class PartsList extends JPanel
{
    /**
     * Created once in getMultipartMessageChanged so the same instance can be both added and
     * removed.
     */
    private PropertyChangeListener multipartMessageChanged_;

    private MultipartMessage model_;

    private ButtonGroup group_ = new ButtonGroup();

    /**
     * Package-visible so PartButton can reach the builder on a double click.
     */
    MultipartBuilder parent_;

    private PartsListPanel panelParent_;

    public PartsList(MultipartBuilder parent, PartsListPanel panelParent)
    {
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        parent_ = parent;
        panelParent_ = panelParent;
    }

    /**
     * Reusing one instance matters: removePropertyChangeListener only detaches the exact object
     * that was added.
     */
    private PropertyChangeListener getMultipartMessageChanged()
    {
        if (multipartMessageChanged_ == null)
        {
            multipartMessageChanged_ = new PropertyChangeListener()
            {
                public void propertyChange(final PropertyChangeEvent event)
                {
                    String propName = event.getPropertyName();

                    if (propName.equals("mmpPartAdded"))
                    {
                        // Selecting the new button makes its part current through
                        // PartButton.fireItemStateChanged.
                        int newIndex = ((Integer) event.getNewValue()).intValue();
                        PartButton newButton = addPart(newIndex);
                        newButton.setSelected(true);
                    }
                    else if (propName.equals("mmpPartDeleted"))
                    {
                        // The button now at the deleted index (the next part) is selected, or the
                        // previous one if the last part went. Example: 3 parts, delete index 2;
                        // size is now 2, so delIndex becomes 1 and button 1 is selected.
                        int delIndex = ((Integer) event.getNewValue()).intValue();
                        AbstractButton but = (AbstractButton) getComponent(delIndex);
                        remove(but);
                        group_.remove(but);
                        AbstractButton newSelected = null;
                        try
                        {
                            if (delIndex < getModel().size())
                            {
                                newSelected = (AbstractButton) getComponent(delIndex);
                            }
                            else
                            {
                                delIndex--;
                                if (delIndex < getModel().size())
                                {
                                    newSelected = (AbstractButton) getComponent(delIndex);
                                }
                            }
                        }
                        catch (ArrayIndexOutOfBoundsException e)
                        {
                        }
                        // Example: deleting the only part gives size 0, delIndex -1,
                        // getComponent(-1) throws and is caught, so no button is selected and the
                        // current part is cleared.
                        if (newSelected != null)
                        {
                            newSelected.setSelected(true);
                        }
                        else
                        {
                            panelParent_.setCurrentPart(null);
                        }
                    }
                    else if (propName.equals("mmpPartMoved"))
                    {
                        // Adding the button at the old index again at the new index moves it,
                        // since Container.add first removes a component from its current parent.
                        int old = ((Integer) event.getOldValue()).intValue();
                        int neu = ((Integer) event.getNewValue()).intValue();
                        getModel().getPartAt(neu);
                        PartButton selectButton = (PartButton) getComponent(old);
                        add(selectButton, neu);
                        selectButton.setSelected(true);
                    }
                    else
                    {
                        // Any other property change rebuilds every button.
                        refreshList();
                    }
                    repaint();
                }
            };
        }
        return multipartMessageChanged_;
    }

    private PartButton addPart(int index)
    {
        // A negative index is clamped to the first position.
        if (index < 0)
            index = 0;
        PartModel part = getModel().getPartAt(index);
        PartButton ret = new PartButton(this, part);
        add(ret, index);
        group_.add(ret);
        return ret;
    }

    void setModel(MultipartMessage msgModel)
    {
        if (model_ != null)
        {
            // Detach from the previous message so its events stop changing this list.
            model_.removePropertyChangeListener(getMultipartMessageChanged());
        }
        model_ = msgModel;
        if (model_ != null)
        {
            model_.addPropertyChangeListener(getMultipartMessageChanged());
        }
        refreshList();
    }

    void refreshList()
    {
        // Read before removeAll, since selecting the new buttons below changes the current part.
        PartModel currentPart = panelParent_.getCurrentPart();
        removeAll();
        // A fresh group, because the old buttons have been discarded.
        group_ = new ButtonGroup();
        for (int i = 0; i < getModel().size(); i++)
        {
            addPart(i);
        }
        // reselect the current part.
        int select = getModel().indexOf(currentPart);
        // A current part that is not in the message (indexOf gives -1) falls back to the first
        // button.
        if (select == -1)
        {
            select = 0;
        }
        // An empty message leaves nothing to select, so the current part is cleared.
        if (getModel().size() > select)
        {
            Component currentButton = getComponent(select);
            if (currentButton instanceof PartButton)
            {
                ((PartButton) currentButton).setSelected(true);
            }
            else
            {
                panelParent_.setCurrentPart(null);
                panelParent_.requestFocusInWindow();
            }
        }
        else
        {
            panelParent_.setCurrentPart(null);
            panelParent_.requestFocusInWindow();
        }
        // Glue goes after every button and keeps them packed at the top.
        add(Box.createVerticalGlue());

    }

    /**
     * With no message set, an empty MultipartMessage is created here without the change listener
     * attached.
     */
    private MultipartMessage getModel()
    {
        if (model_ == null)
        {
            model_ = new MultipartMessage();
        }
        return model_;
    }

    static class PartButton extends JToggleButton
    {
        final PartModel part_;

        private final Color standardColor_;

        final PartsList partsList;

        PartButton(final PartsList partsList, final PartModel part)
        {
            this.partsList = partsList;
            this.part_ = part;
            // Default icon, replaced by a thumbnail of the part's file when there is a file and a
            // thumbnail can be made.
            Icon icon = AppEnvironment.getIcon("app.general.new.icon");
            File file = this.part_.getFile();
            if (file != null)
            {
                try
                {
                    icon = ThumbnailBox.getThumbnail(file).getIcon();
                }
                catch (Exception e)
                {
                    Log
                            .debug("Can't read " + file.getAbsolutePath() + " image; using default");
                }
            }
            addMouseListener(new MouseAdapter()
            {
                public void mouseClicked(MouseEvent e)
                {
                    // Only multiple clicks open the part for editing.
                    switch (e.getClickCount())
                    {
                    // Single clicks only select the button; two or more clicks open the part in
                    // the builder's editor.
                    case 0:
                    case 1:
                        break;
                    default:
                        partsList.parent_.editPart(part_);
                    }
                }
            });
            standardColor_ = this.getBackground();
            setText(this.part_.getName());
            setIcon(icon);
            setVerticalTextPosition(TOP);
            setHorizontalTextPosition(CENTER);
            setBorder(new CompoundBorder(new BevelBorder(BevelBorder.RAISED), new EmptyBorder(4, 4,
                    4, 4)));
            setMargin(new Insets(0, 0, 0, 0));
            // Unselected buttons draw no background; fireItemStateChanged makes the selected one
            // opaque so it stands out.
            setOpaque(false);
        }

        public void fireItemStateChanged(ItemEvent e)
        {
            // Item listeners are notified first, then the opacity and current part are updated.
            super.fireItemStateChanged(e);
            boolean selected = e.getStateChange() == ItemEvent.SELECTED;
            setOpaque(selected);
            if (selected)
            {
                // Runs for clicks and for the setSelected calls in PartsList alike, so every
                // selection updates the panel's current part.
                partsList.panelParent_.setCurrentPart(part_);

                requestFocusInWindow();
            }

        }
    }
}
