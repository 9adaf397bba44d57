/*
 * Parses small Java sources into the source model, edits them through the model's interfaces, and
 * checks either the regenerated text or that a commit fails.
 */
package com.nokia.phone.tools.nds.component.java.model.src;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.nokia.phone.tools.nds.component.java.model.IAllocationExpression;
import com.nokia.phone.tools.nds.component.java.model.IClassDeclaration;
import com.nokia.phone.tools.nds.component.java.model.IMethodDeclaration;
import com.nokia.phone.tools.nds.component.java.model.ISourceFile;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

/** The designers' source model: edits of a parsed file written back into its text. */
public class SourceModelTest
{
    private static ISourceFile parse(String text)
    {
        // Parses the text under the name A.java, passing null as the third argument.
        return SourceModel.parse(text, "A.java", null);
    }

    private static IMethodDeclaration method(ISourceFile file)
    {
        // The first declared method of the public class; each test's source declares at most one
        // method.
        return (IMethodDeclaration) file.getPublicClassDeclaration().getDeclaredMethods()[0];
    }

    @Test
    public void typeEditsKeepArrayDimensions()
    {
        ISourceFile file = parse("public class A {\n    Object o;\n    void m(int[][] grid) {\n        o = new int[3][];\n    }\n}\n");
        // Renames the parameter's element type and then the allocation's type. Both edits must
        // keep the existing array dimensions.
        method(file).getParameters()[0].getType().setName("long");
        ((IAllocationExpression) method(file).getBlock().getAssignmentExpressions()[0].getRightHandSide()).setType("short");
        String text = file.getText();
        assertTrue(text, text.contains("void m(long[][] grid)"));
        assertTrue(text, text.contains("o = new short[3][];"));
    }

    @Test
    public void aFieldWithoutAnchorGoesAfterTheLastField()
    {
        ISourceFile file = parse("public class A {\n    int a;\n    int b;\n}\n");
        IClassDeclaration a = file.getPublicClassDeclaration();
        // A null anchor must place the new field after the last existing field.
        a.addField(null, true, "int", "c");
        String text = file.getText();
        assertTrue(text, text.indexOf("int b;") < text.indexOf("int c;"));
    }

    @Test
    public void aCommitThatCannotWriteTheFileFails() throws Exception
    {
        // The gone folder is never created, so the file can't be written.
        File missing = new File(Files.createTempDirectory("model").toFile(), "gone/A.java");
        ISourceFile file = SourceModel.parse("public class A {\n}\n", missing.getPath(), null);
        try
        {
            // commit must throw IllegalStateException and not return normally.
            file.commit();
            fail("the commit reported no error");
        }
        catch (IllegalStateException expected)
        {
        }
    }
}
