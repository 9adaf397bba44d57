package com.nokia.phone.tool.ncf.environment.servicespecific.communication.beep.parsers;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.Writer;
import java.net.URL;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * The base class that all XML Element data classes should extend. It implements
 * methods that take care of marshaling/unmarshaling
 * the XML data to a object tree, so that the  
 * 'application-specific' object tree representation is not hard-coded.
 * Defines also the basic element access methods.
 * 
 */
public abstract class FWXmlElement {

    /**
     *Validation for xml file.
     */
    private boolean validation = false;
    /**
     * Path for uri being used for unmarshaling
     */
    private String systemIdPathForUnmarshaling = null;
    /**
     * File name for uri being used for marshaling
     */
    private String systemIdFileNameForMarshaling = null;
    /**
     * default encoding which will be used
     * This defines the character set used by marshaling the xml file.
     */
    private final String DEFAULT_ENCODING = "ISO-8859-1";
    /**
     * This defines the line separator used in the file.
     */
    private final String FILE_LINE_SEPARATOR = "\r\n";
    /**
     * default intent (space) for marshaling the xml file.
     */
    private final int DEFAULT_MARSHAL_INDENT = 4;
    /**
     * Key, needed to set the xml intent (spaces). This is the property key which is used to set the indent
     * in the xml file.
     */
    private final String INDENT_AMOUNT_OUTPUT_KEY = "{http://xml.apache.org/xslt}indent-amount";
    /**
     * This class member keeps the simple (text only) child elements. The keys are the element names and
     * values are collections holding the text values.
     */
    private Hashtable localElements = new Hashtable();
    /**
     * This class member is being used for keeping the different child objects. The keys are the element names and
     * values are collections holding the child objects.
     */
    private Hashtable childElements = new Hashtable();
    /**
     * This class member is being used for keeping key - value pairs for the xml element attributes.
     */
    private Hashtable localAttributes = new Hashtable();
    /**
     * The current xml element name being used by this object.
     */
    private String thisElementName = null;
    /**
     * The value of the current xml element (if like:
     * <name>
     * valueOfname
     * </name>
     * elementValue = "valueOfname).
     */
    private String thisElementValue = null;

    /**
     * A class member for keeping key - class_for_the_xmlElement values. The classes
     * are used to mark the classes which should be used to encapsulate data for every xml child element.
     * ( If element is like:
     * <rootElement>
     * <childElement attr="">value</childElement>
     * <childElement attr="">value2</childElement>
     * </rootElement>
     * and rootElement has registered element with tag childElement and class childElementClass -> one instance of
     * childElementClass is created for encapsulating childElement data + one or more values "value" and "value2"
     * are added to this object.
     */
    private HashMap childElementClasses = new HashMap();
    /**
     *This filed is being used for keeping the last parsed node name so that it can be later recognized in
     * the next call to processXmlNode.
     */
    private String currentTagName = null;
    /**
     * Used for storing the data to the latest element (in processXmlNode and add local elements to the latest
     * processed node).
     */
    private FWXmlElement child = null;

    /**
     * Default constructor for this class - protected - you should call it with your element name.
     * @param thisElementNameParam the name of the current xml element (e.g. item, message etc..)
     */
    protected FWXmlElement(String thisElementNameParam) {
        // The name is used to create this object's element when marshaling, and to tell this
        // element's own text from local element text when unmarshaling.
        thisElementName = thisElementNameParam;
    }

    /**
     * This is the method which is called to perform an unmarshaling from a file.
     *@param xmlFileParam the input source data
     * (usually a complete xml file contents, but may be subset of complete xml file)
     *@throws Exception exceptions raised during parsing.
     */
    public void unmarshalFromFile(String xmlFileParam) throws Exception {
        // The system id is the directory URL set by setSystemId, so a relative DTD name in the
        // DOCTYPE is looked up there rather than next to the file. It is null until setSystemId
        // succeeds.
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(xmlFileParam);

            InputSource inputSource = new InputSource(fis);

            inputSource.setSystemId(systemIdPathForUnmarshaling);

            unmarshalFromInputSource(inputSource);

        } catch (FileNotFoundException fe) {
            throw fe;
        } catch (SAXException se) {
            // Parse errors are printed here and also rethrown; unmarshalFromString only rethrows.
            se.printStackTrace();

            throw se;
        } catch (Exception e) {
            throw e;
        } finally {
            if (fis != null) {
                fis.close();
            }
        }
    }

    /**
     * Marshals this object data into the file.
     * @param filename to put the data to.
     * @param indent the amount of spaces used for indenting of the xml data
     * @throws Exception exception in case of problem
     */
    public void marshalToFile(String filename, int indent) throws Exception {
        // The file is written in DEFAULT_ENCODING, which is also what the serializer declares and
        // encodes.
        Writer fw = new OutputStreamWriter(new FileOutputStream(filename), DEFAULT_ENCODING);

        try {
            marshalToWriter(fw, indent);
        } finally {
            fw.close();
        }
    }

    /**
     * Marshals this object data into the file.
     * This is working equivalent to the above, but there is no parameter
     * for the intent spaces.
     * @param filename to put the data to.
     * @throws Exception exception in case of problem
     */
    public void marshalToFile(String filename) throws Exception {
        marshalToFile(filename, DEFAULT_MARSHAL_INDENT);
    }

    /**
     * This is a method which is called to perform an unmarshaling from a string.
     * Its functionality is like unmarshalFromFile but the source
     * here is a string.
     *@param xmlString the input source data (could be a complete file contents or just a part of it).
     *@throws Exception if parsing from string fails.
     */
    public void unmarshalFromString(String xmlString) throws Exception {
        StringReader sr = null;

        try {
            InputSource inputSource = new InputSource();

            sr = new StringReader(xmlString);

            inputSource.setCharacterStream(sr);

            inputSource.setSystemId(systemIdPathForUnmarshaling);

            unmarshalFromInputSource(inputSource);

        } catch (FileNotFoundException fe) {
            throw fe;
        } catch (SAXException se) {
            throw se;
        } catch (Exception e) {
            throw e;
        }

        sr.close();
    }

    /**
     * Marshals this object data into string.
     * @param indent the amount of spaces (number of spaces) to be used for indenting of the xml data
     * @return the current objects' xml data
     * @throws Exception exception in case of problem
     */
    public String marshalToString(int indent) throws Exception {
        StringWriter sw = new StringWriter();

        marshalToWriter(sw, indent);

        // Closing a StringWriter has no effect, so toString still returns everything written.
        sw.close();

        return sw.toString();
    }

    /**
     * Marshals this object data into string.
     * @return the current objects' xml data
     * @throws Exception exception in case of problem
     */
    public String marshalToString() throws Exception {
        return marshalToString(DEFAULT_MARSHAL_INDENT);
    }

    /**
     * Marshals this object data into string and then sets it to the
     * provided writer.
     * @param writer the target for marshaling
     * @param indent the amount of space used for indenting of the objects data
     * @throws Exception exception in case of problem
     */
    private void marshalToWriter(Writer writer, int indent) throws Exception {
        /*
                         * This is the creating of a root element - holding one root object.
         */
        DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
        DocumentBuilder documentBuilder = documentBuilderFactory.newDocumentBuilder();
        Document document = documentBuilder.newDocument();

        //proccess the current object root element + all its child elements
        marshal_processObject(document);

        /*this is the part needed to write the currently created xml
                         * to the writer - it doesn't need any namespaces.
         */
        TransformerFactory transformerFactory = TransformerFactory.newInstance();
        Transformer serializer = transformerFactory.newTransformer();
        // This encoding is written into the XML declaration of every marshaled document.
        serializer.setOutputProperty(OutputKeys.ENCODING, DEFAULT_ENCODING);
        serializer.setOutputProperty(OutputKeys.INDENT, "yes");
        // This key is understood by the Apache-derived serializer in the JDK. Without it, INDENT
        // "yes" gives no indentation amount.
        serializer.setOutputProperty(INDENT_AMOUNT_OUTPUT_KEY,
                                     "" + indent);
        // Only the file name part of the system id is written, so the marshaled DOCTYPE names the
        // DTD without a directory.
        if (systemIdFileNameForMarshaling != null) {
            serializer.setOutputProperty(
            OutputKeys.DOCTYPE_SYSTEM, systemIdFileNameForMarshaling);
        }

        DOMSource domSource = new DOMSource(document);
        StreamResult streamResult = new StreamResult(writer);

        // write the DOM Document to the writer with use of the DOMSource and
        // StreamResult objects.
        serializer.transform(domSource, streamResult);
    }

    /**
     * This is the method which is called from the unmarshal methods
     * (where only the input source is different).
     *@param inputSource the input source data
     * @throws Exception in case of problem
     */
    private void unmarshalFromInputSource(InputSource inputSource) throws Exception {

        // Unmarshaling into an object that already holds data adds to it. Nothing is cleared
        // first, so parsing twice duplicates local elements and children.
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();

        // Read here, when the factory is created, so setValidation must be called before
        // unmarshaling.
        dbf.setValidating(validation);

        // external entities are not resolved
        dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
        dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);

        // setFeature above throws ParserConfigurationException if the parser lacks either feature,
        // and nothing is parsed then.
        DocumentBuilder db = dbf.newDocumentBuilder();

        // Without this handler, validation errors are only reported. Here errors, fatal errors and
        // warnings all end the parse with an exception.
        db.setErrorHandler(new FWSAXErrorHandler());

        Document documentNode = db.parse(inputSource);

        unmarshal_processXmlNode(documentNode);    
    }

    /**
     * Method to process the current XML node (may be a leaf element or not).
     * If current element is a "leaf" (leaf - contains a value)
     * it assigned to the last xml_object for which processXmlNode was called.
     *@param currentNode the current xml node which will be processed
     * @throws Exception in case of problem occur during unmarshaling this data node
     */
    protected void unmarshal_processXmlNode(Node currentNode) throws Exception {
        switch (currentNode.getNodeType()) {

            // the current element (may be root level, child level any other etc..).
            case Node.ELEMENT_NODE: {
                // Remembered so the next text node can be filed under this tag. It is also set for
                // registered child tags, but their text is handled inside the child.
                currentTagName = currentNode.getNodeName();

                //the method will check if this is known child element - if yes, it will create new element and pass
                //processing of the new element inside the created object (if a custom parser has been set) 
                Class childClass = getChildElementClass(
                                currentNode.getNodeName());

                if (childClass != null) {
                    // The registered class needs an accessible no-arg constructor and must extend
                    // FWXmlElement. Otherwise newInstance or the cast throws.
                    child = (FWXmlElement) childClass.newInstance();
                    addChildElement(
                                    currentNode.getNodeName(), child);

                    // The child takes the attributes and the whole subtree of this node. This
                    // object then sees nothing from inside it.
                    child.unmarshal_processXmlNode(currentNode);
                } else {
                    // Elements with no registered class are flattened into this object. A nested
                    // element's attribute replaces a root attribute of the same name.
                    unmarshal_addLocalAttributes(this, currentNode);
                    unmarshal_processXmlChildNodes(currentNode.getChildNodes());
                }
                break;
            }

            // if this is a leaf element - contains a value.
            case Node.CDATA_SECTION_NODE:
            case Node.TEXT_NODE: {
                Text text = (Text) currentNode;

                // this check has to be added so that if you have a xml in format like this:
                // <Element> "some element value" <child>child value</child> </Element>
                // only "some element value" is recognized as a element text.
                if (!text.getNodeValue().trim().equals("") && currentTagName != null) {
                    // Decision if the current xml data is this element's value or a local element value.
                    if (currentTagName.equals(thisElementName)) {
                        // The text is stored untrimmed, with the whitespace around it. A later
                        // unregistered element with this object's own name overwrites the value.
                        setThisElementValue(text.getNodeValue());
                    } else {
                        addLocalElement(currentTagName, text.getNodeValue());
                    }

                    // Only the first non-blank text after a start tag is kept. With
                    // <a>x<b>y</b>z</a> parsed by an object named a, "x" becomes the value, "y"
                    // becomes local element b, and "z" is dropped.
                    currentTagName = null;
                }

                break;
            }

            // Entry point where the parser always start the name of "#document.
            // - this element is a simple container of the root element.
            case Node.DOCUMENT_NODE: {
                Document doc = (Document) currentNode;

                unmarshal_processXmlChildNodes(doc.getChildNodes());

                break;
            }

            // Comments, processing instructions and entity references end up here
            // and are ignored.
            default: {
                break;
            }
        }
    }

    /**
     * Adds all attributes of the given node as local attributes of the given object.
     *@param xmlElement the object in which the attributes will be added
     *@param node the node which attributes will be processed
     */
    protected void unmarshal_addLocalAttributes(FWXmlElement xmlElement, Node node) {
        // add all attributes of the current element
        NamedNodeMap attributeNodes = node.getAttributes();

        for (int i = 0; i < attributeNodes.getLength(); i++) {
            Attr attribute = (Attr) attributeNodes.item(i);

            xmlElement.addLocalAttribute(
                            attribute.getNodeName(), attribute.getNodeValue());
        }
    }

    /**
     * This is the (called by processXmlNode), which has to handle the update
     * of the child elements if has be set to do this (if childElementClasses
     * data holder has been set for this current class).
     *@param children the child nodes which will iteratively processed.
     * @throws Exception in case of problem
     */
    protected void unmarshal_processXmlChildNodes(NodeList children) throws Exception {
        if (children.getLength() != 0) {
            for (int i = 0; i < children.getLength(); i++) {
                unmarshal_processXmlNode(children.item(i));
            }
        }
    }

    /**
     * This is the most important method which is used for building the xml data from our objects.
     * first is marshaled out this objects' data + its attributes and then are marshaled (recalling marshalObject)
     * all of its child elements.
     *@param currentNode the current xml document object which should be built.
     */
    protected void marshal_processObject(Node currentNode) {
        /*
                         * This is the creating of a root element - holding one root object.
         */
        Document document;
        if (currentNode.getNodeType() == Node.DOCUMENT_NODE) {
            document = (Document) currentNode;
        } 
        else {
            // For an element node the new element must come from that node's own document, or
            // appendChild throws.
            document = currentNode.getOwnerDocument();
        }

        Element rootNode = document.createElement(thisElementName);
        currentNode.appendChild(rootNode);

        //add the value of this element
        if (thisElementValue != null) {
            Text textNode = document.createTextNode(thisElementValue);
            // The element text is added before local elements and children, so on output it always
            // comes first inside the element.
            rootNode.appendChild(textNode);
        }

        //add the local attributes of this object
        marshal_addLocalAttributes(rootNode, document);

        //add the local elements of this object
        marshal_addLocalElements(rootNode, document);

        //now go and process the child objects, and write their data as well.
        Enumeration keys_enum = this.childElements.keys();
        Enumeration childElements_enum = null;
        Vector childElements = null;
        FWXmlElement xmlElement = null;

        // check all registered elements and process them one after another.
        while (keys_enum.hasMoreElements()) {
            // write to the xml document all values for this key.
            childElements = (Vector) this.childElements.get(keys_enum.nextElement());
            // Hashtable keys are enumerated in no defined order. Child groups, and likewise local
            // elements and attributes, are written in an order that needn't match insertion or
            // input. Only values under one tag keep their insertion order.
            childElements_enum = childElements.elements();

            while (childElements_enum.hasMoreElements()) {
                xmlElement = (FWXmlElement) childElements_enum.nextElement();
                xmlElement.marshal_processObject(rootNode);
            }
        }
    }

    /**
     * This method will marshal out all local elements of this class, so that we don't have to
     * create objects which will hold one string field.
     * @param rootNode the document root node under which the new nodes will be added
     * @param document that is the xml document which is being build
     */
    protected void marshal_addLocalElements(Node rootNode, Document document) {
        Enumeration keys_enum = this.localElements.keys();
        String key = null;
        Element element = null;
        Enumeration values_enum = null;

        // go trough all local elements and transform them to nodes.
        while (keys_enum.hasMoreElements()) {
            key = (String) keys_enum.nextElement();
            values_enum = getLocalElements(key);

            while (values_enum.hasMoreElements()) {
                element = document.createElement(key);
                element.appendChild(document.createTextNode(
                                (String) values_enum.nextElement()));
                rootNode.appendChild(element);
            }
        }
    }

    /**
     * Adds the local attributes of this object to the given element node.
     * Nothing is done if the node is a document node.
     *@param rootNode the element node to which the attributes will be added
     *@param document that is the xml document which is being build
     */
    protected void marshal_addLocalAttributes(Node rootNode, Document document) {
        // Attributes can only be set on an element, so a document node is skipped.
        if (rootNode.getNodeType() == Node.DOCUMENT_NODE) {
            return;
        }

        Enumeration keys_enum = this.localAttributes.keys();
        String key = null;
        Attr attribute = null;

        while (keys_enum.hasMoreElements()) {
            key = (String) keys_enum.nextElement();

            // add the attribute
            attribute = document.createAttribute(key);
            // Each key holds one value, so an attribute appears at most once per element.
            attribute.setValue((String) this.localAttributes.get(key));

            ((Element) rootNode).setAttributeNode(attribute);
        }
    }

    /**
     *Getter for the class registered for a child element tag.
     *@param tagName the child element tag name for which the registered class should be found
     *@return this child element class, null if none found.
     */
    protected Class getChildElementClass(String tagName) {
        // Returns null for tags never registered; unmarshaling then flattens that tag into this
        // object.
        return (Class) childElementClasses.get(tagName);
    }

    /**
     *Registers the class which processes the child elements with the given tag.
     *@param tagName the child element tag name for which the registered class should be set
     *@param childClass the class which is responsible for processing of the specified element
     */
    protected void addChildElementClass(String tagName, Class childClass) {
        // Registering a tag again replaces the earlier class. Only elements parsed after this call
        // are affected.
        childElementClasses.put(tagName, childClass);
    }

    /**
     *Removes all child elements with the specified tag, leaving an empty collection for it.
     *@param tagNameParam the tag name which will be cleared
     */
    protected void clearChildElements(String tagNameParam) {
        // Unlike removeAllChildElements, the tag stays as a key with an empty vector. An empty
        // vector marshals to nothing.
        Vector curElements = (Vector) childElements.get(tagNameParam);

        if (curElements == null) {
            curElements = new Vector();
            childElements.put(tagNameParam, curElements);
        } else {
            curElements.removeAllElements();
        }
    }

    /**
     *Replaces all child elements with the specified tag by the given child.
     *@param tagName the tag name which will be changed 
     *@param child the child element which will be set
     */
    protected void setChildElement(String tagName, FWXmlElement child) {
        // An existing vector is emptied and reused, not replaced. Enumerations from
        // getChildElements over it therefore see the change.
        Vector values = (Vector) childElements.get(tagName);

        if (values == null) {
            values = new Vector();
            childElements.put(tagName, values);
        } else {
            values.removeAllElements();
        }

        values.addElement(child);
    }

    /**
     *Adds the given child to the child elements with the specified tag.
     *@param tagName the tag name which will be changed 
     *@param child the child element which will be added
     */
    protected void addChildElement(String tagName, FWXmlElement child) {
        Vector values = (Vector) childElements.get(tagName);

        if (values == null) {
            values = new Vector();
            childElements.put(tagName, values);
        }

        values.addElement(child);
    }

    /**
     *@param tagName the tag name whose value will be fetched
     *@return the first child element with the specified tag, null if none.
     */
    protected FWXmlElement getChildElement(String tagName) {
        FWXmlElement retVal = null;
        Vector values = (Vector) childElements.get(tagName);

        if ((values != null) && (!values.isEmpty())) {
            // The first value in insertion order; any others under the tag are ignored here.
            retVal = (FWXmlElement) values.elementAt(0);
        }

        return retVal;
    }

    /**
     *@param tagName the tag name whose values will be fetched
     *@return all child elements with the specified tag.
     */
    protected Enumeration getChildElements(String tagName) {
        Vector values = (Vector) childElements.get(tagName);

        // An unknown tag gives an empty enumeration, never null. The new vector is not stored.
        if (values == null) {
            values = new Vector();
        }

        return values.elements();
    }

    /**
    *
    *@return enumeration of objects which contains all the child elements handled by this object.
    */
    public Enumeration getAllChildElements() {
        //create enumeration from all child elements
        Enumeration e = childElements.elements();
        Enumeration ee = null;
        // Copied into a new Vector, so later changes to this object don't alter the returned
        // enumeration. The order across tags follows Hashtable enumeration.
        Vector v = new Vector();
        Vector vv = null;
        Object obj = null;

        while (e.hasMoreElements()) {
            vv = (Vector) e.nextElement();
            ee = vv.elements();

            while (ee.hasMoreElements()) {
                obj = ee.nextElement();
                v.add(obj);
            }
        }

        return v.elements();
    }

    /**
     *Removes all child elements with the specified tag.
     *@param tagName the tag name whose child elements will be removed.
     */
    protected void removeAllChildElements(String tagName) {
        // remove all values for this tag.
        childElements.remove(tagName);
    }

    /**
     *Replaces all values of the local element with the specified tag by the given value.
     *@param tagName the tag name which will be changed 
     *@param field the value of this element
     */
    protected void setLocalElement(String tagName, String field) {
        // A null tag or value is silently ignored, so an existing value cannot be cleared through
        // this method.
        if ((field == null) || (tagName == null)) {
            return;
        }

        Vector values = (Vector) localElements.get(tagName);

        if (values == null) {
            values = new Vector();
            localElements.put(tagName, values);
        } else {
            values.removeAllElements();
        }

        //set the value.
        values.addElement(field);
    }

    /**
     *Adds the given value to the local element with the specified tag.
     *@param tagName the tag name which will be added 
     *@param field the value of this element
     */
    protected void addLocalElement(String tagName, String field) {
        // A null tag or value is silently ignored. A repeated value is added again, giving
        // duplicate elements on output.
        if ((field == null) || (tagName == null)) {
            return;
        }

        Vector values = (Vector) localElements.get(tagName);

        if (values == null) {
            values = new Vector();
            localElements.put(tagName, values);
        }

        //set the value.
        values.addElement(field);
    }

    /**
     *@param tagName the tag name whose value will be fetched
     *@return the value of the first occurrence of the specified tag, null if none.
     */
    public String getLocalElement(String tagName) {
        String retVal = null;
        Vector values = (Vector) localElements.get(tagName);

        if ((values != null) && (!values.isEmpty())) {
            // The first value in insertion order. When parsed, the text is untrimmed.
            retVal = (String) values.elementAt(0);
        }

        return retVal;
    }

    /**
     *@param tagName the tag name whose value will be fetched
    *@return all the values set to this item
     */
    protected Enumeration getLocalElements(String tagName) {
        // An unknown tag gives an empty enumeration. The new vector is not stored.
        Vector values = (Vector) localElements.get(tagName);

        if (values == null) {
            values = new Vector();
        }

        return values.elements();
    }

    /**
     *Removes all values of the local element with the specified tag.
     *@param tagName the tag name whose values will be removed.
     */
    protected void removeAllLocalElements(String tagName) {
        // remove all values for this tag.
        localElements.remove(tagName);
    }

    /**
     *Sets the value of this element.
     *@param thisElementValue the value which will be set.
     */
    protected void setThisElementValue(String thisElementValue) {
        this.thisElementValue = thisElementValue;
    }

    /**
     *@return the value of this xml element (if it has a value given like...<item>some value.</item> - "This method will return "some value.")
     */
    protected String getThisElementValue() {
        return thisElementValue;
    }

    /**
     * A null name or value is ignored; otherwise any earlier value for the name is replaced.
     */
    protected void addLocalAttribute(String tagName, String field) {
        if ((field == null) || (tagName == null)) {
            return;
        }

        //set the value.
        localAttributes.put(tagName, field);
    }

    public String getLocalAttribute(String tagName) {
        return (String) localAttributes.get(tagName);
    }

    /**
     *Sets the systemID (DTD location) used by marshaling and unmarshaling, resolved as a
     *class resource.
     *@return false if the resource could not be found, otherwise true
     */
    protected boolean setSystemId(String systemIdParam) {
        // A null id is only logged here. Class.getResource below then throws NullPointerException
        // on it.
        if ((systemIdParam == null) && (thisElementName != null)) {
            writeLog(
                            "setSystemID() will fail to set DTD for the XML element which name is = " +
                            thisElementName);
        }

        // getResource resolves a name without a leading '/' against the package of the runtime
        // subclass, not of FWXmlElement.
        URL url = getClass().getResource(systemIdParam);
        String urlStr = (url == null) ? null : url.toString();

        if (urlStr == null) {
            // resource doesn't exist

            return false;
        }

        int index = urlStr.lastIndexOf('/');

        // For "file:/app/dtd/item.dtd" the path becomes "file:/app/dtd/" and the file name
        // "item.dtd". Keeping the trailing '/' lets relative names resolve inside that directory.
        systemIdPathForUnmarshaling = urlStr.substring(0, index + 1);
        systemIdFileNameForMarshaling = urlStr.substring(index + 1,
                        urlStr.length());

        return true;
    }

    /**
     *
     *@param validation True if the parser will validate the document otherwise false. By default this is false.
     */
    protected void setValidation(boolean validation) {
        // This only takes effect for unmarshal calls made after it; marshaling ignores it.
        this.validation = validation;
    }

    /**
     *
     *@return The validation property setting.
     */
    protected boolean isValidation() {
        return validation;
    }

    /**
     *This class implements basic error handling to the unmarshalling: every
     *error and warning is thrown.
     */
    private class FWSAXErrorHandler implements ErrorHandler {
        public void error(SAXParseException exception)
                         throws SAXException {
            // Rethrowing ends the parse at the first error instead of continuing.
            throw exception;
        }

        public void fatalError(SAXParseException exception)
                        throws SAXException {
            throw exception;
        }

        public void warning(SAXParseException exception)
                         throws SAXException {
            // Warnings are also treated as failures, so a document that only draws a warning still
            // fails to unmarshal.
            throw exception;
        }
    }

    /**
     * The output goes to standard out, not to any logging framework.
     */
    private static void writeLog(String textParam) {
        System.out.println("[FWXmlElement] " + textParam);
    }
    
    
}
