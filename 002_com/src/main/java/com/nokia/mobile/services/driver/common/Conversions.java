package com.nokia.mobile.services.driver.common;

/**
 * Collection of static functions that make various data conversions.
 */
public class Conversions {

    public static String int2string(int i, int length) {
        String result = null;
        String str = Integer.toString(i);
        int zerosToFill = length - str.length();

        // result stays null when the number is too long for this length
        if (zerosToFill == 0) {
            result = str;
        }
        else {
            if (zerosToFill > 0) {
                StringBuffer st = new StringBuffer();

                for (int j = 0; j < zerosToFill; j++) {
                    st.append('0');
                }
                st.append(str);
                result = st.toString();
            }
        }
        return result;
    }
}
