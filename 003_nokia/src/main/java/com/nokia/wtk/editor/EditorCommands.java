/*
 * Builds and holds the Swing actions behind an editor application's menus, keyed by command name
 * in one ActionMap. getCommandsByName turns each requested name into an action through create,
 * which tries the new-editor table, then the external-tool table, then a chain of fixed names, and
 * skips names it does not know. The static helpers add save, print, HTML-export and window
 * commands to an existing set. The save and print commands find their target through Target each
 * time they fire, so a null document means whatever tab is active at that moment. Most actions
 * call back into the EditorsApp given at construction, and dispose empties the map.
 */
package com.nokia.wtk.editor;

import com.nokia.wtk.app.AppEnvironment;
import com.nokia.wtk.app.AppPrintable;
import com.nokia.wtk.app.ApplicationDialogs;
import com.nokia.wtk.app.Saveable;
import com.nokia.wtk.deploy.DeploymentManager;
import com.nokia.wtk.deploy.I_DeviceDeployment;
import com.nokia.wtk.gui.ApplicationWindowsManager;
import com.nokia.wtk.gui.CommandAction;
import com.nokia.wtk.gui.DTDConfigDialog;
import com.nokia.wtk.gui.DeployPanel;
import com.nokia.wtk.gui.EditorSetPreferences;
import com.nokia.wtk.gui.EditorsPanel;
import com.nokia.wtk.gui.MMSWizard;
import com.nokia.wtk.gui.PropertyPage;
import com.nokia.wtk.http.FileFilterMIMEUtils;

import java.awt.Desktop;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.File;
import java.io.IOException;
import java.net.URI;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JTabbedPane;
import javax.swing.KeyStroke;

/**
 * The commands of the editor suite's menus, by name (the names of gui.CommandNames): new
 * editors, open, save, print, HTML export, exit, settings, the DTD manager, the deploy panel,
 * help, and the external tools of the installed products.
 */
public class EditorCommands {

    /**
     * Ctrl+W on most platforms and Command+W on macOS, because getMenuShortcutKeyMaskEx returns
     * the platform's menu-shortcut modifier.
     */
    public static final KeyStroke CLOSE_KEY = KeyStroke.getKeyStroke(KeyEvent.VK_W,
        Toolkit.getDefaultToolkit().getMenuShortcutKeyMaskEx());

    /** New-editor commands and the MIME type each opens. */
    private static final String[][] NEW_EDITORS = {
        { "newWmlEditor", "text/vnd.wap.wml" }, { "newWmlScriptEditor", "text/vnd.wap.wmlscript" },
        { "newWml2Editor", "application/xhtml+xml" }, { "newWbmpEditor", "image/vnd.wap.wbmp" },
        { "newMultipartEditor", "application/vnd.wap.multipart.mixed" }, { "newSiEditor", "text/vnd.wap.si" },
        { "newSlEditor", "text/vnd.wap.sl" }, { "newCoEditor", "text/vnd.wap.co" },
        { "newCssEditor", "text/css" }, { "newMmsEditor", "application/vnd.wap.mms-message" },
        { "newDrmEditor", "application/vnd.oma.drm.message" },
        { "newDrmRightsEditor", "application/vnd.oma.drm.rights+xml" },
        { "newDDescEditor", "application/vnd.oma.dd+xml" }, { "newXhtmlMpEditor", "application/xhtml+xml" },
        { "newXhtmlMpExtEditor", "application/xhtml+xml" }, { "newSmilEditor", "application/smil" },
        { "new3gppSmilEditor", "application/smil" } };

    /** External-tool commands and the installed product each starts. */
    private static final String[][] TOOLS = {
        { "wapGateway", "Nokia WAP Gateway Simulator" }, { "drmTool", "DRM" },
        { "mmediaConverter", "Multimedia Converter" }, { "midiTool", "MIDI" },
        { "updateManager", "Update Manager" }, { "startBrowser", "Browser" } };

    /**
     * The application that the non-static actions call back into; the inner classes
     * OpenFileDirectAction and NewEditorAction reach it through their enclosing instance.
     */
    private final EditorsApp app;
    /**
     * One map per command set, keyed by command name; adding a name that is already present
     * replaces the earlier action.
     */
    private final ActionMap actions = new ActionMap();
    /**
     * Counter that gives each user editor command a distinct name; dispose does not reset it, so
     * names are not reused within a set.
     */
    private int userActions = 0;

    /**
     * Private, so a set is only created through getCommandsByName.
     */
    private EditorCommands(EditorsApp app) {
        this.app = app;
    }

    public ActionMap getActionMap() {
        return actions;
    }

    public Action getAction(String name) {
        return actions.get(name);
    }

    /**
     * Package-private, so the static helpers and WindowCommands can fill the map; ActionMap.put
     * overwrites an existing entry.
     */
    void add(String name, Action action) {
        actions.put(name, action);
    }

    /**
     * Only the map is cleared; the set can still be refilled by later calls to the helpers.
     */
    public void dispose() {
        actions.clear();
    }

    /** Adds the named commands to commands (a new set when null) and returns the set. */
    public static EditorCommands getCommandsByName(EditorsApp app, String[] names, EditorCommands commands) {
        // Reusing the given set lets repeated calls build one map. A name that create does not
        // recognise yields null and gets no entry, so getAction later returns null for it.
        EditorCommands c = (commands != null) ? commands : new EditorCommands(app);
        for (int i = 0; i < names.length; i++) {
            Action a = c.create(names[i]);
            if (a != null) {
                c.add(names[i], a);
            }
        }
        return c;
    }

    /**
     * The first match wins, in this order: NEW_EDITORS, then TOOLS, then the fixed names. For
     * example, "newCssEditor" matches the table row for text/css and gives a NewEditorAction with
     * no template. Each call builds a fresh action, so two sets never share one.
     */
    private Action create(final String name) {
        for (int i = 0; i < NEW_EDITORS.length; i++) {
            if (NEW_EDITORS[i][0].equals(name)) {
                return new NewEditorAction(name, NEW_EDITORS[i][1], null);
            }
        }
        for (int i = 0; i < TOOLS.length; i++) {
            if (TOOLS[i][0].equals(name)) {
                // The tool action decides its enabled state in its constructor, from the products
                // installed when the command is created.
                return new ExternalToolAction(name, TOOLS[i][1]);
            }
        }
        if (name.equals("New...")) {
            return new Command(name) {
                public void actionPerformed(ActionEvent e) {
                    new NewFileChooser(app).showDialog();
                }
            };
        } else if (name.equals("Open...")) {
            return new Command(name) {
                public void actionPerformed(ActionEvent e) {
                    app.openFile();
                }
            };
        } else if (name.equals("exit")) {
            return new Command(name) {
                public void actionPerformed(ActionEvent e) {
                    app.askExit();
                }
            };
        } else if (name.equals("exitAll")) {
            return new Command(name) {
                public void actionPerformed(ActionEvent e) {
                    // The kill flag is set before the exit request, so it is already in place when
                    // the exit runs.
                    app.setKillDevices();
                    app.requestExitApplication();
                }
            };
        } else if (name.equals("preferences")) {
            return new Command(name) {
                public void actionPerformed(ActionEvent e) {
                    showPreferences();
                }
            };
        } else if (name.equals("newMmsWizard")) {
            return new Command(name) {
                public void actionPerformed(ActionEvent e) {
                    new MMSWizard(app.getMainWindow().getFrame(), app).startWizard();
                }
            };
        } else if (name.equals("deployPanel")) {
            return new Command(name) {
                public void actionPerformed(ActionEvent e) {
                    // Both deployPanel and showWebEditors open the device tab.
                    app.showDeviceTab();
                }
            };
        } else if (name.equals("dtdManager") || name.equals("dtdList")) {
            // The two names behave the same, but each gets its own action instance.
            return new Command(name) {
                public void actionPerformed(ActionEvent e) {
                    DTDConfigDialog.getFrame().setVisible(true);
                }
            };
        } else if (name.equals("showDocument")) {
            // This is the static action, not tied to app, so it behaves the same in every set.
            return getShowDocumentAction();
        } else if (name.equals("showHelp")) {
            return new Command(name) {
                public void actionPerformed(ActionEvent e) {
                    AppEnvironment.getAppEnvironment().getHelpSystem().viewTOC();
                }
            };
        } else if (name.equals("searchHelp")) {
            return new Command(name) {
                public void actionPerformed(ActionEvent e) {
                    AppEnvironment.getAppEnvironment().getHelpSystem().viewSearch();
                }
            };
        } else if (name.equals("showAbout")) {
            return new Command(name) {
                public void actionPerformed(ActionEvent e) {
                    // The message body is the title and, on a second line, "Version " followed by
                    // the version string.
                    ApplicationDialogs.invokeInformationMessageDialog(AppEnvironment.getTitle(), null,
                        AppEnvironment.getTitle() + "\nVersion " + AppEnvironment.getVersion(), null);
                }
            };
        } else if (name.equals("showWebEditors")) {
            return new Command(name) {
                public void actionPerformed(ActionEvent e) {
                    app.showDeviceTab();
                }
            };
        }
        // Returning null makes getCommandsByName skip the name.
        return null;
    }

    private void showPreferences() {
        // The pages are rebuilt from the user properties every time preferences opens, and each
        // page becomes one tab in array order.
        PropertyPage[] pages = EditorSetPreferences.createPages(AppEnvironment.getUserProperties());
        JTabbedPane tabs = new JTabbedPane();
        for (int i = 0; i < pages.length; i++) {
            tabs.addTab(pages[i].getLabel(), pages[i].getIcon(), pages[i].getComponent());
        }
        // The close action only disposes the dialog. It is passed to layoutDialog both as the
        // single button and as the last argument.
        final JDialog dialog = ApplicationDialogs.createDialog(AppEnvironment.getString("preferences.title"), true);
        Action close = new AbstractAction(ApplicationDialogs.getCloseLabel()) {
            public void actionPerformed(ActionEvent e) {
                dialog.dispose();
            }
        };
        com.nokia.wtk.app.LookFactory.layoutDialog(dialog, tabs, new Action[] { close }, close);
        ApplicationDialogs.invokeModalDialog(dialog);
    }

    /** Adds a command that opens a new editor of the type with the template; returns its name. */
    public String addUserEditorAction(String label, String mimeType, File template) {
        // Post-increment, so the first call yields "userEditor.0" and leaves the counter at 1.
        String name = "userEditor." + (userActions++);
        // The label, not the map key, becomes the Command name. The menu text therefore comes from
        // the resource "command." + label, or the label itself, and the action command is the
        // label.
        add(name, new NewEditorAction(label, mimeType, template == null ? null : template.getPath()));
        return name;
    }

    /**
     * Adds saveFile, saveAsFile and saveAsTemplate for the document, or (when it is null) for
     * the editor of the windows manager's active tab.
     */
    public static void getSaveableCommands(final Saveable saveable, final ApplicationWindowsManager wm,
                                           final EditorsApp app, EditorCommands commands) {
        // A null saveable makes every save command look up the active tab's view each time it
        // fires, not once here.
        final Target target = new Target(saveable, wm);
        commands.add("saveFile", new Command("saveFile") {
            public void actionPerformed(ActionEvent e) {
                Saveable s = target.saveable();
                // The file is added to the recent list only when doSaveFile returns true. The
                // dialog is offered the content type's own filter plus its compatible filters.
                if (s != null && AppEnvironment.getAppEnvironment().getFilingManager().doSaveFile(s,
                        FileFilterMIMEUtils.getFileFilter(s.getContentType()),
                        FileFilterMIMEUtils.getCompatibleFileFilters(s.getContentType()))) {
                    app.addRecentFile(s.getSourceFile().getAbsolutePath());
                }
            }
        });
        commands.add("saveAsFile", new Command("saveAsFile") {
            public void actionPerformed(ActionEvent e) {
                Saveable s = target.saveable();
                // This works like saveFile but goes through doSaveAsFile, so the recent entry is
                // the path chosen in the dialog.
                if (s != null && AppEnvironment.getAppEnvironment().getFilingManager().doSaveAsFile(s,
                        FileFilterMIMEUtils.getFileFilter(s.getContentType()),
                        FileFilterMIMEUtils.getCompatibleFileFilters(s.getContentType()))) {
                    app.addRecentFile(s.getSourceFile().getAbsolutePath());
                }
            }
        });
        commands.add("saveAsTemplate", new Command("saveAsTemplate") {
            public void actionPerformed(ActionEvent e) {
                Saveable s = target.saveable();
                if (s == null) {
                    return;
                }
                // A null result ends the command without writing anything.
                File f = AppEnvironment.getAppEnvironment().getFilingManager().getSaveAsFile(null, null,
                    FileFilterMIMEUtils.getFileFilter(s.getContentType()), null);
                if (f == null) {
                    return;
                }
                try {
                    s.saveAsTemplate(f);
                    // The file is registered as the content type's template only after
                    // saveAsTemplate returns without an exception. A failed write shows its
                    // message and leaves the template setting unchanged.
                    app.setTemplate(s.getContentType(), f.getAbsolutePath());
                } catch (IOException ex) {
                    ApplicationDialogs.invokeErrorMessageDialog("Save as template", null, ex.getMessage());
                }
            }
        });
    }

    /** Adds print for the printable, or for the active tab's editor when it is one. */
    public static void getPrintableCommands(final AppPrintable printable, final ApplicationWindowsManager wm,
                                            EditorCommands commands) {
        // When printable is null, Target falls back to the active tab's view, which may be any
        // object; the instanceof check makes the command do nothing for views that cannot print.
        final Target target = new Target(printable, wm);
        commands.add("print", new Command("print") {
            public void actionPerformed(ActionEvent e) {
                Object o = target.view();
                if (!(o instanceof AppPrintable)) {
                    return;
                }
                PrinterJob job = PrinterJob.getPrinterJob();
                job.setPrintable((AppPrintable) o);
                // PrinterJob.printDialog returns false when the user cancels, and then nothing is
                // printed.
                if (job.printDialog()) {
                    try {
                        job.print();
                    } catch (PrinterException ex) {
                        ApplicationDialogs.invokeErrorMessageDialog("Print", null, ex.getMessage());
                    }
                }
            }
        });
    }

    /** Adds printToHtml (HTML export) for the pane, or for the active tab's editor pane. */
    public static void getHtmlableCommands(JEditorPane pane, ApplicationWindowsManager wm, EditorCommands commands) {
        // If HtmlImpl cannot wrap the pane, it throws InstantiationException; h then stays null,
        // which is passed on like a null pane.
        Htmlable h = null;
        if (pane != null) {
            try {
                h = new HtmlImpl(pane);
            } catch (InstantiationException e) {
                h = null;
            }
        }
        Htmlables.getHtmlables(wm, h, commands);
    }

    /** Adds the windows manager's Close and Tear Off. */
    public static void getWindowsManagerCommands(ApplicationWindowsManager wm, EditorCommands commands) {
        // The windows manager's own action objects are stored, so their enabled state is shared
        // with the manager.
        commands.add("Close", wm.getCloseAction());
        commands.add("Tear Off", wm.getTearOffAction());
    }

    /** Adds Close and Put Back for the window. */
    public static void getWindowCommands(EditorsPanel window, EditorCommands commands) {
        WindowCommands.getWindowCommands(window, commands);
    }

    /**
     * The action that shows a document (the file or URL in the event's command) with the
     * desktop's viewer.
     */
    public static Action getShowDocumentAction() {
        return new Command("showDocument") {
            public void actionPerformed(ActionEvent e) {
                // A null event or an action command equal to "showDocument" asks the user for a
                // file. Command sets ACTION_COMMAND_KEY to its name, so an invocation from the
                // menu carries "showDocument". Any other command text is taken as the document to
                // show.
                String what = (e != null) ? e.getActionCommand() : null;
                if (what == null || what.equals("showDocument")) {
                    File f = AppEnvironment.getAppEnvironment().getFilingManager().doOpenFile(null, null,
                        AppEnvironment.getString("showDocument.title"));
                    if (f == null) {
                        return;
                    }
                    what = f.getPath();
                }
                try {
                    URI uri = (what.indexOf("://") > 0) ? new URI(what) : new File(what).toURI();
                    Desktop.getDesktop().browse(uri);
                } catch (Exception ex) {
                    Log.status("Cannot show " + what + ": " + ex.getMessage());
                }
            }
        };
    }

    /** Opens the file in an editor. */
    public class OpenFileDirectAction extends AbstractAction {
        /**
         * The label is the last path element of this string, so "/tmp/a.wml" shows as "a.wml".
         */
        private final String file;

        public OpenFileDirectAction(String file) {
            super(new File(file).getName());
            this.file = file;
        }

        public void actionPerformed(ActionEvent e) {
            app.openFileDirectly(file);
        }
    }

    /** Starts the WAP gateway simulator, when it is installed. */
    public static class WapGatewayToolAction extends ExternalToolAction {
        public WapGatewayToolAction() {
            // This takes the product from the first TOOLS row, so reordering that table changes
            // what this action starts.
            super("wapGateway", TOOLS[0][1]);
        }
    }

    /**
     * Runs the executable of the installed product whose name contains the given name; it is
     * disabled when no such product is installed.
     */
    static class ExternalToolAction extends Command {
        private final String product;

        ExternalToolAction(String command, String product) {
            super(command);
            this.product = product;
            // The enabled state is set once here. actionPerformed searches again, so a product
            // removed later makes the command return silently.
            setEnabled(find() != null);
        }

        private I_DeviceDeployment.InstalledProduct find() {
            I_DeviceDeployment.InstalledProduct[] p = DeploymentManager.getDeploymentManager().getInstalledProducts();
            for (int i = 0; p != null && i < p.length; i++) {
                // This is a substring match on the product name, and the first product in array
                // order wins. Entries with a null name are skipped, and a null array ends the loop
                // at once.
                if (p[i].getName() != null && p[i].getName().indexOf(product) >= 0) {
                    return p[i];
                }
            }
            return null;
        }

        public void actionPerformed(ActionEvent e) {
            I_DeviceDeployment.InstalledProduct p = find();
            if (p == null) {
                return;
            }
            try {
                // The executable starts with the product's location as its working directory. The
                // command does not wait for the process, and a failure to start it is only logged.
                new ProcessBuilder(p.getExecutable()).directory(p.getLocation()).start();
            } catch (IOException ex) {
                Log.error("Cannot start " + p.getName() + ": " + ex.getMessage());
            }
        }
    }

    /** Opens a new editor of a MIME type, with a template file or the type's own. */
    private class NewEditorAction extends Command {
        private final String mimeType;
        private final String template;

        NewEditorAction(String name, String mimeType, String template) {
            super(name);
            this.mimeType = mimeType;
            this.template = template;
        }

        public void actionPerformed(ActionEvent e) {
            app.createEditorWithTemplate(mimeType, template);
        }
    }

    /** A command action, named by its command; the label is the resource "command.&lt;name&gt;". */
    abstract static class Command extends CommandAction {
        Command(String name) {
            // The action command is set to the bare name so that handlers such as showDocument can
            // tell a menu invocation from one that carries other text.
            super(label(name));
            putValue(Action.ACTION_COMMAND_KEY, name);
        }

        private static String label(String name) {
            String s = AppEnvironment.getString("command." + name);
            // If the resource is missing, the raw command name becomes the label.
            return (s != null) ? s : name;
        }
    }

    /** The object a command acts on: the one given, or the active tab's view. */
    private static class Target {
        private final Object fixed;
        private final ApplicationWindowsManager wm;

        Target(Object fixed, ApplicationWindowsManager wm) {
            this.fixed = fixed;
            this.wm = wm;
        }

        Object view() {
            // A fixed object always takes precedence. Without one, a null windows manager or no
            // active tab gives null.
            if (fixed != null) {
                return fixed;
            }
            EditorsPanel p = (wm != null) ? wm.getActiveComponent() : null;
            return (p != null) ? p.getViewComponent() : null;
        }

        Saveable saveable() {
            Object o = view();
            // A view that is not Saveable gives null, so the save commands do nothing for it.
            return (o instanceof Saveable) ? (Saveable) o : null;
        }
    }
}
