package com.nokia.wtk.util.gui;

public interface PropPage {
}
