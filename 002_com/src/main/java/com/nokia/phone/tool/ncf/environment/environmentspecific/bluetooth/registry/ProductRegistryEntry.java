package com.nokia.phone.tool.ncf.environment.environmentspecific.bluetooth.registry;

import com.nokia.phone.tool.ncf.environment.environmentspecific.bluetooth.command.BTCommandHandler;
import com.nokia.phone.tool.ncf.environment.environmentspecific.bluetooth.conhandler.IBTContentHandler;

/**
 * What the MAC address registry knows of one Bluetooth product: its environment resource
 * (instance id), its Bluetooth address, product id and category, friendly name, and the command
 * and content handlers that carry its HCI packets.
 */
public class ProductRegistryEntry {

    private String instanceId = "";
    private byte[] address;
    private String productName;
    /** the product's category: 1 for a hardware host controller */
    private int hostControllerType;
    private String friendlyName;
    private BTCommandHandler commandHandler;
    private IBTContentHandler contentHandler;

    public String getInstanceId() {
        return instanceId;
    }

    public void setInstanceId(String id) {
        instanceId = id;
    }

    public byte[] getAddress() {
        return address;
    }

    public byte[] getMacAddress() {
        return address;
    }

    public void setAddress(byte[] btAddress) {
        address = btAddress;
    }

    /**
     * @param productId the product id of the environment resource
     */
    public void setProductType(String productId) {
        productName = productId;
    }

    /**
     * @param category the product category of the environment resource
     */
    public void setProductType(int category) {
        hostControllerType = category;
    }

    public String getProductName() {
        return productName;
    }

    public int getHostControllerType() {
        return hostControllerType;
    }

    public String getFriendlyName() {
        return friendlyName;
    }

    public void setFriendlyName(String name) {
        friendlyName = name;
    }

    public BTCommandHandler getCommandHandler() {
        return commandHandler;
    }

    public void setCommandHandler(BTCommandHandler handler) {
        commandHandler = handler;
    }

    public IBTContentHandler getContentHandler() {
        return contentHandler;
    }

    public void setContentHandler(IBTContentHandler handler) {
        contentHandler = handler;
    }
}
