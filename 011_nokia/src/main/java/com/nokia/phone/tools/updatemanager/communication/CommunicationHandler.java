/*
 * Sends a batch of string messages to one servlet URL over HTTP on a background thread, and
 * reports the outcome to listeners on the Swing event thread. The constructor registers the
 * required completion listener and may set JVM-wide proxy properties. sendXMLMessageToServer
 * copies the messages and starts a CommunicationRunnable. The runnable posts each message on its
 * own connection, stores each response with a header prefix in myReceivedMsg, and fires status
 * events along the way. A failure fires an error event and skips the remaining messages; at the
 * end a single OPERATION_OK event carries every stored response. The flags stopRequested and
 * hasErrors are shared by the caller's thread and the worker: stopCommunication sets the first,
 * and the second, as it stands when an event is queued, decides which listener method it reaches.
 */
package com.nokia.phone.tools.updatemanager.communication;

import com.nokia.phone.tools.updatemanager.util.Logger;
import com.nokia.phone.tools.updatemanager.util.ResourceWrapper;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Properties;

import javax.swing.SwingUtilities;
import javax.swing.event.EventListenerList;

/**
 * This class handles the communication with the server.
 *
 */
public class CommunicationHandler
{
    /**
     * Private copy of the outgoing messages, replaced on each send; the worker casts each element
     * to String.
     */
    private ArrayList mySendMessage = null;
    /**
     * Responses stored by the worker, each prefixed with the resource header; this list is handed
     * to the OPERATION_OK event, which copies it.
     */
    private ArrayList myReceivedMsg = new ArrayList();
    private final int TIME_OUT = 3000;
    /**
     * Checked by the worker before each pass and after each response; volatile so that a stop
     * requested from another thread is seen.
     */
    private volatile boolean stopRequested = false;

    //Communication thread
    private Thread myCommunicationThread = null;

    //Runnable implementation for the thread
    private CommunicationRunnable myRunnable = null;

    //url for the servlet called
    private String myServlet = null;

    //List of CommunicationHandlerListener objects
    private EventListenerList myListeners = new EventListenerList();

    //Listeners used to inform the listeners of the communication status
    private EventListenerList myStatusListeners = new EventListenerList();

    //Descrition of the servlet
    private String myServletAddr = "";

    //Operation type
    private int myOperationType = CommunicationHandlerEvent.UPDATE_REQUEST_OPERATION;

    //Errors during communication
    private boolean hasErrors = false;

    //Variable determining whether logging is on or off
    private volatile boolean log = true;

    //XML header
    private static String xmlHeader = "ResponseXmlHeader";

    //Create the communication handler object
    public CommunicationHandler(CommunicationHandlerListener l, String servletURL, String proxyHost, String proxyPort)
    {
      // A missing listener or servlet address is rejected at once with NullPointerException.
      if(l == null)
        throw new NullPointerException("CommunicationHandlerListener cannot be null");

      if(servletURL == null || servletURL.length() == 0)
        throw new NullPointerException("Address for servlet cannot be null or empty");

      this.addCommunicationHandlerListener(l);
      myServlet = servletURL;

      //If we have proxy set the values
      if(proxyHost != null && !"".equals(proxyHost) && proxyPort != null && !"".equals(proxyPort))
      {
        if(log)
          Logger.log(this.getClass().toString() + " - " + "We have proxy, values follow. Host:" + proxyHost + " Port:" + proxyPort);
        // These are JVM-wide system properties, so every later URL connection in the process uses
        // the proxy, not only this handler's; they are set only when both host and port are
        // supplied.
        Properties properties = System.getProperties();
        properties.put("http.proxyHost", proxyHost);
        properties.put("http.proxyPort", proxyPort);
      }

    }

    //Adds a CommunicationHandlerListener object to the list of listeners
    public void addCommunicationHandlerListener(CommunicationHandlerListener l)
    {
        // A null listener is ignored; the class key lets the fire loop pick out this kind of
        // listener.
        if(null != l)
          myListeners.add(CommunicationHandlerListener.class, l);
    }

    //Adds a CommunicationStatusListener object to the list of listeners
    public void addCommunicationStatusListener(CommunicationStatusListener l)
    {
        if(null != l)
          myStatusListeners.add(CommunicationStatusListener.class, l);
    }

    //Removes a CommunicationHandlerListener object to the list of listeners
    public void removeCommunicationHandlerListener(CommunicationHandlerListener l)
    {
        if(null != l)
          myListeners.remove(CommunicationHandlerListener.class, l);
    }

    //Removes a CommunicationStatusListener object to the list of listeners
    public void removeCommunicationStatusListener(CommunicationStatusListener l)
    {
        if(null != l)
          myStatusListeners.remove(CommunicationStatusListener.class, l);
    }

    //Fire the CommunicationHandlerEvent
    private void fireCommunicationHandlerEvent(final CommunicationHandlerEvent e, final boolean errors)
    {
        // getListenerList returns alternating class/listener pairs, so the loop steps by two from
        // the end: with listeners A then B added, B is called first.
        Object[] listeners = myListeners.getListenerList();
          for (int i = listeners.length - 2; i >= 0; i -= 2) {
            if (listeners[i] == CommunicationHandlerListener.class) {
              if(null != e){
                // The callback is chosen by the handler-wide hasErrors flag as captured when the
                // event was queued, not by the event type; once any message has failed, even
                // the final OPERATION_OK event goes to communicationError.
                if(errors)
                  ((CommunicationHandlerListener)listeners[i + 1]).communicationError(e);
                else
                  ((CommunicationHandlerListener)listeners[i + 1]).communicationCompleted(e);
              }
            }
          }
    }

    //Fire the CommunicationHandlerEvent in the event thread
    private void fireCommunicationHandlerEventInEventThread(final CommunicationHandlerEvent e)
    {
      // Delivery is deferred to the Swing event dispatch thread so that listeners may touch UI
      // components; the event and the flag are final so the anonymous Runnable can capture them.
      final boolean errors = this.hasErrors;
      SwingUtilities.invokeLater(new Runnable(){
        public void run(){
          fireCommunicationHandlerEvent(e, errors);
        }
      });
    }

    //Fire the CommunicationStatusEvent
    private void fireCommunicationStatusEvent(CommunicationStatusEvent e)
    {
        // Uses the same pair-walking scheme as completion events, but with no split between error
        // and success.
        Object[] listeners = myStatusListeners.getListenerList();
          for (int i = listeners.length - 2; i >= 0; i -= 2) {
            if (listeners[i] == CommunicationStatusListener.class) {
              if(null != e){
                ((CommunicationStatusListener)listeners[i + 1]).communicationStatusChanged(e);
              }
            }
          }
    }

    //Fire the CommunicationStatusEvent in the event thread
    private void fireCommunicationStatusEventInEventThread(final CommunicationStatusEvent e)
    {
      SwingUtilities.invokeLater(new Runnable(){
        public void run(){
          fireCommunicationStatusEvent(e);
        }
      });
    }


    //SendXMLMessageToServer
    public void sendXMLMessageToServer(ArrayList XMLMessages, int operationType)
    {
        // The operation type and the flags apply per send; they are cleared here so a previous
        // failure does not route this run's success to communicationError, and the stop set at
        // the end of a previous run does not end this one at once.
        myOperationType = operationType;
        hasErrors = false;
        stopRequested = false;

        if(log)
          Logger.log(this.getClass().toString() + " - " + "Starting server communication process");

        //Make a copy of the values, the list received by reference might change later
        this.mySendMessage = new ArrayList();
        // Makes a shallow copy. A null list throws NullPointerException here. An empty list starts
        // a worker that stores nothing, logs an error and exits without notifying any listener.
        for ( int i = 0 ; i < XMLMessages.size( ) ; i++ )
        {
          mySendMessage.add( XMLMessages.get( i ) );
        }

        // Each call starts its own worker thread, which reads the fields set above.
        this.myRunnable = new CommunicationRunnable();
        this.myCommunicationThread = new Thread(this.myRunnable);
        this.myCommunicationThread.start();

        if(log)
          Logger.log(this.getClass().toString() + " - " + "Communication thread started");
    }

    public void stopLogging()
    {
      // Silences only the log calls guarded by this flag; the flag is volatile, so the worker sees
      // the change too.
      log = false;
    }

    //Stop the communication thread
    public void stopCommunication()
    {
      if(log)
        Logger.log(this.getClass().toString() + " - " + "Stopping communication thread");
      
      // The flag is what ends the worker. The interrupt only surfaces at the worker's
      // Thread.sleep, so a read or write already in progress finishes first.
      stopRequested = true;
      if(null != myCommunicationThread)
      {
        stopRequested = true;
        myCommunicationThread.interrupt();
      }
      // Dropping these references does not end the old worker; it runs until it sees the flag.
      myCommunicationThread = null;
      myRunnable = null;
    }

    /**
     * Lets any ActionListener source, such as a Swing Timer, cancel the exchange by calling
     * stopCommunication on every action.
     */
    class TimerListener implements ActionListener {
      public void actionPerformed(ActionEvent evt) {
        stopCommunication();
      }
    }

    /**
     * The worker body; the events it creates use this runnable, not the handler, as their source.
     */
    public class CommunicationRunnable implements Runnable{

        public void run(){
            // Normally makes one pass: the finally at the end sets stopRequested, so the next
            // check exits. A stop before starting, or no stored response, also exits.
            while(true)
            {
              if(stopRequested)
                break;

              // Every break inside this loop leaves only this loop, abandoning the remaining
              // messages, and control falls through to the response check below.
              for(int i=0; i<mySendMessage.size(); i++)
              {
                  try
                  {
                    // Gives an interrupt a point to surface as InterruptedException before each
                    // message is sent.
                    Thread.sleep(1);

                    URLConnection connection = null;
                    InputStream streamFromServlet = null;

                    fireCommunicationStatusEventInEventThread(new CommunicationStatusEvent(this, CommunicationStatusEvent.CONNECTING));

                    //The message to the servlet will be sent here and response received from the servlet
                    if(log)
                      Logger.log(this.getClass().toString() + " - " + "Trying to contact the servlet");

                    try{
                      // Each message gets a fresh connection to the same URL.
                      URL urlForServlet = new URL(myServlet);
                      connection = urlForServlet.openConnection();
                    }
                    catch (MalformedURLException e) {
                      if(log)
                        Logger.log(this.getClass().toString() + " - " + "MalformedURLException " + " Proxy values: " + System.getProperties().getProperty("http.proxyHost") + System.getProperties().getProperty("http.proxyPort"));
                      // Marks the run failed before firing, so this error event and any later
                      // completion event both reach communicationError.
                      hasErrors = true;
                      fireCommunicationHandlerEventInEventThread(new CommunicationHandlerEvent(this, e, null, CommunicationHandlerEvent.SERVLET_URL_INCORRECT, myOperationType, "Error code: " + CommunicationHandlerEvent.SERVLET_URL_INCORRECT + " URL for servlet: " + myServlet + ". Proxy values: " + System.getProperties().getProperty("http.proxyHost") + ":" + System.getProperties().getProperty("http.proxyPort") ));
                      break;
                    }
                    catch (IOException e) {
                      if(log)
                        Logger.log(this.getClass().toString() + " - " + "IOException" + ". Proxy values: " + System.getProperties().getProperty("http.proxyHost") + ":" + System.getProperties().getProperty("http.proxyPort"));
                      hasErrors = true;
                      fireCommunicationHandlerEventInEventThread(new CommunicationHandlerEvent(this, e, null, CommunicationHandlerEvent.SERVLET_CONNECTION_OPENING_ERROR, myOperationType, "Error code: " + CommunicationHandlerEvent.SERVLET_CONNECTION_OPENING_ERROR + " URL for servlet: " + myServlet + ". Proxy values: " + System.getProperties().getProperty("http.proxyHost") + ":" + System.getProperties().getProperty("http.proxyPort")));
                      break;
                    }

                    fireCommunicationStatusEventInEventThread(new CommunicationStatusEvent(this, CommunicationStatusEvent.SENDING_REQUEST));

                    //Connection settings
                    connection.setDoOutput(true);
                    // setDoOutput(true) makes an http URL connection send a POST; caching is
                    // turned off so that every response comes from the server.
                    connection.setUseCaches (false);
                    connection.setDefaultUseCaches (false);
                    connection.setRequestProperty ("Content-Type", "application/octet-stream");

                    //Try sending the message and reading the response
                    //Output stream
                    OutputStreamWriter out = null;
                    BufferedWriter writer = null;
                    try{

                        //Get the output stream of the connection and write output http post stream
                        if(log)
                          Logger.log(this.getClass().toString() + " - " + "Getting output stream for servlet");
                        // Opening the output stream connects, so a proxy or host failure surfaces
                        // here as IOException.
                        out = new OutputStreamWriter(connection.getOutputStream());

                        if(log)
                          Logger.log(this.getClass().toString() + " - " + "Writing the message to the servlet");
                        writer = new BufferedWriter (out);
                        // The message must be a String; OutputStreamWriter without a charset
                        // argument encodes it in the platform default charset.
                        writer.write((String)mySendMessage.get(i));
                        if(log)
                          Logger.log("The request number " + i + " being sent is:" + (String)mySendMessage.get(i));
                        writer.flush();

                        Logger.log(this.getClass().toString() + " - " + "Finalizing and closing the connection");
                    }
                    catch (IOException e) {
                      if(log)
                        Logger.log(this.getClass().toString() + " - " + "IOException when getting the output stream for servlet or when writing output to servlet" + ". Proxy values: " + System.getProperties().getProperty("http.proxyHost") + ":" + System.getProperties().getProperty("http.proxyPort"));
                      hasErrors = true;
                      // Unlike the other error events, this one carries the whole outgoing list,
                      // so the listener sees what was being sent.
                      fireCommunicationHandlerEventInEventThread(new CommunicationHandlerEvent(this, e, mySendMessage, CommunicationHandlerEvent.SERVLET_SENDING_DATA_ERROR, myOperationType, "Error code: " + CommunicationHandlerEvent.SERVLET_SENDING_DATA_ERROR + " URL for servlet: " + myServlet + ". Proxy values: " + System.getProperties().getProperty("http.proxyHost") + ":" + System.getProperties().getProperty("http.proxyPort")));
                      break;
                    }
                    finally {
                        // Runs on success and failure alike so that the output stream is always
                        // released.
                        try {
                            if (null != out)
                                out.close ();
                            if (null != writer)
                                writer.close ();
                         }
                         catch (IOException e) {
                             e.printStackTrace();
                         }
                     }

                    fireCommunicationStatusEventInEventThread(new CommunicationStatusEvent(this, CommunicationStatusEvent.DOWNLOADING));

                    //Get results to the StringBuffer
                    //Input stream
                    StringBuffer results = new StringBuffer("");
                    InputStreamReader in = null;
                    BufferedReader reader = null;
                    String line = "";
                    try
                    {

                        if(log)
                          Logger.log( this.getClass().toString() + " - " + "Getting input stream from the servlet");
                        // Reading the input stream completes the exchange; for an HTTP connection,
                        // an error status typically raises IOException here.
                        streamFromServlet = connection.getInputStream();
                        new BufferedInputStream(streamFromServlet);
                        in = new InputStreamReader(streamFromServlet);
                        if(log)
                          Logger.log( this.getClass().toString() + " - " + "Reading the response from the servlet");
                        reader = new BufferedReader(in);
                        // Read lines from the stream via an BufferedReader
                        while ((line = reader.readLine()) != null) {
                          if(log)
                            Logger.log( this.getClass().toString() + " - " + "Got a line from the servlet: " + line);
                          // readLine strips line terminators, so lines are joined with nothing
                          // between them: "<a>" and "</a>" become "<a></a>".
                          results.append(line);
                        }

                        if(log)
                          Logger.log( this.getClass().toString() + " - " + "Whole response from the servlet: " + results.toString());

                    }
                    catch (IOException e) {
                      if(log)
                        Logger.log( this.getClass().toString() + " - " + "IOExceptioen when reading from servlet." + ". Proxy values: " + System.getProperties().getProperty("http.proxyHost") + ":" + System.getProperties().getProperty("http.proxyPort"));

                      hasErrors = true;
                      fireCommunicationHandlerEventInEventThread(new CommunicationHandlerEvent(this, e, null, CommunicationHandlerEvent.SERVLET_READING_DATA_ERROR, myOperationType, "Error code: " + CommunicationHandlerEvent.SERVLET_READING_DATA_ERROR + " URL for servlet: " + myServlet + ". Proxy values: " + System.getProperties().getProperty("http.proxyHost") + ":" + System.getProperties().getProperty("http.proxyPort")));
                      break;
                    }
                    finally {
                        try {
                         if (null != in)
                             in.close ();
                         if (null != reader)
                             reader.close ();
                         }
                         catch (IOException e) {
                             e.printStackTrace();
                         }
                     }


                    if(log)
                      Logger.log(this.getClass().toString() + " - " + "Response got from the server ");

                    // A stop noticed here discards the response just read; responses stored
                    // earlier remain and are still reported below.
                    if(stopRequested)
                        break;
                    else
                    {
                      //Store the response and go on with the next message
                      if(log)
                        Logger.log(this.getClass().toString() + " - " + "Calling the listeners...");

                      ResourceWrapper.getResourceBundle( );
                      // Each stored entry is the resource string for the key in xmlHeader,
                      // followed by the joined response body.
                      myReceivedMsg.add(ResourceWrapper.getString(xmlHeader) + results.toString());
                    }
                }
                catch(InterruptedException e)
                {
                    if(log)
                      Logger.log(this.getClass().toString() + " - " + "Thread InterruptedException caught");
                    // Restores the interrupt flag, so the next message's sleep throws at once; the
                    // remaining messages are skipped one by one without contacting the server, and
                    // control then falls through to the final report.
                    Thread.currentThread().interrupt();
                }
              }

              // With no stored response no completion event is fired, so listeners hear nothing
              // beyond any error event already sent.
              if(myReceivedMsg.size() == 0)
              {
                  Logger.error( "No responses have been received from the server.", null );
                  break;
              }
              try
              {
                  // Fired even when a later message failed, so a run with one success and then one
                  // failure delivers both the specific error event and this one, each through
                  // communicationError.
                  fireCommunicationHandlerEventInEventThread(new CommunicationHandlerEvent(this, null, myReceivedMsg, CommunicationHandlerEvent.OPERATION_OK, myOperationType, ""));
              }
              catch ( java.lang.ClassCastException cce )
              {
                  Logger.error( "Invalid response from the server", cce );

              }
              finally
              {
                  // Ends the outer loop after this single report.
                  stopRequested = true;
              }
            }

            if(log)
              Logger.log(this.getClass().toString() + " - " + "Communication thread has died");
        }

    }//End of CommunicationRunnable
}
