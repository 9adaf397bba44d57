/*
 * Supplies WMLScript syntax highlighting on top of the C parser. It adds a WMLScript keyword set
 * and its own array of scanners.
 */
package com.nokia.wtk.editor.text;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * WMLScript Parser.
 */

class WMLSParser extends CParser {

	/**
	 * The set is built once in the static block, wrapped as unmodifiable and shared by every
	 * parser instance.
	 */
	private static Set keywords;
	
	static {
		Set set = new HashSet();
		set.add("access");
		set.add("agent");
		set.add("break");
		set.add("continue");
		set.add("div");
		set.add("domain");
		set.add("else");
		set.add("equiv");
		set.add("extern");
		set.add("for");
		set.add("function");
		set.add("header");
		set.add("http");
		set.add("if");
		set.add("isvalid");
		set.add("meta");
		set.add("name");
		set.add("path");
		set.add("return");
		set.add("typeof");
		set.add("use");
		set.add("user");
		set.add("var");
		set.add("while");
		set.add("url");

		// Other keywords
		set.add("delete");
		set.add("null");
		set.add("in");
		set.add("this");
		set.add("lib");
		set.add("void");
		set.add("new");
		set.add("with");
		set.add("case");
		set.add("catch");
		set.add("class");
		set.add("const");
		set.add("debugger");
		set.add("default");
		set.add("do");
		set.add("enum");
		set.add("export");
		set.add("extends");
		set.add("finally");
		set.add("import");
		set.add("private");
		set.add("public");
		set.add("sizeof");
		set.add("struct");
		set.add("super");
		set.add("switch");
		set.add("throw");
		set.add("try");
		set.add("true");
		set.add("false");
		set.add("invalid");
		
		keywords = Collections.unmodifiableSet(set);
	}

	// Constructors -------------------------------------------------------
	
	public WMLSParser() {
		super();
	}

	// TextParser ---------------------------------------------------------

	protected TextScanner[] createScanners() {
		// The array has eight slots, and slots 0 to 5 are filled. The slot position, not the order
		// of assignment, decides each scanner's index.
		TextScanner[] scanners = new TextScanner[8];
		scanners[0] = new PlainText();
		scanners[3] = new Keyword(keywords);
		scanners[2] = new SingleLineComment();
		scanners[1] = new MultiLineComment();
		scanners[4] = new NumberConstant();
		scanners[5] = new StringLiteral();
		return scanners;
	}
	
}
