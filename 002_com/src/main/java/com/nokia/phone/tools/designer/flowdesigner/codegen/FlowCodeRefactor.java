/*
 * Applies edits made in a flow diagram to the generated Java source. Each public method except
 * deleteComponent does the same three things: it gets a component's designer source file through
 * the FlowDesigner's project manager, rewrites or removes the imports, fields and method
 * invocations tied to a renamed, removed or reconnected component, and then commits the file.
 * Invocations are matched by name against entries of the strings table. Entry 3 marks two-argument
 * calls whose second argument is a quoted component name. Entry 4 marks one-argument calls, which
 * are only checked when the component type ends with entry 2.
 */
package com.nokia.phone.tools.designer.flowdesigner.codegen;

import com.nokia.phone.tools.designer.flowdesigner.FlowDesigner;
import com.nokia.phone.tools.designer.flowdesigner.gui.FlowComponent;
import com.nokia.phone.tools.designer.flowdesigner.gui.FlowConnection;
import com.nokia.phone.tools.designer.framework.util.FileUtils;
import com.nokia.phone.tools.nds.component.java.model.IBlock;
import com.nokia.phone.tools.nds.component.java.model.IClassDeclaration;
import com.nokia.phone.tools.nds.component.java.model.IConstructorDeclaration;
import com.nokia.phone.tools.nds.component.java.model.IExpression;
import com.nokia.phone.tools.nds.component.java.model.IFieldDeclaration;
import com.nokia.phone.tools.nds.component.java.model.IImportDeclaration;
import com.nokia.phone.tools.nds.component.java.model.IMethodDeclaration;
import com.nokia.phone.tools.nds.component.java.model.IMethodInvocationExpression;
import com.nokia.phone.tools.nds.component.java.model.ISourceFile;

import java.io.File;

public class FlowCodeRefactor {

    /**
     * Gives every method access to the project manager, which looks up and creates source files;
     * the constructor sets it once.
     */
    private FlowDesigner flowDesigner;

    /**
     * Table of method names and text fragments, built once when the class loads. Entries 0 and 1
     * wrap connection labels, entry 2 is a type suffix, and entries 3 and 4 are invocation names
     * matched by the rename, remove and reconnect methods.
     */
    private static String[] strings = {
        decode(""), decode(""), decode(""), decode(""), decode("")
    };

    // Strings are stored XOR-masked with a repeating five-value key
    private static String decode(String masked) {
        char[] chars = masked.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            // The key for each character is chosen by its position modulo 5, so positions 0, 5 and
            // 10 use 39 and positions 1 and 6 use 58. Because XOR is its own inverse, applying the
            // same key again restores the input.
            switch (i % 5) {
                case 0:
                    key = 39;
                    break;
                case 1:
                    key = 58;
                    break;
                case 2:
                    key = 123;
                    break;
                case 3:
                    key = 80;
                    break;
                default:
                    key = 104;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // Interning returns the pooled instance, so equal decoded strings share one object; the
        // equals comparisons elsewhere do not depend on this.
        return new String(chars).intern();
    }

    public FlowCodeRefactor(FlowDesigner designer) {
        flowDesigner = designer;

    }

    /**
     * Updates references in component's source after renamedComponent is renamed to newName.
     * Matching imports get the new class name, fields of the old type get the new type and a
     * lower-camel field name, and invocations that name the old component are rewritten. newName
     * must be non-empty, because its first character is taken for the field name.
     */
    public void renameComponent(FlowComponent component,
                                FlowComponent renamedComponent, String newName) {
        ISourceFile sourceFile = flowDesigner.getFlowDesignerService()
                .getProjectManager()
                .getDesignerSourceFileForClass(component
                .getFullName());
        IClassDeclaration[] classes = (IClassDeclaration[]) sourceFile
                .getClasses();
        String componentName = renamedComponent.getName();
        // Counts the imports of the renamed class; duplicates each add one, and a count of zero
        // skips the rewrite loop entirely.
        int i = 0;
        IImportDeclaration[] imports = sourceFile
                .getImportDeclarations();
        for (int j = 0, k = imports.length; j < k; j++) {
            if (imports[j].getName().equals(renamedComponent.getFullName())) {
                i++;
            }
        }
        // Each pass reads the import list from the source file again, so it works on the model's
        // current declarations rather than the array read above.
        for (int j = 0; j < i; j++) {
            IImportDeclaration[] currentImports = sourceFile
                    .getImportDeclarations();
            for (int m = 0, n = currentImports.length; m < n; m++) {
                if (currentImports[m].getName().equals(renamedComponent.getFullName())) {
                    currentImports[m].setClassName(newName);
                }
            }
        }
        for (i = 0; i < classes.length; i++) {
            IFieldDeclaration[] fields = (IFieldDeclaration[]) classes[i]
                    .getDeclaredFields();
            for (int m = 0, n = fields.length; m < n; m++) {
                if (fields[m].getType().getName()
                        .equals(componentName)) {
                    fields[m].getType()
                            .setName(newName);
                    // The field name is newName with its first letter lowered; for example,
                    // LoginForm becomes loginForm.
                    fields[m].setName(newName.substring(0,
                            1).toLowerCase()
                            + newName.substring(1));
                    IExpression initializer = fields[m].getInitializer();
                    String text = initializer.getText();
                    // Replace every occurrence of the old class name in the initializer
                    for (int j = 0; (j = text.indexOf(componentName, j)) != -1;) {
                        text = text.substring(0, j) + newName + text.substring(j + componentName.length());
                        j += newName.length();
                    }
                    initializer.setText(text);
                }
            }
            IMethodDeclaration[] methods = (IMethodDeclaration[]) classes[i]
                    .getDeclaredMethods();
            for (int m = 0, n = methods.length; m < n; m++) {
                IMethodInvocationExpression[] invocations = methods[m].getBlock()
                        .getMethodInvocationExpressions();
                for (int i1 = 0, i2 = invocations.length; i1 < i2; i1++) {
                    String methodName = invocations[i1].getMethodName();
                    if (methodName.equals(strings[3])) {
                        IExpression[] arguments = invocations[i1].getArguments();
                        if (arguments.length == 2) {
                            String text = arguments[1].getText();
                            // Strip the enclosing quote characters
                            String target = text.substring(1, text.length() - 1);
                            if (target.endsWith(componentName)) {
                                // The suffix decides whether to match, but indexOf replaces the
                                // first occurrence; for the target app.Foo with Foo renamed to
                                // Bar, the result is app.Bar.
                                int index = target.indexOf(componentName);
                                target = target.substring(0, index) + newName + target.substring(index + componentName.length());
                                arguments[1].setText("" + target + "");
                            }
                        }
                    } else if ((component.getType().endsWith(strings[2])) && (methodName.equals(strings[4]))) {
                        IExpression[] arguments = invocations[i1].getArguments();
                        if ((arguments.length == 1) && (arguments[0].getText().equals(renamedComponent.getObjectName()))) {
                            String fieldName = newName.substring(0, 1).toLowerCase() + newName.substring(1);
                            arguments[0].setText(fieldName);
                        }
                    }
                }
            }
        }
        // Commits the edited model once, after every class has been processed.
        sourceFile.commit();
    }

    /**
     * Renames the component's own class: the public class type and each constructor take newName,
     * and the file is committed. Its contents are then copied to a file created for the new class
     * name, and the old file is deleted.
     */
    public void renameComponent(FlowComponent component,
                                String newName) {
        ISourceFile sourceFile = flowDesigner.getFlowDesignerService()
                .getProjectManager()
                .getDesignerSourceFileForClass(component
                .getFullName());
        IClassDeclaration classDeclaration = sourceFile
                .getPublicClassDeclaration();
        component.getName();
        classDeclaration.getType().setName(newName);
        IConstructorDeclaration[] constructors = (IConstructorDeclaration[]) classDeclaration
                .getDeclaredConstructors();
        for (int i = 0, j = constructors.length; i < j; i++) {
            constructors[i].setName(newName);
        }
        // The commit comes before the copy, so the copied file already holds the renamed class.
        sourceFile.commit();
        File oldFile = new File(sourceFile.getName());
        File newFile = null;
        // With a package name, the new file is requested for the package name joined to newName;
        // without one, it is requested for newName alone.
        if (component.getPackageName() != null) {
            newFile = flowDesigner.getFlowDesignerService()
                    .getProjectManager()
                    .createNewFileForClass(
                    component.getPackageName() + ""
                    + newName
                    );
        } else {
            newFile = flowDesigner.getFlowDesignerService()
                    .getProjectManager().createNewFileForClass(
                    newName
                    );
        }
        // If copyFile throws, deleteFile is skipped and the old file stays. The exception is only
        // printed, and the class rename committed above is kept.
        try {
            FileUtils.copyFile(oldFile, newFile, true);
            FileUtils.deleteFile(oldFile);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes every trace of removedComponent from component's source: its import, the fields of
     * its type, and the strings[3] invocations whose quoted second argument ends with its name.
     */
    public void removeReferences(FlowComponent component,
                                 FlowComponent removedComponent) {
        ISourceFile sourceFile = flowDesigner.getFlowDesignerService()
                .getProjectManager()
                .getDesignerSourceFileForClass(component
                .getFullName());
        IClassDeclaration[] classes = (IClassDeclaration[]) sourceFile
                .getClasses();
        String componentName = removedComponent.getName();
        int i = 0;
        IImportDeclaration[] imports = sourceFile
                .getImportDeclarations();
        for (int j = 0, k = imports.length; j < k; j++) {
            if (imports[j].getName().equals(removedComponent.getFullName())) {
                i++;
            }
        }
        // The pass repeats once for each matching import counted above, and it reads the list
        // again each time because removeImportDeclaration changes it.
        for (int j = 0; j < i; j++) {
            IImportDeclaration[] currentImports = sourceFile
                    .getImportDeclarations();
            for (int m = 0, n = currentImports.length; m < n; m++) {
                if (currentImports[m].getName().equals(removedComponent.getFullName())) {
                    sourceFile.removeImportDeclaration(currentImports[m]);
                }
            }
        }
        for (i = 0; i < classes.length; i++) {
            IFieldDeclaration[] fields = (IFieldDeclaration[]) classes[i]
                    .getDeclaredFields();
            // The bound k comes from the array read before any removal, so removing a field does
            // not shorten this iteration.
            for (int j = 0, k = fields.length; j < k; j++) {
                if (fields[j].getType().getName()
                        .equals(componentName)) {
                    classes[i]
                            .removeField(fields[j]);
                }
            }
            IMethodDeclaration[] methods = (IMethodDeclaration[]) classes[i]
                    .getDeclaredMethods();
            for (int j = 0, k = methods.length; j < k; j++) {
                IBlock block = methods[j].getBlock();
                IMethodInvocationExpression[] invocations = block.getMethodInvocationExpressions();
                for (int m = 0, n = invocations.length; m < n; m++) {
                    if (invocations[m].getMethodName()
                            .equals(strings[3])) {
                        IExpression[] arguments = invocations[m].getArguments();
                        if (arguments.length == 2) {
                            String text = arguments[1].getText();
                            // The stripped second argument only has to end with the removed name;
                            // for example, the quoted app.Foo matches the component Foo.
                            if (text.substring(1, text.length() - 1).endsWith(componentName)) {
                                block.removeMethodInvocationExpression(invocations[m]);
                            }
                        }
                    }
                }
            }
        }
        sourceFile.commit();
        if (com.nokia.phone.tools.designer.flowdesigner.a.FlowFlags.c_2) {
            FlowCodeValidator.b = FlowCodeValidator.b + 1;
        }
    }

    /**
     * Deletes the component's designer source file from disk; unlike the other methods, it changes
     * no model and commits nothing.
     */
    public void deleteComponent(FlowComponent component) {
        ISourceFile sourceFile = flowDesigner.getFlowDesignerService()
                .getProjectManager()
                .getDesignerSourceFileForClass(component
                .getFullName());
        File file = new File(sourceFile.getName());
        FileUtils.deleteFile(file);
    }

    /**
     * Points the connection's generated code at newDestination, working in the source component's
     * file. strings[3] calls whose quoted second argument equals the old destination's full name
     * get the new full name. For source types ending with strings[2], strings[4] calls that pass
     * the old destination's object name get the new object name.
     */
    public void changeConnectionDestination(FlowConnection connection,
                                            FlowComponent newDestination) {
        ISourceFile sourceFile = flowDesigner.getFlowDesignerService()
                .getProjectManager()
                .getDesignerSourceFileForClass(connection
                .getSourceComponent()
                .getFullName());
        IClassDeclaration[] classes = (IClassDeclaration[]) sourceFile
                .getClasses();
        FlowComponent sourceComponent = connection
                .getSourceComponent();
        FlowComponent destinationComponent = connection
                .getDestinationComponent();
        for (int i = 0, j = classes.length; i < j; i++) {
            IMethodDeclaration[] methods = (IMethodDeclaration[]) classes[i].getDeclaredMethods();
            for (int k = 0, m = methods.length; k < m; k++) {
                IMethodInvocationExpression[] invocations = methods[k].getBlock()
                        .getMethodInvocationExpressions();
                for (int n = 0, i1 = invocations.length; n < i1; n++) {
                    String methodName = invocations[n].getMethodName();
                    if (methodName.equals(strings[3])) {
                        IExpression[] arguments = invocations[n].getArguments();
                        if (arguments.length == 2) {
                            String text = arguments[1].getText();
                            // This is an exact match on the full name, unlike the suffix match
                            // used when renaming or removing; the quoted app.Login matches only a
                            // destination whose full name is app.Login.
                            if (text.substring(1, text.length() - 1).equals(destinationComponent.getFullName())) {
                                arguments[1].setText(
                                        "" + newDestination.getFullName()
                                        + "");
                            }
                        }
                    } else if ((sourceComponent.getType().endsWith(strings[2])) && (methodName.equals(strings[4]))) {
                        IExpression[] arguments = invocations[n].getArguments();
                        if ((arguments.length == 1) && (arguments[0].getText().equals(destinationComponent.getObjectName()))) {
                            arguments[0].setText(newDestination.getObjectName());
                        }
                    }
                }
            }
        }
        sourceFile.commit();
    }

    public void renameConnectionLabel(FlowConnection connection,
                                      String label) {
        ISourceFile sourceFile = flowDesigner.getFlowDesignerService()
                .getProjectManager()
                .getDesignerSourceFileForClass(connection
                .getSourceComponent()
                .getFullName());
        IClassDeclaration classDeclaration = sourceFile
                .getPublicClassDeclaration();
        IFieldDeclaration field = (IFieldDeclaration) classDeclaration
                .getDeclaredField(connection.getObjectName());
        // The new initializer is the label wrapped in strings[1] before and strings[0] after. The
        // field named by the connection's object name must exist in the public class of the source
        // component's file.
        field.setInitializer(strings[1] + label + strings[0]);
        sourceFile.commit();
    }
}
