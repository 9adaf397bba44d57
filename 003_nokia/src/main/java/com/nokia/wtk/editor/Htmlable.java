package com.nokia.wtk.editor;

import com.nokia.wtk.app.Saveable;

/**
 * This interface abstracts the process of saving HTML.
 * <p>
 * A desired implementation should be declared with
 *     <pre>MyHtmlableClass implements Htmlable</pre>
 * and implement a method
 * <pre>public Saveable getHtmlSaveable()</pre>
 * for saving the object.
 * <p>
 * For an example see the <pre>HtmlImpl</pre> implementation in this package.
 * <p>
 */
interface Htmlable
{
    /**
     * Callers pass the returned Saveable straight to the file-save dialog.
     */
    public Saveable getHtmlSaveable();
}
