/*
 * Represents a type either as a Type node written in a source file or as the type a class
 * declares. Which case applies depends on the constructor used: only the second sets
 * declaringClass, and only the first sets type. In the class case, reads and renames go to the
 * class itself. In the node case, setName rebuilds the node with the same array brackets and swaps
 * it into the tree. getFullName resolves non-primitive names through file.getFullClassName.
 */
package com.nokia.phone.tools.nds.component.java.model.src;

import com.nokia.phone.tools.nds.component.java.model.IClass;
import com.nokia.phone.tools.nds.component.java.model.IClassDeclaration;
import com.nokia.phone.tools.nds.component.java.model.IType;

import org.eclipse.jdt.core.dom.ArrayType;
import org.eclipse.jdt.core.dom.Type;

/**
 * A type named in a source file, or the type a class declares.
 */
class SourceType implements IType
{
    private final SourceFile file;
    /**
     * Not final because setName swaps in the rebuilt node. It is null for a class's own type,
     * which isArray then reports as not an array.
     */
    private Type type;
    private final SourceClass declaringClass;

    SourceType(SourceFile file, Type type)
    {
        this.file = file;
        this.type = type;
        this.declaringClass = null;
    }

    SourceType(SourceFile file, SourceClass declaringClass)
    {
        this.file = file;
        this.declaringClass = declaringClass;
    }

    public IClass getTigonClass()
    {
        throw new UnsupportedOperationException();
    }

    public IClassDeclaration getTigonClassDeclaration()
    {
        throw new UnsupportedOperationException();
    }

    /** Renames the type where it is written (the class itself, for a class's own type). */
    public void setName(String name)
    {
        if (declaringClass != null)
        {
            declaringClass.setName(name);
            return;
        }
        String dims = "";
        // Adds one "[]" per dimension so the rename keeps the array shape: renaming an int[][]
        // node to long builds "long[][]".
        for (int i = isArray() ? ((ArrayType) type).getDimensions() : 0; i > 0; i--)
            dims += "[]";
        Type renamed = SourceModel.type(type.getAST(), name + dims);
        SourceModel.replace(type, renamed);
        // The replaced node is out of the tree, so the field moves to the new node for later
        // calls.
        type = renamed;
    }

    /** The name as written, without array brackets. */
    public String getName()
    {
        if (declaringClass != null)
            return declaringClass.getName();
        // For an array node only the element type is printed, so int[][] gives "int".
        Type element = isArray() ? ((ArrayType) type).getElementType() : type;
        return element.toString();
    }

    public String getFullName()
    {
        // For a class's own type, the package name is prefixed when the file declares one: package
        // a.b with class C gives "a.b.C".
        if (declaringClass != null)
            return file.getPackage() == null ? getName() : file.getPackage().getName() + "." + getName();
        // Primitive names and arrays of primitives are returned as written. Any other name is
        // looked up through the file to get its qualified form.
        String name = type.isPrimitiveType() || isArray() && ((ArrayType) type).getElementType().isPrimitiveType()
                ? getName() : file.getFullClassName(getName());
        // For an array node, "[]" is added after the element name, e.g. an int[] node gives
        // "int[]".
        return isArray() ? name + "[]" : name;
    }

    public boolean isArray()
    {
        return type != null && type.isArrayType();
    }
}
