/*
 * Sends text and binary short messages through a bearer by unwrapping it to its gateway holder and
 * calling that holder directly. It works only with Bearer objects made by this package's
 * BearerWrapper, as handed out by BearerManagerAdapter. Every send failure, including a bearer of
 * another type, is turned into a ShortMessagingException whose message names the bearer.
 */
package com.nokia.wap.gw.ext.services;

import com.nokia.wap.server.Bearer;
import com.nokia.wap.server.ShortMessaging;
import com.nokia.wap.server.ShortMessagingException;

public class ShortMessagingImpl implements ShortMessaging
{
    public void sendTextMessage(Bearer bearer, String msisdn, String text) throws ShortMessagingException
    {
        try {
            // The cast throws ClassCastException for a Bearer not made by BearerWrapper; in the
            // send methods the generic catch turns that into the "failed" message.
            com.nokia.wap.gw.bearermgmt.BearerAdapterHolder b = ((BearerWrapper)bearer).getBearer();
            b.sendTextMessage(msisdn, text);
        } catch (com.nokia.wap.gw.bearermgmt.BearerManagerException e) {
            // The specific catch comes first, so bearer manager errors are matched by code: 5116
            // and 5118 each get their own wording, and any other code gets the generic one.
            if (e.getErrorCode() == 5116) {
                throw new ShortMessagingException("Bearer \""+bearer.getName()+"\" reported an error sending text message");
            } else if (e.getErrorCode() == 5118) {
                throw new ShortMessagingException("Bearer \""+bearer.getName()+"\" can not be used to send text messages");
            } else {
                throw new ShortMessagingException("Bearer \""+bearer.getName()+"\" failed sending text message");
            }
        } catch (Exception e) {
            throw new ShortMessagingException("Bearer \""+bearer.getName()+"\" failed sending text message");
        }
    }
    public void sendBinaryMessage(Bearer bearer, String msisdn, byte[] binary) throws ShortMessagingException
    {
        try {
            com.nokia.wap.gw.bearermgmt.BearerAdapterHolder b = ((BearerWrapper)bearer).getBearer();
                b.sendBinaryMessage(msisdn, binary);
        } catch (com.nokia.wap.gw.bearermgmt.BearerManagerException e) {
            if (e.getErrorCode() == 5116) {
                throw new ShortMessagingException("Bearer \""+bearer.getName()+"\" reported an error while sending binary message");
            } else if (e.getErrorCode() == 5119) {
                throw new ShortMessagingException("Bearer \""+bearer.getName()+"\" can not be used to send binary messages");
            } else {
                throw new ShortMessagingException("Bearer \""+bearer.getName()+"\" failed sending binary message");
            }
        } catch (Exception e) {
            throw new ShortMessagingException("Bearer \""+bearer.getName()+"\" failed sending binary message");
        }
    }
    public int getTextMessageMaxLen(Bearer bearer)
    {
        // There is no try here, so a Bearer that is not a BearerWrapper raises ClassCastException
        // to the caller.
        com.nokia.wap.gw.bearermgmt.BearerAdapterHolder b = ((BearerWrapper)bearer).getBearer();

        return b.getTextMaxLength();
    }
    public int getBinaryMessageMaxLen(Bearer bearer)
    {
        com.nokia.wap.gw.bearermgmt.BearerAdapterHolder b = ((BearerWrapper)bearer).getBearer();
        return b.getBinaryMaxLength(); 
    }
}
