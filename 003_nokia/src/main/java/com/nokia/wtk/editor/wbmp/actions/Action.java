/*
 * Base gesture action; its four mouse hooks do nothing by default.
 */
package com.nokia.wtk.editor.wbmp.actions;

class Action
{
	public void go()
	{
	}

	public void click()
	{
	}

	public void drag()
	{
	}
	
	public void finalize()
	{
	}
}
