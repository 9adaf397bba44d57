package com.nokia.phone.tool.ncf.environment.servicespecific.content.mms;

import com.nokia.phone.tool.ncf.environment.servicespecific.content.mms.codec.MMAddress;
import com.nokia.phone.tool.ncf.environment.servicespecific.content.mms.codec.MMContent;
import com.nokia.phone.tool.ncf.environment.servicespecific.content.mms.codec.MMDecoder;
import com.nokia.phone.tool.ncf.environment.servicespecific.content.mms.codec.MMDecoderException;
import com.nokia.phone.tool.ncf.environment.servicespecific.content.mms.codec.MMEncoder;
import com.nokia.phone.tool.ncf.environment.servicespecific.content.mms.codec.MMEncoderException;
import com.nokia.phone.tool.ncf.environment.servicespecific.content.mms.codec.MMMessage;

import java.util.Vector;

public class MmsUtils {  
    
    /**
     * Normalizes From, To, Cc and Bcc through fixAddress and returns the same message instance.
     * From is skipped when absent, but To, Cc and Bcc must not be null.
     */
    public static MMMessage fixAddressFields(MMMessage mmMessage){
        String address = null;
        MMAddress mmAddress = mmMessage.getFrom();
        if(mmAddress!=null){
            address = mmAddress.getAddress().toString();
            address = fixAddress(address);
            mmMessage.setFrom(address);    
        }
        
        // Cloned first because clearTo runs before the loop reads the old entries.
        Vector addressField = (Vector)mmMessage.getTo().clone();
        mmMessage.clearTo();
        for(int i=0;i<addressField.size();i++){
            address = fixAddress(((MMAddress)addressField.get(i)).getAddress().toString());
            mmMessage.addToAddress(address);
        }
        
        addressField = (Vector)mmMessage.getCc().clone();
        mmMessage.clearCc();
        for(int i=0;i<addressField.size();i++){
            address = fixAddress(((MMAddress)addressField.get(i)).getAddress().toString());
            mmMessage.addCcAddress(address);
        }
        
        addressField = (Vector)mmMessage.getBcc().clone();
        mmMessage.clearBcc();
        for(int i=0;i<addressField.size();i++){
            address = fixAddress(((MMAddress)addressField.get(i)).getAddress().toString());
            mmMessage.addBccAddress(address);
        }
        
        return mmMessage;        
    }
    
    
    /**
     * The given sender is set only when the message has no From address; an existing sender is
     * kept.
     */
    public static MMMessage addSender(MMMessage mmMessage, String sender){
        if(mmMessage.getFrom()==null || mmMessage.getFrom().equals(""))
            mmMessage.setFrom(sender);    
        return mmMessage;    
    }
    
    /**
     * "4412345" becomes "+4412345/TYPE=PLMN". An address already carrying both parts is returned
     * unchanged, and a null address throws.
     */
    private static String fixAddress(String address){
        if(!address.startsWith("+"))
            address = new StringBuffer().append("+").append(address).toString();
        if(!address.endsWith("/TYPE=PLMN"))
            address = new StringBuffer().append(address).append("/TYPE=PLMN").toString();
        return address;    
      }

    /**
     * Parses the TO addresses of the MMMessage and returns a table of
     * addresses as a String[] 
     * @param mmMessage
     * @return
     */
    public static String[] parseRecipients(MMMessage mmMessage) {
        Vector to = mmMessage.getTo();   
        // An empty TO list gives a zero-length array, never null.
        String[] recipients = new String[to.size()];
        for(int i = 0; i<to.size(); i++){
            MMAddress address = (MMAddress)to.get(i);
            recipients[i] = address.getAddress();
            
        }        
        return recipients;
    }
    
    /**
     * Parses the TO addresses of the MMMessage and returns them in a Vector.
     * @param mmMessage
     * @return
     */
    public static Vector parseRecipientsToVector(MMMessage mmMessage) {
        Vector to = mmMessage.getTo();   
        for(int i = 0; i<to.size(); i++){
            MMAddress address = (MMAddress)to.get(i);
            address.getAddress();
        }
        // Returns the Vector obtained from getTo, not a new one.
        return to;
    }
    
    /**
     * Method uses the MMDecoder class to decode the message.
     * @param message
     * @return MMMessage
     * @throws MMDecoderException
     */
    public static MMMessage decodeMmmessage(byte[] message) throws MMDecoderException {
        // A new decoder is made per call; decoding errors reach the caller as MMDecoderException.
        MMMessage mm = null;
        MMDecoder mmDecoder = new MMDecoder();
        mmDecoder.setMessage(message);
        mmDecoder.decodeMessage();
        mm = mmDecoder.getMessage();
        return mm;
    }

    /**
     * Encodes the MMMessage message to byte array.
     * Should the encoding method throw an exception,
     * a null value is returned instead.
     * @param message
     * @return
     */
    public static byte[] encodeMmmessage(MMMessage message){
        // Stays null if MMEncoderException is thrown, so callers must handle a null result.
        byte[] encodedMessage = null;
        try{
            MMEncoder encoder = new MMEncoder();
            encoder.setMessage(message);
            encoder.encodeMessage();
            encodedMessage = encoder.getMessage();
        }catch(MMEncoderException e){
            e.printStackTrace();
        }
        return encodedMessage;
    }
    
    /**
     * 
     * If the MMMessage type is multipart/related, the message needs the
     * headers that hold the presentation type and id to be encoded correctly.
     * This reads the MMMessage and, if it has MULTIPART/RELATED type and a
     * SMIL part, sets the MultiPartRelatedType and PresentationId header
     * fields accordingly.
     * 
     * @param message MMMessage 
     * @return MMMessage
     */    
    public static MMMessage fixSmilMessage(MMMessage message){
        
        //if message is multipart.related, we need to correct..
        if(message.getContentType().equals("application/vnd.wap.multipart.related")){
        
            //let's go thru all contents, and while doing that, check for
            //the content type
            for(int i=0; i<message.getNumContents(); i++){
                // The comparisons are exact and case-sensitive. If several parts are
                // application/smil, the last one's content id ends up as PresentationId.
                MMContent mmContent = message.getContent(i);
                //if type is application/smil, we know that we can set the
                //MultiPartRelatedType and PresentationId
                if(mmContent.getType().equals("application/smil")){
                    message.setMultipartRelatedType("application/smil");
                    message.setPresentationId(mmContent.getContentId());
                }
            }
        }
        
        return message;
    }
}
