/*
 * Gives ServerComponent implementations a default life cycle. init stores the context and name;
 * the other life-cycle calls either set the state field to one of the STATE_ constants or do
 * nothing. Subclasses override getComponentType to change what describe and toString report. They
 * reach shared data through the protected getters and the attribute helpers, which go through the
 * context's attribute store.
 */
package com.nokia.wap.gw.common;

/**
 * Base class for "typical" server-side components, implementing default functionality
 *  for <code>ServerComponent</code> interface.
 */

public class GenericServerComponent implements ServerComponent
{
  private GatewayContext context;
  private String name;
  /**
   * State changes are plain assignments with no checks, so any order of life-cycle calls is
   * accepted.
   */
  private int state = STATE_INITIAL;

  public static final int STATE_INITIAL = 0;
  public static final int STATE_INITIALIZED = 1;
  public static final int STATE_STARTED = 2;
  public static final int STATE_STOPPED = 3;
  public static final int STATE_DESTROYED = 4;

  // Below are implementations for ServerComponent interface

  /**
   * Initializes the server component: stores the context and the name and
   * moves to the initialized state.
   */

  public void init(GatewayContext aContext, String aComponentName)
    throws ServerException
  {
    context = aContext;
    name = aComponentName;
    state = STATE_INITIALIZED;
  }


  /**
   * Resolves the other components this one uses. Does nothing by default.
   */
  public void resolveComponents()
    throws ServerException
  {
  }


  /**
   * Configures the server component.
   */
  public void configure()
    throws ServerException
  {
    // configure, stopGracefully and halt all set STATE_STARTED, while resolveComponents leaves the state alone; after
    // init and resolveComponents, getComponentState still returns STATE_INITIALIZED.
    state = STATE_STARTED;
  }


  /**
   * Starts the server component's traffic.
   */
  public void start()
    throws ServerException
  {
    state = STATE_STOPPED;
  }


  /**
   * Stops the server component's traffic after draining it.
   */
  public void stopGracefully()
    throws ServerException
  {
    state = STATE_STARTED;
  }


  /**
   * Halts the server component.
   */
  public void halt()
    throws ServerException
  {
    state = STATE_STARTED;
  }


  /**
   * Destroys the server component.
   */
  public void destroy()
    throws ServerException
  {
    // destroy sets the destroyed state, while cleanUp itself leaves the state unchanged.
    state = STATE_DESTROYED;
  }


  /**
   * Clean up the server component. Does nothing by default.
   */
  public void cleanUp()
    throws ServerException
  {
  }


  public String describe()
  {
    // name is set only by init, so describe and toString need init first; an empty name gives just
    // the component type.
    return getComponentType() + (name.length()>0 ? (" " + name) : "");
  }


  public String toString()
  {
    return describe();
  }


  // Below are getters that APIs or components extended from this class might use

  protected GatewayContext getContext()
  { return context; };

  protected String getComponentType()
  { return "GenericServerComponent"; };

  protected String getName()
  { return name; };

  protected int getComponentState()
  { return state; };

  protected boolean setAttribute(String key, Object value)
  {
    // Before init there is no context, so setting returns false and getting returns null.
    if (context != null)
    {
      // Stores the value, replacing any value already stored under the key.
      return context.getAttributes().setAttribute(key, value);
    }

    return false;
  }
  
  public Object getAttribute(String key)
  {
    if (context != null)
    {
      return context.getAttributes().getAttribute(key);
    }
    
    return null;
  }

}
