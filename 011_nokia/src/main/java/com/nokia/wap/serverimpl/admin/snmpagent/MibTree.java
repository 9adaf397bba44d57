/*
 * Resolves SNMP get, get-next and set requests against a fixed, ordered list of SnmpNode objects,
 * each owning one OID prefix. Every request first goes through findNode, which picks the first
 * node whose prefix matches the requested OID and splits the rest into object, row and sub indexes
 * kept in fields. The calling method then reads those fields to ask the node for a value, the next
 * OID or a set. Each findNode call overwrites those fields, so every public method reads them
 * right after its own lookup. The constructor builds the node list, then reports each node's
 * getCommunity() value to the agent service's MIB registry.
 */
package com.nokia.wap.serverimpl.admin.snmpagent;

import com.nokia.wap.serverimpl.admin.snmpagent.codec.AsnValue;
import com.nokia.wap.serverimpl.admin.snmpagent.codec.Oid;
import com.nokia.wap.serverimpl.admin.snmpagent.codec.SnmpPdu;
import com.nokia.wap.serverimpl.admin.snmpagent.codec.VarBind;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Internal link binding mib nodes to SNMP resolver
 */

public class MibTree
{
    /**
     * Node chosen by the last findNode call; null after a failed lookup.
     */
    private SnmpNode 		    currentNode   = null;
    /**
     * Position of currentNode in nodes; getNext increments it to move on to the following node
     * when the current one has no next OID.
     */
    private int                     nodeIndex     = 0;
    /**
     * Each index is -1 when the OID suffix does not reach it: objectIndex is the first sub-id
     * after the prefix, rowIndex the second of a two-part suffix or the third of a three- or
     * four-part one, and subIndex the fourth.
     */
    private int			    objectIndex   = -1;
    private int			    rowIndex      = -1;
	private int			    subIndex   	  = -1;
        
    private Vector                  nodes   = null;

    public MibTree()
    {
        // Nodes must exist before their names can be collected, so registerNodes runs first.
        registerNodes();
        registerNodeNames();
    }

	private void registerNodes()
    {
        // Order matters: findNode takes the first matching prefix, and getNext steps to the next
        // node by list position, so the list runs in ascending OID order.
        nodes = new Vector();
        
        nodes.add(new NokiaWapGatewayMib("1.3.6.1.2.1.1", new int [] {1,2,3,4,5,6,7}, "system"));
        nodes.add(new SystemInfoNode("1.3.6.1.2.1.11", new int [] {1,3,4,5,6,30,31,32}, "snmp"));
        
		nodes.add(new GatewayMib("1.3.6.1.4.1.94.1.33.1", new int [] {1,2,3,4,5}, "server"));
        nodes.add(new GatewayStatisticsMib("1.3.6.1.4.1.94.1.33.2", new int [] {1,2,3,4,5,6,7,8,9}, "statistics"));
		nodes.add(new BearerTableNode("1.3.6.1.4.1.94.1.33.3", new int [] {1,2}, "bearers"));
		nodes.add(new ServerTableMib("1.3.6.1.4.1.94.1.33.4", new int [] {1,2}, "servlets"));
		nodes.add(new AdminConfigNode("1.3.6.1.4.1.94.1.33.5", new int [] {1,2,3,4}, "manager"));
        nodes.add(new StatisticsNode("1.3.6.1.4.1.94.1.33.6", new int [] {1,2,3,4,5,6}, "trapInfo"));
	}

    /**
     * Finds the requested node and returns the value for it. The node is determined from the name in 
     * given VarBind.
     *
     * @param varBind   VarBind containing Oid to find, and value is returned on containing a AsnValue set.
     *
     * @return VarBind The varBind containing now the value updated
     */
	protected VarBind getValue (VarBind varBind) throws SnmpErrorCodeException
	{
		// Outcome by lookup depth: objectIndex -1 means the OID only named a node prefix or an
		// ancestor of one, and encodeTag(0) is stored; an object without a row gets encodeTag(1);
		// only a full object-and-row OID passes the read check and is answered by the node.
		findNode((Oid)varBind.name.getValue());
		
		if (objectIndex == -1)
		{
			varBind.value = SnmpPdu.encodeTag(0);
		}
		else if (rowIndex == -1)
		{
			varBind.value = SnmpPdu.encodeTag(1);
		}
		else
		{
            currentNode.checkCommunityChar('r');
			varBind.value = currentNode.getValue (objectIndex, rowIndex, subIndex);
		}

        return varBind;
    }

	protected VarBind getNext (VarBind varBind) throws SnmpErrorCodeException
	{
        try
        {
           findNode((Oid)varBind.name.getValue());

            // Asks the matched node for the OID after the looked-up position; null means this node
            // has none left.
            Oid oid = currentNode.getNextOid(objectIndex, rowIndex, subIndex);

            if (oid == null)
            {
                // Moves to the following node and takes its first OID by passing -1 for every
                // index; past the last node Vector.get throws ArrayIndexOutOfBoundsException,
                // caught below.
                nodeIndex++;
                currentNode = (SnmpNode)nodes.get(nodeIndex);
                oid = currentNode.getNextOid(-1, -1, -1);
            }

            varBind.name = new AsnValue(oid);

            // getValue repeats the lookup for the new name, so the index fields now describe that
            // OID.
            varBind = getValue(varBind);
        }
        catch (ArrayIndexOutOfBoundsException | SnmpErrorCodeException e)
        {
            // Running past the last node, an unknown starting OID or a failed read check all end
            // here with encodeTag(2) as the value; the name keeps whatever was set before the
            // failure.
            varBind.value = SnmpPdu.encodeTag(2);
        }

        return varBind;
    }

	protected void setValue (VarBind varBind) throws SnmpErrorCodeException
	{
		findNode((Oid)varBind.name.getValue());

        // Passes only the object and row indexes, and makes no community check, unlike
        // setValueWritable.
        currentNode.setValue(objectIndex, rowIndex, varBind.value);
	}

	protected void setValueWritable (VarBind varBind) throws SnmpErrorCodeException
	{
		findNode((Oid)varBind.name.getValue());

		// Only a full object-and-row OID can be written; a prefix-only or object-only OID is
		// answered with NO_SUCH_NAME.
		if (objectIndex != -1 && rowIndex != -1)
		{
			//can set only existing objects
			//the real object must be found, so let's set the value there
	        currentNode.checkCommunityChar('w');
            currentNode.rejectSet(objectIndex, rowIndex, varBind.value);
		}
		else
		{
			//otherwise throw exception
			throw new SnmpErrorCodeException (AsnValue.NO_SUCH_NAME);
		}
	}

	private void findNode (Oid oid) throws SnmpErrorCodeException
	{
		// Clears the previous result first so a failed lookup never leaves stale indexes behind.
		currentNode = null;
		objectIndex = -1;
		rowIndex    = -1;
		subIndex    = -1;

		String oidStr = oid.toString();		

		boolean found  = false;
		nodeIndex      = 0;
		
		try
		{
			while (! found)
			{
                currentNode = ((SnmpNode)nodes.get(nodeIndex));
                
				// An OID longer than the prefix must continue it with a dot: 1.3.6.1.2.1.11.1
				// starts with the text 1.3.6.1.2.1.1, but the next character is 1, so the first
				// node is skipped and the next one matches instead.
				if (currentNode.getOidPrefix().length() < oidStr.length())
				{
					if (oidStr.startsWith(currentNode.getOidPrefix()) &&
						oidStr.charAt(currentNode.getOidPrefix().length()) == '.')
					{
						found = true;
						
						// Keeps only the suffix: 1.3.6.1.4.1.94.1.33.3.1.1.5 under prefix
						// 1.3.6.1.4.1.94.1.33.3 leaves 1.1.5, parsed to sub-ids [1, 1, 5], giving
						// objectIndex 1 and rowIndex 5.
						oidStr = oidStr.substring(currentNode.getOidPrefix().length(), oidStr.length());
					
						if (oidStr.startsWith("."))
						{
							oidStr = oidStr.substring(1);
						}

						Oid idOid = new Oid(oidStr);
               			
		               	int [] subIds = idOid.getSubIds();

                        objectIndex = subIds[0];

                        switch (subIds.length)
                        {
                            case 1 :
                                //containing only object
                                break;

                            case 2 :
                                //indexed single object
                                rowIndex    = subIds[1];
                                break;

                            // With four sub-ids the fourth becomes subIndex, and control falls
                            // through to the three-part checks that set the row.
                            case 4 :
                                subIndex = subIds[3];

                            case 3 :
                                //Entry level
                                if (subIds[1] != 1)
                                {
                                    //Entry OIDs must start with 1.
                                    throw new SnmpErrorCodeException(AsnValue.NO_SUCH_NAME_ALIAS);
                                }
                            
                                rowIndex    = subIds[2];
                                break;

                            // Suffixes of five or more sub-ids are rejected.
                            default:
                                throw new SnmpErrorCodeException(AsnValue.NO_SUCH_NAME_ALIAS);
                        }
                    }						
                }
				else   //oidStr.length() <= currentNode.getOidPrefix().length()
				{
					// A shorter or equal OID matches when it is the start of the prefix; for
					// example 1.3.6 selects the first node with all indexes left at -1.
					if (currentNode.getOidPrefix().startsWith(oidStr))
					{
						found  = true;		//Node is superset of requested OID
					}
				}
			
				if (! found)
				{
					nodeIndex ++;
				}
			}
		}
		catch (ArrayIndexOutOfBoundsException e)
		{
			//we ran out of nodes or sub ids
			currentNode = null;
            // Reached when Vector.get finds no more nodes or a sub-id is missing; the state is
            // reset before NO_SUCH_NAME_ALIAS is reported.
            nodeIndex   = 0;
			objectIndex = -1;
			rowIndex    = -1;
			subIndex    = -1;
	
			throw new SnmpErrorCodeException (AsnValue.NO_SUCH_NAME_ALIAS);
		}
	}

    //registers the mib node names to the community store
    private void registerNodeNames()
    {
    	// One entry per node in list order, taken from each node's getCommunity().
    	String[] communityNames = new String[nodes.size()];

        for (int i = 0; i < nodes.size(); i++)
        {
        	communityNames[i] = (((SnmpNode)nodes.get(i)).getCommunity());
        }

        SnmpAgentService.getInstance().getMibRegistry().setRegisteredNames(communityNames);
    }

    /**
     * Resets all nodes, makes sure all values get initialized
     */
    protected void initNodes()
    {
		Enumeration e = nodes.elements(); 

		while (e.hasMoreElements())
		{
            ((SnmpNode)e.nextElement()).reset();
		}
    }
}
