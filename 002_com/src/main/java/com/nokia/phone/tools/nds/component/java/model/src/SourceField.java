/*
 * Presents one variable of a field declaration as a model field. Name and initializer live on the
 * fragment, while type and modifiers belong to the enclosing declaration that sibling fragments
 * share. The declaring class is that declaration's parent, and the full name joins its full type
 * name with the field name.
 */
package com.nokia.phone.tools.nds.component.java.model.src;

import com.nokia.phone.tools.nds.component.java.model.IBlock;
import com.nokia.phone.tools.nds.component.java.model.IClass;
import com.nokia.phone.tools.nds.component.java.model.IExpression;
import com.nokia.phone.tools.nds.component.java.model.IFieldDeclaration;
import com.nokia.phone.tools.nds.component.java.model.IStatement;
import com.nokia.phone.tools.nds.component.java.model.IType;

import org.eclipse.jdt.core.dom.FieldDeclaration;
import org.eclipse.jdt.core.dom.TypeDeclaration;
import org.eclipse.jdt.core.dom.VariableDeclarationFragment;

/**
 * A field declared in a source file (one name of its declaration).
 */
class SourceField extends SourceElement implements IFieldDeclaration
{
    SourceField(SourceFile file, VariableDeclarationFragment fragment)
    {
        super(file, fragment);
    }

    private VariableDeclarationFragment fragment()
    {
        return (VariableDeclarationFragment) node;
    }

    private FieldDeclaration declaration()
    {
        // The fragment must sit directly in a FieldDeclaration.
        return (FieldDeclaration) node.getParent();
    }

    public String getFullName()
    {
        return getDeclaringClass().getType().getFullName() + "." + getName();
    }

    public String getMemberName()
    {
        throw new UnsupportedOperationException();
    }

    public String getObjectName()
    {
        return getName();
    }

    public IType getType()
    {
        return new SourceType(file, declaration().getType());
    }

    public String getName()
    {
        return fragment().getName().getIdentifier();
    }

    public IExpression getInitializer()
    {
        // Null when the field is declared without an initializer, as in "int x;".
        return fragment().getInitializer() == null ? null : new SourceExpression(file, fragment().getInitializer());
    }

    public int getModifiers()
    {
        return declaration().getModifiers();
    }

    public void setInitializer(String text)
    {
        // A null text removes the initializer; any other text is parsed as an expression.
        fragment().setInitializer(text == null ? null : SourceModel.expression(node.getAST(), text));
    }

    public void setModifiers(int modifiers)
    {
        // Modifiers belong to the whole declaration, so for "int a, b;" changing them through a
        // also changes b. Clearing first keeps the old keywords from staying beside the new ones.
        declaration().modifiers().clear();
        declaration().modifiers().addAll(node.getAST().newModifiers(modifiers));
    }

    public void setName(String name)
    {
        fragment().setName(node.getAST().newSimpleName(name));
    }

    public IClass getDeclaringClass()
    {
        // The declaration's parent must be a TypeDeclaration for this cast to hold.
        return new SourceClass(file, (TypeDeclaration) declaration().getParent());
    }

    public IBlock getBlock()
    {
        return null;
    }

    public IStatement[] getStatements()
    {
        // Fields hold no statements, so this returns an empty array rather than null.
        return new IStatement[0];
    }
}
