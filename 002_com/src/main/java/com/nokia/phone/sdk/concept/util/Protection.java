package com.nokia.phone.sdk.concept.util;

/**
 * Marks the classes of the simulator whose strings and names are kept from a reader; it has no members.
 */
public interface Protection {
}
