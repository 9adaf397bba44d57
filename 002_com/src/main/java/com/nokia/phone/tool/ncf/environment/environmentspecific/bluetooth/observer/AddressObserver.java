package com.nokia.phone.tool.ncf.environment.environmentspecific.bluetooth.observer;

import java.util.Arrays;
import java.util.Vector;

/**
 * The Bluetooth addresses a command handler's product sends to. The environment tells every
 * observer when a product closes or is removed, and when an alias changes.
 */
public class AddressObserver {

    private Vector addresses = new Vector();

    public synchronized void addAddress(byte[] address) {
        if (!contains(address)) {
            addresses.add(address);
        }
    }

    public synchronized boolean contains(byte[] address) {
        return indexOf(address) != -1;
    }

    /**
     * The product with this address has closed.
     */
    public synchronized void removeAddress(byte[] address) {
        int i = indexOf(address);
        if (i != -1) {
            addresses.remove(i);
        }
    }

    /**
     * The product with this address has been removed from the registry.
     */
    public void addressRemoved(byte[] address) {
        removeAddress(address);
    }

    public synchronized void aliasChanged(byte[] oldAddress, byte[] newAddress) {
        int i = indexOf(oldAddress);
        if (i != -1) {
            addresses.set(i, newAddress);
        }
    }

    private int indexOf(byte[] address) {
        for (int i = 0; i < addresses.size(); i++) {
            if (Arrays.equals((byte[]) addresses.get(i), address)) {
                return i;
            }
        }
        return -1;
    }
}
