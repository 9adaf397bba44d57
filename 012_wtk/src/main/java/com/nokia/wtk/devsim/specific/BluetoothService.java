package com.nokia.wtk.devsim.specific;

import com.nokia.wtk.emulator.DeviceBluetoothService;

/**
 * The Bluetooth service of a handset model, over the emulator's DeviceBluetoothService.
 */
public abstract class BluetoothService extends SpecificService {

    protected DeviceBluetoothService emulatorBluetoothService;

    public BluetoothService() {
    }

    public BluetoothService(DeviceBluetoothService emulatorBluetoothService) {
        this.emulatorBluetoothService = emulatorBluetoothService;
    }
}
