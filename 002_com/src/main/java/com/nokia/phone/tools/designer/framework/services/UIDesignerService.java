/*
 * Designer service for Java classes. initialize builds the game and UI designers, and findDesigner
 * picks the first that accepts the public class's full name. reactivate then loads that class into
 * a node tree whose root is a "this" node. add and remove keep the tree and the source in step:
 * each changes the model, the class's fields and its init-method statements, then commits the
 * file, whereas move changes only the model. The init method is found or created on demand through
 * initBlock. setContainer and initialize must run first.
 */
package com.nokia.phone.tools.designer.framework.services;

import com.nokia.phone.tools.designer.DesignerNode;
import com.nokia.phone.tools.designer.IDesigner;
import com.nokia.phone.tools.designer.IUIDesigner;
import com.nokia.phone.tools.designer.framework.DesignerService;
import com.nokia.phone.tools.designer.framework.DesignerServiceContainer;
import com.nokia.phone.tools.designer.framework.IDEIntegration;
import com.nokia.phone.tools.designer.framework.component.FwComponent;
import com.nokia.phone.tools.designer.framework.component.FwSourceFile;
import com.nokia.phone.tools.designer.framework.component.FwSubcomponent;
import com.nokia.phone.tools.designer.framework.project.DesignerProjectManager;
import com.nokia.phone.tools.designer.gamedesigner.GameDesigner;
import com.nokia.phone.tools.designer.uidesigner.UIDesigner;
import com.nokia.phone.tools.nds.component.java.model.IAssignmentExpression;
import com.nokia.phone.tools.nds.component.java.model.IBlock;
import com.nokia.phone.tools.nds.component.java.model.IClassDeclaration;
import com.nokia.phone.tools.nds.component.java.model.IConstructorDeclaration;
import com.nokia.phone.tools.nds.component.java.model.IField;
import com.nokia.phone.tools.nds.component.java.model.IMethodDeclaration;
import com.nokia.phone.tools.nds.component.java.model.IMethodInvocationExpression;
import com.nokia.phone.tools.nds.component.java.model.ISourceFile;

import java.awt.BorderLayout;
import java.beans.PropertyChangeEvent;
import java.util.Enumeration;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * The service of the designers that edit a Java class (the game designer for a LayerManager, the
 * UI designer for the others): it reads the class's fields into a tree of designer nodes, and
 * writes each node it adds, moves or removes back into the class's source as a field and its
 * assignment in the init method.
 */
public class UIDesignerService implements DesignerService
{
    private DesignerServiceContainer container;
    /**
     * Order matters, because findDesigner returns the first designer that accepts a class, so the
     * game designer is asked before the UI designer.
     */
    private IUIDesigner[] designers;
    private IUIDesigner designer;
    private ISourceFile sourceFile;
    /**
     * The "this" node built by buildModel. add uses it when no parent is given.
     */
    private DesignerNode root;
    /**
     * buildModel replaces this on every successful reactivation and points the structure tree at
     * the new model.
     */
    private DefaultTreeModel model = new DefaultTreeModel(new DefaultMutableTreeNode());
    private final JTree structureTree = new JTree(model);

    public void setContainer(DesignerServiceContainer container)
    {
        this.container = container;
    }

    public void initialize()
    {
        designers = new IUIDesigner[] { new GameDesigner(), new UIDesigner() };
        for (int i = 0; i < designers.length; i++)
            designers[i].setDesignerService(this);
    }

    /** The designer of the source file's public class, or null. */
    private IUIDesigner findDesigner()
    {
        // No file, or a file without a public class, gives no designer, which makes isAvailable
        // false.
        if (getSourceFile() == null || getSourceFile().getPublicClassDeclaration() == null)
            return null;
        String className = getSourceFile().getPublicClassDeclaration().getType().getFullName();
        for (int i = 0; i < designers.length; i++)
            if (designers[i].canDesign(className))
                return designers[i];
        return null;
    }

    public boolean isAvailable()
    {
        return findDesigner() != null;
    }

    public void setSourceFile(ISourceFile sourceFile)
    {
        this.sourceFile = sourceFile;
    }

    /** The file set, or else the IDE's selected file. */
    public ISourceFile getSourceFile()
    {
        String path = getIDEIntegration().getSelectedFilePath();
        // A lookup happens only for a .java selection and only while no file is held. Once a file
        // is set it is kept even if the IDE's selection changes, until setSourceFile replaces it.
        if (sourceFile == null && path != null && path.endsWith(".java"))
            sourceFile = getProjectManager().getDesignerSourceFileForSelectedFile();
        return sourceFile;
    }

    public void activate(boolean active)
    {
        reactivate(active, true);
    }

    /**
     * Reads the class into the node tree and shows the designer and the tree.
     */
    public void reactivate(boolean active, boolean visible)
    {
        // Looked up on every call, even when deactivating, so getCurrentDesigner reflects the
        // current file afterwards.
        designer = findDesigner();
        if (!active || designer == null)
            return;
        getProjectManager().getDesignerPackageManager().getClassManager().setDesigner(designer);
        buildModel();
        // The model is built before activateModel. If activation then fails, the panels keep their
        // old contents although the tree model has already been replaced.
        if (!designer.activateModel(true))
            return;
        getViewerComponent().removeAll();
        getViewerComponent().setLayout(new BorderLayout());
        // The designer is placed in the panel itself, so each IUIDesigner used here must be a
        // JComponent or this cast throws.
        getViewerComponent().add((JComponent) designer, BorderLayout.CENTER);
        getStructureComponent().removeAll();
        getStructureComponent().setLayout(new BorderLayout());
        getStructureComponent().add(new JScrollPane(structureTree), BorderLayout.CENTER);
        designer.activated();
        getIDEIntegration().activated();
    }

    /**
     * One node for the class itself and, below it, one for each field the designer takes.
     */
    private void buildModel()
    {
        IClassDeclaration publicClass = getSourceFile().getPublicClassDeclaration();
        // The root takes the public class's superclass type. If createNode returns null for it,
        // the loop below adds no children.
        root = designer.createNode(publicClass.getSuperClass().getFullName(), "this", null, null);
        model = new DefaultTreeModel(root);
        structureTree.setModel(model);
        FwComponent[] components = new FwSourceFile(this, getSourceFile()).getFwComponents();
        for (int i = 0; root != null && i < components.length; i++)
        {
            // Matching is by simple class name, so only the file's public class contributes nodes
            // and any other classes in the file are skipped.
            if (components[i].getIClass().getName().equals(publicClass.getName()))
            {
                FwSubcomponent[] subcomponents = components[i].getFwSubcomponents();
                for (int j = 0; j < subcomponents.length; j++)
                {
                    IAssignmentExpression assignment = subcomponents[j].getAssignment();
                    // The node gets the field's type, name and initial value plus the text of its
                    // assignment's right-hand side, e.g. "new Form(\"Main\")", or null when no
                    // assignment was found. Fields for which createNode returns null are left out
                    // of the tree.
                    DesignerNode node = designer.createNode(subcomponents[j].getType(), subcomponents[j].getName(),
                            subcomponents[j].getInitialValue(), assignment == null ? null : assignment.getRightHandSide().getText());
                    if (node != null)
                    {
                        node.setFwSubcomponent(subcomponents[j]);
                        // Appended at the end, so children keep the order in which the
                        // subcomponents are returned.
                        root.insert(node, root.getChildCount());
                    }
                }
            }
        }
        // The inserts above bypassed the model's notifying methods, so listeners are told the
        // whole structure changed.
        model.reload();
    }

    public void deactivate()
    {
        if (designer != null)
            designer.deactivate();
        getViewerComponent().removeAll();
        getStructureComponent().removeAll();
        // Cleared so that getCurrentDesigner returns null until the next reactivation.
        designer = null;
    }

    public IDEIntegration getIDEIntegration()
    {
        return container.getIDEIntegration();
    }

    public DesignerProjectManager getProjectManager()
    {
        return container.getProjectManager();
    }

    public JComponent getViewerComponent()
    {
        return container.getViewerComponent();
    }

    public JComponent getStructureComponent()
    {
        return container.getStructureComponent();
    }

    public String getName()
    {
        return "java";
    }

    public IDesigner getCurrentDesigner()
    {
        return designer;
    }

    public DefaultTreeModel getModel()
    {
        return model;
    }

    public TreeSelectionModel getSelectionModel()
    {
        return structureTree.getSelectionModel();
    }

    public void select(DesignerNode node)
    {
        // A null node leaves the current selection unchanged.
        if (node != null)
            structureTree.setSelectionPath(new TreePath(((DefaultMutableTreeNode) node).getPath()));
    }

    /** The node whose live instance is the given object. */
    public DesignerNode getNode(Object liveInstance)
    {
        // Breadth-first from the root, comparing by identity (==), so the first node nearest the
        // root with that exact object wins. A null argument matches the first node that has no
        // live instance.
        for (Enumeration e = ((DefaultMutableTreeNode) model.getRoot()).breadthFirstEnumeration(); e.hasMoreElements();)
        {
            Object node = e.nextElement();
            if (node instanceof DesignerNode && ((DesignerNode) node).getLiveInstance() == liveInstance)
                return (DesignerNode) node;
        }
        return null;
    }

    /**
     * The class's init method, named by the IDE integration. A class without one gets it, called
     * from its constructor after the super call given (e.g. "super" with "\"\"").
     */
    public IMethodDeclaration getAndInitializeInitMethodDeclaration(IClassDeclaration classDeclaration, String superCall, String[] superArguments)
    {
        // Element 1 of the integration's array holds the method name.
        String name = getIDEIntegration().getInitMethodName()[1];
        IMethodDeclaration[] methods = (IMethodDeclaration[]) classDeclaration.getDeclaredMethods();
        // Only a no-argument method of that name counts. An overload with parameters is ignored
        // and a new method is added.
        for (int i = 0; i < methods.length; i++)
            if (methods[i].getName().equals(name) && methods[i].getParameters().length == 0)
                return methods[i];
        IMethodDeclaration init = classDeclaration.addMethod(null, false, "void", name);
        IConstructorDeclaration[] constructors = (IConstructorDeclaration[]) classDeclaration.getDeclaredConstructors();
        // The init call goes into the first no-argument constructor found, and no other
        // constructor is changed.
        for (int i = 0; i < constructors.length; i++)
        {
            if (constructors[i].getParameters().length == 0)
            {
                constructors[i].getBlock().addMethodInvocationExpression(null, false, name);
                return init;
            }
        }
        // With no such constructor, a new one is written, e.g. superCall "super" with arguments
        // {"\"\""} gives a body of super(""); followed by the init call.
        StringBuffer body = new StringBuffer("{\n");
        // String.join needs a non-null superArguments whenever superCall is non-empty.
        if (superCall != null && superCall.length() > 0)
            body.append(superCall).append('(').append(String.join(", ", superArguments)).append(");\n");
        classDeclaration.addConstructor(null, true).getBlock().setText(body.append(name).append("();\n}").toString());
        return init;
    }

    private IBlock initBlock()
    {
        // The init method is resolved again on every call and created on first use, with no super
        // call.
        return getAndInitializeInitMethodDeclaration(getSourceFile().getPublicClassDeclaration(), null, new String[0]).getBlock();
    }

    private IAssignmentExpression assignmentOf(DesignerNode node)
    {
        IAssignmentExpression[] assignments = initBlock().getAssignmentExpressions();
        // Matches by variable name. A null node, such as a missing next sibling, yields null,
        // which add passes on as "no anchor".
        for (int i = 0; node != null && i < assignments.length; i++)
            if (assignments[i].getVariableName().equals(node.getVariableName()))
                return assignments[i];
        return null;
    }

    /**
     * Adds a node under parent (the class when null) before nextSibling, and writes its field
     * and its assignment before nextSibling's; a layer of a LayerManager class is appended to it.
     */
    public void add(DesignerNode parent, DesignerNode node, DesignerNode nextSibling)
    {
        if (parent == null)
            parent = root;
        // A next sibling under another parent is ignored and the node goes last, e.g. a parent
        // with 3 children gives index 3.
        int index = nextSibling != null && nextSibling.getParent() == parent ? parent.getIndex(nextSibling) : parent.getChildCount();
        model.insertNodeInto(node, parent, index);
        IClassDeclaration classDeclaration = getSourceFile().getPublicClassDeclaration();
        String type = node.getTypeAsString();
        // A fully qualified type is imported once so the field can use its simple name, e.g.
        // "javax.microedition.lcdui.Form" is declared as Form. A type without a dot is used as it
        // is.
        if (type.indexOf('.') != -1 && getSourceFile().getImportDeclaration(type) == null)
            getSourceFile().addImportDeclaration(type);
        classDeclaration.addField(null, false, type.substring(type.lastIndexOf('.') + 1), node.getVariableName());
        IAssignmentExpression next = assignmentOf(nextSibling);
        // The flag is true only when an anchor assignment exists, matching the rule that the new
        // assignment goes before nextSibling's.
        initBlock().addAssignmentExpression(next, next != null, node.getVariableName(), node.getAssignment());
        // Only a TiledLayer added at the top level of a class that passes the LayerManager check
        // also gets an append call naming it in the init method.
        if (parent == root && classDeclaration.isAssignableFrom("javax.microedition.lcdui.game.LayerManager")
                && type.equals("javax.microedition.lcdui.game.TiledLayer"))
            initBlock().addMethodInvocationExpression(null, false, "append").addArgument(null, false, node.getVariableName());
        // A single commit after all the edits writes the field, the import, the assignment and any
        // append call together.
        getSourceFile().commit();
    }

    /** Moves a node under parent, before nextSibling. */
    public void move(DesignerNode node, DesignerNode parent, DesignerNode nextSibling)
    {
        // Only the tree changes here. Nothing is written to the source, so the field and
        // assignment order in the init method is left alone.
        model.removeNodeFromParent(node);
        // The index is taken after removal, so when moving within the same parent the node itself
        // is no longer counted.
        model.insertNodeInto(node, parent, nextSibling != null && nextSibling.getParent() == parent ? parent.getIndex(nextSibling) : parent.getChildCount());
    }

    /**
     * Removes a node with its field, its assignment and the calls that name it.
     */
    public void remove(DesignerNode node)
    {
        // A null node is ignored and nothing is committed.
        if (node == null)
            return;
        model.removeNodeFromParent(node);
        IClassDeclaration classDeclaration = getSourceFile().getPublicClassDeclaration();
        // Each piece is removed only if it is found, so a node whose field or assignment is
        // already gone still leaves the tree.
        IField field = classDeclaration.getDeclaredField(node.getVariableName());
        if (field != null)
            classDeclaration.removeField(field);
        IBlock block = initBlock();
        IAssignmentExpression assignment = assignmentOf(node);
        if (assignment != null)
            block.removeAssignmentExpression(assignment);
        IMethodInvocationExpression[] calls = block.getMethodInvocationExpressions();
        // A call is dropped when the node is its target object or its first argument, e.g.
        // name.setTitle(...) or append(name). Calls that name it only in later arguments stay.
        for (int i = 0; i < calls.length; i++)
            if (calls[i].getObjectName().equals(node.getVariableName())
                    || calls[i].getArguments().length > 0 && calls[i].getArguments()[0].getText().equals(node.getVariableName()))
                block.removeMethodInvocationExpression(calls[i]);
        // Commits once, after the field, assignment and call removals.
        getSourceFile().commit();
    }

    public void propertyChange(PropertyChangeEvent event)
    {
    }
}
