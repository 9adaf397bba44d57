/*
 * Fixed snapshot of one counter: the id and value given at construction are returned unchanged,
 * and the session id is ignored.
 */
package com.nokia.wap.gw.admin.mgmt.impl;

import com.nokia.wap.gw.admin.mgmt.Counter;

public class CounterImpl implements Counter
{
	private int groupId;
	private long lastResetDate;
	public CounterImpl(int p_groupId, long p_value)
	{
		groupId = p_groupId;
		lastResetDate = p_value;		
	}
	public long getGroupId( String p_sessionId )
	{
		return groupId;
	}
	public int getDefaultValue( String p_sessionId)
	{
		// The same constant for every counter and every session.
		return 1;
	}
	public long getValue( String p_sessionId  )
	{
		return lastResetDate;
	}
}
