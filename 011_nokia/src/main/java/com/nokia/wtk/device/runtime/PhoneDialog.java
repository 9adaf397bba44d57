package com.nokia.wtk.device.runtime;

/**
 * Represents a modal dialog used by the left side to communicate
 * a prompt state to the right. This does not impose any specifics on
 * the look or other style; this can be just as easily implemented
 * as a widget as it can an actual dialog.
 * 
 */
public interface PhoneDialog {

	/**
	 * The title of the prompt; this is used for dialog boxes mainly.
	 */
	public void setTitle(String title);

	/**
	 * Returns the title of this dialog.
	 */
	public String getTitle();
	
	/**
	 * The parent screen of this dialog.
	 */
	public void setParent(PhoneScreen screen);

	/**
	 * Tells the dialog to display the peer widget. Blocks until the
	 * prompt is dismissed. This occurs when the user makes a decision
	 * on the prompt; afterward, the result may be retrieved with 
	 * getResult().
	 */
	public void show();

	/**
	 * Instructs the prompt to go away, even if it wasn't done through the 
	 * user's actions. This can occur when an alert is displayed long enough,
	 * for example.
	 */
	public void dispose();

	/**
	 * Returns true if this dialog is still showing.
	 */
	public boolean isShowing();

	/**
	 * Blocks until the result occurs.
	 */
	public void waitForCompletion();

	/**
	 * As with waitForCompletion, blocks until the result 
	 * occurs. This uses a time-out mechanism to wait for the
	 * result until the given amount of milliseconds.
	 * 
	 * @param millis the timeout in milliseconds.
	 * @return true if the result occurred, or false if the timeout
	 *   occurred first.
	 */
	public boolean waitForCompletion(int millis);
	
	/**
	 * Tells the caller what button was pressed by the user to indicate
	 * a prompt state. The values are as follows:
	 * 
	 * null = cancel or escape should quit out.
	 * a String answer = this text line is entered. May be ""
	 * an array of boolean/Boolean values of choices = the checkmark states
	 * an integer, -1 for the same behavior as cancel/escape, and >= 0
	 *    to indicate the index of the selected value.
	 */
	public Object getResult();

	/**
	 * Adds a dialog listener to receive an event when the dialog
	 * has been dispatched.
	 */
	public void addCompletionListener(CompletionListener pl);

	/**
	 * Removes a dialog listener.
	 */
	public void removeCompletionListener(CompletionListener pl);
	
	/**
	 * Used with addCompletionListener to receive a notification when
	 * the dialog has been dispatched.
	 */
	public interface CompletionListener {

		/**
		 * Called once the prompt is complete and dispatched to the right
		 * side.
		 */
		public void dialogComplete(PhoneDialog dialog);
	
	}

}
