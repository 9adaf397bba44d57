package com.nokia.phone.tools.designer.framework.util.xml;

/**
 * A name and value pair of an XMLElement. Two attributes are equal when their names are, so an
 * element finds an attribute by a probe of the same name.
 */
public class XMLAttribute {

	private String name;
	private String value;

	public XMLAttribute( String name, String value ) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return( name );
	}

	public String getValue() {
		return( value );
	}

	public boolean equals( Object o ) {
		return( o instanceof XMLAttribute && ((XMLAttribute)o).name.equals( name ) );
	}

	public int hashCode() {
		return( name.hashCode() );
	}
}
