/*
 * Display strings indexed by the numeric codes that the management objects return, shared by page
 * classes that implement this interface. Blank entries mark codes with no label: stateNames maps 2
 * to Running, 5 to Stopped, 6 to Failed and 7 to Ready, and qualityNames maps 2 to Defective.
 */
package com.nokia.wap.gw.admin.wml;

public interface DisplayLabels        {
        public static final String[] categoryNames     = new String[] {"All Groups", "Requests", "Access", "Security"};
        public static final String[] statNames         = new String[] {"",  "Total", "Failed", "Aborted", "Sessions", "Licences in Use", "Avg. Licences", "Avg. Licence Use Time", "Secure Requests", "Active Requests", "Pending Requests", "Processing Time", "Daily Avg. Licence Usage", "Weekly Avg. Licence Usage", "Monthly Avg. Licence Usage"};
        /**
         * Indexing with a state code above 7 throws ArrayIndexOutOfBoundsException, so callers
         * must keep the code in the range 0..7.
         */
        public static final String[] stateNames        = new String[] {"", "", "Running", "", "", "Stopped", "Failed", "Ready"};
        public static final String[] qualityNames      = new String[] {"", "OK", "Defective", "None", "Not Defined"};
        public static final String[] bearerStateNames  = new String[] {"Loaded", "Not Loaded", "Mapped", "Not Mapped"};
        public static final String[] mappedNames       = new String[] {"Mapped", "Not Mapped"};
        public static final String[] securityNames         = new String[] {"No Security", "Security Level Weak", "Security Level Average", "Security Level Strong", ""};
        public static final int      defaultState      = 0;
}
