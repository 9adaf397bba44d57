/*
 * Contract for plugins that rewrite a message body's application data through its MessageContext.
 */
package com.nokia.wap.gw.seha.filter;

import com.nokia.wap.gw.seha.base.SehaException;
import com.nokia.wap.gw.seha.message.MessageContext;

/**
 * Interface that defines a transformation to application data of
 * WSP/SEHA message body.
 */

public interface DataTransform {

  void transform(MessageContext msg) throws SehaException;

}
