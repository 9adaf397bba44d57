/*
 * Checks PropertySet: typed values that survive a save and reload, archiveable flags that keep
 * entries out of the file, dotted names reachable as nested sets with listeners using relative
 * names, single notification for a bulk change, and refusal of wrong types. settings() builds the
 * same declarations for each test, as the device simulator would.
 */
package com.nokia.wtk.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Dimension;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class PropertySetTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** Settings as the device simulator declares them: typed, nested by dotted names. */
    private static PropertySet settings() {
        PropertySet ps = new PropertySet();
        ps.addProperty("address", String.class, "127.0.0.1", true);
        ps.addProperty("ports.co", Integer.class, Integer.valueOf(9201), true);
        ps.addProperty("display.size", Dimension.class, new Dimension(96, 65), true);
        ps.addProperty("busy", Boolean.class, Boolean.FALSE, false);
        return ps;
    }

    @Test
    public void savedValuesComeBackTypedWhenTheSettingsAreDeclaredAgain() throws Exception {
        PropertySet ps = settings();
        // A value with a space and '=' checks that save escapes what load would otherwise split.
        ps.setValue("address", "10.0.0.7 gw=main");
        ps.getProperty("ports.co").setValue(Integer.valueOf(9999));
        ps.getProperty("display.size").setValue(new Dimension(128, 160));
        ps.setBooleanValue("busy", true);
        ps.setArchiveable("address", true);
        File file = tmp.newFile("profile.properties");
        // save returns true once the file is written.
        assertTrue(ps.save(file, "test profile"));

        // As Main does: load the profile first, declare the properties afterwards.
        PropertySet loaded = new PropertySet();
        assertTrue(loaded.load(file, true));
        // Loaded without declarations, a value is only text, so "9999" comes back as a String.
        assertEquals("9999", loaded.getValue("ports.co"));
        PropertySet again = settings();
        // Loaded text is applied onto the declared typed properties and converted: Integer 9999
        // and Dimension 128×160.
        again.addProperties(loaded, false);
        assertEquals("10.0.0.7 gw=main", again.getStringValue("address"));
        assertEquals(Integer.valueOf(9999), again.getValue("ports.co"));
        assertEquals(new Dimension(128, 160), again.getValue("display.size"));
        // not archiveable: the default stays
        assertEquals(Boolean.FALSE, again.getValue("busy"));
        // Nothing was written for the non-archiveable property, so the loaded set has no such key.
        assertFalse(loaded.containsProperty("busy"));

        PropertySet declaredLater = new PropertySet();
        declaredLater.load(file, true);
        declaredLater.addProperty("ports.co", Integer.class, Integer.valueOf(1), true);
        // Declaring after loading keeps the loaded 9999 instead of the default 1; 0 would be
        // returned only if the key were missing.
        assertEquals(9999, declaredLater.getIntValue("ports.co", 0));
    }

    @Test
    public void aNestedNameKeptOutOfSavingOnTheTopSetIsNotWritten() throws Exception {
        PropertySet ps = settings();
        ps.addProperty("device.window.location", String.class, "10,20", true);
        // as DeviceInstance does with the session's settings
        ps.setArchiveable("device.window.location", false);
        StringWriter out = new StringWriter();
        ps.save(out, null);
        assertFalse(out.toString(), out.toString().contains("device.window.location"));
        assertTrue(out.toString(), out.toString().contains("ports.co=9201"));
    }

    @Test
    public void listenersHearChangesBelowThemByRelativeName() {
        PropertySet root = settings();
        final List events = new ArrayList();
        // The root listener is registered under the full dotted name and reports it, so its event
        // reads "ports.co=1".
        root.addPropertyChangeListener("ports.co", new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent e) {
                events.add(e.getPropertyName() + "=" + e.getNewValue());
            }
        });
        PropertySet ports = root.getPropertySet("ports");
        ports.addPropertySetListener(new PropertySetAdapter() {
            public void propertyAdded(PropertySet source, String name) {
                events.add("added " + name);
            }
            public void propertyRemoved(PropertySet source, Property p, String name) {
                events.add("removed " + name + " " + p.getValue());
            }
            public void propertySetChanged(PropertySet source) {
                events.add("changed");
            }
        });
        // The second set to the same value adds no events; the expected list has exactly one value
        // event and one "changed".
        ports.getProperty("co").setValue(Integer.valueOf(1));
        ports.getProperty("co").setValue(Integer.valueOf(1));
        root.addProperty("ports.cl", Integer.class, Integer.valueOf(9200), true);
        root.removeProperty("ports.co");
        // The subset reports added and removed properties by names relative to "ports", and the
        // removal passes along the last value, 1.
        assertEquals("[ports.co=1, changed, added cl, removed co 1]", events.toString());
    }

    @Test
    public void bulkChangeTellsOnceAndWrongTypesAreRefused() {
        final PropertySet ps = settings();
        final int[] changed = new int[1];
        ps.addPropertySetListener(new PropertySetAdapter() {
            public void propertySetChanged(PropertySet source) {
                changed[0]++;
            }
        });
        ps.bulkChange(new PropertySet.BulkChange() {
            public void change(PropertySet set) {
                set.setValue("address", "a");
                set.setValue("ports.co", Integer.valueOf(2));
            }
        });
        // Two changes inside bulkChange produce one propertySetChanged call, not one per change.
        assertEquals(1, changed[0]);
        try {
            ps.setValue("ports.co", "not a number");
            throw new AssertionError("accepted a String for an Integer property");
        } catch (IllegalArgumentException expected) {
            // The refused String leaves the earlier value 2 in place.
            assertEquals(Integer.valueOf(2), ps.getValue("ports.co"));
        }
        // A leaf property is not a nested set, so asking for it as one gives null.
        assertNull(ps.getPropertySet("address"));
    }
}
