/*
 * Stand-in for the installer program (InstallAnywhere) itself, which is not served: it does the
 * installer's part for the project's custom code. It loads the variables from a properties file,
 * then runs the given CustomCodeActions and shows the given CustomCodePanels in the order named,
 * and prints the variables at the end. With -uninstall it runs the actions' uninstall steps in
 * reverse order, each reading the log its install step wrote under $USER_INSTALL_DIR$/UninstallerData.
 *
 *   java -cp ... com.zerog.ia.api.pub.InstallerHost [-uninstall] VARIABLES.properties CLASS...
 */
package com.zerog.ia.api.pub;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;
import java.util.concurrent.LinkedBlockingQueue;

public class InstallerHost implements GUIAccess {

    private final Frame frame = new Frame("Installer");
    private final Label title = new Label();
    private final Button previous = new Button("Previous");
    private final Button next = new Button("Next");
    private final LinkedBlockingQueue<Integer> pressed = new LinkedBlockingQueue<>();

    private InstallerHost() {
        title.setFont(new Font("Dialog", Font.BOLD, 14));
        Panel buttons = new Panel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(previous);
        buttons.add(next);
        previous.addActionListener(e -> pressed.add(-1));
        next.addActionListener(e -> pressed.add(1));
        frame.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                pressed.add(0);
            }
        });
        frame.add(title, BorderLayout.NORTH);
        frame.add(buttons, BorderLayout.SOUTH);
        frame.setSize(560, 420);
    }

    public Frame getFrame() {
        return frame;
    }

    public void setNextButtonEnabled(boolean enabled) {
        next.setEnabled(enabled);
    }

    public static void main(String[] args) throws Exception {
        boolean uninstall = args.length > 0 && args[0].equals("-uninstall");
        int first = uninstall ? 1 : 0;
        Properties given = new Properties();
        try (InputStream in = new FileInputStream(args[first])) {
            given.load(in);
        }
        Map<String, Object> variables = new TreeMap<>();
        for (String name : given.stringPropertyNames()) {
            variables.put(name, given.getProperty(name));
        }
        InstallerProxy proxy = new InstallerProxy(variables, null);
        String installDir = proxy.substitute("$USER_INSTALL_DIR$");
        File logDir = new File(installDir == null ? "." : installDir, "UninstallerData");
        int steps = args.length - first - 1;
        Object[] instances = new Object[steps];
        for (int i = 0; i < steps; i++) {
            instances[i] = Class.forName(args[first + 1 + i]).getDeclaredConstructor().newInstance();
        }
        InstallerHost host = null;
        boolean back = false;
        try {
            for (int i = uninstall ? steps - 1 : 0; i >= 0 && i < steps; ) {
                Object step = instances[i];
                File log = new File(logDir, i + "-" + args[first + 1 + i] + ".log");
                if (step instanceof CustomCodeAction && back) {
                    i--;
                } else if (step instanceof CustomCodeAction && uninstall) {
                    CustomCodeAction action = (CustomCodeAction) step;
                    System.out.println(action.getUninstallStatusMessage());
                    action.uninstall(new UninstallerProxy(log));
                    i--;
                } else if (step instanceof CustomCodeAction) {
                    CustomCodeAction action = (CustomCodeAction) step;
                    System.out.println(action.getInstallStatusMessage());
                    proxy = new InstallerProxy(variables, log);
                    action.install(proxy);
                    proxy.closeLog();
                    i++;
                } else if (step instanceof CustomCodePanel && !uninstall) {
                    if (host == null) {
                        host = new InstallerHost();
                    }
                    int move = host.show((CustomCodePanel) step, proxy, i > 0);
                    if (move == 0) {
                        System.out.println("Installation cancelled");
                        System.exit(1);
                    }
                    i += move;
                    back = move < 0;
                } else {
                    i += uninstall ? -1 : 1;
                }
            }
        } catch (IllegalStateException e) {
            if (proxy.abortCode < 0) {
                throw e;
            }
            System.out.println(e.getMessage());
            System.exit(proxy.abortCode);
        }
        for (Map.Entry<String, Object> variable : variables.entrySet()) {
            System.out.println(variable.getKey() + "=" + variable.getValue());
        }
        System.exit(0);
    }

    /** Shows one panel until okToContinue or okToGoPrevious lets the user leave; returns +1, -1 or 0 (closed). */
    private int show(CustomCodePanel panel, InstallerProxy proxy, boolean canGoBack) throws InterruptedException {
        next.setEnabled(true);
        previous.setEnabled(canGoBack);
        panel.setupUI(new CustomCodePanelProxy(proxy, this));
        title.setText(panel.getTitle());
        frame.add(panel, BorderLayout.CENTER);
        frame.validate();
        frame.setVisible(true);
        panel.panelIsDisplayed();
        pressed.clear();
        while (true) {
            int move = pressed.take();
            if (move == 0 || (move > 0 ? panel.okToContinue() : panel.okToGoPrevious())) {
                frame.remove(panel);
                return move;
            }
        }
    }
}
