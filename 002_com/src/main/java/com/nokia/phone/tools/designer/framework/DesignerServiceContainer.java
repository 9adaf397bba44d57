/*
 * Keeps the registered designer services and decides which one is active, either by service name
 * through activate or by the extension of a source file through internalActivate. Only one service
 * is held as active at a time; internalActivate keeps the previously active service as pending so
 * that restoreService can switch back to it. The container owns the shared viewer and structure
 * panels and a project manager built around itself. Every deactivation needs the IDE integration
 * passed to the constructor.
 */
package com.nokia.phone.tools.designer.framework;

import com.nokia.phone.tools.designer.framework.project.DesignerProjectManager;
import com.nokia.phone.tools.nds.component.java.model.ISourceFile;
import com.nokia.phone.tools.nds.component.java.model.src.FlowCounters;

import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class DesignerServiceContainer
{

    /**
     * Services in registration order; activate and internalActivate scan them in this order.
     */
    private ArrayList services;
    private DesignerService activeService;
    private IDEIntegration ideIntegration;
    private JPanel viewerComponent;
    private JPanel structureComponent;
    private DesignerProjectManager projectManager;
    /**
     * The service that was active before internalActivate replaced it; restoreService brings it
     * back and clears this field.
     */
    private DesignerService pendingService;
    public static int activationCount = 0;
    /**
     * strings[0] is the message of the exception thrown by deactivate when there is no IDE
     * integration, and strings[1] is the text of the label activate shows when no service could be
     * activated.
     */
    private static String strings[];

    public DesignerServiceContainer(IDEIntegration ideIntegration)
    {
        int counter = activationCount;
        services = new ArrayList();
        activeService = null;
        this.ideIntegration = null;
        viewerComponent = new JPanel();
        structureComponent = new JPanel();
        projectManager = new DesignerProjectManager(this);
        pendingService = null;
        this.ideIntegration = ideIntegration;
        if(counter != 0)
            FlowCounters.h++;
    }

    /**
     * setContainer runs before initialize so the service can reach the container while
     * initializing. A service is listed only after initialize returns, so a service whose
     * initialize throws is not added.
     */
    public void addDesignerService(DesignerService designerService)
    {
        designerService.setContainer(this);
        designerService.initialize();
        services.add(designerService);
    }

    public IDEIntegration getIDEIntegration()
    {
        return ideIntegration;
    }

    public JComponent getViewerComponent()
    {
        return viewerComponent;
    }

    public JComponent getStructureComponent()
    {
        return structureComponent;
    }

    public DesignerProjectManager getProjectManager()
    {
        return projectManager;
    }

    public DesignerService getActiveDesignerService()
    {
        return activeService;
    }

    /**
     * Activates the service whose name equals name, ignoring case, provided it is available and
     * enabled is true. With enabled false nothing is activated and the viewer gets the fallback
     * label.
     */
    public void activate(boolean enabled, String name)
    {
        int counter = activationCount;
        // Deactivating first keeps a single service active; this throws a RuntimeException when
        // the container was built with a null IDE integration.
        if(activeService != null)
            deactivate();
        Iterator iterator = services.iterator();
        boolean skipCheck = counter != 0;
        while(skipCheck || iterator.hasNext())
        {
            skipCheck = false;
            DesignerService designerService = (DesignerService)iterator.next();
            // Each service the loop visits has its source file cleared, so a name-based activation
            // does not start from a file left over by internalActivate. When activationCount is
            // zero the loop stops at the match, so services after it keep their file.
            designerService.setSourceFile(null);
            if(designerService.getName().toLowerCase().equals(name.toLowerCase()) && designerService.isAvailable() && enabled)
            {
                designerService.activate(true);
                activeService = designerService;
                if(counter == 0)
                    break;
            }
        }
        // Each call that ends with no active service adds one more label to the viewer panel.
        if(activeService == null)
            getViewerComponent().add(new JLabel(strings[1]));
    }

    /**
     * Does nothing unless internalActivate stored a pending service. Otherwise it deactivates the
     * current service and reactivates the pending one, visible, through reactivate(true, true).
     */
    public void restoreService()
    {
        if(pendingService != null)
        {
            deactivate();
            activeService = pendingService;
            pendingService = null;
            activeService.reactivate(true, true);
        }
    }

    public void internalActivate(ISourceFile sourceFile)
    {
        int counter = activationCount;
        // The extension is the text after the last dot and is compared with service names ignoring
        // case. For example, "Main.java" gives "java"; a name with no dot gives lastIndexOf -1, so
        // the whole name is used.
        String extension = sourceFile.getName().substring(sourceFile.getName().lastIndexOf('.') + 1);
        Iterator iterator = services.iterator();
        boolean skipCheck = counter != 0;
        while(skipCheck || iterator.hasNext())
        {
            skipCheck = false;
            DesignerService designerService = (DesignerService)iterator.next();
            if(designerService.getName().toLowerCase().equals(extension.toLowerCase()))
            {
                // The source file is set before isAvailable is checked, so availability can depend
                // on the file.
                designerService.setSourceFile(sourceFile);
                if(designerService.isAvailable())
                {
                    // The current service is not deactivated here; it is only stored as pending so
                    // that restoreService can return to it.
                    pendingService = activeService;
                    designerService.activate(true);
                    activeService = designerService;
                    if(counter == 0)
                        break;
                }
                // When activationCount is zero, the break above skips this line, so an activated
                // service keeps its source file and only an unavailable one has it cleared.
                designerService.setSourceFile(null);
            }
        }
        if(FlowCounters.h != 0)
            activationCount = counter + 1;
    }

    /**
     * Throws whenever the container has no IDE integration, even if no service is active.
     * Otherwise it deactivates the active service, if any, and clears it.
     */
    public void deactivate()
    {
        if(ideIntegration == null)
            throw new RuntimeException(strings[0]);
        if(activeService != null)
            activeService.deactivate();
        activeService = null;
    }

    // Unmasks the message strings with a rotating XOR key
    static 
    {
        String decoded[] = new String[2];
        char chars[] = "".toCharArray();
        int length = chars.length;
        int index = 0;
        do
        {
            int key;
            switch(index % 5)
            {
            default:
                key = 73;
                break;

            case 0:
                key = 83;
                break;

            case 1:
                key = 118;
                break;

            case 2:
                key = 97;
                break;

            case 3:
                key = 22;
                break;
            }
            chars[index] = (char)(chars[index] ^ key);
            index++;
        } while(index < length);
        decoded[0] = (new String(chars)).intern();
        char chars1[] = "".toCharArray();
        int length1 = chars1.length;
        int index1 = 0;
        do
        {
            int key;
            switch(index1 % 5)
            {
            default:
                key = 73;
                break;

            case 0:
                key = 83;
                break;

            case 1:
                key = 118;
                break;

            case 2:
                key = 97;
                break;

            case 3:
                key = 22;
                break;
            }
            chars1[index1] = (char)(chars1[index1] ^ key);
            index1++;
        } while(index1 < length1);
        decoded[1] = (new String(chars1)).intern();
        strings = decoded;
    }
}
