package com.nokia.phone.sdk.concept.deviceview;

import com.nokia.phone.sdk.concept.util.xml.XMLElement;

/**
 * A key of the phone's skin: the Java key code it stands for, the device's own code for it (-10001
 * where it has none), its label and, for keys with two meanings, the second code and label.
 */
public class SkinKey {

    private int keyCode;
    private int deviceCode;
    private String label;
    private int secondaryKeyCode;
    private String secondaryLabel;
    private boolean reverseMapped;

    public SkinKey(XMLElement element) {
        keyCode = element.getIntAttribute("key_code");
        deviceCode = element.containsAttribute("device_code") ? element.getIntAttribute("device_code") : -10001;
        label = element.getAttributeValue("label");
        secondaryKeyCode = element.getIntAttribute("secondary_key_code");
        secondaryLabel = element.getAttributeValue("secondary_label");
        reverseMapped = element.getBooleanAttribute("reverse_mapped");
    }

    public int getKeyCode() {
        return keyCode;
    }

    public int getDeviceCode() {
        return deviceCode;
    }

    public String getLabel() {
        return label;
    }

    public int getSecondaryKeyCode() {
        return secondaryKeyCode;
    }

    public String getSecondaryLabel() {
        return secondaryLabel;
    }

    /** Whether the device code maps back to this key. */
    public boolean isReverseMapped() {
        return reverseMapped;
    }
}
