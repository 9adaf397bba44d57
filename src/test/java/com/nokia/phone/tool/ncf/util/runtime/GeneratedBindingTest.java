/*
 * Checks that the generated routing-table classes are read and written through a JAXBContext made
 * from the package name and the test's class loader. One test unmarshals a small table, checks an
 * escaped ampersand and an empty element, marshals it and reads the output back. The other expects
 * an element in the wrong place to be rejected with UnmarshalException.
 */
package com.nokia.phone.tool.ncf.util.runtime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.nokia.phone.tool.ncf.environment.environmentspecific.defaultenv.routingtablegenerated.RoutingInfo;
import com.nokia.phone.tool.ncf.environment.environmentspecific.defaultenv.routingtablegenerated.RoutingRuleData;
import com.nokia.phone.tool.ncf.environment.environmentspecific.defaultenv.routingtablegenerated.RoutingTarget;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.UnmarshalException;

import org.junit.Test;

/**
 * A generated package is read and written through JAXBContext, as JAXBServiceCreator does, with
 * the grammar strings left empty.
 */
public class GeneratedBindingTest {

    private static final String PACKAGE = "com.nokia.phone.tool.ncf.environment.environmentspecific.defaultenv.routingtablegenerated";

    /**
     * The escaped ampersand must come back as "&" and be escaped again on output. The second
     * RoutingTarget's empty AliasId must read as an empty string.
     */
    private static final String TABLE = "<RoutingRuleData>\n"
        + " <RoutingInfo><RoutingRule><OriginatorId>A &amp; B</OriginatorId></RoutingRule>\n"
        + "  <RoutingTarget><AliasId>B</AliasId></RoutingTarget><RoutingTarget><AliasId></AliasId></RoutingTarget></RoutingInfo>\n"
        + "</RoutingRuleData>";

    @Test
    public void routingTableIsReadAndWrittenBack() throws Exception {
        // A context made from a package name finds the generated classes through that package; the
        // class loader is passed so the lookup uses the test's class path.
        JAXBContext context = JAXBContext.newInstance(PACKAGE, getClass().getClassLoader());
        RoutingRuleData data = (RoutingRuleData) context.createUnmarshaller().unmarshal(new ByteArrayInputStream(TABLE.getBytes("UTF-8")));
        // The generated lists are untyped, so each element is cast to its class.
        RoutingInfo info = (RoutingInfo) data.getRoutingInfo().get(0);
        assertEquals("A & B", info.getRoutingRule().getOriginatorId());
        assertEquals("B", ((RoutingTarget) info.getRoutingTarget().get(0)).getAliasId());
        assertEquals("", ((RoutingTarget) info.getRoutingTarget().get(1)).getAliasId());

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        context.createMarshaller().marshal(data, out);
        // Unmarshalling the marshalled bytes again shows the written form is accepted by the same
        // context.
        RoutingRuleData again = (RoutingRuleData) context.createUnmarshaller().unmarshal(new ByteArrayInputStream(out.toByteArray()));
        assertEquals("A & B", ((RoutingInfo) again.getRoutingInfo().get(0)).getRoutingRule().getOriginatorId());
        // The marshaller must escape the ampersand itself, or its output would not be well-formed
        // XML.
        assertTrue(out.toString("UTF-8").contains("<OriginatorId>A &amp; B</OriginatorId>"));
    }

    @Test(expected = UnmarshalException.class)
    public void elementOutOfPlaceIsRefused() throws Exception {
        JAXBContext context = JAXBContext.newInstance(PACKAGE, getClass().getClassLoader());
        // AliasId sits directly under RoutingRuleData instead of inside a RoutingTarget, and this
        // must be refused rather than skipped.
        context.createUnmarshaller().unmarshal(new ByteArrayInputStream("<RoutingRuleData><AliasId/></RoutingRuleData>".getBytes("UTF-8")));
    }
}
