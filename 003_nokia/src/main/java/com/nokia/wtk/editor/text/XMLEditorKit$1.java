/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.nokia.wtk.editor.text;

class XMLEditorKit$1 {


}
