/*
 * Builds a Swing manager window for the shared DTDList of DTD entries, plus a modal picker that
 * opens an editor seeded with a chosen DTD's template. A DTDTable, backed by a DTDTableModel over
 * the DTDList singleton, shows the entries in sorted order. Selecting a row calls switchToEntry,
 * which fills text fields kept in m_textfields by resource key and calls enableFields to lock or
 * unlock them. The Add button runs checkEntryForAdding, which reads the DTD file, reads or
 * generates a template, validates both, adds the entry and can register a New-file icon through
 * the static NewFileChooser. A static table of supported types maps each type label to an XML root
 * element and a file suffix.
 */
package com.nokia.wtk.gui;

import com.nokia.wtk.app.ActionsUtilities;
import com.nokia.wtk.app.AppEnvironment;
import com.nokia.wtk.app.ApplicationDialogs;
import com.nokia.wtk.app.ApplicationWindow;
import com.nokia.wtk.app.LookFactory;
import com.nokia.wtk.app.StubEnv;
import com.nokia.wtk.dtd.DTDEntry;
import com.nokia.wtk.dtd.DTDList;
import com.nokia.wtk.editor.EditorTemplate;
import com.nokia.wtk.editor.Log;
import com.nokia.wtk.editor.NewFileChooser;
import com.nokia.wtk.http.UrlLibrary;
import com.nokia.wtk.util.IOUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Hashtable;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * Panel holding the manager's table, entry form and buttons. The constructor wraps it in its own
 * ApplicationWindow, and getFrame keeps one shared instance of it for the whole program.
 */
public class DTDConfigDialog extends JPanel {


    /**
     * The RK_ constants are resource keys resolved through getString, not display text; the
     * resources they refer to are registered in the static block below.
     */
    public final static String RK_DTD_DIALOG_TITLE  = "top.label";

    // DTD entry panel.
    public final static String RK_DTD_BORDER_TITLE  = "dtd.entry-border.label";
    public final static String RK_DTD_NAME_LABEL    = "dtd.name.label";
    /**
     * Unlike the RK_ keys around it, each _DEFAULT constant holds a literal value rather than a
     * key to look up.
     */
    public final static String RK_DTD_NAME_DEFAULT  = "";
    public final static String RK_DTD_NAME_TOOLTIP  = "dtd.name.tooltip";

    public final static String RK_DTD_PUBLIC_ID_LABEL   = "dtd.public-id.label";
    public final static String RK_DTD_SYSTEM_ID_LABEL   = "dtd.system-id.label";

    public final static String RK_DTD_PUB_SYS_ID_HDR    = "dtd.pub-sys-id.header";

    public final static String RK_DTD_PUBLIC_ID_DEFAULT = "-//WAPFORUM//WML 2.0//EN";
    public final static String RK_DTD_PUBLIC_ID_TOOLTIP = "dtd.public-id.tooltip";

    public final static String RK_DTD_FILENAME_LABEL    = "dtd.filename.label";
    public final static String RK_DTD_FILENAME_DEFAULT  = "wml2.0.dtd";
    public final static String RK_DTD_FILENAME_TOOLTIP  = "dtd.filename.tooltip";

    public final static String RK_DTD_URL_LABEL         = "dtd.url.label";
    public final static String RK_DTD_URL_DEFAULT       = "http://www.w3c.org/DTD/xhtml.0.dtd";
    public final static String RK_DTD_URL_TOOLTIP       = "dtd.url.tooltip";

    /**
     * The top-element label key also supplies the header of the table's root element column in
     * DTDTableModel.getColumnName.
     */
    public final static String RK_DTD_TOP_ELEMENT_LABEL     = "dtd.top-element.label";
    public final static String RK_DTD_TOP_ELEMENT_DEFAULT   = "HTML";
    public final static String RK_DTD_TOP_ELEMENT_TOOLTIP   = "dtd.top-element.tooltip";

    public final static String RK_DTD_ISPUBLIC_TOOLTIP      = "dtd.isPublic.tooltip";


    // Table.
    public final static String RK_DTD_LIST_TOOLTIP          = "dtd.list.tooltip";

    public final static String RK_DTD_LIST_ADD_TOOLTIP      = "dtd.list.add.tooltip";
    public final static String RK_DTD_LIST_DEL_TOOLTIP      = "dtd.list.del.tooltip";
    public final static String RK_DTD_LIST_ADD_MOD_TOOLTIP  = "dtd.list.add.module.tooltip";

    // Template filename.
    public final static String RK_DTD_TEMPLATE_FILENAME_LABEL       = "dtd.template.label";
    public final static String RK_DTD_TEMPLATE_FILENAME_TOOLTIP     = "dtd.template.tooltip";

    // Buttons and menu entries.
    public final static String RK_DTD_ADD_LABEL             = "dtd.add.label";
    public final static String RK_DTD_ADD_MOD_LABEL         = "dtd.add.module.label";
    public final static String RK_DTD_OPEN_MODULE           = "dtd.open.module.label";
    public final static String RK_DTD_DELETE_LABEL          = "dtd.delete.label";

    public final static String RK_DTD_LOCKED_TEXT           = "dtd.messages.locked.text";
    public final static String RK_DTD_CAN_DELETE_TEXT       = "dtd.messages.can-delete.text";
    public final static String RK_DTD_EDITADD_TEXT          = "dtd.messages.editadd.text";

    public final static String RK_DTD_PUBLIC_ID_TEXT        = "dtd.public-id.text";
    public final static String RK_DTD_EDIT_WITH_RK_DTD_TEXT     = "dtd.editWithDTD.label";
    public final static String RK_DTD_EDIT_WITH_RK_DTD_TOOLTIP  = "dtd.editWithDTD.tooltip";

    /**
     * Placeholder shown in the filename and template fields for permanent entries; enableFields
     * blanks the filename field when it still holds this text and a new name is being typed.
     */
    public final static String RK_DTD_BUILT_IN_TEXT         = "dtd.textField.builtIn.value";
    public final static String RK_DTD_SYSTEM_LABEL          = "dtd.systemPublic.system.label";
    public final static String RK_DTD_PUBLIC_LABEL          = "dtd.systemPublic.public.label";
    /**
     * The system and public text keys supply the words shown in the table's Scope column.
     */
    public final static String RK_DTD_SYSTEM_TEXT           = "dtd.systemPublic.system.text";
    public final static String RK_DTD_PUBLIC_TEXT           = "dtd.systemPublic.public.text";

    // New file dialog.
    public final static String RK_DTD_LIST_NAME                 = "dtd.list.label";
    public final static String RK_DTD_NEWFILE_DIALOG_TITLE      = "dtd.newFile.dialog.title";
    public final static String RK_DTD_OPEN_MANAGER              = "dtd.newFile.dialog.openManager.label";

    public final static String RK_DTD_FILENAME_BROWSE_TITLE     = "dtd.filename.browse.title";
    public final static String RK_DTD_TEMPLATE_BROWSE_TITLE     = "dtd.template.browse.title";

    /**
     * The auto entry text is what the template field shows while the auto-generate radio button is
     * chosen.
     */
    public final static String RK_DTD_TEMPLATE_AUTO             = "dtd.template.auto.label";
    public final static String RK_DTD_TEMPLATE_BROWSE           = "dtd.template.browse.label";
    public final static String RK_DTD_TEMPLATE_AUTO_ENTRY       = "dtd.template.auto.entry";

    public final static String RK_DTD_NO_FILE_TITLE             = "dtd.noFile.dialog.title";
    public final static String RK_DTD_NO_FILE_TEXT              = "dtd.noFile.dialog.text";

    public final static String RK_DTD_NO_ROOT_TITLE             = "dtd.noRoot.dialog.title";
    public final static String RK_DTD_NO_ROOT_TEXT              = "dtd.noRoot.dialog.text";
    /**
     * Initial filename of every BrowseButton, returned by getFilename until a file is picked.
     */
    public final static String RK_DTD_DEF_FILE_TEXT             = "dtd.file.defaultText";
    public final static String RK_DTD_ERRORS_ADDANYWAY          = "dtd.validateErrors.addAnyway.label";
    public final static String RK_DTD_ERRORS_SHOW               = "dtd.validateErrors.showAnyway.label";
    public final static String RK_DTD_ERRORS_TITLE              = "dtd.validateErrors.dialog.title";
    public final static String RK_DTD_ERRORS_TEXT               = "dtd.validateErrors.dialog.text";

    public final static String RK_DTD_NEW_ENTRY_LABEL           = "dtd.newEntry.label";
    public final static String RK_DTD_NEW_ENTRY_TOOLTIP         = "dtd.newEntry.tooltip";
    public final static String RK_DTD_NO_TEMPLATE_TITLE         = "dtd.noTemplate.title";
    public final static String RK_DTD_NO_TEMPLATE_TEXT          = "dtd.noTemplate.text";
    public final static String RK_DTD_TEMPLATE_ERROR_TITLE      = "dtd.template-error.title";
    public final static String RK_DTD_TEMPLATE_ERROR_TEXT       = "dtd.template-error.text";

    public final static String RK_DTD_ADD_MODULE_TITLE          = "dtd.add-module.title";
    public final static String RK_DTD_ADDED_MODULE              = "dtd.added-module.label";
    public final static String RK_DTD_CANT_ADD_MODULE           = "dtd.cant-add-module.label";

    public final static String RK_DTD_ADDED_OK_TITLE            = "dtd.added-ok.title";
    public final static String RK_DTD_ADDED_OK_TEXT             = "dtd.added-ok.text";
    public final static String RK_DTD_NOT_ADDED_OK_TITLE        = "dtd.not-added-ok.title";
    public final static String RK_DTD_NOT_ADDED_OK_TEXT         = "dtd.not-added-ok.text";

    /**
     * Besides labelling the icon name field, this key is the one m_iconName is stored under in
     * m_textfields.
     */
    public final static String RK_DTD_NEW_ICON_LABEL            = "dtd.new-icon.label";
    public final static String RK_DTD_BAD_ICON_NAME_TITLE       = "dtd.bad-icon-name.title";
    public final static String RK_DTD_BAD_ICON_NAME_TEXT        = "dtd.bad-icon-name.text";


    // Column format
    private static final int NAME_COLUMN = 0;
    private static final int ROOT_ELEMENT_COLUMN = 1;
    private static final int SCOPE_COLUMN = 2;

    // Local data
    private static Hashtable gAutoTemplateTable = new Hashtable();
    private static int  gDtdCount = 1;

    /**
     * Maps a label resource key to its text field. getLabelRow and createEntryPanel fill it, and
     * the get/set helpers look fields up by the same key and do nothing when a key has no field.
     */
    private Hashtable m_textfields = null;
    /**
     * Table of DTD names for this manager window; its selection drives switchToEntry.
     */
    private DTDTable m_table;
    private JButton m_deleteButton;
    private JButton m_addButton;
    private JButton m_newFile;
    private JButton m_addModule;

    /**
     * m_public and m_system share one ButtonGroup; public selection makes the URL field editable
     * and stores the new entry as public.
     */
    private JRadioButton m_public;
    private JRadioButton m_system;
    /**
     * The template field's auto-generate radio button, taken from SpecialTemplateEntryField;
     * checkEntryForAdding reads it to decide whether to generate a template.
     */
    private JRadioButton m_autoGen;

    /**
     * When ticked, the icon name field becomes editable and a successful add also registers a
     * File->New button under that name.
     */
    private JCheckBox m_doIconButton;
    /**
     * Read-only status text describing whether the selected entry is locked, deletable or about to
     * be added.
     */
    private JTextPane m_message;
    private JTextField m_iconName;

    /**
     * Lists the type labels of sSupportedXmlTypes; checkEntryForAdding converts the chosen label
     * into a root element and a template suffix.
     */
    private JComboBox mRootSelector;
    /**
     * Label of the name row, retitled between public ID and system ID when the scope radio buttons
     * are clicked.
     */
    private JLabel m_nameIDLabel;

    /**
     * Resolved per instance when the panel is built; the static block has registered the resources
     * by then, because it runs when the class initializes.
     */
    private String      BUILT_IN = getString(RK_DTD_BUILT_IN_TEXT);

    ApplicationWindow   m_appWin = null;

    /**
     * Callback that registers File->New buttons, set through setNewFileChooser; while it is null,
     * addNewFileButton only logs and returns.
     */
    private static NewFileChooser gNewFileChooser = null;

    /**
     * Type labels for the root selector. Only WML, XHTML, HTML, SMIL and DRM Rights appear in
     * sSupportedXmlTypes, so only those can be chosen there.
     */
    public static final String WML_TYPE     = "WML";
    public static final String XHTML_TYPE   = "XHTML";
    public static final String HTML_TYPE    = "HTML";
    public static final String SI_TYPE      = "SI";
    public static final String SL_TYPE      = "SL";
    public static final String CO_TYPE      = "CO";
    public static final String SMIL_TYPE    = "SMIL";
    public static final String DRMR_TYPE    = "DRM Rights";

    /**
     * Each entry pairs a type label with a root element and a suffix. The lookups below scan in
     * array order and return the first match, and the combo box lists labels in this order, so WML
     * is the default. XHTML and HTML share the root "html" but differ in suffix.
     */
    private static ContentTypeEntry sSupportedXmlTypes[] =
    {
        new ContentTypeEntry(WML_TYPE,          "wml",      ".wml"),
        new ContentTypeEntry(XHTML_TYPE,        "html",     ".xhtml"),
        new ContentTypeEntry(HTML_TYPE,         "html",     ".html"),
        new ContentTypeEntry(SMIL_TYPE,         "smil",     ".smil"),
        new ContentTypeEntry(DRMR_TYPE,         "o-ex:rights", ".dr")
    };

    /**
     * Registers this class's resource bundle so getString can resolve the RK_ keys, then fills the
     * template bodies. The keys are root element names, including the DRM root, so they match the
     * roots in sSupportedXmlTypes.
     */
    static
    {
        AppEnvironment.addResources("resources/DTDConfigDialog.properties", DTDConfigDialog.class);

        gAutoTemplateTable.put("wml",       "<wml><card></card>\n</wml>");
        gAutoTemplateTable.put("html",      "<html>\n<head><title/></head>\n<body><p/></body>\n</html>");
        gAutoTemplateTable.put("smil",      "<smil xmlns=\"http://www.w3.org/2001/SMIL20/Language\">\n</smil>");
        gAutoTemplateTable.put("si",        "<si><indication />\n</si>");
        gAutoTemplateTable.put("sl",        "<sl href=\"x\"/>");
        gAutoTemplateTable.put("co",        "<co><invalidate-object uri=\"x\"/>\n</co>");
        gAutoTemplateTable.put("o-ex:rights",  "<o-ex:rights\n"
                                                + "    xmlns:o-ex=\"http://odrl.net/1.1/ODRL-EX\"\n"
                                                + "    xmlns:o-dd=\"http://odrl.net/1.1/ODRL-DD\"\n"
                                                + "    xmlns:ds=\"http://www.w3.org/2000/09/xmldsig#/\"\n"
                                                + ">\n"
                                                + "   <o-ex:context/>\n"
                                                + "   <o-ex:agreement>\n"
                                                + "     <o-ex:asset><o-ex:context/></o-ex:asset>\n"
                                                + "     <o-ex:permission/>\n"
                                                + "   </o-ex:agreement>\n"
                                                + "</o-ex:rights>");
    }

    static String getString(String resourceKey)
    {
        // Thin wrapper so the nested static classes can resolve keys without naming
        // AppEnvironment.
        return AppEnvironment.getString(resourceKey);
    }



    static ContentTypeEntry suffixToContentType(String filenameStr)
    {
        // A null or empty name has no suffix to match, so it yields null, as does a name whose
        // ending matches no entry. For example "a.template.wml" returns the WML entry, and "a.txt"
        // returns null.
        if (filenameStr == null || filenameStr.length() == 0)
        {
            return null;
        }

        for (int cx=0; cx < sSupportedXmlTypes.length; cx++)
        {
            ContentTypeEntry ent = sSupportedXmlTypes[cx];
            if (filenameStr.endsWith(ent.getSuffix()))
            {
                return ent;
            }
        }

        return null;
    }

    /***
     * Get the suffix for the given content type label.
     */
    static String labelToSuffix(String labelStr)
    {
        // A null or empty label returns null; checkEntryForAdding then uses an empty suffix. For
        // example "XHTML" returns ".xhtml".
        if (labelStr == null || labelStr.length() == 0)
        {
            return null;
        }

        for (int cx=0; cx < sSupportedXmlTypes.length; cx++)
        {
            ContentTypeEntry ent = sSupportedXmlTypes[cx];
            if (ent.getName().equals(labelStr))
            {
                return ent.getSuffix();
            }
        }

        return null;
    }

    /***
     * Get the XML root element for the given content type label.
     */
    static String labelToXmlRoot(String labelStr)
    {
        // No empty-label check is needed here: a null label never equals a type name, so the loop
        // falls through and returns null, which checkEntryForAdding reports as a missing root. For
        // example "XHTML" returns "html".
        for (int cx=0; cx < sSupportedXmlTypes.length; cx++)
        {
            ContentTypeEntry ent = sSupportedXmlTypes[cx];
            if (ent.getName().equals(labelStr))
            {
                return ent.getRoot();
            }
        }

        return null;
    }

    /*
     **************************************************************************
     ** Static methods and classes.
     **************************************************************************
     */

    /***
     * Generate a template for the given DTD.
     */
    private static String createDtdTemplate(DTDEntry entry)
    {
        // Builds the XML declaration line, the entry's prologue line, then either the stored body
        // for the root or an empty root element. For root "wml" the body is the card skeleton from
        // gAutoTemplateTable; for an unlisted root "foo" it is "<foo></foo>".
        StringBuffer buffer = new StringBuffer();

        buffer.append("<?xml version=\"1.0\"?>\n");
        buffer.append(entry.getPrologue()).append("\n");

        String rootElement = entry.getRootElement();
        String rootContents = (String)gAutoTemplateTable.get(rootElement);
        if (rootContents != null)
        {
            buffer.append(rootContents);
        }
        else
        {
            buffer.append("<").append(rootElement).append("></").append(rootElement).append(">");
        }

        return buffer.toString();
    }

    /**
     * Opens a modal list of DTDs whose actions open an editor on the selected entry's template,
     * switch to the manager window, or cancel; it returns nothing.
     */
    public static void getDTDListSelector()
    {
        final JDialog dialog = ApplicationDialogs.createDialog(getString(RK_DTD_NEWFILE_DIALOG_TITLE), true);

        // This table registers its own listener on the DTDList singleton; the listener is removed
        // after the dialog closes so the discarded table stops being notified.
        final DTDTable table = new DTDTable();
        // Runs the normal open-editor action, then closes the picker.
        Action act = new NewDTDFileAction(table)
        {
            public void actionPerformed(ActionEvent e)
            {
                super.actionPerformed(e);
                dialog.dispose();
            }
        };
        final Action NEW_FILE_ACT = act;

        final Action OPEN_MANAGER_ACT   = new AbstractAction(getString(RK_DTD_OPEN_MANAGER))
        {
            public void actionPerformed(ActionEvent e)
            {
                dialog.dispose();
                DTDConfigDialog.getFrame();
            }
        };

        Action act2 = new AbstractAction(ApplicationDialogs.getCancelLabel())
        {
            public void actionPerformed(ActionEvent e)
            {
                dialog.dispose();
            }
        };
        final Action CANCEL_ACTION = act2;

        // DTDTable's own double-click handler already opens the editor for the clicked row; this
        // listener only closes the picker.
        table.addMouseListener(new MouseAdapter()
        {
            public void mouseClicked(MouseEvent e)
            {
                if (e.getClickCount() > 1)
                {
                    // Simulate 'ok' click.
                    dialog.dispose();
                }
            }
        });
        JScrollPane sPane = new JScrollPane(table);
        sPane.setBorder(BorderFactory.createTitledBorder(getString(RK_DTD_LIST_NAME)));

        // Preselects the first row so the New file action has an entry to act on straight away.
        table.changeSelection(0, 0, false, false);

        LookFactory.layoutDialog(dialog,
                                 sPane,
                                 new Action[] {NEW_FILE_ACT, OPEN_MANAGER_ACT, CANCEL_ACTION},
                                 CANCEL_ACTION);

        AppEnvironment.getAppEnvironment().getHelpSystem().startModalHelpResource(
                dialog, "dtdDialog.helpid");

        // Runs the modal dialog; the cleanup below follows once the dialog has been closed.
        ApplicationDialogs.invokeModalDialog(dialog);

        // Detaches the table from the shared DTDList, since the table is thrown away with the
        // dialog.
        DTDList.getInstance().removePropertyChangeListener(table._listener);

        AppEnvironment.getAppEnvironment().getHelpSystem().endModalHelp();
    }

    /**
     * Single shared manager, created on first use by getFrame.
     */
    private static DTDConfigDialog gDtdManager = null;

    /**
     * Creates the manager on the first call, then shows and returns the same frame on every call.
     * Closing the window only hides it, so later calls bring back the same state.
     */
    public static JFrame getFrame()
    {
        if (gDtdManager == null)
        {
            gDtdManager = new DTDConfigDialog();
        }

        gDtdManager.getJFrame().show();

        return gDtdManager.getJFrame();
    }

    /**
     * Creates the DTD manager panel and its window.
     */
    public DTDConfigDialog()
    {
        // Initialize various dialog data elements
        m_textfields = new Hashtable();
        // The text field map and the table must exist before the panels are built, because
        // createEntryPanel registers fields in the map and the selection listener below refers to
        // the table.
        m_table = new DTDTable();

        // Initialize the frame
        m_appWin    = new ApplicationWindow();
        // Closing hides the frame instead of disposing it, so getFrame can show the shared
        // instance again.
        m_appWin.getFrame().addWindowListener(new WindowAdapter(){
            public void windowClosing(WindowEvent e)
            {
                m_appWin.getFrame().setVisible(false);
            }
        });

        m_appWin.setWindowTitle(getString(RK_DTD_DIALOG_TITLE));
        m_appWin.setApplicationComponent(this);

        AppEnvironment.getAppEnvironment().getHelpSystem().addFrameResource(
                       m_appWin.getFrame(),
                       "dtdEditor.helpid");

        // On each selection change the status text is cleared. An empty selection disables New
        // file and Delete; otherwise the name in column 0 is loaded through switchToEntry. The
        // listener uses m_message and the buttons, which are created further down, so selection
        // must not change until the layout code has run; row 0 is selected only at the end of the
        // constructor.
        m_table.getSelectionModel().addListSelectionListener(
            new ListSelectionListener()
            {
                private JTable theTable = m_table;

                public void valueChanged(ListSelectionEvent e)
                {
                    m_message.setText("");
                    if (theTable.getSelectedRow() == -1)
                    {
                        m_newFile.setEnabled(false);
                        m_deleteButton.setEnabled(false);
                    }
                    else
                    {
                        String name = (String) theTable.getModel().getValueAt(theTable.getSelectedRow(), 0);
                        switchToEntry(name);
                    }
                }
            });
        AppEnvironment.getAppEnvironment().getHelpSystem().setHelpIDResource(
                       m_table,
                       "dtdEditor.list.helpid");
        JScrollPane sPane = new JScrollPane(m_table);
        sPane.setBorder(BorderFactory.createTitledBorder(getString(RK_DTD_LIST_NAME)));

        // Delete Button.
        // ==============
        m_deleteButton = new JButton(getString(RK_DTD_DELETE_LABEL));
        // Deletes the selected entry only if it is not permanent, and also removes that entry's
        // template. The button is enabled only while a non-permanent row is selected, as set by
        // enableFields.
        m_deleteButton.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent e)
            {
                int selRow = m_table.getSelectedRow();
                String name = (String)m_table.getValueAt(selRow, 0);
                DTDEntry entry = DTDList.getInstance().getDTDEntry(name);
                if (entry.isPermanent() == false)
                {
                    DTDList.getInstance().removeEntry(name);
                    // Remove the entry's template as well.
                    EditorTemplate.removeTemplate(entry.getTemplate());
                }

                // Re-reads the selection after the removal and enables Delete only if the row now
                // selected holds a non-permanent entry; with no selection Delete stays off.
                selRow = m_table.getSelectedRow();
                boolean enabled = false;
                if (selRow >= 0)
                {
                    name = (String)m_table.getValueAt(selRow, 0);
                    enabled = !DTDList.getInstance().getDTDEntry(name).isPermanent();
                }
                m_deleteButton.setEnabled(enabled);
            }
        });
        m_deleteButton.setEnabled(false);
        m_deleteButton.setToolTipText(getString(RK_DTD_LIST_DEL_TOOLTIP));

        // Add Button.
        // ===========
        m_addButton = new JButton(getString(RK_DTD_ADD_LABEL));
        m_addButton.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent e)
            {
                checkEntryForAdding();
            }
        });
        // Add starts disabled; enableFields turns it on once an unknown non-empty name is typed or
        // the New entry button is used.
        m_addButton.setEnabled(false);
        m_addButton.setToolTipText(getString(RK_DTD_LIST_ADD_TOOLTIP));

        // Add Module Button.
        // ==================
        m_addModule = new JButton(getString(RK_DTD_ADD_MOD_LABEL));
        m_addModule.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent e)
            {
                addDtdModule();
            }
        });
        m_addModule.setEnabled(true);
        m_addModule.setToolTipText(getString(RK_DTD_LIST_ADD_MOD_TOOLTIP));

        // Edit file button.
        // =================
        m_newFile = new JButton(new NewDTDFileAction(m_table));
        m_newFile.setToolTipText(getString(RK_DTD_EDIT_WITH_RK_DTD_TOOLTIP));

        // Lay out the frame
        final GridBagConstraints c = new GridBagConstraints();
        GridBagLayout g = new GridBagLayout();
        this.setLayout(g);

        // Add the table of DTDs
        int gap = LookFactory.getGap();
        c.insets = new Insets(gap,
                              1,
                              gap,
                              gap + 1);
        c.anchor = GridBagConstraints.NORTHWEST;
        c.fill = GridBagConstraints.BOTH;
        c.weightx = 1.0;
        c.weighty = 0.8;
        g.setConstraints(sPane, c);
        add(sPane);

        // Add the Delete Button
        c.insets = new Insets(gap * 2 + 3,
                              0,
                              0,
                              gap);
        c.fill = GridBagConstraints.HORIZONTAL;
        c.weightx = 0.0;
        c.gridwidth = GridBagConstraints.REMAINDER;

        // Add the Delete Buttons
        JPanel delPanel = createDelPanel();
        g.setConstraints(delPanel, c);
        add(delPanel);

        // Add the DTD panels
        c.insets = new Insets(0,
                              0,
                              0,
                              gap);
        c.fill = GridBagConstraints.BOTH;
        c.gridwidth = GridBagConstraints.RELATIVE;
        c.weighty = 0.2;

        JPanel dtdEntryPanel = createEntryPanel();
        g.setConstraints(dtdEntryPanel, c);
        add(dtdEntryPanel);

        // Add the buttons for adding/closing
        c.insets = new Insets(gap + 3,
                              0,
                              3,
                              gap);
        c.fill = GridBagConstraints.BOTH;
        c.gridwidth = GridBagConstraints.REMAINDER;

        JPanel addClosePanel = dtdButtonsPanel();
        g.setConstraints(addClosePanel, c);
        add(addClosePanel);

        // Add a caret listener for the PublicID field so any change in the
        // text of this field causes the 'Add' button to be enabled/disabled
        ((JTextField) m_textfields.get(RK_DTD_PUBLIC_ID_LABEL)).addCaretListener(
            new CaretListener()
            {
                public void caretUpdate(CaretEvent e)
                {
                    String text = ((JTextField) e.getSource()).getText();
                    enableFields(text);
                }
            });

        // Select the first entry in the table
        m_table.changeSelection(0, 0, false, false);

        m_appWin.setWindowSize(new Dimension(740, 600));
    }

    public JFrame getJFrame()
    {
        return m_appWin.getFrame();
    }

    /**
     * Checks the form, loads the DTD file, gets template text by reading or generating it,
     * validates the pair and adds the entry to DTDList. Each failed check shows a dialog, or logs,
     * and returns before anything is added.
     */
    private void checkEntryForAdding()
    {
        boolean apply = true;
        String dtdFileContent = "";
        String label = "";

        // get entries for data
        String name = getTextFieldValue(RK_DTD_URL_LABEL);
        String pubID = getTextFieldValue(RK_DTD_PUBLIC_ID_LABEL);
        // Both lookups use the label chosen in the combo box; for example "WML" gives root "wml"
        // and suffix ".wml".
        String rootElement = labelToXmlRoot((String)mRootSelector.getSelectedItem());
        String suffix = labelToSuffix((String)mRootSelector.getSelectedItem());

        String filename = getTextFieldValue(RK_DTD_FILENAME_LABEL);

        String templateFn = getTextFieldValue(RK_DTD_TEMPLATE_FILENAME_LABEL);

        if (m_system.isSelected())
        {
            name = pubID;
        }

        // check entries
        if (rootElement == null || rootElement.length() == 0)
        {
            ApplicationDialogs.invokeErrorMessageDialog(
                getString(RK_DTD_NO_ROOT_TITLE),
                null,
                getString(RK_DTD_NO_ROOT_TEXT));

            return;
        }

        // The icon name is checked before any file is read, so a bad name stops the add with its
        // own message.
        String newIconName = null;
        if (m_doIconButton.isSelected())
        {
            newIconName = getValidIconName();
            if (newIconName == null)
            {
                return;
            }
        }

        // An entry with no URL gets a generated name: a fixed prefix followed by the root element.
        if (name == null || name.length() == 0)
        {
            name = "http://toolkit.generated.url." + rootElement;
        }

        // Check to make sure the filename actually exists
        try
        {
            // Reads the DTD text line by line. The loop starts with an empty string, so the first
            // append adds nothing, and readLine drops line breaks, so lines "a" and "b" become
            // "ab". Any exception, including a null or missing filename, shows the no-file dialog.
            BufferedReader dtdFile = new BufferedReader(new FileReader(filename));
            StringBuffer fileContent = new StringBuffer();

            String str = "";

            while (str != null)
            {
                fileContent.append(str);
                str = dtdFile.readLine();
            }

            dtdFile.close();

            dtdFileContent = fileContent.toString();

        }
        catch (Exception e)
        {
            ApplicationDialogs.invokeErrorMessageDialog(
                getString(RK_DTD_NO_FILE_TITLE),
                null,
                getString(RK_DTD_NO_FILE_TEXT));

            return;
        }

        // See if we're auto-generating the templates
        boolean autoGen = m_autoGen.isSelected();

    // If we got one, read it.
        if (autoGen == false)
        {
            // A named template is read the same way into label. If it cannot be found the code
            // switches to generating one; any other read error is logged and the add stops with no
            // dialog.
            if (templateFn != null && templateFn.trim().length() != 0) {

                try
                {
                    BufferedReader templateFile = new BufferedReader(new FileReader(templateFn));
                    String str = "";

                    while (str != null)
                    {
                        label += str;
                        str = templateFile.readLine();
                    }

                    templateFile.close();
                }
                catch (FileNotFoundException e)
                {
                    // Then, we'll generate it.
                    autoGen = true;
                }
                catch (IOException e)
                {
                    // Could not read the file for some other reason. We're not going
                    // to generate because we don't know what the user wanted.
                    Log.debug( "Could not read template "+ templateFn );
                    return;
                }

            } else {

                // Neither a template path nor auto-generation was chosen, so there is nothing to
                // validate against.
                ApplicationDialogs.invokeErrorMessageDialog(
                    "No Template",
                    null,
                    "You must specify a template or select auto-generate"
                );
                return;

            }
        }

        // if we're auto generating the template, do it, reusing the DTD filename.
        // construct a temp filename from the passed in filename.

        if (autoGen == true)
        {
            // Derives the template path from the DTD path: a trailing ".dtd" is removed, the path
            // is made absolute, and ".template" plus the type suffix is appended. For example
            // "/d/my.dtd" with WML gives "/d/my.template.wml".
            String templateName = filename;
            if (templateName.endsWith(".dtd"))
            {
                templateName = filename.substring(0, filename.length()-4);
            }

            File f = new File(templateName);
            if (suffix == null) suffix = "";
            templateFn = f.getAbsolutePath()+ ".template" + suffix;

            // and we can create the template
            DTDEntry entry =
                new DTDEntry(pubID, name,
                    filename,
                    rootElement,
                    templateFn,
                    m_public.isSelected(), /* isPublic value*/
                    false);

            // label receives the generated text for validation, and autoGenTemplate writes the
            // same text to templateFn.
            label = createDtdTemplate(entry);

            if(!autoGenTemplate(entry))
            {
                ApplicationDialogs.invokeErrorMessageDialog(
                    getString(RK_DTD_NO_TEMPLATE_TITLE),
                    null,
                    getString(RK_DTD_NO_TEMPLATE_TEXT));

                return;
            }

        }

        // check to see if the DTD is valid
        if (!DTDList.isDTDValid(dtdFileContent, label))
        {
            // A one-element array lets the button actions report which one was pressed. It
            // defaults to 0, meaning "add anyway", which also applies if the warning closes
            // without either button being used.
            int[] actionArg = new int[] {0};

            Action act1 = new AbstractAction(getString(RK_DTD_ERRORS_ADDANYWAY))
            {
                public void actionPerformed(ActionEvent e)
                {
                    // Each button first runs the dialog's "DisposeAction" value when one is set,
                    // then records its choice.
                    Action doDispose = (Action) getValue("DisposeAction");

                    if (doDispose != null)
                    {
                        doDispose.actionPerformed(e);
                    }

                    actionArg[0] = 0;
                }
            };

            Action act2 = new AbstractAction(getString(RK_DTD_ERRORS_SHOW))
            {
                public void actionPerformed(ActionEvent e)
                {
                    Action doDispose = (Action) getValue("DisposeAction");

                    if (doDispose != null)
                    {
                        doDispose.actionPerformed(e);
                    }
                    actionArg[0] = 1;
                }
            };

            final Action[] ALL_ACTIONS = new Action[] {act1, act2};

            ApplicationDialogs.invokeWarningMessageDialog(
                getString(RK_DTD_ERRORS_TITLE),
                null,
                getString(RK_DTD_ERRORS_TEXT),
                ALL_ACTIONS);

            // Choosing to show the errors opens the validation report with the template appended
            // and stops without adding.
            if (actionArg[0] == 1)
            {
                apply = false;
            }

            if (apply == false)
            {
                showCompilerResults(DTDList.getValidationInfo(dtdFileContent, label)
                    + "\n\n Template used:\n" + label);
                return;
            }

            // "Add anyway": the entry is added without the success or failure dialogs shown on the
            // normal path, and the icon button is still registered when requested.
            DTDList.getInstance().addEntry(newIconName,
                                        pubID,
                                        name,
                                        filename,
                                        rootElement,
                                        templateFn,
                                        m_public.isSelected(),
                                        false);

            if (m_doIconButton.isSelected())
            {
                addNewFileButton(templateFn, newIconName);
            }

            return;
        }

        // Finally, add the entry
        boolean added = DTDList.getInstance().addEntry(newIconName,
                                    pubID,
                                    name,
                                    filename,
                                    rootElement,
                                    templateFn,
                                    m_public.isSelected(),
                                    false);
        if (!added)
        {
            ApplicationDialogs.invokeWarningMessageDialog(
                getString(RK_DTD_NOT_ADDED_OK_TITLE),
                null,
                getString(RK_DTD_NOT_ADDED_OK_TEXT),
                null);
            return;
        }

        // refresh the field states for the new public id

        enableFields(pubID);

        ApplicationDialogs.invokeWarningMessageDialog(
            getString(RK_DTD_ADDED_OK_TITLE),
            null,
            getString(RK_DTD_ADDED_OK_TEXT) + pubID,
            null);

        if (m_doIconButton.isSelected())
        {
            addNewFileButton(templateFn, newIconName);
        }

    }

    /**
     * Create the panel for adding DTD entries.
     */
    private JPanel createEntryPanel()
    {
        // Builds the entry form as a grid of rows with a right-aligned label column and a field
        // column. Empty JLabels fill the label column on rows that hold only radio buttons or
        // check boxes, so those line up with the fields.
        JPanel panel = new JPanel();
        JLabel dummy = null;

        GridBagConstraints c = new GridBagConstraints();
        GridBagLayout g = new GridBagLayout();
        panel.setLayout(g);

        panel.setBorder(BorderFactory.createTitledBorder(getString(RK_DTD_BORDER_TITLE)));

        {
            // The combo box shows the type labels in table order, so the first supported type is
            // selected by default.
            int maxLength = sSupportedXmlTypes.length;
            String rootElements[] = new String[maxLength];

            for (int cx=0; cx < maxLength; cx++)
            {
                rootElements[cx] = sSupportedXmlTypes[cx].getName();
            }

            mRootSelector = new JComboBox(rootElements);
            mRootSelector.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    // Nothing to do on selection.
                }
            });

            JLabel dt = new JLabel("Document Type", SwingConstants.RIGHT );

            m_public = new JRadioButton(getString(RK_DTD_PUBLIC_LABEL));
            m_system = new JRadioButton(getString(RK_DTD_SYSTEM_LABEL));

            ButtonGroup bg = new ButtonGroup();
            bg.add(m_public);
            bg.add(m_system);

            m_public.setToolTipText(getString(RK_DTD_ISPUBLIC_TOOLTIP));
            m_system.setToolTipText(getString(RK_DTD_ISPUBLIC_TOOLTIP));

            // Shared by both scope buttons: public retitles the name row as public ID and unlocks
            // the URL field; system retitles it as system ID and locks the URL field.
            ActionListener alis = new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    if (m_public.isSelected())
                    {
                        m_nameIDLabel.setText(getString(RK_DTD_PUBLIC_ID_LABEL));
                        setTextFieldEditable(RK_DTD_URL_LABEL, true);
                    }
                    else
                    {
                        m_nameIDLabel.setText(getString(RK_DTD_SYSTEM_ID_LABEL));
                        setTextFieldEditable(RK_DTD_URL_LABEL, false);
                    }
                }
            };

            m_public.addActionListener(alis);
            m_system.addActionListener(alis);

            c.anchor = GridBagConstraints.CENTER;
            c.fill = GridBagConstraints.HORIZONTAL;

            dummy = new JLabel();
            c.insets = new Insets(0, LookFactory.getGap(),0,0);
            c.gridwidth = 1;
            g.setConstraints(dummy, c);
            panel.add(dummy);
            c.gridwidth = GridBagConstraints.REMAINDER;
            g.setConstraints(m_public, c);
            panel.add(m_public);

            dummy = new JLabel();
            c.gridwidth = 1;
            g.setConstraints(dummy, c);
            panel.add(dummy);
            c.gridwidth = GridBagConstraints.REMAINDER;
            g.setConstraints(m_system, c);
            panel.add(m_system);

            c.gridwidth = 1;
            g.setConstraints(dt, c);
            panel.add(dt);
            c.gridwidth = GridBagConstraints.REMAINDER;
            g.setConstraints(mRootSelector, c);
            panel.add(mRootSelector);
        }

        // The returned label is kept so the scope buttons can retitle it later; the field stays
        // registered under the public ID key whatever the label says.
        m_nameIDLabel = getLabelRow(
            g,
            c,
            panel,
            null,
            RK_DTD_PUBLIC_ID_LABEL,
            RK_DTD_PUBLIC_ID_TOOLTIP,
            null);

        dummy = new JLabel();
        c.gridwidth = 1;
        g.setConstraints(dummy, c);
        panel.add(dummy);

        // label next to text field.
        dummy = new JLabel( getString( RK_DTD_PUBLIC_ID_TEXT ), SwingConstants.LEFT );
        c.insets = new Insets(0, LookFactory.getGap(),0,0);
        c.anchor = GridBagConstraints.WEST;
        c.gridwidth = GridBagConstraints.REMAINDER;
        g.setConstraints(dummy, c);
        panel.add(dummy);

        c.anchor = GridBagConstraints.CENTER;
        getLabelRow(g, c, panel, null, RK_DTD_URL_LABEL, RK_DTD_URL_TOOLTIP, null);

        // The browse button is linked to the filename field only after getLabelRow has created and
        // registered that field.
        final BrowseButton filenameButton = new BrowseButton(getString(RK_DTD_FILENAME_BROWSE_TITLE));

        getLabelRow(g, c, panel, null, RK_DTD_FILENAME_LABEL, RK_DTD_FILENAME_TOOLTIP, filenameButton);
        final JTextField templateText = (JTextField)m_textfields.get(RK_DTD_FILENAME_LABEL);
        filenameButton.setTextField(templateText);

        // Lets catch the edit status and sync the browse button.
        templateText.addPropertyChangeListener(new PropertyChangeListener()
        {
            public void propertyChange(PropertyChangeEvent e)
            {
                boolean enabled = ((JTextField)m_textfields.get(RK_DTD_FILENAME_LABEL)).isEditable();
                filenameButton.setEnabled(enabled);
            }
        });

        // Passed to getLabelRow as the field to use, so m_textfields holds this subclass and
        // setTextFieldEditable reaches its overridden setEditable.
        SpecialTemplateEntryField templateEntry = new SpecialTemplateEntryField(this);

        getLabelRow(g,
                    c,
                    panel,
                    templateEntry,
                    RK_DTD_TEMPLATE_FILENAME_LABEL,
                    RK_DTD_TEMPLATE_FILENAME_TOOLTIP,
                    null);



        dummy = new JLabel();
        c.gridwidth = 1;
        g.setConstraints(dummy, c);
        panel.add(dummy);

        c.insets = new Insets(0, LookFactory.getGap(),0,0);
        c.gridwidth = GridBagConstraints.REMAINDER;
        // The template radio buttons and browse button belong to the template field but are laid
        // out here on their own rows.
        m_autoGen = templateEntry.getAutoRadioButton();
        g.setConstraints(m_autoGen, c);
        panel.add(m_autoGen);

        Box filenameGroup = Box.createHorizontalBox();
        filenameGroup.add(templateEntry.getFileRadioButton());
        filenameGroup.add(templateEntry.getBrowseButton());

        dummy = new JLabel();
        c.gridwidth = 1;
        g.setConstraints(dummy, c);
        panel.add(dummy);

        c.insets = new Insets(0, LookFactory.getGap(),0,0);
        c.gridwidth = GridBagConstraints.REMAINDER;
        g.setConstraints(filenameGroup, c);
        panel.add(filenameGroup);

        dummy = new JLabel();
        c.gridwidth = 1;
        g.setConstraints(dummy, c);
        panel.add(dummy);

        // Ticking the box unlocks the icon name field, and clearing it locks the field again.
        m_doIconButton = new JCheckBox( "Add File->New icon for this DTD" );
        m_doIconButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                boolean selected = m_doIconButton.isSelected();

                setTextFieldEditable(RK_DTD_NEW_ICON_LABEL, selected);
            }
        });

        m_iconName = new JTextField( 8 );
        // Limit the icon name to 16 characters.
        PlainDocument plainDoc = new PlainDocument() {
            public void insertString(int offset, String str, AttributeSet a) throws BadLocationException
            {
                if (getLength() + str.length() > 16)
                {
                    Toolkit.getDefaultToolkit().beep();
                }
                else
                {
                    super.insertString(offset, str, a);
                }
            }
        };

        m_iconName.setDocument(plainDoc);

        m_doIconButton.setSelected(false);
        // Registered like the other fields so the shared helpers can lock, clear and read it; it
        // starts locked because the box starts unticked.
        m_textfields.put(RK_DTD_NEW_ICON_LABEL, m_iconName);
        setTextFieldEditable(RK_DTD_NEW_ICON_LABEL, false);

        JLabel iconLabel = new JLabel( getString( RK_DTD_NEW_ICON_LABEL ), SwingConstants.RIGHT );

        Box iconDialogGroup = Box.createHorizontalBox();
        iconDialogGroup.add(m_doIconButton);
        iconDialogGroup.add(Box.createHorizontalStrut(20));
        iconDialogGroup.add(iconLabel);
        iconDialogGroup.add(Box.createHorizontalStrut(5));
        iconDialogGroup.add(m_iconName);
        iconDialogGroup.add(Box.createHorizontalGlue());

        c.insets = new Insets(0, LookFactory.getGap(),0,0);
        c.gridwidth = GridBagConstraints.REMAINDER;
        g.setConstraints(iconDialogGroup, c);
        panel.add(iconDialogGroup);

        // The 40-pixel vertical strut keeps the status area tall even when the message is empty.
        Box messageGroup = Box.createHorizontalBox();
        messageGroup.add( Box.createVerticalStrut( 40 ) );

        m_message = new JTextPane();
        m_message.setEditable(false);
        messageGroup.add(m_message);

        c.weighty = 1.0;
        c.anchor = GridBagConstraints.NORTHWEST;
        m_message.setOpaque( false );
        Font currentFont = LookFactory.getStandardPlainFont();
        m_message.setFont( currentFont );
        c.gridwidth = GridBagConstraints.REMAINDER;
        c.fill = GridBagConstraints.BOTH;
        g.setConstraints(messageGroup, c);
        panel.add(messageGroup);

        AppEnvironment.getAppEnvironment().getHelpSystem().setHelpIDResource(
                       panel,
                       "dtdEditor.properties.helpid");

        return panel;
    }

    /**
     * Create the panel with the edit and delete buttons.
     */
    private JPanel createDelPanel()
    {
        // Stacks New file above Delete, each taking a full row; only Delete gets the top gap and
        // horizontal weight.
        GridBagConstraints c = new GridBagConstraints();
        GridBagLayout g = new GridBagLayout();
        JPanel delPanel = new JPanel(g);

        c.fill = GridBagConstraints.BOTH;
        c.anchor = GridBagConstraints.NORTHWEST;
        c.gridwidth = GridBagConstraints.REMAINDER;
        g.setConstraints(m_newFile, c);
        delPanel.add(m_newFile);

        c.fill = GridBagConstraints.HORIZONTAL;
        c.insets = new Insets(LookFactory.getGap(),0,0,0);
        c.weightx = 1.0;

        g.setConstraints(m_deleteButton, c);
        delPanel.add(m_deleteButton);

        AppEnvironment.getAppEnvironment().getHelpSystem().setHelpIDResource(
                       delPanel,
                       "dtdEditor.buttons.helpid");

        return delPanel;
    }

    /**
     * Create the panel for adding/closing
     */
    private JPanel dtdButtonsPanel()
    {
        // Stacks Add, New entry and Add module at the top. A glue component with full weight takes
        // the spare height, pushing Close to the bottom.
        GridBagConstraints c = new GridBagConstraints();
        GridBagLayout g = new GridBagLayout();
        JPanel buttonPanel = new JPanel(g);

        c.fill = GridBagConstraints.BOTH;
        c.anchor = GridBagConstraints.NORTHWEST;
        c.gridwidth = GridBagConstraints.REMAINDER;
        g.setConstraints(m_addButton, c);
        buttonPanel.add(m_addButton);

        JButton n = new JButton(getString(RK_DTD_NEW_ENTRY_LABEL));
        n.setToolTipText(getString(RK_DTD_NEW_ENTRY_TOOLTIP));
        n.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent e)
            {
                // An empty name puts the form into new-entry mode through switchToEntry.
                switchToEntry("");
            }

        });

        c.fill = GridBagConstraints.HORIZONTAL;
        c.insets = new Insets(LookFactory.getGap(),0,0,0);

        g.setConstraints(n, c);
        buttonPanel.add(n);

        g.setConstraints(m_addModule, c);
        buttonPanel.add(m_addModule);

        c.anchor = GridBagConstraints.SOUTHEAST;
        c.fill = GridBagConstraints.BOTH;

        c.weightx = 1.0;
        c.weighty = 1.0;

        Component spacer = Box.createVerticalGlue();
        g.setConstraints(spacer, c);
        buttonPanel.add(spacer);

        c.fill = GridBagConstraints.HORIZONTAL;
        c.weighty = 0.0;

        // Hides the frame the same way the window's close box does, so the shared manager can be
        // shown again.
        Action act = new AbstractAction(ApplicationDialogs.getCloseLabel())
        {
            public void actionPerformed(ActionEvent e)
            {
                m_appWin.getFrame().setVisible(false);
            }
        };
        JButton cl = new JButton(act);
        g.setConstraints(cl, c);
        buttonPanel.add(cl);

        AppEnvironment.getAppEnvironment().getHelpSystem().setHelpIDResource(
                       buttonPanel,
                       "dtdEditor.buttons.helpid");

        return buttonPanel;
    }

    /**
     * Updates the button and field states first, then fills the form. A null name stops after
     * that, an empty name clears the form for a new entry, and any other name is loaded from
     * DTDList.
     */
    private void switchToEntry(String name)
    {
        // Fill the text fields with the entry's info
        enableFields(name);
        if (name == null)
        {
            return;
        }

        // Clearing the table selection fires the selection listener, which disables New file and
        // Delete while the new entry is edited.
        if (name.length() == 0)
        {
            // Editing a new entry
            m_table.clearSelection();

            // Clear all the text fields
            setTextFieldValue(RK_DTD_URL_LABEL, "");
            setTextFieldValue(RK_DTD_PUBLIC_ID_LABEL, "");
            setTextFieldValue(RK_DTD_TOP_ELEMENT_LABEL, "");
            setTextFieldValue(RK_DTD_FILENAME_LABEL, "");
            setTextFieldValue(RK_DTD_TEMPLATE_FILENAME_LABEL, "");
            setTextFieldValue(RK_DTD_NEW_ICON_LABEL, "");
            m_doIconButton.setSelected(false);
            setTextFieldEditable(RK_DTD_NEW_ICON_LABEL, false);

            m_public.setSelected(true);
            m_system.setSelected(false);

            return;
        }

        // Get data from the DTD entry
        DTDEntry entry = DTDList.getInstance().getDTDEntry(name);

        setTextFieldValue(RK_DTD_PUBLIC_ID_LABEL, entry.getName());
        // Permanent entries show the placeholder text instead of their file and template paths.
        setTextFieldValue(RK_DTD_FILENAME_LABEL, entry.isPermanent() ? BUILT_IN : entry.getFilename());
        setTextFieldValue(RK_DTD_TEMPLATE_FILENAME_LABEL, entry.isPermanent() ? BUILT_IN : entry.getTemplate());

        if (entry.isPublic())
        {
            m_public.setSelected(true);
            setTextFieldValue(RK_DTD_URL_LABEL, entry.getURLString());
            setTextFieldEditable(RK_DTD_URL_LABEL, true);
        }
        else
        {
            m_system.setSelected(true);
            setTextFieldValue(RK_DTD_URL_LABEL, "");
            setTextFieldEditable(RK_DTD_URL_LABEL, false);
        }

        // Set the content-type based on the suffix.
        {
            // The content type is guessed from the template filename's suffix; when no suffix
            // matches, the combo box keeps its previous choice.
            ContentTypeEntry typeEntry = suffixToContentType(entry.getTemplate());
            if (typeEntry != null)
            {
                mRootSelector.setSelectedItem(typeEntry.getName());
            }
        }

        // An entry with no label shows an empty icon name field.
        String tmp = entry.getLabel();
        if (tmp == null)
        {
            tmp = "";
        }

        m_iconName.setText(tmp);
    }

    /***
     * Add a new DTD as a module.
     */
    private void addDtdModule()
    {
        // Asks the user for a DTD file through the filing manager; a null result means the user
        // chose nothing.
        File dtdFile = AppEnvironment.getAppEnvironment().getFilingManager().doOpenFile(
            null,
            null,
            AppEnvironment.getString(RK_DTD_OPEN_MODULE));

        if (dtdFile == null)
        {
            // No selection
            return;
        }

        Log.debug("Adding DTD module " + dtdFile.getAbsolutePath());
        // Reports the result of DTDList.addModule in a plain message, showing the file name on
        // success and the full path on failure.
        if(DTDList.getInstance().addModule(dtdFile))
        {
            ApplicationDialogs.invokePlainMessageDialog(
                AppEnvironment.getString(RK_DTD_ADD_MODULE_TITLE),
                null,
                AppEnvironment.getString(RK_DTD_ADDED_MODULE) + dtdFile.getName(),
                null);
        }
        else
        {
            ApplicationDialogs.invokePlainMessageDialog(
                AppEnvironment.getString(RK_DTD_ADD_MODULE_TITLE),
                null,
                AppEnvironment.getString(RK_DTD_CANT_ADD_MODULE) + dtdFile.getAbsolutePath(),
                null);
        }
    }

    /**
     * Register for new file events.
     */
    public static void setNewFileChooser(NewFileChooser newFileChooser)
    {
        // Stores the callback in a static field, so it applies to every manager instance and to
        // later adds.
        gNewFileChooser = newFileChooser;
    }

    /**
     * Add new template button.
     */
    private void addNewFileButton(String templateName, String iconName)
    {
        // If no callback set, just quit.
        if (gNewFileChooser == null)
        {
            Log.debug("No New File Chooser set!");
            return;
        }

        File fromFile = new File(templateName);

        // The template is looked up in the DTD cache directory.
        fromFile = new File(DTDList.getCacheDir(), fromFile.getName());

        if (fromFile.exists() == false)
        {
            ApplicationDialogs.invokeErrorMessageDialog(
                getString(RK_DTD_NO_TEMPLATE_TITLE),
                null,
                getString(RK_DTD_NO_TEMPLATE_TEXT));
            return;
        }

        if (EditorTemplate.copyTemplate(fromFile) == false)
        {
            ApplicationDialogs.invokeErrorMessageDialog(
                getString(RK_DTD_TEMPLATE_ERROR_TITLE),
                null,
                getString(RK_DTD_TEMPLATE_ERROR_TEXT));

            return;
        }

        // Register the new file button.
        String contentType = UrlLibrary.getMimeType(fromFile.getName());
        String keyName = gNewFileChooser.addNewFileButton(iconName, contentType, fromFile);

        // If the key name is null, the operation was cancelled.
        if (keyName == null)
        {
            return;
        }

        EditorTemplate.setTemplate(
            AppEnvironment.getAppEnvironment().getUserProperties(),
            keyName,
            iconName,
            fromFile);
    }

    private String getValidIconName()
    {
        // Trims the text, then rejects an empty name or one containing a dot or a space. For
        // example " wml " becomes "wml", while "my icon" and "a.b" show the bad-name dialog and
        // yield null.
        String str = m_iconName.getText().trim();

        if (str == null
            || str.length() == 0
            || str.indexOf(".") >= 0
            || str.indexOf(" ") >= 0)
        {
            ApplicationDialogs.invokeInformationMessageDialog(
                getString(RK_DTD_BAD_ICON_NAME_TITLE),
                null,
                getString(RK_DTD_BAD_ICON_NAME_TEXT),
                null);

            return null;
        }

        return str;
    }

    /**
     * Auto-generate a template for the given DTD.
     */
    private boolean autoGenTemplate(DTDEntry entry)
    {
        // Writes the same text createDtdTemplate builds to the entry's template path and returns
        // true on success. The file is marked to be deleted when the JVM exits, so the generated
        // template lasts only for this session; a null entry or a write error returns false.
        if (entry == null)
        {
            return false;
        }

        String templateStr = createDtdTemplate(entry);

        try
        {
            File file = new File(entry.getTemplate());
            file.deleteOnExit();
            IOUtils.writeFile(templateStr.getBytes(), file);
        }
        catch (IOException e)
        {
            Log.debug("Can't generate template " + entry.getTemplate() + ":" + e.getMessage());
            return false;
        }

        return true;
    }

    /**
     * Show errors from parsing.
     */
    private static void showCompilerResults(String results)
    {
        // Opens a non-modal dialog, so this returns at once while the report stays open until OK
        // is pressed.
        final JDialog dialog = ApplicationDialogs.createDialog("DTD Parsing Errors", false);

        Action act = new AbstractAction(ApplicationDialogs.getOkayLabel())
        {
            public void actionPerformed(ActionEvent e)
            {
                dialog.dispose();
            }
        };

        JEditorPane textP = new JEditorPane("text/text", results);
        textP.setEditable(false);

        JComponent scrollPane = new JScrollPane(textP);
        scrollPane.setPreferredSize(new Dimension(430, 400));

        LookFactory.layoutDialog(
            dialog,
            scrollPane,
            new Action[] {act},
            act);

        dialog.setVisible(true);
    }

    /**
     * Enable/disable the text fields as appropriate for the given name
     */
    private void enableFields(String name)
    {
        // Sets the form for one of three cases. A null name unlocks everything and enables Add. A
        // name not in DTDList unlocks the fields and enables Add only when the name is non-empty.
        // An existing name locks the fields, disables Add, enables New file and allows Delete only
        // for non-permanent entries.
        if (name == null)
        {
            setFieldsEditable(true);
            m_deleteButton.setEnabled(false);
            m_addButton.setText(getString(RK_DTD_ADD_LABEL));
            m_addButton.setEnabled(true);
            m_newFile.setEnabled(false);
            m_message.setText("");
            setTextFieldEditable(RK_DTD_NEW_ICON_LABEL, false);
            return;
        }

        DTDEntry entry = DTDList.getInstance().getDTDEntry(name);

        if (entry == null)
        {
            // This is a valid name for a new DTD entry
            m_deleteButton.setEnabled(false);
            setFieldsEditable(true);
            m_addButton.setText(getString(RK_DTD_ADD_LABEL));
            m_addButton.setEnabled(name.length() > 0);
            if (name.length() > 0)
            {
                m_message.setText(getString(RK_DTD_EDITADD_TEXT));
            }
            else
            {
                m_message.setText("");
            }

            // Keeps a new entry from carrying over the built-in placeholder as its DTD filename.
            if (getTextFieldValue(RK_DTD_FILENAME_LABEL).equals(BUILT_IN) == true)
            {
                setTextFieldValue(RK_DTD_FILENAME_LABEL, "");
            }

            setTextFieldEditable(RK_DTD_NEW_ICON_LABEL, true);

            return;
        }

        // This DTD entry already exists
        m_deleteButton.setEnabled(!entry.isPermanent());
        m_addButton.setText(getString(RK_DTD_ADD_LABEL));
        m_addButton.setEnabled(false);
        m_newFile.setEnabled(true);
        setFieldsEditable(false);

        // Permanent entries get the locked message; others get the message saying they can be
        // deleted.
        if (entry.isPermanent())
        {
            m_message.setText(getString(RK_DTD_LOCKED_TEXT));
            m_deleteButton.setEnabled(false);
        }
        else
        {
            m_message.setText(getString(RK_DTD_CAN_DELETE_TEXT));
            m_deleteButton.setEnabled(true);
        }
    }

    /**
     * When unlocking, the URL field opens only for public entries; when locking, the URL field is
     * left as it was. The icon name field opens only while unlocking with the icon box ticked.
     */
    private void setFieldsEditable(boolean enable)
    {
        if (enable && m_public.isSelected())
        {
            setTextFieldEditable(RK_DTD_URL_LABEL, enable);
        }

        setTextFieldEditable(RK_DTD_TOP_ELEMENT_LABEL, enable);
        setTextFieldEditable(RK_DTD_FILENAME_LABEL, enable);
        setTextFieldEditable(RK_DTD_TEMPLATE_FILENAME_LABEL, enable);

        m_public.setEnabled(enable);
        m_system.setEnabled(enable);
        m_doIconButton.setEnabled(enable);
        setTextFieldEditable(RK_DTD_NEW_ICON_LABEL, enable ? m_doIconButton.isSelected() : false);
    }

    /**
     * Returns null when no field is registered under the key, rather than an empty string.
     */
    private String getTextFieldValue(String whichField)
    {
        String tryItOut = null;
        JTextField textField = (JTextField) m_textfields.get(whichField);

        if (textField != null)
        {
            tryItOut = textField.getText();
        }

        return tryItOut;
    }

    private void setTextFieldValue(String whichField, String whichValue)
    {
        JTextField textField = (JTextField) m_textfields.get(whichField);

        if (textField != null)
        {
            textField.setText(whichValue);
        }

    }

    /**
     * Sets editable and enabled together and greys the background when locked. The template
     * field's override also enables or disables its radio buttons.
     */
    private void setTextFieldEditable(String whichText, boolean whichValue)
    {
        JTextField t = (JTextField) m_textfields.get(whichText);

        if (t != null)
        {
            t.setEditable(whichValue);
            t.setEnabled(whichValue);
            t.setBackground( whichValue ? Color.white : Color.lightGray);
        }
    }
    /**
     * Creates a row in the panel with the given label and a text field.
    */
    private JLabel getLabelRow(
            GridBagLayout g,
            GridBagConstraints c,
            JPanel panel,
            JTextField useTextField,
            String labelResKey,
            String tipResKey,
            JComponent auxComponent)
    {
        // Adds one form row: a right-aligned label in one cell, then a text field that fills the
        // rest of the row, or shares it with auxComponent when one is given. The field is
        // registered in m_textfields under labelResKey. The constraints are left changed, apart
        // from insets reset to zero, so callers set what they need before the next row.
        JLabel label = null;
        JTextField textField = useTextField == null ? (new JTextField(15)) : useTextField;

        c.gridwidth = 1;
        c.weightx = 0.0;

        label = new JLabel(getString(labelResKey), SwingConstants.RIGHT );
        label.setToolTipText(getString(tipResKey));

        g.setConstraints(label, c);
        panel.add(label);

        textField.setToolTipText(getString(tipResKey));
        m_textfields.put(labelResKey, textField);

        c.gridwidth = (auxComponent == null) ? GridBagConstraints.REMAINDER : GridBagConstraints.RELATIVE;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.insets = new Insets(LookFactory.getGap(), LookFactory.getGap(),0,0);
        c.weightx = 1.0;
        g.setConstraints(textField, c);
        panel.add(textField);

        if (auxComponent != null)
        {
            c.gridwidth = GridBagConstraints.REMAINDER;
            c.fill = GridBagConstraints.NONE;
            c.insets = new Insets(0, LookFactory.getGap(),0,0);
            c.weightx = 0.0;
            g.setConstraints(auxComponent, c);
            panel.add(auxComponent);
        }

        c.insets = new Insets(0, 0, 0, 0);
        return label;
    }


    /**
     * Entry point.
     */
    public static void main(String[] args)
    {
        // A StubEnv is created before the panel, whose constructor calls
        // AppEnvironment.getAppEnvironment() several times.
        new StubEnv();

        DTDConfigDialog manager = new DTDConfigDialog();
        JFrame f = new JFrame();
        f.getContentPane().add("Center", manager);
        f.pack();
        f.setLocation(100, 100);
        f.setSize(900, 600);
        f.show();
    }

    /**************************************************************************
     * Internal data structures.
     **************************************************************************
     */

    /**
     * Handle the 'new file w/DTD' button.
     */
    static class NewDTDFileAction extends AbstractAction
    {
        /**
         * The table whose selected row names the entry to open.
         */
        private final DTDTable table;

        NewDTDFileAction(DTDTable table)
        {
            // Button text comes from the edit-with-DTD key, with the standard edit icon.
            super(getString(RK_DTD_EDIT_WITH_RK_DTD_TEXT),
                  AppEnvironment.getIcon("app.general.edit.icon"));
            this.table = table;
        }

        public void actionPerformed(ActionEvent e)
        {
            // Reads the name from column 0 of the selected row; if it names no entry, nothing
            // happens.
            int selRow = table.getSelectedRow();
            String name = (String)table.getModel().getValueAt(selRow, 0);
            DTDEntry entry = DTDList.getInstance().getDTDEntry(name);

            if (entry == null)
            {
                // Well, there must be selected data!
                return;
            }

            // Without an application environment there is no editor to open, so only a debug line
            // is logged.
            if ((AppEnvironment.getAppEnvironment() == null))
            {
                Log.debug("Starting editor for " + entry.toString());
                return;
            }

            // Create a new editor and display it.

            String mime = UrlLibrary.getMimeType(entry.getTemplate());
            if (mime == null || mime.equals(""))
            {
                mime = "text/xml";
            }

            String text = entry.getTemplateText();
            AppEnvironment.getAppEnvironment().getEditorEnvironment().createEditorWithContent(mime, text);
        }
    }

    /**
     * DTD Table component.
     */
    static class DTDTable extends JTable
    {
        /**
         * _tm is kept so the renderer can look up the entry for a row. _listener stays registered
         * on the DTDList singleton until a caller removes it, as getDTDListSelector does.
         */
        DTDTableModel _tm;
        PropertyChangeListener _listener;

        DTDTable()
        {
            _tm = new DTDTableModel(DTDList.getInstance());

            setModel(_tm);
            setCellSelectionEnabled(false);
            setColumnSelectionAllowed(false);
            setRowSelectionAllowed(true);

            setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

            // Permanent rows are drawn grey whether or not they are selected; other rows are
            // yellow when selected and white otherwise, all with black text.
            setDefaultRenderer(String.class,
                               new DefaultTableCellRenderer()
                {
                    public Component getTableCellRendererComponent(
                                    JTable   table,
                                    Object   value,
                                    boolean  isSelected,
                                    boolean  hasFocus,
                                    int      row,
                                    int      column)
                    {
                        Component comp = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

                        DTDEntry entry = _tm.getDTDEntryAt(row);

                        comp.setForeground(Color.black);

                        if (entry == null || entry.isPermanent() == false)
                        {
                            comp.setBackground(isSelected ? Color.yellow : Color.white);
                        }
                        else
                        {
                            comp.setBackground( Color.lightGray );
                        }

                        return comp;
                    }
                });

            // On any DTDList change, the model re-sorts its names and the same row index is
            // selected again when still in range. Because the order can change, that index may now
            // hold a different entry: after deleting row 3 of 5, row 3 is the entry that followed
            // it.
            _listener = new PropertyChangeListener()
            {
                public void propertyChange(PropertyChangeEvent e)
                {
                    int selRow = getSelectedRow();
                    ((DTDTableModel) getModel()).fireTableDataChanged();

                    if (selRow >= 0 && selRow < getRowCount())
                    {
                        setRowSelectionInterval(selRow, selRow);
                    }

                }
            };
            DTDList.getInstance().addPropertyChangeListener(_listener);

            // A double click opens an editor for the selected row; the action ignores its event,
            // so null is passed.
            addMouseListener(new MouseAdapter()
            {
                public void mouseClicked(MouseEvent e)
                {
                    if (e.getClickCount() > 1)
                    {
                        NewDTDFileAction act = new NewDTDFileAction(DTDTable.this);
                        act.actionPerformed(null);
                    }
                }
            });

            // Column order is fixed because the model addresses columns by the constant indexes.
            getTableHeader().setReorderingAllowed(false);

            doLayout();
        }
    }

    /**
     * Stores content type info.
     */
    static class ContentTypeEntry
    {
        /**
         * Immutable triple of type label, XML root element and file suffix.
         */
        private String mName;
        private String mRoot;
        private String mSuffix;

        public ContentTypeEntry(String name, String rootTag, String suffix)
        {
            mName = name;
            mRoot = rootTag;
            mSuffix = suffix;
        }

        public String getRoot()
        {
            return mRoot;
        }

        public String getSuffix()
        {
            return mSuffix;
        }

        public String getName()
        {
            return mName;
        }
    }

    static class SpecialTemplateEntryField
        extends JTextField
    {
        /**
         * Template path field that also owns the "browse for file" and "auto-generate" radio
         * buttons and a browse button filling this field. Its editable state controls whether the
         * radio buttons can be used.
         */
        final JRadioButton templateFileR;
        final JRadioButton templateAutoR;
        BrowseButton templateBrowseButton;
        private final DTDConfigDialog owner;

        SpecialTemplateEntryField(DTDConfigDialog dialog)
        {
            // The radio buttons are created after the JTextField constructor has run, which is why
            // setEditable checks them for null.
            super(15);
            owner = dialog;
            templateFileR = new JRadioButton(getString(RK_DTD_TEMPLATE_BROWSE));
            templateAutoR = new JRadioButton(getString(RK_DTD_TEMPLATE_AUTO));
            init();
        }

        private void init()
        {
            // The browse button writes the chosen path straight into this field.
            templateBrowseButton = new BrowseButton(getString(RK_DTD_TEMPLATE_BROWSE_TITLE), this);

            ButtonGroup bg = new ButtonGroup();
            bg.add(templateFileR);
            bg.add(templateAutoR);

            // Auto-generate makes the field read-only and shows the auto placeholder. Browse makes
            // it editable, restores the browse button's last filename (initially the default file
            // text) and enables browsing while the file button is enabled.
            ActionListener alis = new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    templateBrowseButton.setEnabled(
                            (templateFileR.isEnabled() && templateFileR.isSelected()));

                    if (templateAutoR.isSelected())
                    {
                        SpecialTemplateEntryField.super.setEditable(false);
                        setText(getString(RK_DTD_TEMPLATE_AUTO_ENTRY));
                    }
                    else
                    {
                        SpecialTemplateEntryField.super.setEditable(true);
                        setText(templateBrowseButton.getFilename());
                        templateBrowseButton.setEnabled(
                                (templateFileR.isEnabled() && templateFileR.isSelected()));

                    }
                }
            };

            templateFileR.addActionListener(alis);
            templateAutoR.addActionListener(alis);

            // Browsing stays off until the file radio button is chosen.
            templateBrowseButton.setEnabled(false);
        }

        // Getters.
        JRadioButton getAutoRadioButton()
        {
            return templateAutoR;
        }
        JRadioButton getFileRadioButton()
        {
            return templateFileR;
        }
        BrowseButton getBrowseButton()
        {
            return templateBrowseButton;
        }

        /**
         * Override generic behavior when text area determines
         * whether or not the radio buttons are active.
         */
        public void setEditable(boolean enable)
        {
            // setEditable can run before the radio buttons exist, for example during JTextField
            // construction, so it then falls back to the plain behavior.
            if (templateFileR == null)
            {
                super.setEditable(enable);
                return;
            }

            templateFileR.setEnabled(enable);
            templateAutoR.setEnabled(enable);

            // Locking disables both radio buttons and asks both to deselect.
            if (!enable)
            {
                templateFileR.setSelected(false);
                templateAutoR.setSelected(false);
            }
            else if (!super.isEditable())
            {
                // Turning on, set the "auto-generate" selected
                templateAutoR.setSelected(true);
                setText(getString(RK_DTD_TEMPLATE_AUTO_ENTRY));
                super.setEditable(false);
                return;
            }

            super.setEditable(enable);
        }
    }

    /**
     * DTD Table model.
     */
    static class DTDTableModel extends AbstractTableModel
    {
        /**
         * m_entries is a sorted snapshot of the DTD names, with one row per name; root element and
         * scope are looked up in m_dtdList on each read.
         */
        String[] m_entries;
        DTDList m_dtdList;

        public DTDTableModel(DTDList dtdList)
        {
            m_dtdList = dtdList;
            m_entries = sortEntries(m_dtdList);
        }

        public String getColumnName(int columnIndex)
        {
            switch (columnIndex)
            {
                case NAME_COLUMN:
                    return getString(RK_DTD_PUB_SYS_ID_HDR);
                case ROOT_ELEMENT_COLUMN:
                    return getString(RK_DTD_TOP_ELEMENT_LABEL);
                case SCOPE_COLUMN:
                    return "Scope";
                default:
                    return null;
            }
        }

        public Class getColumnClass(int columnIndex)
        {
            return String.class;
        }

        public int getRowCount()
        {
            return m_entries.length;
        }

        public int getColumnCount()
        {
            return 3;
        }

        /**
         * Rows outside the snapshot, unknown columns and null values all read as an empty string.
         */
        public Object getValueAt(int rowIndex, int columnIndex)
        {
            String value = null;

            if (rowIndex >= 0 && rowIndex < m_entries.length)
            {
                switch (columnIndex)
                {
                    case NAME_COLUMN:
                        value = m_entries[rowIndex];
                        break;
                    case ROOT_ELEMENT_COLUMN:
                        value = m_dtdList.getDTDEntry(m_entries[rowIndex]).getRootElement();
                        break;
                    case SCOPE_COLUMN:
                        value = m_dtdList.getDTDEntry(m_entries[rowIndex]).isPublic()
                                ? getString(RK_DTD_PUBLIC_TEXT)
                                : getString(RK_DTD_SYSTEM_TEXT);
                        break;

                    default:
                                return "";
                }
            }
            return (value != null) ? value : "";
        }

        public boolean isCellEditable(int rowIndex, int columnIndex)
        {
            return false;
        }

        /**
         * Rebuilds the sorted snapshot from the DTDList singleton before notifying the table, so
         * new or removed entries appear.
         */
        public void fireTableDataChanged()
        {
            m_entries = sortEntries(DTDList.getInstance());
            super.fireTableDataChanged();
        }

        DTDEntry getDTDEntryAt(int row)
        {
            DTDEntry entry = null;

            if (row >= 0 && row <= m_entries.length)
            {
                entry = m_dtdList.getDTDEntry(m_entries[row]);
            }
            return entry;
        }

        /**
         * Sorts the names from getEntryNames with DTDEntComparator.
         */
        private String[] sortEntries(DTDList dtdList)
        {
            String[] entries = dtdList.getEntryNames();

            Arrays.sort(entries, new DTDEntComparator(dtdList));
            return entries;
        }

        /**
         * Compare two entries based on scope
         */
        private static class DTDEntComparator implements Comparator
        {
            private DTDList mList;

            public DTDEntComparator(DTDList list)
            {
                mList = list;
            }

            /**
             * Compare two entries based on scope & root element
             */
            public int compare(Object o1, Object o2)
            {
                DTDEntry lhs = mList.getDTDEntry((String) o1);
                DTDEntry rhs = mList.getDTDEntry((String) o2);

                // Permanent entries go to the top.
                if (!lhs.isPermanent() && rhs.isPermanent())
                {
                    return 1;
                }
                else if (lhs.isPermanent() && !rhs.isPermanent())
                {
                    return -1;
                }

                // Sort public so that they go to the top
                if (lhs.isPublic() && !rhs.isPublic())
                {
                    return -1;
                }
                else if (!lhs.isPublic() && rhs.isPublic())
                {
                    return 1;
                }

                // Both are the same scope; sort by tag
                String lRt = lhs.getRootElement();
                String rRt = rhs.getRootElement();

                if (!lRt.equals(rRt))
                {
                    return lRt.compareTo(rRt);
                }

                // Finally, sort by name
                return lhs.getName().compareTo(rhs.getName());
            }

            /**
             * Equals predictate
             */
            public boolean equals(Object o1, Object o2)
            {
                // Casts both arguments to DTDEntry and compares names. With two parameters it
                // overloads rather than overrides Object.equals, so Arrays.sort does not call it.
                DTDEntry e1 = (DTDEntry) o1;
                DTDEntry e2 = (DTDEntry) o2;

                return e1.getName().equals(e2.getName());
            }
        }

    }

    /**
     * Browse Button
     */
    static class BrowseButton extends JButton
    {
        /**
         * textF is the optional field to fill; filename holds the last chosen canonical path, or
         * the default file text until a file is picked.
         */
        JTextField textF;
        String filename = getString(RK_DTD_DEF_FILE_TEXT);
        final String filerTitle;

        // Opens a file chooser and stores the chosen path.
        final Action act = new AbstractAction()
        {
            {
                // Instance initializer that lets ActionsUtilities style the action when it is
                // created.
                ActionsUtilities.openActionStyler(this);
            }
            public void actionPerformed(ActionEvent e)
            {
                // Opens a file dialog. Cancelling leaves everything unchanged; a chosen file
                // stores its canonical path and copies it into the linked field. If
                // getCanonicalPath throws, neither the filename nor the field changes.
                File tmpFile = AppEnvironment.getAppEnvironment().getFilingManager().doOpenFile(
                    BrowseButton.this,
                    null,
                    filerTitle);

                if (tmpFile != null)
                {
                    try
                    {
                        filename = tmpFile.getCanonicalPath();
                        if (textF != null)
                        {
                            textF.setText(filename);
                        }
                    }
                    catch (IOException ioE)
                    {}
                }
            }
        };

        BrowseButton(String title)
        {
            // filerTitle is set after act was built, which is fine because the action reads the
            // title only when clicked.
            filerTitle = title;
            setAction(act);
        }

        BrowseButton(String title, JTextField textField)
        {
            // Convenience form linking the text field at construction; setTextField can also link
            // one later.
            this(title);
            setTextField(textField);
        }

        void setTextField(JTextField textField)
        {
            textF = textField;
        }

        String getFilename()
        {
            return filename;
        }
    }
}
