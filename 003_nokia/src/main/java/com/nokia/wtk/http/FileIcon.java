package com.nokia.wtk.http;

public class FileIcon {
}
