/*
 * Answers SNMP reads for a gateway statistics subtree by mapping each column number to a value
 * from the statistics registry or the license manager. The constructor looks up both services
 * once; if a link in that lookup chain is null, the fields stay null and the node still answers.
 * getValue turns the counter columns into numbers through getStatisticValue, which yields -1 when
 * a counter cannot be read. It reads the reset-time, auto-log and license columns directly. Only
 * instance 0 is valid because every value is a scalar.
 */
package com.nokia.wap.serverimpl.admin.snmpagent;

import com.nokia.wap.gw.admin.gui.common.DateFormats;
import com.nokia.wap.gw.manager.snmpagent.ManagementServices;
import com.nokia.wap.gw.manager.snmpagent.SnmpAgentManager;
import com.nokia.wap.gw.util.license.LicenseManagement;
import com.nokia.wap.gw.util.statistics.Counter;
import com.nokia.wap.gw.util.statistics.StatisticsException;
import com.nokia.wap.gw.util.statistics.StatisticsRegistry;
import com.nokia.wap.serverimpl.admin.snmpagent.codec.AsnValue;
import com.nokia.wap.serverimpl.admin.snmpagent.codec.SnmpPdu;

import java.util.Date;

/**
 * Class that implements the Nokia WAP gw Statistics MIB (supported statistics MIB only).
 *
 */
public class GatewayStatisticsMib extends SnmpNode
{
    /** The implementation of the statistics services of the gateway */
    protected StatisticsRegistry statistics = null;

    /** The implementation of the license management of the gateway */
    protected LicenseManagement licenseManager = null;

    /**
     * Creates a new object of this class.
     *
     * @param name The symbolic name of the OID
     * @param oid The identifier of the OID
     * @param accessMask The access mask
     */
    public GatewayStatisticsMib( String name, int[] oid, String accessMask )
    {
        super(name, oid, accessMask);

        // Make management services connection here
        try
        {
            // A null anywhere in the lookup chain throws NullPointerException, which is caught
            // below. Because statistics is assigned before the license lookup, statistics can be
            // set while licenseManager stays null, so the two services may be available
            // independently.
            ManagementServices mgts = SnmpAgentManager.getInstance().getManagementServices();
            statistics = mgts.getServerContext().getStatistics();
            licenseManager = (LicenseManagement)mgts.getServerContext().getAttributes().getAttribute("com.nokia.wap.gw.util.license.I_LicenseManagement");
        }
        catch(java.lang.NullPointerException e)
        {
            // Services not available, the fields keep their current values
        }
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
        int statisticsValue = -1;
        Date resetTime = null;

        // Instance must be zero because all values are single values
        if(instance!=0)
        {
            // A non-zero instance is answered with an encoded tag value instead of an exception.
            returnValue = SnmpPdu.encodeTag(1);
            return returnValue;
        }

        try
        {
            // Calculate the right value due to the request
            switch(column)
            {
                // Columns 1 to 3 read the counters with the same ids. Because column 4 is the
                // reset time, columns 5 to 7 read counter ids 4 to 6; for example, column 6 reads
                // counter 5.
                case 1:
                    statisticsValue = getStatisticValue(1);
                    break;
                case 2:
                    statisticsValue = getStatisticValue(2);
                    break;
                case 3:
                    statisticsValue = getStatisticValue(3);
                    break;
                case 4:
                    resetTime = statistics.getResetTime(1);
                    if(resetTime!=null)
                    {
                        // The reset time is sent as a formatted string; a missing reset time gives
                        // an empty string, not an error.
                        returnValue = new AsnValue(DateFormats.formatDateTime(resetTime));
                    }
                    else
                    {
                        returnValue = new AsnValue("");
                    }
                    break;
                case 5:
                    statisticsValue = getStatisticValue(4);
                    break;
                case 6:
                    statisticsValue = getStatisticValue(5);
                    break;
                case 7:
                    statisticsValue = getStatisticValue(6);
                    break;
                case 8:
                    returnValue = new AsnValue(statistics.isAutoLog());
                    break;
                case 9:
                    // licenseManager is used without a null check, so an unavailable license
                    // service lands in the catch below and the column reads -1.
                    statisticsValue = licenseManager.getLicenseType();
                    break;
                default:
                    returnValue = SnmpPdu.encodeTag(0);
                    break;
            }
        }
        catch(java.lang.NullPointerException e)
        {
            // If no connection yet -1 is returned, returnValue has no value
        }

        // Value is not set yet and can safely be set to the given value
        if(returnValue==null)
        {
            // Reached for columns 1 to 3, 5 to 7 and 9. It is also reached for columns 4 and 8
            // when statistics is null, because the NullPointerException skips their assignment and
            // they then report -1.
            returnValue = new AsnValue(statisticsValue);
        }

        return returnValue;
    }

    /**
     * Returns the requested gateway statistic.
     * In case of
     * <ul>
     * <li>Statistics not yet initialized.</li>
     * <li>Counter not found.</li>
     * </ul>
     * Return -1.
     *
     * @param statisticId Requested value
     * @return The requested gateway statistic.
     */
    private int getStatisticValue(int statisticId)
    {
        try
        {
            // A null registry, a null counter or a StatisticsException all fall through to the -1
            // at the end.
            Counter counter = statistics.getCounterById(statisticId);
            if(counter!=null)
            {
                return counter.getValue();
            }
        }
        catch(java.lang.NullPointerException  e)
        {
            // Statistics not initialized yet
        }
        catch(StatisticsException e)
        {
            // Counter not available
        }
        return -1;
    }
}
