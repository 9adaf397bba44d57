/*
 * Declares the management contract of a bearer adapter: init with a config and a context, start
 * and stop, and destroy. Beyond the lifecycle, an adapter exposes its WDP interface and its
 * message send service, optional extension objects looked up by interface name, and integer-keyed
 * operation parameters and counters. Lifecycle results use the BA_ codes, and parameter changes
 * use the PARAM_ codes.
 */
package com.nokia.wap.server.bearer;

/**
  Interface for general management of BearerAdapters
*/

public interface I_BearerAdapterManagement {

   // Public interface 
   public final static int BA_SUCCESS        = 0;
   public final static int BA_ERROR          = 1;

   // Modification return codes
   public final static int PARAM_OK                    = 0;
   /**
    * Failure codes are negative and success codes are zero or positive, so a sign check separates
    * them.
    */
   public final static int PARAM_OK_RESTART_NEEDED     = 1;
   public final static int PARAM_ERROR                 = -1;
   public final static int PARAM_NOT_KNOWN             = -2;

   // Operation param return values
   public final static int PARAM_VALUE_FALSE           = 0;
   /**
    * PARAM_VALUE_TRUE and PARAM_VALUE_QOS_OK share the value 1, so a returned value can only be
    * read correctly together with the parameter id it belongs to.
    */
   public final static int PARAM_VALUE_TRUE            = 1;
   
   public final static int PARAM_VALUE_QOS_OK          = 1;
   public final static int PARAM_VALUE_QOS_DEFECTIVE   = 2;
   public final static int PARAM_VALUE_QOS_NONE        = 3;

   // Operation param id:s
   public final static int BA_PARAM_GENERATE_WCMP_MESSAGES    = 2;
   public final static int BA_PARAM_QUALITY_OF_SERVICE        = 3;
   public final static int BA_PARAM_PUSH_ALLOWED              = 4;

   // Counters
   public final static int BA_COUNTER_SENT_NW_PACKETS         = 1;
   public final static int BA_COUNTER_RECEIVED_NW_PACKETS     = 2;
   public final static int BA_COUNTER_SENT_BYTES              = 3;
   public final static int BA_COUNTER_RECEIVED_BYTES          = 4;
   public final static int BA_COUNTER_BAD_NW_PACKETS          = 5;
   public final static int BA_COUNTER_DISCARDED_NW_PACKETS    = 6;
   public final static int BA_COUNTER_DISCARDED_DATAGRAMS     = 7;
   public final static int BA_COUNTER_GENERATED_WCMP_MESSAGES = 8;
   public final static int BA_COUNTER_RECEIVED_WCMP_MESSAGES  = 9;



   public int init(I_BearerAdapterConfig config,
                   I_BearerAdapterContext context);
   public int start();
   public int stop();

   public void destroy();


   public String getBearerAdapterDescription();

   public I_WDPBI getWDPBI();

   public I_MessageSendService getMessageSendService();

   
   /**
    * Returns a plain Object, so the caller casts it to the interface whose class name it passed.
    */
   public Object getExtensionInterface(String interfaceClass);

   /**
    * Both setters report their outcome with the PARAM_ codes above.
    */
   public int setInitParameter(String name, String value);
   public int setOperationParameter(int param, int value);


   public int getOperationParameter(int param);
   public int getCounterValue(int counterId);

}
