package com.nokia.wap.gw.admin.cli.push;

/**
 * Help for plugin push commands.<br>
 */

public interface PushHelp
{
    /**
     * Help for plugin push set input queuesize.
     */

    public static final String inputQueueSizeHelp =
        "Sets the maximum input queue size for the Request Processor\n"
        + "of the Push Gateway.\n"
        + "- number: Maximum number of push messages that the Request Processor\n"
        + "can handle at a time.\n"
        + "Example: plugin push set input queuesize 1000\n";
    
   /**
    * Help for plugin push set requesthold queuesize.
    */
   
    public static final String requestHoldQueueSizeHelp =
        "Sets the maximum input queue size for the Request Holder of the\n"
        + "Push Gateway.\n"
        + "- number: Maximum number of push messages that the Request Holder\n"
        + "can hold at a time.\n"
        + "Example: plugin push set requesthold queuesize 1000\n";
    
    /**
     * Help for plugin push set output queue size.
     */
    
    public static final String outputQueueSizeHelp = 
        "Sets the maximum output queue size for the Message Dispatcher\n"
        + "of the Push Gateway.\n"
        + "- number: Maximum number of messages that the Message Dispatcher\n"
        + "can handle at a time.\n"
        + "Example: plugin push set output queuesize 1000\n";
    
    /**
     * Help for plugin push set default policy.
     */
       
    public static final String defaultPolicyHelp =
        "Sets the default policy for all server filtering.\n"
        + "You can see the available policies by using the command\n"
        + "'plugin push show policies'.\n"
        + "- policyName: Name of a default policy\n"
        + "Example: plugin push set default policy com.nokia.wap.server.\n"
        + "ppg.serverfilter.impl.PassAllPolicy\n";
    
     /**
      * Help for plugin push set name.
      */
    
    public static final String nameHelp = 
        "Sets a name for the Push Gateway.\n"
        + "- name: Name of the Push Gateway.\n"
        + "Example: plugin push set name ppg.example\n";
    
    /**
     * Help for plugin push set thread pool size.
     */
    
    public static final String threadPoolSizeHelp =
                    "Sets the number of worker threads used during\n"
                    + "push message processing.\n"
                    + "- number: Number of worker threads.\n"
                    + "Example: plugin push set threadpoolsize 5\n";
    
    /**
     * Help for plugin push set shutdown.
     */
    
    public static final String shutdownHelp = 
        "Shuts down the Push Gateway. You can choose from two shut-down\n"
        + "modes:\n"
        + "- nice: All current requests are processed before shut-down.\n"
        + "- immediate: Push Gateway shuts down immediately without\n"
        + "processing current requests.\n"
        + "Example: plugin push set shutdown nice\n";
    
    /**
     * Help for plugin push start.
     */
            
    public static final String startHelp = 
        "Makes the Push Gateway to send, accept or hold push messages.\n"
        + "Use one of the following alternatives:\n"
        + "- send: Push Gateway starts sending push messages.\n"
        + "- accept: Push Gateway starts to accept new push messages\n"
        + "to be sent.\n"
        + "- hold: Push Gateway starts to hold push messages\n"
        + "for future delivery.\n"
        + "Example: plugin push start send\n";
    
    /**
     * Help for plugin push stop.
     */
    
    public static final String stopHelp = 
        "Prevents the Push Gateway from sending, accepting or holding\n"
        + "push messages.\n"
        + "Use one of the following alternatives:\n"
        + "- send: Push Gateway stops sending push messages.\n"
        + "- accept: Push Gateway stops to accept new push messages for\n"
        + "delivery.\n"
        + "- hold: Push Gateway stops to hold push messages for future\n"
        + "delivery.\n"
        + "Example: plugin push stop send\n";
    
    /**
     * Help for plugin push show queues.
     */
            
    public static final String showQueuesHelp = 
        "Shows the sizes of the queues on the Push Gateway.\n"
        + "Example: plugin push show queues\n";
    
    /**
     * Help for plugin push show policies.
     */
    
    public static final String showPoliciesHelp = 
        "Shows all the installed policies of the Push Gateway.\n"
        + "Example: plugin push show policies\n";
    
    /**
     * Help for plugin push show status.
     */
        
    public static final String showStatusHelp = 
        "Shows the status of the Push Gateway.\n"
        + "Example: plugin push show status\n";
    
    /**
     * Help for plugin push show configuration.
     */
    
    public static final String showConfigurationHelp = 
        "Shows the configuration of the Push Gateway.\n"
        + "Example: plugin push show configuration\n";
    
    /**
     * Help for plugin push create initiator.
     */
        
    public static final String createInitiatorHelp =
        "Adds a new Push Initiator with a default policy.\n"
        + "- name: Name of the new initiator\n"
        + "Example: plugin push create initiator MyOwnInitiator\n";
   
    /**
     * Help for plugin push remove initiator.
     */
    
    public static final String removeInitiatorHelp = 
        "Removes a Push Initiator.\n"
        + "- initiatorName: Name of the initiator to be removed\n"
        + "Example: plugin push remove initiator MyOwnInitiator\n";
    
    /**
     * Help for plugin push show initiators.
     */
        
    public static final String showInitiatorsHelp = 
        "Lists the name and the policy of all the Push Initiators.\n"
        + "- initiatorName: If given, only this initiator is shown.\n"
        + "Example: plugin push show initiators\n"
        + "Example: plugin push show initiators MyInitiator1\n";
    
    /**
     * Help for plugin push set policy.
     */
    
    public static final String setPolicyHelp = 
        "Updates the policy used with an existing initiator.\n"
        + "You can see the available policies by using the command\n"
        + "'plugin push show policies'.\n"
        + "- initiatorName: Name of the selected initiator\n"
        + "- policyName: Name of the selected new policy\n"
        + "Example: plugin push set policy MyOwnInitiator\n"
        + "com.nokia.wap.server.ppg.serverfilter.impl.PassAllPolicy\n";
    
    /**
     * Help for plugin push show statistics.
     */
    
    public static final String showStatisticsHelp = 
        "Shows the statistics of the Push Gateway.\n";
            
}
