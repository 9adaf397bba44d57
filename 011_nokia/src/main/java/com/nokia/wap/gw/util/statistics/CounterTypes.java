/*
 * Holds distinct int tags, 1 through 14, for telling kinds of counter apart; the Counter interface
 * has no accessor for a type, so a counter does not carry one of these itself.
 */
package com.nokia.wap.gw.util.statistics;

/**
 * CounterTypes are to distinguish counters from each other outside code.
 */
public final class CounterTypes
{
    public static final int typeBasic = 1;
    public static final int typeLong = 2;
    public static final int typeNull = 3;
    public static final int typeInt = 4;
    public static final int typeCase = 5;
    public static final int typeDouble = 6;
    public static final int typeByte = 7;
    public static final int typeElse = 8;
    public static final int typeGoto = 9;
    public static final int typeFor = 10;
    public static final int typeTry = 11;
    public static final int typeChar = 12;
    public static final int typeNew = 13;
    public static final int typeIf = 14;
}
// eof: CounterTypes.java
