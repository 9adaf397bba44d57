package com.nokia.tools.umc;

/**
 * UMClient throws this exception when it finds another instance is already running.
 */
class AnotherInstanceRunningException extends Exception {

    /**
     * Remote reference to the instance that was already running. Through it a caller can invoke
     * configure(), alert() or quit() on that instance.
     */
    private RemoteUM remote;

    /**
     * Initializes this exception with the remote UMClient reference which can
     * be used to communicate with the already running UMClient.
     * @param remote    the remote reference to already a running UMClient instance
     */
    AnotherInstanceRunningException(RemoteUM remote) {
        // Stored exactly as given with no null check; getRemoteUM returns the same reference.
        this.remote = remote;
    }

    /**
     * Returns remote reference to another UMClient instance.
     * @return the remote UMClient reference
     */
    RemoteUM getRemoteUM() {
        return remote;
    }
}
