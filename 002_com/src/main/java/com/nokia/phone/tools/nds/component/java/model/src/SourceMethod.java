/*
 * Presents a method or constructor declaration of a parsed file. Parameters, name, modifiers,
 * return type and body are read from and written into the declaration node. Parameters come back
 * as fresh wrappers over the node's own list, so a lookup by name rescans that list each time.
 * getBlock adds an empty body when there is none, so even reading the body can edit the tree.
 */
package com.nokia.phone.tools.nds.component.java.model.src;

import com.nokia.phone.tools.nds.component.java.model.IBlock;
import com.nokia.phone.tools.nds.component.java.model.IClass;
import com.nokia.phone.tools.nds.component.java.model.IConstructorDeclaration;
import com.nokia.phone.tools.nds.component.java.model.IParameter;
import com.nokia.phone.tools.nds.component.java.model.ISourceElement;
import com.nokia.phone.tools.nds.component.java.model.IStatement;
import com.nokia.phone.tools.nds.component.java.model.IType;

import java.util.List;

import org.eclipse.jdt.core.dom.AST;
import org.eclipse.jdt.core.dom.MethodDeclaration;
import org.eclipse.jdt.core.dom.SingleVariableDeclaration;
import org.eclipse.jdt.core.dom.TypeDeclaration;

/**
 * A method or constructor declared in a source file.
 */
class SourceMethod extends SourceElement implements IConstructorDeclaration
{
    SourceMethod(SourceFile file, MethodDeclaration declaration)
    {
        super(file, declaration);
    }

    MethodDeclaration declaration()
    {
        return (MethodDeclaration) node;
    }

    public IType[] getThrowSpecifiers()
    {
        throw new UnsupportedOperationException();
    }

    public IParameter getParameter(String name)
    {
        // Returns the first parameter with that name, or null when none matches.
        IParameter[] parameters = getParameters();
        for (int i = 0; i < parameters.length; i++)
            if (parameters[i].getName().equals(name))
                return parameters[i];
        return null;
    }

    public IParameter[] getParameters()
    {
        List declarations = declaration().parameters();
        IParameter[] parameters = new IParameter[declarations.size()];
        for (int i = 0; i < parameters.length; i++)
            parameters[i] = new SourceParameter(file, (SingleVariableDeclaration) declarations.get(i));
        return parameters;
    }

    public IClass[] getParameterTypes()
    {
        throw new UnsupportedOperationException();
    }

    public int getModifiers()
    {
        return declaration().getModifiers();
    }

    public IType getReturnType()
    {
        // For a constructor, JDT's getReturnType2 gives null, so the wrapper holds null.
        return new SourceType(file, declaration().getReturnType2());
    }

    public String getName()
    {
        return declaration().getName().getIdentifier();
    }

    public IClass getDeclaringClass()
    {
        // The parent must be a TypeDeclaration for this cast to hold.
        return new SourceClass(file, (TypeDeclaration) node.getParent());
    }

    public IParameter addParameter(ISourceElement anchor, boolean before, String type, String name)
    {
        AST ast = node.getAST();
        // Built in this node's AST so that it can join the parameter list.
        SingleVariableDeclaration parameter = ast.newSingleVariableDeclaration();
        // The type text goes through the dummy-field parse, so "int[]" and "java.util.List" both
        // work.
        parameter.setType(SourceModel.type(ast, type));
        parameter.setName(ast.newSimpleName(name));
        // Placed beside the parameter that holds anchor, else at the end, or at the start when
        // before is true.
        SourceModel.insert(declaration().parameters(), anchor, before, parameter);
        return new SourceParameter(file, parameter);
    }

    public void removeParameter(IParameter parameter)
    {
        throw new UnsupportedOperationException();
    }

    public IType addThrowSpecifier(ISourceElement anchor, boolean before, String name)
    {
        throw new UnsupportedOperationException();
    }

    public void removeThrowSpecifier(IType type)
    {
        throw new UnsupportedOperationException();
    }

    /** The body, made empty first for a method that has none. */
    public IBlock getBlock()
    {
        // A method declared without a body, such as an abstract one, gets an empty block, and the
        // committed text then shows "{}" in place of ";".
        if (declaration().getBody() == null)
            declaration().setBody(node.getAST().newBlock());
        return new SourceBlock(file, declaration().getBody());
    }

    public int getDeclaredModifiers()
    {
        throw new UnsupportedOperationException();
    }

    public IStatement[] getStatements()
    {
        throw new UnsupportedOperationException();
    }

    public void setModifiers(int modifiers)
    {
        declaration().modifiers().clear();
        // Clearing first replaces every keyword: newModifiers turns flag bits such as
        // Modifier.PUBLIC | Modifier.STATIC into "public static".
        declaration().modifiers().addAll(node.getAST().newModifiers(modifiers));
    }

    public void setName(String name)
    {
        // newSimpleName throws IllegalArgumentException when name is not a valid identifier.
        declaration().setName(node.getAST().newSimpleName(name));
    }

    public void setParameterText(String text)
    {
        throw new UnsupportedOperationException();
    }

    public void setReturnType(String name)
    {
        throw new UnsupportedOperationException();
    }

    public String getDeclaredName()
    {
        throw new UnsupportedOperationException();
    }
}
