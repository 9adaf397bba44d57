// Stand-in for the SDK's native preverify program (<home>/bin/preverify), which can't be had.
// Takes preverify's options (-classpath <path>, -d <dir>, then class names or directories) and
// writes the named classes to the output directory (default ./output) unchanged: it adds no
// stack maps.
package stub.sdk;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.StringTokenizer;

public class Preverify {

    public static void main(String[] args) throws IOException {
        String classPath = ".";
        File output = new File("output");
        int copied = 0;
        for (int i = 0; i < args.length; i++) {
            if (args[i].equals("-classpath")) {
                classPath = args[++i];
            } else if (args[i].equals("-d")) {
                output = new File(args[++i]);
            } else if (new File(args[i]).isDirectory()) {
                copied += copyTree(new File(args[i]), output);
            } else {
                copied += copyClass(args[i], classPath, output);
            }
        }
        System.out.println("Preverified " + copied + " class file(s) into " + output);
        System.exit(copied > 0 ? 0 : 1);
    }

    private static int copyClass(String className, String classPath, File output) throws IOException {
        String path = className.replace('.', File.separatorChar) + ".class";
        StringTokenizer entries = new StringTokenizer(classPath, File.pathSeparator + ";");
        while (entries.hasMoreTokens()) {
            // Each class path entry is only looked up as a directory, so a class inside a jar or
            // zip on the class path is not found, though the SDK's preverify reads such archives.
            File source = new File(entries.nextToken(), path);
            if (source.isFile()) {
                File target = new File(output, path);
                target.getParentFile().mkdirs();
                // Nothing is verified before copying, whereas the SDK's tool reports classes that
                // fail verification.
                Files.copy(source.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
                return 1;
            }
        }
        System.err.println("Error: class " + className + " not found");
        return 0;
    }

    private static int copyTree(File dir, File output) throws IOException {
        int copied = 0;
        File[] files = dir.listFiles();
        for (int i = 0; i < files.length; i++) {
            File target = new File(output, files[i].getName());
            if (files[i].isDirectory()) {
                copied += copyTree(files[i], target);
            } else if (files[i].getName().endsWith(".class")) {
                target.getParentFile().mkdirs();
                Files.copy(files[i].toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
                copied++;
            }
        }
        return copied;
    }
}
