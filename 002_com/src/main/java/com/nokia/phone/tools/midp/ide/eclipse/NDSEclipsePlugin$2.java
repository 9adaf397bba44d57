package com.nokia.phone.tools.midp.ide.eclipse;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class NDSEclipsePlugin$2 implements ActionListener {
	private final Frame frame;
	private final NDSEclipsePlugin plugin;
	NDSEclipsePlugin$2(NDSEclipsePlugin plugin, Frame frame) {
		this.plugin = plugin;
		this.frame = frame;
	}
	public void actionPerformed(ActionEvent e) {
		frame.setVisible(false);
	}
}
