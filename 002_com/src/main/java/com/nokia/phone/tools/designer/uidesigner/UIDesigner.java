/*
 * Fills a combo box with the emulator jars found in the EmulatorsLocation folder and, when one is
 * picked, loads it through its own class loader, starts it and shows its component in the scroll
 * pane. Refresh, deactivate, node creation, class mapping and class rewriting go to the running
 * emulator through the invoker, or fall back when none runs. setDesignerService must come before
 * activateModel(true), because filling the combo can already start the first emulator, and that
 * needs the project manager.
 */
package com.nokia.phone.tools.designer.uidesigner;

import com.nokia.phone.tools.designer.DesignerNode;
import com.nokia.phone.tools.designer.IUIDesigner;
import com.nokia.phone.tools.designer.framework.DesignerService;
import com.nokia.phone.tools.designer.framework.services.UIDesignerService;
import com.nokia.phone.tools.designer.framework.util.ClassHacker;
import com.nokia.phone.tools.designer.framework.util.DesignerProperties;
import com.nokia.phone.tools.designer.uidesigner.node.MIDPNode;
import com.nokia.phone.tools.nds.component.java.model.ISourceFile;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentEvent;
import java.awt.event.ItemEvent;
import java.io.File;
import java.net.URL;
import java.util.jar.JarFile;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * The UI designer: the MIDP screen a class builds, shown by a phone emulator (a PhoneEmulator in a
 * jar of the emulators folder, named by the jar's Main-Class) that runs the class's code with its
 * MIDP classes in place of the MIDP API.
 */
public class UIDesigner extends JPanel implements IUIDesigner
{
    /**
     * Set by setDesignerService; canDesign, commit and emulator start-up use it without a null
     * check.
     */
    private UIDesignerService designerService;
    private final EmulatorInvoker invoker = new EmulatorInvoker();
    private EmulatorInfo emulator;
    JComboBox cmbEmulators = new JComboBox();
    JScrollPane scrollView = new JScrollPane();
    JButton btnApply = new JButton("Apply");

    public UIDesigner()
    {
        setLayout(new BorderLayout());
        JPanel tools = new JPanel(new FlowLayout(FlowLayout.LEFT));
        tools.add(cmbEmulators);
        tools.add(btnApply);
        add(tools, BorderLayout.NORTH);
        add(scrollView, BorderLayout.CENTER);
        btnApply.addActionListener(new LayoutDesigner_btnApply_actionAdapter(this));
        cmbEmulators.addItemListener(new LayoutDesigner_cmbEmulators_itemAdapter(this));
        scrollView.addComponentListener(new LayoutDesigner_scrollView_componentAdapter(this));
    }

    /** Lists the emulators of the emulators folder. */
    private void readEmulators()
    {
        // Adding the first item to the emptied combo selects it, which fires SELECTED and starts
        // that emulator at once.
        cmbEmulators.removeAllItems();
        String location = DesignerProperties.getProperty("EmulatorsLocation");
        // A missing property or an unreadable folder leaves files null, and the loop adds nothing.
        File[] files = location == null ? null : new File(location).listFiles();
        for (int i = 0; files != null && i < files.length; i++)
        {
            try
            {
                if (!files[i].getName().endsWith(".jar"))
                    continue;
                JarFile jar = new JarFile(files[i]);
                EmulatorInfo info = new EmulatorInfo();
                try
                {
                    // A jar without a manifest makes getManifest return null and throws here, so
                    // the catch below skips that jar; the jar is closed in either case.
                    info.setEmulatorClass(jar.getManifest().getMainAttributes().getValue("Main-Class"));
                }
                finally
                {
                    jar.close();
                }
                info.setEmulatorFile(files[i]);
                info.setEmulatorHome(files[i].getParentFile());
                // The info is kept as a client property under the main class name, the same string
                // the combo shows, so the item listener can find it; two jars with one main class
                // share one entry, and the later jar wins.
                cmbEmulators.putClientProperty(info.getEmulatorClassName(), info);
                cmbEmulators.addItem(info.getEmulatorClassName());
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    /** Starts the chosen emulator and shows its screen. */
    void cmbEmulators_itemStateChanged(ItemEvent e)
    {
        // A combo also fires DESELECTED for the old item, and only the new selection is acted on.
        if (e.getStateChange() != ItemEvent.SELECTED)
            return;
        if (invoker.getEmulator() != null)
            invoker.callShutdown();
        emulator = (EmulatorInfo) cmbEmulators.getClientProperty(e.getItem());
        try
        {
            // The loader searches the emulator jar first, then the project's compiled classes.
            URL[] urls = { emulator.getEmulatorFile().toURI().toURL(), designerService.getProjectManager().getClassesPath().toURI().toURL() };
            emulator.setEmulatorClassLoader(new EmulatorClassLoader(urls, getClass().getClassLoader(), this));
            emulator.setEmulator(emulator.getEmulatorClassLoader().loadClass(emulator.getEmulatorClassName()).newInstance());
            invoker.setEmulator(emulator.getEmulator());
            invoker.callStartup();
            scrollView.setViewportView(invoker.callGetEmulatorComponent());
        }
        catch (Exception ex)
        {
            // Any failure, from a bad URL to an emulator that throws while starting, is only
            // written to the IDE's debug output.
            designerService.getIDEIntegration().writeDebug("Could not start emulator " + e.getItem() + ": " + ex);
        }
    }

    /** Shows the screen again as the code builds it now. */
    void btnApply_actionPerformed(ActionEvent e)
    {
        // The source is handed to the IDE before the emulator is asked to refresh.
        commit();
        refresh();
    }

    void scrollView_componentResized(ComponentEvent e)
    {
        if (invoker.getEmulator() != null)
            invoker.callSetLocation(0, 0);
    }

    /** The class rewritten to the emulator's MIDP classes; null keeps it as it is. */
    public byte[] getNewClassData(byte[] classData)
    {
        // With no emulator running, null keeps the bytes as they are; otherwise ClassHacker swaps
        // the javax.microedition package for the emulator's prefix.
        if (invoker.getEmulator() == null)
            return null;
        return ClassHacker.replacePackage(classData, "javax.microedition", invoker.callGetPackagePrefix());
    }

    public Class mapTypeToClass(String type)
    {
        // A running emulator maps the type; otherwise it is loaded by name through this class's
        // loader, and a missing class gives null.
        if (invoker.getEmulator() != null)
            return invoker.callMapTypeToClass(type);
        try
        {
            return Class.forName(type);
        }
        catch (ClassNotFoundException e)
        {
            return null;
        }
    }

    /** A class it designs is a MIDP screen (Form, List, TextBox, Alert). */
    public boolean canDesign(String type)
    {
        ISourceFile file = designerService.getProjectManager().getDesignerSourceFileForClass(type);
        return file != null && file.getPublicClassDeclaration() != null
                && file.getPublicClassDeclaration().isAssignableFrom("javax.microedition.lcdui.Screen");
    }

    public DesignerNode createNode(String type, String name, String initialValue, String assignment)
    {
        MIDPNode node = new MIDPNode(type);
        node.setVariableName(name);
        node.setAssignment(assignment);
        // Bean info is attached only while an emulator runs.
        if (invoker.getEmulator() != null)
            node.setBeanInfo(invoker.callGetBeanInfo(type));
        return node;
    }

    public DesignerNode createNode(String type)
    {
        return createNode(type, null, null, null);
    }

    public void save()
    {
        commit();
    }

    public void build()
    {
    }

    /** Hands the class's source, as the designer has edited it, to the IDE. */
    public void commit()
    {
        // The source file's own commit runs before its text is read and passed to the IDE.
        designerService.getSourceFile().commit();
        designerService.getIDEIntegration().commit(designerService.getSourceFile().getText());
    }

    public void setDesignerService(DesignerService designerService)
    {
        this.designerService = (UIDesignerService) designerService;
    }

    public DesignerService getDesignerService()
    {
        return designerService;
    }

    public boolean activateModel(boolean active)
    {
        return activateModel(active, false);
    }

    public boolean activateModel(boolean active, boolean visible)
    {
        // The emulator list is read on the first activation that finds the combo empty; the return
        // value just echoes active.
        if (active && cmbEmulators.getItemCount() == 0)
            readEmulators();
        return active;
    }

    public void activateGUI()
    {
    }

    public void activated()
    {
        revalidate();
        repaint();
    }

    public void deactivate()
    {
        if (invoker.getEmulator() != null)
            invoker.callShutdown();
    }

    public void refresh()
    {
        if (invoker.getEmulator() != null)
            invoker.callRefresh();
        repaint();
    }

    /** The designer writes each change to the source at once, so nothing is left unsaved. */
    public boolean checkChanges()
    {
        return false;
    }
}
