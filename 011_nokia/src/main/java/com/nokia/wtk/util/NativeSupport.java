/*
 * Implements NativeService with JNI methods from the toolsup library, which is loaded once when
 * the class initializes. Callers reach the service only through getInstance, which lazily builds
 * one NativeSupport (its constructor runs native init) and wraps it in GuardedNativeService; tray
 * icons are likewise NativeTrayIcon objects wrapped in GuardedTrayIcon. The wrappers catch every
 * Throwable from the native side, send it to reportError and return neutral defaults such as 0,
 * false, null or an empty array, so only openDocument's IOException reaches callers. If library
 * loading or construction fails, initFailed stays set and getInstance returns null for the rest of
 * the run. main is a manual test of the registry reads, session lock and tray menu.
 */
package com.nokia.wtk.util;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractAction;
import javax.swing.ButtonGroup;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.Timer;

/**
  Native platform support.
  */
public final class NativeSupport
  implements NativeService, TraceSettings {

  /**
   * Set once library loading or instance creation fails and never cleared, so getInstance stops
   * retrying and returns null from then on.
   */
  private static volatile boolean initFailed;
  /**
   * Holds the guarded wrapper, never the raw NativeSupport, so outside calls to the native methods
   * pass through GuardedNativeService.
   */
  private static volatile NativeService instance;
  /**
   * No Java method of this class reads or writes nativeData.
   */
  protected long nativeData;

  static {
    initFailed = false;
    instance = null;
    try {
      // A missing library surfaces here as an error that is caught as a Throwable, so class
      // loading still succeeds and only initFailed records the failure.
      System.loadLibrary("toolsup");
    } catch (Throwable t) {
      reportError(t);
      initFailed = true;
    }
  }

  /**
    Private constructor; use getInstance().
    */
  private NativeSupport() {
    // Native init runs inside the constructor, so a failure there propagates out to
    // createInstance, which marks initFailed.
    init();
  }

  /**
    Releases native resources.
    */
  protected void finalize()
    throws Throwable {

    // Native destroy is tied to garbage collection of this object, after which Object.finalize
    // still runs.
    destroy();
    super.finalize();
  }

  /**
    Report a throwable to the trace.
    @param throwable Occurred error
    */
  private static void reportError(Throwable throwable) {

    // traceEnabled and traceSink come from TraceSettings; when tracing is off the throwable is
    // dropped, leaving the wrappers' default return values as the only sign of failure.
    if (traceEnabled) {
      traceSink.printThrowable(throwable);
    }
  }

  /**
    Creates the singleton instance.
    */
  private static synchronized void createInstance() {

    // Rechecked under the class lock, so two threads that both saw null in getInstance construct
    // only one instance; a thrown error leaves instance null.
    if (instance == null && !initFailed) {
      try {
        instance = new GuardedNativeService(new NativeSupport());
      } catch (Throwable throwable) {
        reportError(throwable);
        initFailed = true;
      }
    }
  }

  /**
    Access to singleton instance.
    @return The singleton
    */
  public static NativeService getInstance() {

    // Unsynchronized first check; only a caller that sees neither an instance nor a failure takes
    // the lock.
    if (instance == null && !initFailed) {
      createInstance();
    }

    return instance;
  }

	private native void init();
  private native void destroy();
  public native int getToolkitPort();
  public native int getToolkitApp();
  public native void setToolkitPort(int portName, int wndClass);
  public native boolean deleteToolkitPort(int portName, int wndClass);
  public native boolean lockLogonSession();
  public native void unlockLogonSession();
  public native void openDocument(String filePath) throws java.io.IOException;
  public native String getenv(String varName);
  public native String[] getenv();
  public native String getRegistryStrValue(String key, String valueName);
  public native Integer getRegistryIntValue(String key, String valueName);
  public native boolean startBrowser(String url);

	/**
	 * NativeTrayIcon throws RuntimeException if native init fails;
	 * GuardedNativeService.createTrayIcon catches it and returns null.
	 */
	public TrayIcon createTrayIcon(int icon, String toolTip, TrayMenuProvider menuProvider) {
		return new NativeTrayIcon(icon, toolTip, menuProvider);
	}

  /**
    Test.
    @param argv Command line parameters
    */
  public static void main(String argv[]) {
    
    NativeService nativeSupport = NativeSupport.getInstance();

    String key = "SOFTWARE\\JavaSoft\\Java Runtime Environment";
    String valueName = "CurrentVersion";
    
    // Both arguments are needed to override the defaults; with a single argument the default key
    // and value name are still used.
    if (argv.length > 1) {
      key = argv[0];
      valueName = argv[1];
    }
    
    String value = nativeSupport.getRegistryStrValue(key, valueName);
    System.out.println("Registry Str test: " + key + "->" + valueName + " = " + value);

    key = "SOFTWARE\\JavaSoft\\Java Plug-in\\1.4.0";
    valueName = "UseJava2IExplorer";
    Integer intValue = nativeSupport.getRegistryIntValue(key, valueName);
		System.out.println("Registry Int test: " + key + "->" + valueName + " = " + intValue);

		// Creating the demo menu also creates the tray icon and starts a timer that refreshes its
		// tooltip.
		DemoTrayMenu trayMenu = new DemoTrayMenu();
		final NativeService.TrayIcon icon = trayMenu.getTrayIcon();
		if (icon != null) {
			// Unlock is attempted only when lock reported success.
			boolean locked = nativeSupport.lockLogonSession();
			System.out.println("Logon session " + (locked? "" : "NOT ") + "locked");
			if (locked) {
				nativeSupport.unlockLogonSession();
				System.out.println("Logon session unlocked");
			}

			// show is run on a separate thread, and the VM exits right after it returns, printing
			// a notice first.
			new Thread(new Runnable() {
				public void run() {
					icon.show();
					System.out.println("Icon is gone, exiting...");
					System.exit(0);
				}}).start();
		}
  }

	static class DemoTrayMenu implements TrayMenuProvider {

		NativeService.TrayIcon trayIcon;
		private JMenu menu;

		DemoTrayMenu() {
			// this is passed as the menu provider while menu is still unassigned, since buildMenu
			// runs on the next line.
			trayIcon = NativeSupport.getInstance().createTrayIcon(NativeService.TrayIcon.ICON_DEFAULT , "Test", this);
			menu = buildMenu();

			// A javax.swing.Timer fires on the event dispatch thread, here every 1000 ms because
			// repeats is turned on.
			Timer timer = new Timer(1000, new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					trayIcon.setToolTip((new java.util.Date()).toString());
				}});
			timer.setRepeats(true);
			timer.start();
		}

		NativeService.TrayIcon getTrayIcon() {
			return trayIcon;
		}

		final void showMessage(String text) {
			JOptionPane.showMessageDialog(null, text);
		}

		public JMenu getMenu() {
			return menu;
		}

		private JMenu buildMenu() {

			JMenu popupMenu = new JMenu("Popup");
			JMenuItem item1 = new JMenuItem("Item1");
			// Marks Item1 as the default item, the one a double-click on the icon invokes, as
			// TrayMenuProvider.menuItemKey describes.
			item1.putClientProperty(TrayMenuProvider.menuItemKey, Boolean.TRUE);
			popupMenu.add(item1);
			popupMenu.addSeparator();

			JMenu subMenu1 = new JMenu("Menu");
			subMenu1.add(new AbstractAction("Item2") {
				public void actionPerformed(ActionEvent e) { showMessage("Item2!"); }
			});
			popupMenu.add(subMenu1);

			JMenu subMenu2 = new JMenu("Choices");
			final JMenuItem ch1 = new JRadioButtonMenuItem(new AbstractAction("Choice 1") {
				public void actionPerformed(ActionEvent e) { showMessage("Choice1!"); }
			});
			final JMenuItem ch2 = new JRadioButtonMenuItem(new AbstractAction("Choice 2") {
				public void actionPerformed(ActionEvent e) { showMessage("Choice2!"); }
			});
			final JMenuItem ch3 = new JRadioButtonMenuItem(new AbstractAction("Choice 3") {
				public void actionPerformed(ActionEvent e) { showMessage("Choice3!"); }
			});
			// The group keeps at most one of the three choices selected; each choice has both an
			// action that shows a message and a listener that prints and selects it.
			ButtonGroup group = new ButtonGroup();
			group.add(ch1);
			group.add(ch2);
			group.add(ch3);
			ch1.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					System.out.println("Selecting first choice");
					ch1.setSelected(true);
				}});
			ch2.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					System.out.println("Selecting second choice");
					ch2.setSelected(true);
				}});
			ch3.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					System.out.println("Selecting third choice");
					ch3.setSelected(true);
				}});
			subMenu2.add(ch1);
			subMenu2.add(ch2);
			subMenu2.add(ch3);
			subMenu2.addSeparator();
			subMenu2.add(new AbstractAction("Item3") {
				public void actionPerformed(ActionEvent e) { showMessage("Item3!"); }
			});
			popupMenu.add(subMenu2);

			popupMenu.add(new AbstractAction("Item4") {
				public void actionPerformed(ActionEvent e) { showMessage("Item4!"); }
			});
			popupMenu.addSeparator();
			popupMenu.add(new AbstractAction("Exit") {
				// Exit only hides the icon; it does not call System.exit itself.
				public void actionPerformed(ActionEvent e) { trayIcon.hide(); }
			});

			return popupMenu;
		}

		/**
		 * Invoked on platform activation of the icon, usually a double-click.
		 */
		public void activate() {
			showMessage("Hi!");
		}
	}

  /**
    Guarded implementation.
    */
  private static class GuardedTrayIcon
    implements TrayIcon {

    /**
     * Never null: the constructor rejects null with NullPointerException, which the guarded
     * createTrayIcon catches when native creation yields no icon.
     */
    private TrayIcon target;

    GuardedTrayIcon(TrayIcon target) {
      if (target == null) {
        throw new NullPointerException("target");
      }
      this.target = target;
    }

		public void show() {
      try {
        target.show();
      } catch (Throwable t) {
        reportError(t);
      }
		}

		public boolean isShowing() {
      try {
        return target.isShowing();
      } catch (Throwable t) {
        reportError(t);
			}
			// Reached only when the native call threw, so a failing icon reports itself as not
			// showing.
			return false;
		}

		public void setToolTip(String text) {
      try {
        target.setToolTip(text);
      } catch (Throwable t) {
        reportError(t);
      }
		}

		public void setIcon(int icon) {
      try {
        target.setIcon(icon);
      } catch (Throwable t) {
        reportError(t);
			}
		}

		public void hide() {
      try {
        target.hide();
      } catch (Throwable t) {
        reportError(t);
			}
		}
  }

  private static class GuardedNativeService implements NativeService {

    private NativeService target;

    GuardedNativeService(NativeService target) {
      if (target == null) {
        throw new NullPointerException("target");
      }
      this.target = target;
    }

    public int getToolkitPort() {
      try {
        return target.getToolkitPort();
      } catch (Throwable t) {
        reportError(t);
      }
      return 0;
    }

    public int getToolkitApp() {
      try {
        return target.getToolkitApp();
      } catch (Throwable t) {
        reportError(t);
      }
      // 0 equals APP_NONE, the documented error result.
      return 0;
    }

    public void setToolkitPort(int portName, int wndClass) {
      try {
        target.setToolkitPort(portName, wndClass);
      } catch (Throwable t) {
        reportError(t);
      }
    }

    public boolean deleteToolkitPort(int portName, int wndClass) {
      try {
        return target.deleteToolkitPort(portName, wndClass);
      } catch (Throwable t) {
        reportError(t);
      }
      return false;
    }

    public boolean lockLogonSession() {
      try {
        return target.lockLogonSession();
      } catch (Throwable t) {
        reportError(t);
      }
      return false;
    }

    public void unlockLogonSession() {
      try {
        target.unlockLogonSession();
      } catch (Throwable t) {
        reportError(t);
      }
    }

    public void openDocument(String filePath) throws java.io.IOException {
      try {
        target.openDocument(filePath);
      } catch (java.io.IOException ex) {
        throw ex;
      } catch (Throwable t) {
        reportError(t);
      }
    }

    public String getenv(String varName) {
      try {
        return target.getenv(varName);
      } catch (Throwable t) {
        reportError(t);
      }
      return null;
    }

    public String[] getenv() {
      try {
        return target.getenv();
      } catch (Throwable t) {
        reportError(t);
      }
      // An empty array rather than null, so callers can iterate the result without a null check.
      return new String[0];
    }

    public String getRegistryStrValue(String key, String valueName) {
      try {
        return target.getRegistryStrValue(key, valueName);
      } catch (Throwable t) {
        reportError(t);
      }
      return null;
    }

    public Integer getRegistryIntValue(String key, String valueName) {
      try {
        return target.getRegistryIntValue(key, valueName);
      } catch (Throwable t) {
        reportError(t);
      }
      return null;
    }

    public boolean startBrowser(String url) {
      try {
        return target.startBrowser(url);
      } catch (Throwable t) {
        reportError(t);
      }
      return false;
    }

		public TrayIcon createTrayIcon(int icon, String toolTip, TrayMenuProvider menuProvider) {
      try {
				// The native icon is wrapped so its later calls are guarded too; if target returns
				// null, the wrapper constructor throws, which lands in the catch and yields null.
				return new GuardedTrayIcon(target.createTrayIcon(icon, toolTip, menuProvider));
      } catch (Throwable t) {
        reportError(t);
      }
			return null;
    }
  }

	private static class NativeTrayIcon implements TrayIcon {

		/**
		 * The Java code sets handle to 0 and never reads or writes it again.
		 */
		private long handle = 0;

		NativeTrayIcon(int icon, String toolTip, NativeService.TrayMenuProvider menuProvider) {
			// Construction fails outright when native init returns false, so any NativeTrayIcon
			// that exists has passed init.
			if (!init(icon, toolTip, menuProvider)) {
				throw new RuntimeException("cannot initialize tray icon");
			}
		}

    protected void finalize() throws Throwable {
      // Releases the native icon when this object is collected.
      destroy();
      super.finalize();
    }

		private native boolean init(int icon, String toolTip, NativeService.TrayMenuProvider menuProvider);
		public native void show();
		public native boolean isShowing();
		public native void setToolTip(String text);
		public native void setIcon(int icon);
		public native void hide();
		private native void destroy();
	}
}
