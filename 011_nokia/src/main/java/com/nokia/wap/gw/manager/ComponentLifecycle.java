/*
 * Keeps an ordered list of components and moves them through lifecycle phases together: bind to
 * the context, initialize, configure and start, then stop or halt, destroy and clean up. Each
 * phase method hands a PhaseAction to runPhase, which applies it to every entry in registration
 * order and records which entries succeeded. Start-up phases end at the first failure and undo
 * only the entries that got through. Shut-down phases try every entry and report the first failure
 * afterwards. The phase methods and register share this object's monitor, so phases never overlap
 * with each other or with registration.
 */
package com.nokia.wap.gw.manager;

import com.nokia.wap.gw.common.Component;
import com.nokia.wap.gw.common.GatewayContext;
import com.nokia.wap.gw.common.ServerException;

import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

public class ComponentLifecycle
{
	/**
	 * Pairs a component with the name it was registered under and the configuration path passed to
	 * bind in phase 1.
	 */
	private class ComponentEntry 
	{
		private Component component;
		private String name;
		private String configPath;
		
		ComponentEntry(Component component, String name, String configPath)
		{
			this.component = component;
			this.name = name;
			this.configPath = configPath;
		}
		
		Component getComponent()
		{
			return component;
		}
		
		String getName()
		{
			return name;
		}
		
		String getConfigPath()
		{
			return configPath;
		}
	}
	
	
	/**
	 * Registration order; every phase walks this vector front to back, so stopping and destroying
	 * also run in start order, not reversed.
	 */
	private Vector components = new Vector();
	private GatewayContext owner;
	
	ComponentLifecycle(GatewayContext owner)
	{
		this.owner = owner;
	}
	
	synchronized void register(Component component, String name, String configPath)
	{
		components.add(new ComponentEntry(component, name, configPath));
	}
	
	/**
	 * Takes a comma-separated list of class names, e.g. "a.B,c.D", builds each one with its
	 * no-argument constructor and registers it under its class name with an empty config path.
	 */
	void loadComponents(String components)
		throws ServerException
	{
		if(components.length() == 0)
			return;
			
		// StringTokenizer drops empty tokens, so "a.B,,c.D" loads two classes, but it does not
		// trim, so in "a.B, c.D" the leading space stays part of the second name.
		StringTokenizer tokenizer = new StringTokenizer(components, ",");
		String componentName;
		int i = 0;
		
		while(tokenizer.hasMoreTokens()) {
			componentName = tokenizer.nextToken();
			
			Component component;

			try {
				component = (Component)Class.forName(componentName).newInstance();


				register(component, componentName, "");
			} catch(Exception e) {
				// Any failure, including a class that is not a Component (ClassCastException),
				// aborts the rest of the list; classes loaded before it stay registered.
				e.printStackTrace();
				throw new ManagerException().embedException(e);
			}
		}
	}
	
	synchronized void initializeComponents()
		throws ServerException
	{
		// Only phase 1 records its successes here, so whichever of the three phases fails, the
		// rollback destroys every component that was bound.
		Vector initialized = new Vector();
		
		try {
			runPhase(components, initialized, new ContextBindAction(owner), "Initializing (phase 1)", true);
			runPhase(components, new Vector(), new InitializeAction(), "Initializing (phase 2)", true);
			runPhase(components, new Vector(), new ConfigureAction(), "Initializing (phase 3)", true);	
		} catch(ServerException e) {
			Vector destroyed = new Vector();
			
			try {
				// Rollback errors are ignored so the caller sees the original failure, wrapped
				// with code 1003 and its debug text.
				runPhase(initialized, destroyed, new DestroyAction(), "Destroying", false);
			} catch(ServerException ie) {

			}
			
			throw new ManagerException(1003, e.getDebugText()).embedException(e);
		 }
	 }
	
	synchronized void startComponents()
		throws ServerException
	{
		Vector started = new Vector();

		try {
			// If, say, the third of five components fails to start, the first two are halted and
			// the last two are never started; the wrapper keeps the original error code.
			runPhase(components, started, new StartAction(), "Starting", true);
		} catch(ServerException e) {
			Vector halted = new Vector();

			try {
				runPhase(started, halted, new HaltAction(), "Stopping", false);
			} catch(ServerException ie) {

			}
			
			throw new ManagerException(e.getErrorCode(), "Component Startup failed").embedException(e);
		}
	}
	
	synchronized void stopComponents()
		throws ServerException
	{
		Vector stopped = new Vector();
		try {
			// join is false, so every component is asked to stop even after one fails; only the
			// first failure is rethrown.
			runPhase(components, stopped, new StopAction(), "Stopping", false);
		} catch(ServerException e) {
			throw new ManagerException(e.getErrorCode(), "Component stop failed").embedException(e);
		}
	}

	synchronized void haltComponents()
		throws ServerException
	{
		Vector halted = new Vector();
		try {
			runPhase(components, halted, new HaltAction(), "Stopping", false);
		} catch(ServerException e) {
			throw new ManagerException(e.getErrorCode(), "Component stop failed").embedException(e);
		}
	}
	
	synchronized void destroyComponents()
		throws ServerException
	{
		Vector destroyed = new Vector();
		try {
			runPhase(components, destroyed, new DestroyAction(), "Shutdown", false);
		} catch(ServerException e) {
			throw new ManagerException(e.getErrorCode(), "Component destruction failed").embedException(e);
		}
	}
	
	synchronized void cleanUpComponents()
		throws ServerException
	{
		Vector cleaned = new Vector();
		try {
			runPhase(components, cleaned, new CleanUpAction(), "CleanUp", false);
		} catch(ServerException e) {
			throw new ManagerException(e.getErrorCode(), "Component cleanup failed").embedException(e);
		}
	}
	
	/**
	 * Applies pa to each entry in order and appends each success to participants, using a fresh
	 * vector when null is passed. With join true the first ServerException propagates at once and
	 * later entries are skipped; with join false the loop goes on and the first recorded exception
	 * is thrown after it. Runtime exceptions are not caught and end the phase immediately.
	 */
	private void runPhase(Vector components, Vector participants, PhaseAction pa, String text, boolean join)
		throws ServerException
	{
		Object monitor = null;
		ServerException firstException = null;

		if(participants == null)
			participants = new Vector();

		for(Enumeration element = components.elements(); element.hasMoreElements(); ) {
		    ComponentEntry compEntry = null;
			try {
				compEntry = (ComponentEntry)element.nextElement();
				Component component = compEntry.getComponent();
				pa.apply(compEntry);
				participants.add(compEntry);
			} catch(ServerException e) {
				if(join == true)
					throw(e);

				// Only the first failure is reported
				if(firstException == null)
					firstException = e;
			}

		}		
		
		if(firstException != null)
			throw(firstException);
	}
	
	/**
	 * One lifecycle step for a single entry; throwing ServerException marks that entry as failed
	 * for runPhase.
	 */
	private interface PhaseAction
	{
		public void apply(ComponentEntry c)
			throws ServerException;
	}
	
	private class ContextBindAction
		implements PhaseAction
	{
		private GatewayContext owner;
		
		public ContextBindAction(GatewayContext owner)
		{
			this.owner = owner;
		}
		
		public void apply(ComponentEntry componentEntry)
			throws ServerException
		{
			Component component = componentEntry.getComponent();
			String configPath = componentEntry.getConfigPath();
			// Passes the owning context and the entry's config path, which is empty for components
			// added through loadComponents.
			component.init(owner, configPath);
		}
	}
	
	private class InitializeAction
		implements PhaseAction
	{
		public void apply(ComponentEntry c)
			throws ServerException
		{
			c.getComponent().resolveComponents();
		}
	}
	
	private class ConfigureAction
		implements PhaseAction
	{
		public void apply(ComponentEntry c)
			throws ServerException
		{
			c.getComponent().configure();
		}
	}
	
	private class StartAction
		implements PhaseAction
	{
		public void apply(ComponentEntry c)
			throws ServerException
		{
			c.getComponent().start();
		}
	}
	
	private class HaltAction
		implements PhaseAction
	{
		public void apply(ComponentEntry c)
			throws ServerException
		{
			c.getComponent().halt();
		}
	}
	
	private class StopAction
		implements PhaseAction
	{
		public void apply(ComponentEntry c)
			throws ServerException
		{
			c.getComponent().stopGracefully();
		}
	}
	
	private class DestroyAction
		implements PhaseAction
	{
		public void apply(ComponentEntry c)
			throws ServerException
		{
			c.getComponent().destroy();
		}	
	}
	
	private class CleanUpAction
		implements PhaseAction
	{
		public void apply(ComponentEntry c)
			throws ServerException
		{
			c.getComponent().cleanUp();
		}	
	}
}
