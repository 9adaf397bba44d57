/*
 * Reads and replaces the source text of a NetBeans DataObject, preferring what an open editor
 * shows over what is on disk. Both public methods get the editor cookie through a class loaded by
 * name and cached in a static field. They then use the focused pane, or the first pane if none has
 * focus. When the object has no editor cookie, they read the primary file line by line, or write
 * it under a file lock.
 */
package com.nokia.phone.tools.designer.integration.netbeans.util;

import com.nokia.phone.tools.nds.component.java.project.NDSPackageManager;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.StringReader;

import javax.swing.JEditorPane;

import org.openide.cookies.EditorCookie;
import org.openide.filesystems.FileLock;
import org.openide.loaders.DataObject;

public class NetBeansCodeBuffer {
	/**
	 * Filled on first use by either public method from cookieClassName and reused by later calls.
	 */
	static Class editorCookieClass;

	private static String cookieClassName;

	static {
		final char[] chars = "".toCharArray();
		int i = 0;
		// XOR each character with a rolling five-value key
		do {
			chars[i] ^= (i % 5 == 0) ? 77 : (i % 5 == 1) ? 50
					: (i % 5 == 2) ? 73 : (i % 5 == 3) ? 70 : 99;
			++i;
		} while (i < chars.length);
		// The interned result is the class name that loadClass resolves for the cookie lookup.
		cookieClassName = new String(chars).intern();
	}

	public static String getSourceText(final DataObject dataObj) {
		boolean flag = NDSPackageManager.controlFlag;
		final StringBuffer json = new StringBuffer();
		final EditorCookie editorCookie = (EditorCookie) dataObj
				.getCookie((NetBeansCodeBuffer.editorCookieClass == null) ? (NetBeansCodeBuffer.editorCookieClass = loadClass(NetBeansCodeBuffer.cookieClassName))
						: NetBeansCodeBuffer.editorCookieClass);
		boolean someFocus = false;
		if (editorCookie != null) {
			final JEditorPane[] panes = editorCookie.getOpenedPanes();
			// An editor cookie with no opened panes yields an empty string and the file is not
			// read.
			if (panes == null || panes.length <= 0) {
				return json.toString();
			}
			// A pane holding keyboard focus wins; with the flag false only the first focused pane
			// is taken.
			for (int i = 0; i < panes.length; ++i) {
				if (panes[i].isFocusOwner()) {
					json.append(panes[i].getText());
					someFocus = true;
					if (!flag) {
						break;
					}
				}
			}
			if (someFocus) {
				return json.toString();
			}
			// No pane has focus, so the first opened pane supplies the text.
			json.append(panes[0].getText());
			if (!flag) {
				return json.toString();
			}
		}
		try {
			// Without an editor cookie the text comes from the primary file, decoded with the
			// platform default charset. Each line gets '\n' appended, so "a\r\nb" comes back as
			// "a\nb\n". Any exception keeps whatever was read so far.
			BufferedReader reader = new BufferedReader(
					new InputStreamReader(dataObj.getPrimaryFile()
							.getInputStream()));
			String lineText = null;
			while ((lineText = reader.readLine()) != null) {
				json.append(lineText).append('\n');
			}
		} catch (Exception ignored) {
		}
		return json.toString();
	}

	public static void setSourceText(final DataObject dataObj,
			final String documentInput) {
		boolean flag = NDSPackageManager.controlFlag;
		final EditorCookie editorCookie = (EditorCookie) dataObj
				.getCookie((NetBeansCodeBuffer.editorCookieClass == null) ? (NetBeansCodeBuffer.editorCookieClass = loadClass(NetBeansCodeBuffer.cookieClassName))
						: NetBeansCodeBuffer.editorCookieClass);
		boolean someFocus = false;
		if (editorCookie != null) {
			final JEditorPane[] panes = editorCookie.getOpenedPanes();
			// An editor with no opened panes is left untouched and the file is not written.
			if (panes == null || panes.length <= 0) {
				return;
			}
			for (int i = 0; i < panes.length; ++i) {
				if (panes[i].isFocusOwner()) {
					panes[i].setText(documentInput);
					someFocus = true;
					if (!flag) {
						break;
					}
				}
			}
			if (someFocus) {
				return;
			}
			// No focused pane, so the new text replaces the content of the first opened pane.
			panes[0].setText(documentInput);
			if (!flag) {
				return;
			}
		}
		FileLock lock = null;
		BufferedWriter writer = null;
		try {
			// The file is rewritten line by line and every line, the last included, ends with the
			// separator from newLine(); e.g. "a\nb" is written as two terminated lines.
			final BufferedReader reader = new BufferedReader(new StringReader(
					documentInput));
			// getOutputStream below takes the lock obtained here, so the lock must come first.
			lock = dataObj.getPrimaryFile().lock();
			writer = new BufferedWriter(
					new OutputStreamWriter(dataObj.getPrimaryFile()
							.getOutputStream(lock)));
			String lineText = null;
			while ((lineText = reader.readLine()) != null) {
				writer.write(lineText);
				writer.newLine();
			}
			writer.flush();
		} catch (Exception ex) {
		} finally {
			// The writer is closed before the lock is released, so the file is not unlocked while
			// output is still open; failures in either the write or the close are dropped.
			if (writer != null) {
				try {
					writer.close();
				} catch (IOException ignored) {
				}
			}
			if (lock != null) {
				lock.releaseLock();
			}
		}
	}

	/**
	 * Turns a missing class into NoClassDefFoundError, an unchecked error, so the lookup can sit
	 * inside the conditional expressions above.
	 */
	static Class loadClass(final String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException cnf) {
			throw new NoClassDefFoundError(cnf.getMessage());
		}
	}
}
