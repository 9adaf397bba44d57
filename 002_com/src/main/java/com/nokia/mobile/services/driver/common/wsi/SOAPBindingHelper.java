package com.nokia.mobile.services.driver.common.wsi;

import com.nokia.mobile.services.api.DriverException;

import javax.xml.namespace.QName;
import javax.xml.rpc.Stub;
import javax.xml.rpc.handler.MessageContext;
import javax.xml.soap.AttachmentPart;
import javax.xml.soap.SOAPHeaderElement;

/**
 * interface showing access to a WSI technology specific implementation of
 * the simple SOAP binding helper capabilities
 */
public interface SOAPBindingHelper {

    /**
     * retrieves the message context for the current SOAP binding
     *
     * This method returns a message context for the current SOAP binding. This
     * message context shall be used for some of the simplified binding just
     * implementations and should be retrieved by the appropriate client
     * implementations once at startup.
     *
     * If the method fails it returns null. This might be the case due to actual
     * configuration issues on server side.
     *
     * @return  message context for the current SOAP binding. null in case of
     *          errors
     *
     * @throws  DriverException if any error occurs creating the message
     *          context
     */
    public MessageContext getMessageContext()
                          throws DriverException;


    /**
     * retrieves all outstanding attachments of the current SOAP call
     *
     * This method retrieves all SOAP attachments of the current SOAP call on
     * server side. If there are no attachments, the array is empty.
     *
     * @return  array of SOAP attachments
     *
     * @throws  DriverException if any error occurs retrieving SOAP attachments
     */
    public AttachmentPart[] extractAttachments()
                            throws DriverException;

    /**
     * retrieves all outstanding attachments of the current SOAP call
     *
     * This method retrieves all SOAP attachments of the current SOAP call on
     * client side. If there are no attachments, the array is empty.
     *
     * @param   stub    stub instance used to call SOAP server side method. Via
     *                  this stub instance, the SOAP message is provided
     *
     * @return  array of SOAP attachments
     *
     * @throws  DriverException if any error occurs retrieving SOAP attachments
     */
    public AttachmentPart[] extractAttachments(Stub stub)
                            throws DriverException;

    /**
     * adds the SOAP attachment to be sent
     *
     * This method adds a SOAP attachment that shall be sent.
     *
     * @param   attachmentPart  SOAP AttachmentPart to be sent 
     *
     * @throws  DriverException if any error occurs adding a SOAP attachment
     */
    public void addAttachmentPart(AttachmentPart attachmentPart)
                throws DriverException;

    /**
     * adds the SOAP attachment to be sent
     *
     * This method adds a SOAP attachment that shall be sent.
     *
     * @param   stub            stub instance used to send the SOAP message.
     * @param   attachmentPart  SOAP AttachmentPart to be sent 
     *
     * @throws  DriverException if any error occurs adding a SOAP attachment
     */
    public void addAttachmentPart(Stub stub, AttachmentPart attachmentPart)
                throws DriverException;

    /**
     * creates a new SOAP attachment for usage in addAttachmentPart(...) call
     *
     * This method creates a SOAP attachment that can be used for adding the 
     * attachment to a SOAP message.
     *
     * @return  AttachmentPart object that can be used for preparation of SOAP
     *          attachment
     *
     * @throws  DriverException if any error occurs creating a SOAP attachment
     */
    public AttachmentPart createAttachmentPart()
                throws DriverException;

    /**
     * extracts a SOAP header element from the current SOAP message
     *
     * This method returns a requested SOAP header element from the current
     * SOAP message. If the SOAP header element is not available null is
     * returned.
     *
     * @param   name    QName of requested SOAP header element
     * @param   mustUnderstand  boolean flag if header element extracted must
     *                          really exist in SOAP header. If set to true and
     *                          if the header does not exist globally an array
     *                          MustUnderstand fault will be generated and the
     *                          service/server will not be called. Set to false
     *                          to provide framework for soft checking of
     *                          existance of header elements.
     *
     * @return  header element as SOAPHeaderElement. If not existing null is
     *          returned.
     *
     * @throws  DriverException if any error occurs retrieving the SOAP header
     */
    public SOAPHeaderElement extractHeaderElement(QName name, boolean mustUnderstand)
                             throws DriverException;

    /**
     * extracts a SOAP header element from the current SOAP response message
     *
     * This method returns a requested SOAP header element from the current
     * SOAP response message. If the SOAP header element is not available null
     * is returned.
     *
     * @param   stub    Stub instance used for sending the message
     * @param   name    QName of requested SOAP header element
     * @param   mustUnderstand  boolean flag if header element extracted must
     *                          really exist in SOAP header. If set to true and
     *                          if the header does not exist globally an array
     *                          MustUnderstand fault will be generated and the
     *                          service/server will not be called. Set to false
     *                          to provide framework for soft checking of
     *                          existance of header elements.
     *
     * @return  header element as SOAPHeaderElement. If not existing null is
     *          returned.
     *
     * @throws  DriverException if any error occurs retrieving the SOAP header
     */
    public SOAPHeaderElement extractHeaderElement(Stub stub, QName name, boolean mustUnderstand)
                             throws DriverException;

    /**
     * adds a new SOAP header element for the current SOAP message
     *
     * This method adds a new SOAPHeaderElement to the current message to be send.
     * This SOAP header element will then be send out with the current message.
     *
     * @param   name    QName of requested SOAP header element
     * @param   actor   String of actor role for which the header entry is added
     *                  may be null, then actor is not set. Otherwise actor does
     *                  need to be URI using the SOAP Namespace prefix.
     * @param   mustUnderstand  boolean flag if header element extracted must
     *                          really be understood.
     *
     * @throws  DriverException if any error occurs adding the SOAP header
     *          element
     */
    public void addHeaderElement(QName name, String actor, boolean mustUnderstand)
                throws DriverException;

    /**
     * adds a new SOAP header element for the current SOAP message
     *
     * This method adds a new SOAPHeaderElement to the current message to be send.
     * This SOAP header element will then be send out with the current message.
     *
     * @param   stub    Stub instance used for sending the message
     * @param   name    QName of requested SOAP header element
     * @param   actor   String of actor role for which the header entry is added
     *                  may be null, then actor is not set. Otherwise actor does
     *                  need to be URI using the SOAP Namespace prefix.
     *
     * @throws  DriverException if any error occurs adding the SOAP header
     *          element
     */
    public void addHeaderElement(Stub stub, QName name, String actor)
                throws DriverException;

    /**
     * creates a new, unique transaction id
     *
     * This transaction id is unique in the realm of the current server
     *
     * @return  unique transaction id
     *
     * @throws  DriverException if any error occurs creating a transaction id
     */
    public String createTransactionID()
                  throws DriverException;
}
