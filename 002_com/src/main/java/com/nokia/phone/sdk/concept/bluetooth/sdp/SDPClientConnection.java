package com.nokia.phone.sdk.concept.bluetooth.sdp;

import com.nokia.phone.sdk.concept.bluetooth.HCIHostInfo;
import com.nokia.phone.sdk.concept.bluetooth.hci.HCILog;
import com.nokia.phone.sdk.concept.bluetooth.hci.packets.HCIPacketFields;
import com.nokia.phone.sdk.concept.bluetooth.hci.packets.sdp.DataElement;
import com.nokia.phone.sdk.concept.bluetooth.hci.packets.sdp.ServiceRecord;
import com.nokia.phone.sdk.concept.bluetooth.hci.packets.sdp.ServiceRecordField;
import com.nokia.phone.sdk.concept.bluetooth.hci.packets.sdp.SDPPacket;
import com.nokia.phone.sdk.concept.bluetooth.hci.packets.sdp.UUID;
import com.nokia.phone.sdk.concept.bluetooth.l2cap.L2CAPChannel;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Represents a Bluetooth client connection for Service Discovery.
 * <p>
 * On the client side, this class performs service discovery searches. It is created by calling openConnection() of
 * {@link SDPRegistry}.
 * </p>
 * <p>
 * SDPClientConnection also provides utilities for retrieving service records whose handle number is already known.
 * </p>
 */
public class SDPClientConnection extends SDPBaseConnection {

    private static int transactionCounter = 1;

    private static final byte[] emptyBuffer = new byte[1];

    private Hashtable pendingRequests = new Hashtable(10);

    private PendingRequest lastRequest;

    public SDPClientConnection() {
    }
    
    public SDPClientConnection (L2CAPChannel channel) {
    	super(channel);
    }
    
    public SDPClientConnection (L2CAPChannel channel, int keepAliveMillis) {
    	super(channel, keepAliveMillis);
    }

    protected void handlePacket(SDPPacket sdpPacket) {
        // dispatch on the PDU ID of the response
        switch (sdpPacket.getPduId()) {
        case 1:
            // an error response ends the request with no data
            completeRequest(sdpPacket.getTransactionId(), null, null);
            break;
        case 3:
            handleServiceSearchResponse(sdpPacket);
            break;
        case 5:
            handleAttributeResponse(sdpPacket);
            break;
        case 7:
            handleSearchAttributeResponse(sdpPacket);
            break;
        }
    }

    /**
     * Searches for service records that match the UUID search pattern and returns the requested attribute values.
     * 
     * @param serviceSearchPattern
     *            the search pattern of UUIDs
     * @param attributeIDs
     *            the array of attribute ids
     * @return the array of service records found, or null if no data was received
     */
    public ServiceRecord[] searchRecords(UUID[] serviceSearchPattern, int[] attributeIDs) {
        return searchServiceRecords(serviceSearchPattern, attributeIDs, null);
    }

    /**
     * Searches for service records that match the UUID search pattern and returns the requested attribute values.
     * 
     * @param serviceSearchPattern
     *            the search pattern of UUIDs
     * @param attributeIDs
     *            the array of attribute ids
     * @param protocolSearchPattern
     *            the protocol search pattern
     * @return the array of service records found, or null if no data was received
     */
    public ServiceRecord[] searchServiceRecords(
            UUID[] serviceSearchPattern,
            int[] attributeIDs,
            int[] protocolSearchPattern)
    {
        DataElement svcRecListDat = searchRecordData(serviceSearchPattern, attributeIDs, protocolSearchPattern);
        if (svcRecListDat == null) {
            return null;
        }

        Vector vect = new Vector(10);

        byte[] bdAddr = new byte[6];
        HCIHostInfo targetHost = getTargetHost();
        if (targetHost != null) {
            bdAddr = targetHost.getBD_ADDR();
        }

        for (Enumeration e = svcRecListDat.getSequenceValue(); e.hasMoreElements();) {
            ServiceRecord rec = new ServiceRecord();
            rec.setTargetHostAddress(bdAddr);

            for (Enumeration e2 = ((DataElement) e.nextElement()).getSequenceValue(); e2.hasMoreElements();) {
                DataElement attribId = (DataElement) e2.nextElement();
                // an attribute id without a value ends the record
                if (!e2.hasMoreElements()) {
                    break;
                }
                DataElement attrVal = (DataElement) e2.nextElement();
                rec.addField(new ServiceRecordField(attribId, attrVal));
            }
            vect.addElement(rec);
        }

        ServiceRecord[] records = new ServiceRecord[vect.size()];
        vect.copyInto(records);

        return records;
    }

    /**
     * Searches for service records that match the search pattern and returns a set of service record handles.
     * 
     * @param serviceSearchPattern
     *            the search pattern of UUIDs
     * @return the array of service record handles, one for each service record that plays a Service Class that matches
     *         the search pattern
     */
    public int[] searchServiceHandles(UUID[] serviceSearchPattern) {
        PendingRequest req = createRequest();
        synchronized (req) {
            sendServiceSearchRequest(serviceSearchPattern, req.getTransactionId());
            req.waitForResponse();
        }
        return (int[]) req.getResponse();
    }

    /**
     * Searches for service records that match the UUID search pattern and returns the raw attribute data.
     * 
     * @param serviceSearchPattern
     *            the search pattern of UUIDs
     * @param attributeIDs
     *            the array of attribute ids
     * @param protocolSearchPattern
     *            the protocol search pattern
     * @return the data element holding the attribute lists, or null if no data was received
     */
    public DataElement searchRecordData(
            UUID[] serviceSearchPattern,
            int[] attributeIDs,
            int[] protocolSearchPattern)
    {
        byte[] contState = emptyBuffer;
        byte[] rspList = null;
        PendingRequest req;

        // collect the response parts until no continuation state is left
        do {
            req = createRequest();
            synchronized (req) {
                sendSearchRequest(
                        serviceSearchPattern,
                        0xFFFF,
                        attributeIDs,
                        protocolSearchPattern,
                        req.getTransactionId(),
                        contState);
                req.waitForResponse();
                if (rspList == null) {
                    rspList = (byte[]) req.getResponse();
                } else {
                    byte[] rspPart = (byte[]) req.getResponse();
                    if (rspPart != null) {
                        byte[] newRspList = new byte[rspList.length + rspPart.length];
                        System.arraycopy(rspList, 0, newRspList, 0, rspList.length);
                        System.arraycopy(rspPart, 0, newRspList, rspList.length, rspPart.length);
                        rspList = newRspList;
                    }
                }
                if (req.getContinuationState() != null) {
                    contState = req.getContinuationState();
                }
            }
        } while (req.getContinuationState() != null);

        if (rspList != null) {
            DataElement retVal = new DataElement(rspList, 0, rspList.length);

            String logOutput = null;
            try {
                logOutput = retVal.toString();
            } catch (Exception e) {
            }
            HCILog.debug(xorString("") + logOutput);

            return retVal;
        } else {
            HCILog.debug(xorString(""));
            return null;
        }
    }

    private void sendSearchRequest(
            UUID[] pattern,
            int maxrec,
            int[] attribs,
            int[] proto,
            int tranid,
            byte[] contState)
    {
        SDPPacket pkt = new SDPPacket();
        pkt.setPduId(6);
        pkt.setTransactionId(tranid);

        DataElement patternDat = new DataElement(0, DataElement.TYPE_SEQUENCE);
        for (int i = 0; i < pattern.length; ++i) {
            patternDat.appendElement(new DataElement(pattern[i]));
        }

        pkt.appendData(patternDat.getData(), patternDat.getOffset(), patternDat.getLength());
        pkt.appendBytes(HCIPacketFields.uint16ToBytes(maxrec));

        DataElement attribDat = new DataElement(0, DataElement.TYPE_SEQUENCE);
        if (attribs != null) {
            for (int i = 0; i < attribs.length; ++i) {
                attribDat.appendElement(new DataElement(attribs[i], false, DataElement.SIZE_2_BYTES));
            }
        }
        if (proto != null) {
            for (int i = 0; i < proto.length; ++i) {
                attribDat.appendElement(new DataElement(proto[i], false, DataElement.SIZE_4_BYTES));
            }
        }

        pkt.appendData(attribDat.getData(), attribDat.getOffset(), attribDat.getLength());

        HCILog.debug(xorString("") + pkt.getTransactionId() + xorString("") + patternDat
                + xorString("") + attribDat);

        pkt.appendBytes(contState);

        send(pkt.getData(), pkt.getOffset(), pkt.getLength());
    }

    private void handleSearchAttributeResponse(SDPPacket pkt) {
        int tranID = pkt.getTransactionId();
        int plen = pkt.getParameterOffset();
        if (!fitsInPacket(pkt, plen, 2)) {
            completeRequest(tranID, null, null);
            return;
        }
        int ecode = pkt.readUInt16(plen);
        plen += 2;
        if (!fitsInPacket(pkt, plen, ecode + 1)) {
            completeRequest(tranID, null, null);
            return;
        }
        byte[] pdata = pkt.readBytes(plen, ecode);
        plen += ecode;
        int clen = pkt.readUInt8(plen);
        byte[] contState = null;
        if (clen > 0) {
            if (!fitsInPacket(pkt, plen, clen + 1)) {
                completeRequest(tranID, null, null);
                return;
            }
            contState = pkt.readBytes(plen, clen + 1);
        }

        HCILog.debug(xorString("") + tranID);
        completeRequest(pkt.getTransactionId(), pdata, contState);
    }

    /**
     * Gets the attribute values of the service record specified by recHandle.
     * 
     * @param recHandle
     *            the service record handle, whose attribute values are being retrieved
     * @param attributeIDs
     *            the attribute ids
     * @return the data element holding the attribute values, or null if no data was received
     */
    public DataElement fetchRecordAttributes(int recHandle, int[] attributeIDs) {
        byte[] contState = emptyBuffer;
        byte[] rspList = null;
        PendingRequest req;

        // collect the response parts until no continuation state is left
        do {
            req = createRequest();
            synchronized (req) {
                sendAttributeRequest(0x800, recHandle, attributeIDs, req.getTransactionId(), contState);
                req.waitForResponse();
                if (rspList == null) {
                    rspList = (byte[]) req.getResponse();
                } else {
                    byte[] rspPart = (byte[]) req.getResponse();
                    if (rspPart != null) {
                        byte[] newRspList = new byte[rspList.length + rspPart.length];
                        System.arraycopy(rspList, 0, newRspList, 0, rspList.length);
                        System.arraycopy(rspPart, 0, newRspList, rspList.length, rspPart.length);
                        rspList = newRspList;
                    }
                }
                if (req.getContinuationState() != null) {
                    contState = req.getContinuationState();
                }
            }
        } while (req.getContinuationState() != null);

        if (rspList != null) {
            return new DataElement(rspList, 0, rspList.length);
        } else {
            return null;
        }
    }

    private void sendAttributeRequest(int maxrec, int recHand, int[] attribs, int tranid, byte[] contState) {
        SDPPacket pkt = new SDPPacket();
        pkt.setPduId(4);
        pkt.setTransactionId(tranid);

        pkt.appendBytes(HCIPacketFields.uint32ToBytes(recHand));
        pkt.appendBytes(HCIPacketFields.uint16ToBytes(maxrec));

        DataElement attribDat = new DataElement(0, DataElement.TYPE_SEQUENCE);
        for (int i = 0; i < attribs.length; ++i) {
            attribDat.appendElement(new DataElement(attribs[i], false, DataElement.SIZE_2_BYTES));
        }
        pkt.appendData(attribDat.getData(), attribDat.getOffset(), attribDat.getLength());

        pkt.appendBytes(contState);

        HCILog.debug(xorString("") + pkt.getTransactionId() + xorString("") + recHand + xorString("")
                + attribDat);
        send(pkt.getData(), pkt.getOffset(), pkt.getLength());
    }

    private void handleAttributeResponse(SDPPacket pkt) {
        int tranID = pkt.getTransactionId();
        int plen = pkt.getParameterOffset();
        if (!fitsInPacket(pkt, plen, 2)) {
            completeRequest(tranID, null, null);
            return;
        }
        int alen = pkt.readUInt16(plen);
        plen += 2;
        if (!fitsInPacket(pkt, plen, alen + 1)) {
            completeRequest(tranID, null, null);
            return;
        }
        byte[] adata = pkt.readBytes(plen, alen);
        plen += alen;
        int clen = pkt.readUInt8(plen);
        byte[] contState = null;
        if (clen > 0) {
            if (!fitsInPacket(pkt, plen, clen + 1)) {
                completeRequest(tranID, null, null);
                return;
            }
            contState = pkt.readBytes(plen, clen + 1);
        }

        HCILog.debug(xorString(""));
        completeRequest(tranID, adata, contState);
    }

    private void sendServiceSearchRequest(UUID[] pattern, int tranID) {
        SDPPacket pkt = new SDPPacket();
        pkt.setPduId(2);
        pkt.setTransactionId(tranID);

        DataElement patternDat = new DataElement(0, DataElement.TYPE_SEQUENCE);
        for (int i = 0; i < pattern.length; ++i) {
            patternDat.appendElement(new DataElement(pattern[i]));
        }
        HCILog.debug(xorString("") + pkt.getTransactionId() + xorString("") + patternDat);

        pkt.appendData(patternDat.getData(), patternDat.getOffset(), patternDat.getLength());
        pkt.appendBytes(HCIPacketFields.uint16ToBytes(102));
        pkt.appendBytes(HCIPacketFields.uint8ToBytes(0));
        send(pkt.getData(), pkt.getOffset(), pkt.getLength());
    }

    private void handleServiceSearchResponse(SDPPacket pkt) {
        int tranID = pkt.getTransactionId();
        int plen = pkt.getParameterOffset();
        if (!fitsInPacket(pkt, plen, 4)) {
            completeRequest(tranID, null, null);
            return;
        }
        int tot = pkt.readUInt16(plen);
        plen += 2;
        int cur = pkt.readUInt16(plen);
        plen += 2;
        if (!fitsInPacket(pkt, plen, cur * 4 + 1)) {
            completeRequest(tranID, null, null);
            return;
        }
        int[] handles = new int[cur];

        String logOutput = "";
        for (int i = 0; i < cur; ++i, plen += 4) {
            handles[i] = (int) (pkt.readUInt32(plen) & 0xFFFFFFFF);
            logOutput += handles[i] + "";
        }
        logOutput += "";

        pkt.readUInt8(plen);

        HCILog.debug(xorString("") + tranID + xorString("") + tot + xorString("") + cur + xorString("")
                + logOutput);
        completeRequest(tranID, handles, null);
    }

    private PendingRequest createRequest() {
        int tranID = nextTransactionId();
        PendingRequest rqst = new PendingRequest(tranID);
        pendingRequests.put(new Integer(tranID), rqst);
        return rqst;
    }

    private void completeRequest(int tranID, Object rspBuf, byte[] contState) {
        Integer key = new Integer(tranID);
        PendingRequest pr = (PendingRequest) pendingRequests.get(key);
        if (pr != null) {
            synchronized (pr) {
                pr.setResponse(rspBuf, contState);
            }
            pendingRequests.remove(key);
        }
    }

    private PendingRequest getRequest(int tranID) {
        Integer key = new Integer(tranID);
        return (PendingRequest) pendingRequests.get(key);
    }

    private synchronized int nextTransactionId() {
        return transactionCounter++;
    }

    private static boolean fitsInPacket(SDPPacket pkt, int offset, int length) {
        return offset >= 0 && length >= 0 && offset + length <= pkt.getOffset() + pkt.getLength();
    }

    // Decodes an obfuscated string literal.
    private static String xorString(String str) {
        char[] c = str.toCharArray();
        for (int i = 0; i < c.length; i++) {
            int k;
            switch (i % 5) {
            case 0:
                k = 0x32;
                break;
            case 1:
                k = 0x2a;
                break;
            case 2:
                k = 0xc;
                break;
            case 3:
                k = 0x2e;
                break;
            default:
                k = 0x78;
                break;
            }
            c[i] = (char) (c[i] ^ k);
        }

        return new String(c);
    }
}
