/*
 * Builds an MM7 SubmitReq SOAP envelope by hand from a SubmitReqType, posts it with the stub's
 * pending attachments through an Axis Call, and turns the SubmitRsp body back into a
 * SubmitRspType. submit drives the path: toElement and the add helpers write the request, then
 * child, text and toResponseStatus read the reply. The public static helpers (add, addAddress,
 * toAddresses, addStatus, child, text) need no stub and build or read other MM7 elements the same
 * way. The one shared state is the static transaction counter, which numbers requests across all
 * stub instances.
 */
package com.nokia.mobile.services.driver.mms.mm7.w2j;

import java.net.URL;
import java.rmi.RemoteException;
import java.text.SimpleDateFormat;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.TimeZone;

import javax.xml.soap.SOAPElement;
import javax.xml.soap.SOAPException;

import org.apache.axis.AxisFault;
import org.apache.axis.Message;
import org.apache.axis.attachments.AttachmentPart;
import org.apache.axis.client.Call;
import org.apache.axis.message.MessageElement;
import org.apache.axis.message.SOAPBodyElement;
import org.apache.axis.message.SOAPEnvelope;
import org.apache.axis.message.SOAPHeaderElement;

/**
 * Client stub of the MM7 service (document/literal SOAP binding of REL-5-MM7-1-2): sends a
 * SubmitReq, with the stub's attachments, to the MMS relay/server and reads its SubmitRsp.
 */
public class MMSServiceSOAPBindingStub extends org.apache.axis.client.Stub {

    /** The MM7 schema's namespace. */
    public static final String NAMESPACE =
            "http://www.3gpp.org/ftp/Specs/archive/23_series/23.140/schema/REL-5-MM7-1-2";

    /**
     * Count of TransactionIDs handed out by every stub of this class; only nextTransactionID
     * changes it, under the class lock.
     */
    private static int transactions = 0;

    /**
     * A null service is replaced by a fresh Axis Service; any other service must be an Axis
     * Service, or the cast throws ClassCastException.
     */
    public MMSServiceSOAPBindingStub(URL endpointURL, javax.xml.rpc.Service service) throws AxisFault {
        super.cachedEndpoint = endpointURL;
        super.service = service == null ? new org.apache.axis.client.Service()
                : (org.apache.axis.client.Service) service;
    }

    /**
     * Sends one SubmitReq and blocks for its reply; transport errors and SOAP faults from the
     * relay leave invoke as an AxisFault, which is a RemoteException.
     */
    public SubmitRspType submit(SubmitReqType submitReq) throws RemoteException {
        Call call;
        try {
            call = (Call) service.createCall();
        } catch (javax.xml.rpc.ServiceException e) {
            throw new AxisFault("cannot create call", e);
        }
        call.setTargetEndpointAddress(cachedEndpoint);
        call.setSOAPActionURI("");
        // Properties stored on the stub reach the request only through this copy, because the Call
        // is made fresh from the service for each submit.
        for (Enumeration keys = cachedProperties.keys(); keys.hasMoreElements();) {
            String key = (String) keys.nextElement();
            call.setProperty(key, cachedProperties.get(key));
        }
        SOAPEnvelope request = new SOAPEnvelope();
        try {
            // Under SOAP rules, mustUnderstand obliges the receiver to process this header or
            // answer with a fault instead of ignoring it.
            SOAPHeaderElement transaction = new SOAPHeaderElement(NAMESPACE, "TransactionID");
            transaction.setMustUnderstand(true);
            transaction.addTextNode(nextTransactionID());
            request.addHeader(transaction);
            request.addBodyElement(toElement(submitReq));
        } catch (SOAPException e) {
            throw AxisFault.makeFault(e);
        }
        // The envelope is wrapped in an Axis Message so that attachment parts can be added; a
        // Content href in the body refers to one of these parts.
        Message message = new Message(request);
        Object[] attachments = getAttachments();
        for (int i = 0; i < attachments.length; i++) {
            message.addAttachmentPart((AttachmentPart) attachments[i]);
        }
        // Cleared before invoke, so each attachment goes with exactly one request and is dropped
        // even when invoke throws; a retry needs the attachments added again.
        clearAttachments();
        SOAPEnvelope response = call.invoke(message);
        MessageElement rsp = (MessageElement) response.getFirstBody();
        // A reply whose body is empty, or whose first element is anything other than SubmitRsp, is
        // turned into an AxisFault here.
        if (rsp == null || !"SubmitRsp".equals(rsp.getLocalName())) {
            throw new AxisFault("no SubmitRsp in the response");
        }
        SubmitRspType submitRsp = new SubmitRspType();
        // A SubmitRsp without a Status element yields a ResponseStatusType whose fields are all
        // null, not an error.
        submitRsp.setStatus(toResponseStatus(child(rsp, "Status")));
        String id = text(rsp, "MessageID");
        // A missing MessageID leaves the ID null; the reply's MM7Version is not read, so it stays
        // null too.
        submitRsp.setMessageID(id == null ? null : new MessageIDType(id));
        return submitRsp;
    }

    /**
     * Synchronized on the class so concurrent submits from any thread get distinct IDs: the first
     * call returns "vasp-1", the next "vasp-2".
     */
    private static synchronized String nextTransactionID() {
        return "vasp-" + (++transactions);
    }

    /**
     * Children are appended in call order, so the order of the calls below is the element order of
     * the sent SubmitReq; each optional part is left out when its getter returns null.
     */
    private static SOAPBodyElement toElement(SubmitReqType r) throws SOAPException {
        SOAPBodyElement e = new SOAPBodyElement(NAMESPACE, "SubmitReq");
        add(e, "MM7Version", r.getMM7Version());
        SenderIDType sender = r.getSenderIdentification();
        if (sender != null) {
            // An empty prefix with NAMESPACE gives unprefixed elements in the MM7 namespace.
            // SenderAddress is always created here, and is left empty when the sender has no
            // address.
            SOAPElement s = e.addChildElement("SenderIdentification", "", NAMESPACE);
            add(s, "VASPID", sender.getVASPID());
            add(s, "VASID", sender.getVASID());
            addAddress(s.addChildElement("SenderAddress", "", NAMESPACE), sender.getSenderAddress());
        }
        RecipientsType recipients = r.getRecipients();
        if (recipients != null) {
            SOAPElement to = e.addChildElement("Recipients", "", NAMESPACE);
            // A null or empty list adds no To, Cc or Bcc element at all.
            addAddresses(to, "To", recipients.getTo());
            addAddresses(to, "Cc", recipients.getCc());
            addAddresses(to, "Bcc", recipients.getBcc());
        }
        add(e, "ServiceCode", r.getServiceCode());
        add(e, "LinkedID", r.getLinkedID());
        add(e, "MessageClass", r.getMessageClass());
        if (r.getTimeStamp() != null) {
            // The Calendar's instant is written in UTC with a literal Z: a local 14:30:00 in a
            // zone at UTC+02:00 comes out as 12:30:00Z. A new formatter is made per call, so
            // concurrent submits never share one.
            SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
            iso.setTimeZone(TimeZone.getTimeZone("UTC"));
            add(e, "TimeStamp", iso.format(r.getTimeStamp().getTime()));
        }
        SubmitReqType_ReplyCharging charging = r.getReplyCharging();
        if (charging != null) {
            SOAPElement c = e.addChildElement("ReplyCharging", "", NAMESPACE);
            // ReplyCharging has no children, only attributes, each written when set; with neither
            // set, an empty ReplyCharging element is sent.
            if (charging.getReplyChargingSize() != null)
                ((MessageElement) c).addAttribute("", "replyChargingSize", charging.getReplyChargingSize().toString());
            if (charging.getReplyDeadline() != null)
                ((MessageElement) c).addAttribute("", "replyDeadline", charging.getReplyDeadline().getValue());
        }
        add(e, "EarliestDeliveryTime", r.getEarliestDeliveryTime());
        add(e, "ExpiryDate", r.getExpiryDate());
        // Boolean flags are written through toString, so Boolean.TRUE becomes the text true.
        add(e, "DeliveryReport", r.getDeliveryReport());
        add(e, "ReadReply", r.getReadReply());
        add(e, "Priority", r.getPriority());
        add(e, "Subject", r.getSubject());
        add(e, "ChargedParty", r.getChargedParty());
        add(e, "DistributionIndicator", r.getDistributionIndicator());
        ContentReferenceType content = r.getContent();
        if (content != null) {
            SOAPElement c = e.addChildElement("Content", "", NAMESPACE);
            // Content also carries only attributes: the href naming the attachment and
            // allowAdaptations as true or false.
            if (content.getHref() != null)
                ((MessageElement) c).addAttribute("", "href", content.getHref().toString());
            if (content.getAllowAdaptations() != null)
                ((MessageElement) c).addAttribute("", "allowAdaptations", content.getAllowAdaptations().toString());
        }
        return e;
    }

    /** Adds a child element holding the value's text, unless the value is null. */
    public static void add(SOAPElement parent, String name, Object value) throws SOAPException {
        // The text comes from toString; for the StringValueType subclasses that is their stored
        // value.
        if (value != null) {
            parent.addChildElement(name, "", NAMESPACE).addTextNode(value.toString());
        }
    }

    private static void addAddresses(SOAPElement parent, String name, MultiAddressType[] addresses)
            throws SOAPException {
        if (addresses != null && addresses.length > 0) {
            SOAPElement list = parent.addChildElement(name, "", NAMESPACE);
            // Each address is appended straight under the list element as one child per set field,
            // with no wrapper element per address.
            for (int i = 0; i < addresses.length; i++) {
                addAddress(list, addresses[i]);
            }
        }
    }

    /** Adds the address as its Number, RFC2822Address or ShortCode element. */
    public static void addAddress(SOAPElement parent, AddressType address) throws SOAPException {
        // Writes every non-null field, so an address with two fields set produces two sibling
        // elements; a null address adds nothing.
        if (address != null) {
            add(parent, "Number", address.getNumber());
            add(parent, "RFC2822Address", address.getRFC2822Address());
            add(parent, "ShortCode", address.getShortCode());
        }
    }

    /** The addresses held in the element (Number, RFC2822Address or ShortCode children). */
    public static MultiAddressType[] toAddresses(MessageElement list) {
        // A null list gives an empty array. Non-element children are skipped, and so are elements
        // with any other local name: children Number 123, Foo and ShortCode 456 give two
        // addresses.
        java.util.Vector addresses = new java.util.Vector();
        for (Iterator i = list == null ? null : list.getChildElements(); i != null && i.hasNext();) {
            Object o = i.next();
            if (o instanceof MessageElement) {
                MessageElement e = (MessageElement) o;
                MultiAddressType a = new MultiAddressType();
                if ("Number".equals(e.getLocalName()))
                    a.setNumber(e.getValue());
                else if ("RFC2822Address".equals(e.getLocalName()))
                    a.setRFC2822Address(e.getValue());
                else if ("ShortCode".equals(e.getLocalName()))
                    a.setShortCode(e.getValue());
                else
                    continue;
                addresses.add(a);
            }
        }
        return (MultiAddressType[]) addresses.toArray(new MultiAddressType[addresses.size()]);
    }

    public static ResponseStatusType toResponseStatus(MessageElement status) {
        ResponseStatusType s = new ResponseStatusType();
        // A null status element gives a ResponseStatusType with no code, text or details.
        if (status != null) {
            StatusCodeType code = new StatusCodeType();
            // StatusCode must be present and hold a decimal integer, with surrounding whitespace
            // trimmed. If it is missing, text returns null and trim throws NullPointerException;
            // non-numeric text makes parseInt throw NumberFormatException.
            code.setValue(Integer.parseInt(text(status, "StatusCode").trim()));
            ResponseStatusType_StatusCode statusCode = new ResponseStatusType_StatusCode();
            statusCode.setValue(code);
            s.setStatusCode(statusCode);
            // A missing StatusText becomes a StatusTextType holding null rather than a null field.
            s.setStatusText(new StatusTextType(text(status, "StatusText")));
            MessageElement details = child(status, "Details");
            s.setDetails(details == null ? null : details.getValue());
        }
        return s;
    }

    /** Adds the Status element of an MM7 response. */
    public static void addStatus(SOAPElement parent, ResponseStatusType status) throws SOAPException {
        // status must have its StatusCode and the inner StatusCodeType set; the int is written in
        // decimal, so 1000 becomes the text 1000, while a null StatusText or Details is left out.
        SOAPElement s = parent.addChildElement("Status", "", NAMESPACE);
        add(s, "StatusCode", Integer.toString(status.getStatusCode().getValue().getValue()));
        add(s, "StatusText", status.getStatusText());
        add(s, "Details", status.getDetails());
    }

    /** The first child element with the local name, or null. */
    public static MessageElement child(MessageElement parent, String name) {
        // Matches on local name only, ignoring namespace and prefix; parent must not be null.
        for (Iterator i = parent.getChildElements(); i.hasNext();) {
            Object o = i.next();
            if (o instanceof MessageElement && name.equals(((MessageElement) o).getLocalName())) {
                return (MessageElement) o;
            }
        }
        return null;
    }

    /** The text of the first child element with the local name, or null. */
    public static String text(MessageElement parent, String name) {
        // Null when there is no child of that name; otherwise the child's value as Axis reports
        // it.
        MessageElement e = child(parent, name);
        return e == null ? null : e.getValue();
    }
}
