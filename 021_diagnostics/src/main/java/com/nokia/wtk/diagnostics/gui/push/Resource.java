/*
 * Resource-bundle keys for the push diagnostics views, covering control labels and tooltips, the
 * inbox and message panes, table column labels and the summary text. PushTableModel implements
 * this interface so it can use the table header keys without qualifying them.
 */
package com.nokia.wtk.diagnostics.gui.push;

public interface Resource
{

    static final String DO_FILTER = "push.control.filter";
    static final String DO_FILTER_TT = "push.control.delete.filter";
    static final String DO_FLUSH = "push.control.flush";
    static final String DO_FLUSH_TT = "push.control.flush.tooltip";
    static final String INBOX_TT = "push.inbox.tooltip";
    static final String INBOX_HELPID  = "push.inbox.helpid";
    static final String CONTENTS_TITLE = "push.message.label";
    static final String CONTENT_EMPTY = "push.message.empty";
    static final String CONTENTS_TT = "push.message.tooltip";
    static final String HEADERS_TITLE = "push.headers.label";
    static final String HEADERS_TT = "push.headers.tooltip";
    static final String HEADERS_EMPTY = "push.headers.empty";
    static final String NO_PUSH_TEXT = "push.nopush.text";
    static final String MESSAGE_HELPID = "push.message.helpid";
    /**
     * PushTableModel reads these four column keys in type, status, date, message order.
     */
    static final String PUSH_TABLE_HEADER_STATUS = "push.table.status.label";
    static final String PUSH_TABLE_HEADER_DATE = "push.table.date.label";
    static final String PUSH_TABLE_HEADER_TYPE = "push.table.type.label";
    static final String PUSH_TABLE_HEADER_MESSAGE = "push.table.message.label";
    static final String PUSH_HEADERS_TABLE_HEADER_NAME = "push.headersTable.name.label";
    static final String PUSH_HEADERS_TABLE_HEADER_VALUE = "push.headersTable.value.label";
    /**
     * Keys for the push summary text and its size, added and removed parts.
     */
    static final String SUMMARY_TEXT = "pushSummary.text";
    static final String SUMMARY_TEXT_SIZE = "pushSummary.text.size";
    static final String SUMMARY_TEXT_ADDED = "pushSummary.text.added";
    static final String SUMMARY_TEXT_REMOVED = "pushSummary.text.removed";
}
