/*
 * Converts between HTTP and WSP status codes using fixed group tables, and between HTTP method
 * names and WSP method codes. A status conversion is table arithmetic. An HTTP hundreds group
 * selects a WSP base and the remainder is added to it. The reverse splits a WSP code into a group
 * of sixteen and an offset. Method lookups use two parallel arrays, plus a Hashtable built once at
 * class load. main prints every mapping as a self-check.
 */
package com.nokia.wap.gw.seha.message;

import java.util.Hashtable;

public class HttpCodes {
    public static final int
        METHOD_GET = 0x40,
        METHOD_OPTIONS = 0x41,
        METHOD_HEAD = 0x42,
        METHOD_DELETE = 0x43,
        METHOD_TRACE = 0x44,
        METHOD_POST = 0x60,
        METHOD_PUT = 0x61;

    /**
     * Indexed by the HTTP hundreds group minus one, so 1xx is at 0 and 5xx is at 4; 6xx and above
     * have no entry.
     */
    private static final int[] wspGroupBases = { 0x10, 0x20, 0x30, 0x40, 0x60 };
    /**
     * Indexed by the WSP code divided by 16, minus one, covering 0x10 to 0x6F. The extra 0x1A0
     * (416) entry lets WSP codes 0x50 to 0x5F carry the 4xx statuses 416 to 431, which overflow
     * the sixteen slots above 0x40.
     */
    private static final int[] httpGroupBases =
            { 100, 200, 300, 400, 0x1A0, 500 };
    /**
     * Must stay parallel to methodNames: entry i of each array names the same method, both for the
     * static map and for methodName.
     */
    private static final int[] methodCodes = {
        METHOD_GET,
        METHOD_OPTIONS,
        METHOD_HEAD,
        METHOD_DELETE,
        METHOD_TRACE,
        METHOD_POST,
        METHOD_PUT
    };
    private static final String[] methodNames = {
        "GET",
        "OPTIONS",
        "HEAD",
        "DELETE",
        "TRACE",
        "POST",
        "PUT"
    };
    private static Hashtable methodCodeMap = null;

    static {
        methodCodeMap = new Hashtable(methodCodes.length);
        for (int i = 0; i < methodCodes.length; i++) {
            methodCodeMap.put(methodNames[i], new Integer(methodCodes[i]));
        }
    }

    /**
     *@throws IllegalArgumentException if outside standard HTTP range
     */
    public static int wspFromHttpStatus(int httpStatus)
            throws IllegalArgumentException {
        // Example: 404 gives group index 3, base 0x40 and code 0x44. Statuses below 100 give index
        // -1 and those of 600 or more give index 5; both overflow the array and end in
        // IllegalArgumentException.
        int groupIndex = (httpStatus / 100) - 1;
        try {
            int wspCode = wspGroupBases[groupIndex] + (httpStatus % 100);
            // The round trip rejects remainders that overflow their group. 250 gives 0x20 + 50 =
            // 82, which converts back to 418, so it is refused. 416 gives 0x50, which converts
            // back through the 0x1A0 entry and is accepted.
            if (httpFromWspStatus(wspCode) == httpStatus) {
                return wspCode;
            }
        } catch (ArrayIndexOutOfBoundsException ignore) {}
        throw new IllegalArgumentException(
                "HTTP response status code " + Integer.toString(httpStatus) +
                " is out of range.");
    }

    /**
     *@throws IllegalArgumentException if outside standard WSP range
     */
    public static int httpFromWspStatus(int wspStatus)
            throws IllegalArgumentException {
        // Example: 0x61 (97) gives index 5 and returns 500 + 1 = 501. Codes below 0x10 and from
        // 0x70 upward fall outside the table.
        int groupIndex = (wspStatus / 16) - 1;
        try {
            return httpGroupBases[groupIndex] + (wspStatus % 16);
        } catch (ArrayIndexOutOfBoundsException e) {
            throw new IllegalArgumentException(
                    "WSP response status code 0x" +
                    Integer.toString(wspStatus, 16) + " is out of range.");
        }
    }

    /**
     * Exact, case-sensitive lookup, and any unlisted name throws.
     */
    public static int methodCode(String name) throws IllegalArgumentException {
        Integer code = (Integer) methodCodeMap.get(name);
        if (code != null) {
            return code.intValue();
        } else {
            throw new IllegalArgumentException(
                    "Unknown HTTP request method \"" + name + "\"");
        }
    }

    /**
     * Linear scan of the parallel arrays. An unlisted code returns "UNKNOWN" instead of throwing.
     */
    public static String methodName(int code) throws IllegalArgumentException {
        for (int i = 0; i < methodCodes.length; i++) {
            if (methodCodes[i] == code) {
                return methodNames[i];
            }
        }
        return "UNKNOWN";
    }

    public static void main(String[] args) {
        try {
            System.out.println(
                    "GET: 0x40 = " + methodName(METHOD_GET));
            System.out.println(
                    "OPTIONS: 0x41 = " + methodName(METHOD_OPTIONS));
            System.out.println(
                    "HEAD: 0x42 = " + methodName(METHOD_HEAD));
            System.out.println(
                    "DELETE: 0x43 = " + methodName(METHOD_DELETE));
            System.out.println(
                    "TRACE: 0x44 = " + methodName(METHOD_TRACE));
            System.out.println(
                    "POST: 0x60 = " + methodName(METHOD_POST));
            System.out.println(
                    "PUT: 0x61 = " + methodName(METHOD_PUT));
            System.out.println(
                    "Invalid: 0x50 = " + methodName(0x50));
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            System.out.println("GET = " +
                    Integer.toString(methodCode("GET"), 16));
            System.out.println("OPTIONS = " +
                    Integer.toString(methodCode("OPTIONS"), 16));
            System.out.println("HEAD = " +
                    Integer.toString(methodCode("HEAD"), 16));
            System.out.println("DELETE = " +
                    Integer.toString(methodCode("DELETE"), 16));
            System.out.println("TRACE = " +
                    Integer.toString(methodCode("TRACE"), 16));
            System.out.println("PUT = " +
                    Integer.toString(methodCode("PUT"), 16));
            System.out.println("POST = " +
                    Integer.toString(methodCode("POST"), 16));
            System.out.println("Invalid = " +
                    Integer.toString(methodCode("Invalid"), 16));
        } catch (Exception e) {
            e.printStackTrace();
        }
        System.out.println("HttpStatus --> WspStatus");
        // Only statuses that survive the round trip print a WSP code; all others print "error".
        for (int i = 0; i < 620; i++) {
            System.out.print(i + ": ");
            try {
                System.out.println(wspFromHttpStatus(i));
            } catch(IllegalArgumentException e) {
                System.out.println("error");
            }
        }
        System.out.println("\nWspStatus --> HttpStatus");
        for (int i = 0; i < 130; i++) {
            System.out.print(i + ": ");
            try {
                System.out.println(httpFromWspStatus(i));
            } catch (IllegalArgumentException e) {
                System.out.println("error");
            }
        }
    }
}
