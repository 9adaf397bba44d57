package com.nokia.wtk.gui;

import com.nokia.wtk.deploy.ActiveDevice;
import com.nokia.wtk.deploy.DeviceProfile;
import com.nokia.wtk.deploy.InstalledDevice;
import com.nokia.wtk.editor.Log;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 *
 * This TableModel implementation contains the model for the DeployPanel
 *   class.
 */
class DeployTableModel extends AbstractTableModel
{
    // Column headers and indices

    private String[] mHeaders = { "Select", "Name", "Control" };

    /**
     * These indices must match the order of mHeaders, since getColumnName and getColumnCount read
     * that array.
     */
    static final int SELECT_COLUMN  = 0;
    static final int NAME_COLUMN    = 1;
    static final int CONTROL_COLUMN = 2;

    // Instance Members

    private Vector mEntries;         // Currently selectable devices

    // Keep track of all installed devices.  This is used for to provide a
    //   way to lookup installed devices by ID (see getInstalledDevice().)

    private Vector mInstalledDevs;

    // Keep track of active devices.

    private int mActiveDeviceCount = 0;

    /**
     * Class objects are looked up once on first use and shared by all instances of this model.
     */
    static Class booleanClass;
    static Class buttonClass;
    static Class stringClass;

    /**
     * Construct a default model object.  This object contains no devices.
     */
    public DeployTableModel()
    {
        mEntries = new Vector();
        mInstalledDevs = new Vector();
    }

    /**
     * @see javax.swing.table.AbstractTableModel#getColumnName
     */
    public String getColumnName(int column)
    {
        switch (column)
        {
            case SELECT_COLUMN :  return mHeaders[SELECT_COLUMN];
            case NAME_COLUMN :    return mHeaders[NAME_COLUMN];
            case CONTROL_COLUMN : return mHeaders[CONTROL_COLUMN];
            // A column outside the three known ones gets a placeholder header instead of an
            // exception.
            default :             return "Huh?";
        }
    }

    /**
     * @see javax.swing.table.AbstractTableModel#getColumnClass
     */
    public Class getColumnClass(int column)
    {
        if (column == SELECT_COLUMN)
        {
            if (booleanClass == null)
                booleanClass = classForName("java.lang.Boolean");    
            return booleanClass;
        }
        else if (column == CONTROL_COLUMN)
        {
            if (buttonClass == null)
                buttonClass = classForName("javax.swing.JButton");    
            return buttonClass;
        }
        else
        {
            if (stringClass == null)
                stringClass = classForName("java.lang.String");    
            return stringClass;
        }
    }

    /**
     * @see javax.swing.table.AbstractTableModel#getRowCount
     */
    public int getRowCount()
    {
        return mEntries.size();
    }

    /**
     * @see javax.swing.table.AbstractTableModel#getColumnCount
     */
    public int getColumnCount()
    {
        return mHeaders.length;
    }

    /**
     * @see javax.swing.table.AbstractTableModel#getValueAt
     */
    public Object getValueAt(int row, int column)
    {
        // A row out of range gives an empty string rather than throwing.
        if ((row >= 0) && (row < mEntries.size()))
        {
            SelectableDevice mSel = (SelectableDevice)mEntries.get(row);

            switch(column)
            {
            case SELECT_COLUMN:
                // Returns a Boolean so the value agrees with getColumnClass for this column.
                return new Boolean(mSel.isSelected());

            case NAME_COLUMN:
                return mSel.getLabel();

            case CONTROL_COLUMN:
                return mSel.getControl();

            default:
                return "";
            }
        }
        return "";
    }

    /**
     * @see javax.swing.table.AbstractTableModel#setValueAt
     */
    public void setValueAt(Object value, int row, int column)
    {
        // Ignore
    }

    /**
     * @see javax.swing.table.AbstractTableModel#isCellEditable
     */
    public boolean isCellEditable(int row, int column)
    {
        // Only the select column reports itself editable; setValueAt ignores every value.
        if (column == SELECT_COLUMN)
            return true;
        else
            return false;
    }

    /**
     * Add a new active device to the current model (if
     *   the parameter is null, no device is added).
     *
     * @param  dev  The dev to add
     * @return SelectableActiveDevice created from the dev
     *   and the dev description; 
     *   or null, if no new device was added.
     */
    SelectableDevice addActiveDevice(ActiveDevice dev,
      InstalledDevice inst,
      SelectableInstalledDevice par,
      boolean attach)
    {
        // When dev is not null, inst must not be null. par must not be null unless the profile
        // allows multiple instances.
        SelectableDevice sel = null;
        if (dev != null)
        {
            sel = new SelectableActiveDevice(dev, par, this);
            DeviceProfile prof = inst.getDeviceProfile();
            ((SelectableActiveDevice)sel).setAttached(attach);
            // Without "device.instance" set to "multiple", the parent's control is disabled, so
            // only one active device can be started from it. removeDevice enables it again.
            if (!prof.contains("device.instance", "multiple"))
                par.getControl().setEnabled(false);

            // Install the device just after its parent {@code par}.

            int index = mEntries.indexOf(par);
            // A new active device goes directly below its parent, ahead of any older children of
            // that parent. If the parent is not listed, the device is added at the end.
            if (index >= 0)
                mEntries.insertElementAt(sel, index + 1);
            else
                mEntries.add(sel);
            Log.debug("Adding active device " + sel.getLabel());
            // removeDevice lowers this count when an active device is removed.
            ++mActiveDeviceCount;
            fireTableDataChanged();
        }
        return sel;
    }

    /**
     * Remove an active device.
     *
     * @param  dev  The dev whose selectable will be removed
     */
    void removeActiveDevice(ActiveDevice dev)
    {
        // Matches by identity and removes only the first match. The device is not closed here.
        for (Enumeration e = mEntries.elements();
          e.hasMoreElements(); )
        {
            Object o = e.nextElement();
            if (o instanceof SelectableActiveDevice)
            {
                SelectableActiveDevice sel = (SelectableActiveDevice)o;
                if (sel.getActiveDevice() == dev)
                {
                    removeDevice(sel, false, false);
                    break;
                }
            }
        }
    }

    /**
     * Add an installed device.
     *
     * @param  inst  The installed device to add
     * @return SelectableInstalledDevice created from the installed device;
     *   or null if inst is null.
     */
    SelectableInstalledDevice addInstalledDevice(InstalledDevice inst)
    {
        SelectableInstalledDevice sel = null;

        if (null != inst)
        {
            sel = new SelectableInstalledDevice(inst, this);
            Log.debug("Adding installed device " + sel.getLabel());
            mEntries.add(sel);
            mInstalledDevs.add(sel);
            fireTableDataChanged();
        }
        return sel;
    }

    /**
     *
     * Remove a selectable device from the model
     *
     * @param  sel  The device to remove
     *
     * @param  close Indicates if the device should be closed
     *    when it is removed
     *
     * @param  force Passed on to the device when it is closed
     */
    void removeDevice(SelectableDevice sel, boolean close, boolean force)
    {
        // Take the selectible device out of the entry list
        SelectableDevice s = sel.getParent();
        // Vector.remove matches by equals and does nothing if the entry is absent. The parent's
        // control is still enabled in that case.
        mEntries.remove(sel);
        fireTableDataChanged();

        // If the device has a parent, it needs to be re-enabled
        if (s != null)
        {
            // Undoes the disabling done in addActiveDevice.
            s.getControl().setEnabled(true);
        }
        if (sel instanceof SelectableActiveDevice)
            --mActiveDeviceCount;

        // Conditionally close the device
        if (close)
            sel.close(force);
    }

    /**
     * @param index The index into the array of all selectables
     */
    public SelectableDevice getSelectableDeviceAt(int index)
    {
        SelectableDevice sd = null;

        if ((index >= 0) && (index < mEntries.size()))
        {
            sd = (SelectableDevice)mEntries.get(index);
        }

        return sd;
    }

    /**
     * Close all open active devices
     */
    public void closeAll(boolean closeNow)
    {
        // Iterates over a copy because removeDevice changes mEntries inside the loop.
        Object[] sl = mEntries.toArray();

        // Remove and close each active device.  Active devices are the
        //   entries that can be selected.
        for (int i = 0; i < sl.length; ++i)
        {
            SelectableDevice sel = (SelectableDevice)sl[i];
            // Every entry that can be selected is cast to SelectableActiveDevice. Attached devices
            // are always closed with force false; closeNow applies only to unattached ones.
            if (sel.canBeSelected())
            {
                if (((SelectableActiveDevice)sel).isAttached())
                    removeDevice(sel, true, false);
                else
                    removeDevice(sel, true, closeNow);
            }
        }
    }

    /**
     * Get the number of active devices derived from all installed devices.
     *
     */
    public int getActiveDeviceCount() { return mActiveDeviceCount; }

    /**
     * Get the {@code SelectableInstalledDevice} with the given id.  This
     *   returns null if the device is not found.
     *
     * @param  id  The ID of the device to find.
     * @return SelectableInstalledDevice with the given id; or null
     *   if not found.
     */
    public SelectableInstalledDevice getInstalledDevice(String id)
    {
        // id must not be null. The loop stops at the first installed device whose ID equals id.
        SelectableInstalledDevice dev = null;
        for (Enumeration e = mInstalledDevs.elements();
          (e.hasMoreElements() && (dev == null)); )
        {
            dev = (SelectableInstalledDevice)e.nextElement();
            if (!id.equals(dev.getID()))
                dev = null;
        }
            
        return dev;
    }

    /**
     * Get all the {@code SelectableActiveDevice}s.  This returns an
     *   empty list if no {@code SelectableActiveDevice}s were
     *   found.
     *
     * @return SelectableActiveDevice[] such that each element is a
     *   {@code SelectableActiveDevice}; or a zero-length array
     *   if there are none;
     */
    public SelectableActiveDevice[] getAllActiveDevices()
    {
        // Collect the active devices
        ArrayList list = new ArrayList();
        for (Enumeration e = mEntries.elements();
          e.hasMoreElements(); )
        {
            Object o = e.nextElement();
            if (o instanceof SelectableActiveDevice)
            {
                SelectableActiveDevice sel = (SelectableActiveDevice)o;
                list.add(sel);
            }
        }
        // Both branches give an empty array when nothing is found. Otherwise toArray allocates an
        // array of the right size.
        return (list.size() == 0) ? new SelectableActiveDevice[0] :
            (SelectableActiveDevice[])list.toArray(new SelectableActiveDevice[0]);
    }

    /**
     *
     * Class.forName wrapper.
     */
    static Class classForName(String s)
    {
        try
        {
            return Class.forName(s);
        }
        catch (ClassNotFoundException e)
        {
            // Rethrown as an Error so callers need not catch a checked exception for these core
            // classes.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

}
