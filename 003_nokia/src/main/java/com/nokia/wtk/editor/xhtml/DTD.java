/*
 * Keeps an in-memory model of a DTD in two name-keyed tables, one of element declarations and one
 * of attribute declarations, each entry a DTDDecl. Callers run init first to seed the primitive
 * names, then call addElement and addAttribute. Each new DTDDecl parses its content model in its
 * constructor, looking names up in the owning DTD's tables and storing TYPE_UNKNOWN placeholders
 * for names not yet declared. A later declaration of the same name is folded into the existing
 * table entry by replaceDecl, so earlier references to that entry stay valid. Queries read the
 * contained, container and attribute lists back out as name arrays.
 */
package com.nokia.wtk.editor.xhtml;

import com.nokia.wtk.editor.Log;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
*  The DTD base class
*
*
* Every entry(including elements and primitives) is defined by one DTDDecl.<br>
* (any entry, including elements, attributes and primitives, is defined
* by a DTDDecl class.)
*/
public class DTD
{
	/**
	 * Element declarations keyed by name: real elements, the element primitives, and placeholders
	 * for names a content model used before they were declared.
	 */
	private Hashtable m_elementList = new Hashtable(20);
	/**
	 * Attribute declarations keyed by attribute name, so one entry is shared by every element that
	 * declares an attribute of that name; value tokens from attribute lists also land here as
	 * placeholders.
	 */
	private Hashtable m_attrList = new Hashtable(20);
	
	/**
	 * Seeded as TYPE_PRIMITIVE by init; content-model parsing finds these and does not link them
	 * as children.
	 */
	private static String [] ELEM_PRIMITIVE_LIST = {"ANY","#PCDATA", "EMPTY" };
	private static String [] ATTR_PRIMITIVE_LIST = { "CDATA", "ENUMERATION", "ID", "IDREF", "ENTITY", "ENTITIES", "NOTATION", "NMTOKEN", "NMTOKENS", "xml:space" };
	private static String [] PREDEFINED_ATTRS = { "xml:space" };

	/**
	 * Constant false here, so the Log.debug calls it guards do not run.
	 */
	private static boolean gDEBUG = false;

	/**
	 * Must run before any declarations are added: it empties both tables, dropping earlier
	 * declarations, and reseeds the primitives so tokens such as #PCDATA or CDATA resolve to
	 * primitives instead of becoming linked placeholders.
	 */
	public void init() 
	{
		m_elementList.clear();
		m_attrList.clear();

		for(int i=0;i < ELEM_PRIMITIVE_LIST.length;i++)
			addDecl(m_elementList,
					 new DTDDecl(this,ELEM_PRIMITIVE_LIST[i],DTDDecl.TYPE_PRIMITIVE));

		for(int i=0;i < ATTR_PRIMITIVE_LIST.length;i++)
			addDecl(m_attrList,
					 new DTDDecl(this,ATTR_PRIMITIVE_LIST[i],DTDDecl.TYPE_PRIMITIVE));
	}

	public void addElement(String element, String contentModel)
	{
		if ( gDEBUG )
			Log.debug("listAddEl: " + element);
		
		// The DTDDecl constructor has already parsed contentModel against the tables; replaceDecl
		// then either stores it or, if an entry with this name exists, copies type and content
		// model into that entry and merges the link lists, so the table keeps the old object.
		replaceDecl(m_elementList, new DTDDecl(this,element,DTDDecl.TYPE_ELEMENT,contentModel));
	}

	public DTDDecl getDeclaredElement(String elementName)
	{
		return getDecl(m_elementList,elementName);
	}

	public void addAttribute(String element, String attrName, String attrData, String defaultData, String isRequired)
	{
		if ( gDEBUG )
			Log.debug("listAddAttr: " + attrName + " to " + element);
		
		// An attribute may be declared before its element; then an element with an empty content
		// model is stored, and a later addElement fills it in through replaceDecl.
		DTDDecl elem = getDecl(m_elementList,element);
		if(elem == null)
			elem = addDecl(m_elementList, new DTDDecl(this,element,DTDDecl.TYPE_ELEMENT,""));
			
		// attrData is parsed against the attribute table, so for "(AttrTrue|AttrFalse)" the two
		// values become TYPE_UNKNOWN entries in m_attrList, while "EMPTY" only sets the empty
		// flag.
		DTDDecl attr = new DTDDecl(this,attrName,DTDDecl.TYPE_ATTRIBUTE,attrData);
		if ( defaultData != null )
			attr.setDefaultValue(defaultData);
		// Links both ways: the element lists the attribute and the attribute records the element
		// as a container.
		elem.addAttribute(attr);
		// If another element already declared an attribute with this name, the new one is merged
		// into that shared entry, which gains this element as a container, while elem keeps its
		// reference to the new object.
		replaceDecl(m_attrList,attr);
	}

	public void addInternalEntity(String entity,String value)
	{

	}

	public void addExternalEntity(String entity, String SYSTEM, String PUBLIC)
	{

	}

	public String[] getElementList()
	{
		Vector tempList = new Vector(5);
		DTDDecl temp;
		// Only TYPE_ELEMENT entries are returned, so primitives and placeholders are left out;
		// order follows Hashtable enumeration and is not fixed.
		for(Enumeration e = m_elementList.elements();e.hasMoreElements();)
		{
			temp = (DTDDecl)e.nextElement();
			if(temp.getType() == DTDDecl.TYPE_ELEMENT)
				tempList.add(temp.getName());
		}

		String [] sl = new String[tempList.size()];
		for(int i=0;i < sl.length;i++)
			sl[i] = (String)tempList.elementAt(i);

		return sl;
	}

	public String[] getAttributeList(String elementName)
	{
		DTDDecl temp = getDecl(m_elementList,elementName);
		// An unknown name gives an empty array rather than null, here and in the two lookups
		// below.
		if(temp == null )
			return new String[0];
		return temp.getAttributeList();
	}

	public String[] getContainedElements(String entity)
	{
		DTDDecl temp = getDecl(m_elementList,entity);
		if(temp == null )
			return new String[0];
		return temp.getContainedElements();
	}

	public String[] getContainerElements(String entity)
	{
		DTDDecl temp = getDecl(m_elementList,entity);
		if(temp == null )
			return new String[0];
		return temp.getContainerElements();
	}

	DTDDecl getDecl(Hashtable list, String key)
	{
		Object temp = null;

		temp = list.get(key);
				
		return (DTDDecl)temp;
	}

	DTDDecl addDecl(Hashtable list, DTDDecl decl)
	{
		if (gDEBUG )
			Log.debug("\tDTD.listAddDecl: " + decl.getName() + " Type:" + decl.getTypeString());
		list.put(decl.getName(),decl);

		return decl;
	}

	/**
	 * Returns the object that ends up in the table: the given decl when the name is new, or the
	 * existing entry after it has taken the new type and content model.
	 */
	DTDDecl replaceDecl(Hashtable list, DTDDecl decl)
	{
		String name = decl.getName();
		DTDDecl temp = (DTDDecl)list.get(name);
		if(temp == null)
			list.put(name,decl);
		else
		{
			temp.m_type = decl.getType();
			temp.m_cm = decl.m_cm;
			// Contained elements are deduplicated by name, but containers and attributes are
			// appended as they come, so repeated declarations can repeat those entries.
			temp.merge(decl);
			decl = temp;
		}

		return decl;
	}

	public String toPrintableDTD()
	{
		StringBuffer sb = new StringBuffer();

		String elem;
		DTDDecl masterElem, attr;

		Enumeration allAttrs = m_attrList.keys();
		
		sb.append("<!-- Elements -->");
		Enumeration allElements = m_elementList.keys();
		while ( allElements.hasMoreElements() )
		{
			elem = (String)allElements.nextElement();
			masterElem = (DTDDecl)m_elementList.get(elem);
			// Only primitives are skipped, so placeholders for names never declared still print,
			// with an empty content model.
			if ( masterElem.getType() == DTDDecl.TYPE_PRIMITIVE )
				continue;

			// Each element gets an ATTLIST block even with no attributes; each attribute line is
			// its name, its stored content model and, if set, its default value.
			sb.append("<!ELEMENT " + elem + " " + masterElem.getContentModel() + ">\n");
			sb.append("<!ATTLIST " + elem + "\n");
			String [] localAttrs = getAttributeList(elem);
			for(int i=0;i < localAttrs.length;i++)
			{
				attr = masterElem.getAttribute(localAttrs[i]);
				if ( attr != null )
				{
					sb.append("\t" + attr.getName() + " " + attr.getContentModel());
					if ( attr.getDefaultValue() != null )
						sb.append(" " + attr.getDefaultValue());
					sb.append("\n");
				}
			}
			sb.append(">\n");
		}

		return sb.toString();
	}

	public String toString()
	{
		StringBuffer sb = new StringBuffer();

		Enumeration allElements = m_elementList.keys();
		while ( allElements.hasMoreElements() )
		{
			String temp = (String)allElements.nextElement();
			DTDDecl oneDecl = (DTDDecl)m_elementList.get(temp);
			sb.append(oneDecl.toString() + '\n');
		}

		return sb.toString();
	}

	// Testing the class for bugs
	public static void main(String [] args)
	{
		DTD testDtd = new DTD();

		testDtd.init();
		// EL1 names EL2, E3 and anyMember before they exist, so all three become placeholders; the
		// next call turns the EL2 placeholder into a real element.
		testDtd.addElement("EL1","(EL2|E3|anyMember)");
		testDtd.addElement("EL2","(EL2OnlyMember|anyMember)");
		testDtd.addElement("EL3","(EL2)");
		testDtd.addAttribute("EL1","EL1Attr","(AttrTrue|AttrFalse)",null,null);
		testDtd.addAttribute("EL2","EL2Attr","EMPTY",null,null);
		// "#REQUIRED" is parsed as a value token and stored as a placeholder in the attribute
		// table.
		testDtd.addAttribute("EL3","EL3Attr","#REQUIRED",null,null);
		System.out.println(testDtd.toString());
}

/**
 *
 *  Every entry(including elements and primitives) is defined by a DTDDecl.<br>
 * (any entry, including elements, attributes and primitives, is defined
 * by a DTDDecl class.)
 */
	public static class DTDDecl
	{
		/**
		 * Declaration kinds stored in m_type and mapped to labels by getTypeString.
		 */
		static final int TYPE_UNKNOWN = 0;
		static final int TYPE_ELEMENT = 1;
		static final int TYPE_ATTRIBUTE = 2;
		static final int TYPE_INTERNAL_ENTITY = 3;
		static final int TYPE_EXTERNAL_ENTITY = 4;
		static final int TYPE_PRIMITIVE = 5;
		
		private String m_name;
		private String m_cm;
		private String m_default;
		private int m_type;
		/**
		 * Children named in the content model, with no two of the same name.
		 */
		private Vector m_canContain;
		/**
		 * Declarations that name this one as a child or own it as an attribute; duplicates are
		 * kept.
		 */
		private Vector m_canInhabit;
		/**
		 * For elements, the attribute declarations attached by addAttribute, in insertion order.
		 */
		private Vector m_attrs;

		// convenience boolean so we don't have to compare strings
		private boolean m_isEmpty;

		public DTDDecl(DTD dtd, String name)
		{
			this(dtd,name,TYPE_UNKNOWN,"");
		}

		public DTDDecl(DTD dtd, String name, int type)
		{
			this(dtd,name,type,"");
		}

		/**
		 * The content model is parsed during construction, before this object is in any table, so
		 * creating a decl already resolves tokens and stores placeholders in the DTD.
		 */
		public DTDDecl(DTD dtd, String name,int type, String contentModel)
		{
			m_name = name;
			m_cm = contentModel;
			m_type = type;
			m_canContain = new Vector(1);
			m_canInhabit = new Vector(1);
			m_attrs = new Vector(1);
			m_default = null;
			m_isEmpty = false;
			parseContentModel(dtd,contentModel);
		}

		void addContainedElement(DTDDecl decl)
		{
			DTDDecl temp;
			Enumeration e = m_canContain.elements();
			// Compares names, not identity, so a placeholder and a real declaration of one name
			// count as the same child.
			for(int i=0;i < m_canContain.size();i++)
			{
				temp = (DTDDecl)e.nextElement();
				if(temp.getName().equals(decl.getName()))
					return;
			}
			m_canContain.add(decl);
		}

		void addContainerElement(DTDDecl decl)
		{
			// duplicates are not filtered here.  Sometimes one DTDDecl may refer to
			// another multiple times in its content model.
			m_canInhabit.add(decl);
		}

		void addAttribute(DTDDecl decl)
		{
			m_attrs.add(decl);
			decl.addContainerElement(this);
		}

		/**
		 * replaceDecl uses this to fold a freshly built decl into the entry already in the table;
		 * addAttribute here also records this entry as a container of each merged attribute.
		 */
		void merge(DTDDecl decl)
		{
			DTDDecl temp;
			Enumeration e = decl.m_canContain.elements();
			for(int i=0;i < decl.m_canContain.size();i++)
			{
				temp = (DTDDecl)e.nextElement();
				addContainedElement(temp);
			}

			e = decl.m_canInhabit.elements();
			for(int i=0;i < decl.m_canInhabit.size();i++)
			{
				temp = (DTDDecl)e.nextElement();
				addContainerElement(temp);
			}

			e = decl.m_attrs.elements();
			for(int i=0;i < decl.m_attrs.size();i++)
			{
				temp = (DTDDecl)e.nextElement();
				addAttribute(temp);
			}
		}

		void parseContentModel(DTD dtd, String cm)
		{
			if(cm == null || cm.length() == 0)
				return;

			// an EMPTY content model has no children to resolve
			if(cm.equals("EMPTY"))
			{
				m_isEmpty = true;
				return;
			}

			// Splits on brackets, separators and occurrence markers but not on whitespace, so "(a,
			// b)" yields "a" and " b" with its leading space, which is looked up as a different
			// name.
			StringTokenizer strtok = new StringTokenizer(cm,"()|,?*+");
			String token;
			DTDDecl achild;

			if ( gDEBUG )
				Log.debug("\tParse. CM is \"" + cm + "\"");
			while(strtok.hasMoreTokens())
			{
				token = strtok.nextToken();
				// if we can't resolve it, then add a TYPE_UNKNOWN token
				// for now.
				Hashtable hashFeature = (m_type == TYPE_ATTRIBUTE) ?
						dtd.m_attrList : dtd.m_elementList;
				// Tokens of an attribute are looked up in the attribute table, all others in the
				// element table; a miss stores a new TYPE_UNKNOWN decl there with an empty content
				// model.
				achild = dtd.getDecl(hashFeature,token);
				if(achild == null)
				{
					if ( gDEBUG )
						Log.debug("\tParse: Null for " + token);
					achild = dtd.addDecl(hashFeature,new DTDDecl(dtd,token));
				}
				// Primitives are not linked, so an element with "(#PCDATA|b)" gets only b as a
				// child, and b records that element as a container.
				if(achild.m_type != TYPE_PRIMITIVE)
				{
					addContainedElement(achild);
					achild.addContainerElement(this);
				}
			}
		}

		public DTDDecl getAttribute(String attrName)
		{
			// A null or empty name returns null; otherwise the first attribute with a matching
			// name is returned, found by linear search.
			if(attrName == null || attrName.length() == 0)
				return null;

			DTDDecl temp = null;
			Enumeration e = m_attrs.elements();
			for(int i=0;i < m_attrs.size();i++)
			{
				temp = (DTDDecl)e.nextElement();
				if(temp.getName().equals(attrName))
					return temp;
			}

			return null;
		}

		public String[] getContainedElements()
		{
			Enumeration e = m_canContain.elements();
			String [] ret = new String[m_canContain.size()];

			for(int i=0;i < m_canContain.size();i++)
				ret[i] = ((DTDDecl)e.nextElement()).getName();
			
			return ret;
		}

		public String[] getContainerElements()
		{
			Enumeration e = m_canInhabit.elements();
			String [] ret = new String[m_canInhabit.size()];

			for(int i=0;i < m_canInhabit.size();i++)
				ret[i] = ((DTDDecl)e.nextElement()).getName();

			return ret;	
		}

		public String[] getAttributeList()
		{			
			Enumeration e = m_attrs.elements();
			String [] ret = new String[m_attrs.size()];

			for(int i=0;i < m_attrs.size();i++)
				ret[i] = ((DTDDecl)e.nextElement()).getName();

			return ret;
		}

		public int getType() { return m_type; }
		/**
		 * Values outside the six constants map to "<unsupported>".
		 */
		public String getTypeString()
		{
			switch(m_type)
			{
			case TYPE_ATTRIBUTE:
				return "ATTRIBUTE";
			case TYPE_ELEMENT:
				return "ELEMENT";
			case TYPE_EXTERNAL_ENTITY:
				return "EXTERNAL-ENTITY";
			case TYPE_INTERNAL_ENTITY:
				return "INTERNAL-ENTITY";
			case TYPE_PRIMITIVE:
				return "XML-PRIMITIVE";
			case TYPE_UNKNOWN:
				return "<UNKNOWN>";
			}

			return "<unsupported>";			
		}
	
		public String getName() { return m_name; }
		public String getContentModel() { return m_cm; }
		public void setDefaultValue(String newDefault) { m_default = newDefault; }
		public String getDefaultValue() { return m_default; }
		public boolean isEmpty() { return m_isEmpty; }

		public String toString()
		{
			StringBuffer sb = new StringBuffer();
			sb.append(getName());
			sb.append("\n\tTYPE=" + getTypeString());
			// Primitives and placeholders print only name and type.
			if(getType() == TYPE_PRIMITIVE || getType() == TYPE_UNKNOWN)
				return sb.toString();

			if(m_attrs.size() > 0)
			{
				DTDDecl temp;
				Enumeration e3 = m_attrs.elements();
				sb.append("\n\tATTRS: ");
				while(e3.hasMoreElements())
				{
					temp = (DTDDecl)e3.nextElement();
					sb.append(temp.getName() + " ");
				}
			}
			if(m_canContain.size() > 0)
			{
				Enumeration e2 = m_canContain.elements();
				sb.append("\n\tCAN CONTAIN:");					
				while(e2.hasMoreElements())
					sb.append(((DTDDecl)e2.nextElement()).getName() + " ");
			}
			if(m_canInhabit.size() > 0)
			{
				Enumeration e1 = m_canInhabit.elements();
				sb.append("\n\tCAN BE IN:");
				while(e1.hasMoreElements())
					sb.append(((DTDDecl)e1.nextElement()).getName() + " ");
			}

			return sb.toString();
		}
	}
}
