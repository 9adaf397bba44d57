/*
 * Runs a loop that reads one packet at a time from its BCSP channel, prefixes an H4 type byte
 * chosen from the packet's protocol identifier, and passes the result to the content handler's
 * sendToStandard. The loop continues until terminate() sets the stop flag.
 */
package com.nokia.phone.tool.ncf.environment.environmentspecific.bluetooth.conhandler.bcsp;

import com.nokia.phone.tool.ncf.environment.environmentspecific.bluetooth.bcsp.BCSPChannel;
import com.nokia.phone.tool.ncf.environment.environmentspecific.bluetooth.bcsp.data.BCSPPacket;
import com.nokia.phone.tool.ncf.environment.environmentspecific.bluetooth.util.ByteHelper;

/**
 * this class has the purpose of listening to bcsp channel input and processing it.
 */
class ReadChannelThread extends Thread {

    /**
     * content handler.
     */
    private BCSPContentHandler contentHandler = null;

    /**
     * channel.
     */
    private BCSPChannel channel = null;

    /**
     * terminate flag.
     */
    private volatile boolean terminated = false;

    /**
     * constructor.
     * @param contentHandler content handler.
     * @param channel BCSP channel.
     */
    public ReadChannelThread(BCSPContentHandler contentHandler, BCSPChannel channel) {
        this.contentHandler = contentHandler;
        this.channel = channel;
    }
  
    /**
     * terminate.
     */
    public void terminate() {
        // Only sets the volatile flag, so the loop stops after the read in progress returns.
        this.terminated = true;
    }
  
   /**
    * run.
    */
    public void run() {
        while (!this.terminated) {
            BCSPPacket packet = this.channel.read();
            byte h4type = 0x00;
            // channel 5 carries commands / events, channel 6 carries ACL packets
            switch (packet.getProtocolIdentifier()) {
                case 5:
                    // Identifier 5 maps to H4 type 4 when the product category is 1, and to type 1
                    // otherwise.
                    if (this.contentHandler.getProductCategory() == 1) {
                        h4type = 4;
                    } else {
                        h4type = 1;
                    }
                    break;
                case 6:
                    h4type = 2;
                    break;
                // Unknown identifiers keep type 0, and their packet is still forwarded below.
                default:
                    System.out.println("BCSPContentHandler: No HCI Command or event or ACL packet - " + packet.getProtocolIdentifier());
                    break;
            }
            byte[] sendBytes = ByteHelper.getH4FromHCICommand(h4type, packet.getPayload());
            // sendToStandard is synchronized on the shared handler, so bytes from the command and
            // ACL reader threads are added one packet at a time, without interleaving.
            this.contentHandler.sendToStandard(sendBytes);
            try {
                Thread.sleep(5L);
            } catch (InterruptedException ie) {
                // nothing needed
            }
        }
    } 
}
