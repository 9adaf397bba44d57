package com.nokia.phone.tool.ncf.environment.environmentspecific.bluetooth.bcsp;

/**
 * Very simple communication interface which uses Serial (or some other) port.
 */

public interface IBCSPCommunication {
    public void write(byte[] data);

    public byte read();

    public boolean open();

    public boolean close();

    public boolean isOpen();

    public void setInitParams(String initParams);
}
