/*
 * Supplies screen rectangles in [x, y, w, h] form for core displayables. getBounds picks the full
 * 640 by 200 pane for null, the ticker pane for a Displayable with a ticker, and the main pane
 * otherwise. Status and command updates are always allowed, and only Displayable objects count as
 * handled.
 */
package com.nokia.phone.sdk.concept.ui.widgets;

import com.nokia.phone.sdk.concept.ui.Pane;

import javax.microedition.lcdui.Displayable;

/**
 * Default Pane class for core MIDP 2.0 UI classes
 */
public class CorePanes extends Pane {

    // [x,y,w,h]
    private int main_pane[]                     = { 33, 33, 523, 168};
    /**
     * Starts 33 lower and is 33 shorter than main_pane, so both end at the same bottom edge: 33 +
     * 168 = 201 and 66 + 135 = 201.
     */
    private int main_pane_ticker[]              = { 33, 66, 523, 135};

    private int main_pane_scroll[]              = { 33, 33, 513, 168};
    private int main_pane_scroll_ticker[]       = { 33, 66, 513, 135};

    private int full_pane[]                     = { 0, 0, 640, 200};

        
    private int main_pane_toolbar[]             = { 33, 33, 523, 168};
    private int main_pane_toolbar_ticker[]      = { 33, 66, 523, 135};

    private int full_pane_toolbar[]             = { 33, 33, 548, 168};
    private int full_pane_toolbar_ticker[]      = { 33, 66, 548, 135};
    
    
    private static final int DEFAULT_X = 33;
    private static final int DEFAULT_Y = 33;
    private static final int DEFAULT_HEIGHT = 168;
    private static final int DEFAULT_WIDTH = 523;
    private static final int SCROLL_WIDTH = 10;
    private static final int TICKER_HEIGHT = 33;

    /**
     * Returns the field array itself, so a caller that changes its entries changes later results.
     */
    public int[] getDefaultBounds() {
        return main_pane;
    }

    /**
     * Example: a Displayable whose getTicker is non-null gets {33, 66, 523, 135}; any other
     * non-null object gets main_pane.
     */
    public int[] getBounds(Object o) {
        if( o == null )
            return full_pane;
        if( o instanceof Displayable ) {
            if( ((Displayable)o).getTicker() != null )
                return main_pane_ticker;
        }            
        return main_pane;
    }

    public boolean allowsStatusUpdate(Object o) {
        return true;
    }
    public boolean allowsCommandUpdate(Object o) {
        return true;
    }

    /**
     * instanceof is false for null, so null is not handled.
     */
    public boolean hasHandlerForObject(Object o) {
        if( o instanceof Displayable )
            return true;
        return false;
    }
}
