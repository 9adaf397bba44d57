package com.nokia.tools.umc.manager;

import com.nokia.tools.umc.util.ResourceWrapper;

/**
 * Implementation of <code>Messenger</code> which prints to the console.
 */
public class ConsoleMessenger
    implements Messenger
{
    /**
     * Returns default title.
     * 
     * @return default title.
     */
    private String getDefaultTitle()
    {
      // The title is looked up in the resource bundle for every message and prefixes each console
      // line.
      return ResourceWrapper.getString("UpdateManagerTitle");
    }
    /**
     * Show error message to the user.
     * @param message Error message to the user
     * 
     * @see com.nokia.tools.umc.manager.Messenger#showErrorMessage(java.lang.String)
     */
    public void showErrorMessage(String message)
    {
        System.out.println(getDefaultTitle() + ": " + message);
    }
    
   

    /**
     * Show error message to the user.
     * 
     * @param message String which gets displayed
     * @param details Details to be displayed.
     * 
     * @see com.nokia.tools.umc.manager.Messenger#showDetailErrorMessage(java.lang.String, java.lang.String)
     */
    public void showDetailErrorMessage(String message, String details)
    {
        String title = getDefaultTitle();
        // Message and details are printed as two separate lines, each with the same title prefix.
        System.out.println(title + ": " + message);
        System.out.println(title + ": " + details);
    }
    
    /**
     * Show error message to user. On the console the user is never
     * asked to retry.
     * 
     * @param message String describing currently occurred error.
     * @return always <code>false</code>.
     * 
     * @see com.nokia.tools.umc.manager.Messenger#showConfigErrorMessage(java.lang.String)
     */
    public boolean showConfigErrorMessage(String message)
    {
        showErrorMessage(message);
        // The console cannot ask the user anything, so a retry is never requested and callers take
        // the quit path.
        return false;
    }

    /*
     * @see com.nokia.tools.umc.manager.Messenger#startProgress()
     */
    public void startProgress() {
    }
    
    /*
     * @see com.nokia.tools.umc.manager.Messenger#stopProgress()
     */
    public void stopProgress() {
    }

}
