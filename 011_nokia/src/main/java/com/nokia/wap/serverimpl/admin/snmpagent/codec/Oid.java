/*
 * Holds an object identifier as an int array of sub-ids, parsed from or printed as dotted text and
 * used as the value of OID-tagged AsnValues.
 */
package com.nokia.wap.serverimpl.admin.snmpagent.codec;

import java.util.StringTokenizer;
import java.util.Vector;

public class Oid
{
    public int[] subIds;

    public Oid(int[] subIds)
    {
        // Keeps the given array itself; copy() is the way to get an independent one.
        this.subIds = subIds;
    }

    public Oid(String value)
    {
        Vector subIds = new Vector();
        // Both '.' and ',' separate sub-ids, and tokens that are not integers are skipped, so
        // 1.3.x,6 becomes [1, 3, 6].
        StringTokenizer tokenizer = new StringTokenizer(value, ".,");
        while (tokenizer.hasMoreTokens())
        {
            try
            {
               subIds.addElement(new Integer(tokenizer.nextToken()));
            }
            catch (NumberFormatException e) {}
        }

        setFromVector(subIds);
    }

    public Oid(Vector subIdsVector)
    {
        setFromVector(subIdsVector);
    }

    private void setFromVector(Vector subIdsVector)
    {
        int[] subIds = new int[subIdsVector.size()];
        for (int i = 0; i < subIdsVector.size(); i++)
        {
            subIds[i] = ((Integer)subIdsVector.elementAt(i)).intValue();
        }

        this.subIds = subIds;
    }

    public int[] getSubIds()
    {
        return subIds;
    }

    public Oid copy()
    {
        int[] subIds = new int[this.subIds.length];
        for (int i = 0, max = this.subIds.length; i < max; i++) subIds[i] = this.subIds[i];

        return new Oid(subIds);
    }

    public String toString()
    {
        StringBuffer buffer = new StringBuffer();
        if (subIds.length > 0)
        {
            buffer.append(String.valueOf(subIds[0]));
            for (int i = 1; i < subIds.length; i++)
            {
				buffer.append(".");
				buffer.append(String.valueOf(subIds[i]));
            }
			
			return buffer.toString();
        }
		
		// An empty Oid prints as a single dot.
		return ".";
    }
}
