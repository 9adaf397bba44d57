/*
 * Exposes one method parameter, parsed as a JDT SingleVariableDeclaration, through
 * IParameterDeclaration, reading and rewriting its modifiers, name and type directly on the syntax
 * tree. Each accessor casts the shared node through declaration(). getType wraps the declared Type
 * node in a new SourceType bound to the same source file.
 */
package com.nokia.phone.tools.nds.component.java.model.src;

import com.nokia.phone.tools.nds.component.java.model.IParameterDeclaration;
import com.nokia.phone.tools.nds.component.java.model.IType;

import org.eclipse.jdt.core.dom.SingleVariableDeclaration;

/**
 * A parameter of a method declared in a source file.
 */
class SourceParameter extends SourceElement implements IParameterDeclaration
{
    SourceParameter(SourceFile file, SingleVariableDeclaration declaration)
    {
        super(file, declaration);
    }

    private SingleVariableDeclaration declaration()
    {
        return (SingleVariableDeclaration) node;
    }

    public int getModifiers()
    {
        return declaration().getModifiers();
    }

    public String getName()
    {
        return declaration().getName().getIdentifier();
    }

    public IType getType()
    {
        // A new wrapper is made on each call.
        return new SourceType(file, declaration().getType());
    }

    public void setModifiers(int modifiers)
    {
        // Clearing first makes setModifiers replace the modifiers rather than add to them.
        // newModifiers turns the flag bits, e.g. Modifier.FINAL, into keyword nodes of this AST.
        declaration().modifiers().clear();
        declaration().modifiers().addAll(node.getAST().newModifiers(modifiers));
    }

    public void setName(String name)
    {
        declaration().setName(node.getAST().newSimpleName(name));
    }

    public void setType(String typeName)
    {
        // SourceModel.type builds the Type node for the written name inside this parameter's AST.
        declaration().setType(SourceModel.type(node.getAST(), typeName));
    }
}
