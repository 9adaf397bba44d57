package com.nokia.phone.tools.designer.integration.eclipse;

import com.nokia.phone.tools.swingswt.EmbeddedSwingFrame;

import java.awt.EventQueue;

import javax.swing.JComponent;
import javax.swing.JScrollPane;

class NokiaDesignerStructureView$StructureContainer {
	private static NokiaDesignerStructureView$StructureContainer instance;

	private JComponent structure;

	private static String constraint;

	static {
		// each character is XOR-ed with a repeating five-value key
		char[] chars = "".toCharArray();
		int i = 0;
		do {
			int key;
			switch (i % 5) {
				case 0: key = 60; break;
				case 1: key = 18; break;
				case 2: key = 46; break;
				case 3: key = 102; break;
				default: key = 91; break;
			}
			chars[i] = (char) (chars[i] ^ key);
			i++;
		} while (i < chars.length);
		constraint = new String(chars).intern();
	}

	private NokiaDesignerStructureView$StructureContainer() {
	}

	static NokiaDesignerStructureView$StructureContainer getInstance() {
		if (instance == null) {
			instance = new NokiaDesignerStructureView$StructureContainer();
		}
		return(instance);
	}

	void attachFrame(EmbeddedSwingFrame frame) {
		NokiaDesignerStructureView.frame = frame;
		if (structure != null &&
		NokiaDesignerStructureView.frame != null
		) {
			if (structure == null) {
				NokiaDesignerStructureView.frame.repaint();

			} else {
				JScrollPane jsp = new JScrollPane();
				jsp.getViewport().add(structure);
				NokiaDesignerStructureView.frame.getContentPane().add(jsp, constraint);
			}
		}
	}

	void setStructure(JComponent structure) {
		this.structure = structure;
		if (NokiaDesignerStructureView.frame == null) {
			return;
		}

		NokiaDesignerStructureView.frame.getContentPane().removeAll();

		if (structure != null) {
			JScrollPane jsp = new JScrollPane();
			jsp.getViewport().add(structure);
			NokiaDesignerStructureView.frame.getContentPane().add(jsp, constraint);
			NokiaDesignerStructureView.frame.invalidate();
			NokiaDesignerStructureView.frame.validate();
		}

		EventQueue.invokeLater(new Runnable() {
			public void run() {
				NokiaDesignerStructureView.frame.repaint();
			}
		});
	}

	JComponent getStructure() {
		return(structure);
	}
}
