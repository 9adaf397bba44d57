/*
 * Checks that a named Life pattern loads with its name, cell count and bounding box, and that a
 * randomly chosen pattern has cells.
 */
package com.nokia.wtk.device.games.life;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Rectangle;

import org.junit.Test;

/** The Life game's predefined patterns load from the files shipped with the simulator. */
public class PatternTest {

    @Test
    public void shippedPatternLoadsWithItsNameCellsAndBounds() throws Exception {
        Pattern rpento = new Pattern("rpento");
        assertEquals("R-pentomino", rpento.getName());
        assertEquals(5, rpento.getCells().length);
        // Five cells spanning -1 to 1 on both axes give a 3 by 3 box whose corner is at (-1, -1).
        assertEquals(new Rectangle(-1, -1, 3, 3), rpento.getBounds());

        Pattern any = Pattern.randomPattern();
        assertTrue(any.getName(), any.getCells().length > 0);
    }
}
