/*
 * Wraps one JDT syntax-tree node of a parsed file as a model element. It reads the node back as
 * text, swaps it for a node parsed from new text, and finds the nearest enclosing node that the
 * owning file can wrap.
 */
package com.nokia.phone.tools.nds.component.java.model.src;

import com.nokia.phone.tools.nds.component.java.model.ISourceElement;

import org.eclipse.jdt.core.dom.ASTNode;
import org.eclipse.jdt.core.dom.ASTParser;
import org.eclipse.jdt.core.dom.Expression;
import org.eclipse.jdt.core.dom.Statement;

/**
 * An element of a parsed source file: a node of its syntax tree.
 */
abstract class SourceElement implements ISourceElement
{
    /**
     * Not final because setText points it at the replacement node, and SourceFile reassigns it
     * when the whole file is reparsed.
     */
    ASTNode node;
    final SourceFile file;

    SourceElement(SourceFile file, ASTNode node)
    {
        this.file = file;
        this.node = node;
    }

    /**
     * Puts the element written in text in the place of this one.
     */
    public void setText(String text)
    {
        // Expressions and statements are parsed as their own kind. Anything else is parsed as a
        // class body declaration and its first declaration is copied into this tree, so text such
        // as "int x;" can replace a field declaration.
        ASTNode replacement;
        if (node instanceof Expression)
            replacement = SourceModel.expression(node.getAST(), text);
        else if (node instanceof Statement)
            replacement = SourceModel.statement(node.getAST(), text);
        else
            replacement = ASTNode.copySubtree(node.getAST(),
                    (ASTNode) ((org.eclipse.jdt.core.dom.TypeDeclaration) SourceModel.parse(text, ASTParser.K_CLASS_BODY_DECLARATIONS)).bodyDeclarations().get(0));
        // node must be updated after the swap, because the old node is no longer in the tree.
        SourceModel.replace(node, replacement);
        node = replacement;
    }

    public String getText()
    {
        return node.toString();
    }

    public ISourceElement getParent()
    {
        // Climbs past nodes that wrap returns null for, such as expression statements, and yields
        // the file itself on reaching the compilation unit.
        for (ASTNode parent = node.getParent(); parent != null; parent = parent.getParent())
        {
            ISourceElement element = file.wrap(parent);
            if (element != null)
                return element;
        }
        return null;
    }
}
