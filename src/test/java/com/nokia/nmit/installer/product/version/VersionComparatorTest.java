/*
 * Runs two comparator actions through the installer API on a plain variable map and reads the
 * verdict each writes to RESULT_OF_COMPARE. VersionComparator compares the current product version
 * with the new one, and Comparator compares FIRST_NUMBER with SECOND_NUMBER. Both answer LT, EQ or
 * GT, and NA when the first value is missing.
 */
package com.nokia.nmit.installer.product.version;

import static org.junit.Assert.assertEquals;

import com.nokia.nmit.installer.dotteddecimal.Comparator;
import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallerProxy;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

/** Both version comparators, run as installer actions. */
public class VersionComparatorTest {

    /**
     * A null first value leaves that variable out of the map entirely, which is the case that must
     * give NA. The action writes its result into the same map the proxy wraps.
     */
    private static Object compare(CustomCodeAction action, String first, String firstValue,
                                  String second, String secondValue) throws Exception {
        Map<String, Object> variables = new HashMap<>();
        if (firstValue != null) {
            variables.put(first, firstValue);
        }
        variables.put(second, secondValue);
        action.install(new InstallerProxy(variables, null));
        return variables.get("RESULT_OF_COMPARE");
    }

    @Test
    public void versionComparatorWritesTheResultOfCurrentAgainstNew() throws Exception {
        String current = "CURRENT_PRODUCT_DISPLAY_VERSION", candidate = "NEW_PRODUCT_DISPLAY_VERSION";
        // Components compare as numbers, so 2 < 10 gives LT even though "4.2.9" sorts after "4.10"
        // as text.
        assertEquals("LT", compare(new VersionComparator(), current, "4.2.9", candidate, "4.10"));
        // A missing trailing component counts as zero, so 4.2 equals 4.2.0.
        assertEquals("EQ", compare(new VersionComparator(), current, "4.2", candidate, "4.2.0"));
        assertEquals("GT", compare(new VersionComparator(), current, "4.2.5", candidate, "4.2"));
        assertEquals("NA", compare(new VersionComparator(), current, null, candidate, "4.2"));
    }

    @Test
    public void dottedDecimalComparatorWritesTheResultOfFirstAgainstSecond() throws Exception {
        assertEquals("GT", compare(new Comparator(), "FIRST_NUMBER", "1.10", "SECOND_NUMBER", "1.9"));
        assertEquals("NA", compare(new Comparator(), "FIRST_NUMBER", null, "SECOND_NUMBER", "1.9"));
    }
}
