package com.nokia.phone.sdk;

import com.nokia.phone.sdk.util.JAD;

/** This class implements the check of MIDlet-Data-Size attribute. */
class DataSizeCheck
    extends JADJARCheck {
    /**
     * Upper bound compared against MIDlet-Data-Size. Exceeding it only warns and returns 5; it is
     * not reported as a failure.
     */
    private long data_max;

    /** Construct DataSizeCheck with data size.
     * @param size data size
     */
    DataSizeCheck(long size) {
        data_max = size;
    }

    /** Perform the check.
     * @return 0 if succeed; 5 if the data size is too large; 1 if fail
     */
    int check(JAD jad) {
        // Returns 5 so callers can tell a warning from a hard failure (1). Values outside int
        // range fail parseInt and return 1, even when they would exceed data_max.
        try {
            /** fetch the attribute value */
            if (jad.getAttribute("MIDlet-Data-Size") != null) {
                // if attribute exists convert into integer
                int data_size =
                    Integer.parseInt(jad.getAttribute("MIDlet-Data-Size"));
                // Warning is shown if MIDlet-Data-Size is higher than
                // the actual device.
                if (data_size > data_max) {
                    System.out.println("WARNING: Midlet-Data-Size is too large for actual device");
                    return RESULT_TOO_LARGE;
                }
            }
        }
        catch (NumberFormatException e) {
            // MIDlet-Data-Size WAS present in JAD,
            // but it wasn't a valid number
            return RESULT_FAILED;
        }
        catch (Exception e) {
          return RESULT_FAILED;
        }

        return RESULT_OK;
    }
}
