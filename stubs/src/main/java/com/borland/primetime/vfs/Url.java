package com.borland.primetime.vfs;

import java.io.File;

/**
 * Stand-in for JBuilder's OpenTools API (not served): the members the designers' JBuilder integration calls.
 * The location of a file.
 */
public class Url
{
    private final File file;

    public Url(File file)
    {
        this.file = file;
    }

    public String getFile()
    {
        return file.getPath();
    }
}
