/*
 * Receives each ParserClient job's success or failure, mostly called on the Swing event thread.
 */
package com.nokia.phone.tools.updatemanager.parser;

import java.util.EventListener;

public interface ParserClientListener extends EventListener{

	public void createInstalledProductOk(ProductEvent e);
	public void updateProductOk(ProductEvent e);
	public void generateUpdateRequestOk(XMLEvent xe);
	public void parserClientFailure(ErrorEvent e);
}
