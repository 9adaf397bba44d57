/*
 * Implements the extension push interface by passing every call unchanged to another
 * PushPrimitives instance held since construction. Arguments and integer result codes travel
 * through untouched, so the meaning of each code belongs to the wrapped object, as does all
 * checking of sessions, bearers and messages. This class adds no state, validation or error
 * handling of its own.
 */
package com.nokia.wap.gw.ext.services;

import com.nokia.wap.server.Bearer;
import com.nokia.wap.server.push.PushAckListener;
import com.nokia.wap.server.push.PushMessage;
import com.nokia.wap.server.push.PushPrimitives;
import com.nokia.wap.server.push.PushSession;
import com.nokia.wap.server.push.PushSessionListener;

public class PushPrimitivesDelegate implements PushPrimitives
{
    /**
     * Set once by the constructor; a null delegate is not rejected and would make every method
     * throw NullPointerException on first use.
     */
    PushPrimitives delegate;
    public PushPrimitivesDelegate(PushPrimitives delegate) {
        this.delegate = delegate;
    }
    public int pushConnectionless(Bearer bearer, String address, int port, PushMessage message, boolean webPushFormat, boolean messageTypeKnown, boolean applicationExpects, boolean exactUserAgentHeader, String userAgentHeader) {
        return delegate.pushConnectionless(bearer, address, port, message, webPushFormat, messageTypeKnown, applicationExpects, exactUserAgentHeader, userAgentHeader);
    }

    public int pushConnectionOriented(PushSession pushSession, PushMessage message, boolean webPushFormat, boolean messageTypeKnown, boolean applicationExpects, boolean exactUserAgentHeader, String userAgentHeader) {
        return delegate.pushConnectionOriented(pushSession, message, webPushFormat, messageTypeKnown, applicationExpects, exactUserAgentHeader, userAgentHeader);
    }

    public int pushConfirmed(PushSession pushSession, PushMessage message, PushAckListener listener, String userId, boolean webPushFormat, boolean messageTypeKnown, boolean applicationExpects, boolean exactUserAgentHeader, String userAgentHeader) {
        // The acknowledgement listener and user id are handed over as given; delivering the
        // acknowledgement is the delegate's job.
        return delegate.pushConfirmed(pushSession, message, listener, userId, webPushFormat, messageTypeKnown, applicationExpects, exactUserAgentHeader, userAgentHeader);
    }

    public PushSession[] getPushSessions(String key, int keyType) {
        // The delegate decides how the key is interpreted for each keyType.
        return delegate.getPushSessions(key, keyType);
    }

    public int pushSessionRequest(Bearer bearer, Bearer forwardBearer, String address, String[] userAgentHeaders, boolean exactUserAgentHeaders, boolean signaleInitiated) {
        return delegate.pushSessionRequest(bearer, forwardBearer, address, userAgentHeaders, exactUserAgentHeaders, signaleInitiated);
    }

    public int registerPushSessionListener(PushSessionListener listener) {
        // Registration results come straight from the delegate, with no bookkeeping kept here.
        return delegate.registerPushSessionListener(listener);
    }

    public int unRegisterPushSessionListener(PushSessionListener listener) {
        return delegate.unRegisterPushSessionListener(listener);
    }
}
