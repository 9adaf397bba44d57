package com.nokia.phone.tools.nds.component.java.model;

/**
 * Java names: identifiers, class names and the names of types as written in source.
 */
public class JavaNames
{
    /**
     * The type as written in source: "int", "java.lang.String", "byte[]".
     */
    public static String getClassType(Class type)
    {
        if (type.isArray())
            return getClassType(type.getComponentType()) + "[]";
        Class outer = type.getDeclaringClass();
        if (outer != null)
            return getClassType(outer) + "." + type.getName().substring(outer.getName().length() + 1);
        return type.getName();
    }

    public static boolean isJavaIdentifier(String name)
    {
        if (name == null || name.length() == 0 || !Character.isJavaIdentifierStart(name.charAt(0)))
            return false;
        for (int i = 1; i < name.length(); i++)
            if (!Character.isJavaIdentifierPart(name.charAt(i)))
                return false;
        return true;
    }

    /**
     * A class name is one or more identifiers joined by dots.
     */
    public static boolean isValidClassName(String name)
    {
        String[] parts = name.split("\\.", -1);
        for (int i = 0; i < parts.length; i++)
            if (!isJavaIdentifier(parts[i]))
                return false;
        return true;
    }
}
