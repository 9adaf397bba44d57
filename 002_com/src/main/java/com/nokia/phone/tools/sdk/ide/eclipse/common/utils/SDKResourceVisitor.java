package com.nokia.phone.tools.sdk.ide.eclipse.common.utils;

import org.eclipse.core.resources.IResourceDelta;
import org.eclipse.core.resources.IResourceDeltaVisitor;

/**
 * Visits the resource deltas that SDKResourceListener receives; every child delta is visited.
 */
public class SDKResourceVisitor implements IResourceDeltaVisitor {

    public boolean visit(IResourceDelta delta) {
        return true;
    }
}
