/*
 * The products installed on this machine, as UpdateManagerLauncher looks them up by name. They
 * are read once from products.properties in the working directory, where each product has the
 * keys "<name>.command" (the program to run) and "<name>.directory" (its working directory). With
 * no such file, no product is installed.
 */
package com.nokia.wap.gw.admin.gui.main;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class ProductRegistry {

    private static ProductRegistry instance = null;

    private Properties products = new Properties();

    private ProductRegistry() {
        File file = new File("products.properties");
        if (file.isFile()) {
            try (InputStream in = new FileInputStream(file)) {
                products.load(in);
            } catch (IOException e) {
                products.clear();
            }
        }
    }

    public static synchronized ProductRegistry getInstance() {
        if (instance == null) {
            instance = new ProductRegistry();
        }
        return instance;
    }

    /**
     * Returns the installed product of that name, or null.
     */
    public Entry findProduct(String name) {
        String command = products.getProperty(name + ".command");
        if (command == null) {
            return null;
        }
        return new Entry(command, products.getProperty(name + ".directory", "."));
    }

    public static class Entry {
        private String command;
        private File directory;

        Entry(String command, String directory) {
            this.command = command;
            this.directory = new File(directory);
        }

        public String getCommand() {
            return command;
        }

        public File getWorkingDirectory() {
            return directory;
        }
    }
}
