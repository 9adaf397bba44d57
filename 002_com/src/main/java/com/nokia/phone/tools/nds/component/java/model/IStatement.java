package com.nokia.phone.tools.nds.component.java.model;

/**
 * Statement in source with a block and nested statements.
 */
public interface IStatement extends ISourceElement {

    public IBlock getBlock();
    public IStatement[] getStatements();
}
