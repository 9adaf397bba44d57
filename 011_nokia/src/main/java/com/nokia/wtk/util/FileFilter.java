package com.nokia.wtk.util;

public class FileFilter {
}
