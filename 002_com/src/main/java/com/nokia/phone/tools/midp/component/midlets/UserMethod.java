/*
 * Holds one method's definition as visibility, return type, name, parallel lists of parameter
 * types and names, and body text, and renders its signature as a one-line declaration. The
 * constructor and setters store the given references as they are, and getDeclaration reads all of
 * them and shortens dotted type names to the part after the last dot.
 */
package com.nokia.phone.tools.midp.component.midlets;

import java.util.Vector;

public class UserMethod {
    private String visibility = "";
    private String name = "";
    private String returnType = "";
    /**
     * Element i of parameterTypes and element i of parameterNames describe the same parameter.
     * Both start null, so getDeclaration needs setParameters or the six-argument constructor
     * first.
     */
    private Vector parameterTypes = null;
    private Vector parameterNames = null;
    private String sourceCode = "";

    public UserMethod()
    {
    }

    public UserMethod(String visibility, String returnType, String name, Vector parameterTypes, Vector parameterNames, String sourceCode)
    {
        this.visibility = visibility;
        this.name = name;
        this.returnType = returnType;
        this.parameterTypes = parameterTypes;
        this.parameterNames = parameterNames;
        this.sourceCode = sourceCode;
    }

    public void setVisibility(String vis)
    {
        visibility = vis;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public void setReturnType(String type)
    {
        returnType = type;
    }

    /**
     * paramNames needs at least as many elements as params, because getDeclaration indexes names
     * by the size of the types list.
     */
    public void setParameters(Vector params, Vector paramNames)
    {
        parameterTypes = params;
        parameterNames = paramNames;
    }

    public void setSourceCode(String code)
    {
        sourceCode = code;
    }

    public String getVisibility()
    {
        return visibility;
    }

    public String getName()
    {
        return name;
    }

    public String getReturnType()
    {
        return returnType;
    }

    public Vector getParameterTypes()
    {
        return parameterTypes;
    }

    public Vector getParameterNames()
    {
        return parameterNames;
    }

    public String getSourceCode()
    {
        return sourceCode;
    }

    public String getDeclaration()
    {
        String decl = visibility;
        // An empty visibility adds no leading space.
        if(decl.length() > 0)
            decl += " ";
        // Qualified type names are shown without their package
        if(returnType.indexOf(".") >= 0)
            decl += returnType.substring(returnType.lastIndexOf(".") + 1);
        else
            decl += returnType;
        decl += " ";
        decl += name;
        decl += "(";
        // With types ["int","java.util.Vector"] and names ["a","b"], the loop appends " int a",
        // then ",", then " Vector b", then " ", giving "( int a, Vector b )". No parameters gives
        // "()".
        for(int i = 0; i < parameterTypes.size(); i++)
        {
            String pType = (String)parameterTypes.elementAt(i);
            String pName = (String)parameterNames.elementAt(i);
            if(pType.indexOf(".") >= 0)
                decl += " " + pType.substring(pType.lastIndexOf(".") + 1) + " " + pName;
            else
                decl += " " + pType + " " + pName;
            if(i + 1 >= parameterTypes.size())
                decl += " ";
            else
                decl += ",";
        }

        decl += ")";
        return decl;
    }
}
