/*
 * Receives an MM7 request as an Axis handler, reads it into an MMSMessageImpl and gives it to the
 * MMSReceiver bound to the current WSI service. The request's local name chooses the branch and
 * the receiver method that stores the message. Any failure while reading becomes a format-corrupt
 * status instead of a fault, so the relay still gets a well-formed response. The response echoes
 * the TransactionID header and MM7Version, and its body name is derived from the request name.
 * setContent turns the SOAP attachments into MMS content parts. Only a failed receiver lookup, a
 * missing request or receiver, or a SOAP building error ends in an AxisFault.
 */
package com.nokia.mobile.services.driver.mms.mm7;

import com.nokia.mobile.services.api.DriverException;
import com.nokia.mobile.services.api.mms.ContentPart;
import com.nokia.mobile.services.api.mms.MultipartMimeContent;
import com.nokia.mobile.services.driver.common.io.Copy;
import com.nokia.mobile.services.driver.common.wsi.Service2ObjectBindingRegistry;
import com.nokia.mobile.services.driver.mms.mm7.w2j.MMSServiceSOAPBindingStub;
import com.nokia.mobile.services.driver.mms.mm7.w2j.MultiAddressType;

import java.util.Date;

import javax.mail.BodyPart;
import javax.mail.internet.MimeMultipart;
import javax.mail.util.ByteArrayDataSource;
import javax.xml.soap.AttachmentPart;
import javax.xml.soap.SOAPElement;

import org.apache.axis.AxisFault;
import org.apache.axis.Message;
import org.apache.axis.MessageContext;
import org.apache.axis.handlers.BasicHandler;
import org.apache.axis.message.MessageElement;
import org.apache.axis.message.SOAPBodyElement;
import org.apache.axis.message.SOAPEnvelope;
import org.apache.axis.message.SOAPHeaderElement;

/**
 * The MM7 service that vas-server.wsdd deploys: takes the MMS relay/server's DeliverReq,
 * DeliveryReportReq and ReadReplyReq, hands them to the MMSReceiver bound to the service, and
 * answers with the matching response and its status.
 */
public class MM7DeliveryService extends BasicHandler {

    /**
     * Every element read or written here is qualified with this namespace.
     */
    private static final String NS = MMSServiceSOAPBindingStub.NAMESPACE;

    public void invoke(MessageContext context) throws AxisFault {
        // The request is the first element of the SOAP body; it is null for an empty body.
        MessageElement req = (MessageElement) context.getRequestMessage().getSOAPEnvelope().getFirstBody();
        MMSReceiver receiver;
        try {
            // The receiver is whatever object was bound to the service now being called.
            receiver = (MMSReceiver) Service2ObjectBindingRegistry.findBoundObject(
                    Service2ObjectBindingRegistry.lookupWSIServiceIdentifier());
        } catch (DriverException e) {
            // A failed lookup is reported as a SOAP fault, not as a response with a status.
            throw AxisFault.makeFault(e);
        }
        // Without a request or a receiver there is no name to answer, so a fault is thrown.
        if (req == null || receiver == null) {
            throw new AxisFault("no MM7 request or no receiver bound to the service");
        }
        String name = req.getLocalName();
        // Stays a success unless the name is not handled or reading the request throws.
        int status = MM7Constants.STATUS_CODE_SUCCESS;
        try {
            MMSMessageImpl message = new MMSMessageImpl();
            message.setID(MMSServiceSOAPBindingStub.text(req, "MessageID"));
            // The date is the local time of handling; nothing in the request supplies it.
            message.setReceivedDate(new Date());
            MessageElement sender = MMSServiceSOAPBindingStub.child(req, "Sender");
            MultiAddressType[] from = MMSServiceSOAPBindingStub.toAddresses(sender);
            // Only the first sender address is kept; with none, FROM stays unset.
            if (from.length > 0)
                message.setFROM(ObjectConverter.MM7ToMMSApiConverter.AddressTypeToMMSAddress(from[0]));
            if ("DeliverReq".equals(name)) {
                MessageElement recipients = MMSServiceSOAPBindingStub.child(req, "Recipients");
                // Recipients is optional; without it the message has no TO or CC.
                if (recipients != null) {
                    MultiAddressType[] to = MMSServiceSOAPBindingStub.toAddresses(MMSServiceSOAPBindingStub.child(recipients, "To"));
                    for (int i = 0; i < to.length; i++)
                        message.addTO(ObjectConverter.MM7ToMMSApiConverter.AddressTypeToMMSAddress(to[i]));
                    MultiAddressType[] cc = MMSServiceSOAPBindingStub.toAddresses(MMSServiceSOAPBindingStub.child(recipients, "Cc"));
                    for (int i = 0; i < cc.length; i++)
                        message.addCC(ObjectConverter.MM7ToMMSApiConverter.AddressTypeToMMSAddress(cc[i]));
                }
                message.setSubject(MMSServiceSOAPBindingStub.text(req, "Subject"));
                message.setPriority(MMSServiceSOAPBindingStub.text(req, "Priority"));
                MessageElement content = MMSServiceSOAPBindingStub.child(req, "Content");
                // The Content element's href picks the attachment; a missing element passes null,
                // and the first attachment is used.
                setContent(message, receiver, content == null ? null : content.getAttributeValue("href"));
                // The message reaches the receiver only after every field was read without an
                // exception.
                receiver.addDeliveredMessage(message);
            } else if ("DeliveryReportReq".equals(name)) {
                // A delivery report names its single Recipient element, stored as TO.
                MultiAddressType[] to = MMSServiceSOAPBindingStub.toAddresses(MMSServiceSOAPBindingStub.child(req, "Recipient"));
                for (int i = 0; i < to.length; i++)
                    message.addTO(ObjectConverter.MM7ToMMSApiConverter.AddressTypeToMMSAddress(to[i]));
                message.setStatus(MMSServiceSOAPBindingStub.text(req, "MMStatus"));
                receiver.addDeliveryReportMessage(message);
            } else if ("ReadReplyReq".equals(name)) {
                message.setStatus(MMSServiceSOAPBindingStub.text(req, "MMStatus"));
                receiver.addReadReportMessage(message);
            } else {
                status = MM7Constants.STATUS_CODE_UNSUPPORTED_OPERATION;
            }
        } catch (Exception e) {
            // Conversion errors, bad content and receiver exceptions all land here; the reply
            // still goes out, carrying this status.
            status = MM7Constants.STATUS_CODE_MESSAGE_FORMAT_CORRUPT;
        }

        SOAPEnvelope response = new SOAPEnvelope();
        try {
            // The header is copied only when the request had one, so the relay can match the reply
            // to its request.
            SOAPHeaderElement transaction = context.getRequestMessage().getSOAPEnvelope()
                    .getHeaderByName(NS, MM7Constants.TRANSACTION_ID);
            if (transaction != null) {
                SOAPHeaderElement answer = new SOAPHeaderElement(NS, MM7Constants.TRANSACTION_ID);
                answer.addTextNode(transaction.getValue());
                response.addHeader(answer);
            }
            // For example "DeliverReq" becomes "DeliverRsp", an unsupported "CancelReq" becomes
            // "CancelRsp", and a name without "Req" becomes "RSErrorRsp".
            String rspName = name.endsWith("Req") ? name.substring(0, name.length() - 3) + "Rsp" : "RSErrorRsp";
            SOAPBodyElement rsp = new SOAPBodyElement(NS, rspName);
            // The version is echoed from the request rather than fixed here.
            MMSServiceSOAPBindingStub.add(rsp, "MM7Version", MMSServiceSOAPBindingStub.text(req, "MM7Version"));
            MMSServiceSOAPBindingStub.addStatus(rsp, MM7Utils.prepareResponseStatus(status));
            response.addBodyElement(rsp);
        } catch (javax.xml.soap.SOAPException e) {
            throw AxisFault.makeFault(e);
        }
        context.setResponseMessage(new Message(response));
    }

    /**
     * Sets the message's content from the attachment that href ("cid:" and its Content-ID) names,
     * or the first: the parts of a multipart attachment, or the attachment as the only part.
     */
    private void setContent(MMSMessageImpl message, MMSReceiver receiver, String href) throws Exception {
        // The attachments come from the request being handled, through the receiver's WSI factory.
        AttachmentPart[] attachments = receiver.getWSIFactory().createSOAPBindingHelper().extractAttachments();
        // The first attachment is the fallback when href is null or matches no Content-ID.
        AttachmentPart attachment = attachments.length > 0 ? attachments[0] : null;
        // "cid:part1" becomes "part1"; an href without the prefix is compared as it stands.
        String cid = href != null && href.startsWith("cid:") ? href.substring(4) : href;
        for (int i = 0; i < attachments.length; i++) {
            String id = attachments[i].getContentId();
            // Angle brackets are stripped on both sides, so "cid:part1" matches a Content-ID of
            // "<part1>"; if several match, the last one wins.
            if (id != null && cid != null && id.replaceAll("[<>]", "").equals(cid.replaceAll("[<>]", "")))
                attachment = attachments[i];
        }
        MultipartMimeContent parts = new MultipartMimeContent();
        // Mixed is the default; related is chosen only when the attachment itself is
        // multipart/related.
        String type = "application/vnd.wap.multipart.mixed";
        // Without attachments the message gets an empty part list with the mixed type.
        if (attachment != null) {
            byte[] bytes = Copy.copy2bytes(attachment.getDataHandler().getInputStream());
            String contentType = attachment.getContentType();
            if (contentType.toLowerCase().startsWith("multipart/")) {
                if (contentType.toLowerCase().startsWith("multipart/related"))
                    type = "application/vnd.wap.multipart.related";
                // The full content type, including its boundary parameter, is needed to split the
                // body into parts.
                MimeMultipart mp = new MimeMultipart(new ByteArrayDataSource(bytes, contentType));
                for (int i = 0; i < mp.getCount(); i++) {
                    BodyPart bp = mp.getBodyPart(i);
                    ContentPart part = new ContentPart();
                    part.setContent(Copy.copy2bytes(bp.getInputStream()), bp.getContentType());
                    // getHeader returns null when the header is absent; otherwise only its first
                    // value is kept.
                    String[] id = bp.getHeader("Content-Id");
                    if (id != null)
                        part.setContentID(id[0]);
                    String[] location = bp.getHeader("Content-Location");
                    if (location != null)
                        part.setContentLocation(location[0]);
                    parts.addPart(part);
                }
            } else {
                // A non-multipart attachment becomes the message's only part, with its own content
                // type.
                ContentPart part = new ContentPart();
                part.setContent(bytes, contentType);
                parts.addPart(part);
            }
        }
        message.setContent(parts, type);
    }
}
