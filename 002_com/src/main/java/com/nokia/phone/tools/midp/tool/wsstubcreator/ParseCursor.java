package com.nokia.phone.tools.midp.tool.wsstubcreator;

/** The read position of a StreamParser in its characters. */
class ParseCursor {
    int position;

    ParseCursor(StreamParser parser, int position) {
        this.position = position;
    }
}
