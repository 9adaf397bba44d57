/*
 * Presents a JDT expression through several expression interfaces at once. Which members apply
 * depends on the concrete node class: getAllocation and getAssignment test for it, while the
 * members of the other kinds cast node unchecked and throw ClassCastException on a mismatch.
 * Arguments, method names, receivers, assigned variables and allocated types are read from and
 * written straight into the node, so edits land in the file's recorded tree. Child expressions
 * come back as fresh wrappers over the same nodes, so edits through them also change this tree.
 */
package com.nokia.phone.tools.nds.component.java.model.src;

import com.nokia.phone.tools.nds.component.java.model.IAllocationExpression;
import com.nokia.phone.tools.nds.component.java.model.IAssignmentExpression;
import com.nokia.phone.tools.nds.component.java.model.IConditionalExpression;
import com.nokia.phone.tools.nds.component.java.model.IExpression;
import com.nokia.phone.tools.nds.component.java.model.IMethodInvocationExpression;
import com.nokia.phone.tools.nds.component.java.model.ISourceElement;
import com.nokia.phone.tools.nds.component.java.model.IType;
import com.nokia.phone.tools.nds.component.java.model.IVariable;

import java.util.Collections;
import java.util.List;

import org.eclipse.jdt.core.dom.ArrayCreation;
import org.eclipse.jdt.core.dom.ArrayType;
import org.eclipse.jdt.core.dom.Assignment;
import org.eclipse.jdt.core.dom.ClassInstanceCreation;
import org.eclipse.jdt.core.dom.Expression;
import org.eclipse.jdt.core.dom.MethodInvocation;
import org.eclipse.jdt.core.dom.Type;

/**
 * An expression in a source file. It is seen as the kind it is: a method call, an assignment
 * or an allocation; the members of the other kinds do not apply to it.
 */
class SourceExpression extends SourceElement
        implements IMethodInvocationExpression, IAssignmentExpression, IAllocationExpression, IConditionalExpression
{
    SourceExpression(SourceFile file, Expression expression)
    {
        super(file, expression);
    }

    private MethodInvocation invocation()
    {
        // Unchecked cast; the method-call members need node to be a MethodInvocation.
        return (MethodInvocation) node;
    }

    private Assignment assignment()
    {
        return (Assignment) node;
    }

    /**
     * Returns the node's own list, not a copy, so insert and clear through it edit the tree. For
     * other kinds it is the shared immutable empty list, and adding to that throws
     * UnsupportedOperationException.
     */
    private List arguments()
    {
        if (node instanceof MethodInvocation)
            return invocation().arguments();
        if (node instanceof ClassInstanceCreation)
            return ((ClassInstanceCreation) node).arguments();
        return Collections.EMPTY_LIST;
    }

    public IExpression getOperation()
    {
        throw new UnsupportedOperationException();
    }

    public IConditionalExpression getCondition()
    {
        return null;
    }

    public IAllocationExpression getAllocation()
    {
        // Both object and array creation count as allocations; setType and getType then branch on
        // ArrayCreation.
        return node instanceof ClassInstanceCreation || node instanceof ArrayCreation ? this : null;
    }

    public IMethodInvocationExpression getMethodCall()
    {
        throw new UnsupportedOperationException();
    }

    public IAssignmentExpression getAssignment()
    {
        return node instanceof Assignment ? this : null;
    }

    public IVariable getVariable()
    {
        throw new UnsupportedOperationException();
    }

    public boolean isNull()
    {
        throw new UnsupportedOperationException();
    }

    public boolean isConstant()
    {
        throw new UnsupportedOperationException();
    }

    // method call and allocation

    public IExpression addArgument(ISourceElement anchor, boolean before, String text)
    {
        // Parsed into this node's AST so that it can join the argument list, and the returned
        // wrapper shares that node.
        Expression argument = SourceModel.expression(node.getAST(), text);
        // With no anchor inside the list the argument goes at the end, or at the start when before
        // is true.
        SourceModel.insert(arguments(), anchor, before, argument);
        return new SourceExpression(file, argument);
    }

    public IExpression[] getArguments()
    {
        List arguments = arguments();
        IExpression[] expressions = new IExpression[arguments.size()];
        for (int i = 0; i < expressions.length; i++)
            expressions[i] = new SourceExpression(file, (Expression) arguments.get(i));
        return expressions;
    }

    public IMethodInvocationExpression addNestedMethodCall(String methodName)
    {
        throw new UnsupportedOperationException();
    }

    public IMethodInvocationExpression getNestedMethodCall()
    {
        throw new UnsupportedOperationException();
    }

    public void removeAllArguments()
    {
        arguments().clear();
    }

    public void removeArgument(IExpression argument)
    {
        throw new UnsupportedOperationException();
    }

    public void setFullName(String fullName)
    {
        throw new UnsupportedOperationException();
    }

    public String getFullName()
    {
        // For "out.println(x)" this gives "out.println", and a call with no receiver gives just
        // "println".
        return getObjectName().length() == 0 ? getMethodName() : getObjectName() + "." + getMethodName();
    }

    public void setMethodName(String methodName)
    {
        throw new UnsupportedOperationException();
    }

    public String getMethodName()
    {
        return invocation().getName().getIdentifier();
    }

    /** Sets the object the method is called on; null or "" calls it on this. */
    public void setObjectName(String objectName)
    {
        // The receiver text is parsed as an expression, so "a.b" or "getX()" both work as
        // receivers.
        invocation().setExpression(objectName == null || objectName.length() == 0 ? null : SourceModel.expression(node.getAST(), objectName));
    }

    /** The object the method is called on as written, "" when it is called on this. */
    public String getObjectName()
    {
        // Uses the node's toString, which prints the AST's own formatting rather than the source's
        // spacing.
        return invocation().getExpression() == null ? "" : invocation().getExpression().toString();
    }

    public boolean isNested()
    {
        throw new UnsupportedOperationException();
    }

    // assignment

    public void setRightHandSide(String text)
    {
        throw new UnsupportedOperationException();
    }

    public IExpression getRightHandSide()
    {
        return new SourceExpression(file, assignment().getRightHandSide());
    }

    public IExpression getLeftHandSide()
    {
        throw new UnsupportedOperationException();
    }

    public void setVariableName(String name)
    {
        // The name is parsed as an expression, so "this.x" gives a field access and "x" gives a
        // simple name.
        assignment().setLeftHandSide(SourceModel.expression(node.getAST(), name));
    }

    /** The assigned variable, without a leading "this.". */
    public String getVariableName()
    {
        // "this.count" yields "count", but other qualifiers are kept, so "a.count" stays
        // "a.count".
        String name = assignment().getLeftHandSide().toString();
        return name.startsWith("this.") ? name.substring(5) : name;
    }

    public String getOperator()
    {
        throw new UnsupportedOperationException();
    }

    public boolean isBinaryOperation()
    {
        throw new UnsupportedOperationException();
    }

    // allocation

    public void setType(String name)
    {
        // Parsed through a dummy field declaration, so any type that can be written in a field
        // works.
        Type type = SourceModel.type(node.getAST(), name);
        // A plain element type is wrapped in an array type with the old dimension count:
        // setType("long") on "new int[3][]" gives "long[][]". A type that is already an array,
        // such as "long[]", is used as given.
        if (node instanceof ArrayCreation)
            ((ArrayCreation) node).setType(type instanceof ArrayType ? (ArrayType) type
                    : node.getAST().newArrayType(type, ((ArrayCreation) node).getType().getDimensions()));
        else
            ((ClassInstanceCreation) node).setType(type);
    }

    public IType getType()
    {
        // For arrays this is the whole array type, such as "int[][]", not its element type.
        return new SourceType(file, node instanceof ArrayCreation ? ((ArrayCreation) node).getType() : ((ClassInstanceCreation) node).getType());
    }

    public void removeArguments(IExpression argument)
    {
        throw new UnsupportedOperationException();
    }

    public boolean isArray()
    {
        return node instanceof ArrayCreation;
    }
}
