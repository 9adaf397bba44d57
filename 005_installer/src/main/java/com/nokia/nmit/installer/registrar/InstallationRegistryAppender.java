/*
 * Adds one product entry to the installation registry XML file. Both the update file and the
 * registry are parsed with a validating DOM parser. The update's first product element is
 * deep-copied into the registry document, and the whole registry is written back over its own file
 * through DOMtoXML. Parse, parser-setup and I/O failures all surface as NonfatalInstallException
 * carrying only the original message.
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
import org.w3c.dom.Node;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class InstallationRegistryAppender
{	
	/** The Method to append current product info to Installation Registry file. */
	public void appendToInstallationRegistry( String pfnUpdate, String pfnRegistry )
		throws NonfatalInstallException
	{
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		
		factory.setValidating( true );
		factory.setNamespaceAware( true );
		// Dropping whitespace between elements only takes effect because validation is on. It lets
		// getFirstChild land on the product element rather than on an indentation text node.
		factory.setIgnoringElementContentWhitespace( true );
		
		DocumentBuilder builder = null;
		
		try
		{
			builder = factory.newDocumentBuilder();
			builder.setErrorHandler( new SaxErrorHandler() );
			
			Document domUpdate = builder.parse( new InputSource(pfnUpdate) );
			Document domRegistry = builder.parse( new InputSource(pfnRegistry) );
			
			importProductToRegistry(domUpdate, domRegistry);
			
			// The registry is fully parsed and changed in memory before this stream opens, because
			// opening it truncates the file.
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
	    catch (SAXException se) {
	    	throw new NonfatalInstallException(se.getMessage());
	    }
	    catch (ParserConfigurationException pce) {
	    	throw new NonfatalInstallException(pce.getMessage());
	    }
	    catch (IOException ioe) {
	    	throw new NonfatalInstallException(ioe.getMessage());
	    }
	}

	public void importProductToRegistry(Document domUpdate, Document domRegistry)
	{
		// fetch product Node from the update document
		Node productNode = (Element)domUpdate.getDocumentElement().getFirstChild();

		// import product from Update to Registry
		Node importProduct = domRegistry.importNode( productNode, true );
		
		//	append import product to Registry document
		domRegistry.getDocumentElement().appendChild(importProduct);
	}
}
