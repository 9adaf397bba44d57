package com.nokia.nmit.installer.registrar;

import com.zerog.ia.api.pub.NonfatalInstallException;

import java.io.FileOutputStream;
import java.io.IOException;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Rewrites an update file in place, setting the product's install location and executable path.
 */
public class InstalledLocationUpdater
{
	/** The Method to append current product location info to the update file. */
	public void modifyUpdateFile( String pfnUpdate, String prodManExec, String updateLoc, String execLoc)
		throws NonfatalInstallException
	{
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		
		factory.setValidating( true );
		factory.setNamespaceAware( true );
		// Ignoring whitespace between elements makes first and last child follow the DTD order:
		// name, version, executable, location.
		factory.setIgnoringElementContentWhitespace( true );
		
		DocumentBuilder builder = null;
		
		try
		{
			builder = factory.newDocumentBuilder();
			builder.setErrorHandler( new SaxErrorHandler() );
			Document domUpdate = builder.parse( new InputSource(pfnUpdate) );
			// Both changes are made to the same DOM before a single write.
			updateInstalledLocation(domUpdate, execLoc );
			updateExecutableLocation(domUpdate, prodManExec, updateLoc);
			FileOutputStream fileOutputStream = new FileOutputStream( pfnUpdate );
			try
			{
				DOMtoXML converter = new DOMtoXML();
				converter.write( fileOutputStream, domUpdate );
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

	public void updateInstalledLocation(Document domUpdate, String execLoc)
	{
		// Updates the text of the last child (<location>) of the first element under the root element <registry>
		
		Element elementNode = (Element)domUpdate.getDocumentElement().getFirstChild();
		
		// Per the DTD, location is the product's last child.
		Element elementNode1 = (Element)elementNode.getLastChild();
		Text textNode2 = (Text)elementNode1.getFirstChild();
		// Replaces the whole location text with execLoc.
		textNode2.setData(execLoc);
	}

	public void updateExecutableLocation(Document domUpdate, String prodManExec, String updateLoc)
	{
		// Updates the first <executable> text node under the root element <registry>

		// root element <registry>
		Element root = domUpdate.getDocumentElement();
		String s = "executable";
		// Only the first executable element in the document is changed.
		NodeList nodeList = root.getElementsByTagName(s);

		Element nameNode =(Element)nodeList.item(0);
		Text execNode =(Text)nameNode.getFirstChild();
		
		// For example, C:\App and run.exe give C:\App\run.exe on Windows.
		String execName =  updateLoc + java.io.File.separator + prodManExec;
		execNode.setData(execName);
	}
}
