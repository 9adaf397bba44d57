/*
 * Service wrapper that starts and stops the DeviceGateway singleton with ports taken from the
 * simulator configuration; the running flag makes a repeated start or stop call return at once.
 */
package com.nokia.phone.sdk.concept.gateway;

import com.nokia.phone.sdk.concept.SimulatorBase;
import com.nokia.phone.sdk.concept.util.Log;
import com.nokia.phone.sdk.concept.util.Service;
import com.nokia.phone.sdk.concept.util.config.ConfigurationBase;

public class GatewayService
  implements Service
{
  private boolean running;

  public void startService()
  {
    if (this.running)
    {
      return;
    }

    ConfigurationBase config = SimulatorBase.getConfigurationBase();

    DeviceGateway.getInstance().init(config.getCommandPort(), config.getMirrorPort());

    // Set only after init returns, so if init throws, the service still reports not running and a
    // later start tries again.
    this.running = true;
  }

  public void stopService()
  {
    if (!this.running)
    {
      return;
    }

    try
    {
      // VMStop is enqueued before the channels close; a failure here is logged and shutdown goes
      // on.
      DeviceGateway.getInstance().sendVMStop();
    }
    catch (Throwable t)
    {
      Log.warning("GatewayService: Failed to send VMStop. Reason:" + t);
    }
    try
    {
      // Waits 200 ms between enqueuing VMStop and closing the channels; an interrupted sleep just
      // shortens the wait.
      Thread.sleep(200L);
    }
    catch (Exception ignored)
    {
    }
    DeviceGateway.getInstance().close();

    this.running = false;
  }

  public boolean isRunning()
  {
    return this.running;
  }
}
