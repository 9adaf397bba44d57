/*
 * Catch clause exposing its body block and the caught exception parameter.
 */
package com.nokia.phone.tools.nds.component.java.model;

public interface ICatchStatement extends IStatement {

    public IBlock getBlock();
    public IParameterDeclaration getException();
}
