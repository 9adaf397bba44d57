/*
 * Loads a WIA implementation class named by the WIA_CLASS_NAME config property, or a default, and
 * forwards every plugin and transform call to one shared instance of it. The class is loaded by
 * name and created through its no-argument constructor. The resulting Source is opened, and its
 * product is cast to Plugin, WspTransform and DataTransform. All delegate state is static, so
 * every WIAFilter instance shares one delegate, with a reference count deciding when it is built
 * and torn down.
 */
package com.nokia.wap.gw.seha.filter.wia;

import com.nokia.wap.gw.info.Described;
import com.nokia.wap.gw.info.Source;
import com.nokia.wap.gw.seha.base.Plugin;
import com.nokia.wap.gw.seha.base.PluginConfig;
import com.nokia.wap.gw.seha.base.SehaException;
import com.nokia.wap.gw.seha.filter.DataTransform;
import com.nokia.wap.gw.seha.filter.WspTransform;
import com.nokia.wap.gw.seha.message.Message;
import com.nokia.wap.gw.seha.message.MessageContext;

/**
 * The implementation of the WIAFilter allows to configure one
 * of the several WIA implementations through the plugin config:
 * <p/>
 * <code>
 * WIA_CLASS_NAME=com.nokia.wap.srv.wia.wia12.WIAFactory
 * </code>
 */
public class WIAFilter implements Plugin, WspTransform, DataTransform 
{

  //
  // Private constants:
  //

  private static final String CLASS_NAME_KEY = "WIA_CLASS_NAME";
  private static final String DEFAULT_CLASS_NAME = "com.nokia.wap.srv.wia.wia12.WIAFactory";

  //
  // Delegate:
  //

  private static Described wiaFactory = null;
  /**
   * The same object is stored under each interface so that calls need no cast; all four fields are
   * null or all are set together.
   */
  private static Plugin delegate = null;
  private static WspTransform wTransformer = null;
  private static DataTransform dTransformer = null;
  
  // Counts init calls; the delegate is created on the first init
  // and destroyed when the count drops back to zero:
  private static int initCount = 0;


  //
  // Creates one of the WIAFactory implementations delegates:
  //

  /**
   *  Creates an instance of the WIAFactory that is specified
   *  in the config by WIA_CLASS_NAME. This will delegate all
   *  the plugin and transform calls to the returned WIA object.
   *  @param cfg The PluginConfig passed to the init method of this plugin.
   */
  public void init(PluginConfig cfg) throws SehaException {
    // Only the first init builds and initialises the delegate; later calls just raise the count,
    // and their cfg is ignored.
    if (initCount == 0) {
      String className = cfg.getProperty(CLASS_NAME_KEY);
      if (className == null) {
        className = DEFAULT_CLASS_NAME;
      }
      initDelegate(cfg, className);
    }
    // Reached only if initDelegate did not throw, so a failed first init leaves the count at zero
    // and the next init tries again.
    ++initCount;
  }
  
  public void destroy() {
    --initCount;
    // With two inits the first destroy drops the count to 1 and does nothing; the second reaches 0
    // and destroys the shared delegate.
    if (initCount == 0 && delegate != null) {
      delegate.destroy();
      wTransformer = null;
      dTransformer = null;
      delegate = null;
      wiaFactory = null;
    }
  }

  public PluginConfig getConfig() {
    // These forwarding methods rely on a successful init, since the delegate fields stay null
    // until then.
    return delegate.getConfig();
  }

  public String getName() {
    return delegate.getName();
  }

  public String getInfo() {
    return delegate.getInfo();
  }

  public void transform(Message m) throws SehaException {
    wTransformer.transform(m);
  }

  public void transform(MessageContext ctx) throws SehaException {
    dTransformer.transform(ctx);
  }

  private static Source toFactory(Object obj) throws SehaException {
    Source tmp = null;
    try {
      tmp = (Source)obj;
    } catch (Exception ex) {
      throw new SehaException(ex);
    }
    return tmp;
  }

  private static Source newFactory(Class wsfClass) throws SehaException {
    Object tmp = null;
    try {
      // Requires a public no-argument constructor; any reflective failure is wrapped in a
      // SehaException.
      tmp = wsfClass.newInstance();
    } catch (Exception ex) {
      throw new SehaException(ex);
    }

    return toFactory(tmp);
  }

  private static Source loadFactory(String name) throws SehaException {
    Class wsfClass = null;
    try {
      wsfClass = Class.forName(name);
    } catch (Exception ex) {
      throw new SehaException(ex);
    }

    return newFactory(wsfClass);
  }

  private static Described createWiaImpl(Source factory) throws SehaException {
    Object tmp = null;
    try {
      tmp = factory.open();
    } catch (Exception ex) {
      throw new SehaException(ex);
    }

    return (Described)tmp;
  }

  private static Described createFromClassName(String name) throws SehaException {
    Source wsf = loadFactory(name);
    Described wiaImpl = createWiaImpl(wsf);

    return wiaImpl;
  }

  private static void setDelegates(Described obj) throws SehaException {
    Plugin newDelegate = null;
    WspTransform tmpWTransformer = null;
    DataTransform tmpDTransformer = null;

    try {
      // All three casts run before any field is assigned, so an object missing one interface
      // leaves the existing shared state untouched.
      newDelegate = (Plugin)obj;
      tmpWTransformer = (WspTransform)obj;
      tmpDTransformer = (DataTransform)obj;
    } catch (ClassCastException ex) {
      throw new SehaException(ex);
    }

    wiaFactory = obj;
    delegate = newDelegate;
    wTransformer = tmpWTransformer;
    dTransformer = tmpDTransformer;
  }

  private static void initDelegate(PluginConfig cfg, String className) throws SehaException
  {
    Described obj = createFromClassName(className);
    setDelegates(obj);

    try
    {
      // The delegate is published before its own init runs; if that init throws, every shared
      // field is cleared again before rethrowing.
      delegate.init(cfg);
    }
    catch (SehaException ex)
    {
      wiaFactory = null;
      delegate = null;
      wTransformer = null;
      dTransformer = null;
      throw ex;
    }
  }
}
