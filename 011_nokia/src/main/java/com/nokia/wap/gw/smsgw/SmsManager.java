/*
 * The SMS gateway component of the full edition: DefaultComponentRegistrar registers it as
 * "SMSManager" and ServerManager runs it through the component life cycle with the others. While
 * started, it takes each short message that a bearer able to carry text (an active bearer) receives and hands it, as an SMS, to
 * the keyword handler an extension registered with the WapServer
 * ("com.nokia.wap.server.ota.I_KeywordHandler"). Messages that come while no handler is
 * registered are dropped.
 */
package com.nokia.wap.gw.smsgw;

import com.nokia.wap.gw.bearermgmt.BearerAdapterHolder;
import com.nokia.wap.gw.bearermgmt.BearerManager2;
import com.nokia.wap.gw.bearermgmt.BearerManagerException;
import com.nokia.wap.gw.common.GenericServerComponent;
import com.nokia.wap.gw.common.ServerException;
import com.nokia.wap.server.WapServer;
import com.nokia.wap.server.bearer.BearerMessage;
import com.nokia.wap.server.ota.I_KeywordHandler;

public class SmsManager extends GenericServerComponent implements Runnable
{
    private volatile Thread receiver;

    public String getComponentType()
    {
        return "SMSManager";
    }

    public void resolveComponents() throws ServerException
    {
        super.resolveComponents();
        receiver = new Thread(this, "SMSManager");
        receiver.setDaemon(true);
        receiver.start();
    }

    public void start() throws ServerException
    {
        receiver = null;
        super.start();
    }

    public void run()
    {
        while (receiver == Thread.currentThread()) {
            boolean received = false;
            BearerManager2 bearers = (BearerManager2) getAttribute("com.nokia.wap.gw.bearermgmt.I_BearerManagement");
            BearerAdapterHolder[] active = bearers == null ? null : bearers.getActiveBearers();
            if (active != null) {
                for (int i = 0; i < active.length; i++)
                    received |= receive(active[i]);
            }
            if (!received) {
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }
    }

    /** Receives one short message from the bearer, if it has one, and hands it on. */
    private boolean receive(BearerAdapterHolder bearer)
    {
        BearerMessage message = new BearerMessage();
        try {
            bearer.receiveShortMessage(message);
        } catch (BearerManagerException e) {
            return false;
        }
        if (message.dataBuffer == null || message.remoteAddress == null)
            return false;
        byte[] data = new byte[message.dataLength];
        System.arraycopy(message.dataBuffer, 0, data, 0, message.dataLength);
        SMS sms = new SMS(new String(message.remoteAddress, 0, message.remoteAddressLength), data,
                          message.messageType == BearerMessage.TEXT_SHORT_MESSAGE);
        WapServer server = (WapServer) getAttribute("com.nokia.wap.server.WapServer");
        I_KeywordHandler handler = server == null ? null
            : (I_KeywordHandler) server.queryInterface("com.nokia.wap.server.ota.I_KeywordHandler", null);
        if (handler != null)
            handler.SMSReceived(sms);
        return true;
    }
}
