package com.nokia.phone.tools.sdk.ide.eclipse.common.utils;

import org.eclipse.core.resources.IResourceChangeEvent;
import org.eclipse.core.resources.IResourceChangeListener;
import org.eclipse.core.resources.IResourceDelta;

/**
 * A SDK resource listener, used to listen for changes to resources within
 * the workspace.
 * 
 */
public class SDKResourceListener implements IResourceChangeListener {

	/**
	 * Visitor that visits deltas of resources in the workspace.
	 */
    private SDKResourceVisitor visitor;

    public static int eventCount = 0;

    /**
     * Constructor
     */
    public SDKResourceListener() {
        visitor = new SDKResourceVisitor();

    }

    /*
     * @see IResourceChangeListener#resourceChanged(IResourceChangeEvent)
     */
    public void resourceChanged(IResourceChangeEvent event) {
        try {
            if(event.getType() == IResourceChangeEvent.POST_CHANGE) {
                IResourceDelta delta = event.getDelta();
                delta.accept(visitor);
            }
        } catch(Exception e) {
            // Nothing to do.
        }
    }

}
