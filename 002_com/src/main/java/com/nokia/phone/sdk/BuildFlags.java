package com.nokia.phone.sdk;

/** Build-time switches read by the JAD/JAR checks. */
public class BuildFlags {
    public static int mode = 0;
}
