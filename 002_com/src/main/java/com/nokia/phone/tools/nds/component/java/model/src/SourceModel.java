package com.nokia.phone.tools.nds.component.java.model.src;

import com.nokia.phone.tools.nds.component.java.model.ISourceElement;
import com.nokia.phone.tools.nds.component.java.model.ISourceFile;
import com.nokia.phone.tools.nds.component.java.project.NDSPackageManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.core.dom.AST;
import org.eclipse.jdt.core.dom.ASTNode;
import org.eclipse.jdt.core.dom.ASTParser;
import org.eclipse.jdt.core.dom.Block;
import org.eclipse.jdt.core.dom.CompilationUnit;
import org.eclipse.jdt.core.dom.Expression;
import org.eclipse.jdt.core.dom.Statement;
import org.eclipse.jdt.core.dom.StructuralPropertyDescriptor;
import org.eclipse.jdt.core.dom.Type;
import org.eclipse.jdt.core.dom.TypeDeclaration;

/**
 * The Java source model behind the model interfaces: Eclipse JDT's parser reads a source file
 * into a syntax tree, the model's elements edit that tree, and its recorded changes are written
 * back into the original text on commit, so the rest of the file keeps its layout and comments.
 */
public class SourceModel
{
    public static int counter;

    /**
     * Reads Java source text into a source file of the package manager's project.
     */
    public static ISourceFile parse(String text, String name, NDSPackageManager packageManager)
    {
        return new SourceFile(text, name, packageManager);
    }

    static Map options()
    {
        Map options = new HashMap();
        JavaCore.setComplianceOptions(JavaCore.VERSION_1_4, options);
        return options;
    }

    static ASTNode parse(String text, int kind)
    {
        ASTParser parser = ASTParser.newParser(AST.getJLSLatest());
        parser.setKind(kind);
        parser.setSource(text.toCharArray());
        parser.setCompilerOptions(options());
        return parser.createAST(null);
    }

    static CompilationUnit parseUnit(String text)
    {
        CompilationUnit unit = (CompilationUnit) parse(text, ASTParser.K_COMPILATION_UNIT);
        unit.recordModifications();
        return unit;
    }

    /** Parses an expression into the tree of ast. */
    static Expression expression(AST ast, String text)
    {
        return (Expression) ASTNode.copySubtree(ast, parse(text, ASTParser.K_EXPRESSION));
    }

    /** Parses a statement ("{...}" gives a block) into the tree of ast. */
    static Statement statement(AST ast, String text)
    {
        Block block = (Block) parse(text, ASTParser.K_STATEMENTS);
        return (Statement) ASTNode.copySubtree(ast, (ASTNode) block.statements().get(0));
    }

    /** Parses a type name such as "int[]" into the tree of ast. */
    static Type type(AST ast, String text)
    {
        TypeDeclaration holder = (TypeDeclaration) parse(text + " x;", ASTParser.K_CLASS_BODY_DECLARATIONS);
        org.eclipse.jdt.core.dom.FieldDeclaration field = (org.eclipse.jdt.core.dom.FieldDeclaration) holder.bodyDeclarations().get(0);
        return (Type) ASTNode.copySubtree(ast, field.getType());
    }

    /** Puts node in the place of old. */
    static void replace(ASTNode old, ASTNode node)
    {
        StructuralPropertyDescriptor location = old.getLocationInParent();
        if (location.isChildListProperty())
        {
            List list = (List) old.getParent().getStructuralProperty(location);
            list.set(list.indexOf(old), node);
        }
        else
        {
            old.getParent().setStructuralProperty(location, node);
        }
    }

    static void remove(ASTNode node)
    {
        if (node.getLocationInParent().isChildListProperty())
            ((List) node.getParent().getStructuralProperty(node.getLocationInParent())).remove(node);
        else
            node.delete();
    }

    /**
     * Adds node to list next to the list member that holds anchor: before or after it, or at the
     * end (before: at the start) when there is no anchor in the list.
     */
    static void insert(List list, ISourceElement anchor, boolean before, ASTNode node)
    {
        ASTNode member = anchor instanceof SourceElement ? ((SourceElement) anchor).node : null;
        while (member != null && !list.contains(member))
            member = member.getParent();
        if (member == null)
            list.add(before ? 0 : list.size(), node);
        else
            list.add(list.indexOf(member) + (before ? 0 : 1), node);
    }
}
