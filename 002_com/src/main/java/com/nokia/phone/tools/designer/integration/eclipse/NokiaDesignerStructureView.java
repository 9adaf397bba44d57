/*
 * Eclipse view that shows a Swing component inside an SWT part by embedding a Swing frame in the
 * view's parent composite. Its state lives in static fields shared by every instance: the embedded
 * frame, the current parent, and a needsInit flag that createPartControl sets. Show and hide
 * listeners create the frame on the SWT display thread or unembed it. StructureContainer, a lazily
 * created singleton, holds the current component and places it in a scroll pane whenever both a
 * frame and a component are present. setStructure may run before any frame exists; the component
 * is kept and added when the frame is attached.
 */
package com.nokia.phone.tools.designer.integration.eclipse;

import com.nokia.phone.tools.swingswt.EmbeddedSwingFrame;
import com.nokia.phone.tools.swingswt.Swing_SWT;

import java.awt.BorderLayout;
import java.awt.EventQueue;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.UIManager;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.ui.part.ViewPart;

/**
 * Defines a Structure View for the Eclipse framework.
 */
public class NokiaDesignerStructureView extends ViewPart {
	/**
	 * Null until a FrameAttacher or the show listener's runnable runs on the display thread.
	 */
	static EmbeddedSwingFrame frame;
	/**
	 * True from createPartControl until a frame creation has been queued; it tells the show
	 * listener to build the frame.
	 */
	static boolean needsInit = false;
	static Composite currentParent;
	
	public NokiaDesignerStructureView() {
		try {
			// If the look and feel cannot be switched, the exception is ignored and the default
			// look and feel stays.
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		} catch (Exception x) {
		}
	}
	
	public void createPartControl(Composite parent) {
		currentParent = parent;
		needsInit = true;
		
		// The listeners go on the parent's parent, so show and hide events come from the enclosing
		// composite rather than from the view's own composite.
		parent.getParent().addListener(SWT.Show, new ShowListener(this));
		parent.getParent().addListener(SWT.Hide, new HideListener(this));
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
		return(StructureContainer.getInstance().getStructure());
	}
	
	/**
	 * Sets the structure component.
	 * @param structure The structure component to show.
	 */
	public static void setStructure(final JComponent structure) {
		// currentParent is dereferenced here, so createPartControl must have run first; any
		// exception is swallowed, and the component is still stored below.
		if (frame == null) {
			try {
				// Frame creation is queued, so the store below runs first, and attachFrame later
				// adds the stored component.
				currentParent.getDisplay().asyncExec(new FrameAttacher());
				needsInit = false;
			} catch (Exception e) {
			}
		}
		
		StructureContainer.getInstance().setStructure(structure);
	}

	static class ShowListener implements Listener {
		private final NokiaDesignerStructureView view;
		/**
		 * Tested against the end of the current frame's class name in handleEvent; it is built
		 * once when the class loads.
		 */
		private static String nameSuffix;

		static {
			// each character is XOR-ed with a repeating five-value key
			char[] chars = "".toCharArray();
			int i = 0;
			do {
				int key;
				switch (i % 5) {
					case 0: key = 38; break;
					case 1: key = 86; break;
					case 2: key = 47; break;
					case 3: key = 60; break;
					default: key = 76; break;
				}
				chars[i] = (char) (chars[i] ^ key);
				i++;
			} while (i < chars.length);
			nameSuffix = new String(chars).intern();
		}

		ShowListener(NokiaDesignerStructureView view) {
			this.view = view;
		}

		public void handleEvent(Event event) {
			try {
				// A frame is built when the view is new, or when the existing frame's class name
				// ends with nameSuffix. The flag is cleared before the queued creation runs, so
				// later show events queue another frame only through the suffix test.
				if( NokiaDesignerStructureView.needsInit ||
				( NokiaDesignerStructureView.frame != null && NokiaDesignerStructureView.frame.getClass().getName().endsWith( nameSuffix ) ) ) {

					NokiaDesignerStructureView.currentParent.getDisplay().asyncExec(new Runnable() {
						public void run() {
							NokiaDesignerStructureView.frame = Swing_SWT.getEmbeddedFrame(NokiaDesignerStructureView.currentParent);
							NokiaDesignerStructureView.frame.getContentPane().setLayout(new BorderLayout());
							StructureContainer.getInstance().attachFrame(NokiaDesignerStructureView.frame);
						}
					});
					NokiaDesignerStructureView.needsInit = false;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	static class HideListener implements Listener {
		private final NokiaDesignerStructureView view;
		private static String nameSuffix;

		static {
			// each character is XOR-ed with a repeating five-value key
			char[] chars = "".toCharArray();
			int i = 0;
			do {
				int key;
				switch (i % 5) {
					case 0: key = 72; break;
					case 1: key = 53; break;
					case 2: key = 32; break;
					case 3: key = 107; break;
					default: key = 72; break;
				}
				chars[i] = (char) (chars[i] ^ key);
				i++;
			} while (i < chars.length);
			nameSuffix = new String(chars).intern();
		}

		HideListener(NokiaDesignerStructureView view) {
			this.view = view;
		}

		public void handleEvent(Event event) {
			// Only a frame whose class name ends with this listener's own suffix is unembedded,
			// and the static frame reference is kept for later show events to test.
			if ( NokiaDesignerStructureView.frame != null &&
			NokiaDesignerStructureView.frame.getClass().getName().endsWith( nameSuffix ) ) {
				Swing_SWT.unembed( NokiaDesignerStructureView.frame );
			}
		}
	}

	/**
	 * Does the same steps as the show listener's runnable and is posted to the display thread by
	 * setStructure.
	 */
	static class FrameAttacher implements Runnable {
		public void run() {
			NokiaDesignerStructureView.frame = Swing_SWT.getEmbeddedFrame(NokiaDesignerStructureView.currentParent);
			NokiaDesignerStructureView.frame.getContentPane().setLayout(new BorderLayout());
			StructureContainer.getInstance().attachFrame(NokiaDesignerStructureView.frame);
		}
	}

	public interface StructureChangedListener {
		public void onStructureChanged();
	}

	static class StructureContainer {
		private static StructureContainer instance;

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

		private StructureContainer() {
		}

		static StructureContainer getInstance() {
			if (instance == null) {
				instance = new StructureContainer();
			}
			return(instance);
		}

		/**
		 * Records the frame, and if a component was stored before any frame existed, wraps it in a
		 * new scroll pane and adds it under constraint.
		 */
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

			// Clearing first leaves at most one scroll pane in the frame after each call; a null
			// component just empties the frame.
			NokiaDesignerStructureView.frame.getContentPane().removeAll();

			if (structure != null) {
				JScrollPane jsp = new JScrollPane();
				jsp.getViewport().add(structure);
				NokiaDesignerStructureView.frame.getContentPane().add(jsp, constraint);
				// invalidate followed by validate re-runs the BorderLayout, so the new scroll pane
				// is sized before the repaint.
				NokiaDesignerStructureView.frame.invalidate();
				NokiaDesignerStructureView.frame.validate();
			}

			// The repaint is posted to the AWT event queue, so it runs on the Swing thread after
			// this method returns.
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
}
