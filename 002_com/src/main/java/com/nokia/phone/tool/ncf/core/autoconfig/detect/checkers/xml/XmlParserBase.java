package com.nokia.phone.tool.ncf.core.autoconfig.detect.checkers.xml;

import com.nokia.phone.tool.ncf.core.autoconfig.detect.checkers.AutoDetectionException;
import com.nokia.phone.tool.ncf.core.autoconfig.detect.checkers.IAutoDetection;
import com.nokia.phone.tool.ncf.core.autoconfig.detect.checkers.IllegalParameterException;
import com.nokia.phone.tool.ncf.environment.util.NCFCoreResources;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * This is generic base class for parsing xml like installer logs.
 * Actual extraction of the data has to be implemented in the subclasses.
 */
public abstract class XmlParserBase  implements IAutoDetection
{
    /**
     * One parsed document per instance; every read replaces it, so concurrent calls on one
     * instance would interfere.
     */
    private Document                   domDocument;
    private DocumentBuilderFactory     domFactory;
    private DocumentBuilder            domBuilder;
    
    /**
     * Special parameter identifying drive letter Windows OS is installed onto
     */
    protected final String CONST_PARAMETER_IDENTIFIER_OS_DRIVE_LETTER = 
                                                       "_OS_DRIVE_LETTER_";
        
    /**
     * Constructor
     */
    public XmlParserBase(){
        
        domFactory = DocumentBuilderFactory.newInstance();
        
        // External entities, external DTD loading and XInclude are switched off; if any feature is
        // rejected the exception is only printed and domBuilder is left null.
        try{
            // Do not resolve external entities or DTDs
            domFactory.setFeature(
                "http://xml.org/sax/features/external-general-entities", false);
            domFactory.setFeature(
                "http://xml.org/sax/features/external-parameter-entities", false);
            domFactory.setFeature(
                "http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            domFactory.setXIncludeAware(false);
            domFactory.setExpandEntityReferences(false);

            domBuilder = domFactory.newDocumentBuilder();
        }
        catch (ParserConfigurationException e){
            System.out.println(
                "XmlParserBase: EXCEPTION - Parse configuration " +
                "exception " + e.getMessage());
        }
    }
    
    /**
     * This method has to return installation path for specified installer 
     * according to the specific installer format
     * 
     * @param pArrayParam String[] containing parameters specific to the 
     *          auto-detection class</br>
     *          [0] - installdata.xml file path<br>
     *          [1] - Target installation name in Win environment
     * 
     * @return installation path
     * 
     * @throws IllegalParameterException is thrown when non-valid parameters 
     *          have been specified.
     * @throws IOException is thrown if some IOException occurs during the 
     *          specific auto-detection process
     * @throws AutoDetectionException thrown to signal some non-standard 
     *          erroroneous situation. 
     */
    public String getInstallPath(String[] pArrayParam) 
        throws IllegalParameterException,
               IOException,
               AutoDetectionException{
            
        // Validation and drive-letter substitution must run before the File is built from
        // pArrayParam[0].
        parseParameters(pArrayParam);
                
        File curFile = new File(pArrayParam[0]);
        // A missing file returns null rather than throwing.
        if (!curFile.exists()) {
            return null;
        }
        
        String retVal = null;
        
        try{
            retVal = getInstallPath(curFile, pArrayParam[1]);
        }
        catch (Exception e){
            IllegalParameterException ipe =
                new IllegalParameterException("Illegal parameters specified");
            ipe.initCause(e);
            throw ipe;
        }
        
        return retVal;
    }    

    /**
     * This method has to return installation path for specified installer 
     * according to the specific installer format
     * 
     * @param fileName target installed.data file name
     * @param name Target installation name in Win environment
     * 
     * @return installation path
     * 
     * @throws Exception is thrown when some errorneous situation occurs.
     */
    public abstract String getInstallPath(File fileName, String name) 
        throws Exception;

    /**
     * Method parses specified parameters
     * 
     * @param pArrayParam Parameters for the auto detection
     * 
     * @throws IllegalParameterException is thrown when non-valid parameters 
     *          have been specified.
     * @throws IOException is thrown if some IOException occurs during the 
     *          specific auto-detection process
     */
    protected void parseParameters(String[] pArrayParam) 
        throws  IllegalParameterException,
                IOException{
        
        // Exactly two non-null entries are required: the file path and the name to look up.
        if ( pArrayParam == null || pArrayParam.length != 2 || 
             pArrayParam[0] == null || pArrayParam[1] == null){

            String curErrorMsg = 
                "Illegal parameters specified." + 
                " Method getInstallPath() requires two String parameter to be" +
                " specified." + 
                " Firts parameter for specifying the filename and second "+
                "parameter for specifying the classname.";
                        
                throw new IllegalParameterException(curErrorMsg);
        }
        
        String curFileName = pArrayParam[0];
        // Only the first occurrence counts and text before the token is discarded: with drive
        // "D:", "_OS_DRIVE_LETTER_\a.xml" becomes "D:\a.xml".
        int curIndex = curFileName.indexOf(CONST_PARAMETER_IDENTIFIER_OS_DRIVE_LETTER);
        
        if (curIndex >= 0){
            curFileName = 
                curFileName.substring(curIndex + 
                                      CONST_PARAMETER_IDENTIFIER_OS_DRIVE_LETTER.length()
                                      );
            curFileName = new StringBuffer(String.valueOf(
                    NCFCoreResources.getWindowsInstallDrive())).append(curFileName).toString();
            // The caller's array is changed in place, so the caller and any later code reading
            // pArrayParam[0] see the resolved path; a second call finds no token.
            pArrayParam[0] = curFileName;
        }
    }

    /**
     * Function deserialises xml document from file
     *
     * @param fileName link to physical file (should be in xml format)
     */
    public void readXmlDocument(File fileName){

        try{
            // A null file is ignored and the previously loaded document stays in place.
            if (fileName == null){
                return;
            }
        
            // Failures are printed, not thrown; if the file is missing, domDocument keeps whatever
            // it held before.
            readXmlDocument(new FileInputStream(fileName));
        }
        catch (FileNotFoundException e){
            System.out.println("XmlParserBase: EXCEPTION - File not found " +
                               fileName.getName());
        }

    }

    /**
     * Function deserialises xml document from inputStream
     *
     * @param in InputStreamn where xml document is read
     */
    public void readXmlDocument(InputStream in){

        try{            
            if (in == null){
                return;
            }
            
            // Clearing first means a failed parse leaves no document, so search returns null
            // instead of results from a previous file.
            if (domDocument != null){
                domDocument = null;
            }
            
            domDocument = domBuilder.parse(in);
        }
        catch (IOException ioex){
            System.out.println("XmlParserBase: EXCEPTION - IOException " +
                               ioex.getMessage());
        }
        catch (SAXException saxex){
            System.out.println("XmlParserBase: EXCEPTION - SAXException " +
                               saxex.getMessage());
        }
    }
    
    /**
     * Function searches elements from document
     *
     * @param element name of the element to search
     *
     * @return XmlElement[] (null if no document is loaded)
     */
    public XmlElement[] search(String element){
        
        // Returns null, not an empty array, when no document is loaded.
        if (element == null || domDocument == null){
            return null;
        }

        // Matches elements at any depth in document order, with a case-sensitive tag name.
        NodeList nlElements = domDocument.getElementsByTagName(element);
        
        if (nlElements == null){
            return null;
        }

        int elemCount                      = nlElements.getLength();
        XmlElement[]  retVal    = new XmlElement[elemCount];
        
        for (int i=0; i<elemCount; i++){
            retVal[i] = getXmlElement(nlElements.item(i));
            NodeList nlChilds = nlElements.item(i).getChildNodes();
                
            // Only direct element children are attached, and they are built without their own
            // children, so the result is one level deep.
            for (int j=0; j<nlChilds.getLength(); j++){
                if (nlChilds.item(j).getNodeType() == Node.ELEMENT_NODE){
                    retVal[i].addChildElement(
                        getXmlElement(nlChilds.item(j)));
                }
            }
        }
        
        return retVal;
    }
    
    /**
     * Function parses xml element from suplied node
     * 
     * @param node DOM node representing xml element
     * 
     * @return xml element representing supplied node
     */
    private XmlElement getXmlElement(Node node){
        
        if (node == null){
            return null;
        }
        
        XmlElement retVal = null;
        
        if (node.getNodeType() == Node.ELEMENT_NODE){
             // The name is trimmed; the value stays null unless a text child is found.
             retVal = new XmlElement(node.getNodeName().trim(), null);         

            NamedNodeMap nnmAttributes = node.getAttributes();

            if (nnmAttributes != null){
                int attributeCount  =  nnmAttributes.getLength();

                for (int j=0; j<attributeCount; j++){
                    
                    Node  nodeAttribute = nnmAttributes.item(j);

                    // Attribute names and values are trimmed before storing.
                    retVal.addAttribute(
                        nodeAttribute.getNodeName().trim(),
                        nodeAttribute.getNodeValue().trim());
                }
            }

            NodeList childNodes = node.getChildNodes();

            if (childNodes != null){
                int childCount = childNodes.getLength();
                boolean valueSet = false;

                for (int j=0; j<childCount; j++){

                    //Text content is usually first child node (if exists)
                    if (childNodes.item(j).getNodeType() == Node.TEXT_NODE){

                        String text = childNodes.item(j).getNodeValue().trim();
                        // Whitespace-only text does not replace text already found
                        if (!valueSet || text.length() > 0){
                            retVal.setValue(text);
                            valueSet = true;
                        }
                    }
                }
            }
        }
        
        return retVal;
    }

    /**
     * Remove DOCTYPE declarations from specified File object
     * 
     * @param file <code>File</code> object
     * @return <code>InputStream</code> object
     * @throws Exception
     */
    public InputStream removeDoctypeElement(File file) 
        throws Exception{

        if (file == null){
            throw new IllegalArgumentException("file must not be null");
        }

        if (!file.exists()){
            throw new FileNotFoundException(
                file.getAbsolutePath() + " cannot found");
        }

        // The file is read with the platform default charset, and the bytes at the end are
        // produced with the same default.
        FileReader fileReader = new FileReader(file);
	    BufferedReader buffReader = new BufferedReader(fileReader);

        StringWriter stringWriter = new StringWriter();

        String line = null;

        try{
        while((line = buffReader.readLine()) != null){

            // Only lines that start with the declaration, with no leading whitespace and in
            // all-lower or all-upper case, are treated as DOCTYPE.
            if (line.startsWith("<!doctype") ||
                line.startsWith("<!DOCTYPE")){
                
                // A declaration that ends on its first line is dropped by itself.
                if (line.endsWith(">")){
                    continue;
                }

                // Skip the rest of a multi-line DOCTYPE declaration
                boolean hasSubset = line.indexOf('[') >= 0;
                while(((line = buffReader.readLine()) != null) &&
                      !(hasSubset ? line.endsWith("]>") : line.endsWith(">"))){
                    hasSubset = hasSubset || line.indexOf('[') >= 0;
                }
            }
            else {
                // Line endings are rewritten as "\n".
                stringWriter.write(line + "\n");
            }
        }
        }
        finally{
            buffReader.close();
        }

        byte[] newData = stringWriter.toString().getBytes();

        ByteArrayInputStream bais = new ByteArrayInputStream(newData);

        return bais;
    }
}
