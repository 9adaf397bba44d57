package com.nokia.wtk.data;

import com.nokia.wtk.device.DeviceMessage;
import com.nokia.wtk.device.DeviceMessageFragment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A whole SMS message: its fragments in the order they were added.
 */
public class SMSMessage implements DeviceMessage, Serializable {

    private final List fragments = new ArrayList();

    public void addFragment(SMSMessageFragment fragment) {
        fragments.add(fragment);
    }

    /** A message holding the same fragments, which later additions to this one don't change. */
    public SMSMessage getClone() {
        SMSMessage clone = new SMSMessage();
        clone.fragments.addAll(fragments);
        return clone;
    }

    public DeviceMessageFragment[] getFragments() {
        return (DeviceMessageFragment[]) fragments.toArray(new SMSMessageFragment[fragments.size()]);
    }

    public int numberOfFragments() {
        return fragments.size();
    }
}
