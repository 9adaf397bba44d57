/*
 * Adapts a text editor pane into a Saveable that writes the pane's text as HTML. The constructor
 * accepts only a non-empty pane whose editor kit is a TextEditorKit, so getHtmlSaveable can cast
 * the kit without further checks. Each Saveable it returns keeps its own target file and encoding.
 * Its save method re-reads the pane's current text at call time.
 */
package com.nokia.wtk.editor;

import com.nokia.wtk.app.Saveable;
import com.nokia.wtk.editor.text.HTMLWriter;
import com.nokia.wtk.editor.text.TextDocument;
import com.nokia.wtk.editor.text.TextEditorKit;

import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;

import javax.swing.JEditorPane;

/**
 * This is an implementation of the HTML save interface. Calling
 * getHtmlSaveable() will return a <pre>Saveable</pre> that
 * writes out a JEditorPane as HTML.
 * <p>
 */
class HtmlImpl
    implements Htmlable
{
    /**
     * Never null after construction; the anonymous Saveable reads it at save time rather than
     * copying the text up front.
     */
    private JEditorPane mEditorPane;

    HtmlImpl(JEditorPane ep) throws InstantiationException
    {
        if (ep == null)
            throw new InstantiationException("null EditorPane.");

        /* Check if the EditorPane is compatible with HTML saving
         */
        mEditorPane = ep;
        // Construction fails for a pane with any other kit or with zero characters, and callers
        // treat that failure as "nothing to save".
        if (!(mEditorPane.getEditorKit() instanceof TextEditorKit) ||
            mEditorPane.getDocument().getLength() == 0)
        {
            throw new InstantiationException("EditorPane is not Htmlable.");
        }
    }

    /**
     * Return a <code>Saveable</code> implementation for
     * this (HTML) object.
     */
    public Saveable getHtmlSaveable()
    {
	return new Saveable()
	{
            // Must be set through setSourceFile before save, which opens this file for writing.
            File sourceFile = null;
            // Never reassigned here, so the Saveable always reports itself dirty.
            boolean isDirty = true;
            String contentType = "text/html";
            // Only stored and returned; save does not use it when writing.
            String charEncoding = null;

            // Listeners are not kept, since none of these properties ever fires a change.
            public void addPropertyChangeListener(PropertyChangeListener listener)
            {
            }

            public void removePropertyChangeListener(PropertyChangeListener listener)
            {
            }

            // Does nothing; no template form is written.
            public void saveAsTemplate(File file) throws IOException
            {
            }

            public void setSourceFile(File f)
            {
                sourceFile = f;
            }

            public File getSourceFile()
            {
                return sourceFile;
            }

            public boolean isDirty()
            {
                return isDirty;
            }

            public String getContentType()
            {
                return contentType;
            }

            public String getCharEncoding()
            {
                return charEncoding;
            }

            public void setCharEncoding(String enc)
            {
                charEncoding = enc;
            }

            public void save() throws IOException
            {
                try
                {
                    TextEditorKit type = 
                        (TextEditorKit)mEditorPane.getEditorKit();
		    // A fresh TextDocument built with the kit's parser receives a copy of the whole pane
		    // text, so the writer works on parsed content without touching the live document.
		    TextDocument doc = 
                        new TextDocument(type.getTextParser());
                    doc.insertString(0, mEditorPane.getDocument().getText(0, mEditorPane.getDocument().getLength()), null);

                    /* This is a bit bad, we don't pass a character encoding here,
                     * but on the other hand our text may not even be byte-ish...
                     */
                    HTMLWriter writer = new HTMLWriter(doc, type.getStyleSet());
                    // A PrintWriter over a raw stream encodes with the platform default charset,
                    // and an existing file is overwritten.
                    PrintWriter pw = new PrintWriter(new FileOutputStream(sourceFile));
                    try
                    {
                        writer.writeHTML(pw); 
                        pw.flush();
                    }
                    finally
                    {
                        // Closing in finally releases the file even when writeHTML throws.
                        pw.close();
                    }
                }
                catch (Exception e)
                {
                    // Every failure, including a null sourceFile or a BadLocationException from
                    // getText, reaches callers as an IOException carrying only the original
                    // message.
                    throw new IOException(e.getMessage());
                }
            }
        };
    }
}
