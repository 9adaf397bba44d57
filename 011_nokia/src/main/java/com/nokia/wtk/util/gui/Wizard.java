package com.nokia.wtk.util.gui;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.WindowConstants;

/**
 * A modal dialog that leads the user through screens with Back, Next, Finish and Cancel. Each
 * screen says whether it may be left; listeners are told of each step before it is taken.
 */
public class Wizard extends JDialog {

    /** Event types told to WizardListeners. */
    public static final int NEXT = 1, BACK = 2, CANCEL = 3, FINISH = 4;

    /** Told of the wizard's steps (NEXT, BACK, CANCEL, FINISH). */
    public interface WizardListener {
        void wizardEvent(int type);
    }

    /**
     * One screen of a wizard, with a title and a description shown above it. The go and wizard
     * methods say whether the step may be taken from this screen.
     */
    public abstract static class WizardScreen extends JPanel {
        /** Shown above the screen when it is entered; a screen may change them before that. */
        protected String screenTitle;
        protected String screenDesc;

        public WizardScreen(String title, String description) {
            this.screenTitle = title;
            this.screenDesc = description;
        }

        public String getTitle() {
            return screenTitle;
        }

        public String getDescription() {
            return screenDesc;
        }

        /** A screen that says nothing may always be left backwards. */
        public boolean goBack() {
            return true;
        }

        public abstract boolean goNext();

        public abstract boolean finishWizard();

        public abstract boolean cancelWizard();

        private Wizard wizard;

        /** Enables or disables the wizard's NEXT, BACK, CANCEL or FINISH button. */
        public void setCommandEnabled(int command, boolean enabled) {
            if (wizard != null) {
                JButton b = (command == NEXT) ? wizard.next : (command == BACK) ? wizard.back
                    : (command == FINISH) ? wizard.finish : wizard.cancel;
                b.setEnabled(enabled);
            }
        }
    }

    private final List screens = new ArrayList();
    private final List listeners = new ArrayList();
    private final CardLayout cards = new CardLayout();
    private final JPanel screenPanel = new JPanel(cards);
    private final JLabel titleLabel = new JLabel();
    private final JLabel descriptionLabel = new JLabel();
    private final JButton back = new JButton(new AbstractAction("< Back") {
        public void actionPerformed(ActionEvent e) {
            step(BACK);
        }
    });
    private final JButton next = new JButton(new AbstractAction("Next >") {
        public void actionPerformed(ActionEvent e) {
            step(NEXT);
        }
    });
    private final JButton finish = new JButton(new AbstractAction("Finish") {
        public void actionPerformed(ActionEvent e) {
            step(FINISH);
        }
    });
    private final JButton cancel = new JButton(new AbstractAction("Cancel") {
        public void actionPerformed(ActionEvent e) {
            step(CANCEL);
        }
    });
    private int current = -1;

    /** @param icon shown at the left of the screens, or null */
    public Wizard(Frame owner, Icon icon, String title) {
        super(owner, title, true);
        titleLabel.setFont(titleLabel.getFont().deriveFont(Font.BOLD));
        JPanel head = new JPanel(new BorderLayout(0, GUI.GAP / 2));
        head.setBorder(BorderFactory.createEmptyBorder(GUI.GAP, GUI.GAP, GUI.GAP, GUI.GAP));
        head.add(titleLabel, BorderLayout.NORTH);
        head.add(descriptionLabel, BorderLayout.CENTER);
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT, GUI.GAP, GUI.GAP));
        buttons.add(back);
        buttons.add(next);
        buttons.add(finish);
        buttons.add(cancel);
        screenPanel.setBorder(BorderFactory.createEmptyBorder(0, GUI.GAP, 0, GUI.GAP));
        JPanel main = new JPanel(new BorderLayout());
        main.add(head, BorderLayout.NORTH);
        main.add(screenPanel, BorderLayout.CENTER);
        main.add(buttons, BorderLayout.SOUTH);
        if (icon != null) {
            main.add(new JLabel(icon), BorderLayout.WEST);
        }
        setContentPane(main);
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                step(CANCEL);
            }
        });
    }

    public void addScreen(WizardScreen screen) {
        screens.add(screen);
        screen.wizard = this;
        screenPanel.add(screen, Integer.toString(screens.size() - 1));
        if (current < 0) {
            show(0);
        } else {
            updateButtons();
        }
    }

    /** Shows the wizard, centred on its owner; returns when it is closed. */
    public void startWizard() {
        pack();
        setLocationRelativeTo(getOwner());
        setVisible(true);
    }

    public void addWizardListener(WizardListener l) {
        listeners.add(l);
    }

    public WizardScreen getCurrentScreen() {
        return (current >= 0) ? (WizardScreen) screens.get(current) : null;
    }

    private void show(int index) {
        current = index;
        WizardScreen s = getCurrentScreen();
        titleLabel.setText(s.getTitle());
        descriptionLabel.setText(s.getDescription());
        cards.show(screenPanel, Integer.toString(index));
        updateButtons();
    }

    private void updateButtons() {
        back.setEnabled(current > 0);
        next.setEnabled(current >= 0 && current < screens.size() - 1);
        finish.setEnabled(current >= 0);
    }

    private void fire(int type) {
        WizardListener[] ls = (WizardListener[]) listeners.toArray(new WizardListener[listeners.size()]);
        for (int i = 0; i < ls.length; i++) {
            ls[i].wizardEvent(type);
        }
    }

    /** Takes a step if the current screen allows it, telling the listeners first. */
    void step(int type) {
        WizardScreen s = getCurrentScreen();
        switch (type) {
        case NEXT:
            if (current < screens.size() - 1 && s.goNext()) {
                fire(NEXT);
                show(current + 1);
            }
            break;
        case BACK:
            if (current > 0 && s.goBack()) {
                fire(BACK);
                show(current - 1);
            }
            break;
        case FINISH:
            if (s == null || s.finishWizard()) {
                fire(FINISH);
                dispose();
            }
            break;
        default:
            if (s == null || s.cancelWizard()) {
                fire(CANCEL);
                dispose();
            }
        }
    }
}
