/*
 * Wraps a parsed package declaration of a source file so its dotted name can be read and replaced.
 * The JDT node is held by the SourceElement base and cast to PackageDeclaration on each call.
 */
package com.nokia.phone.tools.nds.component.java.model.src;

import com.nokia.phone.tools.nds.component.java.model.IPackageDeclaration;

import org.eclipse.jdt.core.dom.PackageDeclaration;

/**
 * The package declaration of a source file.
 */
class SourcePackage extends SourceElement implements IPackageDeclaration
{
    SourcePackage(SourceFile file, PackageDeclaration declaration)
    {
        super(file, declaration);
    }

    public String getName()
    {
        // getFullyQualifiedName gives the dotted form, e.g. "a.b" for package a.b.
        return ((PackageDeclaration) node).getName().getFullyQualifiedName();
    }

    /**
     * The new Name node is built by the node's own AST, as JDT requires. A dotted string such as
     * "a.b" becomes a qualified name.
     */
    public void setName(String name)
    {
        ((PackageDeclaration) node).setName(node.getAST().newName(name));
    }
}
