/*
 * Contract for transformations applied to a WSP-coded Message, failing with SehaException.
 */
package com.nokia.wap.gw.seha.filter;

import com.nokia.wap.gw.seha.base.SehaException;
import com.nokia.wap.gw.seha.message.Message;

/**
 * Interface that defines an transformation to WSP-coded data.
 */

public interface WspTransform {

  public void transform(Message msg) throws SehaException;

}
