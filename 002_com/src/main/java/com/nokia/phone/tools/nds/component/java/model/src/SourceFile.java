/*
 * Holds one parsed compilation unit together with the text it came from, and turns tree nodes into
 * model elements. Element edits all change this one recorded tree. getText replays the recorded
 * edits onto the original text, and commit sends that result to the commit target if one is set,
 * else writes it to the path in name. Class-name resolution tries single-type imports first, then
 * on-demand imports and java.lang through the package manager's class loading, and finally the
 * file's package. setText replaces both text and tree, so wrappers made before it still point into
 * the old tree.
 */
package com.nokia.phone.tools.nds.component.java.model.src;

import com.nokia.phone.tools.nds.component.java.model.IClass;
import com.nokia.phone.tools.nds.component.java.model.IClassDeclaration;
import com.nokia.phone.tools.nds.component.java.model.IImportDeclaration;
import com.nokia.phone.tools.nds.component.java.model.IPackage;
import com.nokia.phone.tools.nds.component.java.model.IPackageDeclaration;
import com.nokia.phone.tools.nds.component.java.model.ISourceElement;
import com.nokia.phone.tools.nds.component.java.model.ISourceFile;
import com.nokia.phone.tools.nds.component.java.model.ISourceFileCommitTarget;
import com.nokia.phone.tools.nds.component.java.project.NDSPackageManager;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.jdt.core.dom.ASTNode;
import org.eclipse.jdt.core.dom.Block;
import org.eclipse.jdt.core.dom.CompilationUnit;
import org.eclipse.jdt.core.dom.Expression;
import org.eclipse.jdt.core.dom.ImportDeclaration;
import org.eclipse.jdt.core.dom.MethodDeclaration;
import org.eclipse.jdt.core.dom.Modifier;
import org.eclipse.jdt.core.dom.PackageDeclaration;
import org.eclipse.jdt.core.dom.TypeDeclaration;
import org.eclipse.jface.text.Document;

/**
 * A Java source file of the model: its text as parsed and the syntax tree the elements edit.
 * Commit writes the edited text to the commit target, or else back to the file it was read from.
 */
class SourceFile extends SourceElement implements ISourceFile
{
    /**
     * The text the current tree was parsed from; the rewrite applies on top of it, so it must
     * change together with node.
     */
    private String original;
    private final String name;
    private final NDSPackageManager packageManager;
    /**
     * Stays null until set; while it is null, commit writes to disk.
     */
    private ISourceFileCommitTarget commitTarget;

    SourceFile(String text, String name, NDSPackageManager packageManager)
    {
        // A file has no enclosing file, so file stays null here, and getParent is overridden
        // below.
        super(null, SourceModel.parseUnit(text));
        this.original = text;
        this.packageManager = packageManager;
        // Runs after super has set node, since it reads the classes from the tree.
        IClassDeclaration publicClass = getPublicClassDeclaration();
        // A given name wins. With none, the name becomes "Foo.java" from the public class, or from
        // the first class if none is public, and it stays null for a file with no classes.
        this.name = name != null || publicClass == null ? name : publicClass.getName() + ".java";
    }

    CompilationUnit unit()
    {
        return (CompilationUnit) node;
    }

    /**
     * Maps a node to the element for its kind, and gives null for other kinds so getParent keeps
     * climbing.
     */
    ISourceElement wrap(ASTNode node)
    {
        if (node instanceof TypeDeclaration)
            return new SourceClass(this, (TypeDeclaration) node);
        if (node instanceof MethodDeclaration)
            return new SourceMethod(this, (MethodDeclaration) node);
        if (node instanceof Block)
            return new SourceBlock(this, (Block) node);
        if (node instanceof Expression)
            return new SourceExpression(this, (Expression) node);
        if (node instanceof CompilationUnit)
            return this;
        return null;
    }

    public IClass getClass(String className)
    {
        // getClasses builds an IClassDeclaration array, so this cast holds; the first class with
        // that name wins.
        IClassDeclaration[] classes = (IClassDeclaration[]) getClasses();
        for (int i = 0; i < classes.length; i++)
            if (classes[i].getName().equals(className))
                return classes[i];
        return null;
    }

    public IClass[] getClasses()
    {
        List classes = new ArrayList();
        for (Iterator i = unit().types().iterator(); i.hasNext();)
        {
            Object type = i.next();
            // Enum and annotation type declarations are not TypeDeclaration nodes and are skipped,
            // while interfaces are included.
            if (type instanceof TypeDeclaration)
                classes.add(new SourceClass(this, (TypeDeclaration) type));
        }
        return (IClassDeclaration[]) classes.toArray(new IClassDeclaration[classes.size()]);
    }

    public IPackage getPackage()
    {
        PackageDeclaration declaration = unit().getPackage();
        return declaration == null ? null : new SourcePackage(this, declaration);
    }

    public String getName()
    {
        return name;
    }

    /** Reads the whole file anew from text. */
    public void setText(String text)
    {
        // Sets the text and the tree together, so getText rewrites the new tree against the text
        // it came from; the new unit records edits afresh.
        original = text;
        node = SourceModel.parseUnit(text);
    }

    /** The text with every edit made so far. */
    public String getText()
    {
        try
        {
            Document document = new Document(original);
            // The recorded changes become text edits against the original, so untouched parts of
            // the file keep their layout. Any failure is rethrown unchecked.
            unit().rewrite(document, SourceModel.options()).apply(document);
            return document.get();
        }
        catch (Exception e)
        {
            throw new IllegalStateException(e.toString());
        }
    }

    public ISourceElement getParent()
    {
        return null;
    }

    public IClassDeclaration addClassDeclaration(ISourceElement anchor, boolean after, String className, boolean isPublic)
    {
        throw new UnsupportedOperationException();
    }

    public void removeClassDeclaration(IClassDeclaration classDeclaration)
    {
        throw new UnsupportedOperationException();
    }

    /** The public top-level class, or the first one when none is public. */
    public IClassDeclaration getPublicClassDeclaration()
    {
        IClassDeclaration[] classes = (IClassDeclaration[]) getClasses();
        for (int i = 0; i < classes.length; i++)
            if (Modifier.isPublic(((SourceClass) classes[i]).declaration().getModifiers()))
                return classes[i];
        return classes.length > 0 ? classes[0] : null;
    }

    public IImportDeclaration addImportDeclaration(String className)
    {
        ImportDeclaration declaration = unit().getAST().newImportDeclaration();
        // "java.util.*" is stored as the name "java.util" with the on-demand flag, while
        // "java.util.List" is stored as written.
        boolean onDemand = className.endsWith(".*");
        declaration.setName(unit().getAST().newName(onDemand ? className.substring(0, className.length() - 2) : className));
        declaration.setOnDemand(onDemand);
        unit().imports().add(declaration);
        return new SourceImport(this, declaration);
    }

    public void removeImportDeclaration(IImportDeclaration importDeclaration)
    {
        // The cast requires an import made by this model.
        SourceModel.remove(((SourceImport) importDeclaration).node);
    }

    public IImportDeclaration[] getImportDeclarations()
    {
        List imports = unit().imports();
        IImportDeclaration[] declarations = new IImportDeclaration[imports.size()];
        for (int i = 0; i < declarations.length; i++)
            declarations[i] = new SourceImport(this, (ImportDeclaration) imports.get(i));
        return declarations;
    }

    public IImportDeclaration getImportDeclaration(String importName)
    {
        IImportDeclaration[] imports = getImportDeclarations();
        for (int i = 0; i < imports.length; i++)
            if (imports[i].getName().equals(importName))
                return imports[i];
        return null;
    }

    public IPackageDeclaration setPackageDeclaration(String packageName)
    {
        throw new UnsupportedOperationException();
    }

    /**
     * The full name of a class named in this file: as imported, or else in this file's package.
     */
    public String getFullClassName(String simpleName)
    {
        // A dotted name is taken as already full.
        if (simpleName.indexOf('.') != -1)
            return simpleName;
        IImportDeclaration[] imports = getImportDeclarations();
        // Single-type imports match by suffix, so "List" finds "java.util.List". An on-demand
        // import ends in ".*" and is never matched here.
        for (int i = 0; i < imports.length; i++)
            if (imports[i].getName().endsWith("." + simpleName))
                return imports[i].getName();
        // Runs only for classes not declared in this file and only with a package manager. The
        // first on-demand import whose package yields a loadable class of that name wins.
        if (getClass(simpleName) == null && packageManager != null)
            for (int i = 0; i < imports.length; i++)
                if (imports[i].getName().endsWith(".*")
                        && packageManager.getClassManager().loadClass(imports[i].getPackage() + "." + simpleName) != null)
                    return imports[i].getPackage() + "." + simpleName;
        if (getClass(simpleName) == null && packageManager != null
                && packageManager.getClassManager().loadClass("java.lang." + simpleName) != null)
            return "java.lang." + simpleName;
        // Last resort: "Foo" in package "a.b" becomes "a.b.Foo", and it stays "Foo" in the default
        // package.
        return getPackage() == null ? simpleName : getPackage().getName() + "." + simpleName;
    }

    public NDSPackageManager getPackageManager()
    {
        return packageManager;
    }

    /**
     * Hands the edited text to the commit target, or writes it to this file.
     */
    public void commit()
    {
        // Computed before choosing a destination, so a rewrite failure throws before anything is
        // written.
        String text = getText();
        if (commitTarget != null)
        {
            commitTarget.commit(text);
            return;
        }
        try
        {
            OutputStream out = new FileOutputStream(name);
            try
            {
                // getBytes encodes with the platform default charset.
                out.write(text.getBytes());
            }
            finally
            {
                // Closed in finally so the stream is released even when the write fails; IO errors
                // are rethrown unchecked.
                out.close();
            }
        }
        catch (IOException e)
        {
            throw new IllegalStateException(e.toString());
        }
    }

    public void setCommitTarget(ISourceFileCommitTarget commiter)
    {
        this.commitTarget = commiter;
    }
}
