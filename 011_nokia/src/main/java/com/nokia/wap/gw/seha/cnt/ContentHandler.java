/*
 * Contract for content handlers that fill a Response2 from a Request, failing with SehaException.
 */
package com.nokia.wap.gw.seha.cnt;

import com.nokia.wap.gw.seha.base.SehaException;
import com.nokia.wap.gw.seha.message.Request;
import com.nokia.wap.gw.seha.message.Response2;

public interface ContentHandler {
    public void service(Request request, Response2 response) throws SehaException;
}
