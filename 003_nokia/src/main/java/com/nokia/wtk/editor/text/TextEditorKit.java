/*
 * Base editor kit for syntax-colored text. Subclasses supply a TextParser and a TextStyleSet, and
 * every default document is a TextDocument built around that parser. The test method registers the
 * concrete kit for its content type, joins the given files into one string and shows it in an
 * editor pane inside a closable frame.
 */
package com.nokia.wtk.editor.text;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;

import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.text.DefaultEditorKit;
import javax.swing.text.Document;

public abstract class TextEditorKit extends DefaultEditorKit {
	
	// Private Members -------------------------------------------------------
	
	private String contentType;

	// Constructor -----------------------------------------------------------
	
	protected TextEditorKit(String contentType) {
		this.contentType = contentType;
	}

	// EditorKit -------------------------------------------------------------

	public String getContentType() {
		return contentType;
	}

	public void setContentType(String contentType) {
		this.contentType = contentType;
	}

	/**
	 * This method is final, so every kit's default document is a TextDocument. getTextParser is
	 * called once for each new document.
	 */
	public final Document createDefaultDocument() {
		return new TextDocument(getTextParser());
	}
	
	public abstract TextParser getTextParser();
	public abstract TextStyleSet getStyleSet();

	// Test ------------------------------------------------------------------
	
	protected void test(String[] paths) {
		String className = getClass().getName();
		// The concrete class is registered by name with the system class loader, so the
		// JEditorPane created below for this content type builds its own instance of the kit by
		// reflection.
		JEditorPane.registerEditorKitForContentType(getContentType(), className, ClassLoader.getSystemClassLoader());
		
		StringWriter buffer = new StringWriter();
		PrintWriter out = new PrintWriter(buffer);
		for (int i=0; i<paths.length; i++) {
			try {
				BufferedReader in = new BufferedReader(new FileReader(paths[i]));
				String line;
				// println ends each line with the platform line separator, including the last line
				// of each file.
				while ((line=in.readLine()) != null)
					out.println(line);
				in.close();
			} catch (IOException e) {
				// A file that cannot be opened or read is reported and skipped. Any lines read
				// from it before the failure stay in the buffer.
				e.printStackTrace();
			}
		}
		out.close();
		
		String text = buffer.toString();
		JEditorPane editorPane = new JEditorPane(getContentType(), text);
		editorPane.setFont(new Font("monospaced", Font.PLAIN, 11));		
		// The title is the simple class name. For example, "a.b.WMLSEditorKit" becomes
		// "WMLSEditorKit", and a name with no dot is kept whole because lastIndexOf returns -1.
		JFrame frame = new JFrame(className.substring(className.lastIndexOf('.')+1));
		frame.addWindowListener(new WindowAdapter() {
			// Closing the window ends the whole JVM.
			public void windowClosing(WindowEvent evt) { System.exit(0); }
		});
		frame.getContentPane().setLayout(new BorderLayout());
		frame.getContentPane().add(new JScrollPane(editorPane), BorderLayout.CENTER);
		frame.setSize(400, 300);
		frame.setVisible(true);
	}

}
