package com.nokia.wtk.util.gui;

public class PropSheet {
}
