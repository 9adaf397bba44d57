package com.nokia.phone.tool.ncf.bridge;

/**
 * The message codes of the bridge between NCF (WrapperSocketService) and the emulators
 * (NCFBridge), and where the service listens. A request and its answer carry the same message id.
 */
public interface IBridgeConstants
{
    /** Data: the product home; answer: the instance id, empty when no product is there. */
    int REGISTER = 0;
    /** Data: the instance id. */
    int UNREGISTER = 1;
    /** Data: the property name; answer: its value. */
    int GET_PROPERTY = 2;
    /** Asks to be told of the product's state; the events come with this code. */
    int STATE_CHANGE_EVENT = 3;
    int SEND_SMS = 5;
    int SEND_MMS = 6;
    int SEND_DEFAULT = 7;
    /** Asks for the messages of one kind; each then comes with the same code. */
    int RECEIVE_SMS = 8;
    int RECEIVE_MMS = 9;
    int RECEIVE_DEFAULT = 10;
    /** Data: the delay in milliseconds, as decimal text. */
    int SHUTDOWN_DELAY = 11;
    /** Answer: the communication types of the product, joined. */
    int AVAILABLE_TECHNOLOGIES = 13;

    int BASE_PORT = 7653;
    int PORT_RANGE = 10;
}
