package com.nokia.epdt.core.ui.launcher;

import com.nokia.epdt.core.action.ActionHandler;
import com.nokia.epdt.core.action.ActionMediator;
import com.nokia.epdt.core.command.CommandQueue;
import com.nokia.epdt.core.config.ConfigResourceBundle;
import com.nokia.epdt.core.controller.CoreController;
import com.nokia.epdt.core.controller.EmulatorController;
import com.nokia.epdt.core.controller.PhoneController;
import com.nokia.epdt.core.messaging.MessageHandler;
import com.nokia.epdt.core.messaging.MessageMediator;
import com.nokia.epdt.core.model.CoreModel;
import com.nokia.epdt.core.plugin.Plugin;
import com.nokia.epdt.core.plugin.PluginFactory;
import com.nokia.epdt.core.proxy.Proxy;
import com.nokia.epdt.core.request.Request;
import com.nokia.epdt.core.request.RequestHelper;
import com.nokia.epdt.core.request.RequestParameter;
import com.nokia.epdt.core.resource.CoreResourceBundle;
import com.nokia.epdt.core.service.Service;
import com.nokia.epdt.core.ui.diagnostics.DiagnosticsJFrame;
import com.nokia.epdt.core.ui.preferences.PreferencesJFrame;
import com.nokia.epdt.core.ui.utilities.UtilitiesJFrame;
import java.io.IOException;
import java.net.ServerSocket;
import javax.swing.JFrame;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

/**
 * Starts the tool. The system properties say what to do: command (open, close,
 * show_/hide_preferences, diagnostics, utilities, exit), host and port of the emulator, start
 * ("masterview" for the master view window, else "core"), pluginDir and epoc32Dir. When an
 * instance already listens on the service port, the request goes to it through the proxy and
 * this launch ends; otherwise this launch becomes the instance: it loads the plug-ins, starts
 * the service, the message and action mediators and the core controller, and puts the command
 * in the queue.
 */
public class Launcher {

    private Launcher() {
    }

    public static void main(String[] args) throws Exception {
        if (System.getProperty("start") == null) {
            System.setProperty("start", "core");
        }
        ConfigResourceBundle.getInstance();
        CoreResourceBundle.getInstance();
        if (isServicePortTaken()) {
            Proxy.create().run();
            return;
        }
        Service service = Service.create();
        CoreModel model = CoreModel.getInstance();
        model.setPlugins(PluginFactory.create().createPlugins("plugins", ".jar"));
        CoreController controller = CoreController.getInstance();
        ActionHandler actions = ActionHandler.create();
        controller.bindActionInterface(actions);
        MessageHandler messages = MessageHandler.create();
        for (Object each : model.getPlugins()) {
            ((Plugin) each).bindActionInterface(actions);
            ((Plugin) each).bindMessageInterface(messages);
        }
        CommandQueue.getInstance(50).addCommandListener(controller);
        SwingUtilities.invokeAndWait(() -> {
            model.setPreferencesUI(PreferencesJFrame.create());
            model.setDiagnosticsUI(DiagnosticsJFrame.create());
            model.setUtilitiesUI(UtilitiesJFrame.create());
            if ("masterview".equals(System.getProperty("start"))) {
                showMasterView();
            }
        });
        new Thread(ActionMediator.getInstance(), "action mediator").start();
        new Thread(MessageMediator.create(), "message mediator").start();
        new Thread(service, "service").start();
        new Thread(controller, "core controller").start();
        if (!"masterview".equals(System.getProperty("start"))) {
            RequestParameter param = RequestParameter.create();
            param.put("command", System.getProperty("command"));
            param.put("host", System.getProperty("host"));
            param.put("port", System.getProperty("port"));
            CommandQueue.getInstance(50).put(RequestHelper.create(Request.create(param)).getCommand());
        }
    }

    /** True when another instance already holds the configured service port. */
    private static boolean isServicePortTaken() {
        try {
            new ServerSocket(Integer.parseInt(ConfigResourceBundle.getValue("epdt.service.port"))).close();
            return false;
        } catch (IOException e) {
            return true;
        }
    }

    private static void showMasterView() {
        EmulatorPanel emulatorPanel = new EmulatorPanel();
        new EmulatorController(emulatorPanel);
        PhonePanel phonePanel = new PhonePanel();
        new PhoneController(phonePanel);
        JTabbedPane tabs = new JTabbedPane();
        tabs.addTab("Emulator", emulatorPanel);
        tabs.addTab("Phone", phonePanel);
        JFrame frame = new JFrame(CoreResourceBundle.getValue("masterview.jframe.title"));
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.getContentPane().add(tabs);
        frame.pack();
        frame.setVisible(true);
    }
}
