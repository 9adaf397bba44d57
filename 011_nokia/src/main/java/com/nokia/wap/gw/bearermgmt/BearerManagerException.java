/*
 * Defines the exception for bearer management errors; each package-private constructor passes an
 * integer code, optionally with an object id and one message or an array of messages, to
 * ServerException unchanged.
 */
package com.nokia.wap.gw.bearermgmt;

import com.nokia.wap.gw.common.ServerException;

/**
 *  Bearer manager Exception classes
 */
public class BearerManagerException extends ServerException
{

    BearerManagerException(int code){
        super(code);
    }

    BearerManagerException(int code,
                           String objectId){
        super(code, objectId);
    }

    BearerManagerException(int code,
                           String objectId,
                           String message){
        super(code, objectId, message);
    }

    BearerManagerException(int code,
                           String objectId,
                           String messages[]){
        super(code, objectId, messages);
    }
}
