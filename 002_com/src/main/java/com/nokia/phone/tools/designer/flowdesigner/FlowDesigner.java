package com.nokia.phone.tools.designer.flowdesigner;

import com.nokia.phone.tools.designer.IDesigner;
import com.nokia.phone.tools.designer.flowdesigner.codegen.CommandHandlerGenerator;
import com.nokia.phone.tools.designer.flowdesigner.codegen.FlowCodeGenerator;
import com.nokia.phone.tools.designer.flowdesigner.codegen.FlowCodeReader;
import com.nokia.phone.tools.designer.flowdesigner.codegen.FlowCodeRefactor;
import com.nokia.phone.tools.designer.flowdesigner.codegen.FlowCodeValidator;
import com.nokia.phone.tools.designer.flowdesigner.gui.FlowComponent;
import com.nokia.phone.tools.designer.flowdesigner.gui.FlowConnection;
import com.nokia.phone.tools.designer.flowdesigner.gui.FlowDiagram;
import com.nokia.phone.tools.designer.flowdesigner.gui.dialogs.RenameComponentDialog;
import com.nokia.phone.tools.designer.flowdesigner.gui.popup.FlowPopupMenu;
import com.nokia.phone.tools.designer.flowdesigner.util.FlowState;
import com.nokia.phone.tools.designer.framework.DesignerService;
import com.nokia.phone.tools.designer.framework.services.FlowDesignerService;
import com.nokia.phone.tools.designer.framework.util.DesignerProperties;
import com.nokia.phone.tools.designer.framework.util.xml.XMLElement;
import com.nokia.phone.tools.designer.framework.util.xml.XMLParser;
import com.nokia.phone.tools.designer.framework.util.xml.XMLWriter;
import com.nokia.phone.tools.nds.component.java.model.ISourceFile;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * FlowDesigner represents Flow Designer and implements services that are used
 * by the NDS framework.
 */
public class FlowDesigner extends JPanel implements IDesigner,
        TreeSelectionListener
{
    FlowDesignerService designerService;
    CommandHandlerGenerator commandHandlerGenerator = new CommandHandlerGenerator(
            this);

    private FlowCodeGenerator flowCodeGenerator = new FlowCodeGenerator(this);
    private FlowCodeReader flowCodeReader = new FlowCodeReader(this);
    private FlowCodeRefactor flowCodeRefactor = new FlowCodeRefactor(this);

    FlowCodeValidator flowCodeValidator = new FlowCodeValidator(this);

    // Flow diagram which contains all flow components
    FlowDiagram flowDiagram = new FlowDiagram(this);

    private GridBagLayout gridBagLayout1 = new GridBagLayout();

    /**
     * Default FlowDesigner constructor.
     */
    public FlowDesigner()
    {
        try
        {
            String strIconsDirectory = DesignerProperties.getProperty(
                    "DesignersLocation")
                    + File.separator;

            // Initialize action map. That map contains all Actions that will be
            // used inside Flow designer
            FlowDesignerActionMap.initialize(this);

            jbInit();
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Initialize all Swing components and set layout for this JPanel.
     * 
     * @throws Exception
     */
    private void jbInit() throws Exception
    {
        this.setLayout(gridBagLayout1);

        this.add(flowDiagram, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(0, 0, 0, 0), 0, 0));
    }

    private Object COMMIT_LOCK = new Object();
    private boolean commitAllowed = true;

    /**
     * Commits the current XML of the flow diagram to the IDE.
     */
    public void commit()
    {
        synchronized (COMMIT_LOCK)
        {
            if (commitAllowed)
                designerService.getIDEIntegration()
                        .commit(this.getXMLAsString());
        }
    }

    /**
     * @see IDesigner
     */
    public void setDesignerService(DesignerService designerService)
    {
        this.designerService = (FlowDesignerService) designerService;
    }

    /**
     * @see IDesigner
     */
    public DesignerService getDesignerService()
    {
        return this.designerService;
    }

    /**
     * Returns reference to the Flow Designer service
     * 
     * @return reference to designer service
     */
    public FlowDesignerService getFlowDesignerService()
    {
        return this.designerService;
    }

    public CommandHandlerGenerator getCommandHandlerGenerator()
    {
        return commandHandlerGenerator;
    }

    /**
     * @see IDesigner
     */
    public boolean canDesign(String className)
    {
        try
        {
            if (className.toLowerCase().endsWith(""))
                return true;

            return false;
        } catch (Exception e)
        {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * @see IDesigner
     */
    public boolean activateModel(boolean recreateModel)
    {
        return activateModel(recreateModel, false);
    }

    public boolean activateModel(boolean recreateModel, boolean dontParseXML)
    {
        if (dontParseXML == false)
            if (parseXML() == false)
                return false;
        return true;
    }

    /**
     * @see IDesigner
     */
    public void activateGUI()
    {
    }

    /**
     * @see IDesigner
     */
    public void activated()
    {
        designerService.getStructureTree().addMouseListener(new MouseAdapter()
        {
            public void mousePressed(MouseEvent e)
            {
                int flowCount = FlowIcons.counter;
                JTree tree = designerService.getStructureTree();

                if (tree.getSelectionPath() == null)
                    return;

                DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode) tree
                        .getSelectionPath().getLastPathComponent();

                if (selectedNode != null && selectedNode.isLeaf())
                {
                    if (selectedNode.getUserObject() == null)
                        return;

                    // the command handler has no popup menu
                    if ((((String) selectedNode.getUserObject()).indexOf(
                            commandHandlerGenerator.getCommandHandlerName())) != -1)
                    {
                        return;
                    }

                    ISourceFile sourceFile = designerService.getProjectManager()
                            .getDesignerSourceFileForFile(
                                    (String) selectedNode.getUserObject());

                    if (sourceFile.getPublicClassDeclaration() == null)
                        return;

                    String baseComponentType = flowCodeValidator
                            .getValidBaseTypeForSourceFile(
                                    sourceFile.getName());

                    if (baseComponentType == null)
                        baseComponentType = sourceFile
                                .getPublicClassDeclaration().getSuperClass()
                                .getFullName();

                    FlowComponent component = flowDiagram.getFlowComponent(
                            sourceFile.getPublicClassDeclaration().getName());

                    if (component == null)
                        component = flowDiagram.createFlowComponent(
                                baseComponentType,
                                sourceFile.getPublicClassDeclaration()
                                        .getName());

                    if (e.getButton() == MouseEvent.BUTTON3)
                    {
                        TreePath pathForLocation = designerService
                                .getStructureTree().getClosestPathForLocation(
                                        e.getX(), e.getY());

                        designerService.getStructureTree().setSelectionPath(
                                pathForLocation);

                        JPopupMenu popup = FlowPopupMenu.createPopupMenu(component);

                        popup.show(tree, e.getPoint().x, e.getPoint().y);
                    }
                }
                if (FlowState.active)
                {
                    flowCount++;
                    FlowIcons.counter = flowCount;
                }
            }
        });

        // Set custom cell renderer to tree
        designerService.getStructureTree().setCellRenderer(
                new FlowCellRenderer(this));

        // Add tree selection listener
        if (designerService.getStructureTree().getTreeSelectionListeners()
                .length == 0)
            designerService.getStructureTree().addTreeSelectionListener(this);
    }

    public void valueChanged(TreeSelectionEvent e)
    {
        TreePath[] paths = designerService.getStructureTree()
                .getSelectionPaths();

        flowDiagram.getGraph().removeGraphSelectionListener(flowDiagram);

        if (paths != null)
        {
            boolean allowToPasteFiles = true;

            Vector selectedComponents = new Vector();

            for (int i = 0; i < paths.length; i++)
            {
                DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode) paths[i]
                        .getLastPathComponent();

                if (selectedNode != null && selectedNode.isLeaf())
                {
                    DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode) (selectedNode
                            .getParent());

                    if (parentNode.isRoot())
                        continue;

                    ISourceFile sourceFile = designerService
                            .getProjectManager()
                            .getDesignerSourceFileForFile(
                                    (String) selectedNode.getUserObject());

                    if (sourceFile.getPublicClassDeclaration() != null)
                    {
                        String sourcePublicClassNamne = sourceFile
                                .getPublicClassDeclaration().getName();

                        FlowComponent component = flowDiagram
                                .getFlowComponent(sourcePublicClassNamne);

                        if (component != null)
                        {
                            selectedComponents.add(component);
                            allowToPasteFiles = false;
                        }
                    }
                }
            }

            FlowComponent fc[] = new FlowComponent[selectedComponents.size()];
            selectedComponents.copyInto(fc);

            flowDiagram.selectFlowComponents(fc);
        }
        else
        {
            flowDiagram.getGraph().clearSelection();
        }
        flowDiagram.getGraph().addGraphSelectionListener(flowDiagram);
    }

    /**
     * @see IDesigner
     */
    public void deactivate()
    {
    }

    /**
     * @see IDesigner
     */
    public void refresh()
    {
    }

    public boolean checkChanges()
    {

        String filePath = getDesignerService().getIDEIntegration()
                .getSelectedFilePath();

        StringBuffer buf = new StringBuffer();
        BufferedReader reader = null;
        try
        {
            reader = new BufferedReader(new FileReader(filePath));
            char tmp[] = new char[1024];
            int len;
            while ((len = reader.read(tmp)) != -1)
                buf.append(tmp, 0, len);
        } catch (Exception ex)
        {
            ex.printStackTrace();
        } finally
        {
            try
            {
                if (reader != null)
                    reader.close();
            } catch (IOException ex1)
            {
            }
        }

        String flowXML = getXMLAsString();

        String fileXML = buf.toString();

        flowXML = flowXML.trim();
        fileXML = fileXML.trim();

        return flowXML.equals(fileXML);
    }

    public String getXMLAsString()
    {

        XMLWriter xmlWriter = new XMLWriter();

        ByteArrayOutputStream byteArray = new ByteArrayOutputStream();

        try
        {
            xmlWriter.writeXMLFile(createXMLElement(), byteArray);
        } catch (IOException ex)
        {
        }

        String currentXMLString = byteArray.toString();

        return currentXMLString;
    }

    /**
     * @see IDesigner
     */
    public void save()
    {
        generateXML();
        commit();

        designerService.getProjectManager().getCompilerManager().rebuildAll();
    }

    /**
     * @see IDesigner
     */
    public void build()
    {
    }

    public void generateXML()
    {
        try
        {
            String fileName = this.getDesignerService().getIDEIntegration()
                    .getSelectedFilePath();

            // delete any existing file
            new File(fileName).delete();

            FileOutputStream outputStream = new FileOutputStream(fileName);

            XMLWriter xmlWriter = new XMLWriter();
            xmlWriter.writeXMLFile(createXMLElement(), outputStream);
        } catch (FileNotFoundException e)
        {
            e.printStackTrace();
        } catch (IOException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Function creates XML representation of the Flow Designer. Result XML
     * objects is simple JAVA object that contains references to all
     * FlowComponents and FlowConnections. That XML object is used for
     * generating XML file that is stored on disk as text file.
     * 
     * @return XML representation of the Flow diagram
     */
    private XMLElement createXMLElement()
    {
        XMLElement rootXMLElement = new XMLElement("root");

        // Store command handler using full name
        XMLElement commandHandlerXMLElement = new XMLElement("command_handler");
        commandHandlerXMLElement.setAttribute("name", commandHandlerGenerator
                .getCommandHandlerFullName());
        rootXMLElement.addChild(commandHandlerXMLElement);

        // Create container for all components
        XMLElement componentsXMLElement = new XMLElement("components");
        rootXMLElement.addChild(componentsXMLElement);

        // Add all components to XML file.
        FlowComponent components[] = flowDiagram.getFlowComponents();
        for (int i = 0; i < components.length; i++)
        {
            // Store component name
            XMLElement componentXMLElement = new XMLElement("component");
            componentXMLElement.setAttribute("name", components[i]
                    .getFullName());
            componentsXMLElement.addChild(componentXMLElement);

            // Store type of component
            XMLElement typeXMLElement = new XMLElement("type");
            typeXMLElement.setAttribute("name", components[i].getType());
            componentXMLElement.addChild(typeXMLElement);

            // Store location of component in flow diagram
            Rectangle2D bounds = flowDiagram.getCellBounds(components[i]);
            XMLElement locationXMLElement = new XMLElement("location");
            locationXMLElement.setAttribute("", Integer.toString((int) bounds
                    .getCenterX()));
            locationXMLElement.setAttribute("", Integer.toString((int) bounds
                    .getCenterY()));
            componentXMLElement.addChild(locationXMLElement);
        }

        // Create container for all connections
        XMLElement connectionsXMLElement = new XMLElement("connections");
        rootXMLElement.addChild(connectionsXMLElement);

        // Add all connections to XML file.
        FlowConnection connections[] = flowDiagram.getFlowConnections();
        for (int i = 0; i < connections.length; i++)
        {
            // Store connection name
            XMLElement connectionXMLElement = new XMLElement("connection");
            connectionXMLElement.setAttribute("name", connections[i]
                    .getObjectName());
            connectionsXMLElement.addChild(connectionXMLElement);

            XMLElement fromXMLElement = new XMLElement("source");
            fromXMLElement.setAttribute("name", connections[i]
                    .getSourceComponent().getFullName());
            connectionXMLElement.addChild(fromXMLElement);

            // Store points of the connection in flow diagram
            XMLElement pointsXMLElement = new XMLElement("points");
            connectionXMLElement.addChild(pointsXMLElement);
            List points = flowDiagram.getPoints(connections[i]);
            for (Iterator j = points.iterator(); j.hasNext();)
            {
                XMLElement pointXMLElement = new XMLElement("point");
                pointsXMLElement.addChild(pointXMLElement);

                Point2D point = (Point2D) j.next();
                pointXMLElement.setAttribute("", Double.toString(point.getX()));
                pointXMLElement.setAttribute("", Double.toString(point.getY()));
            }
        }

        return rootXMLElement;
    }

    /**
     * Parse XML data, clears the Flow diagram and add all components and
     * connection to the Flow diagram.
     * 
     * @return true if operation was successful; otherwise false
     */
    public boolean parseXML()
    {
        synchronized (COMMIT_LOCK)
        {
            commitAllowed = false;
        }
        try
        {
            ArrayList allErrors = new ArrayList();

            XMLElement rootXMLElementFromXMLFile = null;
            XMLParser xmlParser = new XMLParser();
            Exception parsingException = null;

            if (this.designerService.getIDEIntegration()
                    .getSelectedFileAsString() != null)
            {
                rootXMLElementFromXMLFile = xmlParser.parseXMLData(this.designerService
                        .getIDEIntegration().getSelectedFileAsString()
                        .getBytes());
            }
            else
            {
                String filePath = this.designerService.getIDEIntegration()
                        .getSelectedFilePath();

                FileInputStream inPutStream = new FileInputStream(filePath);

                rootXMLElementFromXMLFile = xmlParser
                        .parseXMLFile(inPutStream);
            }

            // Reset whole flow diagram
            flowDiagram.removeAllItems();

            // Update reference to command handler
            XMLElement commandHandlerXMLElement = rootXMLElementFromXMLFile
                    .getChild("command_handler");
            commandHandlerGenerator.setCommandHandlerFullName(commandHandlerXMLElement
                    .getAttributeValue("name"));

            // All components
            XMLElement componentsXMLElement = rootXMLElementFromXMLFile
                    .getChild("components");
            if (componentsXMLElement != null)
            {
                XMLElement componentXMLElements[] = componentsXMLElement
                        .getChildren();
                if (componentXMLElements != null)
                {
                    for (int i = 0; i < componentXMLElements.length; i++)
                    {
                        String componentFullName = componentXMLElements[i]
                                .getAttributeValue("name");

                        String componentType = componentXMLElements[i]
                                .getChild("type").getAttributeValue("name");

                        Point location = new Point(
                                Integer.parseInt(componentXMLElements[i]
                                        .getChild("location")
                                        .getAttributeValue("")),
                                Integer.parseInt(componentXMLElements[i]
                                        .getChild("location")
                                        .getAttributeValue("")));

                        File packageFolder = getFlowDesignerService()
                                .getProjectManager().getSourcePath();

                        String sourcePathString = "";

                        try
                        {
                            sourcePathString = packageFolder
                                    .getCanonicalPath();
                        } catch (Exception e)
                        {
                        }

                        String componentFileName = sourcePathString
                                + File.separator
                                + componentFullName.replace('.',
                                        File.separatorChar) + ".java";

                        File f = new File(componentFileName);
                        if (f.exists())
                            addExistingComponent(componentFileName,
                                    location, null);
                        else
                            allErrors
                                    .add("Error: It seems that "
                                            + componentFileName
                                            + " does not exists");
                    }
                }
            }

            // and finally connections between components
            FlowConnection[] connections = flowDiagram
                    .getFlowConnections();

            // All connections
            XMLElement connectionsXMLElement = rootXMLElementFromXMLFile
                    .getChild("connections");
            if (connectionsXMLElement != null)
            {
                XMLElement connectionXMLElements[] = connectionsXMLElement
                        .getChildren();
                if (connectionXMLElements != null
                        && connectionXMLElements.length > 0)
                {
                    for (int i = 0; i < connectionXMLElements.length; i++)
                    {
                        String connectionName = connectionXMLElements[i]
                                .getAttributeValue("name");
                        String fromComponent = connectionXMLElements[i]
                                .getChild("source")
                                .getAttributeValue("name");

                        // Extract point list
                        ArrayList points = new ArrayList();
                        XMLElement pointXMLElements[] = connectionXMLElements[i]
                                .getChild("points").getChildren();
                        if (pointXMLElements != null
                                && pointXMLElements.length > 0)
                        {
                            for (int j = 0; j < pointXMLElements.length; j++)
                            {
                                String x = pointXMLElements[j]
                                        .getAttributeValue("");
                                String y = pointXMLElements[j]
                                        .getAttributeValue("");

                                // create new point and add to list
                                points.add(new Point2D.Double(Double
                                        .parseDouble(x), Double
                                        .parseDouble(y)));
                            }
                        }

                        // set point list for connection that match the
                        // selected one
                        for (int j = 0; j < connections.length; j++)
                        {
                            FlowConnection connection = connections[j];

                            if (connection.getObjectName()
                                    .equals(connectionName)
                                    && connection
                                            .getSourceComponent()
                                            .getFullName()
                                            .equals(
                                                    fromComponent)
                                    && points.size() > 0)
                            {
                                flowDiagram.setPoints(connection, points);
                            }
                        }
                    }
                }
            }

            flowDiagram.refresh();
            return true;
        } catch (Exception e)
        {
            e.printStackTrace();
            return false;
        } finally
        {
            synchronized (COMMIT_LOCK)
            {
                commitAllowed = true;
            }
        }
    }

    public FlowComponent getSelectedComponent()
    {
        return flowDiagram.getSelectedFlowComponent();
    }

    public FlowComponent getMIDletComponent()
    {
        FlowComponent components[] = this.flowDiagram.getFlowComponents();
        for (int i = 0; i < components.length; i++)
        {
            if (components[i].getType().equals(
                    "javax.microedition.midlet.MIDlet"))
                return components[i];
        }
        return null;
    }

    public boolean isMIDletAdded()
    {
        return (getMIDletComponent() != null);
    }

    /**
     * Creates new class with the IDE's create class wizard and adds that
     * component to Flow Designer. This function is very similar to
     * addExistingComponent(). If creating component type is MIDlet than Flow
     * Designer will add code to MIDlet constructor that will instantiate all
     * existing components from Flow diagram. Otherwise, instantiation code for
     * the new component will be added to the existing MIDlet.
     * 
     * @param valueObjectType
     *            type of the object that will be created
     * @param location
     *            location of the component
     * @param componentSize
     *            size of the component
     * @return true if creation process was successful; otherwise false
     */
    public boolean addNewComponent(String valueObjectType, Point location,
            Dimension componentSize)
    {
        if (valueObjectType.endsWith("MIDlet") && isMIDletAdded())
        {
            JOptionPane.showMessageDialog(this,
                    "Flow diagram cannot contain more than one MIDlet.",
                    "Adding MIDlet", JOptionPane.ERROR_MESSAGE);
            return false;
        }

        ISourceFile createdJavaClassFile = null;

        String fileName;
        if ((fileName =
                getDesignerService().getIDEIntegration()
                        .invokeCreateClassWizard(valueObjectType)) != null)
        {
            this.flowDiagram.removeComponentFromDiagram(valueObjectType,
                    fileName);
            // add CommandHandler to picture
            if (commandHandlerGenerator.doesCommandHandlerExists() == false)
            {
                commandHandlerGenerator.generateCommandHandler();
            }

            if (valueObjectType.endsWith("MIDlet"))
            {
                if (!isMIDletAdded())
                {
                    // add component to flow diagram
                    FlowComponent newComponent = flowDiagram
                            .addNewComponentToDiagram(valueObjectType, fileName,
                                    location, componentSize);

                    // Add all flow diagram related stuff to directly created
                    // MIDlet
                    flowCodeGenerator.addInitializationCodeForMIDlet(fileName);

                    // Get existing componet that may be instantiated in
                    // constructor
                    FlowComponent components[] = flowDiagram
                            .getFlowComponents();

                    // Add existing components to newly created MIDlet
                    for (int i = 0; i < components.length; i++)
                    {
                        if (components[i].getPackageName() != null)
                            flowCodeGenerator
                                    .addComponentInstantiatonCodeToMIDlet(
                                            newComponent, components[i]);
                        else if (newComponent.getPackageName() == null
                                && components[i].getPackageName() == null)
                            flowCodeGenerator
                                    .addComponentInstantiatonCodeToMIDlet(
                                            newComponent, components[i]);
                    }
                }
            }
            else
            {
                // add new Displayable

                // add component to flow diagram
                FlowComponent newComponent = flowDiagram
                        .addNewComponentToDiagram(valueObjectType, fileName,
                                location, componentSize);

                // add initialization code to the Displayable
                flowCodeGenerator.addInitializationCodeForDisplayable(fileName);

                // add instantiation code for the new Displayable to the MIDlet
                FlowComponent midletComponent = getMIDletComponent();
                if (midletComponent != null)
                {
                    if (newComponent.getPackageName() != null)
                        flowCodeGenerator
                                .addComponentInstantiatonCodeToMIDlet(
                                        midletComponent, newComponent);
                    else if (midletComponent.getPackageName() == null
                            && newComponent.getPackageName() == null)
                        flowCodeGenerator
                                .addComponentInstantiatonCodeToMIDlet(
                                        midletComponent, newComponent);
                }
            }

            getFlowDesignerService().updateTree();

            return true;
        }
        else
            return false;
    }

    /**
     * Add component to FlowDiagram and generates code for newly added
     * component. If the new component is a MIDlet, instantiation of all
     * existing components is added to it; otherwise, if MIDlet exists in flow
     * diagram, instantiation of new component is added to the MIDlet. If class
     * already exists in Flow diagram, an error is shown and false is returned.
     * 
     * @param fileName
     *            name of the file from which component will be created
     * @return true if creation process was successful; otherwise false
     */

    public boolean addExistingComponent(String fileName, Point location,
            Dimension componentSize)
    {
        // fileName -> baseType
        String baseType = flowCodeValidator
                .getValidBaseTypeForSourceFile(fileName);

        if (baseType == null)
        {
            JOptionPane.showMessageDialog(this,
                    (Object) "Class is not valid type.",
                    "Add Existing Displayable", JOptionPane.ERROR_MESSAGE);
            return false;
        }

        // add CommandHandler to picture
        if (commandHandlerGenerator.doesCommandHandlerExists() == false)
        {
            commandHandlerGenerator.generateCommandHandler();
        }

        // Start adding code
        FlowComponent newComponent = null;

        // Extract interface name from fila name
        String interfaceNameFromFile = flowCodeReader
                .getFullyQualifiedNameForPublicClassInFile(fileName);

        FlowComponent components[] = flowDiagram.getFlowComponents();

        // Check if such component already exists in diagram
        for (int i = 0; i < components.length; i++)
        {
            if (components[i].getFullName().equals(interfaceNameFromFile))
            {
                JOptionPane.showMessageDialog(this, (Object) ("Displayable "
                        + interfaceNameFromFile + " already exists."),
                        "Add Existing Displayable",
                        JOptionPane.ERROR_MESSAGE);
                return false;
            }

            // check if MIDlet already exists
            if (baseType.endsWith("MIDlet") && (components[i].getType().equals(baseType)))
            {
                JOptionPane.showMessageDialog(this,
                        "Flow diagram cannot contain more than one MIDlet.",
                        "Add Existing Displayable", JOptionPane.ERROR_MESSAGE);
                return false;
            }
        }

        // Add new component to the diagram
        newComponent = flowDiagram.addNewComponentToDiagram(baseType,
                interfaceNameFromFile, location, componentSize);

        if (newComponent.getType().endsWith("MIDlet"))
        {
            flowCodeGenerator.addInitializationCodeForMIDlet(interfaceNameFromFile);

            // now add all existing components to newly created MIDlet
            for (int i = 0; i < components.length; i++)
            {
                if (components[i].getPackageName() != null)
                    flowCodeGenerator.addComponentInstantiatonCodeToMIDlet(
                            newComponent, components[i]);
                else if (newComponent.getPackageName() == null &&
                        components[i].getPackageName() == null)
                    flowCodeGenerator.addComponentInstantiatonCodeToMIDlet(
                            newComponent, components[i]);
            }
        }
        else
        {
            // add initialization code to the Displayable
            flowCodeGenerator.addInitializationCodeForDisplayable(interfaceNameFromFile);

            // add instantiation code for the new Displayable to the MIDlet
            FlowComponent midletComponent = getMIDletComponent();
            if (midletComponent != null)
            {
                if (newComponent.getPackageName() != null)
                    flowCodeGenerator.addComponentInstantiatonCodeToMIDlet(
                            midletComponent, newComponent);
                else if (midletComponent.getPackageName() == null &&
                        newComponent.getPackageName() == null)
                    flowCodeGenerator.addComponentInstantiatonCodeToMIDlet(
                            midletComponent, newComponent);
            }
        }

        addExistingConnectionsThatStartFrom(newComponent);
        addExistingConnectionsThatGoesTo(newComponent);

        return true;
    }

    /**
     * Add all existing connections that start from given FLowComponent.
     * 
     * @param componentFromDiagram
     *            source FlowComponent from which connections begins
     */
    private void addExistingConnectionsThatStartFrom(FlowComponent componentFromDiagram)
    {
        // Extract all components from flow diagram that may be destination
        // component
        FlowComponent components[] = flowDiagram.getFlowComponents();

        // Look for all commands (FlowConnection) added to source code for
        // selected component
        String commandsAndIinterface[][] = null;
        if (componentFromDiagram.getType().endsWith("MIDlet"))
            commandsAndIinterface = flowCodeReader
                    .getMIDletConnectionsAndTargets(componentFromDiagram);
        else
            commandsAndIinterface = flowCodeReader
                    .getDisplayableConnectionsAndTargets(
                            componentFromDiagram);

        // For all found commands
        for (int i = 0; i < commandsAndIinterface.length; i++)
        {
            String variableName = commandsAndIinterface[i][0];
            String commandLabel = commandsAndIinterface[i][1];
            String interfaceName = commandsAndIinterface[i][2];

            // look up for existing interface in diagram
            for (int j = 0; j < components.length; j++)
            {
                FlowComponent component = components[j];
                if (component != componentFromDiagram)
                {
                    if (component.getFullName().equals(
                            interfaceName))
                    {
                        // only if they were found then add flow connection
                        flowDiagram.addNewConnectionToDiagram(
                                componentFromDiagram, component,
                                variableName, commandLabel);
                    }
                }
            }
        }
    }

    /**
     * Add all existing connections that goes to given FLowComponent.
     * 
     * @param componentFromDiagram
     *            destination FlowComponent to which connections goes
     */
    private void addExistingConnectionsThatGoesTo(FlowComponent componentFromDiagram)
    {

        FlowComponent components[] = flowDiagram.getFlowComponents();

        // now we extract all components that may be source components for
        // connection
        for (int i = 0; i < components.length; i++)
        {
            FlowComponent sourceComponent = components[i];

            String[][] commandsAndIinterface = null;

            // extract all connections for each component
            if (sourceComponent.getType().endsWith("MIDlet"))
                commandsAndIinterface = flowCodeReader
                        .getMIDletConnectionsAndTargets(
                                sourceComponent);
            else
                commandsAndIinterface = flowCodeReader
                        .getDisplayableConnectionsAndTargets(
                                sourceComponent);

            // for each connection (variable name, command label, and interface
            // name)
            for (int j = 0; j < commandsAndIinterface.length; j++)
            {
                String variableName = commandsAndIinterface[j][0];
                String commandLabel = commandsAndIinterface[j][1];
                String interfaceName = commandsAndIinterface[j][2];

                // look for component in diagram
                if (componentFromDiagram != sourceComponent)
                {
                    if (componentFromDiagram.getFullName().equals(
                            interfaceName))
                    {
                        // and if found then add connection to flow diagram
                        flowDiagram.addNewConnectionToDiagram(
                                sourceComponent, componentFromDiagram,
                                variableName, commandLabel);
                    }
                }
            }
        }
    }

    /**
     * Creates connection between two components and generates STUB code for
     * Java class
     * 
     * @param sourceComponent
     *            source component
     * @param selectedComponent
     *            destination component
     * @return true if operation was successful; otherwise false
     */
    public boolean connectTwoComponents(FlowComponent sourceComponent,
            Object selectedComponent)
    {
        if (sourceComponent == null ||
                selectedComponent instanceof FlowComponent == false ||
                selectedComponent.equals(sourceComponent))
            return false;

        String command = "";

        if (sourceComponent.getPackageName() != null &&
                ((FlowComponent) selectedComponent).getPackageName() == null)
        {
            JOptionPane.showMessageDialog(this, sourceComponent.getName() +
                    " can not resolve " +
                    ((FlowComponent) selectedComponent).getName() +
                    " because it is in default package.", "Create Connection",
                    JOptionPane.ERROR_MESSAGE);
            return false;
        }

        if (((FlowComponent) selectedComponent).getType()
                .endsWith("MIDlet") == true)
        {
            JOptionPane.showMessageDialog(this,
                    "Displayable can not be connected to MIDlet.",
                    "Create Connection", JOptionPane.ERROR_MESSAGE);
            return false;
        }

        if (sourceComponent.getType().endsWith("MIDlet"))
        {
            // check if midlet already have conenction (only one conection from
            // midlet allowed)
            FlowConnection[] connections = flowDiagram
                    .getFlowConnections();
            for (int i = 0; i < connections.length; i++)
            {
                if (connections[i].getSourceComponent().getFullName().equals(
                        sourceComponent.getFullName()))
                {
                    JOptionPane.showMessageDialog(this,
                            "Only one connection allowed from MIDlet.",
                            "Create Connection", JOptionPane.ERROR_MESSAGE);
                    return false;
                }
            }
            command = "Start";
        }
        else
            command = "command" +
                    flowCodeReader
                            .getNextPostfixForField(sourceComponent, null,
                                    "command");

        if (flowDiagram.addNewConnectionToDiagram(sourceComponent,
                (FlowComponent) selectedComponent, command, command) != null)
        {
            flowCodeGenerator
                    .addConnectionCode(sourceComponent,
                            (FlowComponent) selectedComponent, command);
            return true;
        }
        else
        {
            return false;
        }
    }

    /**
     * Reconnects input connection to new component.
     * 
     * @param connection
     *            input connection that will be reconnected
     * @param selectedComponent
     *            reference to the new component to which connection must be
     *            reconnected
     * @return true if operation was successful; otherwise false
     */
    public boolean reconnectConnection(FlowConnection connection,
            Object selectedComponent)
    {
        if (selectedComponent != null &&
                selectedComponent instanceof FlowComponent &&
                selectedComponent != getMIDletComponent() &&
                connection.getDestinationComponent() != selectedComponent &&
                connection.getSourceComponent() != selectedComponent)
        {
            flowCodeRefactor.changeConnectionDestination(connection,
                    (FlowComponent) selectedComponent);
            // Just reconnect end point
            connection.setDestinationComponent((FlowComponent) selectedComponent);
            return true;
        }

        return false;
    }

    /**
     * Remove connection from flow diagram and from code
     * 
     * @param connection
     *            FlowConnection that will be removed
     */
    public void removeConnection(FlowConnection connection)
    {
        // Get source component
        FlowComponent sourceComponent = connection.getSourceComponent();

        if (sourceComponent.getType().endsWith("MIDlet"))
            flowCodeGenerator.removeConnectionCodeFromMIDlet(connection);
        else
            flowCodeGenerator
                    .removeConnectionCodeFromDisplayable(connection);

        // Finally remove connection from diagram also
        flowDiagram.removeFlowConnection(connection);
    }

    /**
     * Remove component from flow diagram and from code
     * 
     * @param component
     *            FlowComponent that will be removed
     */
    public void removeComponent(FlowComponent component)
    {
        if (component.getType().endsWith("MIDlet"))
        {
            removeExistingConnectionsThatStartFrom(component);
        }
        else
        {
            // remove existing connections that starts from this component
            removeExistingConnectionsThatStartFrom(component);

            // remove existing connections that goes to this component
            removeExistingConnectionsThatGoesTo(component);

            // and instantiation code from MIDlet
            if (isMIDletAdded())
            {
                FlowComponent sourceComponent = getMIDletComponent();
                flowCodeGenerator
                        .removeComponentInstatiationCodeFromMIDlet(
                                sourceComponent, component);
            }
        }
        flowDiagram.removeFlowComponent(component);
    }

    /**
     * Traverse through Flow diagram and remove all connection whose source
     * component is equal to given FlowComponent source component.
     * 
     * @param sourceComponent
     *            source component from which all connections begins
     */
    private void removeExistingConnectionsThatStartFrom(FlowComponent sourceComponent)
    {
        FlowConnection[] connections = flowDiagram
                .getFlowConnectionsWithSource(sourceComponent);
        for (int i = 0; i < connections.length; i++)
            removeConnection(connections[i]);
    }

    /**
     * Traverse through Flow diagram and remove all connection whose destination
     * component is equal to given FlowComponent.
     * 
     * @param sourceComponent
     *            destination component to which all connections go
     */
    private void removeExistingConnectionsThatGoesTo(FlowComponent sourceComponent)
    {
        FlowConnection[] connections = flowDiagram
                .getFlowConnectionsWithDestination(sourceComponent);
        for (int i = 0; i < connections.length; i++)
            removeConnection(connections[i]);
    }

    /**
     * Removes selected FlowComponent from the Java file source code and
     * update Flow diagram.
     * @param component selected FlowComponent
     */
    public void deleteComponent(FlowComponent component)
    {
        if (JOptionPane.showConfirmDialog(this,
                "Are you sure you want to delete this component?",
                "Delete component", JOptionPane.OK_CANCEL_OPTION) ==
                                  JOptionPane.CANCEL_OPTION)
        {
            // user choosed not to delete that component
            System.out.println("Selected cancel");
            return;
        }

        // First remove from Flow Diagram with all connections to and from that
        // component
        removeComponent(component);

        flowCodeRefactor.deleteComponent(component);

        // finally update Project Tree and Flow Diagram
        getFlowDesignerService().updateTree();
        flowDiagram.refresh();

        getDesignerService().getIDEIntegration().updateProject();
    }

    /**
     * Renames all references to that component in Java source code for all
     * components.
     * @param component selected FlowComponent
     */
    public void renameComponent(FlowComponent component)
    {
        RenameComponentDialog dialog = new RenameComponentDialog(
                this.getFlowDesignerService().getIDEIntegration().
                getParentFrame());
        dialog.setCurrentName(component.getName());
        dialog.show();
        if (dialog.wasCancelled() == false)
        {
            String newName = dialog.getStringValue("newName");

            String fullNewName = newName;
            if (component.getPackageName() != null)
                fullNewName = component.getPackageName() + "." + newName;

            if (getFlowDesignerService().getProjectManager().
                containsSourceForClass(fullNewName) == true)
            {
                JOptionPane.showMessageDialog(this, "Project already contains " +
                        newName + " class.", "Rename component",
                        JOptionPane.ERROR_MESSAGE);
                return;
            }

            
            flowCodeRefactor.renameComponent(component, newName);

            FlowComponent[] components = flowDiagram.getFlowComponents();
            for (int i = 0; i < components.length; i++)
            {
                if (components[i] != component)
                    flowCodeRefactor.renameComponent(components[i], component, newName);
            }
            component.setName(newName);
            // object name is "lower case letter" + rest of the new name
            component.setObjectName(newName.substring(0, 1).
                toLowerCase() + newName.substring(1));

            getFlowDesignerService().updateTree();
            flowDiagram.refresh();
        }
    }

    public void renameConneciton(FlowConnection connection)
    {
        RenameComponentDialog dialog = new RenameComponentDialog(
                this.getFlowDesignerService().getIDEIntegration().
                getParentFrame());
        dialog.setCurrentName(connection.getCommandLabel());
        dialog.show();
        if (dialog.wasCancelled() == false)
        {
            String newName = dialog.getStringValue("newName");

            flowCodeRefactor.renameConnectionLabel(connection, newName);

            connection.setCommandLabel(newName);

            flowDiagram.getGraph().getGraphLayoutCache().valueForCellChanged(connection, newName);

            getFlowDesignerService().updateTree();
            flowDiagram.refresh();
        }
    }

    public boolean activateUIDesigner(FlowComponent flowComponent)
    {
        ISourceFile sourceFile = getFlowDesignerService().getProjectManager().getDesignerSourceFileForClass(flowComponent.
            getFullName());

        getFlowDesignerService().getServiceContainer().internalActivate(sourceFile);
        return true;
    }
}
