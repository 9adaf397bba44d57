package com.nokia.phone.tools.designer.integration.nds;

/**
 * Repaints a popup button once its border has changed.
 */
class PopupButtonRepaint implements Runnable
{
    private final PopupButton button;

    PopupButtonRepaint(PopupButton button)
    {
        this.button = button;
    }

    public void run()
    {
        button.repaint();
    }
}
