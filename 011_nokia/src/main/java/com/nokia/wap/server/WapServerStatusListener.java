package com.nokia.wap.server;

public interface WapServerStatusListener {

  /**
   * WAP SERVER RUNNING - WAP Server Engine is available.
   */
  public static final int WAP_SERVER_RUNNING = 1;

  /**
   * WAP SERVER STOPPED - Stop has been completed.
   */
  public static final int WAP_SERVER_STOPPED = 2;

  /**
   * WAP SERVER STOPPING NICE - going down normally.  Service logic
   * must free used resources and return from callback method so that
   * WAP Server Engine can finalize it's shutdown.
   */
  public static final int WAP_SERVER_STOPPING_NICE = 3;

  /**
   * WAP SERVER STOPPING IMMEDIATE - WAP Server Engine's I/O operations may
   * break immediately after this event occurs.
   */
  public static final int WAP_SERVER_STOPPING_IMMEDIATE = 4;

  /**
   * WAP SERVER SHUTTING DOWN - permanently.
   *
   */
    public static final int WAP_SERVER_SHUTTING_DOWN = 5;


   /**
    * BEARER CREATED -  Bearer has been created.
    */
    public static final int BEARER_CREATED = 1;

   /**
    * BEARER DELETED - Bearer has been deleted.
    */
    public static final int BEARER_DELETED = 2;

   /**
    * BEARER STARTED - Bearer has been started normally.
    */
    public static final int BEARER_STARTED = 3;

   /**
    * BEARER STOPPED - Bearer was stopped normally.
    */
    public static final int BEARER_STOPPED = 4;


   /**
    * BEARER_CONFIG_CHANGED - Configuration in Bearer definition
    * was changed.
    */
    public static final int BEARER_CONFIG_CHANGED  = 5;


  /**
    * BEARER_QOS_CHANGED - Quality of Service number has changed for
    * given Bearer
    */
    public static final int BEARER_QOS_CHANGED = 11;


   /**
    * SERVLET_CREATED - New servlet with given name has been
    * instantiated.
    */
    public static final int SERVLET_CREATED = 1;


   /**
    * SERVLET_DELETED - servlet has been deleted.
    */
    public static final int SERVLET_DELETED = 2;


   /**
    * Servlet has been updated. There may have been changes to
    * servlet configuration parameters, or a updated version of
    * the servlet class has been installed.
    */
    public static final int SERVLET_RELOADED = 3;

  /**
   * Notification of a server state change.
   *
   */
  public void serverStateChange(int state);



  /**
   * Bearer notification delivered to application.
   *
   */
    public void bearerNotification(Bearer bearer,
                                   int changeType);


        /**
         * Servlet with given name has changed state.
         *
         */
    public void servletNotification(String servletName, int changeType);

  }
