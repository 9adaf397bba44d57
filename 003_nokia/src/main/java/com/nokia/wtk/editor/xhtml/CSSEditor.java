/*
 * Provides a Swing editor for CSS text whose parse results decide where property edits go. reparse
 * hands a snapshot of the text to the Flute parser on the event thread, and the parser calls back
 * into the DocumentHandler methods here. Those methods search the live text from the shared
 * m_parseCursor and add ranged ParseNodes to the node map, pushing a node when a block starts and
 * popping it when the block ends. A palette tree and a matching popup menu list property groups,
 * properties and values; choosing a value calls insertProperty, which uses the node under the
 * caret to decide where and how to write the declaration and then reparses. initParser must run
 * before reparse, since only initParser creates the parser and attaches this editor as its
 * handlers.
 */
package com.nokia.wtk.editor.xhtml;

import com.nokia.wtk.app.AppEnvironment;
import com.nokia.wtk.app.LookFactory;
import com.nokia.wtk.app.StubEnv;
import com.nokia.wtk.editor.Log;
import com.nokia.wtk.editor.RCJEditorPane;

import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.CharArrayReader;
import java.io.File;
import java.io.IOException;

import javax.swing.BoxLayout;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.CaretEvent;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import org.w3c.css.sac.AttributeCondition;
import org.w3c.css.sac.CSSException;
import org.w3c.css.sac.CSSParseException;
import org.w3c.css.sac.Condition;
import org.w3c.css.sac.ConditionalSelector;
import org.w3c.css.sac.DescendantSelector;
import org.w3c.css.sac.DocumentHandler;
import org.w3c.css.sac.ElementSelector;
import org.w3c.css.sac.ErrorHandler;
import org.w3c.css.sac.InputSource;
import org.w3c.css.sac.LexicalUnit;
import org.w3c.css.sac.SACMediaList;
import org.w3c.css.sac.Selector;
import org.w3c.css.sac.SelectorList;
import org.w3c.css.sac.SiblingSelector;
import org.w3c.css.sac.SimpleSelector;
import org.w3c.flute.parser.Parser;

/**
 * Editor for CSS text, using the Flute CSS parser.
 *
 * - Flute reports start and end events via the DocumentHandler
 *   interface without text positions, so all parse nodes are located
 *   by searching the raw text from a parse cursor that is advanced as
 *   the events arrive.
 * - When a parsing exception is caught, the error line is taken from
 *   the current parse cursor.
 * - Most of the CSS text (especially that inside of selector blocks)
 *   is not validated.
 */
public class CSSEditor extends ParsedContentEditor
                                implements DocumentHandler, ErrorHandler, ActionListener
{

    /*
     * Node levels in the property palette tree
     */
    static final int PROPERTY_GROUP_LEVEL   = 1;
    /**
     * Depths of nodes in the palette tree, counted from the root at level 0. doEnter inserts only
     * when the selected node is at PROPERTY_VALUE_LEVEL, the depth where buildMainPanel places
     * values.
     */
    static final int PROPERTY_LEVEL         = 2;
    static final int PROPERTY_VALUE_LEVEL   = 3;

    /**
     * Resource key, looked up through getString, for the tooltip on the palette tree's scroll
     * pane.
     */
    private final static String CSS_HELPER_TOOLTIP       
                        = "editor.css-helper.tooltip";

    /**
     * The parser used to parse CSS content
     */
    private Parser m_cssParser;

    /**
     * The current cursor location being used in a parse
     */
    private int m_parseCursor;

    /**
     * Parse Node-Map for parse infos
     */
    private ParseNode.Map       m_nodeMap = getParseNodeMap();

    /**
     * Visual stuff
     */
    JTree m_tree;
    /**
     * Popup menu that mirrors the palette tree; Ctrl+K toggles it at the caret and Escape hides
     * it.
     */
    JPopupMenu m_popup;

    /**
     * When true, handler and parse steps are logged; the parse exceptions caught in reparse are
     * logged whatever its value.
     */
    public static boolean gDEBUG = false;

    /**
     * The parser is not created here, so initParser has to be called before the first reparse.
     */
    public CSSEditor(RCJEditorPane pane) {
        super(pane,null,"text/css",false);
        buildMainPanel();
        startListening();
    }

    /**
     * Builds the key bindings, the palette tree and its mirror popup menu from the CSS property
     * tables, and lays out the side, error and control panels with their help ids.
     */
    private void buildMainPanel() {

        m_popup = new JPopupMenu();
        AppEnvironment
            .getAppEnvironment()
            .getHelpSystem()
            .setHelpIDResource(m_popup, "csseditor.editing.helpid" );
        m_popup.setBorderPainted(false);
        m_popup.setRequestFocusEnabled(true);
        m_popup.setLightWeightPopupEnabled(true);
        KeyAdapter popupKeys = new KeyAdapter() {
                public void keyPressed(KeyEvent e) {
                    // The same adapter serves both the popup and the editor: Ctrl+K toggles the
                    // popup, Ctrl+R clicks the parse button, and Escape hides the popup only when
                    // it is visible.
                    if ( e.getID() == KeyEvent.KEY_PRESSED && e.isControlDown() ){
                       if ( e.getKeyCode() == KeyEvent.VK_K ){ 
                            if ( m_popup.isVisible() ){
                                hideMenu();
                            } else {
                                showMenu();
                            }
                        } else if ( e.getKeyCode() == KeyEvent.VK_R ) {
                            m_doParse.doClick();
                        }
                    } else if ( e.getID() == KeyEvent.KEY_PRESSED &&
                                e.getKeyCode() == KeyEvent.VK_ESCAPE ) {
                        if ( m_popup.isVisible() ){
                            hideMenu();
                        }
                    }
                }
            };
        m_popup.addKeyListener(popupKeys);
        m_editor.addKeyListener(popupKeys);

        // construct and populate tree
        DefaultMutableTreeNode root =
            new DefaultMutableTreeNode(" CSS Property Palette ");
        DefaultTreeModel model = new DefaultTreeModel(root);
        DefaultMutableTreeNode groupNode;
        DefaultMutableTreeNode propNode;
        // Groups and properties are walked from last to first and each is inserted at index 0, so
        // the tree and the menu keep the arrays' order. Values are walked from first to last and
        // are also inserted at index 0, so they appear reversed: values a, b, c show as c, b, a.
        String[] groups = CSS.getAllPropertyGroups();
        for (int i=groups.length-1; i>=0; --i) {
            JMenu group = new JMenu(groups[i]);
            groupNode = new DefaultMutableTreeNode(groups[i]);
            String[] properties = CSS.getProperties(groups[i]);
            for (int j=properties.length-1; j>=0; --j) {
                JMenu prop = new JMenu(properties[j]);
                propNode = new DefaultMutableTreeNode(properties[j]);
                model.insertNodeInto(propNode,groupNode,0);
                String[] values = CSS.getValues(properties[j]);
                for (int v=0; v<values.length; ++v) {
                    model.insertNodeInto(new DefaultMutableTreeNode(values[v]),propNode,0);
                    // Each value item is built from this editor with its property and value, and a
                    // double click on it also runs doEnter.
                    prop.insert(new MenuAction(this,
                                               properties[j],values[v]),0)
                                        .addMouseListener(new MouseAdapter() {
                                            public void mouseClicked(MouseEvent e) {
                                                if (e.getClickCount() > 1)
                                                    doEnter();
                                            }
                                     });
                }
                group.insert(prop,0);
            }
            m_popup.insert(group,0);
            model.insertNodeInto(groupNode,root,0);
        }
        // The model built above puts the root at depth 0, groups at 1, properties at 2 and values
        // at 3, which matches the level constants.
        m_tree = new JTree(model);
        m_tree.setCellRenderer(new CssTreeRenderer());
        m_tree.addKeyListener(new KeyAdapter() {
                public void keyPressed(KeyEvent e) {
                    switch (e.getKeyCode()) {
                    case KeyEvent.VK_ENTER:
                        doEnter();
                        break;
                    default:
                        break;
                    }
                }
            });

        m_tree.addMouseListener(new MouseAdapter() {
                public void mousePressed(MouseEvent e) {
                    // getRowForLocation returns -1 when the point is on no row, so double clicks
                    // on empty space are ignored. A leaf is passed on to doEnter, which filters it
                    // by level; this matters for a property with no values, which is a leaf at
                    // level 2.
                    int path = m_tree.getRowForLocation(e.getX(),e.getY());
                    if (path != -1  && e.getClickCount() >= 2) {
                        DefaultMutableTreeNode node = (DefaultMutableTreeNode)
                                    m_tree.getLastSelectedPathComponent();
                        if (node.isLeaf())
                            doEnter();
                    }
                }
            });
        m_tree.addTreeExpansionListener(new TreeExpansionListener() {
                public void treeCollapsed(TreeExpansionEvent event) {
                }

                public void treeExpanded(TreeExpansionEvent event) {
                    // Revalidates after an expansion so the surrounding layout can adjust to the
                    // larger tree.
                    revalidate();
                }
            });
        m_tree.addTreeSelectionListener(new TreeSelectionListener() {
                public void valueChanged(TreeSelectionEvent event) {
                    if (!event.isAddedPath())
                        return;
                    TreePath path = event.getNewLeadSelectionPath();
                    DefaultMutableTreeNode node = (DefaultMutableTreeNode)
                                    path.getLastPathComponent();
                    String s = (String)node.getUserObject();
                }
            });

        JScrollPane sp = new JScrollPane();
        sp.setViewportView(m_tree);
        sp.setToolTipText(getString(CSS_HELPER_TOOLTIP));
        getInnerPanel();
        setRightSidePanel(sp);

        setErrorPanel(getDefaultErrorPanel());
        JPanel controlPanel = getControlPanel();
        AppEnvironment
            .getAppEnvironment()
            .getHelpSystem()
            .setHelpIDResource(controlPanel, "csseditor.controlPanel.helpid" );
        setControlPanel(controlPanel);
        // The options menu of this editor drops the encoding submenu supplied by the base editor.
        getOptionsButton().getPopupMenu().remove(getEncodingMenu());

        AppEnvironment
            .getAppEnvironment()
            .getHelpSystem()
            .setHelpIDResource(getDefaultErrorPanel(), "xmleditor.errorPanel.helpid" );

        AppEnvironment
            .getAppEnvironment()
            .getHelpSystem()
            .setHelpIDResource(m_editor, "csseditor.editing.helpid" );

        AppEnvironment
            .getAppEnvironment()
            .getHelpSystem()
            .setHelpIDResource(m_tree, "csseditor.tagPanel.helpid" );
    }

    final void hideMenu() {
        // Focus returns to the editor so typing continues at the caret.
        m_popup.setVisible(false);
        m_editor.requestFocus();
    }

    protected void showOnPhone() {
    }

    final void showMenu() {

        // The point starts at 0,0 and stays there if the caret offset cannot be mapped to view
        // coordinates.
        int x = 0;
        int y = 0;

        // Get the caret location in the editor
        try {
            // The caret's rectangle in editor coordinates, shifted by the popup's margins, becomes
            // the requested menu point.
            Rectangle r = m_editor.getUI().modelToView(m_editor,getCursorPosition());
            Insets i = m_popup.getMargin();
            x = (int)r.getX() + i.left;
            y = (int)r.getY() + i.top;
        } catch (BadLocationException ex) {
            if (gDEBUG) Log.debug(ex.getMessage());
        }

        Point p = LookFactory.showMenuLocation(m_popup,this,x,y);

        // A coordinate that showMenuLocation returns unchanged is moved 20 pixels right or down,
        // and one it changed is moved back 8. For example, x of 100 returned as 100 becomes 120,
        // and returned as 60 becomes 52.
        p.x += (p.x == x)? 20:-8;
        p.y += (p.y == y)? 20:-8;
        m_popup.show(this, p.x, p.y);
        // The popup takes focus so the shared key adapter sees Ctrl+K and Escape while it is open.
        m_popup.requestFocus();

    }

    final void doEnter() {
        // Only a selected value-level node inserts anything. Its parent is the property node, so
        // the pair becomes the name and value passed to insertProperty.
        TreePath path = m_tree.getLeadSelectionPath();
        if ( path == null ){
            return; // ignore
        }
        DefaultMutableTreeNode node = (DefaultMutableTreeNode) path.getLastPathComponent();
        if ( node.getLevel() != PROPERTY_VALUE_LEVEL ){
            return;
        }
        DefaultMutableTreeNode parent =(DefaultMutableTreeNode) node.getParent();
        String value = (String) node.getUserObject();
        insertProperty((String) parent.getUserObject(),value);
    }

    /**
     * Close the editor and release its resources.
     *
     */
    public void doClose() {
        // After closing, the node map, parser, tree and popup are released and the node map is set
        // to null, so no method that uses them may be called on this editor afterwards.
        super.doClose();
        removeAll();
        m_nodeMap.reset();
        m_nodeMap = null;
        m_cssParser = null;
        m_tree = null;
        m_popup = null;
    }

    void insertProperty(String name,String value){

        // Writes name:value into the block found for the caret. A new declaration goes just before
        // the block's closing brace, while an existing declaration of the same property only has
        // its value text replaced. For "h1 { color:red }" starting at offset 8, the rule node ends
        // at 24, so offset 23 is the '}'. Inserting margin with value 0 then gives "h1 { color:red
        // ; margin:0 }".
        int cursor = getCursorPosition(); 
        int deleteLength = 0;

        // get parse value under cursor
        ParseNode node = m_nodeMap.getFirstContainedNode(cursor);
        if (node == null) {
            if (gDEBUG) Log.debug("Not in a node");
            return;
        }
        // no properties inside at-rules
        if(node.getType() == 8)
            return;

        // A block closed by endCurrentNode ends one past its '}', so end minus one is the brace
        // itself and the insertion lands before it.
        int offset = node.getEnd() - 1;
        // The reference count grows by one for each property call inside this node; a block with
        // no properties needs no leading separator.
        boolean separator = node.getRefCount() > 0;
        if(separator) {
            String rule = getText().substring(node.getStart(), node.getEnd());
            // No separator is needed when the last ';' comes after the last ':', because the
            // previous declaration is then already ended. In "p{a:b;}" the ';' is at 5 and the ':'
            // is at 3.
            int i=rule.lastIndexOf(';');
            if (i >= 0 && i > rule.lastIndexOf(':'))
                separator = false;
        }
        String text = name + ":" + value + " ";
        if(separator)
          text = new String("; "+text);
          
        // If the property already exists in this node, the value node's start and the length of
        // its name string mark the span to replace, and only the bare value is written.
        ParseNode attr = node.getAttr(name);
        if ( attr != null ){
            if (gDEBUG) Log.debug("\t<previous value was: "+attr.toString());
            ParseNode valueNode = attr.getValueNode();
            offset = valueNode.getStart();
            deleteLength = valueNode.getName().length();
            text = value; // insert text
        }

        Document doc = m_editor.getDocument();
        try { 
            // Removal comes before insertion so both use the same offset; with deleteLength 0 the
            // removal changes nothing. The caret then moves to the end of the inserted text.
            doc.remove(offset, deleteLength);
            doc.insertString(offset,text,null);
            setCursorPosition(offset + text.length());
        } catch (BadLocationException err) {
            if (gDEBUG) Log.debug("doEnter: BadLocationException: " + offset);
            return;
        }
        // The edit shifts every later offset, so the node map is rebuilt by reparsing.
        reparse();
        m_editor.requestFocus();
    }

    protected void startListening() {
        super.startListening();
        m_editor.addCaretListener(this);
    }

    /**
     * Call super class method
     */
    public void caretUpdate(CaretEvent event) {
        super.caretUpdate(event);
    }

    /**
     * ActionListener responses 
     */
    public void actionPerformed(ActionEvent event) {

        super.actionPerformed(event);

        // The base class handles the event first; after that, events without an action command are
        // ignored here.
        if (event.getActionCommand() == null)
            return;

        if (gDEBUG) Log.debug("\tgot "+event.getActionCommand());

    }

    /**
     * Initialize a parser
     */
    public void initParser() {
        if (gDEBUG) Log.debug("initParser");
        // The new parser reports its events and errors to this editor, so every handler below runs
        // inside parseStyleSheet.
        m_cssParser = new Parser();
        m_cssParser.setDocumentHandler(this);
        m_cssParser.setErrorHandler(this);
    }

    /**
     * clear the parser state
     */
    public void clearParser() {
        // Empties the node map so nodes from an earlier parse do not mix with the new ones.
        m_nodeMap.reset();
        // clear previous errors
        clearErrors();
    }

    /**
     * reparse the document
     */
    public void reparse() {
        if (gDEBUG) Log.debug("reparse");

        // The text is captured now and wrapped as the parser's input, while the handlers search
        // getText() at the time they run.
        final char[] ca = getText().toCharArray();
        final InputSource source = new InputSource(new CharArrayReader(ca));

        // disable the parse button while we are parsing
        // this also disables reparsing with the "r" accelerator
        disableParseButton();

        // parse later on the AWT Event Thread
        SwingUtilities.invokeLater( new Runnable() {
            // Runs later on the event thread. The node map is cleared first, and after the parse,
            // or after any of the caught exceptions, refreshText and enableParseButton run.
            public void run() {

                int lineNum = 1;
                clearParser();
                try {
                    m_cssParser.parseStyleSheet(source);
                    hideErrors();
                } catch( CSSParseException ex ) {
                    Log.debug("CSS Parse Exception: " + ex.getMessage());
                    // The error line comes from the parse cursor, that is, from how far the
                    // handlers had advanced in the text. getLineNumber's result is increased by
                    // one before it is passed to showErrors.
                    lineNum = getLineNumber(m_parseCursor) + 1;
                    showErrors(lineNum, ex.getMessage());
                } catch( CSSException ex ) {
                    String msg = ex.getMessage(); if( msg == null ) msg = "";
                    lineNum = getLineNumber(m_parseCursor) + 1;
                    // The SAC error code picks a prefix for the message. Other codes keep the
                    // message unchanged, and a null message is first turned into an empty string.
                    switch (ex.getCode()) {
                    case CSSException.SAC_UNSPECIFIED_ERR:
                        msg = "Unspecified Error"+msg;
                        break;
                    case CSSException.SAC_NOT_SUPPORTED_ERR:
                        msg = "Operation Not Supported "+msg;
                        break;
                    case CSSException.SAC_SYNTAX_ERR:
                        msg = "Syntax Error"+msg;
                        break;
                    default:
                        break;
                    }
                    Log.debug("CSS Exception: " + msg);
                    showErrors( lineNum, msg );
                } catch( IOException ex ) {
                    Log.debug("IO Exception: " + ex.getMessage());
                    showErrors( 1, ex.getMessage() );
                }

                refreshText();
            
                // let the user parse again
                enableParseButton();
            }
        });
    }

    /*
     * Handlers called by the Flute parser as it reports
     * parsing events.  They build the parse node map from
     * the raw text.
     */

    private void registerNode(String name,int type) 
    {
        // A null name becomes a placeholder string so the text search and the node still have a
        // name.
        if(name == null) {
            if (gDEBUG) Log.debug("registerNode: NULL NAME!");
            name = new String("<?>");
        }

        String text = getText();

        // find '{'
        int p2 = text.indexOf('{',m_parseCursor);
        // The node's end is the next '{' after the cursor, or the cursor itself when there is no
        // '{'.
        if ( p2 < 0 ) p2 = m_parseCursor;

        // for an at-rule, end at the next ';' if it comes before the '{'
        if(type == 8) {
            // A ';' found before the '{' ends the at-rule there instead, as in "@import x;
            // h1{...}". The check semi > 0 excludes a ';' at offset 0.
            int semi = text.indexOf(';',m_parseCursor);
            if (semi > 0 && semi < p2) p2 = semi;
        }

        // Comments before the end are handled first, because that can move the cursor past a
        // comment so that the name search below does not match text inside it.
        if(m_parseCursor != p2)
            checkForComments(m_parseCursor,p2);

        int p1 = text.indexOf(name,m_parseCursor);
        if ( p1 < 0 ) p1 = m_parseCursor;

        ParseNode newNode = new ParseNode(name,null,type,p1,p2);
        m_nodeMap.add(newNode);
        // The node is pushed as current so that property calls can add references to it and
        // endCurrentNode can pop it and set its end.
        m_nodeMap.pushCurrentNode(newNode);
        if (gDEBUG) Log.debug("\tRegNode: "+name+" ("+p1+","+p2+") PC = "+m_parseCursor);

        // The cursor moves to the '{' or ';', so later searches start inside the block.
        m_parseCursor = p2;
    }

    // ensure that current selector, page, media, and fontface
    // event node types always get the correct end sequence
    private void endCurrentNode(String end) 
    {
        String text = getText();
        // With a null end the node keeps the end it already has; otherwise the end becomes one
        // past the next occurrence of end. If end is not found, indexOf gives -1, p2 becomes 0,
        // and neither the node's end nor the cursor changes.
        int p2 = m_parseCursor;;
        if ( end != null ){
            p2 = text.indexOf(end,m_parseCursor)+1;
        }
        ParseNode node = m_nodeMap.popCurrentNode();
        if(node != null) {
            if(p2>0) {
                node.setEnd(p2);
                // The cursor moves one past the new end; a '}' at 23 gives end 24 and cursor 25.
                m_parseCursor=p2 + 1;
            }
            if (gDEBUG) Log.debug("\tEndNode: "+node.getName()+" ("+node.getStart()+","+node.getEnd()+")");
        }
    }

    // check for the existence of comments and parse them
    private void checkForComments(int i, int e) 
    {
        String text = getText().substring(i,e);
        int p1 = text.indexOf("/*");
        if ( p1 < 0 ) return;
        int p2 = text.indexOf("*/");
        if ( p2 < 0 ) return;
        ParseNode comment = new ParseNode("COMMENT",null,1,(p1+i),(p2+i+2));
        m_nodeMap.add(comment);
        m_parseCursor = p2+i+2;
    }

    /**
     * Receive notification of a CSS comment.
     */
    public void comment(String text) 
    {
        if (gDEBUG) Log.debug("-> COMMENT EVENT: " + text);
        String buf = getText();
        int p1 = buf.indexOf("/*",m_parseCursor);
        int p2 = buf.indexOf("*/",m_parseCursor)+2;
        ParseNode comment = new ParseNode("COMMENT", null,1, p1, p2);
        m_nodeMap.add(comment);
        m_parseCursor = p2 + 1;
    }

    /**
     * Called at the start of parsing a CSS style sheet.
     *
     * @param source The source of the style sheet.
     */
    public void startDocument(InputSource source) 
    {
        if (gDEBUG) Log.debug("-> START DOCUMENT");
        // Each parse starts searching from the beginning of the text.
        m_parseCursor = 0;
    }

    /**
     * Called at the end of parsing a CSS style sheet.
     *
     * @param source The source of the style sheet.
     */
    public void endDocument(InputSource source) 
    {
        if (gDEBUG) Log.debug("-> END DOC EVENT");
        if (gDEBUG) Log.debug(m_nodeMap.toString());
    }

    /**
     * Receive notification of the end of a font-face at-rule.
     */
    public void endFontFace() 
    {
        if (gDEBUG) Log.debug("-> END FONTFACE EVENT");
        // Pops and closes the font-face node opened by startFontFace, at its next '}'.
        endCurrentNode("}");
    }

    /**
     * Receive notification of the end of a media statement.
     * @param media The intended destination media for style information.
     */
    public void endMedia(SACMediaList media) 
    {
        if (gDEBUG) Log.debug("-> END MEDIA EVENT");
        // Pops and closes the media node opened by startMedia, at its next '}'.
        endCurrentNode("}");
    }

    /**
     * Receive notification of the end of a page statement.
     * @param name The name of the page.
     * @param pseudo_page The pseudo page.
     */
    public void endPage(String name,String pseudo_page) 
    {
        if (gDEBUG) Log.debug("-> END PAGE EVENT");
        // Pops and closes the page node opened by startPage, at its next '}'.
        endCurrentNode("}");
    }

    /**
     * Receive notification of the end of a selector.
     * @param selectors The selectors.
     */
    public void endSelector(SelectorList selectors) 
    {
        if (gDEBUG) Log.debug("-> END SELECTOR EVENT");
        for (int i=0; i<selectors.getLength(); i++) {
            Selector sel = selectors.item(i);
            if (gDEBUG) Log.debug("\tSelector: " + sel.getSelectorType());
        }
        // startSelector pushes at most one node for each selector list, and this single pop closes
        // it at the next '}'.
        endCurrentNode("}");
    }

    /**
     * Receive notification of an ignorable at-rule.
     * @param data
     */
    public void ignorableAtRule(String data) 
    {
        if (gDEBUG) Log.debug("-> IGNORABLE AT RULE EVENT: " + data);
        // The at-rule text is registered as a type-8 node and closed at the next ';'.
        registerNode(data,8);
        endCurrentNode(";");
    }

    /**
     * Receive notification of an import statement in the style
     * sheet.
     */
    public void importStyle(String uri, SACMediaList media,
                            String defaultNamespaceURI) 
    {
        if (gDEBUG) {
            Log.debug("-> IMPORT STYLE EVENT URL:" + uri);
            for (int i=0; i<media.getLength(); i++) {
                String m = media.item(i);
                Log.debug("\tmedia: "+m);
            }
        }
        // The node is named "@import" so the name search matches the keyword in the source; it is
        // closed at the next ';'.
        registerNode("@import",8);
        endCurrentNode(";");
    }

    /**
     * Receive notification of a namespace declaration.
     * @param prefix The namespace prefix
     * @param uri The namespace URI .
     */
    public void namespaceDeclaration(String prefix,String uri) 
    {
        if (gDEBUG) Log.debug("-> NAMESPACE DECL: " +
                                            prefix + " = " + uri);
        // The namespace URI serves as the node name for the text search.
        registerNode(uri,8);
    }

    /**
     * Receive notification of a property declaration.
     * @param name
     */
    public void property(String name, LexicalUnit lexv,
                         boolean important) 
    {

        // Finds the property name from the cursor and records it as a type-2 node, then finds the
        // value within the same block and records it as a type-6 node linked to the name. In "h1 {
        // color:red }" with the cursor at 11, color spans 13 to 18 and red spans 19 to 22. The
        // name node's end then becomes 23 and the cursor 22.
        String buf = getText();
        int p1 = buf.indexOf(name,m_parseCursor);
        int p2 = p1 + name.length();

        ParseNode nameNode = new ParseNode(name,null,2,p1,p2);
        m_nodeMap.add(nameNode);
        m_parseCursor = p2;

        // Cutting the buffer at the next '}' keeps the value searches inside the current block; a
        // '}' at offset 0 is not used as a cut point.
        int p3 = buf.indexOf("}",m_parseCursor);
        if(p3>0) buf = buf.substring(0,p3);

        int p4,p5;
        // A null lexical unit gives a null string. In that case no value node is made and the
        // cursor stays just after the name.
        String valueString = lexUnitToString(lexv);
        if ( valueString != null ){
            // When the value's string form starts with "uri", the span runs from "uri", or failing
            // that from "url", through the next ')' in the block.
            if ( valueString.startsWith("uri")){
                p4 = 0;
                p5 = 0;

                p4 = buf.indexOf("uri",m_parseCursor);
                if (p4 < 0) {
                    p4 = buf.indexOf("url",m_parseCursor);
                }
                p5 = buf.indexOf(")",m_parseCursor)+1;
                if ( p4 >= 0 ){
                    valueString = buf.substring(p4,p5);
                }
            }
            else if ( valueString.startsWith("color")){
                // A color is taken from "rgb" through the next ')', or else from '#' up to the
                // next whitespace or ';'. The lexical unit's string form need not match the source text.
                p4 = buf.indexOf("rgb",m_parseCursor);
                // Without "rgb" in the block, the hex form is scanned; if '#' is missing too, p4
                // is -1 and the fallback below applies.
                if ( p4 < 0 ) {
                    p4 = buf.indexOf("#",m_parseCursor);
                    p5 = p4+1;
                    while(p5 < buf.length() && !Character.isWhitespace(buf.charAt(p5))
                            && buf.charAt(p5) != ';') p5++;
                    if ( p4 >= 0 ){
                        valueString = buf.substring(p4,p5);
                    }
                }
                else {
                    p5 = buf.indexOf(")",m_parseCursor)+1;
                    valueString = buf.substring(p4,p5);
                }
            } else {
                // Other values are found by their exact string, so a value written differently in
                // the source is not found.
                p4 = buf.indexOf(valueString,m_parseCursor);
                p5 = p4 + valueString.length();
            }
            // When no value text is found, the value becomes an empty node at p2 + 1, one
            // character past the end of the name.
            if ( p4 < 0 ){
                p4 = p2+1;
                p5 = p4;
            }

            ParseNode value = new ParseNode(valueString,null,6,p4,p5);
            m_nodeMap.add(value);   
            nameNode.setValueNode(value);
            // The name node is extended to cover the whole declaration, up to one past the value's
            // end.
            nameNode.setEnd(p5+1);
            m_parseCursor = p5;
        }
        // Each property adds a reference to the current block node, and insertProperty reads that
        // count to decide whether a '; ' separator is needed.
        ParseNode c = m_nodeMap.getCurrentNode();
        if ( c != null ){
            c.addRef();
        }
        if (gDEBUG) Log.debug("-> PROPERTY:" + name + " Value:" + valueString
                                + " PC=" + m_parseCursor);
    }

    /**
     * Receive notification of the beginning of a font-face
     * at-rule.
     */
    public void startFontFace() 
    {
        if (gDEBUG) Log.debug("-> START FONTFACE EVENT");
        registerNode("@font-face",4);
    }

    /**
     * Receive notification of a media statement.
     * @param media The intended destination media for style information.
     */
    public void startMedia(SACMediaList media) 
    {
        if (gDEBUG) {
            Log.debug("-> START MEDIA EVENT");
            for (int i=0; i<media.getLength(); i++) {
                String m = media.item(i);
                Log.debug("\tmedia: "+m);
            }
        }
        registerNode("@media",4);
    }

    /**
     * Receive notification of a page statement.
     * @param name The name of the page.
     * @param pseudo_page The pseudo page.
     */
    public void startPage(String name,String pseudo_page) 
    {
        if (gDEBUG) Log.debug("-> START PAGE EVENT");
        registerNode("@page",4);
    }

    /**
     * Receive notification of the beginning of a selector.
     * @param selectors The selectors
     */
    public void startSelector(SelectorList selectors) 
    {

        // Registers at most one block node per selector list, taken from the first selector that
        // yields a name, so "h1, h2 { }" is recorded as h1.
        String  name = null;
        String t2 = ""; // selector kind, for debug output
        String l = " "; // separator between the name parts

        if (gDEBUG) Log.debug("-> START SELECTOR EVENT");

        for (int i=0; i<selectors.getLength(); i++) {

            Selector sel = selectors.item(i);

            switch (sel.getSelectorType()) {
               case Selector.SAC_ANY_NODE_SELECTOR:
                    if (gDEBUG) Log.debug("->\t[AnyNode Selector]");
                    name = "*";
                    break;
               // A child selector only changes the label and the joiner and then falls through to
               // the descendant case, so "ul > li" gives "ul>li" and "div p" gives "div p".
               case Selector.SAC_CHILD_SELECTOR:
                    t2 = "Child ";
                    l = ">";
               case Selector.SAC_DESCENDANT_SELECTOR:
               {
                    if (gDEBUG) Log.debug("->\t[" + t2 + "Descendant Selector]");
                    String name2 = null; // descendant name

                    DescendantSelector dsel = (DescendantSelector)sel;
                    Selector pnode = dsel.getAncestorSelector();
                    SimpleSelector node = dsel.getSimpleSelector();
                    // Only element parts give a name. A missing ancestor name is treated as empty,
                    // and when neither part is an element the loop moves on to the next selector.
                    if (pnode.getSelectorType() ==
                                Selector.SAC_ELEMENT_NODE_SELECTOR) {
                        name = ((ElementSelector)pnode).getLocalName();
                    }
                    if (node.getSelectorType() ==
                                Selector.SAC_ELEMENT_NODE_SELECTOR) {
                        name2 = ((ElementSelector)node).getLocalName();
                    }
                    if (name == null && name2 == null) {
                        if (gDEBUG) Log.debug("->\t[name and descendant is NULL!]");
                        continue;
                    }
                    if (name == null) name = "";
                    name += l+name2;
                    if (gDEBUG) Log.debug("->\t[full name: " + name+"]");
                    break;
                }
                case Selector.SAC_DIRECT_ADJACENT_SELECTOR:
                    if (gDEBUG) Log.debug("->\t[Sibling Selector]");
                    // For an adjacent sibling selector, only the element name of its first part is
                    // used.
                    Selector snode = ((SiblingSelector)sel).getSelector();
                    if (snode.getSelectorType() ==
                                Selector.SAC_ELEMENT_NODE_SELECTOR) {
                        name = ((ElementSelector)snode).getLocalName();
                    }
                    break;
                // A pseudo-element only changes the debug label and falls through to the element
                // case, where a missing local name becomes "*".
                case Selector.SAC_PSEUDO_ELEMENT_SELECTOR:
                    t2 = "Pseudo-";
                case Selector.SAC_ROOT_NODE_SELECTOR:
                case Selector.SAC_ELEMENT_NODE_SELECTOR: {
                    if (gDEBUG) Log.debug("->\t["+t2+"Element Selector");
                    ElementSelector esel = (ElementSelector)sel;
                    name = esel.getLocalName();
                    if (name == null) name = "*";
                    break;
                }
                case Selector.SAC_CONDITIONAL_SELECTOR:
                    if (gDEBUG) Log.debug("->\t[Conditional Selector]");
                    ConditionalSelector csel = (ConditionalSelector)sel;
                    SimpleSelector cnode = csel.getSimpleSelector();
                    AttributeCondition cond =
                        (csel.getCondition() instanceof AttributeCondition)?
                        (AttributeCondition)csel.getCondition() : null;
                    // The element name becomes the prefix, or an empty prefix when there is none.
                    // For attribute-type conditions, the value is then joined with '.', '#' or ':'
                    // according to the condition type, giving forms such as "a.link", "#main" or
                    // "a:hover".
                    if (cnode.getSelectorType() ==
                                Selector.SAC_ELEMENT_NODE_SELECTOR) {
                        name = ((ElementSelector)cnode).getLocalName();
                        if (gDEBUG) Log.debug("->\t[name=" + name 
                            + " cond=" + csel.getCondition().getConditionType());
                    } 

                    // build "name.class", "name#id" and "name:pseudo-class" forms
                    if ( csel.getCondition().getConditionType() == Condition.SAC_CLASS_CONDITION ){
                        l = ".";
                        t2 = "Class";
                    }
                    else if (csel.getCondition().getConditionType() == Condition.SAC_ID_CONDITION ){
                        l = "#";
                        t2 = "Id";
                    } else if ( csel.getCondition().getConditionType() == Condition.SAC_PSEUDO_CLASS_CONDITION ){
                        l = ":";
                        t2 = "Pseudo-class";
                    }
                    name = (name == null)? "":name;
                    if (cond != null) name += l+cond.getValue();
                    if (gDEBUG) Log.debug("->\t["+t2+" name=" + name
                                        + "]");
                    break;

                // Other selector types leave name null, so the loop moves on to the next selector.
                default:
                    if (gDEBUG) Log.debug("->\t[Selector Type: "+sel.getSelectorType());
            }

            // register the new node whenever one gets built for a node

            if(name != null) {
                // The node is registered as a type-4 block, and the method returns at once, so
                // later selectors in the list are not recorded.
                registerNode(name,4);
                return;
            }
        }
    }

    private String lexUnitToString(LexicalUnit lu){
        String ret = null;
        // Identifiers, strings and attr() values give their bare string so it can be found word
        // for word in the source. All other units use toString; property maps the uri and color
        // forms back to source text and searches for the rest as they are.
        if ( lu == null ){
            return ret;
        }
        switch(lu.getLexicalUnitType()){
            case LexicalUnit.SAC_IDENT:
            case LexicalUnit.SAC_STRING_VALUE:
            case LexicalUnit.SAC_ATTR:
                ret = lu.getStringValue();
                break;
            default:
                ret = lu.toString();
        }
        return ret;
    }

    /**
     * Receive notification of a parser error.
     * @param ex
     * @exception CSSParseException
     */
    public void error(CSSParseException ex) throws CSSException 
    {
        // The error, warning and fatal-error handlers each rethrow the exception instead of
        // collecting it, so a warning is handled the same way as an error.
        throw ex;
    }

    /**
     * Receive notification of a parser warning.
     * @param ex
     * @exception CSSParseException
     */
    public void warning(CSSParseException ex) throws CSSException 
    {
        throw ex;
    }

    /**
     * Receive notification of a parser fatal error.
     * @param ex
     * @exception CSSParseException
     */
    public void fatalError(CSSParseException ex) throws CSSException 
    {
        throw ex;
    }

    /**
     * Returns true if the CSSEditor can handle the file based on its name.
     *
     * @return True if the file can be loaded.
     */
    public static final boolean canHandle(String name) {
        // The test is case-sensitive, so a name ending in ".CSS" is not accepted.
        return name.endsWith(".css");
    }

    public boolean makeNew() {
        // Starts a new document from the template resource "template.css".
        return makeNew(getTemplateStream("template.css"));
    }
    
    public static void main(String args[]) {

        // For a standalone run, the CSS editor kit is registered for the text/css content type
        // before the pane that uses it is created.
        JEditorPane.registerEditorKitForContentType("text/css",
                      "com.nokia.wtk.editor.text.CSSEditorKit",
                      ClassLoader.getSystemClassLoader());

        new StubEnv();
        // Create simple text pane for editing
        RCJEditorPane pane = new RCJEditorPane("text/css","");

        // Create the editor
        CSSEditor editor = new CSSEditor(pane);
        // The parser is created before the first reparse, which needs it, and any file is loaded
        // after that.
        editor.initParser();
        editor.reparse();

        // Try to load a file
        String filename = null;
        // A file name is taken only when there is exactly one argument, and a load failure exits
        // with status 1.
        if(args.length == 1) {
            filename = args[0];
        }
        if (filename != null) {
            System.out.println("Loading " + filename + "...");
            editor.setSourceFile(new File(filename));
            try {
                editor.load();
            } catch(IOException e) {
                System.out.println("Load failed: " + e.getMessage());
                System.exit(1);
            }
        }

        // Show the editor
        JFrame frame = new JFrame();
        frame.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent winEvt) {
                System.exit(0); }
            });
        // The editor fills a vertical box layout in a 600 by 600 frame, and closing the window
        // exits the process.
        frame.getContentPane()
                    .setLayout(new BoxLayout(frame.getContentPane()
                    , BoxLayout.Y_AXIS));
        frame.getContentPane().add(editor);
        frame.setSize(600,600);
        frame.setVisible(true);
    }
}
