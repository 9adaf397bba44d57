/*
 * Wraps an Eclipse JDT Block node as the model's IBlock. Lookups walk the whole block subtree with
 * an ASTVisitor and wrap each expression statement whose expression is of a chosen class in a
 * SourceExpression. Additions build a new node with the block's AST, wrap it in an expression
 * statement, and let SourceModel.insert place it among the block's direct statements relative to
 * an anchor. Removal deletes the enclosing statement through SourceModel.remove. Four IBlock
 * operations throw UnsupportedOperationException.
 */
package com.nokia.phone.tools.nds.component.java.model.src;

import com.nokia.phone.tools.nds.component.java.model.IAssignmentExpression;
import com.nokia.phone.tools.nds.component.java.model.IBlock;
import com.nokia.phone.tools.nds.component.java.model.IIfStatement;
import com.nokia.phone.tools.nds.component.java.model.IMethodInvocationExpression;
import com.nokia.phone.tools.nds.component.java.model.ISourceElement;
import com.nokia.phone.tools.nds.component.java.model.IStatement;
import com.nokia.phone.tools.nds.component.java.model.ITryStatement;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jdt.core.dom.ASTVisitor;
import org.eclipse.jdt.core.dom.Assignment;
import org.eclipse.jdt.core.dom.Block;
import org.eclipse.jdt.core.dom.Expression;
import org.eclipse.jdt.core.dom.ExpressionStatement;
import org.eclipse.jdt.core.dom.MethodInvocation;

/**
 * A block of statements in a source file. Its calls and assignments are those written as
 * statements of their own, in this block or in blocks nested in it.
 */
class SourceBlock extends SourceElement implements IBlock
{
    SourceBlock(SourceFile file, Block block)
    {
        super(file, block);
    }

    private List statements()
    {
        // These are the direct statements of this block, held in the list that JDT keeps live, so
        // inserting into it changes the tree.
        return ((Block) node).statements();
    }

    /** The expressions of the expression statements inside this block that are of the given class. */
    private List expressions(final Class kind)
    {
        final List found = new ArrayList();
        node.accept(new ASTVisitor()
        {
            // Returning true lets the visitor descend, so expression statements nested in inner
            // blocks are found too, in the order the visitor meets them.
            public boolean visit(ExpressionStatement statement)
            {
                // Only expressions that stand as statements count; a call used as an argument or
                // in a condition is not collected.
                if (kind.isInstance(statement.getExpression()))
                    found.add(new SourceExpression(file, statement.getExpression()));
                return true;
            }
        });
        return found;
    }

    private SourceExpression addStatement(ISourceElement anchor, boolean before, Expression expression)
    {
        // New statements go only into this block's direct list, even though lookups also see
        // nested ones.
        SourceModel.insert(statements(), anchor, before, node.getAST().newExpressionStatement(expression));
        return new SourceExpression(file, expression);
    }

    /** Adds a call of methodName ("object.method" calls it on that object). */
    public IMethodInvocationExpression addMethodInvocationExpression(ISourceElement anchor, boolean before, String methodName)
    {
        MethodInvocation invocation = node.getAST().newMethodInvocation();
        // For example, "list.clear" gives the name clear and the receiver list; a name with no dot
        // makes a plain call with no receiver.
        invocation.setName(node.getAST().newSimpleName(methodName.substring(methodName.lastIndexOf('.') + 1)));
        SourceExpression expression = addStatement(anchor, before, invocation);
        // The receiver is set after insertion, through the wrapper, not on the node built here.
        if (methodName.indexOf('.') != -1)
            expression.setObjectName(methodName.substring(0, methodName.lastIndexOf('.')));
        return expression;
    }

    public void removeMethodInvocationExpression(IMethodInvocationExpression invocation)
    {
        // The wrapped node is the expression, and its parent is the expression statement, so the
        // whole statement is removed.
        SourceModel.remove(((SourceExpression) invocation).node.getParent());
    }

    public IMethodInvocationExpression[] getMethodInvocationExpressions()
    {
        List invocations = expressions(MethodInvocation.class);
        return (IMethodInvocationExpression[]) invocations.toArray(new IMethodInvocationExpression[invocations.size()]);
    }

    public IMethodInvocationExpression[] getMethodInvocationExpressions(String methodName)
    {
        List invocations = new ArrayList();
        // Filters the full list by exact name match, so calls in nested blocks are included.
        IMethodInvocationExpression[] all = getMethodInvocationExpressions();
        for (int i = 0; i < all.length; i++)
            if (all[i].getMethodName().equals(methodName))
                invocations.add(all[i]);
        return (IMethodInvocationExpression[]) invocations.toArray(new IMethodInvocationExpression[invocations.size()]);
    }

    public IMethodInvocationExpression getMethodInvocationExpression(String methodName)
    {
        throw new UnsupportedOperationException();
    }

    public IAssignmentExpression addAssignmentExpression(ISourceElement context, boolean before, String name, String value)
    {
        // The statement is built from the text "name = value" by SourceModel.expression; for
        // example, "x" and "5" give x = 5.
        return addStatement(context, before, SourceModel.expression(node.getAST(), name + " = " + value));
    }

    public void removeAssignmentExpression(IAssignmentExpression assignment)
    {
        // As with calls, the parent statement is removed, not just the assignment.
        SourceModel.remove(((SourceExpression) assignment).node.getParent());
    }

    public IAssignmentExpression[] getAssignmentExpressions()
    {
        List assignments = expressions(Assignment.class);
        return (IAssignmentExpression[]) assignments.toArray(new IAssignmentExpression[assignments.size()]);
    }

    public IIfStatement addIfStatement(ISourceElement anchor, boolean before, String condition, boolean withElse)
    {
        throw new UnsupportedOperationException();
    }

    public ITryStatement addTryStatement(ISourceElement anchor, boolean before, String[] items, boolean include)
    {
        throw new UnsupportedOperationException();
    }

    public IStatement[] getStatements()
    {
        throw new UnsupportedOperationException();
    }

    public IBlock getBlock()
    {
        // A block is its own block.
        return this;
    }
}
