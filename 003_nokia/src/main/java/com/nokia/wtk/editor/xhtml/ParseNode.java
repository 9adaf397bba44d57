package com.nokia.wtk.editor.xhtml;

import java.util.ArrayList;
import java.util.List;

/**
 * A piece of parsed source text: its name, kind and the document span it covers. The parsed
 * content editors record one node per comment, element tag, attribute, value, text run and
 * declaration in a {@link Map}, and look them up by caret position.
 * Kinds: 1 comment, 2 attribute or property name, 3 entity, 4 start tag (or rule), 5 end tag,
 * 6 text or value, 7 DTD, 8 declaration or at-rule.
 */
public class ParseNode {
    private String m_name;
    private String m_contents;
    private int m_type;
    private int m_start;
    private int m_end;
    private int m_lexStart;
    private int m_lexEnd;
    private boolean m_emptyTag;
    private ParseNode m_valueNode;
    private List m_attrs = new ArrayList();
    private int m_refCount;

    public ParseNode(String name, String contents, int type, int start, int end) {
        m_name = name;
        m_contents = contents;
        m_type = type;
        m_start = m_lexStart = start;
        m_end = m_lexEnd = end;
    }

    public String getName() { return m_name; }
    public String getContents() { return m_contents; }
    public int getType() { return m_type; }
    public int getStart() { return m_start; }
    public int getEnd() { return m_end; }
    public void setEnd(int end) { m_end = end; }
    public void setLexicalStart(int start) { m_lexStart = start; }
    public void setLexicalEnd(int end) { m_lexEnd = end; }
    public boolean isEmptyTag() { return m_emptyTag; }
    public void setIsEmptyTag(boolean empty) { m_emptyTag = empty; }
    public ParseNode getValueNode() { return m_valueNode; }
    public void setValueNode(ParseNode value) { m_valueNode = value; }
    public int getRefCount() { return m_refCount; }
    public void addRef() { m_refCount++; }

    /** The value text of an attribute node: its value node's name. */
    public String getValue() {
        return (m_valueNode != null) ? m_valueNode.getName() : null;
    }

    /** The attribute node of this element or rule with the given name, or null. */
    public ParseNode getAttr(String name) {
        for (int i = 0; i < m_attrs.size(); i++) {
            ParseNode attr = (ParseNode) m_attrs.get(i);
            if (attr.getName().equals(name)) {
                return attr;
            }
        }
        return null;
    }

    boolean contains(int pos) {
        return pos >= m_start && pos < m_end;
    }

    public String toString() {
        return m_name + "[" + m_type + "] (" + m_start + "," + m_end + ")"
            + ((m_valueNode != null) ? "=" + m_valueNode.getName() : "");
    }

    /**
     * The nodes of one parse, in the order the parser met them, with the stack of open elements.
     * An attribute node added while an element is open becomes that element's attribute.
     */
    public static class Map {
        private List m_nodes = new ArrayList();
        private List m_open = new ArrayList();

        public void reset() {
            m_nodes.clear();
            m_open.clear();
        }

        public void add(ParseNode node) {
            m_nodes.add(node);
            ParseNode current = getCurrentNode();
            if (node.getType() == 2 && current != null) {
                current.m_attrs.add(node);
            }
        }

        public void pushCurrentNode(ParseNode node) {
            m_open.add(node);
        }

        public ParseNode popCurrentNode() {
            return m_open.isEmpty() ? null : (ParseNode) m_open.remove(m_open.size() - 1);
        }

        public ParseNode getCurrentNode() {
            return m_open.isEmpty() ? null : (ParseNode) m_open.get(m_open.size() - 1);
        }

        /** The earliest node whose span holds the position: the enclosing tag or rule. */
        public ParseNode getFirstContainedNode(int pos) {
            for (int i = 0; i < m_nodes.size(); i++) {
                ParseNode node = (ParseNode) m_nodes.get(i);
                if (node.contains(pos)) {
                    return node;
                }
            }
            return null;
        }

        /** The latest node whose span holds the position: the innermost piece, e.g. an attribute. */
        public ParseNode getLastFullyContainedNode(int pos) {
            for (int i = m_nodes.size() - 1; i >= 0; i--) {
                ParseNode node = (ParseNode) m_nodes.get(i);
                if (node.contains(pos)) {
                    return node;
                }
            }
            return null;
        }

        /** The innermost element whose region, from its start tag to its end tag, holds the position. */
        public ParseNode getLexicalNode(int pos) {
            for (int i = m_nodes.size() - 1; i >= 0; i--) {
                ParseNode node = (ParseNode) m_nodes.get(i);
                if (node.getType() == 4 && pos >= node.m_lexStart && pos < node.m_lexEnd) {
                    return node;
                }
            }
            return null;
        }

        public String toString() {
            return m_nodes.toString();
        }
    }
}
