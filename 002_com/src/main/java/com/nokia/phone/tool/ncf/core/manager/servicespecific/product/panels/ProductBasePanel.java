/*
 * Base panel for product editing tabs that gives subclasses a path helper and a file chooser that
 * returns the chosen path.
 */
package com.nokia.phone.tool.ncf.core.manager.servicespecific.product.panels;

import com.nokia.phone.tool.ncf.environment.util.NCFEnvUtils;

import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JPanel;

public class ProductBasePanel
    extends JPanel
{
    protected static final String defaultRootPath = "c:/Nokia/Devices";

    public ProductBasePanel()
    {
    }

    /**
     * Delegates to NCFEnvUtils.parseRelativePath and passes the file name and root path through
     * unchanged.
     */
    protected String parsePath(String fileName, String rootPath)
    {
        return NCFEnvUtils.parseRelativePath(fileName, rootPath);
    }

    protected String displayFileDialog(String basePath, boolean directoryMode)
    {
        JFileChooser jFileChooser1 = new JFileChooser();
        jFileChooser1.setApproveButtonText("Ok");
        // When directoryMode is true only folders can be picked; otherwise both files and folders
        // can.
        if (directoryMode)
        {
            jFileChooser1.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        }
        else
        {
            jFileChooser1.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
        }
        jFileChooser1.setCurrentDirectory(new File(basePath));
        int retValue = jFileChooser1.showOpenDialog(this);
        // Only an approved choice yields a path; on cancel, close or error the panel is made
        // visible and null is returned, so callers must check for null.
        if (retValue == JFileChooser.APPROVE_OPTION)
        {
            File file = jFileChooser1.getSelectedFile();
            return file.getAbsolutePath();
        }
        this.setVisible(true);
        return null;
    }
}
