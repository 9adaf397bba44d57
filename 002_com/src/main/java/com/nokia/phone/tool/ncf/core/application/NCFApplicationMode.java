/*
 * Holds one process-wide Lite-or-Full flag and a static back reference to the MainApplication
 * through a single eagerly created instance.
 */
package com.nokia.phone.tool.ncf.core.application;

/**
 * Kind of a singleton class describing what mode the application is running (Lite or Full).
 */
public class NCFApplicationMode
{
    private static NCFApplicationMode mbrApplicationMode = new NCFApplicationMode();

    private static MainApplication mbrMainApplication;

    private boolean mbrLiteMode;

    private NCFApplicationMode()
    {
    }

    public static NCFApplicationMode getInstance()
    {
        return mbrApplicationMode;
    }

    public void setMainApplication(MainApplication pMainApplication)
    {
        mbrMainApplication = pMainApplication;
    }

    public MainApplication getMainApplication()
    {
        return mbrMainApplication;
    }

    /**
     * Matching ignores case. Full selects full mode. Lite selects Lite silently, and null or any
     * other value prints a warning and also selects Lite.
     */
    public void setApplicationMode(String pMode)
    {
        if (pMode == null || (!pMode.equalsIgnoreCase("Lite") && !pMode.equalsIgnoreCase("Full")))
        {
            System.out
                    .println("Application mode should be defined in a startup parameter. (Lite or Full)! Starting in default Lite mode.");
        }

        if (pMode != null && pMode.equalsIgnoreCase("Full"))
        {
            mbrLiteMode = false;
        }
        else
        {
            mbrLiteMode = true;
        }
    }

    public boolean isApplicationModeLite()
    {
        return mbrLiteMode;
    }
}
