/*
 * Defines the abstract device an emulator exposes, plus a runner that launches an external command
 * on its own thread and relays the command's output as emulation events. Building a DeviceRunner
 * with a usable command starts the thread. run() then echoes the command, starts the process and
 * fires a start event. It next attaches error and exit helpers and forwards each standard-output
 * line. The shared stopRequested flag is read once per call and cuts the echo and output loops
 * short.
 */
package com.nokia.phone.tools.midp.component.emulatormanager;

import com.nokia.phone.tools.midp.component.emulatormanager.event.EmulationEvent;
import com.nokia.phone.tools.midp.component.emulatorproperties.PropertyGroup;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public abstract class Device
{
  /**
   * Owning emulator, fixed at construction and returned unchanged by getEmulator.
   */
  private Emulator emulator = null;

  /**
   * Runners copy this flag on entry, so changing it while a runner is inside a loop does not
   * affect that loop.
   */
  public static boolean stopRequested;

  protected Device(Emulator paramEmulator)
  {
    this.emulator = paramEmulator;
  }

  public abstract String getName();

  public Emulator getEmulator()
  {
    return this.emulator;
  }

  public abstract File[] getBootClassPath();

  public abstract void emulate(File[] paramArrayOfFile, File paramFile)
    throws IOException;

  public abstract void preverify(File paramFile1, File paramFile2, String paramString)
    throws IOException;

  public abstract PropertyGroup[] getProperties();

  /**
   * No-op hook that Emulator.propertiesUpdated calls on each listed device; subclasses may
   * override it to react to property changes.
   */
  public void propertiesUpdated()
  {
  }

  public static class DeviceRunner implements Runnable
  {
    private String name = "";
    private String[] command = new String[0];
    private Process process = null;
    private final Device device;

    public DeviceRunner(Device device, String name, String[] command)
    {
      boolean bool = Device.stopRequested;
      this.device = device;
      this.name = name;
      this.command = command;
      // A null or empty command, or one whose first element is blank, returns here without
      // starting a thread, leaving the runner inert.
      if ((this.command == null) || (this.command.length == 0) || (this.command[0].trim().length() == 0)) {
        return;
      }
      // The new thread runs run() on this object, so every field must already be assigned before
      // this line.
      new Thread(this).start();
      // When a stop was requested at construction time, the shared EmulationEvent.toggleFlag is
      // flipped after the thread starts.
      if (bool) {
        EmulationEvent.toggleFlag = !EmulationEvent.toggleFlag;
      }
    }

    public void run()
    {
      boolean bool = Device.stopRequested;
      try
      {
        // Builds a space-joined copy of the command for the console. With stopRequested set, only
        // the first element is appended, e.g. {"a","b"} gives "a " instead of "a b ".
        String commandText = "";
        int i = 0;
        while (i < this.command.length) {
          commandText = commandText + this.command[i] + " ";
          if (bool) {
            i++; break;
          }

          i++;
        }
        System.out.println(strings[0] + commandText);

        // If the program cannot start, exec throws IOException, and the catch below reports it as
        // a type-0 event.
        this.process = Runtime.getRuntime().exec(this.command);

        // The type-2 event announces the start and always fires before any output line is
        // forwarded.
        EmulationEvent event = new EmulationEvent(device, 2, this.name, strings[1]);
        EmulatorManager.getEmulatorManager().fireEmulationEvent(event);
        // Both helpers take this runner and read its device and name through deviceOf and nameOf.
        // They handle stderr and process exit, leaving this thread to drain stdout.
        new ProcessErrorReader(this, this.process);
        new ProcessExitWatcher(this, this.process);

        InputStream input = this.process.getInputStream();
        InputStreamReader inputStreamReader = new InputStreamReader(input);
        BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
        // Each stdout line becomes a type-0 event, with a 100 ms pause after each one. End of
        // stream ends the loop; with stopRequested set, it ends after the first line is sent.
        String nextLine = bufferedReader.readLine();
        while (nextLine != null) {
          EmulationEvent emulationEventInfo = new EmulationEvent(device, 0, this.name, nextLine);
          EmulatorManager.getEmulatorManager().fireEmulationEvent(emulationEventInfo);
          Thread.sleep(100L);
          nextLine = bufferedReader.readLine();
          if (bool) {
            break;
          }
        }
        bufferedReader.close();
        inputStreamReader.close();
        input.close();
      } catch (Exception exception) {
        // Any failure, including an interrupted sleep, is reported with the exception text, and
        // the process is destroyed if it had been started.
        EmulationEvent emulationErrorEvent = new EmulationEvent(device, 0, this.name, exception.toString());
        EmulatorManager.getEmulatorManager().fireEmulationEvent(emulationErrorEvent);
        if (this.process != null) {
          this.process.destroy();
        }
      }
    }

    // Accessors used by the process watcher threads
    static Device deviceOf(DeviceRunner runner)
    {
      return runner.device;
    }

    static String nameOf(DeviceRunner runner)
    {
      return runner.name;
    }

    /**
     * Console prefix for the command echo and text of the start event, decoded once when the class
     * loads.
     */
    private static String[] strings = {
            decode(""),
            decode("")
    };

    // XORs each character with a five-value rotating key
    private static String decode(String encoded)
    {
      // The key is picked by position modulo 5, e.g. index 7 gives 7 % 5 = 2 and key 52.
      char[] chars = encoded.toCharArray();
      for (int i = 0; i < chars.length; ++i) {
        int key;
        switch (i % 5) {
          case 0:
            key = 51;
            break;
          case 1:
            key = 114;
            break;
          case 2:
            key = 52;
            break;
          case 3:
            key = 37;
            break;
          default:
            key = 94;
            break;
        }
        chars[i] = (char) (chars[i] ^ key);
      }
      return new String(chars).intern();
    }
  }
}
