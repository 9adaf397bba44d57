package com.nokia.wtk.device;

import javax.swing.Icon;
import javax.swing.JPanel;

/** A device that lets a host edit its settings in property pages. */
public interface DeviceSettings {
    /** add the device's pages, editing the given settings */
    public void getPropertyPages(PropertyPages pages, DeviceProperty.Set settings);

    /** The host's page container. */
    public interface PropertyPages {
        public PropertyPage addPage(String label, Icon icon, String toolTip);
    }

    /** A page given to a device to fill. */
    public interface PropertyPage {
        public JPanel getPanel();
    }
}
