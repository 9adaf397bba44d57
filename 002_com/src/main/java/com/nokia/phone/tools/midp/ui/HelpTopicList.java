package com.nokia.phone.tools.midp.ui;

import java.util.Iterator;
import java.util.List;

/** The help sets of the tools (Help.Entry objects), looked up by section. */
class HelpTopicList {
    private List entries;

    HelpTopicList(Help help, List entries) throws Exception {
        if (entries == null || entries.isEmpty()) {
            throw new Exception("No help sets.");
        }
        this.entries = entries;
    }

    /** The entry of the section, or the first entry when the section is null. */
    Help.Entry getEntry(String section) {
        for (Iterator it = entries.iterator(); it.hasNext();) {
            Help.Entry entry = (Help.Entry) it.next();
            if (section == null || section.equals(entry.getSection())) {
                return entry;
            }
        }
        return null;
    }
}
