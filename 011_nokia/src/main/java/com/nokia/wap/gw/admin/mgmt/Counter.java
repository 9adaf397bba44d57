/*
 * One statistics counter with its id, value and default value, read by session id; none of its
 * methods declares a checked exception.
 */
package com.nokia.wap.gw.admin.mgmt;

public interface Counter
{
	public int TYPE_0 = 0;
	public int TYPE_1 = 1;	
	public int TYPE_2 = 2;
	public int TYPE_3 = 3;	
	public int TYPE_4 = 4;
	public int TYPE_5 = 5;		

	public long getGroupId( String p_sessionId) ;
	public int getDefaultValue( String p_sessionId ) ;
	public long   getValue( String p_sessionId );
}
