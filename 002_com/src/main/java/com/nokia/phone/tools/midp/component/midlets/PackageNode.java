/*
 * A tree of package names: each node has a simple name, a parent, child nodes and class-name
 * strings. addChild and removeChild keep each child's parent link in step, and getPackageName
 * joins the names from the root down with dots. compact() cleans a whole subtree: it drops
 * duplicate class names, merges children that share a name, recurses into the remaining children,
 * and then sorts classes and children by name.
 */
package com.nokia.phone.tools.midp.component.midlets;

import java.util.Collections;
import java.util.Vector;

/**
 * A tree node for presenting package and class names.
 */
public class PackageNode implements Comparable {

	private String name = null;
	private PackageNode parent = null;
	/**
	 * The getters return these lists directly, so callers edit the live tree; adding a child
	 * through getChildren() skips setting its parent link.
	 */
	private Vector children = new Vector();
	private Vector classes = new Vector();

	public PackageNode(String name) {
		this.name = name;
	}

	private void setParent(PackageNode parent) {
		this.parent = parent;
	}

	public void addChild(PackageNode child) {
		children.add(child);
		child.setParent(this);
	}

	public void removeChild(PackageNode child) {
		children.remove(child);
		child.setParent(null);
	}

	public void addClass(String classname) {
		classes.add(classname);
	}

	public void removeClass(String classname) {
		for (int a = 0; a < classes.size(); a++) {
			if (classname.equals((String)classes.elementAt(a))) {
				classes.remove(a);
			}
		}
	}

	public String getName() {
		return name;
	}

	public PackageNode getParent() {
		return parent;
	}

	public String getPackageName() {
		if (parent == null) {
			return name;
		}
		// Example: root com with child foo with child bar gives com.foo.bar for bar, and the
		// root's own name is included.
		return parent.getPackageName() + "." + name;
	}

	public Vector getChildren() {
		return children;
	}

	public Vector getClasses() {
		return classes;
	}

	public void compact() {
		// Removes possible duplicate classes
		mergeDuplicateClasses();
		// Merges all duplicate packages to one
		mergeDuplicateChildren();
		// Recursion runs after merging, so classes and grandchildren moved into a merged child are
		// deduplicated there too.
		for (int a = 0; a < children.size(); a++) {
			((PackageNode)children.elementAt(a)).compact();
		}
		Collections.sort(classes);
		Collections.sort(children);
	}

	private void mergeDuplicateClasses() {
		// Finds classes with duplicate names and keeps the first of them
		for (int a = 0; a < classes.size(); a++) {
			for (int b = 0; b < classes.size(); b++) {
				if (a == b) {
					continue;
				}
				String classa = (String)classes.elementAt(a);
				String classb = (String)classes.elementAt(b);
				if (classa.compareTo(classb) == 0) {
					// found a duplicate
					classes.remove(b);
					// Both indices restart after a removal (b = -1 becomes 0 after the increment),
					// so the whole list is scanned again from the beginning.
					a = 0;
					b = -1;
				}
			}
		}
	}

	/**
	 * Everything under childb moves into childa, then childb is detached and the scan restarts.
	 * Duplicate class names created this way are cleared when compact() later recurses into
	 * childa.
	 */
	private void mergeDuplicateChildren() {
		// Finds children with same names
		for (int a = 0; a < children.size(); a++) {
			for (int b = 0; b < children.size(); b++) {
				if (a == b) {
					continue;
				}
				PackageNode childa = (PackageNode)children.elementAt(a);
				PackageNode childb = (PackageNode)children.elementAt(b);
				if (childa.getName().compareTo(childb.getName()) == 0) {
					// Found duplicate
					// Moving all children of childb to childa
					Vector grandchilds = childb.getChildren();
					Vector grandclasses = childb.getClasses();
					// removeChild shrinks grandchilds, so always take the first one
					while (grandchilds.size() > 0) {
						PackageNode grandchild = (PackageNode)grandchilds.elementAt(0);
						childb.removeChild(grandchild);
						childa.addChild(grandchild);
					}
					for (int d = 0; d < grandclasses.size(); d++) {
						childa.addClass((String)grandclasses.elementAt(d));
					}
					removeChild(childb);
					a = 0;
					b = -1;
				}
			}
		}
	}

	/**
	 * Follows the same rule as MIDletInfo.compareTo: another PackageNode is compared by name, and
	 * anything else against its toString() text.
	 */
	public int compareTo(Object o) {
		if (o.getClass().isInstance(this)) {
			return this.getName().compareTo(((PackageNode)o).getName());
		} else {
			return this.getName().compareTo(o.toString());
		}
	}
}
