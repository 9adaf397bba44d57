/*
 * Starts the application in Lite or Full mode and kills duplicate Java launches of itself that the
 * process detector reports. The constructor records the mode in the NCFApplicationMode singleton
 * and blocks for good if more than one matching javaw.exe launch is already listed. It then builds
 * the desktop manager, the environment and NCFCore, in that order, and registers products. In Full
 * mode it also shows the splash window and loads the admin user interface by reflection.
 * Afterwards, productStarted hears from the shared detector to claim Full mode or kill later
 * launches, and tray actions can switch to Full mode or exit.
 */
package com.nokia.phone.tool.ncf.core.application;

import com.nokia.phone.tool.ncf.core.manager.ConnectionManager;
import com.nokia.phone.tool.ncf.core.manager.servicespecific.process.productdetector.NCFProductDetectorListener;
import com.nokia.phone.tool.ncf.core.manager.servicespecific.process.productdetector.NCFWinProductDetector;
import com.nokia.phone.tool.ncf.core.manager.servicespecific.process.productstopper.NCFNativeProcessStopper;
import com.nokia.phone.tool.ncf.environment.EnvironmentManagement;
import com.nokia.phone.tool.ncf.environment.environmentspecific.NCFDesktopManager;
import com.nokia.phone.tool.ncf.environment.environmentspecific.NCFDesktopManagerListener;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.JOptionPane;

/**
 * The Main Application class will be starting point of NCF environment. First it will register environment, then products and the start the
 * user interface.
 */
public class MainApplication implements NCFDesktopManagerListener, NCFProductDetectorListener
{
    private EnvironmentManagement mbrNCFEnvironment;

    private NCFDesktopManager mbrDesktopManager;

    private NCFApplicationMode mbrApplicationMode;

    protected NCFCore mbrNCFCore;

    protected SplashScreen mbrSplashScreen;

    /**
     * Static and created lazily by getProductDetector, so every MainApplication in the JVM shares
     * one detector and its single listener.
     */
    protected static NCFWinProductDetector mbrDetector;

    //contant strings to define running mode based on startup parameters
    private static final String CONST_JAVA_STARTUP_PARAMS_FULL_MODE = "com.nokia.phone.tool.ncf.core.application.mainapplication full";

    /**
     * Lowercase because productStarted lowercases the command line before searching. It is a
     * prefix of the Full constant, so a Full launch also contains it.
     */
    private static final String CONST_JAVA_STARTUP_PARAMS_LITE_MODE = "com.nokia.phone.tool.ncf.core.application.mainapplication";

    /**
     * Process id, as the decimal string the detector reports, of the Full-mode launch already
     * seen; later Full launches are killed once it is set.
     */
    private String mbrAdminProcessId;

    /**
     * Process id of the first Lite launch accepted; later Lite launches are killed once it is set.
     */
    private String mbrLiteProcessId;

    /**
     * Admin interface obtained by reflection. Non-null means it was started, which stops a second
     * start and changes how productStarted treats new launches.
     */
    private IFullApplicationAdmin mbrFullApplicationAdmin;

    public MainApplication()
    {
        // No argument means Lite mode.
        this("Lite");

    }

    public MainApplication(String pApplicationMode)
    {
        try
        {
            mbrAdminProcessId = null;
            mbrLiteProcessId = null;
            mbrFullApplicationAdmin = null;
            mbrSplashScreen = new SplashScreen();
            mbrApplicationMode = NCFApplicationMode.getInstance();
            mbrApplicationMode.setMainApplication(this);
            mbrApplicationMode.setApplicationMode(pApplicationMode);
            // waitForAccept runs first for two reasons. It creates the shared detector used at the
            // end of this constructor. It also blocks here for good when other launches exist,
            // before any desktop or core object is built.
            waitForAccept();
            init();

            if (mbrApplicationMode.isApplicationModeLite())
            {
                mbrSplashScreen.setVisible(false);
            }

            mbrDetector.setListener(this);
            new Thread(mbrDetector).start();
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
        }
        // Runs whether or not startup threw, hiding the splash window that init showed in Full
        // mode.
        mbrSplashScreen.setVisible(false);
    }

    /**
     * Counts javaw.exe processes whose command line names this class followed by Lite or Full,
     * with case-sensitive matching. With one match, startup continues. With one Lite and one Full
     * launch the count is 2, and the calling thread sleeps in an endless loop. One command line
     * holding both strings counts twice. Any exception is printed and startup goes on.
     */
    private void waitForAccept()
    {
        int wMatchCount = 0;
        HashMap wProcesses = getProductDetector().getProcesses();
        try
        {
            Iterator wIterator = wProcesses.keySet().iterator();
            while (wIterator.hasNext())
            {
                String wProcess = (String) wIterator.next();
                String wValue = (String) wProcesses.get(wProcess);
                if (getShortProcessName(wValue).equalsIgnoreCase("javaw.exe"))
                {
                    String wParams = mbrDetector.getProcessParams(new Long(wProcess));
                    if (wParams.indexOf("com.nokia.phone.tool.ncf.core.application.MainApplication Lite") != -1)
                    {
                        wMatchCount++;
                    }
                    if (wParams.indexOf("com.nokia.phone.tool.ncf.core.application.MainApplication Full") != -1)
                    {
                        wMatchCount++;
                    }
                }
            }
            if (wMatchCount > 1)
            {
                while (true)
                {
                    Thread.sleep(1000);
                }
            }
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
        }
    }

    /**
     * Builds the detector on first use; since the field is static, later instances reuse it.
     */
    public NCFWinProductDetector getProductDetector()
    {
        if (mbrDetector == null)
        {
            mbrDetector = new NCFWinProductDetector();
        }
        return mbrDetector;
    }

    /**
     * Builds the runtime in dependency order: desktop manager, then environment, then NCFCore,
     * which takes both, then product registration through its connection manager. Errors are shown
     * in a dialog and not rethrown, so the constructor continues afterwards.
     */
    private void init()
    {
        tryToInitNCFFullLogModel();
        if (!NCFApplicationMode.getInstance().isApplicationModeLite())
        {
            // The window is made visible before its thread starts, so the thread only lays it out
            // and waits; the constructor hides it at the end.
            Thread t = new Thread(mbrSplashScreen);
            mbrSplashScreen.setVisible(true);
            t.start();
        }

        try
        {
            // Desktop stuff
            mbrDesktopManager = new NCFDesktopManager();
            mbrDesktopManager.initDesktop();
            mbrDesktopManager.addDesktopIndicatorListener(this);

            mbrNCFEnvironment = new EnvironmentManagement();
            mbrNCFEnvironment.init();

            mbrNCFCore = new NCFCore();
            mbrNCFCore.init(mbrNCFEnvironment, mbrDesktopManager);

            // The core is set by now, so getConnectionManager does not re-enter init; an empty
            // array is passed as the product list.
            getConnectionManager().registerProducts(new String[0]);

            if (!NCFApplicationMode.getInstance().isApplicationModeLite())
            {
                startUserInterface();
            }
        }
        catch (java.lang.NoClassDefFoundError error)
        {
            error.printStackTrace();
            JOptionPane
                    .showMessageDialog(
                            null,
                            "Failed to start NCF, some of the java classes required not found. "
                                    + error.toString(), "Failed to start NCF",
                            JOptionPane.ERROR_MESSAGE);
        }
        catch (ClassNotFoundException exc)
        {
            exc.printStackTrace();
            JOptionPane
                    .showMessageDialog(
                            null,
                            "Failed to start NCF, some of the java classes required not found. "
                                    + exc.toString(), "Failed to start NCF",
                            JOptionPane.ERROR_MESSAGE);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            JOptionPane.showMessageDialog(null,
                "Could not obtain NCF. " + ex.toString(), "Failed to start NCF", JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Looks up the admin LogModel class by name and invokes the first public method named
     * initLogger with a null target and no arguments, as for a static method. If the class is
     * absent, only a console line is written and startup goes on.
     */
    private void tryToInitNCFFullLogModel()
    {
        try
        {
            Class wClass = Class.forName("com.nokia.phone.tool.ncf.admin.log.LogModel");
            Method[] wMethods = wClass.getMethods();

            for (int i = 0; i < wMethods.length; i++)
            {
                Method method = wMethods[i];
                if (method.getName().equals("initLogger"))
                {
                    method.invoke(null, null);
                    break;
                }
            }
        }
        catch (java.lang.NoClassDefFoundError error)
        {
            error.printStackTrace();
        }
        catch (ClassNotFoundException exc)
        {
            writeLog("NCF Admin LogModel is not available in the classpath.");
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * Acts only in Full mode and only while no admin instance is stored. It calls the static
     * getIFullApplicationAdminInstance of ApplicationAdminFrame by reflection; if no such method
     * is found the field stays null, and a later call tries again. The admin thread is started
     * before init passes it the product and process service interfaces and the environment.
     */
    private void startUserInterface()
    {
        IFullApplicationAdmin wFullApplicationAdmin = null;
        if (!mbrApplicationMode.isApplicationModeLite())
        {
            try
            {
                if (mbrFullApplicationAdmin == null)
                {
                    Class wClass = Class.forName("com.nokia.phone.tool.ncf.admin.ApplicationAdminFrame");
                    Method[] wMethods = wClass.getMethods();

                    for (int i = 0; i < wMethods.length; i++)
                    {
                        Method method = wMethods[i];
                        if (method.getName().equals("getIFullApplicationAdminInstance"))
                        {
                            wFullApplicationAdmin = (IFullApplicationAdmin) method.invoke(null, null);
                            mbrFullApplicationAdmin = wFullApplicationAdmin;
                            break;
                        }
                    }
                    if (mbrFullApplicationAdmin != null)
                    {
                        new Thread(mbrFullApplicationAdmin).start();
                        mbrFullApplicationAdmin.init(mbrNCFCore.getProductServiceInterface(), mbrNCFCore
                                .getProcessServiceInterface(), getEnvironment());
                    }
                }
            }
            catch (java.lang.NoClassDefFoundError error)
            {
                error.printStackTrace();
                JOptionPane
                        .showMessageDialog(
                                null,
                                "Java classes required by the NCF Admin were not found. "
                                        + error.toString(), "Failed to start NCF in Admin mode",
                                JOptionPane.ERROR_MESSAGE);
            }
            catch (ClassNotFoundException exc)
            {
                exc.printStackTrace();
                JOptionPane
                        .showMessageDialog(
                                null,
                                "Java classes required by the NCF Admin were not found. "
                                        + exc.toString(), "Failed to start NCF in Admin mode",
                                JOptionPane.ERROR_MESSAGE);
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
                JOptionPane.showMessageDialog(null, "Failed to show NCF Admin user interface. " + ex.toString(),
                    "Failed to start NCF in Admin mode", JOptionPane.ERROR_MESSAGE);
            }
        }
    }

    /*******************************************************************************************************************************************************************************************
     * Returns connectionmanager
     * @return ConnectionManager
     */
    public ConnectionManager getConnectionManager()
    {
        // Runs the whole init when the core has not been built yet.
        if (mbrNCFCore == null)
        {
            init();
        }
        return mbrNCFCore.getConnectionManager();
    }

    /*******************************************************************************************************************************************************************************************
     * @see com.nokia.phone.tool.ncf.environment.environmentspecific.NCFDesktopManagerListener#onNCFSystemTrayClicked(int)
     */
    public void onNCFSystemTrayClicked(int pAction)
    {
        // 0: exit menu action
        if (pAction == 0)
        {
            shutDown();
            System.exit(0);
        }
        // 3: switch to full mode menu action
        if (pAction == 3)
        {
            // The mode is switched first because displayUserInterface does nothing in Lite mode;
            // other action codes are ignored.
            mbrApplicationMode.setApplicationMode("Full");
            displayUserInterface();
        }
    }

    /**
     * Returns _EnvManagement_ instance which contains current Environment configuration.
     */
    public EnvironmentManagement getEnvironment()
    {
        return mbrNCFEnvironment;
    }

    /**
     * Keeps the text after the last backslash: "C:\bin\javaw.exe" gives "javaw.exe", and a name
     * with no backslash gives lastIndexOf -1 + 1 = 0, the whole string.
     */
    protected String getShortProcessName(String pImageName)
    {
        return pImageName.substring(pImageName.lastIndexOf("\\") + 1, pImageName.length());
    }

    /**
     * These listener callbacks are empty; only productStarted reacts to the detector.
     */
    public void killViolatingProduct(String wImageName){}

    /**
     * Checks only images whose short name starts with java, matching the lowercased command line.
     * The Full test must come first, since the Lite constant is a prefix of the Full one.
     * pProcessName must be a decimal id, or the Long parsing throws NumberFormatException to the
     * caller.
     */
    public void productStarted(String pProcessName, String pImageName)
    {
        if (getShortProcessName(pImageName).toLowerCase().startsWith("java"))
        {
            long wProcessId = new Long(pProcessName).longValue();
            String wParams = getProductDetector().getProcessParams(wProcessId);
            if (wParams.toLowerCase().indexOf(CONST_JAVA_STARTUP_PARAMS_FULL_MODE) >= 0)
            {
                // With no admin interface yet, this instance records the id, switches to Full,
                // shows its own interface, and the check below then kills the new process. With an
                // interface but no recorded id, the id is recorded and the process keeps running.
                // With both set, it is killed.
                if (mbrFullApplicationAdmin == null)
                {
                    mbrAdminProcessId = pProcessName;
                    mbrApplicationMode.setApplicationMode("Full");
                    displayUserInterface();
                }

                if (mbrAdminProcessId == null)
                {
                    mbrAdminProcessId = pProcessName;
                }
                else
                {
                    NCFNativeProcessStopper.killProcess(wProcessId);
                }
            }
            else if (wParams.toLowerCase().indexOf(CONST_JAVA_STARTUP_PARAMS_LITE_MODE) >= 0)
            {
                // The first Lite launch is recorded only while no admin interface is running; any
                // later Lite launch, or any once Full mode is active, is killed.
                if (mbrLiteProcessId == null && mbrFullApplicationAdmin == null)
                {
                    mbrLiteProcessId = pProcessName;
                }
                else
                {
                    NCFNativeProcessStopper.killProcess(wProcessId);
                }
            }
        }
    }

    public void productStopped(String pProcessName){}

    public void showStoppedMessageDialog(){}

    public void stopViolatingProduct(String wImageName){}

    public void shutDown()
    {
        // Requires init to have built the core.
        mbrNCFCore.shutDown();
    }

    protected void displayUserInterface()
    {
        if (!mbrApplicationMode.isApplicationModeLite())
        {
            startUserInterface();
        }
    }

    /**
     * The first argument selects the mode; anything other than Full, ignoring case, ends in Lite
     * mode. All work happens in the constructor.
     */
    public static void main(String[] args)
    {
        String wParam = "Lite";
        if (args.length != 0)
        {
            wParam = args[0];
        }
        new MainApplication(wParam);
    }

    private static void writeLog(String pMsg)
    {
        System.out.println("[MainApplication] " + pMsg);
    }
}
