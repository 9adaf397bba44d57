/*
 * Removes a product entry, matched by name, from the installation registry XML file. The registry
 * is parsed with a validating DOM parser, the matching product element is detached from the root,
 * and the document is written back over the same file through DOMtoXML. Parse, parser-setup and
 * I/O failures become NonfatalInstallException.
 */
package com.nokia.nmit.installer.registrar;

import com.zerog.ia.api.pub.NonfatalInstallException;

import java.io.FileOutputStream;
import java.io.IOException;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Text;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class InstallationRegistrySubtracter
{
	/** The Method to subtract current product info from Installation Registry file. */
	public void subtractFromInstallationRegistry( String pfnRegistry, String prodToSubtract)
		throws NonfatalInstallException
	{
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		
		factory.setValidating( true );
		factory.setNamespaceAware( true );
		factory.setIgnoringElementContentWhitespace( true );
		
		DocumentBuilder builder = null;
		
		try
		{
			builder = factory.newDocumentBuilder();
			builder.setErrorHandler( new SaxErrorHandler() );
			Document domRegistry = builder.parse( new InputSource(pfnRegistry) );
			removeProductFromRegistry( domRegistry, prodToSubtract );
			FileOutputStream fileOutputStream = new FileOutputStream( pfnRegistry );
			try
			{
				DOMtoXML converter = new DOMtoXML();
				converter.write( fileOutputStream, domRegistry );
			}
			finally
			{
				fileOutputStream.close();
			}
	    }
	    catch (SAXException se)
		{throw new NonfatalInstallException(se.getMessage());}
	    
	    catch (ParserConfigurationException pce)
		{throw new NonfatalInstallException(pce.getMessage());}
	    
	    catch (IOException ioe)
		{throw new NonfatalInstallException(ioe.getMessage());}
	}

	public void removeProductFromRegistry( Document domRegistry, String prodToSubtract)
	{
		Element root = domRegistry.getDocumentElement();
		
		// Each child of the root is taken to be a product element whose first child is its name
		// element holding a text node. The casts rely on whitespace between elements having been
		// dropped during validating parsing.
		Element child = (Element)root.getFirstChild();
		
		while( child != null) {
			Element nameElement =child;
			Element nameElement2 =(Element)nameElement.getFirstChild();
			Text nameText = (Text)nameElement2.getFirstChild();
			String prodName = nameText.getData();
		
			// first check, if the given product exists in the Installation registry
		
			if((prodName.trim()).equalsIgnoreCase(prodToSubtract.trim())){
				// Names match after trimming both sides and ignoring case, so a stored " MyApp "
				// matches "myapp". Setting child to null ends the loop, so at most one entry is
				// removed per call.
				root.removeChild(child);
				child=null;
			}
			else {
				child=(Element)child.getNextSibling();
			}
		}
	}
}
