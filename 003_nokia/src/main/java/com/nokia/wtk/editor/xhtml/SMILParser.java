/*
 * SAX handler that gathers the src attribute values of text, ref, audio and img elements during a
 * parse, in document order, for SMILEditor's MMS build. Errors and fatal errors are rethrown so
 * the parse stops, while warnings are only logged. getFiles returns the gathered values as an
 * array once parsing has finished.
 */
package com.nokia.wtk.editor.xhtml;

import com.nokia.wtk.editor.Log;

import java.util.Vector;

import org.xml.sax.Attributes;
import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

/*
 * Collects the src attributes of the SMIL media
 * elements (text, ref, audio, img).
 */
class SMILParser extends DefaultHandler
                implements ErrorHandler
{
                
    public SMILParser() {
    }
    
    private Vector<String>	mList = new Vector<String>();
    
    public void startElement(String namespaceURI, String localName, 
                             String rqName, Attributes atts) 
     throws SAXException 
    {
        // Compares the qualified name exactly, so a prefixed "smil:img" or an uppercase "IMG" is
        // not collected.
        boolean good = rqName.equals("text") ||
                       rqName.equals("ref") ||
                       rqName.equals("audio") ||
                       rqName.equals("img");

        if (!good) return;
                       
        if (atts == null) return;

        // Every src on a matching element is added, duplicates included; an element without src
        // adds nothing.
        for (int i=0; i<atts.getLength(); i++) {
            if (atts.getQName(i).equals("src")) {
                String v = atts.getValue(i);
                mList.add(v);
            }
        }
    }
	
    public void warning(SAXParseException e) 
	    throws SAXParseException 
	{
	    Log.debug("SMIL pre-MMS parse warn: "+e.getMessage());
	}
	public void error(SAXParseException e) 
	    throws SAXParseException 
	{
	    Log.debug("SMIL pre-MMS parse err: "+e.getMessage());	
        // Rethrowing makes any reported error end the parse, which SMILEditor then shows in its
        // error dialog.
        throw e;
	}

	public void fatalError(SAXParseException e) 
	    throws SAXParseException 
	{
	    Log.error("SMIL pre-MMS parse fat err: "+e.getMessage());
        throw e;
	}
    
    public String[] getFiles()  {
        String[] i = new String[mList.size()];

        for (int x = 0; x<mList.size(); x++)
            i[x] = mList.elementAt(x);
        return i;
    }
}
