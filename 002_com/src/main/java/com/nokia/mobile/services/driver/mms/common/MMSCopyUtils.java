package com.nokia.mobile.services.driver.mms.common;

import com.nokia.mobile.services.api.DriverException;
import com.nokia.mobile.services.api.mms.ContentPart;
import com.nokia.mobile.services.api.mms.MMSAddress;
import com.nokia.mobile.services.api.mms.MMSMessage;
import com.nokia.mobile.services.api.mms.MimePart;
import com.nokia.mobile.services.api.mms.MultipartMimeContent;

import java.util.Enumeration;

/**
 * This class provides copy methods for common MMS types.
 */
public class MMSCopyUtils
{
    /**
     * Copy the object
     *
     * @param aAddress The address item to copy
     * @return copied address item
     * @throws DriverException
     */
    public static MMSAddress copyMMSAddress(MMSAddress aAddress)
            throws DriverException
    {
        return new MMSAddress(aAddress.getType(), aAddress.getAddress());
    } // copyMMSAddress

    /**
     * Copy the headers from one MimePart object to another
     *
     * @param aSrc Source object
     * @param aDst Target object
     * @param aMMSHeaders if true, only the content headers are copied
     * @throws DriverException
     */
    public static void copyMimeHeaders(MimePart aSrc, MimePart aDst,
            boolean aMMSHeaders)
            throws DriverException
    {
        // Copy all headers
        if (!aMMSHeaders)
        {
            // Runs only for a full copy. addHeader appends each value, so a header with several
            // values keeps them all in their original order.
            Enumeration f_headerNames = aSrc.getAllHeaderNames();

            while (f_headerNames.hasMoreElements())
            {
                String f_headerName = (String) f_headerNames.nextElement();
                String[] values = aSrc.getHeaders(f_headerName);
                for (int i = 0; i < values.length; i++)
                {
                    aDst.addHeader(f_headerName, values[i]);
                }
            }
        }

        // Copy Content-Type
        if (aSrc.getContentType() != null)
        {
            // Null fields are skipped, so the destination keeps any value it already had for that
            // field.
            aDst.setContentType(aSrc.getContentType());
        }

        // Copy Content-ID
        if (aSrc.getContentID() != null)
        {
            aDst.setContentID(aSrc.getContentID());
        }

        // Copy char encoding
        if (aSrc.getCharEncoding() != null)
        {
            aDst.setCharEncoding(aSrc.getCharEncoding());
        }

        // Copy Content-Location
        if (aSrc.getContentLocation() != null)
        {
            aDst.setContentLocation(aSrc.getContentLocation());
        }
    } // copyMimeHeaders

    /**
     * Copy ContentPart object
     *
     * @param aSrc Source object
     * @return New object whose content has been copied
     * @throws DriverException
     */
    public static ContentPart copyContentPart(ContentPart aSrc)
            throws DriverException
    {
        // Headers are copied before the content is set, so setContent then applies the source
        // content type again.
        ContentPart f_cp = new ContentPart();

        // Copy headers
        copyMimeHeaders(aSrc, f_cp, false);

        // Copy content

        Object f_cont = aSrc.getContent();
        byte[] f_bcont = null;

        if (f_cont != null)
        {
            // Only byte-array content is duplicated, so later changes to the source bytes do not
            // reach the copy. Any other content object is shared by reference. An empty array
            // copies as an empty array.
            if (f_cont instanceof byte[])
            {
                int f_size = ((byte[]) f_cont).length;

                f_bcont = new byte[f_size];

                System.arraycopy(f_cont, 0, f_bcont, 0, f_size);

                f_cont = (Object)f_bcont;
            }

            f_cp.setContent(f_cont, aSrc.getContentType());
        }

        return f_cp;
    } // copyContentPart

    /**
     * Copy MultipartMimeContent object
     *
     * @param aSrc Source object
     * @return New object whose content has been copied
     * @throws DriverException
     */
    public static MultipartMimeContent copyMultipartMimeContent(
                                            MultipartMimeContent aSrc)
            throws DriverException
    {
        MultipartMimeContent f_cont = new MultipartMimeContent();

        // Parts are copied in index order, and each must be a ContentPart, or the cast throws
        // ClassCastException.
        for (int i = 0; i < aSrc.getSize(); i++)
        {
            ContentPart f_cp =
                    copyContentPart((ContentPart) aSrc.getBodyPart(i));
            f_cont.addPart(f_cp);
        }

        return f_cont;
    } // copyMultipartMimeContent

    /**
     * Copy the MMSMessage object
     *
     * @param aSrc Source object
     * @param aDst Target object
     * @throws DriverException
     */
    public static void copy(MMSMessage aSrc, MMSMessage aDst)
            throws DriverException
    {
        // Each address is rebuilt from its type and address, so the destination never holds the
        // source's MMSAddress objects. TO, CC and BCC are appended to whatever the destination
        // already has.
        if (aSrc.getFROM() != null)
        {
            aDst.setFROM(copyMMSAddress(aSrc.getFROM()));
        }
        if (aSrc.getTO() != null)
        {
            MMSAddress[] f_addrs;
            f_addrs = aSrc.getTO();
            for (int i = 0; i < f_addrs.length; i++)
            {
                aDst.addTO(copyMMSAddress(f_addrs[i]));
            }
        }
        if (aSrc.getCC() != null)
        {
            MMSAddress[] f_addrs;
            f_addrs = aSrc.getCC();
            for (int i = 0; i < f_addrs.length; i++)
            {
                aDst.addCC(copyMMSAddress(f_addrs[i]));
            }
        }
        if (aSrc.getBCC() != null)
        {
            MMSAddress[] f_addrs;
            f_addrs = aSrc.getBCC();
            for (int i = 0; i < f_addrs.length; i++)
            {
                aDst.addBCC(copyMMSAddress(f_addrs[i]));
            }
        }

        if (aSrc.getSubject() != null)
        {
            aDst.setSubject(aSrc.getSubject());
        }
        if (aSrc.getSentDate() != null)
        {
            aDst.setSentDate(aSrc.getSentDate());
        }
        if (aSrc.getExpiryDate() != null)
        {
            aDst.setExpiryDate(aSrc.getExpiryDate());
        }
        if (aSrc.getDeliveryDate() != null)
        {
            aDst.setDeliveryDate(aSrc.getDeliveryDate());
        }
        // These two flags are copied unconditionally, unlike the null-checked fields around them.
        aDst.setDeliveryReportFlag(aSrc.getDeliveryReportFlag());
        aDst.setReadReportFlag(aSrc.getReadReportFlag());
        if (aSrc.getPriority() != null)
        {
            aDst.setPriority(aSrc.getPriority());
        }
        if (aSrc.getMessageClass() != null)
        {
            aDst.setMessageClass(aSrc.getMessageClass());
        }
        if (aSrc.getStatus() != null)
        {
            aDst.setStatus(aSrc.getStatus());
        }
        if (aSrc.getPresentationId() != null)
        {
            aDst.setPresentationId(aSrc.getPresentationId());
        }

        // Passing true copies only Content-Type, Content-ID, char encoding and Content-Location,
        // not the full header list.
        copyMimeHeaders(aSrc, aDst, true);

        if (aSrc.getContent() != null)
        {
            MultipartMimeContent f_cont;
            // The message content must be a MultipartMimeContent; any other type makes the cast
            // throw ClassCastException.
            f_cont = copyMultipartMimeContent( (MultipartMimeContent) aSrc.
                                             getContent());
            aDst.setContent(f_cont, aSrc.getContentType());
        }
    } // copy

} // class
