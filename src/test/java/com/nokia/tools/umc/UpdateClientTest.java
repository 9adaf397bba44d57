package com.nokia.tools.umc;

import static org.junit.Assert.assertEquals;

import com.nokia.tools.umc.ext.Product;
import com.nokia.tools.umc.manager.ProductManager;
import com.nokia.tools.umc.manager.UMCManager;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The update client asks the update server stand-in about the products installed in ~/.Nokia. */
public class UpdateClientTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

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
        Files.writeString(new File(home, ".Nokia/sdk.xml").toPath(),
            "<configurationFile protocolVersion=\"1.0\">" + product("SDK", "Nokia SDK", "2.0") + "</configurationFile>");
        File offered = new File(home, "products.xml");
        Files.writeString(offered.toPath(), "<products>" + product("SDK", "Nokia SDK", "2.2") + product("SDK", "Nokia SDK", "2.1")
            + product("OTHER", "Other Tool", "9.0") + "</products>");
        HttpServer server = UpdateServer.start(offered, 0);
        String userHome = System.getProperty("user.home");
        System.setProperty("user.home", home.getPath());
        try {
            Files.writeString(new File(um, "UMClient.properties").toPath(), "um.serverAddress=http://127.0.0.1:"
                + server.getAddress().getPort() + "/um\num.proxyOn=false\n");
            Product[] all = new UMCManager(um).getProductManager().getProducts();
            assertEquals(2, all.length);
            Product[] fresh = ProductManager.getNewProducts(all);
            assertEquals(1, fresh.length);
            assertEquals("Nokia SDK", fresh[0].getName());
            assertEquals("2.2", fresh[0].getVersion());
        } finally {
            System.setProperty("user.home", userHome);
            server.stop(0);
        }
    }
}
