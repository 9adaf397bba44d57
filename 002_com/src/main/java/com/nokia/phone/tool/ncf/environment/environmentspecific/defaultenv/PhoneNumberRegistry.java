/*
 * Registry that hands out ids as the decimal text bytes of a counter, skipping any id found in the
 * inherited reserved list.
 */
package com.nokia.phone.tool.ncf.environment.environmentspecific.defaultenv;

import com.nokia.phone.tool.ncf.environment.registry.AbsEnvironmentResources;
import com.nokia.phone.tool.ncf.environment.registry.AbsIdRegistry;
import com.nokia.phone.tool.ncf.environment.util.NCFEnvUtils;

public class PhoneNumberRegistry extends AbsIdRegistry
{
    public static final String CONST_REGISTRY_NAME_PHONENUMBER = "PhoneNumberRegistry";
    private int mbrNextId;

    public PhoneNumberRegistry()
    {
        // The counter is incremented before use, so the first id handed out is 55512349.
        this.mbrNextId = 55512348;
    }

    public synchronized void init()
    {
        super.init();
    }

    public synchronized boolean addEnvironmentResource(AbsEnvironmentResources resourceParam)
    {
        boolean retVal = super.addEnvironmentResource(resourceParam);
        if (retVal) {
            resourceParam.getProductData().getProductName();
        }
        return retVal;
    }

    protected byte[] getFreeId()
    {
        byte[] retVal = this.countNextId();
        // On a clash it recurses, which draws the next counter value and scans the reserved list
        // again from its start.
        for (int ii=0; ii<this.mbrReservedIds.size(); ii++) {
            byte[] curReservedId = (byte[])this.mbrReservedIds.elementAt(ii);
            if (NCFEnvUtils.isSameContent(curReservedId, retVal))
                retVal = this.getFreeId();
        }
        return retVal;
    }

    private byte[] countNextId() {
        mbrNextId++;
        // For example, a counter of 55512349 becomes the 8 bytes of that digit string in the
        // platform default charset.
        return (mbrNextId + "").getBytes();
    }
}
