package com.nokia.wtk.device.runtime.util;

import com.nokia.wtk.device.runtime.PhoneAppService;

/**
 * A Yes/No question screen.
 *
 */
public class QuestionScreen extends MessageScreen {

    /**
     * Field initializers run after the MessageScreen constructor has bound OK, so these replace it
     * in the constructor below.
     */
    private BasicAction yes = new Yes(this);

    private BasicAction no = new No(this);

    /**
     * Construct a Yes/No screen with the specified title and message.
     *
     * @param service
     *            the PhoneAppService.
     * @param title
     *            the title.
     * @param message
     *            the message.
     */
    public QuestionScreen(PhoneAppService service, String title,
                          String message) {
        this(service, title);
        setMessage(message);
    }

    /**
     * Construct a Yes/No screen with the specified title.
     *
     * @param service
     *            the PhoneAppService.
     * @param title
     *            the title.
     */
    public QuestionScreen(PhoneAppService service, String title) {
        // Yes takes the left softkey and select. No takes the right softkey and escape.
        super(service, title);
        setLeftAction(yes);
        setRightAction(no);
        setEscapeAction(no);
    }

    /**
     * Set the text of the "yes" softkey label.
     *
     * @param label
     *            the new "yes" softkey label.
     */
    public void setYesLabel(String label) {
        yes.setName(label);
    }

    /**
     * Set the text of the "no" softkey label.
     *
     * @param label
     *            the new "no" softkey label.
     */
    public void setNoLabel(String label) {
        no.setName(label);
    }

    // Action implementations

    private static class Yes extends BasicAction {

        private final QuestionScreen screen;

        Yes(QuestionScreen screen) {
            super("Yes");
            this.screen = screen;
        }

        /**
         * The dialog completes with TRUE for Yes and FALSE for No.
         */
        public void perform() {
            screen.setVisible(false);
            screen.dispose(Boolean.TRUE);
        }
    }

    private static class No extends BasicAction {

        private final QuestionScreen screen;

        No(QuestionScreen screen) {
            super("No");
            this.screen = screen;
        }

        public void perform() {
            screen.setVisible(false);
            screen.dispose(Boolean.FALSE);
        }
    }
}
