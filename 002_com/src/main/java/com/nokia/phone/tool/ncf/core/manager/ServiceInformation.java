/*
 * Declares an empty class with no fields or methods.
 */
package com.nokia.phone.tool.ncf.core.manager;

public class ServiceInformation {
    
	
}
