/*
 * An empty package-private class that declares no fields and no methods.
 */
package com.nokia.wtk.editor.text;

class BasicScanner$1
{
}
