package com.nokia.wtk.editor;

/**
This interface holds names of resources and properties to be shared by classes
in the editor package.
**/

public interface Resource {

// part of accepted file size related code
    String SIZE_ALERT_PROPERTY = "wap-file-too-large-alert";
    /**
     * The strings in this interface are names for preferences and resource keys, not the values
     * themselves. Interface fields are implicitly public static final, so classes that implement
     * Resource use them unqualified.
     */
    String SIZE_THRESHHOLD_PROPERTY = "wap-file-too-large-threshold";

// file size limit (in bytes) for wap wml files.
    int SIZE_LIMIT = 2800;

    //programming error property
    String ERRORS_ALERT_PROPERTY = "errors-dialog-alert";

// some property values
    String ENABLE_APPLY_PROPERTY = "enable-apply";
    /**
     * These are preference names. Changing a string means settings saved under the old name are no
     * longer found.
     */
    String DEFAULT_TEXT_ENC_PROPERTY = "default-text-encoding";
    String TEXT_FONT_PROPERTY = "text-editors-font";
    String LAST_DIR_PROPERTY = "last-directory";
    String AUTOSTART_SDKS_PROPERTY = "autostart-sdks";
    String AUTOSTART_NWGS_PROPERTY = "autostart-nwgs";
    String KILL_DEVICES_ON_EXIT_PROPERTY = "kill-dev-on-exit";
    String AUTO_REOPEN_PROPERTY = "auto-reopen";
    String LIMIT_ARRAY_PROPERTY = "limit-array";

// install directory registry key
    String INSTALL_DIR_REGISTRY_KEY = "SOFTWARE\\Nokia\\Mobile Internet Toolkit\\";
    /**
     * The backslashes are doubled for Java, so the key path holds single backslashes and ends with
     * one; home is the value name read under it.
     */
    String INSTALL_DIR_REGISTRY_VAL = "home";

//for EditorActions
// Labels for show and compile actions
    String SHOW_ACTION_LABEL = "editor.action.show.label";
    /**
     * From here down the strings are resource keys for labels, icons and tooltips, and each must
     * match the key where its text is defined.
     */
    String COMPILE_ACTION_LABEL = "editor.action.compile.label";
// Labels for text to be displayed in status Bar
    String STATUS_READY = "editor.status.ready.label";
    String STATUS_CALLING = "editor.status.calling.label";
    String STATUS_URL_GONE = "editor.status.cantFindURL.label";
// Labels for text & toolTips for icons
    String CALL_LABEL = "editor.button.call";
    String COMPILE_LABEL = "editor.button.compile";
// Labels for call server dialog.
    String CALL_PROMPT = "editor.call.prompt";
    String CALL_TITLE = "editor.call.title";
    String STOP_LABEL = "editor.button.stop";



//for WBMPEditor & animCanvasFrame

    String PEN_LABEL = "wbmpeditor.pen.label.icon";
    String FILL_LABEL = "wbmpeditor.fill.label.icon";
    String TOP_LEFT = "wbmpeditor.resize.topleft.icon";
    String TOP_RIGHT = "wbmpeditor.resize.topright.icon";
    String BOTTOM_LEFT = "wbmpeditor.resize.bottomleft.icon";
    String BOTTOM_RIGHT = "wbmpeditor.resize.bottomright.icon";
    String DRAW_BOX = "wbmpeditor.draw.box.icon";
    String DRAW_CIRCLE = "wbmpeditor.draw.circle.icon";
    String DRAW_LINE = "wbmpeditor.draw.line.icon";
    String DRAW_BIT = "wbmpeditor.draw.bit.icon";
    String SELECT = "wbmpeditor.draw.select.icon";
    String RESIZE = "wbmpeditor.do.resize.icon";
    String SCALE = "wbmpeditor.do.scale.icon";

    String RESIZE_LABEL = "wbmpeditor.resize.label";
    String RESCALE_LABEL = "wbmpeditor.rescale.label";
    String ACCEPT_LABEL = "wbmpeditor.accept.label";
    String STARTOVER_LABEL = "wbmpeditor.startOver.label";

    String PEN_LABEL_TT = "wbmpeditor.pen.label.tooltip";
    String FILL_LABEL_TT = "wbmpeditor.fill.label.tooltip";
    String DRAW_BOX_TT = "wbmpeditor.draw.box.tooltip";
    String DRAW_CIRCLE_TT = "wbmpeditor.draw.circle.tooltip";
    String DRAW_LINE_TT = "wbmpeditor.draw.line.tooltip";
    String DRAW_BIT_TT = "wbmpeditor.draw.bit.tooltip";
    String SELECT_TT = "wbmpeditor.draw.select.tooltip";
    String RESIZE_TT = "wbmpeditor.do.resize.tooltip";
    String SCALE_TT = "wbmpeditor.do.scale.tooltip";
    String UP_TT = "wbmpeditor.up.tooltip";
    String DOWN_TT = "wbmpeditor.down.tooltip";
    String WIDTH_TT = "wbmpeditor.width.tooltip";
    /**
     * These two keys begin with wmbpeditor, not wbmpeditor, and the lookup uses the string exactly
     * as written.
     */
    String LINE_COLOR_TT = "wmbpeditor.color.line.tooltip";
    String TEXTURES_TT = "wmbpeditor.color.fill.tooltip";

    String MAKENEW_TEXT = "wbmpeditor.makenew.text";
    String MAKENEW_TITLE = "wbmpeditor.makenew.title";
    String MAKENEW_LABEL_WIDTH = "wbmpeditor.makenew.width.label";
    String MAKENEW_LABEL_HEIGHT = "wbmpeditor.makenew.height.label";

//for filesPanel
    String LINE_NO_TOOLTIP = "editor.line.tooltip";
    String COLUMN_NO_TOOLTIP = "editor.column.tooltip";
    String SIZE_TOOLTIP = "editor.size.tooltip";
    String SHOW_TOOLTIP = "editor.show.tooltip";

//for errorPane
    String ERROR_PANE_TOOLTIP = "editor.errors.tooltip";

}
