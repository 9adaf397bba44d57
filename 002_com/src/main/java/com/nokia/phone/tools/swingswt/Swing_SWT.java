package com.nokia.phone.tools.swingswt;

import org.eclipse.swt.SWT;
import org.eclipse.swt.awt.SWT_AWT;
import org.eclipse.swt.widgets.Composite;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Swing in SWT on SWT's own bridge, SWT_AWT: an embedded frame in a composite made for it.
 */
public class Swing_SWT
{
    private static final Map<EmbeddedSwingFrame, Composite> composites = new WeakHashMap<EmbeddedSwingFrame, Composite>();
    /**
     * Embeds a new Swing frame in the parent composite.
     */
    public static EmbeddedSwingFrame getEmbeddedFrame(Composite parent)
    {
        Composite composite = new Composite(parent, SWT.EMBEDDED | SWT.NO_BACKGROUND);
        composite.setSize(parent.getClientArea().width, parent.getClientArea().height);
        EmbeddedSwingFrame frame = new EmbeddedSwingFrame(SWT_AWT.new_Frame(composite));
        composites.put(frame, composite);
        return frame;
    }

    /**
     * Takes the frame out of its composite and releases it.
     */
    public static void unembed(EmbeddedSwingFrame frame)
    {
        frame.getAWTFrame().dispose();
        frame.dispose();
        Composite composite = composites.remove(frame);
        if (composite != null && !composite.isDisposed())
        {
            composite.dispose();
        }
    }
}
