/*
 * Builds module JARs that hold only a module.xml descriptor, lets the module manager load and
 * resolve them, and checks package status, tool proxies, tool startup and the menu structure. The
 * module and tool managers are created and fetched through static methods, so their state is
 * shared within the JVM. A nested tool counts its init calls, and a minimal tool manager inits
 * every proxy's tool; this is how the first test sees startup. The second test reads two
 * definitions directly with a static flag set, and resets shared flags afterward.
 */
package com.nokia.phone.tools.midp.mm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.jar.JarOutputStream;
import java.util.zip.ZipEntry;

import org.junit.Test;

/** Tool modules read from module JARs in the modules directory, resolved and turned into tools. */
public class ModuleManagerTest
{
    /** The tool the test module names; counts its initializations. */
    public static class HelloTool implements Tool
    {
        /**
         * Static, so it counts across every test in the JVM. The first test expects exactly one
         * init after creating the tool manager.
         */
        static int initialized;
        public void init(Object mainWindow) { initialized++; }
        public void setActive(boolean active) { }
        public boolean isToolEnabled() { return true; }
        public String getHelpTopic() { return null; }
        public void destroy() { }
    }

    /** The least a tool manager does, so the manager's own logic can run. */
    public static class TestToolManager extends ToolManager
    {
        public TestToolManager(ModuleManager mm) { super(mm); }
        protected void initialize()
        {
            // Inits each proxy's tool with a null main window. A ToolException from one tool is
            // ignored, so the remaining tools still start.
            for (Iterator it = getAll().iterator(); it.hasNext();) {
                try { ((ToolProxy) it.next()).getTool().init(null); } catch (ToolException e) { }
            }
        }
        public void setActiveProxy(ToolProxy proxy) { }
        protected void message(String group, String message, int style) { }
        public void clearMessages(String group) { }
        public void clearAllMessages() { }
        public void showMessages(String group) { }
    }

    /**
     * Writes a JAR whose only entry, module.xml, declares the given JRE requirement, tool element
     * and package elements. The file name is also used as the module name.
     */
    private static void module(File dir, String file, String jre, String tool, String packages) throws Exception
    {
        String xml = "<?xml version=\"1.0\"?>\n<!DOCTYPE module SYSTEM \"http://nds/1.0/module.dtd\">\n"
            + "<module jre=\"" + jre + "\" os=\"any\" ide=\"standalone\"><name>" + file + "</name>"
            + "<description>\"A test module\"</description>" + tool + packages + "</module>";
        try (JarOutputStream jar = new JarOutputStream(new FileOutputStream(new File(dir, file))))
        {
            jar.putNextEntry(new ZipEntry("module.xml"));
            jar.write(xml.getBytes("UTF-8"));
        }
    }

    @Test
    public void loadsResolvesAndStartsTheModulesTools() throws Exception
    {
        File modules = Files.createTempDirectory("modules").toFile();
        File lib = Files.createTempDirectory("lib").toFile();
        // A module's first package is the one whose status is recorded below. hello.jar also lists
        // base.pkg 1.0.0, and base.jar offers base.pkg 1.2.0.
        module(modules, "hello.jar", "1.4.0",
            "<tool class=\"ModuleManagerTest$HelloTool\" index=\"1\" ui=\"panel\"><menu index=\"1\">Tools</menu>"
            + "<category index=\"1\">Build</category><label mode=\"menu\">Hello</label><label mode=\"toolbar\">Hello</label></tool>",
            "<package version=\"1.0.0\">com.nokia.phone.tools.midp.mm</package><package version=\"1.0.0\">base.pkg</package>");
        module(modules, "base.jar", "1.4.0", "", "<package version=\"1.2.0\">base.pkg</package>");
        // orphan.jar also lists missing.pkg 2.0.0, which no module offers, and its status is
        // expected to be Not resolved.
        module(modules, "orphan.jar", "1.4.0", "", "<package version=\"1.0.0\">orphan.pkg</package><package version=\"2.0.0\">missing.pkg</package>");
        // future.jar requires JRE 99.0.0, and its status must name that requirement.
        module(modules, "future.jar", "99.0.0", "", "<package version=\"1.0.0\">future.pkg</package>");
        // A file that is not a JAR. It yields no definition, which is why only four statuses are
        // counted.
        Files.write(new File(modules, "broken.jar").toPath(), "not a jar".getBytes("UTF-8"));

        // The modules all declare ide="standalone", and the environment is switched to standalone
        // before the manager reads them.
        ModuleEnvironment.getModuleEnvironment().standalone();
        ModuleManager.createModuleManager(modules, lib);
        ModuleManager mm = ModuleManager.getModuleManager();

        Map status = new HashMap();
        for (Iterator it = mm.getDefinitions().iterator(); it.hasNext();) {
            ModuleDefinition d = (ModuleDefinition) it.next();
            status.put(d.getPackage().getName(), d.getPackage().getStatus());
        }
        assertEquals("OK", status.get("com.nokia.phone.tools.midp.mm"));
        assertEquals("OK", status.get("base.pkg"));
        assertEquals("Not resolved", status.get("orphan.pkg"));
        assertEquals("Requires JRE 99.0.0", status.get("future.pkg"));
        assertEquals(4, status.size());

        // Only hello.jar declares a tool, so there is exactly one proxy.
        assertEquals(1, mm.getToolProxies().size());
        // Creating the tool manager must init the single tool once, through
        // TestToolManager.initialize.
        ToolManager.createToolManager(TestToolManager.class, mm);
        assertEquals(1, HelloTool.initialized);
        List menus = ToolManager.getToolManager().getMenuStructure();
        // The menu structure is nested lists. The first entry of the first group of the first menu
        // is the Hello tool's proxy.
        ToolProxy hello = (ToolProxy) ((List) ((List) menus.get(0)).get(0)).get(0);
        assertEquals("Tools", hello.getToolDefinition().getMenu());
        assertEquals("Hello", hello.getToolDefinition().getLabel(ToolDefinition.TOOLBAR_MODE).getText());
        assertTrue(hello.getToolDefinition().isPanel());
    }

    @Test
    public void readsEveryLabelOfEachToolWithTheToggleModeOn() throws Exception
    {
        File modules = Files.createTempDirectory("labels").toFile();
        String tool = "<tool class=\"ModuleManagerTest$HelloTool\" index=\"1\"><menu index=\"1\">Tools</menu>"
            + "<category index=\"1\">Build</category><label mode=\"menu\">Hello</label><label mode=\"toolbar\">Bar</label></tool>";
        module(modules, "one.jar", "1.4.0", tool, "<package version=\"1.0.0\">one.pkg</package>");
        module(modules, "two.jar", "1.4.0", tool, "<package version=\"1.0.0\">two.pkg</package>");
        // Sets a shared static flag. The finally block sets it and ToolManager.onlyFirst back to
        // false so that later tests are not affected.
        com.nokia.wtk.util.PropertyEditors.toggleMode = true;
        try
        {
            // Two definitions that share the same tool element are read in turn. The second must
            // still carry its own toolbar label, Bar.
            new ModuleDefinition(new File(modules, "one.jar"));
            ModuleDefinition two = new ModuleDefinition(new File(modules, "two.jar"));
            assertEquals("Bar", two.getToolDefinition().getLabel(ToolDefinition.TOOLBAR_MODE).getText());
        }
        finally
        {
            com.nokia.wtk.util.PropertyEditors.toggleMode = false;
            ToolManager.onlyFirst = false;
        }
    }
}
