package com.nokia.phone.tools.designer.framework.component;

import com.nokia.phone.tools.nds.component.java.model.IExpression;

/**
 * One argument of a method call in a component's init method, and the value it stands for.
 */
public class FwValue
{
    public static int e_2;

    private FwComponent fwComponent;
    private IExpression iExpression;
    private FwMethodCall fwMethodCall;

    public FwValue(FwComponent fwComponent, IExpression iExpression, FwMethodCall fwMethodCall)
    {
        this.fwComponent = fwComponent;
        this.iExpression = iExpression;
        this.fwMethodCall = fwMethodCall;
    }

    public FwComponent getFwComponent()
    {
        return fwComponent;
    }

    public IExpression getIExpression()
    {
        return iExpression;
    }

    /**
     * The value of an argument expression for a parameter of the given type: a subcomponent's
     * live instance when it names one, else the literal it writes.
     */
    public static Object getValue(IExpression expression, String classType, FwComponent component) throws Exception
    {
        FwSubcomponent subcomponent = component.getFwSubComponent(expression.getText());
        if (subcomponent != null)
            return subcomponent.getLiveInstance();
        return getValue(expression.getText(), classType, component);
    }

    /**
     * The value a literal writes for a parameter of the given type (strings, characters, numbers,
     * booleans and null).
     */
    public static Object getValue(String text, String classType, FwComponent component)
    {
        text = text.trim();
        if (text.equals("null"))
            return null;
        if (classType.equals("java.lang.String") && text.startsWith("\""))
            return text.substring(1, text.length() - 1);
        if (classType.equals("char"))
            return new Character(text.charAt(1) == '\\' ? unescapeChar(text.substring(2, text.length() - 1)) : text.charAt(1));
        if (classType.equals("boolean"))
            return Boolean.valueOf(text);
        if (classType.equals("int"))
            return Integer.decode(text);
        if (classType.equals("long"))
            return Long.decode(text.endsWith("L") || text.endsWith("l") ? text.substring(0, text.length() - 1) : text);
        if (classType.equals("short"))
            return Short.decode(text);
        if (classType.equals("byte"))
            return Byte.decode(text);
        return text;
    }

    /**
     * The character written by the escape sequence that follows a backslash in a char literal.
     */
    private static char unescapeChar(String esc)
    {
        char c = esc.charAt(0);
        if (c == 'u')
            return (char) Integer.parseInt(esc.substring(1).replaceFirst("^u+", ""), 16);
        if (c >= '0' && c <= '7')
            return (char) Integer.parseInt(esc, 8);
        int i = "btnfr".indexOf(c);
        return i >= 0 ? "\b\t\n\f\r".charAt(i) : c;
    }
}
