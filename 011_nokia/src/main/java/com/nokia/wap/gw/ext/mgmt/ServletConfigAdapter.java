/*
 * Presents an ExtServerSession's properties as servlet init parameters and a WapServletContext as
 * the servlet context. Every call reads settings.getInitArgs() again, so values are looked up at
 * call time.
 */
package com.nokia.wap.gw.ext.mgmt;

import java.util.Enumeration;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;

public class ServletConfigAdapter implements ServletConfig {

	private WapServletContext context;

	private ExtServerSession settings;

	public ServletConfigAdapter(WapServletContext context, ExtServerSession settings) {
		this.context = context;
		this.settings = settings;
	}

	public ServletContext getServletContext() {
		return context;
	}

	public String getInitParameter(String name) {
		return settings.getInitArgs().getProperty(name);
	}

	public Enumeration getInitParameterNames() {
		return settings.getInitArgs().propertyNames();
	}

	public String getServletName() {
		return settings.getName();
	}
}
