package com.nokia.tools.umc.gui;

import com.nokia.tools.umc.util.ResourceWrapper;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.SwingUtilities;
import javax.swing.event.EventListenerList;

/**
 * Class is used to show "working" dialog to the user.
 * It shows hard coded "Working" picture, any desired text and
 * a button that can be pressed to related method. The button text 
 * is defined by caller.
 * 
 */
public class WorkingDialog extends JDialog
{
    /**
     * Code passed to listeners when the dialog is closed from its window frame.
     */
    public static int HIDE_BUTTON_PRESSED = 0;
    
    /**
     * Code passed to listeners when the dialog's own button is pressed.
     */
    public static int CLOSE_BUTTON_PRESSED = 1;
    
    /**
     * Passed unchanged to every listener as the isError argument; nothing in this class sets it.
     */
    boolean hasError = false;
    
    /**
     * List of listeners. There is usually at most one
     * listener subscribed to this event, but use
     * common event list just to be safe for the future.
     */
    private EventListenerList myListeners =
        new EventListenerList();

    /**
     * Dimensions of the screen (resolution)
     */
    private Dimension screenSize =
            Toolkit.getDefaultToolkit().getScreenSize();

    /**
     * Lazily loaded class object of WorkingDialogListener.
     */
    static Class workingDialogListenerClass;

    /**
     * Constructor.
     * 
     * @param dialog    Parent dialog of this dialog. 
     * @param s1        Title displayed on dialog
     * @param s2        Text displayed on dialog to center
     * @param buttonText Text displayed on cancel button.
     */
    public WorkingDialog(Dialog dialog, String s1, String s2, String buttonText)
    {
        // Non-modal, so the caller keeps running while the dialog is shown.
        super(dialog, s1, false);
        init(s2, buttonText);
    }

    /**
     * Constructor.
     * 
     * @param frame     Parent frame of this dialog.
     * @param s1        Title displayed on dialog
     * @param s2        Text displayed on dialog to center
     * @param buttonText Text displayed on cancel button.
     */
    public WorkingDialog(Frame frame, String s1, String s2, String buttonText)
    {
        super(frame, s1, false);
        init(s2, buttonText);
    }
    
    /**
     * Utility method to create the instance of working dialog from checked
     * window instance type.
     * 
     * @param parentWin Parent frame/dialog of this dialog.
     * @param title     Title displayed on dialog
     * @param text      Text displayed on dialog to center
     * @param buttonText Text displayed on cancel button.
     */
    public static WorkingDialog createWorkingDialog(Window parentWin, String title, String text, String buttonText)
    {
        if (parentWin instanceof Frame)
        {
            return new WorkingDialog((Frame) parentWin, title, text, buttonText);
        }
        else if (parentWin instanceof Dialog)
        {
            return new WorkingDialog((Dialog) parentWin, title, text, buttonText);
        }
        else
        {
            // Any other owner type, including null, gets a new JFrame as owner.
            return new WorkingDialog(new JFrame(), title, text, buttonText);
        }
    }

    /**
     * Initializes this working dialog.
     * Creates button and label components that shown in this component.
     * 
     * @param text           Text shown as a label.
     * @param buttonText    Text shown on button.
     */
    private void init(String text, String buttonText)
    {
        // Closing from the frame only notifies listeners with HIDE_BUTTON_PRESSED; hiding or
        // disposing the dialog is left to them.
        setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);

        setResizable(false);

        final JButton button = new JButton(buttonText);
        button.addActionListener(new ButtonActionListener());
        addWindowListener(new WindowAdapter()
        {
            public void windowOpened(WindowEvent e)
            {
                // Done on open because the button has a root pane only after the content pane is
                // set; Enter then presses the button.
                JRootPane rootpane = SwingUtilities.getRootPane(button);
                if (rootpane != null)
                {
                    rootpane.setDefaultButton(button);
                }
                button.requestFocus();
            }

            public void windowClosing(WindowEvent windowevent)
            {
                fireWorkingDialogEventInEventThread(HIDE_BUTTON_PRESSED);
            }
        });
        JPanel mainpanel = new JPanel(new GridBagLayout());
        mainpanel.setBorder(Borders.THICK_EMPTY_BORDER);
        setContentPane(mainpanel);
        JLabel label_loading = new JLabel(ResourceWrapper.getIconImage("LoadingImage"));
        GridBagConstraints gridbagconstraints = new GridBagConstraints();
        gridbagconstraints.weighty = 1.0D;
        gridbagconstraints.insets.top = 5;
        gridbagconstraints.insets.right = 10;
        gridbagconstraints.insets.bottom = 10;
        mainpanel.add(label_loading, gridbagconstraints);
        // The same constraints object is reused, so every change below carries over to the
        // components added after it.
        gridbagconstraints.weightx = 1.0D;
        gridbagconstraints.insets.right = 0;
        // The text stretches over the rest of the icon's row.
        gridbagconstraints.fill = GridBagConstraints.HORIZONTAL;
        gridbagconstraints.gridwidth = GridBagConstraints.REMAINDER;
        mainpanel.add(new JLabel(text), gridbagconstraints);
        gridbagconstraints.weighty = 0.0D;
        gridbagconstraints.insets.bottom = 0;
        // The button keeps its preferred size in the last row.
        gridbagconstraints.fill = GridBagConstraints.NONE;
        gridbagconstraints.gridheight = GridBagConstraints.REMAINDER;
        mainpanel.add(button, gridbagconstraints);
        // Packed after setResizable(false), so the size fits the icon, text and button and stays
        // fixed.
        pack();
    }

    /**
     * Adds a working dialog listener.
     * 
     * @param listener
     *            Listener.
     */
    public void addWorkingdialogListener(WorkingDialogListener listener)
    {
        if (listener != null)
        {
            // The class object is loaded once and cached; add, remove and fire must use the same
            // object because firing compares by identity. Null listeners are ignored.
            myListeners.add(workingDialogListenerClass == null ? (workingDialogListenerClass = loadClass("com.nokia.tools.umc.gui.WorkingDialogListener")) : workingDialogListenerClass,
                                                                        listener);
        }
    }

    /**
     * Removes a working dialog listener.
     * 
     * @param listener
     */
    public void removeWorkingDialogListener(WorkingDialogListener listener)
    {
        if (listener != null)
        {
            myListeners.remove(workingDialogListenerClass == null ? (workingDialogListenerClass = loadClass("com.nokia.tools.umc.gui.WorkingDialogListener")) : workingDialogListenerClass,
                                                                        listener);
        }
    }

    /**
     * Notify working dialog listeners.
     * 
     * @param buttonPressed   The pressed button.
     */
    private void fireWorkingDialogEvent(int buttonPressed)
    {
        // Guaranteed to return a non-null array
        Object[] listeners = myListeners.getListenerList();
        // Process the listeners last to first, notifying
        // those that are interested in this event
        for (int i = listeners.length - 2; i >= 0; i -= 2)
        {
            // The list holds pairs of class and listener, and the loop walks them from the last
            // pair, so the most recently added listener is called first.
            if (listeners[i] == (workingDialogListenerClass == null ? (workingDialogListenerClass = loadClass("com.nokia.tools.umc.gui.WorkingDialogListener")) : workingDialogListenerClass))
            {
                ((WorkingDialogListener) listeners[i + 1]).workingDialogButtonPressed(this, buttonPressed, hasError);
            }
        }
    }

    /**
     * Fires a Working dialog event in event handling thread.
     * 
     * @param button   The pressed button
     */
    final void fireWorkingDialogEventInEventThread(final int button)
    {
        // Delivery is queued on the event thread even when called from it, so listeners run only
        // after the current event handler returns.
        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                fireWorkingDialogEvent(button);
            }
        });
    }

    /**
     * Class.forName() wrapper.
     * 
     * @param name name of the class.
     * @return class with given name.
     */
    static Class loadClass(String name)
    {
        try
        {
            return Class.forName(name);
        }
        catch (ClassNotFoundException e)
        {
            // A missing class becomes an Error, so callers need not handle a checked exception.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
    
    /**
     * Listener for buttons actions;
     */
    class ButtonActionListener implements ActionListener
    {
        /**
         * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
         */
        public void actionPerformed(ActionEvent actionevent)
        {
            fireWorkingDialogEventInEventThread(CLOSE_BUTTON_PRESSED);
        }
    }
}
