/*
 * Contract for an object tracking authentication state: dialog-active, redirect, authenticated and
 * changed flags, validity, and an expiry time whose setter may throw ServerException.
 */
package com.nokia.wap.gw.seha.auth;

import com.nokia.wap.gw.common.ServerException;

public interface AuthStateHolder
{
    //
    // Used to set/check the dialog active flag
    //
    void setDialogActive(boolean flag);
    boolean isDialogActive();
    void setRedirect(boolean flag);

    boolean isValid();

    void setExpiry(long value) throws ServerException;

    void setAuthenticated(boolean value);
    boolean isAuthenticated();

    void setChanged(boolean value);
    boolean hasChanged();
    
    long getExpiry();
}
