/*
 * Exercises the update client against a local HTTP server, and its product parsing and printing.
 * The first test fakes a home folder holding sdk.xml with one installed product and a
 * UMClient.properties that names the server. It then asks UMCManager's product manager for the
 * server's products and ProductManager for the newer ones. The other tests call ParserClient's
 * update request and XMLCreator's document directly.
 */
package com.nokia.tools.umc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.nokia.tools.umc.ext.Product;
import com.nokia.tools.umc.manager.ProductManager;
import com.nokia.tools.umc.manager.UMCManager;
import com.nokia.tools.umc.parser.GenProduct;
import com.nokia.tools.umc.parser.ParserClient;
import com.nokia.tools.umc.parser.ParserClientListener;
import com.nokia.tools.umc.parser.ParserEvent;
import com.nokia.tools.umc.util.XMLCreator;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Date;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.NodeList;

/** The update client asks the update server stand-in about the products installed in ~/.Nokia. */
public class UpdateClientTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Builds one product element with id, name and version, in the shape that both sdk.xml and the
     * server's list use.
     */
    private static String product(String id, String name, String version) {
        return "<product><productId>" + id + "</productId><productName>" + name + "</productName><version>"
            + version + "</version></product>";
    }

    /** The server offers two versions of the installed product: the client lists the newest. */
    @Test
    public void listsTheNewerProductsTheServerOffers() throws Exception {
        File home = tmp.getRoot();
        File um = new File(home, ".Nokia/um");
        um.mkdirs();
        // SDK 2.0 is the single installed product.
        Files.writeString(new File(home, ".Nokia/sdk.xml").toPath(),
            "<configurationFile protocolVersion=\"1.0\">" + product("SDK", "Nokia SDK", "2.0") + "</configurationFile>");
        File offered = new File(home, "products.xml");
        // Two newer SDK versions plus a product that is not installed, so the counts below test
        // both filtering and choosing.
        Files.writeString(offered.toPath(), "<products>" + product("SDK", "Nokia SDK", "2.2") + product("SDK", "Nokia SDK", "2.1")
            + product("OTHER", "Other Tool", "9.0") + "</products>");
        // Port 0 lets the system pick a free port, which is read back from the server's address
        // for the properties file.
        HttpServer server = UpdateServer.start(offered, 0);
        String userHome = System.getProperty("user.home");
        // The client finds ~/.Nokia through user.home, so that property points at the temporary
        // folder until the finally block.
        System.setProperty("user.home", home.getPath());
        try {
            Files.writeString(new File(um, "UMClient.properties").toPath(), "um.serverAddress=http://127.0.0.1:"
                + server.getAddress().getPort() + "/um\num.proxyOn=false\n");
            Product[] all = new UMCManager(um).getProductManager().getProducts();
            // Only two of the three offers are returned, and among them only the 2.2 SDK counts as
            // new.
            assertEquals(2, all.length);
            Product[] fresh = ProductManager.getNewProducts(all);
            assertEquals(1, fresh.length);
            assertEquals("Nokia SDK", fresh[0].getName());
            assertEquals("2.2", fresh[0].getVersion());
        } finally {
            System.setProperty("user.home", userHome);
            // Stopped with no delay, so the port is freed even after a failure.
            server.stop(0);
        }
    }

    /** Versions 1.9 and 1.10 of one product are installed: the update request asks about 1.10. */
    @Test
    public void asksAboutTheNewestOfTwoInstalledVersions() {
        ArrayList<GenProduct> installed = new ArrayList<>();
        // As plain strings "1.9" sorts after "1.10", so the request names 1.10 only if versions
        // are compared part by part as numbers (9 < 10).
        for (String version : new String[] {"1.9", "1.10"}) {
            GenProduct p = new GenProduct();
            p.setId("SDK");
            p.setName("Nokia SDK");
            p.setVersion(version);
            installed.add(p);
        }
        // The listener's callbacks are left empty; only the request list built from the installed
        // products is checked.
        ArrayList<?> request = new ParserClient(new ParserClientListener() {
            public void parserClientFailure(ParserEvent pe) {}
            public void parseProcessOk(ParserEvent pe) {}
            public void updateProductOk() {}
        }).generateUpdateRequest(installed);
        // Two installed versions of one product give a single request entry.
        assertEquals(1, request.size());
        assertTrue(request.get(0).toString(), request.get(0).toString().contains("<version>1.10</version>"));
    }

    /** Printed products: one without a release date gets an empty release element. */
    @Test
    public void printsNoReleaseDateForAProductWithoutOne() throws Exception {
        GenProduct dated = new GenProduct();
        dated.setName("Nokia SDK");
        // The epoch serves as the release date; its printed form is not checked, only that the
        // element has children.
        dated.setReleaseDate(new Date(0));
        GenProduct undated = new GenProduct();
        undated.setName("Other Tool");
        // The release elements are taken in the order of the products array, so the dated product
        // comes first.
        NodeList release = new XMLCreator(new Product[] {dated, undated}).createDocument().getElementsByTagName("release");
        assertEquals(3, release.item(0).getChildNodes().getLength());
        assertEquals(0, release.item(1).getChildNodes().getLength());
    }
}
