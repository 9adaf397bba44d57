/*
 * Builds the base frame and checks that its art loads: a tile icon can be found afterwards, and
 * the top strip has corner icons and a tile label 3000 pixels wide.
 */
package com.nokia.wtk.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.nokia.wtk.app.AppEnvironment;

import org.junit.Test;

public class BaseFrameTest {

    @Test
    public void frameArtIsFoundBesideItsResourceFile() {
        new BaseFrame();
        assertNotNull(AppEnvironment.getIcon("ToolBarVerticalTileImage"));
    }

    @Test
    public void topStripShowsCornerStretchedTileAndRightIcons() {
        BaseFrame frame = new BaseFrame();
        assertNotNull(frame.topLeftLabel.getIcon());
        assertNotNull(frame.topRightLabel.getIcon());
        // The top tile icon is expected to be 3000 pixels wide.
        assertEquals(3000, frame.topTileLabel.getIcon().getIconWidth());
    }
}
