/*
 * Stores named references in a HashMap that components look up by key. Adding never replaces an
 * existing key; setAttribute stores or replaces it. Both changing methods are synchronized;
 * getAttribute is not.
 */
package com.nokia.wap.gw.manager;

import com.nokia.wap.gw.common.AttributeHolder;

import java.util.HashMap;

/**
	Defines a class that maintains a set of references to all
	externally available interfaces in the Server.

	@see ComponentLifecycle
	@see ComponentRegistrar
*/
public class KeyedRegistry implements AttributeHolder {

	private HashMap map;

	/**
		Default constructor.
	*/
	public KeyedRegistry() {

		map = new HashMap();
	}

	/**
		Adds a new reference for use by other components,
		adds only if not already present.
		Returns true if the reference was added.
		@param name the key/name to be associated with the reference
		@param entry the reference
	*/
	public synchronized boolean setAttributeIfAbsent( String name, Object entry ) {

		// containsKey is used instead of a null check, so a key stored with a null value still
		// blocks later adds.
		if ( map.containsKey( name ) ) {
			return false;
		}

		map.put( name, entry );
		return true;
	}

	/**
		Adds or replaces the reference registered under the given name.
		Returns true when the reference was set.
		@param name the key/name associated with the reference
		@param entry the reference
	*/
	public synchronized boolean setAttribute( String name, Object entry ) {

		map.put( name, entry );
		return true;
	}

	/**
		Returns the reference associated with the given name.
		@param name the key/name by which the reference is associated
	*/
	public Object getAttribute( String name ) {
			
		// Returns null both for a missing key and for a key stored with null.
		return map.get( name );
	}


}
