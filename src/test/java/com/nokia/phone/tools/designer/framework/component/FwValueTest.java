package com.nokia.phone.tools.designer.framework.component;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * A char argument of a component's init method is read back as the character its literal writes.
 */
public class FwValueTest {

    @Test
    public void escapedCharLiteralGivesTheCharacter() {
        assertEquals(Character.valueOf('\n'), FwValue.getValue("'\\n'", "char", null));
        assertEquals(Character.valueOf('\''), FwValue.getValue("'\\''", "char", null));
    }
}
