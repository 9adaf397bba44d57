package com.nokia.registration.client.gui.nokia;

import com.nokia.registration.client.gui.RegistrationGUI;
import com.nokia.registration.client.gui.RegistrationResourceBundle;
import com.nokia.wtk.util.PropertyEditors;

/**
 * Simplified interface for presenting the registration screens, using the
 * resources bundled next to this class.
 *
 * <p>Use this class in conjunction with core Registration functionality:
 *
 * <pre>
 * NokiaRegistrationGUI rhgui = new NokiaRegistrationGUI("MyProduct");
 * ...
 * public void actionPerformed(ActionEvent e) {
 *     if(rhgui.checkProductStatus((Component) e.getSource()) == ProductStatus.EXPIRED)
 *         return;
 *
 *     ...
 * }
 * </pre>
 */
public class NokiaRegistrationGUI extends RegistrationGUI {

    static Class resourceClass2;
    public static int counter = 0;

    /**
     * Constructs a <code>NokiaRegistrationGUI</code> instance for a specific
     * product.
     *
     * @param   productId the product ID to use with this class.
     */
    public NokiaRegistrationGUI(String productId) {
        // Loads the bundle from the resources directory beside this class. The superclass appends
        // the default RegistrationGUI bundle as its fallback, so any key missing here comes from
        // the default. If these resources are missing, a null bundle is passed.
        super(productId, RegistrationResourceBundle.createResourceBundle(resourceClass2 != null ? resourceClass2 : (resourceClass2 = loadClass3("com.nokia.registration.client.gui.nokia.NokiaRegistrationGUI"))));
        if(counter != 0)
            PropertyEditors.toggleFlag ^= true;
    }

    /**
     * Same wrapping as RegistrationGUI.loadClass: ClassNotFoundException becomes
     * NoClassDefFoundError with its cause kept.
     */
    static Class loadClass3(String className) {
        try
        {
            return Class.forName(className);
        }
        catch(ClassNotFoundException e)
        {
            NoClassDefFoundError error = new NoClassDefFoundError();
            error.initCause(e);
            throw error;
        }
    }
}
