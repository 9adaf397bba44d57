package com.nokia.wtk.gui;

/**
 * Action names shared by the GUI. Interface fields are implicitly public static final, so
 * implementing classes can use them unqualified. Values mix camelCase keys such as "newWmlEditor"
 * with text containing spaces or dots such as "Open...", "Tear Off" and "Open+CharEnc". All are
 * plain strings and are matched by their exact characters, so changing a value changes every place
 * that relies on it.
 */
public interface CommandNames {

    /**
     * Specifies the name of the WML Script editor action.
     */
    public static final String newWmlScriptEditorAction = "newWmlScriptEditor";

    /**
     * Specifies the name of the WML editor action.
     */
    public static final String newWmlEditorAction = "newWmlEditor";

    /**
     * Specifies the name of the WML 2.0 editor action.
     */
    public static final String newWml2EditorAction = "newWml2Editor";

    /**
     * Specifies the name of the WBMP editor action.
     */
    public static final String newWbmpEditorAction = "newWbmpEditor";

    /**
     * Specifies the name of the Multipart editor action.
     */
    public static final String newMultipartEditorAction =
	"newMultipartEditor";

    /**
     * Specifies the name of the SI editor action.
     */
    public static final String newSiEditorAction = "newSiEditor";

    /**
     * Specifies the name of the SL editor action.
     */
    public static final String newSlEditorAction = "newSlEditor";

    /**
     * Specifies the name of the CO editor action.
     */
    public static final String newCoEditorAction = "newCoEditor";

    /**
     * Specifies the name of the CSS editor action.
     */
    public static final String newCssEditorAction = "newCssEditor";

    /**
     * Specifies the name of the MMS editor action.
     */
    public static final String newMmsEditorAction = "newMmsEditor";

    /**
     * Specifies the name of the MMS Wizard action.
     */
    public static final String newMmsWizardAction = "newMmsWizard";

    /**
     * Specifies the name of the DRM editor action.
     */
    public static final String newDrmEditorAction = "newDrmEditor";

    /**
     * Specifies the name of the DRM rights editor action.
     */
    public static final String newDrmRightsEditorAction =
	"newDrmRightsEditor";

    /**
     * Specifies the name of the Download descriptor editor action.
     */
    public static final String newDDescEditorAction = "newDDescEditor";

    /**
     * Specifies the name of the XHTML-MP editor action.
     */
    public static final String newXhtmlMpEditorAction =
	"newXhtmlMpEditor";

    /**
     * Specifies the name of the XHTML-MP Extended editor action.
     */
    public static final String newXhtmlMpExtEditorAction =
	"newXhtmlMpExtEditor";

    /**
     * Specifies the name of the User XML editor action.
     */
    public static final String newUserXmlEditorAction =
	"newUserXmlEditor";

    /**
     * Specifies the name of the SMIL editor action.
     */
    public static final String newSmilEditorAction = "newSmilEditor";

    /**
     * Specifies the name of the 3GPP SMIL editor action.
     */
    public static final String new3gppSmilEditorAction =
	"new3gppSmilEditor";

    /**
     * Specifies the name of the Open Location action.
     */
    public static final String openLocationAction = "openLocation";

    /**
     * Specifies the name of the Open File action.
     */
    public static final String openFileAction = "openFile";

    /**
     * Specifies the name of the Open File in editor action.
     */
    public static final String openFileInEditorAction = "Open...";

    /**
     * Specifies the name of the Open File direct action.
     */
    public static final String openFileDirectAction = "openFileDirect";

    /**
     * Specifies the name of the Open with character encoding action.
     */
    public static final String openFileCharEncAction = "Open+CharEnc";

    /**
     * Specifies the name of the Save File action.
     */
    public static final String saveFileAction = "saveFile";

    /**
     * Specifies the name of the Save As File action.
     */
    public static final String saveAsFileAction = "saveAsFile";

    /**
     * Specifies the name of the Save As Template action.
     */
    public static final String saveAsTemplateAction = "saveAsTemplate";

    /**
     * Specifies the name of the Preferences action.
     */
    public static final String preferencesAction = "preferences";

    /**
     * Specifies the name of the exit action.
     */
    public static final String exitAction = "exit";

    /**
     * Specifies the name of the exit all action.
     */
    public static final String exitAllAction = "exitAll";

    /**
     * Specifies the name of the Close window action.
     */
    public static final String closeAction = "Close";

    /**
     * Specifies the name of the Undo action.
     */
    public static final String undoAction = "Undo";

    /**
     * Specifies the name of the Redo action.
     */
    public static final String redoAction = "Redo";

    /**
     * Specifies the name of the Cut action.
     */
    public static final String cutAction = "Cut";

    /**
     * Specifies the name of the Copy action.
     */
    public static final String copyAction = "Copy";

    /**
     * Specifies the name of the Paste action.
     */
    public static final String pasteAction = "Paste";

    /**
     * Specifies the name of the Find action.
     */
    public static final String findAction = "Find";

    /**
     * Specifies the name of the Show Document action.
     */
    public static final String showDocumentAction = "showDocument";

    /**
     * Specifies the name of the Show Help action.
     */
    public static final String showHelpAction = "showHelp";

    /**
     * Specifies the name of the Show bookmarks action.
     */
    public static final String showBookmarksAction = "showBookmarks";

    /**
     * Specifies the name of the Show About action.
     */
    public static final String showAboutAction = "showAbout";

    /**
     * Specifies the name of the Show Web Editors action.
     */
    public static final String showWebEditorsAction = "showWebEditors";

    /**
     * Specifies the name of the Tear Off action.
     */
    public static final String tearOffAction = "Tear Off";

    /**
     * Specifies the name of the Put Back action.
     */
    public static final String putBackAction = "Put Back";

    /**
     * Specifies the name of the Empty action.
     */
    public static final String emptyAction = "empty";

    /**
     * Specifies the name of the Search Help command.
     */
    public static final String searchHelpCommand = "searchHelp";

    /**
     * Specifies the name of the New File Panel action.
     */
    public static final String newFilePanelAction = "New...";

    /**
     * Specifies the name of the device preferences action.
     */
    public static final String devicePreferencesAction =
	"devicePreferences";

    /**
     * Specifies the name of the print action.
     */
    public static final String printAction = "print";

    /**
     * Specifies the name of the print preview action.
     */
    public static final String printPreviewAction = "printPreview";

    /**
     * Specifies the name of the print setup action.
     */
    public static final String printSetupAction = "printSetup";

    /**
     * Specifies the name of the connection preferences action.
     */
    public static final String connectionPreferenceAction =
	"connPreference";

    /**
     * Specifies the name of the DTD Manager action.
     */
    public static final String dtdManagerAction = "dtdManager";

    /**
     * Specifies the name of the DTD List action.
     */
    public static final String dtdListAction = "dtdList";

    /**
     * Specifies the name of the DRM tool action.
     */
    public static final String drmToolAction = "drmTool";

    /**
     * Specifies the name of the MIDI Tool action.
     */
    public static final String midiToolAction = "midiTool";

    /**
     * Specifies the name of the Deploy Panel action.
     */
    public static final String deployPanelAction = "deployPanel";

    /**
     * Specifies the name of the Update Manager tool action.
     */
    public static final String updateManagerAction = "updateManager";

    /**
     * Specifies the name of the Print To Html action.
     */
    public static final String printToHtmlAction = "printToHtml";

    /**
     * Specifies the name of the Wap Gateway tool action.
     */
    public static final String wapGatewayToolAction = "wapGateway";

    /**
     * Specifies the name of the Multimedia Converter tool action.
     */
    public static final String mmediaConvToolAction = "mmediaConverter";

    /**
     * Specifies the name of the Start Browser action.
     */
    public static final String startBrowserAction = "startBrowser";

}
