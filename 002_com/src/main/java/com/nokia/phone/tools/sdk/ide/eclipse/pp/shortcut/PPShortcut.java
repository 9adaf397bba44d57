/*
 * Declares a project shortcut that inherits all UEIShortcut behaviour unchanged.
 */
package com.nokia.phone.tools.sdk.ide.eclipse.pp.shortcut;

import com.nokia.phone.tools.sdk.ide.eclipse.common.shortcut.UEIShortcut;

public class PPShortcut extends UEIShortcut {
}
