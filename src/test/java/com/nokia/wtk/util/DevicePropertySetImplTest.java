/*
 * Loads settings from text into a DevicePropertySetImpl, then declares one of them typed. This
 * checks that the loaded text becomes the typed value instead of the default, that changes are
 * reported with old and new values, and that undeclared keys keep their text.
 */
package com.nokia.wtk.util;

import static org.junit.Assert.assertEquals;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import com.nokia.wtk.device.DeviceProperty;

public class DevicePropertySetImplTest {

    /** A device's settings as a host hands them over: loaded from text, then declared typed. */
    @Test
    public void loadedTextBecomesTypedValueAndChangesAreHeard() throws Exception {
        DeviceProperty.Set set = new DevicePropertySetImpl(new PropertySet())
            .loadPropertySet(new StringReader("display.width=176\ngateway.address=10.0.0.1\n"));
        // Declared after loading: the loaded "176" is converted to an Integer and wins over the
        // default 96.
        DeviceProperty width = set.addProperty("display.width", Integer.class, null,
                                               Integer.valueOf(96), true);
        assertEquals(Integer.valueOf(176), width.getValue());

        final List events = new ArrayList();
        width.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent e) {
                events.add(e.getOldValue() + "->" + e.getNewValue());
            }
        });
        // The text is parsed to the declared Integer type, so the event carries 176 and 208 as
        // values.
        width.setValueAsText("208");
        assertEquals("[176->208]", events.toString());
        // Never declared, so it is still held as the loaded string.
        assertEquals("10.0.0.1", set.getProperty("gateway.address").getValue());
    }
}
