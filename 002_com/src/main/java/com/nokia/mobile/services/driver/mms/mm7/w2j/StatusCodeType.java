package com.nokia.mobile.services.driver.mms.mm7.w2j;

/**
 * The code of an MM7 response status (1000 success; 2xxx client, 3xxx server, 4xxx service errors).
 */
public class StatusCodeType {
    private int value;

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
