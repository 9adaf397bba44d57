/*
 * The servlet context that ServletConfigAdapter hands to an extension servlet.
 */
package com.nokia.wap.gw.ext.mgmt;

import javax.servlet.ServletContext;

public interface WapServletContext extends ServletContext {
}
