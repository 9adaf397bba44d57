/*
 * Delivers error, warning, debug and status notifications to a fixed array of UMCListener objects,
 * always on the Swing event dispatch thread. Each public fire...InEventThread method captures its
 * arguments and queues a Runnable with SwingUtilities.invokeLater, so the caller returns at once
 * and listeners run later, in the order the calls were queued. The private fire methods then call
 * every listener in array index order.
 */
package com.nokia.tools.umc.util;

import com.nokia.tools.umc.manager.UMCListener;

import javax.swing.SwingUtilities;

public class UMCEventHandler {
	/**
	 * Held by reference from the constructor; a null or empty array makes every fire call a no-op.
	 */
	private UMCListener[] myUMCListeners = null;

	/**
	* Creates UMCEventHandler that fires the specified listeners
	*/ 
	public UMCEventHandler(UMCListener[] listeners) { 
		myUMCListeners = listeners; 
	} 
	
	/**
	 * Reached only through fireUMCErrorInEventThread. A listener that throws stops delivery to the
	 * listeners after it in the array.
	 */
	private void fireUMCError(int errorType, int operType, String errorDetail, Exception e) {
		if (myUMCListeners == null || myUMCListeners.length <= 0){
			return;
		}
		
		for (int i = 0; i < myUMCListeners.length; i++){ 
			myUMCListeners[i].UMCError(errorType, operType, errorDetail, e);
		} 
	} 	

	private void fireUMCDebug(int operType, String debugMessage) {
		if (myUMCListeners == null || myUMCListeners.length <= 0){
			return;
		}
		
		for (int i = 0; i < myUMCListeners.length; i++){ 
			myUMCListeners[i].UMCDebug(operType, debugMessage);
		} 	
	} 
	
	private void fireUMCWarning(int operType, String debugMessage) {
		if (myUMCListeners == null || myUMCListeners.length <= 0){
			return;
		}
		
		for (int i = 0; i < myUMCListeners.length; i++){ 
			myUMCListeners[i].UMCDebug(operType, debugMessage);
		} 	
	} 	
	
	/**
	 * percentageComplete is passed through unchanged; no range is checked here.
	 */
	private void fireUMCStatus(double percentageComplete, String status) {
		if (myUMCListeners == null || myUMCListeners.length <= 0){
			return;
		}
		
		for (int i = 0; i < myUMCListeners.length; i++){ 
			myUMCListeners[i].UMCStatus(percentageComplete, status);
		} 	
	} 
	
	public void fireUMCErrorInEventThread(final int errorType, final int operType,
	                           final String errorDetail,
	                           final Exception e)  {
		// The parameters are final so the anonymous Runnable can capture them and read them later
		// on the event thread.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				fireUMCError(errorType, operType, errorDetail, e);
			}
		});
	}

	public void fireUMCWarningInEventThread(final int operType, final String comment)  {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				fireUMCWarning( operType, comment);
			}
		});
	}
	
	public void fireUMCDebugInEventThread(final int operType, final String debugMessage)  {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				fireUMCDebug(operType, debugMessage);
			}
		});
	}
	
	public void fireUMCStatusInEventThread(final double percentageComplete, 
                                final String status) { 
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				fireUMCStatus(percentageComplete,status);
			}
		});
	}
}
