/*
 * Tests that build a temporary NCF home from the configuration on the test classpath, start
 * EnvironmentManagement against it, and check which environments, registries and routing rule
 * managers it loads. The static setup sets user.dir to the new home, and that property stays set
 * for the rest of the JVM run; BCSPLineTest calls the same setup. The routing test puts an
 * EnvironmentManager over the loaded environments and gives it a resource built in code. The
 * remaining tests cover a home without the extension folder, the class-loading failure message,
 * and adding a service to a registry's resource.
 */
package com.nokia.phone.tool.ncf.environment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.nokia.phone.tool.ncf.core.environment.EnvironmentManager;
import com.nokia.phone.tool.ncf.core.environment.PipelineManagement;
import com.nokia.phone.tool.ncf.environment.configuration.NCFConfiguration;
import com.nokia.phone.tool.ncf.environment.environmentspecific.bluetooth.BluetoothEnvironment;
import com.nokia.phone.tool.ncf.environment.environmentspecific.bluetooth.HostControllerTransportLayer;
import com.nokia.phone.tool.ncf.environment.environmentspecific.bluetooth.registry.BluetoothMACAddressRegistry;
import com.nokia.phone.tool.ncf.environment.environmentspecific.defaultenv.PhoneNumberRegistry;
import com.nokia.phone.tool.ncf.environment.routingrules.AbsRuleManager;
import com.nokia.phone.tool.ncf.environment.routingrules.PipelineRequestEvent;
import com.nokia.phone.tool.ncf.environment.servicespecific.content.sms.CIMDContentHandler;
import com.nokia.phone.tool.ncf.environment.registry.AbsEnvironmentResources;
import com.nokia.phone.tool.ncf.environment.registry.AbsIdRegistry;
import com.nokia.phone.tool.ncf.environment.registry.productgenerated.ObjectFactory;
import com.nokia.phone.tool.ncf.environment.registry.productgenerated.ProductData;
import com.nokia.phone.tool.ncf.environment.servicespecific.content.routing.RoutingTableContentHandler;
import com.nokia.phone.tool.ncf.environment.util.ServiceObjectFactory;
import com.nokia.phone.tool.ncf.environment.util.exception.ServiceCreationException;
import com.nokia.phone.tool.ncf.pipeline.AbsContentHandler;
import com.nokia.phone.tool.ncf.pipeline.BaseService;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.stream.Stream;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The service's start reads the shipped configuration from its home folder (user.dir): the
 * default environment with its registry and routing rules, the Bluetooth environment, whose MAC
 * address registry goes to its transport layer, and NCF_config.xml. An environment folder whose
 * XML is broken is left out, and the others still load; a home without the extension folder
 * starts with none. The
 * routing rules then choose a content handler by the message's content type and version. A class
 * that can't be loaded is named in the failure; a service added to a registered resource joins it.
 */
public class ShippedConfigurationTest {

    @BeforeClass
    public static void homeWithShippedFilesAndABrokenExtension() throws Exception {
        // The shipped root is two folders above NCF_config.xml, so the configuration folder and
        // its siblings are all copied. Paths.get on the resource URI needs the resource to be a
        // plain file on the default file system.
        Path shipped = Paths.get(ShippedConfigurationTest.class.getResource("/ncf/configuration/NCF_config.xml").toURI())
            .getParent().getParent();
        Path home = Files.createTempDirectory("ncfhome");
        // Files.walk lists each directory before its contents, so Files.copy creates each folder,
        // empty, before copying its files into it. The walk's root relativizes to an empty path,
        // which resolves to home itself; home already exists, and the exists check keeps it from
        // being copied.
        try (Stream<Path> files = Files.walk(shipped)) {
            for (Path p : (Iterable<Path>) files::iterator) {
                Path target = home.resolve(shipped.relativize(p).toString());
                if (!Files.exists(target)) {
                    Files.copy(p, target);
                }
            }
        }
        // The lib/extensions/Broken folder gets an XML that the first test expects to be skipped:
        // only the two shipped ids may appear.
        Path broken = Files.createDirectories(home.resolve("lib/extensions/Broken"));
        Files.write(broken.resolve("Broken.xml"), "<ExtensionData><MainClass>x</MainClass></ExtensionData>".getBytes("UTF-8"));
        System.setProperty("user.dir", home.toString());
    }

    @Test
    public void defaultEnvironmentLoadsAndItsRoutingRulesChooseAContentHandler() throws Exception {
        EnvironmentManagement environments = new EnvironmentManagement();
        environments.init();

        // the environments load in the order the folder lists them
        List<String> ids = Arrays.asList(environments.getEnvironmentIds());
        // The ids are compared as sets because their order follows the folder listing. The indices
        // d and b then pick each environment's entries out of the parallel registry and life-cycle
        // lists.
        assertEquals(new HashSet<String>(Arrays.asList("DefaultExtension", "BluetoothExtension")), new HashSet<String>(ids));
        int d = ids.indexOf("DefaultExtension");
        int b = ids.indexOf("BluetoothExtension");
        AbsIdRegistry[] registries = environments.getIdRegistries();
        assertEquals(PhoneNumberRegistry.class, registries[d].getClass());
        assertEquals("PhoneNumberRegistry", registries[d].getRegistryId());
        assertEquals(BluetoothMACAddressRegistry.class, registries[b].getClass());
        assertEquals(BluetoothEnvironment.class, environments.getLifeCycles().get(b).getClass());
        // assertSame checks identity: the transport layer singleton must hold the very registry
        // instance that the environment loaded.
        assertSame(registries[b], HostControllerTransportLayer.getInstance().getBluetoothMACAddressRegistry());
        AbsEnvironmentLifeCycle defaultEnvironment = (AbsEnvironmentLifeCycle) environments.getLifeCycles().get(d);
        AbsRuleManager[] rules = defaultEnvironment.getRoutingRuleManagers();
        // The rule managers are checked by position, so the shipped rules must list Recipient
        // before RoutingTable.
        assertEquals("Recipient", rules[0].getType());
        assertEquals("RoutingTable", rules[1].getType());
        assertFalse(NCFConfiguration.getAutoConfiguration().getDetection().isEnabled());

        // The default environment's resource would come from its integration XML, which can't be
        // read here (emptied element names): its content handlers are handed in as that read would.
        EnvironmentManager environmentManager = new EnvironmentManager();
        // init must see the loaded environments before getPipelineManagement is asked for.
        environmentManager.init(environments);
        PipelineManagement pipelines = environmentManager.getPipelineManagement();
        AbsEnvironmentResources resource = new AbsEnvironmentResources();
        ProductData product = new ObjectFactory().createProductData();
        // The product id equals the default environment's id, which ties this resource to that
        // environment.
        product.setProductId("DefaultExtension");
        resource.setProductData(product);
        CIMDContentHandler cimd = new CIMDContentHandler();
        // The handler supports type SMS and version CIMD, which is the pair the first request asks
        // for.
        cimd.setSupportedType("SMS");
        cimd.setSupportedVersion("CIMD");
        resource.setContentHandlers(new BaseService[] {cimd, new RoutingTableContentHandler()});
        environments.setEnvironmentResources(resource);

        // The request asks for SMS, version CIMD, number +358401, and the routing rules return
        // CIMDContentHandler first.
        AbsContentHandler[] handlers = pipelines.getRoutingRules(new PipelineRequestEvent("SMS", "CIMD", "+358401"));
        assertEquals(CIMDContentHandler.class, handlers[0].getClass());
        // The same type with version S60 matches no supported version, so the rules return null
        // rather than an empty array.
        assertEquals(null, pipelines.getRoutingRules(new PipelineRequestEvent("SMS", "S60", "+358401")));
    }

    @Test
    public void aHomeWithoutAnExtensionFolderStartsWithNoEnvironment() throws Exception {
        // The folder is found through the user.dir home set up once for the class.
        File extensions = new File(System.getProperty("user.dir"), "lib/extensions");
        File away = new File(extensions.getParentFile(), "away");
        // The folder is moved out only for this test and renamed back in finally, so later tests
        // in the same JVM still find it.
        assertTrue(extensions.renameTo(away));
        try {
            EnvironmentManagement environments = new EnvironmentManagement();
            environments.init();
            assertEquals(0, environments.getEnvironmentIds().length);
        } finally {
            assertTrue(away.renameTo(extensions));
        }
    }

    @Test
    public void aMissingEnvironmentClassIsNamedInTheFailure() {
        try {
            new ServiceObjectFactory().getObjectFromJar("x", null, "Broken.jar");
            fail();
        } catch (ServiceCreationException e) {
            // The message names the class and the jar exactly as they were passed.
            assertEquals("Failed to create service x by using classpath Broken.jar", e.getMessage());
        }
    }

    @Test
    public void aServiceAddedToARegisteredResourceJoinsIt() throws Exception {
        PhoneNumberRegistry registry = new PhoneNumberRegistry();
        registry.init();
        // The content handler's alias registry id matches this id, and addEnvironmentResource is
        // expected to accept the resource.
        registry.setRegistryId("PhoneNumberRegistry");
        AbsEnvironmentResources resource = new AbsEnvironmentResources();
        resource.setInstanceId("1");
        resource.setProductData(new ObjectFactory().createProductData());
        CIMDContentHandler cimd = new CIMDContentHandler();
        cimd.setAliasRegistryId("PhoneNumberRegistry");
        resource.setContentHandlers(new BaseService[] {cimd});
        assertTrue(registry.addEnvironmentResource(resource));

        RoutingTableContentHandler routing = new RoutingTableContentHandler();
        // The service is added by the resource's instance id, "1". It is appended after the
        // existing handler, and its alias id becomes that instance id.
        registry.addServiceToEnvResource("1", routing);
        assertEquals(Arrays.asList(cimd, routing), Arrays.asList(resource.getContentHandlers()));
        assertEquals("1", routing.getAliasId());
    }
}
