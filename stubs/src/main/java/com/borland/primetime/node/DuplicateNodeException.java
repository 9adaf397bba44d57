package com.borland.primetime.node;

/**
 * Stand-in for JBuilder's OpenTools API (not served): the members the designers' JBuilder integration calls.
 */
public class DuplicateNodeException extends Exception
{
}
