package com.nokia.phone.tools.designer.framework.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.io.InputStream;
import java.util.function.Supplier;

import org.junit.Test;

/**
 * A project class is rewritten to an emulator's MIDP package, as the UI designer's class loader
 * does before it defines the class.
 */
public class ClassHackerTest {

    /** Compiled with a lambda, so its constants hold method handles and a dynamic call. */
    public static class Screen implements Supplier<String> {
        public String get() {
            Supplier<String> name = () -> "javax/microedition/lcdui/Gr\u00e4fik";
            return name.get();
        }
    }

    @Test
    public void classWithLambdaIsRewrittenToTheEmulatorPackage() throws Exception {
        final String name = Screen.class.getName();
        InputStream in = Screen.class.getResourceAsStream("ClassHackerTest$Screen.class");
        final byte[] rewritten = ClassHacker.replacePackage(in.readAllBytes(), "javax.microedition", "emu.midp");
        in.close();
        assertNotNull(rewritten);

        ClassLoader loader = new ClassLoader(getClass().getClassLoader()) {
            protected Class loadClass(String n, boolean resolve) throws ClassNotFoundException {
                return n.equals(name) ? defineClass(n, rewritten, 0, rewritten.length) : super.loadClass(n, resolve);
            }
        };
        Supplier<?> screen = (Supplier<?>) loader.loadClass(name).getDeclaredConstructor().newInstance();
        assertEquals("emu/midp/lcdui/Gr\u00e4fik", screen.get());
    }
}
