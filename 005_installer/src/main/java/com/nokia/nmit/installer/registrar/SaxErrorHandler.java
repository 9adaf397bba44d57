package com.nokia.nmit.installer.registrar;

import com.nokia.tools.umc.util.DOMErrorHandler;

/**
 * The registrar's SAX error handler: the update client's, under the name the registrar uses, so an
 * invalid registry or update file stops the parse with a SAXException.
 */
public class SaxErrorHandler extends DOMErrorHandler
{
}
