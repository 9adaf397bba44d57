/*
 * Wraps a remote user or user group as an entry for the GUI lists, copying its identifying fields
 * from the context's server at construction. The constructor picks user, group or neither from the
 * runtime class of the wrapped object, not from the type code passed in. That code is stored
 * separately, together with a selection flag the caller can change. equals matches users by user
 * id and groups by name, against either another entry or a raw remote user or group, so a list of
 * entries can be searched with remote objects.
 */
package com.nokia.wap.gw.admin.gui.security;

import com.nokia.wap.gw.admin.I_RemoteUser;
import com.nokia.wap.gw.admin.I_RemoteUserGroup;

import com.nokia.wap.gw.admin.gui.common.LocalizedResources;

/**
 *  Represents a user or user group principal entry
 *
 */

class PrincipalEntry {
/**
 * Codes held in type. The constructor stores whatever int it receives without checking it against
 * these or against the wrapped object.
 */
public final static int   TYPE_USER           = 0;
public final static int   TYPE_GROUP          = 1;
public final static int   TYPE_NONE           = 2;

    int       type;
    Object    principal;
    /**
     * Selection state owned by the caller; it starts cleared and is changed only through
     * setSelected.
     */
    boolean   selected             = false;

    private boolean isUser;
    private int     userId;
    private String  name;
    private String  visibleName;
    private String  lastName;
    private String  firstName;
    private String  username;
    private LocalizedResources context;

/**
 * Any exception from the remote getters propagates, so a failed lookup produces no entry.
 */
PrincipalEntry(LocalizedResources context, Object object, int type)
throws Exception {
        // save object
        //
        this.principal = object;
        this.type      = type;
        this.context   = context;

        String serverName = this.context.getServerName();

        // Users keep an empty name and use their own visible name. Groups get userId -1 and use
        // the group name as the visible name. Anything else, null included, gets -1 and empty
        // strings.
        if (object instanceof I_RemoteUser) {
            I_RemoteUser remoteUser = (I_RemoteUser) object;

            // populate fields
            //
            isUser = true;
            userId = remoteUser.getUserId(serverName);
            name = "";
            visibleName = remoteUser.getVisibleName(serverName);
            lastName = remoteUser.getLastName(serverName);
            firstName = remoteUser.getFirstName(serverName);
            username = remoteUser.getUsername(serverName);
        }
        else {
            // handle group entry
            //
            if (object instanceof I_RemoteUserGroup) {
                I_RemoteUserGroup remoteGroup = (I_RemoteUserGroup) object;

                isUser = false;
                userId = -1;
                name = remoteGroup.getName(this.context.getServerName());
                visibleName = name;
                lastName = "";
                firstName = "";
                username = "";
            }
            else {
                // handle unknown type
                //
                isUser = false;
                userId = -1;
                name = "";
                visibleName = "";
                lastName = "";
                firstName = "";
                username = "";
            }
        }
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return this.type;
    }

    boolean isUser() {
        return isUser;
    }

    int getUserId() {
        return userId;
    }

    String getName() {
        return name;
    }

    String getVisibleName() {
        return visibleName;
    }

    String getLastName() {
        return lastName;
    }

    String getFirstName() {
        return firstName;
    }

    String getUsername() {
        return username;
    }

/**
 * A user entry matches only on userId, a group entry only on name, and a user never equals a
 * group. For example, a user entry with id 7 equals any remote user whose getUserId returns 7.
 */
public boolean equals(Object object) {
        boolean              is = false;
        I_RemoteUser        remoteUser;
        I_RemoteUserGroup   remoteGroup;
        PrincipalEntry       entry;

        try {
            if (object != null)
                if (isUser) {
                    // handle user test
                    //
                    if (object instanceof I_RemoteUser) {
                        remoteUser = (I_RemoteUser) object;

                        // The id is fetched from the remote user on every comparison, so each test
                        // makes a remote call.
                        if (remoteUser.getUserId(context.getServerName()) == userId)
                            is = true;
                    }
                    else {
                        // handle principal test
                        //
                        if (object instanceof PrincipalEntry) {
                            entry = (PrincipalEntry) object;

                            // A group entry is never equal to this user entry, even when the ids
                            // coincide.
                            if (entry.isUser()) {
                                if (entry.getUserId() == userId)
                                    is = true;
                            }
                        }
                    }
                }
                else {
                   // handle group test
                   //
                   if (object instanceof I_RemoteUserGroup) {
                       remoteGroup = (I_RemoteUserGroup) object;

                       if (remoteGroup.getName(context.getServerName()).equals(name))
                           is = true;
                   }
                   else {
                       // handle principal test
                       //
                       if (object instanceof PrincipalEntry) {
                           entry = (PrincipalEntry) object;

                           if (!entry.isUser())
                               if (name.equals(entry.getName()))
                                   is = true;
                       }
                   }
                }
        }
        catch(Exception e) {
            // Remote errors are printed and swallowed, leaving the result false.
            e.printStackTrace();
        }

        return is;
    }

    public Object getPrincipal() {
        return principal;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isSelected() {
        return selected;
    }
}
