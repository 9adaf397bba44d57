/*
 * Checks the running JRE version before starting the main application. If the major and minor
 * numbers parsed from java.version reach 1.4, it calls StandAlone.main by reflection with the same
 * arguments; otherwise it shows an AWT frame that states the requirement. Any exception during the
 * check or the launch is shown in a similar AWT error frame, and both frames are centered slightly
 * above the middle of the screen.
 */
package com.nokia.phone.tools.midp.ui;

import java.awt.Button;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.TextArea;
import java.awt.Toolkit;
import java.lang.reflect.Method;
import java.util.StringTokenizer;

/**
 * Wrapper for the StandAlone application to do the proper version checking.
 */
public class StandAloneLauncher 
{

	private StandAloneLauncher()
	{
	}
    /**
     * Main method.
     */
	public static void main(String[] args)
	{
        try
        {
        	String jreVersion = System.getProperty("java.version");
            StringTokenizer st = new StringTokenizer(jreVersion, ".");
            // Example: "1.4.2_05" yields major 1 and minor 4 and passes; "9" has no second token,
            // so minor defaults to 0 and major 9 passes.
            int major = Integer.parseInt(st.nextToken());
            int minor = st.hasMoreTokens() ? Integer.parseInt(st.nextToken()) : 0;

        	// Is JRE requirement met?
            if (major > 1 || (major == 1 && minor >= 4))
            {
                // Yes: Launch the application
                Class cls = Class.forName(
					"com.nokia.phone.tools.midp.ui.StandAlone");

                Method meth = cls.getMethod("main", new Class[]{String[].class});

                Object[] sarg = new Object[1];
                sarg[0] = args;
                
                // main is static, so the target argument is ignored; an exception it throws
                // arrives wrapped, and its cause is shown in the error frame.
                meth.invoke(cls, sarg);
                // A normal launch returns here; only an unmet requirement shows the version dialog.
                return;
            }

            // Display a dialog informing of the requirements
            Frame fr = new Frame("Nokia Developer's Suite for J2ME(TM)");
            Button bt = new Button("Exit");
            bt.addActionListener(new JreVersionExitListener());
            fr.setLayout(new FlowLayout(FlowLayout.CENTER, 10, 10));
            fr.add(new TextArea(
				"Nokia Developer's Suite for J2ME(TM) requires\n" +
				"Java Runtime Environment version 1.4.1 or later.\n" +
				"You are running JRE version " + jreVersion + ".", 
				3, 50,  TextArea.SCROLLBARS_NONE));
			fr.add(bt);
            fr.pack();
			centerWindow(fr);
            fr.setVisible(true);
        }
        catch (Exception e)
        {
            Frame fr = new Frame("Nokia Developer's Suite for J2ME(TM)");
			Button bt = new Button("Exit");
			bt.addActionListener(new LaunchErrorExitListener());
            fr.setLayout(new FlowLayout(FlowLayout.CENTER, 10, 10));
            fr.add(new TextArea(
				"Nokia Developer's Suite for J2ME(TM) can't start\n" +
				"because this exception occurred:\n" +
				e.toString()+"\n"+e.getCause(), 
				4, 60, TextArea.SCROLLBARS_NONE));
			fr.add(bt);
            fr.pack();
			centerWindow(fr);
            fr.setVisible(true);
			return;
        }
	}

	/**
	 * Center a frame to the center of the screen.
	 * (the center should move little bit upwards)
	 */
	static void centerWindow(Component win)
	{
        Dimension screenSize = 
			Toolkit.getDefaultToolkit().getScreenSize();
        Dimension windowSize = win.getSize();
        if (windowSize.height > screenSize.height)
		{
            windowSize.height = screenSize.height;
		}
        if (windowSize.width > screenSize.width)
		{ 
            windowSize.width = screenSize.width;
        }
        // The vertical position is 20 pixels above true center. Example: a 400x100 window on a
        // 1024x768 screen goes to (312, 314).
        win.setLocation(
			(screenSize.width - windowSize.width) / 2, 
			(screenSize.height - windowSize.height) / 2 - 20);
	}
}
