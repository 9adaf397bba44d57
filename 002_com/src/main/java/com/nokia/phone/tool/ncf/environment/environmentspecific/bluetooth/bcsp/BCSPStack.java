package com.nokia.phone.tool.ncf.environment.environmentspecific.bluetooth.bcsp;

import com.nokia.phone.tool.ncf.environment.environmentspecific.bluetooth.bcsp.data.BCSPPacket;

/**
 * This class is the interface, which defines the way how a BCSP user can use the BCSP stack.
 * At first, this class has to be constructed, and the communication interface
 * has to be set using 'init' operation. After this, the channels can be used
 * to communicate. For recieving events from BCSP stack the user
 * has to implement BCSPEventListener interface and with 'setBCSPEventListener'
 * he has to register it.
 */

public class BCSPStack {
    public static final int MAX_CHANNEL = 15;
    public static final int MIN_CHANNEL = 1;

    private TransportLayer transport;
    private PacketLayer packetLayer;
    private BCSPEventListener listener;
    private ReliableLayer reliableLayer;
    private LinkEstablishmentLayer linkEstablishment;
    private RawLayer rawLayer;
    private EventHandler eventHandler;

    private BCSPChannel[] primaryChannels;
    private BCSPChannel[] secondaryChannels;
    private boolean initialized;

    public BCSPStack() {
        boolean stopOnInterrupt = BCSPChannel.stopOnInterrupt;
        rawLayer = new RawLayer();
        transport = new TransportLayer(rawLayer);
        packetLayer = new PacketLayer(transport);
        linkEstablishment = new LinkEstablishmentLayer(packetLayer, this);
        reliableLayer = new ReliableLayer(packetLayer, this);
        eventHandler = new EventHandler(packetLayer, false);
        initialized = false;

        primaryChannels = new BCSPChannel[MAX_CHANNEL + 1];
        secondaryChannels = new BCSPChannel[MAX_CHANNEL + 1];
        for (int i = 0; i < primaryChannels.length; i++) {
            primaryChannels[i] = new PrimaryChannel(linkEstablishment, i);
            secondaryChannels[i] = new SecondaryChannel(reliableLayer, i);
            if(stopOnInterrupt)
                break;
        }
    }

    public void setBCSPEventListener(BCSPEventListener eventListener) {
        if (eventListener != null) {
            listener = eventListener;
            reliableLayer.setEventListener(listener);
            eventHandler.setEventListener(listener);
        }
    }

    public BCSPChannel getChannel(int channelId, boolean secondaryChannel) throws IllegalArgumentException {
        if ((channelId < MIN_CHANNEL) || (channelId > MAX_CHANNEL)) {
            throw new IllegalArgumentException(decode(""));
        }

        if (secondaryChannel) {
            return secondaryChannels[channelId];
        } else {
            return primaryChannels[channelId];
        }
    }

    public void init(IBCSPCommunication _connection) {
        rawLayer.setCommunication(_connection);
        rawLayer.start();
        packetLayer.start();
        eventHandler.start();
        initialized = true;
    }

    public void close() {
        packetLayer.close();
        linkEstablishment.close();
        reliableLayer.close();
        transport.close();
        rawLayer.close();
    }

    /**
     * This method resets BCSP, clears all channels and initializes it again.
     */
    public void reset() {
        initialized = false;
        packetLayer.start();
        linkEstablishment.reset();
        reliableLayer.reset();
        transport.reset();
        rawLayer.reset();
        for (int i = 0; i < primaryChannels.length; i++) {
            primaryChannels[i].clear();
            secondaryChannels[i].clear();
            if(BCSPChannel.stopOnInterrupt)
                break;
        }

        eventHandler.start();
        initialized = true;
    }

    boolean deliverToSecondary(BCSPPacket packet) {
        int id = packet.getProtocolIdentifier();
        return secondaryChannels[id].deliver(packet);
    }

    boolean deliverToPrimary(BCSPPacket packet) {
        int id = packet.getProtocolIdentifier();
        if (id == 1) {
            eventHandler.handlePacket(packet);
        }
        return primaryChannels[id].deliver(packet);
    }

    // Restores a scrambled string constant by XOR-ing each char with a position-dependent key.
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 4;
                    break;
                case 1:
                    key = 98;
                    break;
                case 2:
                    key = 49;
                    break;
                case 3:
                    key = 22;
                    break;
                default:
                    key = 1;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars);
    }
}
