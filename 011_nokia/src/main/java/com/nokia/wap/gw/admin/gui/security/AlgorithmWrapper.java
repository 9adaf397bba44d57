/*
 * Wraps remote algorithms and keeps each wrapper in a class-wide table keyed by algorithm name.
 * Repeated wrap calls for the same name reuse and refresh one wrapper object. The name and the
 * enabled flag are read from the remote side only in update, so getName and isEnabled return
 * values from the last wrap or construction, not live ones.
 */
package com.nokia.wap.gw.admin.gui.security;

import com.nokia.wap.gw.admin.I_RemoteAlgorithm;
import com.nokia.wap.gw.common.ServerException;

import java.rmi.RemoteException;
import java.util.Hashtable;

/**
 * A wrapper for an administered Algorithm.
 *
 */
public class AlgorithmWrapper {
/* The administered Algorithm */
    private I_RemoteAlgorithm algorithm;


/* The name of the remote Algorithm */
    private String name;

/* The status of the Algorithm */
    private boolean enabled;

    /**
     * Shared by all wrappers and keyed by name. Entries are never removed, and a null name makes
     * put throw NullPointerException.
     */
    private static Hashtable cache = new Hashtable();

    /**
     * Construct a new Algorithm Wrapper.
     * @param algorithm The administered Algorithm to wrap.
     */
    AlgorithmWrapper( I_RemoteAlgorithm algorithm, String target ) throws RemoteException, ServerException {
        // update runs first, because it sets the name used as the cache key.
        update( this, algorithm, target );
        cache.put(name, this);
    }

    /**
     * Wrap the list of remote Algorithms.
     * @param Algorithms The list of remote Algorithms to wrap.
     * @param target The target passed to the remote calls.
     */
    static AlgorithmWrapper[] wrap( I_RemoteAlgorithm[] Algorithms, String target ) throws RemoteException, ServerException {
        // A null array gives null, and an empty array gives an empty result.
        if ( Algorithms == null ) {
            return null;
        }

        AlgorithmWrapper[] wrapped = new AlgorithmWrapper[Algorithms.length];
        for (int i = 0; i < Algorithms.length; i++ ) {
            // Each algorithm's name is fetched remotely for the lookup, and update fetches it
            // again along with the enabled flag.
            AlgorithmWrapper wrapper = (AlgorithmWrapper)cache.get(Algorithms[i].getName(target));
            
            if (wrapper != null) {
                update( wrapper, Algorithms[i], target );
                // Stores the wrapper again under the name update just read.
                cache.put(wrapper.getName(), wrapper);
            } else {
                wrapper = new AlgorithmWrapper( Algorithms[i], target );
            }

            wrapped[i] = wrapper;
        }

        return wrapped;
    }

    /**
     * Get the unique name of this Algorithm.
     * <p>
     * This call is for internal use only!
     * @return The unique name of this Algorithm.
     */
    /* package */ String getName() {
        return name;
    }
	 
     /**
     * Tell whether this Algorithm is enabled.
     * @return True if this Algorithm is enabled.
     */
    boolean isEnabled() {
        // Returns the flag read at the last update; later changes on the server are not seen until
        // wrap runs again.
        return enabled;
    }

    /**
     * Get the Administered Algorithm that has been wrapped by this object.
     * @return The Administered Algorithm that has been wrapped by this object.
     */
    I_RemoteAlgorithm getAlgorithm() {
        return algorithm;
    }

	 /**
	  * Update the cached values in this wrapper with the actual values.
	  */
    private static void update( AlgorithmWrapper wrapper, I_RemoteAlgorithm algorithm, String target ) throws RemoteException, ServerException{
        wrapper.algorithm = algorithm;
        wrapper.name    = algorithm.getName(target);
        // If this remote call fails, the wrapper keeps the new algorithm and name but the previous
        // enabled flag.
        wrapper.enabled = algorithm.isEnabled( target );
    }

}
