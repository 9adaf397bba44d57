package com.nokia.wtk.diagnostics.views;

/**
 * Marks the views that look up their labels and icons with AppEnvironment.getString. The views
 * of this package name their keys in place ("views.button.icon.open"), so it holds no keys.
 */
interface Resource
{
}
