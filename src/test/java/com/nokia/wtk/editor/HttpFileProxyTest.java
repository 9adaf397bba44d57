/*
 * Checks how HttpFileProxy handles a saved HTTP response. The status line and headers are read,
 * the media type picks both a temp file suffix and an editor, and the body is written to that temp
 * file for the editor to load. Three cases are covered. An XHTML response must open and read back
 * unchanged. A vCard type in mixed case must still map to a suffix. An unknown type must make load
 * throw an IOException.
 */
package com.nokia.wtk.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.nokia.wtk.editor.xhtml.XMLEditor;

public class HttpFileProxyTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void capturedResponseOpensInTheEditorOfItsContentType() throws Exception {
        // Used twice: once as the body after the blank line, and once as the text the editor must
        // show after loading.
        String page = "<html xmlns=\"http://www.w3.org/1999/xhtml\"><head><title>T</title></head><body/></html>";
        File capture = tmp.newFile("page.http");
        // CRLF line ends and an empty line separate the headers from the body. The header carries
        // a charset parameter, but getContentType is asserted below to return the bare type
        // without it.
        Files.write(capture.toPath(), ("HTTP/1.1 200 OK\r\nDate: Thu, 17 Dec 2026 05:00:00 GMT\r\n"
            + "Content-Type: application/xhtml+xml; charset=utf-8\r\n\r\n" + page).getBytes(StandardCharsets.UTF_8));

        // Built only for what its constructor does; the instance is not kept.
        new EditorsApp();
        // as EditorsApp opens a .http file: the body goes to a temp file, the type picks the editor
        HttpFileProxy http = HttpFileProxy.load(capture.getAbsolutePath());
        assertEquals("application/xhtml+xml", http.getContentType());
        assertTrue(http.getTempFile().getName().endsWith(".xhtml"));
        EditorView editor = EditorFactory.getEditor(http.getContentType(), null);
        assertTrue(editor instanceof XMLEditor);
        // Null is set before loading, so the editor is given no explicit character encoding here.
        editor.setCharEncoding(null);
        editor.setSourceFile(http.getTempFile());
        editor.load();
        // trim lets the check pass if the editor adds whitespace around the loaded text.
        assertEquals(page, ((XMLEditor) editor).getText().trim());
    }

    @Test
    public void capturedVCardGetsItsSuffix() throws Exception {
        File capture = tmp.newFile("card.http");
        // The header spells the type text/x-vCard in mixed case, and the capture must still get
        // the .vcf suffix.
        Files.write(capture.toPath(), "HTTP/1.1 200 OK\r\nContent-Type: text/x-vCard\r\n\r\nBEGIN:VCARD\r\n"
            .getBytes(StandardCharsets.US_ASCII));
        assertTrue(HttpFileProxy.load(capture.getAbsolutePath()).getTempFile().getName().endsWith(".vcf"));
    }

    @Test(expected = IOException.class)
    public void captureOfAnUnknownTypeIsRefused() throws Exception {
        File capture = tmp.newFile("odd.http");
        Files.write(capture.toPath(), "HTTP/1.1 200 OK\r\nContent-Type: x-unknown/none\r\n\r\nabc"
            .getBytes(StandardCharsets.US_ASCII));
        // A type outside what load maps must be refused, as the expected attribute on the test
        // requires.
        HttpFileProxy.load(capture.getAbsolutePath());
    }
}
