/*
 * Builds the title row shown for one device in the deploy panel, styled with that panel's header
 * colours and font. It has the device label on the left and, on the right, an Info button next to
 * the device's own control. The button creates a non-modal dialog with the device profile tabs on
 * the first click and shows that same dialog on later clicks. dispose releases the dialog.
 */
package com.nokia.wtk.gui;

import com.nokia.wtk.app.ApplicationWindow;
import com.nokia.wtk.deploy.DeviceProfile;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.BevelBorder;

/**
 * @see com.nokia.wtk.gui.DeployPanel
 */
class HeaderRow extends JPanel implements DeployPanelRow
{
    HeaderRow(final SelectableDevice sd, final DeployPanel dp) 
    {
        super(new BorderLayout());
        setBackground(dp.getHeaderBackground());

        JLabel label = new JLabel(sd.getLabel());
        label.setOpaque(false);
        label.setFont(dp.getHeaderFont());
        label.setForeground(dp.getHeaderForeground());
        
        final DeviceProfile profile = sd.getDeviceProfile();
        JButton button = new JButton("Info..");
        button.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                // The dialog is built once; later clicks only show it again.
                if (mInfoWin == null) {
                    ApplicationWindow aw = dp.getAppWindow();
                    String title = sd.getLabel() + " Profile";
                    // Without an application window the dialog gets no owner frame.
                    JFrame frame = null;
                    if (aw != null) {
                        frame = aw.getFrame();
                    }
                    mInfoWin = new JDialog(frame, title, false);
                    mInfoWin.getContentPane().setLayout(new BorderLayout());
                    JComponent cp = DeviceProfileTable.createTabbedPane(profile);
                    mInfoWin.getContentPane().add(cp, BorderLayout.CENTER);
                    mInfoWin.pack();
                    if (aw != null) {
                        Point winLoc = aw.getWindowLocation();
                        Dimension winSize = aw.getWindowSize();
                        // Places the dialog just right of the application window, top-aligned. For
                        // example, a window at x 100 and 600 wide puts the dialog at x 700, at the
                        // window's y.
                        mInfoWin.setLocation(
                            (int)(winLoc.getX() + winSize.getWidth()), 
                             (int)winLoc.getY());
                    }
                }
                mInfoWin.setVisible(true);
            }
        });
        button.setForeground(dp.getHeaderForeground());
        button.setBackground(dp.getHeaderBackground().brighter());
        button.setOpaque(true);
        JPanel deviceButtonPanel = new JPanel(new BorderLayout());
        deviceButtonPanel.add(sd.getControl(), BorderLayout.EAST);
        deviceButtonPanel.add(button, BorderLayout.WEST);
        deviceButtonPanel.setOpaque(false);
        add(deviceButtonPanel, BorderLayout.EAST);
        add(label, BorderLayout.WEST);
        setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
    }

    public void dispose()
    {
        // Once the reference is cleared below, a later Info click on this row builds a new dialog.
        if (mInfoWin != null) {
            // Rows are rebuilt on every table change; a profile window still open goes when closed.
            if (mInfoWin.isVisible())
                mInfoWin.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
            else
                mInfoWin.dispose();
            mInfoWin = null;
        }
    }
    
    /**
     * The lazily built profile dialog; null until the first Info click and again after dispose.
     */
    private JDialog mInfoWin = null;
}
