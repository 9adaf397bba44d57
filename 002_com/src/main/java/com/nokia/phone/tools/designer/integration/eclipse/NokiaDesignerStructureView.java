package com.nokia.phone.tools.designer.integration.eclipse;

import com.nokia.phone.tools.swingswt.EmbeddedSwingFrame;

import javax.swing.JComponent;
import javax.swing.UIManager;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.part.ViewPart;

/**
 * Defines a Structure View for the Eclipse framework.
 */
public class NokiaDesignerStructureView extends ViewPart {
	static EmbeddedSwingFrame frame;
	static boolean needsInit = false;
	static Composite currentParent;
	
	public NokiaDesignerStructureView() {
		try {
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		} catch (Exception x) {
		}
	}
	
	public void createPartControl(Composite parent) {
		currentParent = parent;
		needsInit = true;
		
		parent.getParent().addListener(SWT.Show, new NokiaDesignerStructureView$2(this));
		parent.getParent().addListener(SWT.Hide, new NokiaDesignerStructureView$4(this));
	}
	
	public void dispose() {
		super.dispose();
	}
	
	public void setFocus() {
	}
	
	/** Returns the last structure component set for this view.
	 *  @return the last structure component set for this view
	 */
	public static JComponent getStructure() {
		return(NokiaDesignerStructureView$StructureContainer.getInstance().getStructure());
	}
	
	/**
	 * Sets the structure component.
	 * @param structure The structure component to show.
	 */
	public static void setStructure(final JComponent structure) {
		if (frame == null) {
			try {
				currentParent.getDisplay().asyncExec(new NokiaDesignerStructureView$5());
				needsInit = false;
			} catch (Exception e) {
			}
		}
		
		NokiaDesignerStructureView$StructureContainer.getInstance().setStructure(structure);
	}
}
