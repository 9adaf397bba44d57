package com.nokia.wtk.device.runtime.util;

import com.nokia.wtk.device.runtime.PhoneAction;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.HashSet;
import java.util.Set;

import javax.swing.Icon;

/**
 *  Delegates all {@link PhoneAction} requests to a target action.
 *  The {@link #setTarget} method may be used to change the 
 *  target action.
 * 
 *  <p>The following code example walks a menu building a set of
 *  delegating actions.  If the defaultAction property is changed,
 *  then the delegating actions will automatically change as well.
 * <pre>
 *  public Map getActions(Menu menu) {
 *  	Map actions = new HashMap();
 *  	for (int i = 0; i &lt; menu.getItemCount(); i++)
 *  		buildMap(menu.getItemAt(i),actions);
 *  	return actions;
 *  }
 * 
 *  private void buildMap(MenuItem mi, Map map) {
 *  	if (mi instanceof Menu) {
 *  		Menu menu = (Menu)mi;
 *  		for (int i = 0; i &lt; menu.getItemCount(); i++)
 *  			 buildMap(menu.getItemAt(i),map);
 *  	} else if (mi != null) {
 *  		String cmd = mi.getCommand();
 *  		if (cmd != null) {
 *  			FilterAction faction = new FilterAction(getDefaultAction());
 *  			mi.putProperty(PhoneMenuItem.PROPERTY_ACTION,faction);
 *  			map.put(cmd,faction);
 *  		}
 *       }
 *   }
 * </pre>
 */
public class FilterAction implements PhoneAction
{

	private class Forwarder implements PropertyChangeListener {
		public void propertyChange(PropertyChangeEvent evt) {
			String propName = evt.getPropertyName();
			firePropertyChange(propName,evt.getOldValue(),evt.getNewValue());
		}
	}

	private PropertyChangeSupport propChange = null;
	private PropertyChangeListener forwarder = null;
	private Set listeners = null;
	private PhoneAction target = null;

	/**
	 *  Creates a new filter action delegating to the specified
	 *  target action.
	 *  @param target the action to delegate to for all requests.
	 */
	public FilterAction(PhoneAction target) {
		// No listeners exist yet, so no events fire and no forwarder is attached to the target.
		setTarget(target);
	}

	/**
	 * Returns the current target action.
	 * @return   the current target action.
	 */
	public PhoneAction getTarget() {
		return target;
	}

	/**
	 * Sets the current target action.
	 * @param target the current target action.
	 */
	public void setTarget(PhoneAction target) {
		// Old values are read before the target is swapped so the change events carry both the
		// previous and the new values.
		if (this.target != target) {
			Icon icon = getIcon();
			String name = getName();
			String command = getCommand();
			boolean enabled = isEnabled();
			if (this.target != null 
				&& forwarder != null) 
				this.target.removePropertyChangeListener(forwarder);
			this.target = target;
			// The forwarder is attached only while at least one listener is registered; this keeps
			// the target from holding this action with no one listening.
			if (listeners != null ) {
				if (this.target !=  null) {
					if (forwarder == null) 
						forwarder = new Forwarder();
					this.target.addPropertyChangeListener(forwarder);
				}
				firePropertyChange("SmallIcon",icon,getIcon());
				firePropertyChange("Name",name,getName());
				firePropertyChange("command",command,getCommand());
				firePropertyChange("enabled",enabled,isEnabled());
			}
		}
	}

	public boolean isEnabled()
	{
		return target != null ? target.isEnabled() : false;
	}

	public Icon getIcon()
	{
		return target != null ? target.getIcon() : null;
	}

	public String getName()
	{
		return target != null ? target.getName() : null;
	}

	public String getCommand()
	{
		return target != null ? target.getCommand() : null;
	}

	public void perform()
	{
		if (target != null)
			target.perform();
	}

	/**
	 * Because old and new differ, old true implies new false, so the shared Boolean constants are
	 * enough.
	 */
	protected void firePropertyChange(String property,boolean oldValue,boolean newValue) {
		if (propChange != null && oldValue != newValue) {
			Boolean oldBoolean;
			Boolean newBoolean;
			if (oldValue) {
				oldBoolean = Boolean.TRUE;	
				newBoolean = Boolean.FALSE;	
			} else {
				oldBoolean = Boolean.FALSE;	
				newBoolean = Boolean.TRUE;	
			} 
			firePropertyChange(property,oldBoolean,newBoolean);
		}
	}
	

    protected void firePropertyChange(String propertyName, 
		Object oldObj, Object newObj) 
    {
		if (propChange != null)
			propChange.firePropertyChange(propertyName,oldObj,newObj);
	}


	public synchronized void addPropertyChangeListener(PropertyChangeListener listener) {
		if (listener == null)
			throw new NullPointerException();
		if (propChange == null) 
			propChange = new PropertyChangeSupport(this);	
		// First listener after all were removed: reattach a forwarder that was detached earlier.
		if (listeners == null) {
			listeners = new HashSet(5);
			if (target != null && forwarder != null)
				target.addPropertyChangeListener(forwarder);
		}
		// Set membership stops the same listener from being added twice to the support object.
		if (listeners.add(listener)) {
			propChange.addPropertyChangeListener(listener);
			// The forwarder is created lazily on the first listener while a target exists.
			if (target != null && forwarder == null) {
				forwarder = new Forwarder();
				target.addPropertyChangeListener(forwarder);
			}
		}
	}

	public synchronized void removePropertyChangeListener(PropertyChangeListener listener) {
		if (listeners != null && listeners.remove(listener)) {
			propChange.removePropertyChangeListener(listener);
			if (listeners.isEmpty()) {
				// Nulling the set lets the next add reattach the forwarder to the target.
				listeners = null;
				if (forwarder != null && target != null)
					target.removePropertyChangeListener(forwarder);
			}
		}
	}
}
