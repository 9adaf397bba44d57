/*
 * A server component as ComponentLifecycle runs it through its phases: init binds it to the
 * context, resolveComponents resolves the other components, configure sets up its resources, start starts
 * traffic, stopGracefully stops traffic after draining, halt stops it at once, destroy destroys the
 * component and cleanUp runs the daily clean-up.
 */
package com.nokia.wap.gw.common;

public interface Component
{
  public void init(GatewayContext aContext, String aComponentName) throws ServerException;
  public void resolveComponents() throws ServerException;
  public void configure() throws ServerException;
  public void start() throws ServerException;
  public void stopGracefully() throws ServerException;
  public void halt() throws ServerException;
  public void destroy() throws ServerException;
  public void cleanUp() throws ServerException;
}
