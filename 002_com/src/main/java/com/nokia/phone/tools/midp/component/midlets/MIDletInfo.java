/*
 * A mutable record of one MIDlet's name, class name and icon, ordered by class name so that lists
 * of them can be sorted.
 */
package com.nokia.phone.tools.midp.component.midlets;

/**
 * MIDlet information object, storing MIDlet name, classname and icon.
 */
public class MIDletInfo implements Comparable {

    /**
     * Fields start as empty strings, so the no-argument constructor does not leave them null; the
     * setters and the three-argument constructor do accept null.
     */
    private String name = "";
    private String className = "";
    private String icon = "";

	public MIDletInfo() {
		// Empty constructor
	}

	public MIDletInfo(String name, String className, String icon) {
		this.name = name;
		this.className = className;
		this.icon = icon;
	}

	public void setName(String aName) {
		this.name = aName;
	}

	public String getName() {
		return this.name;
	}

	public void setClassName(String aName) {
		this.className = aName;
	}

	public String getClassName() {
		return this.className;
	}

	public void setIcon(String aIcon) {
		this.icon = aIcon;
	}

	public String getIcon() {
		return this.icon;
	}

	/**
	 * Another MIDletInfo is compared by class name, and any other object against its toString()
	 * text. A null argument or a null class name throws NullPointerException.
	 */
	public int compareTo(Object o) {
		if (o.getClass().isInstance(this)) {
			return this.getClassName().compareTo(((MIDletInfo)o).getClassName());
		} else {
			return this.getClassName().compareTo(o.toString());
		}
	}
}
