/*
 * Adds an open-designer action to the action list of every data loader that produces Java data
 * objects, and takes it back out when the module is closed or uninstalled. restored() adds the
 * action at once and registers a one-shot listener on the window registry that runs the same add
 * step again when one particular property changes. The add and remove steps find the loader pool
 * and the target classes through lazily filled static Class fields, which loadClass resolves by
 * name. The add step skips loaders that already hold the action, so running it twice still leaves
 * one copy.
 */
package com.nokia.phone.tools.designer.integration.netbeans;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;

import org.openide.loaders.DataLoader;
import org.openide.loaders.DataLoaderPool;
import org.openide.modules.ModuleInstall;
import org.openide.util.Lookup;
import org.openide.util.actions.SystemAction;
import org.openide.windows.TopComponent;

public class NetBeansIntegrationModuleInstall extends ModuleInstall {

    /**
     * Each Class object stays null until its first use in addJDOActions or removedJDOActions,
     * where loadClass fills it; later calls reuse the stored value.
     */
    static Class dataLoaderPoolClass;
    static Class javaDataObjectClass;
    static Class openDesignerActionClass;
    static Class openActionClass;

    public void restored() {
        addJDOActions();
        // Adds the actions again once the window registry fires the watched property change.
        TopComponent.getRegistry().addPropertyChangeListener(
            new DirtyHackPropertyChangeListener(this));
    }

    /**
     * When the module is closed, this runs the same cleanup as uninstall, so the designer action
     * is taken off the loaders.
     */
    public void closed() {
        System.out.println("closed");
        uninstalled();
    }

    public void uninstalled() {
        System.out.println("uninstalled");
        removedJDOActions();
    }

    /**
     * For each loader that produces Java data objects, copies its action array into a list,
     * inserts the designer action and writes the list back with setActions, so the loader gets a
     * new array rather than an edited one.
     */
    static void addJDOActions() {
        DataLoaderPool loaderPool = (DataLoaderPool)Lookup.getDefault().
            lookup(dataLoaderPoolClass == null
                ? (dataLoaderPoolClass = loadClass("org.openide.loaders.DataLoaderPool"))
                : dataLoaderPoolClass);

        Enumeration jdoLoaders = loaderPool.producersOf(javaDataObjectClass == null
            ? (javaDataObjectClass = loadClass("org.netbeans.modules.java.JavaDataObject"))
            : javaDataObjectClass);

        while (jdoLoaders.hasMoreElements()) {
            DataLoader jdoLoader = (DataLoader)jdoLoaders.nextElement();
            SystemAction[] loaderActions = jdoLoader.getActions();

            ArrayList newActions =
                new ArrayList(Arrays.asList(loaderActions));

            int order = newActions.indexOf(SystemAction.get(
                openDesignerActionClass == null
                ? (openDesignerActionClass = loadClass("com.nokia.phone.tools.designer.integration.netbeans.actions.OpenDesignerAction"))
                : openDesignerActionClass));
            // A loader that already holds the designer action is left alone, which keeps repeated
            // calls, such as the one from the listener, from adding duplicates.
            if (order >= 0) continue;

            order = newActions.indexOf(SystemAction.get(
                openActionClass == null
                ? (openActionClass = loadClass("org.openide.actions.OpenAction"))
                : openActionClass));

            // Picks the slot next to OpenAction. With [Open, Edit, Compile], Open is at 0 and the
            // size 3 is greater than 2, so order becomes 1 and the designer action goes right
            // after Open. With [Open, Edit], with Open at index 3, or with no Open at all, order
            // becomes 0 and the action goes first.
            if (order < 0)
                order = 0;
            else if (order == 0 && newActions.size() > 2)
                order = 1;
            else
                order = 0;

            newActions.add(order, SystemAction.get(
                openDesignerActionClass == null
                ? (openDesignerActionClass = loadClass("com.nokia.phone.tools.designer.integration.netbeans.actions.OpenDesignerAction"))
                : openDesignerActionClass));

            jdoLoader.setActions((SystemAction[])
                newActions.toArray(new SystemAction[newActions.size()]));
        }
    }

    /**
     * Reverses addJDOActions by removing the designer action at its first index in each Java
     * loader's list and writing the list back. Loaders without the action are skipped and left
     * unchanged.
     */
    static void removedJDOActions() {
        DataLoaderPool loaderPool = (DataLoaderPool)Lookup.getDefault().
            lookup(dataLoaderPoolClass == null
                ? (dataLoaderPoolClass = loadClass("org.openide.loaders.DataLoaderPool"))
                : dataLoaderPoolClass);

        Enumeration jdoLoaders = loaderPool.producersOf(javaDataObjectClass == null
            ? (javaDataObjectClass = loadClass("org.netbeans.modules.java.JavaDataObject"))
            : javaDataObjectClass);

        while (jdoLoaders.hasMoreElements()) {
            DataLoader jdoLoader = (DataLoader)jdoLoaders.nextElement();
            SystemAction[] loaderActions = jdoLoader.getActions();

            ArrayList newActions =
                new ArrayList(Arrays.asList(loaderActions));

            int order = newActions.indexOf(SystemAction.get(
                openDesignerActionClass == null
                ? (openDesignerActionClass = loadClass("com.nokia.phone.tools.designer.integration.netbeans.actions.OpenDesignerAction"))
                : openDesignerActionClass));
            if (order < 0) continue;

            newActions.remove(order);

            jdoLoader.setActions((SystemAction[])
                newActions.toArray(new SystemAction[newActions.size()]));
        }
    }

    /**
     * Resolves a class by name and turns the checked ClassNotFoundException into a
     * NoClassDefFoundError, so the lazy field initializers need neither a throws clause nor a
     * catch.
     */
    static Class loadClass(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    /**
     * Waits for one property name on the window registry, then re-adds the actions and unregisters
     * itself.
     */
    static class DirtyHackPropertyChangeListener implements PropertyChangeListener {
        private final NetBeansIntegrationModuleInstall owner;
        private static String watchedPropertyName;

        DirtyHackPropertyChangeListener(NetBeansIntegrationModuleInstall install) {
            this.owner = install;
        }

        public void propertyChange(PropertyChangeEvent event) {
            String propertyName = event.getPropertyName();
            // A PropertyChangeEvent may carry a null name when several properties change at once;
            // those events, and events with any other name, are ignored.
            if (propertyName == null || !propertyName.equals(watchedPropertyName))
                return;

            NetBeansIntegrationModuleInstall.addJDOActions();

            // Removing itself after the first match makes the re-add run at most once for each
            // restored() call.
            TopComponent.getRegistry().removePropertyChangeListener(this);
        }

        static {
            // Decodes the stored property name with a repeating five-value XOR key.
            char[] chars = "".toCharArray();
            // The key repeats every five characters, so characters 0 and 5 are XORed with the same
            // value.
            for (int i = 0; i < chars.length; i++) {
                int key;
                switch (i % 5) {
                    case 0:
                        key = 0x0056;
                        break;
                    case 1:
                        key = 0x0004;
                        break;
                    case 2:
                        key = 0x001B;
                        break;
                    case 3:
                        key = 0x0037;
                        break;
                    default:
                        key = 0x001C;
                        break;
                }
                chars[i] = (char) (chars[i] ^ key);
            }
            // Interning shares the instance with equal interned strings, but propertyChange still
            // compares with equals.
            watchedPropertyName = new String(chars).intern();
        }
    }
}
