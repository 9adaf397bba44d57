package com.nokia.phone.tool.ncf.environment.environmentspecific.bluetooth.command;

import com.nokia.phone.tool.ncf.environment.environmentspecific.bluetooth.HostControllerTransportLayer;
import com.nokia.phone.tool.ncf.environment.environmentspecific.bluetooth.comhandler.bluetoothenv.BTComServer;
import com.nokia.phone.tool.ncf.environment.environmentspecific.bluetooth.observer.AddressObserver;
import com.nokia.phone.tool.ncf.environment.environmentspecific.bluetooth.registry.BluetoothMACAddressRegistry;
import com.nokia.phone.tool.ncf.environment.environmentspecific.bluetooth.registry.ProductRegistryEntry;
import com.nokia.phone.tool.ncf.environment.environmentspecific.bluetooth.util.BTLog;

/**
 * Routes the HCI packets (H4: type byte, then the packet) of one product of the Bluetooth
 * environment. A host's packets go to the hardware host controller when one is connected (its
 * address is then noted in this handler's observer), otherwise to the Bluetooth host link (the
 * BTEnv communication server). The hardware host controller's own packets go to every product
 * whose observer holds its address.
 */
public class BTCommandHandler {

    private String aliasId;
    private AddressObserver addressObserver = new AddressObserver();

    /**
     * @param id alias id of the product
     */
    public BTCommandHandler(String id) {
        aliasId = id;
    }

    public AddressObserver getAddressObserver() {
        return addressObserver;
    }

    /**
     * @param address alias id of the product that sent the packet
     * @param packet the H4 packet
     */
    public void handleCommand(String address, byte[] packet) {
        HostControllerTransportLayer transport = HostControllerTransportLayer.getInstance();
        BluetoothMACAddressRegistry registry = transport.getBluetoothMACAddressRegistry();
        ProductRegistryEntry sender = registry.getRegistryObject(address);
        if (sender.getHostControllerType() == 1) {
            ProductRegistryEntry[] products = transport.getBTProductsInformation();
            for (int i = 0; i < products.length; i++) {
                BTCommandHandler handler = products[i].getCommandHandler();
                if (handler != null && handler.getAddressObserver().contains(sender.getMacAddress())) {
                    products[i].getContentHandler().convertToTarget(packet);
                }
            }
            return;
        }
        ProductRegistryEntry controller = transport.getHardwareHostController();
        BTComServer host = transport.getBluetoothCommunicationServer();
        if (controller != null && controller.getContentHandler() != null) {
            addressObserver.addAddress(controller.getMacAddress());
            controller.getContentHandler().convertToTarget(packet);
        } else if (host != null) {
            host.writeToHost(address, packet);
        } else {
            BTLog.writeBluetoothErrorLog(aliasId, "No Bluetooth host controller or host for " + aliasId + ".", packet);
        }
    }
}
