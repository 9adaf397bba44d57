/*
 * Builds a module JAR describing the DRM tool and a project folder holding a suite JAR. It then
 * loads the tool through the module manager and the standalone tool manager. After the project
 * manager is pointed at the project and the suite is made the active file, activating the tool
 * must make it take that suite.
 */
package com.nokia.phone.tools.midp.tool.drmeditor;

import static org.junit.Assert.assertEquals;

import com.nokia.phone.tools.midp.mm.ModuleEnvironment;
import com.nokia.phone.tools.midp.mm.ModuleManager;
import com.nokia.phone.tools.midp.mm.ToolManager;
import com.nokia.phone.tools.midp.mm.ToolProxy;
import com.nokia.phone.tools.midp.project.ProjectManager;
import com.nokia.phone.tools.midp.ui.StandAloneToolManager;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.jar.JarOutputStream;
import java.util.zip.ZipEntry;

import org.junit.Test;

/**
 * The desktop's DRM tool, loaded from its module JAR by the module manager and started by the
 * desktop's tool manager; activated as the desktop does once the registration check has passed.
 */
public class DrmModuleTest {

    /**
     * Writes a JAR holding a single entry with the given text as UTF-8.
     */
    private static void jar(File file, String entry, String text) throws Exception {
        try (JarOutputStream jar = new JarOutputStream(new FileOutputStream(file))) {
            jar.putNextEntry(new ZipEntry(entry));
            jar.write(text.getBytes("UTF-8"));
        }
    }

    @Test
    public void desktopLoadsTheToolAndItTakesTheProjectsJar() throws Exception {
        File modules = Files.createTempDirectory("modules").toFile();
        File lib = Files.createTempDirectory("lib").toFile();
        File project = Files.createTempDirectory("project").toFile();
        jar(new File(modules, "drm.jar"), "module.xml", "<?xml version=\"1.0\"?>\n"
            + "<!DOCTYPE module SYSTEM \"http://nds/1.0/module.dtd\">\n"
            + "<module jre=\"1.4.0\" os=\"any\" ide=\"standalone\"><name>DRM</name><description>\"DRM\"</description>"
            + "<tool class=\"DrmModule\" index=\"1\" ui=\"panel\"><menu index=\"1\">Tools</menu>"
            + "<category index=\"1\">Content</category><label mode=\"menu\">DRM</label></tool>"
            + "<package version=\"1.0.0\">com.nokia.phone.tools.midp.tool.drmeditor</package></module>");
        File suite = new File(project, "game.jar");
        // The suite's only entry is a manifest naming the suite.
        jar(suite, "META-INF/MANIFEST.MF", "Manifest-Version: 1.0\nMIDlet-Name: Game\n");

        ModuleEnvironment.getModuleEnvironment().standalone();
        ModuleManager.createModuleManager(modules, lib);
        // Only one module is loaded, so the tool manager's first proxy is the DRM tool.
        ToolManager.createToolManager(StandAloneToolManager.class, ModuleManager.getModuleManager());
        ToolProxy proxy = (ToolProxy) ToolManager.getToolManager().getAll().get(0);
        DrmModule drm = (DrmModule) proxy.getTool();
        assertEquals(true, drm.isToolEnabled());

        // The working directory and active file are both set before setActive, which the final
        // assertion depends on.
        ProjectManager.getProjectManager().setWorkingDirectory(project.getAbsolutePath());
        ProjectManager.getProjectManager().setActiveFile(suite);
        drm.setActive(true);
        assertEquals(suite, drm.getJarFile());
    }
}
