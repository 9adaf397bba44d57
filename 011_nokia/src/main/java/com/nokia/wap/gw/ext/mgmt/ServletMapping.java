/*
 * Binds a name and a URL to an ExtensionHolder target; RequestDispatcher2 builds its active filter
 * list from these, keeping only those whose target is in state 4.
 */
package com.nokia.wap.gw.ext.mgmt;

public class ServletMapping {
	
	private String name;
	private String url;
	private boolean enabled;
	private ExtensionHolder target;
	
	protected ServletMapping(String name, String url, ExtensionHolder target) {
		this.name = name;
		this.url = url;
		this.target = target;
	}
	
	public boolean matches(String url) {
            // Case-insensitive whole-string comparison, so "/Foo" matches "/foo" but "/foo/bar"
            // does not. A null argument throws NullPointerException.
            if (url.toLowerCase().equals(this.url.toLowerCase())) {
                return true;
            } else {
                return false;
            }
	}
	
	public String getName() {
		return name;
	}
	
	public String getUrl() {
		return url;
	}
	
	public boolean isEnabled() {
		// always enabled; the enabled field is not consulted
		return true;
	}
	
	public ExtensionHolder getTarget() {
		return target;
	}
}
