package javax.microedition.lcdui;

import java.awt.Toolkit;

/**
 * The kind of an alert (2 warning, 3 error), which picks its default image and label; its sound is
 * the machine's beep.
 */
public class AlertType {

    public static final AlertType WARNING = new AlertType(2);
    public static final AlertType ERROR = new AlertType(3);

    private int type;

    private AlertType(int type) {
        this.type = type;
    }

    int getType() {
        return type;
    }

    public boolean playSound(Display display) {
        Toolkit.getDefaultToolkit().beep();
        return true;
    }
}
