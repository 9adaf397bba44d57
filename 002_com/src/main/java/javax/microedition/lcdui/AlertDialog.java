/*
 * Window that draws an Alert as a text view, an image widget and a gauge widget in its content
 * container, plus the command bar and ticker it inherits. resetDialog loads the alert's current
 * values, fills in default text, image and commands, and sizes the window. setVisible(true) lays
 * it out, starts a 400 ms repaint timer when there is a gauge and a one-shot timeout timer, and
 * setVisible(false) cancels both. The justShown flag set on showing suppresses gauge-driven
 * repaints until the first paint, which then calls the gauge's callShowNotify.
 */
package javax.microedition.lcdui;

import com.nokia.phone.sdk.concept.ui.gdi.GDIGraphics;
import com.nokia.phone.sdk.concept.ui.gdi.GDIImage;
import com.nokia.phone.sdk.concept.ui.widgets.CommandSet;
import com.nokia.phone.sdk.concept.ui.widgets.ImageWidget;
import com.nokia.phone.sdk.concept.ui.widgets.TextView;
import com.nokia.phone.sdk.concept.ui.widgets.TextViewWidget;
import com.nokia.phone.sdk.concept.ui.widgets.Widget;
import com.nokia.phone.sdk.concept.ui.widgets.WidgetDialog;
import com.nokia.phone.sdk.concept.ui.widgets.WidgetFrame;
import com.nokia.phone.sdk.concept.ui.widgets.WidgetWindow;

import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

class AlertDialog extends WidgetDialog {
    /**
     * Alert passes itself as both arguments, so owner and inst hold the same alert; the image
     * widget starts with the type-1 default image bounded to 64 by 64.
     */
    public AlertDialog(Alert alert, Alert nt) {
        justShown = false;
        owner = alert;
        super.setTitle(owner.getTitle());
        inst = nt;
        dismissCommandAdded = false;
        TextView textview = new TextView();
        textview.setForeground(-16777216);
        textview.setLineHeight(27);
        viewWidget = new TextViewWidget();
        viewWidget.setViewComponent(textview);
        viewWidget.setDrawBounds(false);
        contentContainer.addWidget(viewWidget);
        ImageWidget imagewidget = new ImageWidget(Alert.getDefaultImage(1));
        imageWidget = imagewidget;
        imageWidget.setMaxBounds(new int[]{
                imageMaxWidth, imageMaxHeight
        });
        contentContainer.addWidget(imageWidget);
        gaugeWidget = new AlertGaugeWidget(this);
        contentContainer.addWidget(gaugeWidget);
        centerTitle(true);
        inst = nt;
        repaintTimer = new Timer();
    }

    public void gaugeUpdate() {
        if (justShown) {
            return;
        } else {
            super.repaint(this);
            return;
        }
    }

    /**
     * Returns a fresh task on each call, since a TimerTask cannot be scheduled a second time.
     */
    public TimerTask createForeverTask() {
        return new AlertUpdateTask(this, this);
    }

    public synchronized void paint(GDIGraphics gdigraphics) {
        if (justShown) {
            justShown = false;
            if (gaugeIndicator != null) {
                gaugeIndicator.callShowNotify();
            }
        }
        super.paint(gdigraphics);
    }

    /**
     * Drops null entries, then adds OK_COMMAND when none remain and the timeout is FOREVER, and
     * adds DISMISS_COMMAND only when the text has more lines than fit and still no command exists;
     * for example no commands, timeout 5000 and 8 lines with 5 visible gives DISMISS only, while
     * timeout -2 gives OK only.
     */
    private Command[] checkCommands(Command acommand[]) {
        if (acommand == null) {
            acommand = new Command[0];
        }
        TextView textview = null;
        Vector vector = new Vector(10);
        textview = viewWidget.getViewComponent();
        for (int i = 0; i < acommand.length; i++) {
            if (acommand[i] != null) {
                vector.addElement(acommand[i]);
            }
        }

        if (vector.size() == 0 && alertTimeOut == -2) {
            vector.addElement(Alert.OK_COMMAND);
        }
        if (textview.getLineCount() > textview.getVisibleLineCount() && vector.size() == 0) {
            dismissCommandAdded = true;
            vector.addElement(Alert.DISMISS_COMMAND);
        } else {
            dismissCommandAdded = false;
        }
        Command command[] = new Command[vector.size()];
        vector.copyInto(command);
        return command;
    }

    /**
     * Steps run in order: text and line limit are set before checkCommands so its overflow test
     * sees the new text, and the window height is computed last from the widgets' preferred
     * heights.
     */
    public void resetDialog(String s, String s1, GDIImage gdiimage, Gauge gauge, Command acommand[], AlertType alerttype, int i,
                            String s2) {
        alertTimeOut = i;
        if (s == null) {
            s = "";
        }
        setTitle(s);
        setBounds(0, 0, 300, 200);

        gaugeIndicator = gauge;
        if (gaugeIndicator == null) {
            gaugeWidget.setVisible(false);
        } else {
            gaugeWidget.setVisible(true);
        }
        if (s1 == null) {
            s1 = Alert.getDefaultLabel(alerttype.getType());
        }
        TextView textview = viewWidget.getViewComponent();
        textview.setLineHeight(27);
        textview.setFont(inst.font.getImpl());
        textview.setForeground(-16777216);
        textview.setBackground(-1);
        textview.setFlow(0);
        if (gaugeWidget.isVisible()) {
            // A visible gauge takes space under the text, so one line fewer is allowed.
            viewWidget.setMaxLineCount(4);
        } else {
            viewWidget.setMaxLineCount(5);
        }
        // Width is 300 - 5 - 51 - 5 = 239, the dialog width less the left padding, the image
        // column and a gap.
        textview.setBounds((short) 0, (short) 0, (short) (300 - insets[0] - insets[2] - 5), (short) 50);
        textview.set(s1);
        alertText = s1;
        Command acommand1[] = checkCommands(acommand);
        if (acommand1 != null) {
            for (int i1 = 0; i1 < acommand1.length; i1++) {
                // Added through Alert.addCommand, so a DISMISS_COMMAND returned here is not stored
                // while OK_COMMAND is.
                inst.addCommand(acommand1[i1]);
            }

        }
        inst.updateCommandSet();
        if (owner.currentDisplay != null) {
            inst.currentDisplay.updateCommandSet();
        }
        inst.dialog.repaint(inst.dialog);

        if (gdiimage == null) {
            gdiimage = Alert.getDefaultImage(alerttype.getType());
        }
        if (gdiimage != null) {
            imageWidget.setImage(gdiimage);
        }
        if (s2 != null) {
            setTickerText(s2);
        }
        // Height adds the title, the ticker (0 without one), the content row, the gauge (33 + 4 =
        // 37 when shown), one and a half bar heights and the bottom border; the content row is at
        // least the image height capped at 51, plus 4 without a gauge, so a 64-high image and
        // 27-high text give 51 + 4 = 55.
        int k2 = s2 == null ? 0 : ticker.getPreferredHeight();
        int l2 = Math.min(gdiimage.getHeight(), insets[3]);
        int i3 = bar.getPreferredHeight() + bar.getPreferredHeight() / 2;
        int j3 = gaugeWidget.isVisible() ? gaugeWidget.getPreferredHeight() + 4 : 0;
        int k3 = viewWidget.getPreferredHeight();
        if (k3 < l2) {
            k3 = l2;
        }
        if (j3 == 0) {
            k3 += 4;
        }
        int l3 = WidgetFrame.TITLE_NW.getHeight() + k2 + k3 + j3 + i3 + WidgetWindow.BORDER_BOTTOM.getHeight();
        setBounds(x, y, 300, l3);
        return;
    }

    /**
     * The image sits at the left padding, 51 wide and at most 51 high; the text starts at 5 + 51 +
     * 5 = 61 and its width leaves a further 40 on the right; a shown gauge is 232 wide, centred by
     * subtracting 116 from half the width, and placed below the lower of the text and image, while
     * a hidden gauge gets zero bounds.
     */
    public void layout() {
        super.layout();
        int i = ticker.isVisible() ? ticker.getPreferredHeight() : 0;
        int j = bar.getPreferredHeight();
        int k = gaugeWidget.getPreferredHeight();
        int l = viewWidget.getPreferredHeight();
        int i1 = Math.min(imageWidget.getImage().getHeight(), insets[3]);
        imageWidget.setBounds(insets[0], insets[1] + i, insets[2], i1);
        viewWidget.setBounds(insets[0] + insets[2] + 5, insets[1] + i, contentContainer.getAbsoluteWidth() - insets[0] - insets[2] - 5 - 40, viewWidget.getPreferredHeight());
        if (gaugeWidget.isVisible()) {
            int j1 = contentContainer.getAbsoluteY();
            int k1 = Math.max((viewWidget.getAbsoluteY() + viewWidget.getAbsoluteHeight()) - j1, (imageWidget.getAbsoluteY() + imageWidget.getAbsoluteHeight()) - j1);
            gaugeWidget.setBounds(contentContainer.getAbsoluteWidth() / 2 - 116, k1, 232, gaugeWidget.getPreferredHeight());
        } else {
            gaugeWidget.setBounds(0, 0, 0, 0);
        }
    }

    /**
     * Every key goes to the text view and then the bar, and true is returned in all cases, so no
     * key press is passed on past the dialog.
     */
    public boolean handleKeyPress(int i) {
        viewWidget.handleKeyPress(i);
        if (bar.handleKeyPress(i)) {
            return true;
        }
        return true;
    }

    public boolean handleKeyRelease(int i) {
        if (bar.handleKeyRelease(i)) {
            return true;
        }
        return true;
    }

    /**
     * Layout runs before the superclass makes the window visible; the timeout timer starts only
     * for a positive timeout and at most one bar button, so 5000 ms with two buttons never
     * dismisses by itself.
     */
    public synchronized void setVisible(boolean flag) {
        if (flag) {
            justShown = true;
            CommandSet.setCommandMode(0);
            layout();
            super.setVisible(flag);
            if (gaugeIndicator != null) {
                repaintTimer = new Timer();
                repaintTimer.schedule(createForeverTask(), 400L, 400L);
            }
            if (alertTimeOut > 0 && (bar.getButtonCount() == 0 || bar.getButtonCount() == 1)) {
                timeoutTimer = new Timer();
                timeoutTimer.schedule(new AlertTimeoutTask(owner, this), alertTimeOut);
            }
        } else {
            // Exceptions from cancelling the timers are ignored so hiding always reaches the
            // indicator's callHideNotify and the superclass call.
            if (repaintTimer != null) {
                try {
                    repaintTimer.cancel();
                } catch (Exception executeecege) {
                }
            }
            if (timeoutTimer != null) {
                try {
                    timeoutTimer.cancel();
                } catch (Exception ec) {

                }
            }
            CommandSet.setCommandMode(0);
            if (owner.indicator != null) {
                owner.indicator.callHideNotify();
            }
            super.setVisible(flag);
        }
    }

    /**
     * Passes the command straight to the application listener without the OK-to-DISMISS mapping of
     * AlertCommandListener, and does nothing when none is set.
     */
    public void onDialogCommand(Command command) {
        if (inst != null) {
            if (inst.commandListener != null) {
                inst.commandListener.commandAction(command, inst);
            }
        }
        return;
    }


    /**
     * True whenever the text view holds at least one line.
     */
    boolean isTimeOutForever() {
        if (viewWidget.getViewComponent().getLineCount() > 0 ) {
            return true;
        } else {
            return false;
        }
    }


    protected TextViewWidget viewWidget;
    protected ImageWidget imageWidget;
    protected Widget gaugeWidget;
    /**
     * Left and top padding, then the image column width and the maximum image height used by
     * layout and resetDialog.
     */
    protected int[] insets = {PADDING, PADDING, ICON_SIZE, ICON_SIZE};

    private int imageMaxWidth = 64;
    private int imageMaxHeight = 64;

    protected Gauge gaugeIndicator;
    private static final int ICON_SIZE = 51;
    private static final int BUTTON_HEIGHT = 26;
    private static final int IMAGE_AREA = 65;
    private static final int SEPERATOR = 29;

    /**
     * Copied from Alert.getTimeout by resetDialog; FOREVER or a positive number of milliseconds.
     */
    protected int alertTimeOut;
    protected String alertText = "";
    private Timer repaintTimer;
    private Timer timeoutTimer;
    private boolean dismissCommandAdded;
    protected Alert inst;
    private boolean justShown;

    private static final int TICKER_HEIGHT = 35;
    private static final int DIALOG_WIDTH = 300;
    private static final int LINE_HEIGHT = 27;
    private static final int MAX_HEIGHT = 352;
    private static final int REPAINT_PERIOD = 400;
    private static final int DEFAULT_HEIGHT = 100;
    private static final int PADDING = 5;

    private final Alert owner;
}
