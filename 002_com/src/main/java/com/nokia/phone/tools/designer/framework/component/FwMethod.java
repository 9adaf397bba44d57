/*
 * Wraps a method declaration and, on construction, turns every method invocation in its body into
 * an FwMethodCall, resolving the name of the invoked object to a subcomponent of the owning
 * component. The owning component's field map must therefore be ready before this object is built.
 */
package com.nokia.phone.tools.designer.framework.component;

import com.nokia.phone.tools.nds.component.java.model.IMethodDeclaration;
import com.nokia.phone.tools.nds.component.java.model.IMethodInvocationExpression;
import com.nokia.phone.tools.nds.component.java.model.src.FlowCounters;

import java.util.ArrayList;

public class FwMethod
{

    private FwComponent component;
    private IMethodDeclaration methodDeclaration;
    private ArrayList methodCalls;

    public FwMethod(FwComponent component, IMethodDeclaration methodDeclaration)
    {
        int counter = FwValue.e_2;
        methodCalls = new ArrayList();
        this.component = component;
        this.methodDeclaration = methodDeclaration;
        collectMethodCalls();
        if(FlowCounters.h != 0)
            FwValue.e_2 = ++counter;
    }

    public IMethodDeclaration getMethodDeclaration()
    {
        return methodDeclaration;
    }

    /**
     * Returns a new array on each call, in the order the calls were collected.
     */
    public FwMethodCall[] getFwMethodCalls()
    {
        FwMethodCall calls[] = new FwMethodCall[methodCalls.size()];
        return (FwMethodCall[])methodCalls.toArray(calls);
    }

    /**
     * Appends without clearing the list, so calling this again after construction adds each call a
     * second time. Invocations on objects that are not fields get a null subcomponent.
     */
    public void collectMethodCalls()
    {
        IMethodInvocationExpression invocations[] = methodDeclaration.getBlock().getMethodInvocationExpressions();
        boolean skipCheck = FwValue.e_2 != 0;
        for(int j = 0; skipCheck || j < invocations.length; j++)
        {
            skipCheck = false;
            FwSubcomponent subcomponent = component.getFwSubComponent(invocations[j].getObjectName());
            methodCalls.add(new FwMethodCall(this, component, subcomponent, invocations[j]));
        }
    }
}
