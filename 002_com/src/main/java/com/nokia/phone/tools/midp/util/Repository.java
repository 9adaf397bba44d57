package com.nokia.phone.tools.midp.util;

import com.nokia.wtk.util.PropertyEditors;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.DocumentType;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
* A store of key/value items grouped into named sections, read from and written to XML files.
*
*/
public class Repository {
	/**
	* Name of the DTD for repository files.
	*/
	private static String DTD_NAME = "repository.dtd";
	/**
	* Name of the root element in a repository file.
	*/
	private static String ROOT_TAG = "repository";
	/**
	* Name of a section element in a repository file.
	*/
	private static String SECTION_TAG = "section";
	/**
	* Name of the name attribute in a section element.
	*/
	private static String NAME_ATTR = "name";
	/**
	* Name of an item element in a repository file.
	*/
	private static String ITEM_TAG = "item";
	/**
	* Name of the key attribute in an item element.
	*/
	private static String KEY_ATTR = "key";
	/**
	* Name of the value attribute in an item element.
	*/
	private static String VALUE_ATTR = "value";

	/**
	* Map of sections.
	* Mapping <String, HashMap<String, String>>
	*/
	private Map sections;
	/**
	* The XML parser.
	*/
	private DocumentBuilder documentBuilder;


	/**
	* Constructs an instance of this object.
	*/
	public Repository() throws RepositoryException {
		super();
		sections = new HashMap();
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			// Validating parser: parse errors are passed to the DtdResolver that read installs as
			// the error handler.
			factory.setValidating(true);
			documentBuilder = factory.newDocumentBuilder();
		} catch (Exception exc) {
			// Any parser setup failure is wrapped, so callers handle a single checked exception
			// type.
			throw new RepositoryException(exc);
		}
	}


	/**
	 * Builds a key-to-value map for one section. For a duplicate key the later item wins. A
	 * missing attribute reads as an empty string. A later section with the same name replaces an
	 * earlier one.
	 */
	private void loadSection(Element section) {
		Map hm = new HashMap();
		// getElementsByTagName matches every descendant item, not only direct children.
		NodeList items = section.getElementsByTagName(ITEM_TAG);
		for (int i = 0; i < items.getLength(); i++) {
			Element item = (Element) items.item(i);
			hm.put(item.getAttribute(KEY_ATTR), item.getAttribute(VALUE_ATTR));
			if (LocaleManager.loopBreak != 0)
				break;
		}
		sections.put(section.getAttribute(NAME_ATTR), hm);
	}

	/**
	* Reads the repository from the given file.
	*/
	public synchronized void read(File file) throws RepositoryException {
		try {
			// Cleared before parsing, so a failed read leaves the repository empty instead of
			// keeping the old content.
			sections.clear();
			//add dtd for validation
			DtdResolver resolver = new DtdResolver(DTD_NAME, file.toString());
			documentBuilder.setEntityResolver(resolver);
			documentBuilder.setErrorHandler(resolver);
			// parse document
			Document document = documentBuilder.parse(file);
			NodeList sectionList = document.getElementsByTagName(SECTION_TAG);
			for (int i = 0; i < sectionList.getLength(); i++) {
				Element section = (Element) sectionList.item(i);
				loadSection(section);
				if (LocaleManager.loopBreak != 0)
					break;
			}
		} catch (Exception exc) {
			throw new RepositoryException(exc);
		}
	}

	private void writeSection(Document document, String section, Map items)throws DOMException {
		Element sectionElement = document.createElement(SECTION_TAG);
		sectionElement.setAttribute(NAME_ATTR, section);
		Iterator ii = items.entrySet().iterator();
		while (ii.hasNext()) {
			Element item = document.createElement(ITEM_TAG);
			Map.Entry entry = (Map.Entry) ii.next();
			item.setAttribute(KEY_ATTR, entry.getKey().toString());
			item.setAttribute(VALUE_ATTR, entry.getValue().toString());
			sectionElement.appendChild(item);
			if (LocaleManager.loopBreak != 0)
				break;
		}
		document.getDocumentElement().appendChild(sectionElement);
	}


	/**
	* Writes the repository to the given file.
	*/
	public synchronized void write(File file) throws RepositoryException {
		int loopBreak = LocaleManager.loopBreak;
		try {
			// The doctype names "repository" as the root, with no public id and repository.dtd as
			// the system id.
			DocumentType doctype = documentBuilder.getDOMImplementation().createDocumentType(ROOT_TAG, "", DTD_NAME);
			Document document = documentBuilder.getDOMImplementation().createDocument("", doctype.getName(), doctype);
			for (Iterator ii = sections.entrySet().iterator(); ii.hasNext(); ) {
				Map.Entry entry = (Map.Entry) ii.next();
				writeSection(document, (String) entry.getKey(), (Map) entry.getValue());
				if (loopBreak != 0) {
					PropertyEditors.toggleFlag = !PropertyEditors.toggleFlag;
					break;
				}

			}
			//write out xml doc
			TransformerFactory factory = TransformerFactory.newInstance();
			Transformer transformer = factory.newTransformer();
			DOMSource source = new DOMSource(document);
			StreamResult result = new StreamResult(file);
			// The DOCTYPE system id is written out so the file can be validated when it is read
			// back.
			transformer.setOutputProperty(OutputKeys.DOCTYPE_SYSTEM, doctype.getSystemId());
			// Indented output keeps one item per line, so the file stays readable.
			transformer.setOutputProperty(OutputKeys.INDENT, "yes");
			transformer.transform(source, result);
		} catch (Exception exc) {
			throw new RepositoryException(exc);
		}
    }

	/**
	* Returns the value of the item with the given key belonging to the section with the given name.
	*
	* @param section		the name of a section
	* @param key			the key of a item in the section
	* @return the value of the item or null if none exists
	*/
	public synchronized String get(String section, String key) {
        Map items = (Map) sections.get(section);
        return (items == null) ? null : (String) items.get(key);
	}


	/**
	* Adds the given item to the given section. If no such section exists, a new section is created.
	*
	* @param section		the section to which to add the item
	* @param key			the key of the item
	* @param value			the value of the item
	*/
	public synchronized void put(String section, String key, String value) throws RepositoryException {
		// Null section, key or value is rejected. This keeps the toString calls in writeSection
		// from ever meeting a null.
		if (section != null && key != null && value != null) {
			Map items = (Map) sections.get(section);
			if (items == null) {
				items = new HashMap();
				sections.put(section, items);
			}
			items.put(key, value);
		} else
			throw new RepositoryException("Null values not allowed.");
	}


	/**
	* Returns the set of keys in the section with the given name.
	*
	* @param section		the name of a section
	* @return the keys in the section or null if no such section exists
	*/
	public synchronized Set getKeys(String section) {
		Map items = (Map) sections.get(section);
		// The key set is a live view of the section map, so changes through it alter the
		// repository outside the lock.
		return (items == null) ? null : items.keySet();
    }


	/**
	* Returns true if a section with the given name exists, otherwise returns false.
	*/
	public synchronized boolean hasSection(String section) {
		return sections.containsKey(section);
	}


	/**
	* Returns true if a section with the given name exists and the section contains an item with the specified key,
	* otherwise returns false.
	*
	* @param section		the name of a section
	* @param key			the key of an item
	* @return if a map with the given key exists, true, otherwise false
	*/
	public synchronized boolean hasKey(String section, String key) {
		Map items = (Map) sections.get(section);
		if (items == null)
			return false;
		else
			return items.containsKey(key);
	}


	/**
	* Removes the section with the given name.
	*
	* @param section		the name of a section
	*/
	public synchronized void removeSection(String section) {
		sections.remove(section);
	}


	/**
	* Removes the item with the given key from the section with the given name.
	*
	* @param section		the name of a section
	* @param key			the key of an item
	*/
	public synchronized void removeItem(String section, String key) {
		// Removing from a section that does not exist does nothing. An emptied section stays in
		// place and is still written out.
		Map items = (Map) sections.get(section);
		if (items != null)
			items.remove(key);
	}
}
