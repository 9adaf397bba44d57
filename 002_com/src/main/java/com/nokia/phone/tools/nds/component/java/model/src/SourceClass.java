/*
 * Wraps a JDT TypeDeclaration as the model's IClassDeclaration. Reads build new SourceMethod,
 * SourceField and SourceType wrappers from the declaration on each call, so they reflect the tree
 * at that moment. Edits create nodes with the declaration's AST and either place them among the
 * body declarations through SourceModel.insert or take them out through SourceModel.remove.
 * isAssignableFrom compares names written in the source first, then falls back to classes loaded
 * through the file's package manager. Lookups by signature and a few other operations throw
 * UnsupportedOperationException.
 */
package com.nokia.phone.tools.nds.component.java.model.src;

import com.nokia.phone.tools.nds.component.java.model.IClassDeclaration;
import com.nokia.phone.tools.nds.component.java.model.IConstructor;
import com.nokia.phone.tools.nds.component.java.model.IConstructorDeclaration;
import com.nokia.phone.tools.nds.component.java.model.IField;
import com.nokia.phone.tools.nds.component.java.model.IFieldDeclaration;
import com.nokia.phone.tools.nds.component.java.model.IMethod;
import com.nokia.phone.tools.nds.component.java.model.IMethodDeclaration;
import com.nokia.phone.tools.nds.component.java.model.ISourceElement;
import com.nokia.phone.tools.nds.component.java.model.IType;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.jdt.core.dom.AST;
import org.eclipse.jdt.core.dom.FieldDeclaration;
import org.eclipse.jdt.core.dom.MethodDeclaration;
import org.eclipse.jdt.core.dom.Modifier;
import org.eclipse.jdt.core.dom.PrimitiveType;
import org.eclipse.jdt.core.dom.Type;
import org.eclipse.jdt.core.dom.TypeDeclaration;
import org.eclipse.jdt.core.dom.VariableDeclarationFragment;

/**
 * A class declared in a source file.
 */
class SourceClass extends SourceElement implements IClassDeclaration
{
    SourceClass(SourceFile file, TypeDeclaration declaration)
    {
        super(file, declaration);
    }

    TypeDeclaration declaration()
    {
        return (TypeDeclaration) node;
    }

    /** Constructors and methods, in the order written. */
    private List methods(boolean constructorsOnly)
    {
        List methods = new ArrayList();
        MethodDeclaration[] declarations = declaration().getMethods();
        for (int i = 0; i < declarations.length; i++)
            if (!constructorsOnly || declarations[i].isConstructor())
                methods.add(new SourceMethod(file, declarations[i]));
        return methods;
    }

    public IConstructor[] getDeclaredConstructors()
    {
        List constructors = methods(true);
        // The array's runtime type is IConstructorDeclaration[], so callers may cast it back to
        // that type.
        return (IConstructorDeclaration[]) constructors.toArray(new IConstructorDeclaration[constructors.size()]);
    }

    public IConstructor getDeclaredConstructor(IType[] types)
    {
        throw new UnsupportedOperationException();
    }

    /** The methods, constructors included, so that code in a constructor is found as well. */
    public IMethod[] getDeclaredMethods()
    {
        List methods = methods(false);
        return (IMethodDeclaration[]) methods.toArray(new IMethodDeclaration[methods.size()]);
    }

    public IMethod getDeclaredMethod(String name, IType[] types)
    {
        throw new UnsupportedOperationException();
    }

    public IField[] getDeclaredFields()
    {
        List fields = new ArrayList();
        FieldDeclaration[] declarations = declaration().getFields();
        // A declaration such as "int a, b;" holds two fragments and gives two fields, each wrapped
        // on its own fragment.
        for (int i = 0; i < declarations.length; i++)
            for (Iterator j = declarations[i].fragments().iterator(); j.hasNext();)
                fields.add(new SourceField(file, (VariableDeclarationFragment) j.next()));
        return (IFieldDeclaration[]) fields.toArray(new IFieldDeclaration[fields.size()]);
    }

    public IField getDeclaredField(String name)
    {
        // A linear search by name over newly built wrappers; it returns the first match, or null.
        IField[] fields = getDeclaredFields();
        for (int i = 0; i < fields.length; i++)
            if (fields[i].getName().equals(name))
                return fields[i];
        return null;
    }

    public String getName()
    {
        return declaration().getName().getIdentifier();
    }

    public IType getType()
    {
        return new SourceType(file, this);
    }

    /** The superclass, java.lang.Object when the class names none. */
    public IType getSuperClass()
    {
        Type superclass = declaration().getSuperclassType();
        // A class with no extends clause gets a new Type node naming java.lang.Object on each
        // call; that node is never added to the declaration.
        if (superclass == null)
            superclass = declaration().getAST().newSimpleType(declaration().getAST().newName("java.lang.Object"));
        return new SourceType(file, superclass);
    }

    public IType addInterface(ISourceElement anchor, boolean before, String name)
    {
        throw new UnsupportedOperationException();
    }

    public IType[] getIntefaces()
    {
        // Interfaces come in the order of the implements clause; with no clause the array is
        // empty.
        List types = declaration().superInterfaceTypes();
        IType[] interfaces = new IType[types.size()];
        for (int i = 0; i < interfaces.length; i++)
            interfaces[i] = new SourceType(file, (Type) types.get(i));
        return interfaces;
    }

    public IConstructorDeclaration addConstructor(ISourceElement anchor, boolean before)
    {
        AST ast = node.getAST();
        MethodDeclaration method = ast.newMethodDeclaration();
        method.setConstructor(true);
        // Uses the class's current name; a later setName does not rename this constructor.
        method.setName(ast.newSimpleName(getName()));
        // The constructor is public, takes no parameters and has an empty body.
        method.modifiers().add(ast.newModifier(Modifier.ModifierKeyword.PUBLIC_KEYWORD));
        method.setBody(ast.newBlock());
        SourceModel.insert(declaration().bodyDeclarations(), anchor, before, method);
        return new SourceMethod(file, method);
    }

    public IMethodDeclaration addMethod(ISourceElement anchor, boolean before, String returnType, String name)
    {
        AST ast = node.getAST();
        MethodDeclaration method = ast.newMethodDeclaration();
        method.setName(ast.newSimpleName(name));
        // "void" needs a primitive type node, and any other text goes through SourceModel.type. No
        // modifiers are added, so the method has package access.
        method.setReturnType2(returnType.equals("void") ? ast.newPrimitiveType(PrimitiveType.VOID) : SourceModel.type(ast, returnType));
        method.setBody(ast.newBlock());
        SourceModel.insert(declaration().bodyDeclarations(), anchor, before, method);
        return new SourceMethod(file, method);
    }

    public void removeMethod(IMethod method)
    {
        SourceModel.remove(((SourceMethod) method).node);
    }

    /**
     * Adds a field of the given type and name, after the last field when no anchor is given.
     */
    public IFieldDeclaration addField(ISourceElement anchor, boolean before, String type, String name)
    {
        AST ast = node.getAST();
        VariableDeclarationFragment fragment = ast.newVariableDeclarationFragment();
        fragment.setName(ast.newSimpleName(name));
        FieldDeclaration field = ast.newFieldDeclaration(fragment);
        field.setType(SourceModel.type(ast, type));
        // For example, with fields a and b and no anchor, the new field goes after b; with no
        // fields and no anchor, before is set to true and insert gets a null anchor.
        if (anchor == null && getLastDeclaredField() != null)
        {
            anchor = getLastDeclaredField();
            before = false;
        }
        else if (anchor == null)
            before = true;
        SourceModel.insert(declaration().bodyDeclarations(), anchor, before, field);
        return new SourceField(file, fragment);
    }

    public void removeField(IField field)
    {
        VariableDeclarationFragment fragment = (VariableDeclarationFragment) ((SourceField) field).node;
        FieldDeclaration declaration = (FieldDeclaration) fragment.getParent();
        // A field that is alone in its declaration takes the whole declaration with it. From "int
        // a, b;", removing a drops only its fragment and leaves "int b;".
        SourceModel.remove(declaration.fragments().size() == 1 ? (org.eclipse.jdt.core.dom.ASTNode) declaration : fragment);
    }

    public IFieldDeclaration getLastDeclaredField()
    {
        IField[] fields = getDeclaredFields();
        // This is the last fragment of the last field declaration, or null when the class has no
        // fields.
        return fields.length == 0 ? null : (IFieldDeclaration) fields[fields.length - 1];
    }

    public ISourceElement getLastSourceElement()
    {
        throw new UnsupportedOperationException();
    }

    /**
     * Whether this class is a typeName: its superclass chain (as far as the project's classes
     * load) or its interfaces name it.
     */
    public boolean isAssignableFrom(String typeName)
    {
        // For "class A extends B implements C", both "B" and "C" match here from the source text
        // alone.
        String superName = getSuperClass().getFullName();
        if (superName.equals(typeName))
            return true;
        IType[] interfaces = getIntefaces();
        for (int i = 0; i < interfaces.length; i++)
            if (interfaces[i].getFullName().equals(typeName))
                return true;
        // Without a package manager, only the written names can match.
        if (file.getPackageManager() == null)
            return false;
        // If either load gives null, the result is false. Only the direct superclass is checked
        // through loading; interfaces are compared by name only.
        Class type = file.getPackageManager().getClassManager().loadClass(typeName);
        Class superclass = file.getPackageManager().getClassManager().loadClass(superName);
        return type != null && superclass != null && type.isAssignableFrom(superclass);
    }

    public void setName(String name)
    {
        // Only the declaration's own name node is replaced; constructor names and references
        // elsewhere keep the old name.
        declaration().setName(node.getAST().newSimpleName(name));
    }
}
