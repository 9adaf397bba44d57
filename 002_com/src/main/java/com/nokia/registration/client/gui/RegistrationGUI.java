package com.nokia.registration.client.gui;

import com.nokia.registration.client.ProductStatus;
import com.nokia.registration.client.Registration;
import com.nokia.wtk.util.gui.GUI;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Window;

import javax.swing.JDialog;
import javax.swing.JFrame;

/**
 * Manages the GUI portion that handles presentation of registration screens
 * to the end-user.
 */
public class RegistrationGUI {

    /////////////////////////////////////////////////////////////////////////////
    // Variables
    /////////////////////////////////////////////////////////////////////////////

    private Registration registration;
    private RegistrationResourceBundle resourceBundle;
    private Image iconImage;
    static Class resourceClass;
    public static boolean legacyFlag;

    /////////////////////////////////////////////////////////////////////////////
    // Constructors
    /////////////////////////////////////////////////////////////////////////////

    /**
     * Constructs a <code>RegistrationGUI</code> instance for a specific
     * product using default registration resources.
     *
     * @param   productId the product ID to use with this class.
     */
    public RegistrationGUI(String productId) {
        this(productId, null);
    }

    /**
     * Constructs a <code>RegistrationGUI</code> instance for a specific
     * product using custom registration resources.  Use this method if you
     * wish to provide your own resource fallbacks.  Do the following:
     *
     * <ul>
     *   <li>Call {@link RegistrationResourceBundle#createResourceBundle}, passing in the Java resources for the Registration resources:
     *     <pre>RegistrationResourceBundle baseBundle = RegistrationResourceBundle.createResourceBundle(RegistrationGUI.class)</pre>
     *   <li>Construct a new RegistrationResourceBundle with your changed localized properties and images and pass in the previously created 'baseBundle'.
     *   <li>Pass in the your custom RegistrationResourceBundle into the constructor for this class.
     * </ul>
     *
     * @param   productId the product ID to use with this class.
     * @param   bundle    The custom registration resource bundle to use.  Set to
     *          null if you wish to use the default registration resource bundle.
     */
    public RegistrationGUI(String productId, RegistrationResourceBundle bundle) {
        boolean flag = legacyFlag;
        registration = new Registration(productId);
        // The default bundle is loaded from the resources directory beside RegistrationGUI. The
        // Class object is cached in a static field. The bundle is null if those resources are
        // missing.
        RegistrationResourceBundle localBundle = RegistrationResourceBundle.createResourceBundle(resourceClass != null ? resourceClass : (resourceClass = loadClass("com.nokia.registration.client.gui.RegistrationGUI")));
        // The caller's bundle is modified: the default bundle becomes the parent of the last
        // bundle in its chain. Passing the same bundle to a second constructor appends another
        // default bundle after the previous one.
        if(bundle != null || flag) {
            resourceBundle = bundle;
            // attach the default bundle at the end of the custom fallback chain
            while(bundle.getParentBundle() != null) {
                bundle = bundle.getParentBundle();
                if(flag)
                    break;
            }

            bundle.setParentBundle(localBundle);
            return;
        } else {
            // With no custom bundle, only the default is used, and it may be null.
            resourceBundle = localBundle;
            return;
        }
    }

    /////////////////////////////////////////////////////////////////////////////
    // Other methods
    /////////////////////////////////////////////////////////////////////////////

    /**
     * Sets the icon image used when the registration screens are shown
     * in their own frame.
     */
    public void setIconImage(Image image) {
        iconImage = image;
    }

    /**
     * Returns the current registration instance for this product
     *
     * @return  the registration, useful for determining if the product has
     *          been registered.
     */
    public Registration getRegistration() {
        return registration;
    }

    /**
     * Checks the status of the product, and presents a registration
     * window if the product has expired.  This method may still return
     * a status showing the product has not been registered.
     *
     * @return  the current status of the product.
     */
    public ProductStatus checkProductStatus(Component parent) {
        // Status is read again after the window closes, so a registration made in the window is
        // reflected. The result can still be EXPIRED.
        ProductStatus status = registration.getProductStatus();
        if(status == ProductStatus.EXPIRED)
        {
            showRegistrationWindow(parent);
            status = registration.getProductStatus();
        }
        return status;
    }

    /**
     * Forcibly presents a registration window for user registration.
     *
     * @return  the current status of the product.
     */
    public ProductStatus registerNow(Component parent) {
        showRegistrationWindow(parent);
        return registration.getProductStatus();
    }

    private void showRegistrationWindow(Component component) {
        boolean flag = legacyFlag;
        RegistrationScreen screen = new RegistrationScreenModel(registration, resourceBundle);
        RegistrationPanel panel = new RegistrationPanel(resourceBundle, screen);
        Window window = null;
        if(component != null)
            window = GUI.getWindow(component);
        String sTitle = screen.getScreenTitle();
        if(window == null) {
            // no parent window: show the screens in a standalone frame
            JFrame frame = new JFrame(sTitle);
            // 2 is WindowConstants.DISPOSE_ON_CLOSE.
            frame.setDefaultCloseOperation(2);
            frame.setResizable(false);
            frame.getContentPane().add(panel);
            frame.pack();
            // With no parent window, a null component centres the frame on the screen.
            frame.setLocationRelativeTo(component);
            if(iconImage != null)
                frame.setIconImage(iconImage);
            panel.addPropertyChangeListener("CurrentRegistrationScreen", new FrameCloseListener(frame));
            frame.setVisible(true);
            (new RegistrationWindowLauncher(this, null)).waitForClose(frame);
            if(!flag) {
                panel.finish();
                return;
            }
        }
        javax.swing.JDialog dialog;
label0:
        {
            // The dialog is modal, so show() blocks until it closes, and panel.finish runs only
            // after the user is done.
            if(window instanceof Dialog)
            {
                dialog = new JDialog((Dialog)window, sTitle, true);
                if(!flag)
                    break label0;
            }
            dialog = new JDialog((Frame)window, sTitle, true);
        }
        // 2 is WindowConstants.DISPOSE_ON_CLOSE.
        dialog.setDefaultCloseOperation(2);
        dialog.setResizable(false);
        dialog.getContentPane().add(panel);
        dialog.pack();
        dialog.setLocationRelativeTo(component);
        panel.addPropertyChangeListener("CurrentRegistrationScreen", new DialogCloseListener(dialog));
        dialog.show();
        panel.finish();
    }

    /**
     * Turns the checked ClassNotFoundException into an unchecked NoClassDefFoundError with the
     * cause kept, so it can be called inside a constructor's argument expression.
     */
    static Class loadClass(String className) {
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
