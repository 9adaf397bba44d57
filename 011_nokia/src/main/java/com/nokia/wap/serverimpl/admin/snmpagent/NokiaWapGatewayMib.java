/*
 * Serves a read-write SNMP subtree of gateway identity and descriptive text, in which every column
 * is a scalar at instance 0. Reads take the serial number and the contact, routing and system
 * texts from the SnmpAgentService configuration, and add the fixed enterprise OID, the agent
 * uptime as a counter and a constant product code. Writes take two steps. First rejectSet vets the
 * request and throws for anything other than columns 4 to 6 at instance 0. Then setValue stores
 * the value's string in the same configuration fields that getValue reads.
 */
package com.nokia.wap.serverimpl.admin.snmpagent;

import com.nokia.wap.serverimpl.admin.snmpagent.codec.AsnValue;
import com.nokia.wap.serverimpl.admin.snmpagent.codec.Oid;
import com.nokia.wap.serverimpl.admin.snmpagent.codec.SnmpPdu;

/**
 * Class that implements a part of the NOKIA-WAP-GATEWAY-MIB.
 *
 */
public class NokiaWapGatewayMib
    extends SnmpNode
{
    /** The private enterprise OID */
    private final static String enterpriseOid = "1.3.6.1.4.1.94.1.33";

    /** The product code */
    private final static int PRODUCT_CODE = 76;

    /**
     * Creates a new object of this class.
     *
     * @param name The symbolic name of the OID
     * @param oid The identifier of the OID
     * @param accessMask The access mask
     */
    public NokiaWapGatewayMib( String name, int[] oid, String accessMask )
    {
        super(name, oid, accessMask);
    }

    /**
     * Returns the value of the SNMP variable given in the parameter.
     * @param column The identifier of the value to return
     * @param instance 0 for single values
     * @param mibVar Not used here
     */
    @Override
    protected AsnValue getValue(int column, int instance, int mibVar)
            throws SnmpErrorCodeException
    {
        AsnValue returnValue = null;

        // Instance must be zero because all values are single values
        if(instance!=0)
        {
            // A non-zero instance returns an encoded tag value instead of throwing, unlike
            // rejectSet, which throws for it.
            returnValue = SnmpPdu.encodeTag(1);
            return returnValue;
        }

        switch(column)
        {
            case 1:
                returnValue = new AsnValue(SnmpAgentService.getInstance().getConfig().getSysDescription());
                break;
            case 2:
                returnValue = new AsnValue(new Oid(enterpriseOid));
                break;
            case 3:
                returnValue = AsnValue.ofCounter(SnmpAgentService.getInstance().getUptime());
                break;
            case 4:
                returnValue = new AsnValue(SnmpAgentService.getInstance().getConfig().getSysContact());
                break;
            case 5:
                returnValue = new AsnValue(SnmpAgentService.getInstance().getConfig().getSysName());
                break;
            case 6:
                returnValue = new AsnValue(SnmpAgentService.getInstance().getConfig().getSysLocation());
                break;
            case 7:
                // The cast selects the long constructor of AsnValue rather than the int one.
                returnValue = new AsnValue((long)PRODUCT_CODE);
                break;
            default:
                returnValue = SnmpPdu.encodeTag(0);
                break;
        }
        return returnValue;
    }


    /**
     * Check if the given value is acceptable to this node.
     * Only the values 4, 5 and 6 of instance 0 are writable, all other
     * requests are rejected with error code 6.
     *
     * @param column The identifier of the value to set
     * @param instance 0 for single values
     * @param value AsnValue which should be set
     */
    @Override
    protected void rejectSet(int column, int instance, AsnValue value)
            throws SnmpErrorCodeException
    {
        // Instance must be zero because all values are single values
        if(instance==0)
        {
            switch(column)
            {
                case 4:
                case 5:
                case 6:
                    // The three text columns share one check with the same arguments 0 and 4, so
                    // they accept the same kind of value.
                    checkValueMatches(0, 4, value);
                    break;
                default:
                    // Not writable
                    throw new SnmpErrorCodeException(6);
            }
        }
        else
        {
            // Every rejection here uses error code 6, whether the column is read-only or the
            // instance is non-zero.
            throw new SnmpErrorCodeException(6);
        }
    }

    /**
     * Set the given AsnValue to the given position of the MIB in the agent configuration.
     *
     * @param column The identifier of the value to set
     * @param instance 0 for single values
     * @param value AsnValue which should be set
     */
    @Override
    protected void setValue(int column, int instance, AsnValue value)
    {
        // Instance must be zero because all values are single values
        if(instance==0)
        {
            // No check is repeated here, so this relies on rejectSet having accepted the request
            // first. Other columns and instances are ignored without an error.
            switch(column)
            {
                case 4:
                    // The stored string is what column 4 returns on the next read, since both go
                    // through the same configuration object.
                    SnmpAgentService.getInstance().getConfig().setSysContact(value.asString());
                    break;
                case 5:
                    SnmpAgentService.getInstance().getConfig().setSysName(value.asString());
                    break;
                case 6:
                    SnmpAgentService.getInstance().getConfig().setSysLocation(value.asString());
                    break;
            }
        }
    }
}
