/*
 * Exposes one native bearer adapter to the Java gateway as a single object that implements the
 * management, WDP bearer, message-send and short-message interfaces. Every public call forwards to
 * a private native method, passing the integer handle given at construction as its bearerId, and
 * returns the native result unchanged. The init(config, context) overload must run first: it hands
 * the native side the adapter name and the flattened init parameters, and it stores the context
 * that log, getBearerAdapterPath and notifyParameterChange call into.
 */
package com.nokia.wap.gw.bearermgmt;

import com.nokia.wap.server.bearer.BearerMessage;
import com.nokia.wap.server.bearer.I_BearerAdapterConfig;
import com.nokia.wap.server.bearer.I_BearerAdapterContext;
import com.nokia.wap.server.bearer.I_BearerAdapterManagement;
import com.nokia.wap.server.bearer.I_MessageSendService;
import com.nokia.wap.server.bearer.I_ShortMessageService;
import com.nokia.wap.server.bearer.I_WDPBI;

import java.util.Enumeration;

/**
 * The getters for the WDP, message-send and extension interfaces hand back this same object rather
 * than separate ones, so a caller casts the result to whichever interface it asked for.
 */
public class NativeBearer implements I_BearerAdapterManagement,
                              I_MessageSendService,
                              I_WDPBI,
                              I_ShortMessageService {

    /**
     * handle becomes the first argument of every native call, and adapterName is passed to cInit
     * as bearerDescr; no shown code reassigns either one.
     */
    public NativeBearer(String adapterName, int handle) {

        this.adapterName = adapterName;
        this.handle = handle;
    }

    public int init(I_BearerAdapterConfig config,
                    I_BearerAdapterContext context) {

        // move param into arrays ...
        int paramCount = 0;
        {
            // The first pass only counts the names, so both arrays can be sized exactly before
            // they are filled.
            Enumeration e = config.getInitParameterNames();
            while (e.hasMoreElements()) {
                e.nextElement();
                paramCount++;
            }
        }
        String[] paramNames = new String[paramCount];
        String[] paramValues = new String[paramCount];
        {
            int i = 0;
            Enumeration e = config.getInitParameterNames();
            while (e.hasMoreElements()) {
                // paramNames and paramValues are parallel arrays in enumeration order: parameters
                // a=1 and b=2 become {a, b} and {1, 2}.
                paramNames[i] = (String) e.nextElement();
                paramValues[i] = config.getInitParameter(paramNames[i]);
                i++;
            }
        }
        // The context is assigned before cInit is called, so log, getBearerAdapterPath and
        // notifyParameterChange find it set from then on; before this point those methods would
        // dereference a null context.
        this.context = context;

        return cInit(handle, adapterName, paramNames, paramValues);
    }

    public int start() {

        return cStart(handle);
    }

    public int stop() {

        return cStop(handle);
    }

    public void destroy() {

        cDestroy(handle);
    }

    public String getBearerAdapterDescription() {

        // A null buffer from the native side becomes an empty string; any other bytes are decoded
        // with the platform default charset.
        byte[] descrBuff = cGetBearerAdapterDescription(handle);
        if (descrBuff != null) {
            return (new String(descrBuff));
        } else {
            return (new String(""));
        }
    }

    public I_WDPBI getWDPBI() {

         // A zero native WDPBI reference means there is no WDP bearer interface, so null is
         // returned; any non-zero value makes this object the interface.
         if (getNativeWDPBI() != 0)
            return (this);
         else
            return null;
    }

    public I_MessageSendService getMessageSendService() {

        // The native boolean only decides whether to return this object or null.
        if (cGetMessageSendService(handle)) {
            return this;
        }

        return null;
    }

    public Object getExtensionInterface(String name) {

        // The name is only passed to the native side to ask whether that extension exists; on true
        // this same object is returned, not one chosen by name.
        if (cGetExtensionInterface(handle, name)) {
            return this;
        }

        return null;
    }

    public int setInitParameter(String name, String value) {

        return cSetInitParameter(handle, name, value);
    }

    public int setOperationParameter(int name, int value) {

        return cSetOperationParameter(handle, name, value);
    }

    /**
      Gets integer-valued bearer parameter.
      @param parameter id of bearer parameter
      @return value of bearer parameter
     */
    public int getOperationParameter(int parameter) {

        return cGetOperationParameter(handle, parameter);
    }

    /**
       returns a handle to the native wdpbi
    */
    public long getNativeWDPBI() {

        // The long value is an opaque native reference; getWDPBI only tests it against zero.
        return cGetNativeWDPBI(handle);
    }

    public int getCounterValue(int counter) {

        return cGetCounterValue(handle, counter);
    }

// I_WDPBI
    public int open(int port, boolean open_idle_port) {

        return cWDBPIOpen(handle, port, open_idle_port);
    }

    public int close(int port){

        return cWDBPIClose(handle, port);
    }

    public int closeAll(){

        return cWDBPICloseAll(handle);
    }

    public int receiveBuffer(BearerMessage message) {

        return cWDBPIReceiveBuffer(handle, message);
    }

    public int sendBuffer(BearerMessage message) {

        return cWDBPISendBuffer(handle, message);
    }

    public int numberOfOpenPorts(){

        return cWDBPINumberOfOpenPorts(handle);
    }

    /**
     * This no-argument init belongs to I_WDPBI and only calls cWDBPIInit; it is separate from
     * init(config, context) and does not set the context.
     */
    public int init(){

        return cWDBPIInit(handle);
    }

    public int shutdown(){

        return cWDBPIShutdown(handle);
    }

    public int getDefault(int which){

        return cWDBPIGetDefault(handle, which);
    }

    public int getLocalHostName(byte hname[]){

        // The caller supplies the hname buffer, which is handed to the native side as is; the int
        // result comes straight from cWDBPIGetLocalHostName.
        return cWDBPIGetLocalHostName(handle, hname);
    }

//I_MessageSendService
     public int sendTextMessage(String messageText,
                               String phoneNumber) {

        return cSendTextMessage(handle, messageText,  phoneNumber);
    }

    public int sendBinaryMessage(String phoneNumber,
                                 byte[] message) {

        return cSendBinaryMessage(handle, phoneNumber, message);
    }

    public int getTextMessageMaxLen() {

        // The I_MessageSendService length getters call the cOld* natives, while
        // getTextMessageMaxLength and getBinaryMessageMaxLength below call the cGet* natives.
        return cOldGetTextMessageMaxLen(handle);
    }

    public int getBinaryMessageMaxLen() {

        return cOldGetBinaryMessageMaxLen(handle);
    }

 //I_ShortMessageService
    public int receiveShortMessage(BearerMessage message) {

        return cReceiveShortMessage(handle, message);

    }

    public int sendShortMessage(BearerMessage message) {

        return cSendShortMessage(handle, message );
    }

    public int getTextMessageMaxLength() {

        return cGetTextMessageMaxLen(handle);
    }

    public int getBinaryMessageMaxLength() {

         return cGetBinaryMessageMaxLen(handle);

     }

    public void log(byte message[]) {

        // The byte array is decoded with the default charset, so a null array throws
        // NullPointerException here.
        String msg = new String(message);
        context.log(msg);
    }

    public String getBearerAdapterPath() {

        return context.getBearerAdapterPath();
    }

    public void notifyParameterChange(int code,
                                      int currentValue,
                                      byte address[]) {

        // address is decoded the same way before it goes to the context; code and currentValue are
        // passed through unchanged.
        String addr = new String(address);
        context.notifyParameterChange(code,
                                      currentValue,
                                      addr);
    }


    /**
     * Each native takes the bearer handle as bearerId; its remaining arguments and its return
     * value mirror the public wrapper that calls it.
     */
    private native int cInit(int bearerId, String bearerDescr, String[] paramNames, String[] paramValues);
    private native int cStart(int bearerId);
    private native int cStop(int bearerId);
    private native void cDestroy(int bearerId);
    private native byte[] cGetBearerAdapterDescription(int bearerId);
    private native boolean cGetMessageSendService(int bearerId);
    private native boolean cGetExtensionInterface(int bearerId, String name);
    private native int cSetInitParameter(int bearerId, String name, String value);
    private native int cSetOperationParameter(int bearerId, int name, int value);
    private native int cGetOperationParameter(int bearerId, int name);
    private native int cGetCounterValue(int bearerId, int counter);
    private native long cGetNativeWDPBI(int bearerId);

//WDPBI
    private native int	cWDBPIOpen(int bearerId, int port, boolean open_idle_port);
    private native int	cWDBPIClose(int bearerId, int port);
    private native int	cWDBPICloseAll(int bearerId);
    private native int	cWDBPIReceiveBuffer(int bearerId, BearerMessage message);
    private native int	cWDBPISendBuffer(int bearerId, BearerMessage message);
    private native int	cWDBPINumberOfOpenPorts(int bearerId);
    private native int	cWDBPIInit(int bearerId);
    private native int	cWDBPIShutdown(int bearerId);
    private native int	cWDBPIGetDefault(int bearerId, int what);
    private native int	cWDBPIGetLocalHostName(int bearerId, byte hname[]);

//I_MessageSendService
    private native int cSendTextMessage(int bearerId, String messageText, String phoneNumber);
    private native int cSendBinaryMessage(int bearerId, String phoneNumber, byte[] message);
    private native int cOldGetTextMessageMaxLen(int bearerId);
    private native int cOldGetBinaryMessageMaxLen(int bearerId);

//I_ShortMessageService
    private native int cSendShortMessage(int bearerId, BearerMessage msg);
    private native int cReceiveShortMessage(int bearerId, BearerMessage msg);
    private native int cGetTextMessageMaxLen(int bearerId);
    private native int cGetBinaryMessageMaxLen(int bearerId);

    /**
     * Set only in the constructor and sent as bearerId to every native call.
     */
    private int   handle;
    private String adapterName;
    /**
     * Null until init(config, context) runs.
     */
    private I_BearerAdapterContext context;
    private long nativeWdpbiRef;
}
