/*
 * Stand-in for the native libraries that the project's classes load with System.loadLibrary and
 * that can't be had: the Java side of the one generic JNI library stubs/native/nativebridge.c,
 * which target/native holds as lib<name>.so for each resource jni/<name>.classes. That resource
 * lists the classes whose native methods the library provided, one class name a line. For a
 * class p.C, the stand-ins are the public static methods of p.CNatives with a native method's
 * name and types (an instance method's object first); natives without one stay unbound.
 */
package jni;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;

public final class NativeBridge {

    private NativeBridge() {
    }

    /** Called by the library's JNI_OnLoad: binds the natives of the classes the library provides. */
    static void bind(String libraryName) throws Exception {
        ClassLoader loader = NativeBridge.class.getClassLoader();
        InputStream in = loader.getResourceAsStream("jni/" + libraryName + ".classes");
        if (in == null) {
            throw new UnsatisfiedLinkError("no resource jni/" + libraryName + ".classes");
        }
        try (BufferedReader r = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
            for (String line; (line = r.readLine()) != null; ) {
                line = line.trim();
                if (line.length() == 0 || line.startsWith("#")) {
                    continue;
                }
                Class<?> c, natives;
                try {
                    c = Class.forName(line, false, loader);
                    natives = Class.forName(line + "Natives", false, loader);
                } catch (ClassNotFoundException e) {
                    continue;   // the class or its stand-in is not in the build
                }
                for (Method m : c.getDeclaredMethods()) {
                    Method target = Modifier.isNative(m.getModifiers()) ? counterpart(natives, m) : null;
                    if (target != null) {
                        register(c, m.getName(), signature(m), target);
                    }
                }
            }
        }
    }

    private static Method counterpart(Class<?> natives, Method m) {
        Class<?>[] own = m.getParameterTypes();
        Class<?>[] types = own;
        if (!Modifier.isStatic(m.getModifiers())) {
            types = new Class<?>[own.length + 1];
            types[0] = m.getDeclaringClass();
            System.arraycopy(own, 0, types, 1, own.length);
        }
        try {
            Method t = natives.getMethod(m.getName(), types);
            if (Modifier.isStatic(t.getModifiers()) && t.getReturnType() == m.getReturnType()) {
                t.setAccessible(true);
                return t;
            }
        } catch (NoSuchMethodException e) {
        }
        return null;
    }

    private static String signature(Method m) {
        StringBuilder s = new StringBuilder("(");
        for (Class<?> p : m.getParameterTypes()) {
            s.append(descriptor(p));
        }
        return s.append(')').append(descriptor(m.getReturnType())).toString();
    }

    private static String descriptor(Class<?> c) {
        if (c.isArray()) {
            return c.getName().replace('.', '/');
        }
        if (!c.isPrimitive()) {
            return "L" + c.getName().replace('.', '/') + ";";
        }
        return c == void.class ? "V" : c == boolean.class ? "Z" : c == byte.class ? "B"
            : c == char.class ? "C" : c == short.class ? "S" : c == int.class ? "I"
            : c == long.class ? "J" : c == float.class ? "F" : "D";
    }

    /** Binds the native method name/signature of c to a closure that calls target. */
    private static native void register(Class<?> c, String name, String signature, Method target);

    /**
     * Called by a bound native method: refs holds its reference arguments, prims the bits of its
     * primitive ones. self (the object, or the class of a static method) goes first to a stand-in
     * that takes one parameter more than the native method has.
     */
    static Object invoke(Method target, Object self, Object[] refs, long[] prims) throws Throwable {
        Class<?>[] types = target.getParameterTypes();
        int shift = types.length - refs.length;
        Object[] args = new Object[types.length];
        if (shift == 1) {
            args[0] = self;
        }
        for (int i = 0; i < refs.length; i++) {
            Class<?> t = types[i + shift];
            long b = prims[i];
            args[i + shift] = !t.isPrimitive() ? refs[i] : t == boolean.class ? Boolean.valueOf(b != 0)
                : t == byte.class ? Byte.valueOf((byte) b) : t == char.class ? Character.valueOf((char) b)
                : t == short.class ? Short.valueOf((short) b) : t == int.class ? Integer.valueOf((int) b)
                : t == long.class ? Long.valueOf(b) : t == float.class ? Float.valueOf(Float.intBitsToFloat((int) b))
                : (Object) Double.valueOf(Double.longBitsToDouble(b));
        }
        try {
            return target.invoke(null, args);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
    }

    /** The bits of a primitive result, as the native method returns it. */
    static long bits(Object value) {
        if (value instanceof Boolean) {
            return ((Boolean) value).booleanValue() ? 1 : 0;
        }
        if (value instanceof Character) {
            return ((Character) value).charValue();
        }
        if (value instanceof Float) {
            return Float.floatToRawIntBits(((Float) value).floatValue());
        }
        if (value instanceof Double) {
            return Double.doubleToRawLongBits(((Double) value).doubleValue());
        }
        return ((Number) value).longValue();
    }
}
