/*
 * Drives `ComponentLifecycle` with `Recorder` components that append "id.phase" to a shared list
 * and can throw `ServerException` 42 in one chosen phase. The tests compare the recorded order for
 * a full run and for a start that fails partway. A third test checks that
 * `GenericServerComponent.setAttribute` overwrites a stored value when the context hands out a
 * `KeyedRegistry`. A fourth loads the native library and runs `SecurityManagementImpl` through
 * `init`, `resolveComponents` and `configure` on both `ServerContext` and
 * `AlternateServerContext`.
 */
package com.nokia.wap.gw.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.nokia.wap.gw.common.GatewayContext;
import com.nokia.wap.gw.common.GenericServerComponent;
import com.nokia.wap.gw.common.ServerException;
import com.nokia.wap.gw.proha.PushSessionControl;
import com.nokia.wap.gw.security.SecurityManagementImpl;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * The server manager runs its components through ComponentLifecycle: each phase must reach the
 * component method that does that phase's work.
 */
public class ComponentLifecycleTest
{
  /**
   * JUnit creates a new test instance for each test method, so each test starts with an empty
   * list; it is cleared by hand only where earlier phases must be dropped.
   */
  private final List calls = new ArrayList();

  /**
   * The class is an inner, non-static class so that `record` can reach the enclosing test's
   * `calls` list.
   */
  private class Recorder extends GenericServerComponent
  {
    private final String id;
    /**
     * The name of the phase in which to throw; the empty string matches no phase, so such a
     * recorder never fails.
     */
    private final String failIn;

    Recorder(String id, String failIn) { this.id = id; this.failIn = failIn; }

    /**
     * The call is logged before the check, so a failing phase still appears in the list, as
     * "b.start" does in the failed-start test.
     */
    private void record(String phase) throws ServerException
    {
      calls.add(id + "." + phase);
      if (phase.equals(failIn))
        throw new ServerException(42, id + " failed in " + phase);
    }

    /**
     * `super.init` runs first so that the base component holds its context and name before the
     * call is recorded.
     */
    public void init(GatewayContext c, String n) throws ServerException { super.init(c, n); record("init"); }
    public void resolveComponents() throws ServerException { record("resolveComponents"); }
    public void configure() throws ServerException { record("configure"); }
    public void start() throws ServerException { record("start"); }
    public void stopGracefully() throws ServerException { record("stopGracefully"); }
    public void halt() throws ServerException { record("halt"); }
    public void destroy() throws ServerException { record("destroy"); }
    public void cleanUp() throws ServerException { record("cleanUp"); }
  }

  @Test
  public void phasesReachTheComponentMethodsInOrder() throws Exception
  {
    ComponentLifecycle lifecycle = new ComponentLifecycle(null);
    lifecycle.register(new Recorder("a", ""), "a", "");
    lifecycle.register(new Recorder("b", ""), "b", "");

    lifecycle.initializeComponents();
    lifecycle.startComponents();
    lifecycle.stopComponents();
    lifecycle.haltComponents();
    lifecycle.cleanUpComponents();
    lifecycle.destroyComponents();

    // Each phase reaches every component in registration order before the next phase starts. For
    // example, initialisation gives init, resolveComponents and configure across a and b in turn,
    // and the clean-up phase is recorded ahead of destroy.
    assertEquals("[a.init, b.init, a.resolveComponents, b.resolveComponents, a.configure, b.configure, a.start, b.start,"
                 + " a.stopGracefully, b.stopGracefully, a.halt, b.halt, a.cleanUp, b.cleanUp, a.destroy, b.destroy]",
                 calls.toString());
  }

  @Test
  public void failedStartHaltsOnlyTheComponentsAlreadyStarted() throws Exception
  {
    ComponentLifecycle lifecycle = new ComponentLifecycle(null);
    lifecycle.register(new Recorder("a", ""), "a", "");
    // Only b fails, in start, so a has started before the failure and c is never reached.
    lifecycle.register(new Recorder("b", "start"), "b", "");
    lifecycle.register(new Recorder("c", ""), "c", "");
    lifecycle.initializeComponents();
    // Clearing after initialisation leaves only the calls made by the start attempt.
    calls.clear();

    try {
      lifecycle.startComponents();
      fail("start should fail");
    } catch (ServerException e) {
      assertEquals(42, e.getErrorCode());
    }
    // Only a is halted: b, whose start threw, and c, never started, get no halt. The code 42 from
    // `record` reaches the caller unchanged.
    assertEquals("[a.start, b.start, a.halt]", calls.toString());
  }

  @Test
  public void setAttributeReplacesTheValueAlreadyStored() throws Exception
  {
    final KeyedRegistry registry = new KeyedRegistry();
    registry.setAttribute("key", "old");
    // The proxy context answers every method with the same registry, so whichever accessor `init`
    // or `setAttribute` uses, it gets the registry that already holds "old".
    final GatewayContext context = (GatewayContext) Proxy.newProxyInstance(getClass().getClassLoader(),
        new Class[] {GatewayContext.class}, (proxy, method, args) -> registry);
    // An anonymous subclass with an instance initializer calls `init` and then `setAttribute` from
    // inside the component.
    new GenericServerComponent() { { init(context, "a"); setAttribute("key", "new"); } };
    assertEquals("new", registry.getAttribute("key"));
  }

  @Test
  public void componentConfiguresOnAStandaloneContext() throws Exception
  {
    // `System.loadLibrary` throws `UnsatisfiedLinkError` unless serverJNIdll is on the library
    // path.
    System.loadLibrary("serverJNIdll");   // the security manager's natives, as the gateway loads them
    File home = Files.createTempDirectory("standalone").toFile();
    new File(home, "config").mkdir();
    // The security configuration exists but is empty.
    new File(home, "config/Security.config").createNewFile();
    ServerContext context = new ServerContext(home.getPath());
    AlternateServerContext alternate = new AlternateServerContext(home.getPath());
    context.initialize();
    alternate.initialize();
    // The same steps run on both context kinds; the test passes when neither throws.
    for (GatewayContext c : new GatewayContext[] {context, alternate}) {
      // Before `resolveComponents` runs, a proxy implementing `PushSessionControl`, whose every
      // call returns null, is stored under this attribute name.
      c.getAttributes().setAttribute("com.nokia.wap.gw.proha.I_ProhaManagement", Proxy.newProxyInstance(
          getClass().getClassLoader(), new Class[] {PushSessionControl.class}, (proxy, method, args) -> null));
      SecurityManagementImpl security = new SecurityManagementImpl();
      security.init(c, "SecurityManager");
      security.resolveComponents();
      security.configure();   // applies the stored suites, asking the context for its state
    }
  }
}
