/*
 * Reads and rewrites an import's name as one string. An on-demand import is written with a
 * trailing ".*", but JDT stores it as the package name plus an on-demand flag. The package and
 * class parts are split at the last dot.
 */
package com.nokia.phone.tools.nds.component.java.model.src;

import com.nokia.phone.tools.nds.component.java.model.IImportDeclaration;

import org.eclipse.jdt.core.dom.ImportDeclaration;

/**
 * An import of a source file; its name is the imported class ("a.b.C") or package ("a.b.*").
 */
class SourceImport extends SourceElement implements IImportDeclaration
{
    SourceImport(SourceFile file, ImportDeclaration declaration)
    {
        super(file, declaration);
    }

    private ImportDeclaration declaration()
    {
        return (ImportDeclaration) node;
    }

    public boolean refersTo(String className)
    {
        throw new UnsupportedOperationException();
    }

    /** Renames the imported class, keeping its package. */
    public void setClassName(String className)
    {
        // For "a.b.C", setClassName("D") gives "a.b.D"; when there is no package the result is
        // just "D".
        setName(getPackage().length() == 0 ? className : getPackage() + "." + className);
    }

    public String getClassName()
    {
        // Gives "C" for "a.b.C" and "*" for "a.b.*".
        return getName().substring(getName().lastIndexOf('.') + 1);
    }

    public void setPackage(String packageName)
    {
        throw new UnsupportedOperationException();
    }

    public String getPackage()
    {
        String name = declaration().getName().getFullyQualifiedName();
        // For an on-demand import the whole stored name is the package. For "a.b.C" it is "a.b",
        // and an undotted name gives "" because Math.max turns -1 into 0.
        return declaration().isOnDemand() ? name : name.substring(0, Math.max(0, name.lastIndexOf('.')));
    }

    public void setName(String className)
    {
        boolean onDemand = className.endsWith(".*");
        declaration().setName(node.getAST().newName(onDemand ? className.substring(0, className.length() - 2) : className));
        declaration().setOnDemand(onDemand);
    }

    public String getName()
    {
        return declaration().getName().getFullyQualifiedName() + (declaration().isOnDemand() ? ".*" : "");
    }
}
