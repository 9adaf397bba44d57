/*
 * Manages one shared JavaHelp instance: createHelp builds it once from a list of help URLs, and
 * display then opens a topic in a HelpWindow parented to a Frame or Dialog. Entry wraps one help
 * set together with its content viewer and table-of-contents navigator. createEntries walks the
 * tool manager's menu structure and builds an Entry for each tool definition that declares help.
 * Call order is checked only by assertions: createHelp must run once, before display. Non-help
 * exceptions are wrapped in HelpException at both static entry points.
 */
package com.nokia.phone.tools.midp.ui;

import com.nokia.phone.tools.midp.mm.ToolDefinition.ToolHelp;
import com.nokia.phone.tools.midp.mm.ToolManager;
import com.nokia.phone.tools.midp.mm.ToolProxy;
import com.nokia.phone.tools.midp.util.NDSIconFrame;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Window;
import java.net.URL;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.help.HelpSet;
import javax.help.HelpSetException;
import javax.help.JHelpContentViewer;
import javax.help.JHelpNavigator;
import javax.help.NavigatorView;
import javax.help.TOCView;
import javax.swing.JOptionPane;

public class Help {
    /**
     * Singleton set by createHelp and read by display.
     */
    private static Help instance = null;

    public static class Entry {
        private String section;
        private HelpSet helpSet;
        private JHelpNavigator navigator;
        private JHelpContentViewer contentViewer;

        /**
         * Loads the help set at url with a null class loader and builds a content viewer over it;
         * load failures surface as HelpSetException.
         */
        public Entry(String section, URL url) throws HelpSetException {
            this.section = section;
            this.helpSet = new HelpSet(null, url);
            this.contentViewer = new JHelpContentViewer(helpSet);

            // For a TOCView, the navigator shares the content viewer's model, and that model is
            // moved to the help set's home id; a missing home id is ignored.
            NavigatorView[] nvs = helpSet.getNavigatorViews();
            for (int i = 0; i < nvs.length; i++) {
                if (nvs[i] instanceof TOCView) {
                    this.navigator = (JHelpNavigator)nvs[i].createNavigator(this.contentViewer.getModel());
                    try {
                        this.contentViewer.getModel().setCurrentID(helpSet.getHomeID());
                    } catch (Exception e) {
                        // No home id entry, or no url for the home id
                    }
                }
                // With stopAfterFirst set, only the first navigator view is examined.
                if (ToolDialog.stopAfterFirst)
                    break;
            }            
        }

        String   getSection()       { return this.section;        }
        HelpSet  getHelpSet()       { return this.helpSet;        }
        JHelpNavigator  getNavigator()    { return this.navigator;      }
        JHelpContentViewer getContentViewer() { return this.contentViewer; }
    }

    private HelpTopicList topics;
    private Point      windowLocation = null;
    private Dimension  windowSize = null;
    private HelpWindow helpWindow;

    HelpTopicList getTopics() {
        return this.topics;
    }

    private Help(List helpURLs) throws Exception {
        // load topics, references for all help subpackages
        try {
            // Any failure is printed and replaced by an exception carrying the localized
            // noHelpAvailable text in the JVM default locale.
            this.topics = new HelpTopicList(this, helpURLs);
        } catch (Exception e) {
            e.printStackTrace();
            ResourceBundle bundle = 
                ResourceBundle.getBundle("com.nokia.phone.tools.midp.res.NDSToolsRes", Locale.getDefault());
            throw new Exception(bundle.getString("noHelpAvailable"));
        }
    }

    private void showTopic(Window parentWindow, String section, String id) throws Exception {
        // Close old helpWindow if such exists
        if (this.helpWindow != null) {
        	this.helpWindow.setVisible(false);
        	this.helpWindow.dispose();
        }

        // A new window is built only for a Frame or Dialog parent.
        if (parentWindow instanceof Frame) {
            this.helpWindow = new HelpWindow(this, (Frame)parentWindow);
        }
        if (parentWindow instanceof Dialog) {
            this.helpWindow = new HelpWindow(this, (Dialog)parentWindow);
        }

        // Fallback order: the requested id first, then the section with a null id, then an error
        // message box.
        try {
            this.helpWindow.showTopic(section, id);
        } catch (Exception e) {
            try {
                this.helpWindow.showTopic(section, null);
            } catch (Exception ee) {
                ResourceBundle bundle = 
                    ResourceBundle.getBundle("com.nokia.phone.tools.midp.res.NDSToolsRes", Locale.getDefault());
                // Critical error. Show error message instead of helpWindow
                NDSIconFrame errorOwner = new NDSIconFrame();
                try {
                    JOptionPane.showMessageDialog(errorOwner, 
                                                  bundle.getString("noHelpAvailable"), 
                                                  bundle.getString("help"), 
                                                  JOptionPane.ERROR_MESSAGE);
                } finally {
                    errorOwner.dispose();
                }
            }
        }
    }

    /**
     * Requires createHelp first, which is checked only when assertions are enabled; a
     * HelpException passes through unchanged and any other exception is wrapped.
     */
    public static void display(Window parentWindow, String section, String id) throws HelpException {
        assert instance != null : "No help created!";
        try {
            instance.showTopic(parentWindow, section, id);
        } catch (HelpException e) {
            throw e;
        } catch (Exception e) {
            throw new HelpException(e);
        }
    }

    /**
     * Must be called only once; a second call trips the assertion when assertions are enabled.
     */
    public static void createHelp(List helpURLs) throws HelpException {
        assert instance == null : "Help already created!";
        try {
            instance = new Help(helpURLs);
        } catch (HelpException e) {
            throw e;
        } catch (Exception e) {
            throw new HelpException(e);
        }
    }

    /**
     * Walks the menu structure as a list of lists of lists whose leaves are ToolProxy objects.
     * Tools without help are skipped. A help set that fails to load is reported and skipped, and
     * with stopAfterFirst set the entries gathered so far are returned at that point.
     */
    public static List createEntries(ToolManager toolManager) {
        List helpEntries = new LinkedList();
        for (Iterator toolSets = toolManager.getMenuStructure().iterator(); 
             toolSets.hasNext(); ) {
            for (Iterator toolSet = ((List)toolSets.next()).iterator(); 
                 toolSet.hasNext(); ) {
                for (Iterator tools = ((List)toolSet.next()).iterator(); 
                     tools.hasNext(); ) {
                    ToolProxy tool = (ToolProxy)tools.next();
                    ToolHelp help = tool.getToolDefinition().getHelp();
                    if (help != null) {
                        try {
                            helpEntries.add(new Entry(help.getSection(), help.getUrl()));
                        } catch (Exception e) {
                            ToolManager.errorMessage("Online help section '" + help.getSection() + "' not found in " + help.getUrl());
                            if (ToolDialog.stopAfterFirst)
                                return helpEntries;
                        }
                    }
                }
            }
        }
        return helpEntries;
    }
}
