/*
 * Feeds text through the editor kits' parsers and checks the style index at the start of chosen
 * snippets in WML markup, CSS and WMLScript. This includes a rescan after an edit inside a tag. A
 * last test renders a styled document to HTML with HTMLWriter and checks the escaping and the
 * colored spans. scan builds each document, and styleAt reads the style run at a snippet's first
 * occurrence.
 */
package com.nokia.wtk.editor.text;

import static org.junit.Assert.*;

import java.io.PrintWriter;
import java.io.StringWriter;

import org.junit.Test;

public class SyntaxHighlightTest {

    private static TextDocument scan(TextEditorKit kit, String text) throws Exception {
        TextDocument doc = new TextDocument(kit.getTextParser());
        // The highlight property is set before the text is inserted, so highlighting is on when
        // the content arrives.
        doc.putProperty(TextDocument.syntaxHighlightAttribute, Boolean.TRUE);
        doc.insertString(0, text, null);
        return doc;
    }

    private static int styleAt(TextDocument doc, String text, String part) {
        // indexOf finds only the first occurrence, so each snippet must first appear where the
        // test means it. A missing snippet gives -1.
        return doc.getStyleBreak(text.indexOf(part)).getStyleIndex();
    }

    @Test
    public void wmlMarkupIsSplitIntoTagAttributeTextAndCommentRuns() throws Exception {
        String wml = "<wml><card id=\"c1\">Hi &amp; bye<!-- note --></card></wml>";
        TextDocument doc = scan(new WMLEditorKit(), wml);
        assertEquals(XMLParser.TAG_NAME, styleAt(doc, wml, "<card"));
        assertEquals(XMLParser.ATTRIBUTE_VALUE, styleAt(doc, wml, "\"c1\""));
        assertEquals(XMLParser.TEXT, styleAt(doc, wml, "Hi"));
        assertEquals(XMLParser.ENTITY, styleAt(doc, wml, "&amp;"));
        assertEquals(XMLParser.COMMENT, styleAt(doc, wml, "<!--"));
        assertEquals(XMLParser.END_TAG_NAME, styleAt(doc, wml, "</card"));

        // an edit inside the tag rescans from the attribute context
        doc.insertString(wml.indexOf("id="), "title=\"t\" ", null);
        String now = doc.getText(0, doc.getLength());
        assertEquals(XMLParser.ATTRIBUTE_VALUE, styleAt(doc, now, "\"t\""));
        // Text after the tag must keep its style after the rescan.
        assertEquals(XMLParser.TEXT, styleAt(doc, now, "Hi"));
    }

    @Test
    public void cssSelectorsPropertiesAndValuesGetTheirStyles() throws Exception {
        String css = "p.x { color: #ff0000; font-family: \"Arial\" } /* c */";
        TextDocument doc = scan(new CSSEditorKit(), css);
        assertEquals(CSSParser.SELECTOR, styleAt(doc, css, "p.x"));
        assertEquals(CSSParser.PROPERTY, styleAt(doc, css, "color"));
        // A hex color is expected to get the NUMBER style.
        assertEquals(CSSParser.NUMBER, styleAt(doc, css, "#ff0000"));
        assertEquals(CSSParser.STRING, styleAt(doc, css, "\"Arial\""));
        assertEquals(CSSParser.COMMENT, styleAt(doc, css, "/* c"));
    }

    @Test
    public void scriptStringsEndAfterAnEscapedBackslashAndZeroLedFloatsAreNumbers() throws Exception {
        // The Java literal yields "dir\\" in the document: two backslashes, then the closing
        // quote, so the string must end at that quote.
        String wmls = "var s = \"dir\\\\\"; var f = 0.25; var e = 0e0;";
        TextDocument doc = scan(new WMLSEditorKit(), wmls);
        assertEquals(CParser.STRING, styleAt(doc, wmls, "\"dir"));
        // Plain text at "; var f" shows the string closed at that quote instead of running on.
        assertEquals(CParser.PLAIN_TEXT, styleAt(doc, wmls, "; var f"));
        assertEquals(CParser.NUMBER, styleAt(doc, wmls, "0.25"));
        // 0e0 is a zero-led float with an exponent and no dot.
        assertEquals(CParser.NUMBER, styleAt(doc, wmls, "0e0"));
    }

    @Test
    public void htmlExportEscapesTextAndColorsRuns() throws Exception {
        XMLEditorKit kit = new XMLEditorKit();
        TextDocument doc = scan(kit, "<a href=\"x\">1 &lt; 2</a>");
        StringWriter out = new StringWriter();
        new HTMLWriter(doc, kit.getStyleSet()).writeHTML(new PrintWriter(out));
        String html = out.toString();
        // After replace, the expected text is a span holding "x" with its quotes, colored #800000.
        assertTrue(html, html.contains("<span style=\"color:#800000;\">&quot;x&quot;</span>".replace("&quot;", "\"")));
        // The document's own "&lt;" is escaped again, so its ampersand becomes &amp;.
        assertTrue(html, html.contains("&amp;lt;"));
        // The start tag's < is escaped as &lt;, and the tag name's run closes right after it.
        assertTrue(html, html.contains("&lt;a</span>"));
    }
}
