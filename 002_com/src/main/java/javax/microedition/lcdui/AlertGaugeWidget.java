/*
 * Paints the dialog's gauge indicator within this widget's bounds: it clips to them, moves the
 * origin to their corner so the gauge draws from 0,0, passes the width and the height less 10,
 * then restores the translation; the fixed preferred height of 33 feeds the dialog's sizing.
 */
package javax.microedition.lcdui;

import com.nokia.phone.sdk.concept.ui.gdi.GDIGraphics;
import com.nokia.phone.sdk.concept.ui.widgets.Widget;

class AlertGaugeWidget extends Widget
{
    public void paint(GDIGraphics gdigraphics) {
        Graphics g = new Graphics(gdigraphics);
        g.setClip(getAbsoluteX(), getAbsoluteY(), getAbsoluteWidth(), getAbsoluteHeight());
        g.translate(getAbsoluteX(), getAbsoluteY());
        dialog.gaugeIndicator.callPaint(g, getAbsoluteWidth(), getAbsoluteHeight() - 10);
        g.translate(-getAbsoluteX(), -getAbsoluteY());
    }

    public int getPreferredHeight() {
        return 33;
    }

    AlertGaugeWidget(AlertDialog aAlertDialog) {
        dialog = aAlertDialog;
    }

    private final AlertDialog dialog;
}
