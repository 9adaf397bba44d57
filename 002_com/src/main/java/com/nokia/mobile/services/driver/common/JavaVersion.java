/*
 * Reports whether the java.vm.version system property contains the text "1.3" anywhere in it.
 */
package com.nokia.mobile.services.driver.common;

public class JavaVersion {

    public JavaVersion() {
    }

    public static boolean isJava13() {
        String java_version = System.getProperty("java.vm.version");
        if (java_version.indexOf("1.3") != -1) {
            return true;
        } else {
            return false;
        }
    }

}
