package com.nokia.phone.tool.ncf.environment.manager;

/**
 *This interface allows ServiceManager to tell if the passed alias id is already used.
 *
 */
public interface IResourceGuard {
    /**
     * Tells whether there is already an alias with this name.
     * Prevents two alias with the same name to co-exist.
     *
     * @param aliasId new alias name
     * @return true if the alias name is already reserved
     */
    boolean isResourceReserved(String aliasId);

}
