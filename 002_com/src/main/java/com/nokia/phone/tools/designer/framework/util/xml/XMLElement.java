package com.nokia.phone.tools.designer.framework.util.xml;

import java.util.StringTokenizer;
import java.util.Vector;

/**
 * An XMLElement is a representation of a single element
 * in an XML file. It may contain attributes and child elements.
 */
public class XMLElement {
	private String name;
	private Vector attributes;
	private Vector children;
	
	
	/**
	 * Creates a new XMLElement representation with the
	 * given element name.
	 * @param name The name of the XML elements.
	 */
	public XMLElement( String name ) {
		this.name = name;
		attributes = new Vector();
		children = new Vector();
	}
	
	
	/**
	 * Gets the name of this XMLElement.
	 * @return The name of this XMLElement.
	 */
	public String getName() {
		return( name );
	}
	
	
	/**
	 * Adds a new child XMLElement to this element
	 * @param child The XMLElement child to be added to
	 * this element.
	 */
	public void addChild( XMLElement child ) {
		children.addElement( child );
	}
	
	
	/**
	 * Gets the children elements that are a part of this
	 * element.
	 * @returns An array of the children of this element.
	 */
	public XMLElement[] getChildren() {
		XMLElement[] children_array = new XMLElement[children.size()];
		children.copyInto( children_array );
		return( children_array );
	}
	
	
	/**
	 * Gets the child element that has the given name
	 * in the subtree of this element.
	 * @param name The name of the child element for
	 * which to search.
	 * @returns The child element with the given name or
	 * null if none is found.
	 */
	public XMLElement getChild(String name ) {
		if ( this.name.equals( name ) ) {
			return( this );
		}
		
		XMLElement child = null;
		XMLElement[] children = getChildren();
		
		for ( int i=0; i<children.length; i++ ) {
			if ( (child = children[i].getChild( name )) != null ) {
				return( child );
			}
		}
		
		return( null );
	}
	
	
	/**
	 * Gets the child element that has the given name and whose
	 * index corresponds to the given one in the subtree of this element.
	 * @param name The name of the child element for
	 * which to search.
	 * @param index THe index of the child element.
	 * @returns The child element with the given name or
	 * null if none is found.
	 */
	public XMLElement getChild(String name, int index ) {
		if ( this.name.equals( name ) ) {
			return( this );
		}
		
		XMLElement child = null;
		XMLElement[] children = getChildren();
		
		for ( int i=0; i<children.length; i++ ) {
			if ( (child = children[i].getChild( name )) != null ) {
				--index;
			}
			
			if ( index == -1 ) {
				return( child );
			}
		}
		
		return ( null );
	}
	
	
	/**
	 * The number of children that are a part of this
	 * element.
	 * @return The number of children that are a part
	 * of this element.
	 */
	public int getChildCount() {
		return( children.size() );
	}
	
	
	/**
	 * The number of children with a given name that
	 * are a part of this element.
	 * @return The number of children with the given name.
	 */
	public int getChildCount(String childName) {
		int count = 0;
		if(childName == null ) {
			return( count );
		}
		
		int length = children.size();
		for( int i=0; i<length; i++ ) {
			if( ((XMLElement)children.elementAt(i)).getName().equals( childName ) ) {
				count++;
			}
		}
		
		return( count );
	}
	
	/**
	 * Removes the given child from this element.
	 * @param child The child to be removed from this
	 * element. @return True if the removal was a success, false
	 * otherwise.
	 */
	public boolean removeChild( XMLElement child ) {
		return( children.removeElement( child ) );
	}
	
	
	/**
	 * Removes the attribute with the given name from this element.
	 * @param name The name of the attribute to be removed.
	 * @return True if the removal was a success, false
	 * otherwise.
	 */
	public boolean removeAttribute( String name ) {
		XMLAttribute attribute = new XMLAttribute( name, "" );
		return( attributes.removeElement( attribute ) );
	}
	
	
	/**
	 * Sets the attribute value for a given name. Overwrites any previous
	 * attribute value if one currently exists.
	 * @param name The attributes name for which to set the value.
	 * @param value The value to set for the attribute with the given name.
	 */
	public void setAttribute( String name, String value ) {
		XMLAttribute attribute = new XMLAttribute( name, value );
		int location = attributes.indexOf( attribute );
		
		if ( location < 0 ) {
			attributes.addElement( attribute );
		} else {
			attributes.setElementAt( attribute, location );
		}
	}
	
	
	/**
	 * Gets the value for the attribute with the given name.
	 * @param name The name of the attribute for which to retrieve a value.
	 * @return The value associated with the attribute with the
	 * given name, or null if no such value exists.
	 */
	public String getAttributeValue( String name ) {
		int location = attributes.indexOf( new XMLAttribute( name, "" ) );
		if ( location >= 0 ) {
			return( ((XMLAttribute)attributes.elementAt( location )).getValue() );
		}
		
		return( null );
	}
	
	
	/**
	 * Gets the comma seperated string array value for the attribute with the given name.
	 * @param name The name of the attribute for which to retrieve a value.
	 * @return The comma seperated string array value associated with the attribute with the
	 * given name, or an empty array if no such value exists.
	 */
	public String[] getCSVStringArrayValue( String name ) {
		String valueStr = getAttributeValue(name);
		if (valueStr == null) {
			return(new String[0]);
		}
		StringTokenizer toker = new StringTokenizer(valueStr, ",");
		String [] values = new String[toker.countTokens()];
		int i = 0;
		while(toker.hasMoreTokens()) {
			String next = toker.nextToken().trim();
			values[i++] = next;
		}
		return(values);
	}
	
	
	/**
	 * Gets the boolean value for the attribute with the given name.
	 * @param name The name of the attribute for which to retrieve a value.
	 * @return The value associated with the attribute with the
	 * given name or false if no such value exists.
	 */
	public boolean getBooleanAttribute( String name ) {
		String value = getAttributeValue( name );
		if ( value != null ) {
			return(( Boolean.valueOf( value )).booleanValue());
		}
		
		return( false );
	}
	
	
	/**
	 * Gets the integer value for the attribute with the given name.
	 * @param name The name of the attribute for which to retrieve a value.
	 * @return The value associated with the attribute with the
	 * given name or -1 if an error occured.
	 */
	public int getIntAttribute( String name ) {
		int ret_value = -1;
		String value = getAttributeValue( name );
		
		if ( value != null ) {
			int radix = 10;
			if ( value.startsWith("") ) {
				value = value.substring( 2 );
				radix = 16;
			}
			
			try {
				ret_value = Integer.parseInt( value, radix );
			} catch (Exception e) {
				e.printStackTrace( System.out );
			}
		}
		
		return( ret_value );
	}
	
	
	/** Returns all the attributes in an object of type XMLAttribute.
	 * @return an array of XMLAttribute which can be iterated upon */
	public XMLAttribute[] getXMLAttributes() {
		XMLAttribute[] xa = new XMLAttribute[ attributes.size() ];
		attributes.toArray( xa );
		return( xa );
	}
	
	
	/**
	 * Determines whether or not an attribute with the given name
	 * exists in this XMLElement representation.
	 * @param name The name of the attribute to test for existence.
	 * @return True if an attribute with the given name
	 * exists, false otherwise.
	 */
	public boolean containsAttribute(String name ) {
		return( attributes.contains( new XMLAttribute( name, "" ) ) );
	}
	
	
	public int getAttributeCount() {return attributes.size(); }
}
