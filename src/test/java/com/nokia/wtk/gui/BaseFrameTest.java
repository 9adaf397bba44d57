package com.nokia.wtk.gui;

import static org.junit.Assert.assertNotNull;

import com.nokia.wtk.app.AppEnvironment;

import org.junit.Test;

public class BaseFrameTest {

    @Test
    public void frameArtIsFoundBesideItsResourceFile() {
        new BaseFrame();
        assertNotNull(AppEnvironment.getIcon("ToolBarVerticalTileImage"));
    }
}
