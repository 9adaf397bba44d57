package com.nokia.wap.gw.admin.gui.common;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * The admin windows' text field with the Alt filter.
 */
public class ActionTextFieldTest {

    @Test
    public void valueGivenToTheConstructorIsShown() {
        assertEquals("8080", new ActionTextField("8080", 6).getText());
    }
}
