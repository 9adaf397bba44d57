/*
 * Exposes content as a raw, untyped list through one getter.
 */
package com.nokia.phone.tool.ncf.environment.servicespecific.communication.file_notoutbox.handlergenerated;

import java.util.List;

public abstract interface AnyType {

    public List getContent();
}
