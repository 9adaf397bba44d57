package com.nokia.phone.tools.nds.component.java.model;

import com.nokia.phone.tools.nds.component.java.project.NDSPackageManager;

/**
 * Editable source file. Class declarations and imports can be added, removed and looked up, the
 * package declaration can be set from a package name, and a simple class name can be turned into a
 * full name. The file also gives a package manager, and it is committed through the
 * ISourceFileCommitTarget passed to setCommitTarget.
 */
public interface ISourceFile extends IFile,   ISourceElement
{
   public IClassDeclaration addClassDeclaration(ISourceElement anchor, boolean after, String name, boolean isPublic);
   public void removeClassDeclaration(IClassDeclaration classDeclaration);
   public IClassDeclaration getPublicClassDeclaration();

   public IImportDeclaration addImportDeclaration(String className);
   public void removeImportDeclaration(IImportDeclaration importDeclaration);
   public IImportDeclaration[] getImportDeclarations();
   public IImportDeclaration getImportDeclaration(String name);

   // set packageName declaration.
   public IPackageDeclaration setPackageDeclaration(String packageName);
   public String getFullClassName(String simpleName);
   public NDSPackageManager getPackageManager();

   // Commit this file.
   public void commit();

   public void setCommitTarget(ISourceFileCommitTarget commiter);
}
