/*
 * Resource-bundle keys for the WIM and WTLS security views, looked up through
 * AppEnvironment.getString; WimSummaryView implements this interface to reach the certificate
 * count key.
 */
package com.nokia.wtk.diagnostics.gui.security;

public interface Resource
{

    static final String NO_STATUS_TEXT = "wim.message.no-status-support";
    static final String NO_WIM_TEXT = "wim.message.no-wim-mgmt";
    static final String VIEWTYPE_LABEL = "wim.label.view-type";
    static final String VIEW_COMBO_TOOLTIP = "wim.combo.view.tooltip";
    static final String IMPORT_BUTTON_LABEL = "wim.button.import.label";
    static final String IMPORT_ICON_STR = "wim.button.import.icon";
    static final String IMPORT_BUTTON_TOOLTIP = "wim.button.import.tooltip";
    static final String STATUS_LABEL = "wim.label.status";
    static final String VIEW_WIM_TEXT = "wim.label.view.wim";
    static final String VIEW_PIN_TEXT = "wim.label.view.pin";
    static final String VIEW_KEY_TEXT = "wim.label.view.key";
    static final String VIEW_CERTIFICATE_TEXT = "wim.label.view.certificate";
    /*WimSummaryView*/
    static final String WIM_SUMMARY_CERTS_TXT = "wimSummary.certs.text.size";
    /**
     * Keys for the WTLS status and session summary texts.
     */
    static final String WTLS_SUMMARY_SESSIONS_TXT = "wtlsSummary.sessions.text.size";
    static final String NO_WTLS_STATUS_TEXT = "wtls.message.no-status-support";
    static final String NO_WTLS_TEXT = "wtls.message.no-wtls";
    static final String WTLS_STATUS_LABEL = "wtls.label.status";
}
