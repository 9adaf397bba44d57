package com.borland.jbuilder.build;

/**
 * Stand-in for JBuilder's OpenTools API (not served): the members the designers' JBuilder integration calls.
 * Marks a node whose file is copied to the build output.
 */
public interface CopiedResource
{
}
