/*
 * Turns a received byte buffer into a Message: the buffer holds a ten-character hex uid such as
 * 0x0000002a followed by the body, and the caller passes the declared total length. parseMessage
 * checks that length, cuts off the uid and decodes it with parseInt, then wraps the rest as the
 * body.
 */
package com.nokia.epdt.core.messaging;

import com.nokia.epdt.core.logging.CoreLogger;

import org.apache.log4j.Logger;

public class MessageParser
{
    private static Logger log = CoreLogger.getLogger(MessageParser.class);

    /**
     * Constructor.
     */
    private MessageParser()
    {
        super();
    }
    
    /**
     * Parse message from byte array
     * @param messageLength
     * @param messageBuffer
     * @throws MessageFormatException
     * @return 
     */
    public static Message parseMessage(int messageLength, byte[] messageBuffer) throws MessageFormatException
    {
        Message message = Message.create();
        
        // The declared length also counts the ten-byte length header, matching Message's 20 plus
        // body: a 5-byte body gives a 15-byte buffer and a length of 25.
        if ((messageBuffer.length+10) == messageLength)
        {
            // Given the check above, this fails only when the declared length is under 20.
            if (messageBuffer.length >= 10)
            {
                byte [] uidByte = new byte[10];
                System.arraycopy(messageBuffer, 0, uidByte, 0, uidByte.length);
                
                int uid = MessageParser.parseInt(uidByte);
                
                byte[] body = new byte[messageBuffer.length - 10];
                System.arraycopy(messageBuffer, uidByte.length, body, 0, body.length);
                
                message = Message.create(uid, body);
            }
            else
                throw new MessageFormatException("Message UID is incorrect");             
        }
        else
            throw new MessageFormatException("Message length is incorrect");
        
        return message;
    }
    
    /**
     * Parses a "0x" prefixed, eight digit hex numeral.
     * @param hexValue
     * @return
     * @throws MessageFormatException
     */
    public static int parseInt(byte[] hexValue) throws MessageFormatException
    {        
        int result = 0;
        
        if ( hexValue.length == 10 )
        {
            
            char chars[] = new char[8];
                    
            
            // The first two bytes, the 0x prefix, are skipped without being checked.
            for ( int i=0, j=chars.length; i<j; ++i)
            {
                chars[i] = (char) hexValue[i+2];
            }
               
            
            try 
            {
                log.debug("Try to parse int representation: " + String.valueOf(chars));
                
                // Eight hex digits above 7fffffff overflow int, so Integer.parseInt throws and
                // such uids are rejected; 0x0000002a gives 42.
                result = Integer.parseInt(String.valueOf(chars), 16);
                
                
            } 
            catch (NumberFormatException e) 
            {
                throw new MessageFormatException("For input byte array: " + new String(hexValue));
            }
        }
        else
            throw new MessageFormatException("Hex numeral length is incorrect");
        
        return result;
    }   
}
