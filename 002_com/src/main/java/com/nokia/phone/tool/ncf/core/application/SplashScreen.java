/*
 * Splash window used while the application starts in Full mode. MainApplication makes it visible
 * and runs it on its own thread. run places a single image label centred on the screen and then
 * holds that thread for two seconds; hiding is left to MainApplication. The icon path and the
 * layout constraint pass through unscramble, a per-character XOR with a repeating five-value key.
 */
package com.nokia.phone.tool.ncf.core.application;

import com.nokia.phone.tool.ncf.core.manager.AbstractServiceInterface;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JWindow;

public class SplashScreen extends JWindow implements Runnable
{

    JLabel splashLabel;

    BorderLayout layout = new BorderLayout();

    /**
     * Only while this flag is true does each construction add one to
     * AbstractServiceInterface.counter.
     */
    public static boolean countInstances = false;

    /*******************************************************************************************************************************************************************************************
     * @see java.lang.Runnable#run()
     */
    public void run()
    {
        // A layout failure is printed. The sleep only delays the end of this thread; it does not
        // hide the window.
        try
        {
            layoutContents();
            Thread.sleep(2000);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    /*******************************************************************************************************************************************************************************************
     * Constructor
     */
    public SplashScreen()
    {
        // JWindow needs an owner frame, and a new JFrame that is never shown serves as one.
        super(new JFrame());
        if (countInstances)
        {
            AbstractServiceInterface.counter++;
        }
    }
    
    private void layoutContents() throws Exception
    {
        ImageIcon picture = new ImageIcon(unscramble(""));
        JLabel firstLabel = new JLabel(picture);
        getContentPane().add(firstLabel, unscramble(""));//$NON-NLS-1$
        Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
        Dimension labelDim = firstLabel.getPreferredSize();
        // Centres the window: for a 1920x1080 screen and a 400x300 label, the location is 960 -
        // 200 = 760 by 540 - 150 = 390.
        this.setLocation(dim.width / 2 - labelDim.width / 2, dim.height / 2 - labelDim.height / 2);
        pack();
    }

    /**
     * Decodes an obfuscated string by XOR-ing each char with a five-value repeating key.
     * The first char is always decoded.
     */
    private static String unscramble(String s)
    {
        char[] b = s.toCharArray();
        int i = 0;
        do
        {
            int key;
            // The key cycles with the index: index 7 gives 7 % 5 = 2, so key 120, and index 10
            // starts over at 118.
            switch (i % 5)
            {
                case 0:
                    key = 118;
                    break;
                case 1:
                    key = 17;
                    break;
                case 2:
                    key = 120;
                    break;
                case 3:
                    key = 3;
                    break;
                default:
                    key = 15;
                    break;
            }
            // XOR is its own inverse, so applying the same key sequence twice gives back the
            // input.
            b[i] ^= key;
            i++;
        }
        while (i < b.length);

        return new String(b);
    }
}
