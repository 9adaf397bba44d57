package com.nokia.phone.tools.designer.integration.netbeans;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import org.openide.windows.TopComponent;

class NetBeansIntegrationModuleInstall$DirtyHackPropertyChangeListener implements PropertyChangeListener {
    private final NetBeansIntegrationModuleInstall owner;
    private static String watchedPropertyName;

    NetBeansIntegrationModuleInstall$DirtyHackPropertyChangeListener(NetBeansIntegrationModuleInstall install) {
        this.owner = install;
    }

    public void propertyChange(PropertyChangeEvent event) {
        String propertyName = event.getPropertyName();
        if (propertyName == null || !propertyName.equals(watchedPropertyName))
            return;

        NetBeansIntegrationModuleInstall.addJDOActions();

        TopComponent.getRegistry().removePropertyChangeListener(this);
    }

    static {
        // Decodes the stored property name with a repeating five-value XOR key.
        char[] chars = "".toCharArray();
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
        watchedPropertyName = new String(chars).intern();
    }
}
