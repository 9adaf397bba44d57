/*
 * Accepts a security configuration root in its constructor but stores nothing and declares no
 * other members.
 */
package com.nokia.phone.sdk.concept.util.config.security;

import com.nokia.phone.sdk.concept.util.Protection;
import com.nokia.phone.sdk.concept.util.xml.XMLElement;

public class XMLSecWriter implements Protection
{
	public XMLSecWriter(XMLElement root)
	{
	}
}
