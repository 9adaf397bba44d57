/*
 * Builds a browsable tree of the packages and classes found on the tool's class path, and
 * generates Java source text for a new class from a chosen superclass, interfaces and user
 * methods. getTree stores the requested mode in a field, then walks each class-path directory with
 * scanDirectory and each .jar or .zip with scanJar. Both scanners load each candidate through a
 * fresh URLClassLoader and add class names to PackageNode children according to that mode.
 * getClassSource assembles its parts through helpers that shorten reflected type names and add
 * each type's package to a shared import Vector, which is sorted and emitted only after those
 * helpers have run. Many loops stop after their first pass when the shared NDSToolSet.singlePass
 * flag is set.
 */
package com.nokia.phone.tools.midp;

import com.nokia.phone.tools.midp.component.midlets.PackageNode;
import com.nokia.phone.tools.midp.component.midlets.UserMethod;
import com.nokia.wtk.util.PropertyEditors;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.URLClassLoader;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.TreeSet;
import java.util.Vector;
import java.util.jar.JarFile;
import java.util.zip.ZipEntry;

public class MIDletTool extends ToolBase
{
   /**
    * Scan modes read by the switch statements in scanDirectory and scanJar. PACKAGE adds no
    * classes, so only the package nodes appear. INTERFACE keeps only interfaces. BASE_CLASS and
    * PACKAGE_AND_CLASS keep only non-interfaces. CLASS keeps every loadable class.
    */
   public static final int PACKAGE             = 0;
   public static final int BASE_CLASS          = 1;
   public static final int INTERFACE           = 2;
   public static final int PACKAGE_AND_CLASS   = 3;
   public static final int CLASS               = 4; 
   
   /**
    * Set by getTree before any scanning starts and read by both scanners. At -1 no switch case
    * matches, so no class would be added.
    */
   private int mode = -1;

   
   /** Creates a new instance of MIDletTool */
   MIDletTool()
   {
      // init has an empty body, so construction sets up no extra state.
      init ();
   }

   
   void init()
   {
   }
   
   /**
    * Returns true only for a .class file whose path contains the user class path (compared
    * case-insensitively with slashes normalised) and whose loaded class descends from MIDlet. Any
    * load failure is printed and gives false.
    */
   public static boolean isMIDlet (File f)
   {
      // See if f is a compiled Java class in the userClassPath.
      if (f.getName().toLowerCase().endsWith(".class") && 
            (f.getAbsolutePath().replace('\\','/').toLowerCase().indexOf(ndsToolSet.getUserClassPath().replace('\\','/').toLowerCase()) > -1))
      {
         URLClassLoader cl = new URLClassLoader (ndsToolSet.getClassPathUrls());
         // Turns the file path into a dotted name. For example, with user class path /u/classes
         // and file /u/classes/a/b/C.class, the remainder /a/b/C.class becomes .a.b.C.class.
         // Backslashes are turned into slashes first so that both separators end up as dots.
         String classFile = f.getAbsolutePath().substring(new File(ndsToolSet.getUserClassPath()).getAbsolutePath().length()).replace('\\','/').replace('/','.');
         // Drops the leading dot and the .class suffix, so the example .a.b.C.class becomes a.b.C,
         // which is the binary name loadClass expects.
         classFile = classFile.substring(1,classFile.toLowerCase().lastIndexOf(".class"));
         
         try
         {
            // Loading can fail in several ways: a missing dependency, a malformed class file or a
            // missing class. Each failure is caught below, printed to standard output, and the
            // method falls through to false.
            if (isMIDlet(cl.loadClass (classFile)))
            {
               return true;
            }
         }
         catch (NoClassDefFoundError err)
         {
            System.out.println (err.toString());
         }
         catch (ClassFormatError err)
         {
            System.out.println (err.toString());
         }
         catch (ClassNotFoundException err)
         {
            System.out.println (err.toString());
         }
         catch (Exception ee)
         {
            System.out.println (ee.toString());
         }
      }
      return false;
   }
   
   // Returns true if c is a subclass of javax.microedition.midlet.MIDlet.
   public static boolean isMIDlet (Class c)
   {
      // First, see if c is a MIDlet:
      if (c.getName().compareToIgnoreCase ("javax.microedition.midlet.MIDlet") == 0)
      {
         return true;
      }
      // If not, check the superclasses of c:
      Class superClass = c.getSuperclass();
      // The recursion ends here when c is Object, an interface or a primitive, because none of
      // these has a superclass. Any other class is checked one level up until a match or a null is
      // reached.
      if (superClass == null)
         return false;
      if (isMIDlet(superClass))
         return true;
      
      return false;
   }
   
   // Returns a Tree structure that lists all the available classes in the userClassPath.
   public PackageNode getTree (int mode)
   {
      // Read once per call. When it is set, the loops below stop after the first class-path entry
      // and the first child of that entry.
      boolean singlePass = NDSToolSet.singlePass;
      // Stored in the field because scanDirectory and scanJar read the mode from there and do not
      // take it as a parameter.
      this.mode = mode;
      PackageNode top = new PackageNode(NDSToolSet.getString("root"));
      File[] cp = ndsToolSet.getClassPathFiles();

      for (int c = 0; c < cp.length; ++c)
      {
         // The direct children of each directory entry are scanned into the root node. The
         // directory itself therefore gets no node of its own, and its subdirectories become
         // top-level packages.
         if (cp[c].isDirectory())
         {
            File[] fs = cp[c].listFiles();
            for (int i = 0; i < fs.length; ++i)
            {
               scanDirectory (top, fs[i]);
               
               if (singlePass)
               {
                  break;
               }
            }
         }
         else if (cp[c].getName().toLowerCase().endsWith(".jar")||cp[c].getName().toLowerCase().endsWith(".zip"))
         {
            scanJar (top, cp[c]);
         }
         if (singlePass)
         {
            break;
         }
      }
      
      // compact is applied once, after every entry has been added under top.
      top.compact();
      return top;
   }

   private void scanDirectory (PackageNode node, File f)
   {
      boolean singlePass = NDSToolSet.singlePass;
      if (f.isDirectory())
      {
         // Directories whose absolute path contains any of these cache folder names (ignoring
         // case) are skipped, together with everything beneath them.
         if (f.getAbsolutePath().toLowerCase().indexOf("dependency cache") < 0 && 
               f.getAbsolutePath().toLowerCase().indexOf("package cache") < 0 &&
               f.getAbsolutePath().toLowerCase().indexOf("preverified-temp") < 0)
         {
            // Each directory that is scanned becomes a child PackageNode, and its own entries are
            // added beneath it. In the normal pass the method then returns, so the class checks
            // below run only for plain files.
            PackageNode nd = new PackageNode(f.getName());
            node.addChild (nd);
            
            File[] fs = f.listFiles();
            for (int i = 0; i < fs.length; ++i)
            {
               scanDirectory (nd,fs[i]);
               
               if (singlePass)
               {
                  break;
               }
            }
            if (!singlePass)
            {
               return;
            }
         }
      }
      
      // Files that are not .class files, and inner classes whose names contain '$', are left out
      // of the tree.
      if (!f.getName().toLowerCase().endsWith(".class"))
         return;
      // If the class is an inner class, then skip over it:
      if (f.getName().indexOf("$") >= 0)
         return;
      
      // Otherwise, check to see if the class is the desired type:
      URLClassLoader cl = new URLClassLoader (ndsToolSet.getClassPathUrls());
      // Adds the node's package name in front of the file name. The substring then removes the
      // first dot-separated segment and the .class suffix; for example x.a.b.C.class becomes
      // a.b.C.
      String classFile = node.getPackageName() + "." + f.getName();
      classFile = classFile.substring(classFile.indexOf(".") + 1,classFile.toLowerCase().lastIndexOf(".class"));
      
      try
      {
         Class c = cl.loadClass (classFile);
         // Mode decides which loaded classes are listed. Note that the node receives the file
         // name, including its .class suffix, not the qualified class name.
         switch (mode)
         {
         case PACKAGE:
            if (singlePass)
            {
               break;
            }
            break;
         case INTERFACE:
            if (c.isInterface())
               node.addClass (f.getName());
            if (singlePass)
            {
               break;
            }
            break;
         case BASE_CLASS:
            if (!c.isInterface())
               node.addClass (f.getName());
            if (singlePass)
            {
               break;
            }
            break;
         case PACKAGE_AND_CLASS:
            if (!c.isInterface())
               node.addClass (f.getName());
            if (singlePass)
            {
               break;
            }
            break;
         case CLASS:
            node.addClass (f.getName());
            break;
         }
      }
      catch (NoClassDefFoundError err)
      {
         System.out.println ("Error opening class: " + err.toString());
      }
      catch (ClassNotFoundException err)
      {
         System.out.println ("Error opening class: " + err.toString());
      }
      catch (ClassFormatError err)
      {
         System.out.println ("Error opening class: " + err.toString());
      }
      catch (Exception ee)
      {
         System.out.println ("Error opening class: " + ee.toString());
      }
   }
   
   private void scanJar (PackageNode node, File jar)
   {
      boolean singlePass = NDSToolSet.singlePass;
      JarFile jf = null;
      
      try
      {
         // If the archive cannot be opened, the error is printed and nothing from this archive is
         // added.
         jf = new JarFile (jar);
      }
      catch (IOException err)
      {
         System.out.println ("Error opening JAR: " + err.toString());
         return;
      }
      
      Enumeration e = jf.entries();
      while (e.hasMoreElements())
      {
         ZipEntry zipEn = (ZipEntry) e.nextElement();
         // Entry names use '/' as separator, for example a/b/C.class or a/b/ for a directory.
         String entryName = zipEn.getName();
         // Skip over inner Java classes:
         if (entryName.indexOf("$") >= 0)
            continue;
         // Only directory entries and class entries are handled. Resources such as images or the
         // manifest are skipped.
         if (zipEn.isDirectory()||zipEn.getName().toLowerCase().endsWith(".class"))
         {
            // Splits the entry path into its segments. For a/b/C.class, v holds a, b and C.class.
            StringTokenizer st = new StringTokenizer (entryName,"/");
            Vector v = new Vector();
            
            while (st.hasMoreTokens())
            {
               v.add(st.nextToken());
               if (singlePass)
               {
                  break;
               }
            }
            // A new class loader is created for each entry. It loads from the tool's class-path
            // URLs, not from this archive object, so a class loads only if the archive is itself
            // on those URLs.
            URLClassLoader cl = new URLClassLoader (ndsToolSet.getClassPathUrls());

            Class c = null;
            try
            {
               // A single segment ending in .class is a class in the default package. Its entry
               // name minus the suffix is already the class name, so it needs no slash-to-dot
               // step.
               if (((String)v.elementAt(0)).toLowerCase().endsWith(".class"))
               {
                  c = cl.loadClass (entryName.substring(0,entryName.toLowerCase().indexOf(".class")));
                  switch (mode)
                  {
                     // The continue statements in this switch move to the next archive entry of
                     // the while loop.
                     case PACKAGE:
                        if (singlePass)
                        {
                           continue;
                        }
                        continue;
                     case INTERFACE:
                        if (c.isInterface())
                           node.addClass (((String)v.elementAt(0)));
                        if (singlePass)
                        {
                           continue;
                        }
                        continue;
                     case BASE_CLASS:
                        if (!c.isInterface())
                           node.addClass (((String)v.elementAt(0)));
                        if (singlePass)
                        {
                           continue;
                        }
                        continue;
                     case PACKAGE_AND_CLASS:
                        if (!c.isInterface())
                           node.addClass (((String)v.elementAt(0)));
                        if (singlePass)
                        {
                           continue;
                        }
                        continue;
                     case CLASS:
                        node.addClass (((String)v.elementAt(0)));
                        continue;
                  }
               }
               else
               {
                  // For a packaged entry, a fresh chain of nodes is built under node for each
                  // entry, one node per directory segment. The class is then added to the last
                  // node in the chain.
                  PackageNode p = null;
                  PackageNode n = null;
                  
                  p = new PackageNode ((String)v.elementAt(0));
                  n = p;
                  node.addChild (p);
                  for (int i = 1; i < v.size(); ++i)
                  {
                     // Reaching the .class segment ends the path. The full entry name is turned
                     // into a dotted class name, so a/b/C.class loads as a.b.C.
                     if (((String) v.elementAt(i)).toLowerCase().endsWith(".class"))
                     {
                        try
                        {
                           c = cl.loadClass (entryName.substring(0,entryName.toLowerCase().indexOf(".class")).replace('/','.'));
                        }
                        catch (VerifyError err)
                        {
                           System.out.println(err.toString());
                           continue;
                        }
                        switch (mode)
                        {
                           case PACKAGE:
                              if (singlePass)
                              {
                                 break;
                              }
                              break;
                           case INTERFACE:
                              if (c.isInterface())
                              {
                                 n.addClass (((String)v.elementAt(i)));
                              }
                              if (singlePass)
                              {
                                 break;
                              }
                              break;
                           case BASE_CLASS:
                              if (!c.isInterface())
                              {
                                 n.addClass ((String)v.elementAt(i));
                              }
                              if (singlePass)
                              {
                                 break;
                              }
                              break;
                           case PACKAGE_AND_CLASS:
                              if (!c.isInterface())
                              {
                                 n.addClass ((String)v.elementAt(i));
                              }
                              if (singlePass)
                              {
                                 break;
                              }
                              break;
                           case CLASS:
                              n.addClass (((String)v.elementAt(i)));
                              break;
                        }
                        // Skips the node creation below, because a class segment must not become a
                        // package node.
                        continue;
                     }
                     // Each directory segment becomes a child of the previous node, and n moves
                     // down the chain. For a/b/C.class, the chain is a -> b and C.class is added
                     // to b.
                     PackageNode newN = new PackageNode ((String)v.elementAt(i));
                     n.addChild (newN);
                     n = newN;
                     
                     if (singlePass)
                        break;
                  }
               }
            }
            catch (NoClassDefFoundError err)
            {
               System.out.println ("Error opening class: " + err.toString());
               continue;
            }
            catch (ClassNotFoundException err)
            {
               System.out.println ("Error opening class: " + err.toString());
               continue;
            }
            catch (ClassFormatError err)
            {
               System.out.println ("Error opening class: " + err.toString());
               continue;
            }
            catch (Exception ee)
            {
               System.out.println ("Error opening class: " + ee.toString());
               if (!singlePass)
                  continue;
               else
               {
                  // Under singlePass, a general exception closes the archive and ends the scan
                  // early.
                  closeJar (jf);
                  return;
               }
            }
         }
      }
      // The JarFile is closed only after every entry has been visited.
      closeJar (jf);
   }
   
   private void closeJar (JarFile jf)
   {
      try
      {
         jf.close();
      }
      catch (IOException err)
      {
         System.out.println ("Error closing JAR: " + err.toString());
      }
   }
   
   /**
    * Throws ClassNotFoundException when the superclass, an interface, or a type named in a throws
    * clause or user method cannot be loaded. im, in and u are wrapped with Arrays.asList, so each
    * must be an array, possibly empty.
    */
   public String getClassSource (String packageName, String superClassName, String className, String[] im, String[] in, UserMethod[] u) throws ClassNotFoundException
   {
      boolean singlePass = NDSToolSet.singlePass;
      Vector imports = new Vector (Arrays.asList(im));
      Vector interfaces = new Vector (Arrays.asList(in));
      Vector userMethods = new Vector (Arrays.asList(u));
      
      String superClassDec = "";
      if (superClassName != null && superClassName.length() > 0)
         superClassDec = typeName(superClassName,imports);
      // The three helpers are called before the imports are deduplicated, because each one adds
      // packages to imports while it renders types.
      String constructors = constructorsSource(superClassName,className,imports);
      String stubs = abstractMethodsSource(superClassName,interfaces,imports);
      String userMeths = userMethodsSource(userMethods,imports);
      
      // The TreeSet sorts the interface names and removes duplicates. The loop then registers each
      // interface's package before the import list is frozen.
      TreeSet ts = new TreeSet (interfaces);
      Vector interFinal = new Vector (ts);
      for (int i = 0; i < interFinal.size(); ++i)
         typeName((String) interFinal.elementAt(i),imports);
      // Sorting the imports through a TreeSet also collapses repeated wildcard imports, such as
      // java.lang.* added once per String.
      ts = new TreeSet (imports);
      Vector impFinal = new Vector (ts);
      
      String result = NDSToolSet.getString("createdByNDS");
      if (packageName != null && packageName.length() > 0)
      {
         result += "package " + packageName + ";" + NDSToolSet.getString("linebreak") + NDSToolSet.getString("linebreak");
      }
      for (int i = 0; i < impFinal.size(); ++i)
      {
         result += "import " + (String) impFinal.elementAt(i) + ";" + NDSToolSet.getString("linebreak");
         if (singlePass)
         {
            PropertyEditors.controlFlag = !PropertyEditors.controlFlag;
            break;
         }
      }
      result += NDSToolSet.getString("linebreak");
      result += "public class " + className + " ";
      // With no superclass, no extends clause is written and the class implicitly extends Object.
      if (superClassDec.length() > 0)
      {
         result += "extends " + superClassDec;
      }
      if (interFinal.size() > 0)
      {
         result += " implements ";
      }
      for (int i = 0; i < interFinal.size(); ++i)
      {
         // Here typeName is used for the short name. It adds to impFinal, which has already been
         // written out, so these additions do not change the output.
         result += typeName((String) interFinal.elementAt(i),impFinal);
         if (i + 1 < interFinal.size())
         {
            result += ", ";
         }
         if (singlePass)
         {
            break;
         }
      }

      result += NDSToolSet.getString("linebreak");
      result += "{" + NDSToolSet.getString("linebreak");
      result += constructors;
      result += stubs;
      result += userMeths;
      result += "}";
      return result;
   }
   
   // Methods for constructing the source code for the custom .java class file:
   private String constructorsSource (String superClassName, String className, Vector importNames) throws ClassNotFoundException
   {
      boolean singlePass = NDSToolSet.singlePass;
      String result = "";
      if (superClassName != null && superClassName.length() > 0)
      {
         // getConstructors returns only public constructors. For each one, a matching constructor
         // is generated that passes its arguments on to super.
         Constructor[] cs = (new URLClassLoader (ndsToolSet.getClassPathUrls())).loadClass(superClassName).getConstructors();
         for (int i = 0; i < cs.length; ++i)
         {
            result += constructorDeclaration(cs[i],className,importNames);
            result += superCallBody(cs[i],importNames);
            
            if (singlePass)
            {
               break;
            }
         }
      }
      // If there is no superclass, or it has no public constructor, an empty public no-argument
      // constructor is written instead.
      if (result.length() == 0)
      {
         result += "	public " + className + "()" + NDSToolSet.getString("linebreak");
         result += "	{" + NDSToolSet.getString("linebreak");
         result += "	}" + NDSToolSet.getString("linebreak");
      }
      return result;
   }
   
   private String abstractMethodsSource (String superClass, Vector interfaces, Vector importNames) throws ClassNotFoundException
   {
      boolean singlePass = NDSToolSet.singlePass;
      String result = "";
      Method[] ms = null;
      URLClassLoader cl = new URLClassLoader (ndsToolSet.getClassPathUrls());
      Class c = null;
      if (superClass != null && superClass.length() > 0)
      {
         // Only abstract methods declared directly by the superclass get stubs. Abstract methods
         // it inherits from further up are not examined.
         c = cl.loadClass (superClass);
         ms = c.getDeclaredMethods();
         for (int i = 0; i < ms.length; ++i)
         {
            if (Modifier.isAbstract(ms[i].getModifiers()))
            {
               result += methodDeclaration(ms[i],importNames);
               result += stubBody(ms[i],importNames);
            }
            
            if (singlePass)
            {
               break;
            }
         }
      }
      // Every method declared by each interface gets a stub, without a check for modifiers or for
      // overlap with the superclass stubs.
      for (int i = 0; i < interfaces.size(); ++i)
      {
         c = cl.loadClass((String) interfaces.elementAt(i));
         ms = c.getDeclaredMethods();
         for (int j = 0; j < ms.length; ++j)
         {
            result += methodDeclaration(ms[j],importNames);
            result += stubBody(ms[j],importNames);
            
            if (singlePass)
            {
               break;
            }
         }
         if (singlePass)
         {
            break;
         }
      }
      
      return result;
   }
   
   private String userMethodsSource (Vector userMethods, Vector importNames) throws ClassNotFoundException
   {
      boolean singlePass = NDSToolSet.singlePass;
      String result = NDSToolSet.getString("linebreak");
      for (int i = 0; i < userMethods.size(); ++i)
      {
         UserMethod um = (UserMethod) userMethods.elementAt(i);
         
         String returnType = um.getReturnType();
         // Qualified return and parameter types are passed through typeName only so that their
         // packages are added to importNames. The declaration text itself comes unchanged from
         // getDeclaration.
         if (returnType.indexOf(".") >= 0)
         {
            returnType = typeName(returnType,importNames);
         }
         Vector parameterTypes = um.getParameterTypes();
         Vector parameterNames = um.getParameterNames();
         
         for (int j = 0; j < parameterTypes.size(); ++j)
         {
            String paramType = (String) parameterTypes.elementAt(j);
            if (paramType.indexOf(".") >= 0)
            {
               paramType = typeName (paramType,importNames);
            }
            
            if (singlePass)
            {
               break;
            }
         }
         
         result += "	" + um.getDeclaration() + NDSToolSet.getString("linebreak");
         result += "	{" + NDSToolSet.getString("linebreak");
         
         // The source is split on the characters of the linebreak string, and the delimiters are
         // kept as tokens. Each token is written indented on its own line, and a lone newline
         // token becomes an empty line.
         StringTokenizer st = new StringTokenizer (um.getSourceCode(),NDSToolSet.getString("linebreak"),true);
         while (st.hasMoreTokens())
         {
            String token = st.nextToken();
            if (token.compareTo("\n") == 0)
               token = "";
            result += "	" + token + NDSToolSet.getString("linebreak");
      
            if (singlePass)
            {
               break;
            }
         }
         result += "	}" + NDSToolSet.getString("linebreak");
         result += NDSToolSet.getString("linebreak");  
         if (singlePass)
         {
            break;
         }
      }
      
      return result;
   }
   
   private String constructorDeclaration (Constructor c, String className, Vector imports)
   {
      boolean singlePass = NDSToolSet.singlePass;
      String result = "	";
      // Only protected and public are written. Any other access leaves the declaration
      // package-private.
      if (Modifier.isProtected(c.getModifiers()))
      {
         result += "protected ";
      }
      if (Modifier.isPublic(c.getModifiers()))
      {
         result += "public ";
      }
      
      result += className + "( ";
      Class[] parameters = c.getParameterTypes();
      for (int i = 0; i < parameters.length; ++i)
      {
         // Parameters are named p1, p2 and so on by position. superCallBody uses the same names,
         // so the super call lines up with this declaration.
         result += simpleTypeName(parameters[i],imports) + " p" + (i+1);
         if (i + 1 < parameters.length)
         {
            result += ", ";
         }
         
         if (singlePass)
         {
            break;
         }
      }

      result += " )";
      result += NDSToolSet.getString("linebreak");
      return result;
   }
   
   private String methodDeclaration (Method m, Vector importNames) throws ClassNotFoundException
   {
      boolean singlePass = NDSToolSet.singlePass;
      String result = "	";
      if (Modifier.isProtected(m.getModifiers()))
      {
         result += "protected ";
      }
      if (Modifier.isPublic(m.getModifiers()))
      {
         result += "public ";
      }
      Class returnType = m.getReturnType();
      result += simpleTypeName(returnType,importNames);
      result += " " + m.getName() + "( ";
      Class[] parameters = m.getParameterTypes();
      for (int i = 0; i < parameters.length; ++i)
      {
         result += simpleTypeName(parameters[i],importNames) + " p" + (i+1);
         if (i + 1 < parameters.length)
         {
            result += ", ";
         }
         if (singlePass)
         {
            break;
         }
      }

      result += " )";
      
      // The throws clause is parsed from Method.toString, whose exception types follow "throws "
      // and are separated by commas. For example, "... throws
      // java.io.IOException,java.lang.Exception" yields IOException, Exception.
      if (m.toString().indexOf("throws") > 0)
      {
         result += " throws ";
         String exceptionTypes = m.toString().substring(m.toString().indexOf("throws")+"throws".length()+1);
         StringTokenizer st = new StringTokenizer (exceptionTypes,",");
         while (st.hasMoreTokens())
         {
            String exceptionName = st.nextToken();
            URLClassLoader cl = new URLClassLoader (ndsToolSet.getClassPathUrls());
            // Each exception type is loaded so that simpleTypeName can shorten it and add its
            // package to the imports.
            Class ex = cl.loadClass (exceptionName);
            result += simpleTypeName(ex,importNames) + ", ";
            if (singlePass)
            {
               break;
            }
         }
         // Cuts the output at the last comma, which removes the trailing ", " left after the final
         // exception.
         result = result.substring(0,result.lastIndexOf(","));
      }
      
      result += NDSToolSet.getString("linebreak");
      return result;
   }
   
   private String superCallBody (Constructor c, Vector imports)
   {
      String result = "	{" + NDSToolSet.getString("linebreak");
      result += "		super(";
      Class[] parameters = c.getParameterTypes();
      for (int i = 0; i < parameters.length; ++i)
      {
         result += " p" + (i+1);
         if (i + 1 < parameters.length)
         {
            result += ", ";
         }
         if (NDSToolSet.singlePass)
         {
            break;
         }
      }
      
      result += " );";
      result += NDSToolSet.getString("linebreak");
      result += "	}" + NDSToolSet.getString("linebreak");
      result += NDSToolSet.getString("linebreak");
      return result;
   }

   private String stubBody (Method m, Vector imports)
   {
      String result = "	{" + NDSToolSet.getString("linebreak");
      // Stub return values: null for arrays and objects, none for void, 0 for int and other
      // numeric or char primitives, false for boolean and "" for String.
      if (m.getReturnType().isArray())
      {
         result += "		return null;" + NDSToolSet.getString("linebreak");
      }
      // void methods need no return statement
      else if (m.getReturnType().getName().indexOf("void") >= 0)
         ;
      else if (m.getReturnType().isAssignableFrom(Integer.TYPE))
      {
         result += "		return 0;" + NDSToolSet.getString("linebreak");
      }
      else if (m.getReturnType().isAssignableFrom(Boolean.TYPE))
      {
         result += "		return false;" + NDSToolSet.getString("linebreak");
      }
      else if (m.getReturnType().isAssignableFrom(stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass))
      {
         result += "		return \"\";" + NDSToolSet.getString("linebreak");
      }
      else if (m.getReturnType().isPrimitive())
      {
         result += "		return 0;" + NDSToolSet.getString("linebreak");
      }
      else
      {
         result += "		return null;" + NDSToolSet.getString("linebreak");
      }
      result += "	}" + NDSToolSet.getString("linebreak");
      result += NDSToolSet.getString("linebreak");
      return result;
   }
   
   private String typeName (String className, Vector imports) throws ClassNotFoundException
   {
      URLClassLoader cl = new URLClassLoader (ndsToolSet.getClassPathUrls());
      // Loads the class by its qualified name through the class-path URLs. Unknown names throw
      // ClassNotFoundException to the caller.
      Class c = cl.loadClass (className);
      
      return simpleTypeName(c,imports);
   }
   
   private String simpleTypeName (Class c, Vector imports)
   {
      String className = "";
      // For an array, the short name is built from the component type plus "[]", and the import
      // comes from that component. For example, java.lang.String[] gives String[] and adds
      // java.lang.*.
      if (c.isArray())
      {
         className = c.getComponentType().getName() + "[]";
         c = c.getComponentType();
         if (NDSToolSet.singlePass)
         {
            className = c.getName();
         }
      }
      else
         className = c.getName();
      // Types with a named package have that package prefix removed, and "package.*" is added to
      // imports. For example, java.util.Vector gives Vector and adds java.util.*. Primitives have
      // no package and keep names such as int.
      if (c.getPackage() != null && c.getPackage().getName().length() > 0)
      {
         className = className.substring(c.getPackage().getName().length()+1);
         imports.add(c.getPackage().getName() + ".*");
      }
      
      return className;
   }
   
   static Class classForName(String s)
   {
       try
       {
           return Class.forName(s);
       }
       catch(ClassNotFoundException classnotfoundexception)
       {
           // A missing class is rethrown as an unchecked NoClassDefFoundError, with the original
           // exception attached as its cause. This lets stubBody call the method without declaring
           // a checked exception.
           throw (NoClassDefFoundError)(new NoClassDefFoundError()).initCause(classnotfoundexception);
       }
   }
   
   /**
    * Cache for java.lang.String, filled on first use by stubBody.
    */
   static Class stringClass;
}
