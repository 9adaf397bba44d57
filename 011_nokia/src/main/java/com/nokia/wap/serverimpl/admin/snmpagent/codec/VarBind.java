/*
 * Pairs a variable's name and value as two AsnValues, built from a decoded sequence's first two
 * elements or turned back into a two-element sequence.
 */
package com.nokia.wap.serverimpl.admin.snmpagent.codec;

import java.util.Vector;

public class VarBind
{
    public VarBind(AsnValue name, AsnValue value)
    {
        this.name  = name;
        this.value = value;
    }

    public VarBind(Vector seq)
    {
        name = (AsnValue)seq.elementAt(0);
        value = (AsnValue)seq.elementAt(1);
    }

    public AsnValue toSequence()
    {
        return new AsnValue(new AsnValue[] {name, value});
    }

    public AsnValue name;
    public AsnValue value;
}
