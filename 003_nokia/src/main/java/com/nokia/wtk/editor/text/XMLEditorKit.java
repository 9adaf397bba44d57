/*
 * Supplies an editor kit for XML text by returning one view factory, one parser and one style set,
 * all held in static fields and shared by every kit instance. The style set is an array of text
 * styles indexed by the parser's token type numbers, built once in the static initializer. The
 * view factory hands that same style set to each TextView it creates, so parsing and colouring
 * meet through the token indexes.
 */
package com.nokia.wtk.editor.text;

import java.awt.Color;
import java.util.Arrays;

import javax.swing.text.Element;
import javax.swing.text.View;
import javax.swing.text.ViewFactory;

/**
 * Editor Kit for editing XML
 */ 
public class XMLEditorKit extends TextEditorKit {
    
    /**
     * Content type used by the no-argument constructor.
     */
    private static final String DEFAULT_MIME_TYPE = "text/xml";
    
    // technical matters
    private static final ViewFactory viewFactory = new XMLViewFactory();
    /**
     * Static, so one parser instance serves every XMLEditorKit.
     */
    private static final TextParser textParser = new XMLParser();

    // visual matters
    private static TextStyleSet styleSet = null;
    static {
        // Array length comes from the parser's token count, so each token type has a slot.
        TextStyle[] array = new TextStyle[XMLParser.NUM_STYLES];
        Arrays.fill(array, null);
        
        // actual XML text formatting, indexed by parser token type
        array[XMLParser.ENTITY] = new TextStyle(new Color(200, 128, 0));
        array[XMLParser.PROCESSING_INSTRUCTION] = new TextStyle(new Color(153, 102, 0));
        // Several token types point at the same TextStyle object rather than equal copies.
        array[XMLParser.DOCTYPE] = array[XMLParser.PROCESSING_INSTRUCTION];
        array[18] = array[XMLParser.PROCESSING_INSTRUCTION];
        array[XMLParser.CDATA] = array[XMLParser.PROCESSING_INSTRUCTION];
        array[19] = new TextStyle(Color.blue);
        array[XMLParser.ATTRIBUTE_VALUE] = new TextStyle(new Color(128, 0, 0));
        array[XMLParser.COMMENT] = new TextStyle(TextStyle.STYLE_ITALIC, new Color(0, 128, 0));

        // Delimiter, equals sign and index 16 share one style object.
        array[XMLParser.TAG_DELIMITER] = new TextStyle(Color.gray);
        array[XMLParser.ATTRIBUTE_EQUALS] = array[XMLParser.TAG_DELIMITER];
        array[16] = array[XMLParser.TAG_DELIMITER];

        // Index 11's style is reused for attribute names, end and start tag names, and indexes 15
        // and 12.
        array[11] = new TextStyle(new Color(0, 0, 128));
        array[XMLParser.ATTRIBUTE_NAME] = array[11];
        array[XMLParser.END_TAG_NAME] = array[11];
        array[XMLParser.TAG_NAME] = array[11];
        array[15] = array[11];
        array[12] = array[11];

        // Wraps the array together with a plain TextStyle given as a second argument.
        styleSet = new ArrayStyleSet(array, new TextStyle());
    }
    
    
    
    public XMLEditorKit() {
        this(DEFAULT_MIME_TYPE);
    }
    
    /**
     * For use when using inheritance, but retaining this class's behaviour.
     * @param mimeType the mime type to use.
     */ 
    public XMLEditorKit(String mimeType) {
        super(mimeType);
    }
    
    /**
     * Builds a fresh kit with the same content type; the static factory, parser and styles are
     * shared, so nothing else needs copying.
     */
    public Object clone() {
        return new XMLEditorKit(getContentType());
    }

    public ViewFactory getViewFactory() {
        return viewFactory;
    }
    
    public TextParser getTextParser() {
        return textParser;
    }
    
    public TextStyleSet getStyleSet() {
        return styleSet;
    }
    
    public static void main(String[] args) {
        // Delegates to the inherited test method with the command-line arguments.
        new XMLEditorKit().test(args);
    }
    
    // --------------
    // INTERNAL STUFF
    // --------------
    
    /**
     * For creating views
     */ 
    private static class XMLViewFactory implements ViewFactory {

        public View create(Element element) {
            // Every view gets the class-wide style set.
            return new TextView(element, styleSet);
        }
    
    }

}
