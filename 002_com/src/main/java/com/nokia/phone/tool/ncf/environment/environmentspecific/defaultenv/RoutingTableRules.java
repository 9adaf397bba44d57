/*
 * Routes a pipeline request by looking up its sender alias id in the loaded routing table. It
 * returns one cloned router set up with the target alias ids of the first matching rule. The
 * router template comes from setTargetParsers and the table from setRoutingRuleData. Until the
 * table is set, every request gets an empty array.
 */
package com.nokia.phone.tool.ncf.environment.environmentspecific.defaultenv;

import com.nokia.phone.tool.ncf.environment.environmentspecific.defaultenv.routingtablegenerated.RoutingInfo;
import com.nokia.phone.tool.ncf.environment.environmentspecific.defaultenv.routingtablegenerated.RoutingRule;
import com.nokia.phone.tool.ncf.environment.environmentspecific.defaultenv.routingtablegenerated.RoutingRuleDataType;
import com.nokia.phone.tool.ncf.environment.environmentspecific.defaultenv.routingtablegenerated.RoutingTarget;
import com.nokia.phone.tool.ncf.environment.routingrules.AbsRuleManager;
import com.nokia.phone.tool.ncf.environment.routingrules.PipelineRequestEvent;
import com.nokia.phone.tool.ncf.environment.servicespecific.content.routing.RoutingTableContentHandler;
import com.nokia.phone.tool.ncf.environment.util.NCFCoreResources;
import com.nokia.phone.tool.ncf.pipeline.AbsContentHandler;
import com.nokia.phone.tool.ncf.pipeline.BaseService;

import java.util.List;
import java.util.Vector;

public class RoutingTableRules extends AbsRuleManager
{
    private String mbrDefaultRoutingSchemaPath = "";
    private BaseService mbrRouterTemplate;
    private RoutingRuleDataType mbrRoutingRuleData;

    public void init()
    {
        this.mbrDefaultRoutingSchemaPath = NCFCoreResources.getDefaultRoutingSchemaFileName();
    }

    public AbsContentHandler[] getRoutingRules(PipelineRequestEvent eventParam)
    {
        // An empty array, not null, means no route here, unlike DynamicRoutingRules, which returns
        // null.
        AbsContentHandler[] retVal = new AbsContentHandler[0];
        String curSendedAliasId = eventParam.getSenderAliasId();
        if (this.mbrRoutingRuleData == null || !(this.mbrRoutingRuleData instanceof RoutingRuleDataType))
            return retVal;
        List curRoutingInfoList = this.mbrRoutingRuleData.getRoutingInfo();
        for (int ii=0; ii<curRoutingInfoList.size(); ii++) {
            RoutingInfo curRoutingInfo = (RoutingInfo)curRoutingInfoList.get(ii);
            RoutingRule curRoutingRule = curRoutingInfo.getRoutingRule();
            String curOriginatorId = curRoutingRule.getOriginatorId();
            // Only the first routing info whose originator id equals the sender alias is used,
            // since the break skips later ones. For example, with rules for originators A and B,
            // sender B gets only the targets of B's rule.
            if (curOriginatorId.equals(curSendedAliasId)) {
              //found match, so return 
              List curTargetList = curRoutingInfo.getRoutingTarget();
              Vector curVector = new Vector();
              // Target alias ids are collected in list order, so the recipient array keeps the
              // order of the routing table entries.
              for (int jj=0; jj<curTargetList.size(); jj++) {
                  RoutingTarget curTarget = (RoutingTarget)curTargetList.get(jj);
                  curVector.addElement(curTarget.getAliasId());
              }
              String[] curRecipientArray = new String[curVector.size()];
              curVector.copyInto(curRecipientArray);
              RoutingTableContentHandler curRouter = (RoutingTableContentHandler)this.mbrRouterTemplate.clone(); //the clone is needed to keep the targets specific to one clone, not the original template
              curRouter.setRecipients(curRecipientArray);
              // The request's content type and version are copied onto the clone, so each router
              // carries the values of the request that matched.
              curRouter.setContentType(eventParam.getContentType());
              curRouter.setContentVersion(eventParam.getContentVersion());
              
              retVal = new AbsContentHandler[] { curRouter };
              break;
            }
        }
        return retVal;
    }

    /**
     * Holds the template that getRoutingRules clones for each matched request; recipients, type
     * and version are set only on those clones.
     */
    public void setTargetParsers(BaseService targetParserParam)
    {
        this.mbrRouterTemplate = targetParserParam;
    }

    /**
     * Replaces the whole table, so lookups after this call see only the new data.
     */
    public void setRoutingRuleData(RoutingRuleDataType routingRuleDataParam) {
        this.mbrRoutingRuleData = routingRuleDataParam;
    }
}
