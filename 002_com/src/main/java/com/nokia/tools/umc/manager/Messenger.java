package com.nokia.tools.umc.manager;

/**
 * Channel through which ProductManager reports errors and progress; showConfigErrorMessage returns
 * whether the user asked to retry.
 */
public interface Messenger
{
    /**
     * Show error message to the user.
     * @param message Error message to the user
     */
    void showErrorMessage(String message);
    
    /**
     * Show error message to the user.
     * @param message String which gets displayed
     * @param details Details to be displayed.
     */
    void showDetailErrorMessage(String message,String details);
    
    /**
     * Show error message to user and ask whether to retry his action
     * or quit the program.
     * 
     * @param message String describing currently occurred error.
     * @return <code>true</code> if user want to retry action somehow.
     */
    boolean showConfigErrorMessage(String message);


    /**
     * Start progress bar to show user that background operations are
     * happening.
     */
    void startProgress();
    
    /**
     * Stop progress bar.
     */
    void stopProgress();
    
}
