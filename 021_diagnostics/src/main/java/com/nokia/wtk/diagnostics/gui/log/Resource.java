package com.nokia.wtk.diagnostics.gui.log;

/**
 * Resource keys for the MessageLogView and subviews
 *
 */
public interface Resource
{

  /** Property name for the label on the "clear" button. */
  String CLEAR_BUTTON_LABEL = "msglog.clear.label";

  /** Property name for the tooltip on the "clear" button. */
  String CLEAR_BUTTON_TOOLTIP = "msglog.clear.tooltip";

}
