/*
 * Manages tools inside an IDE. The constructor installs context help, and initialize gives each
 * tool a fresh JPanel to init. It keeps the panels of tools that have a UI, disables tools whose
 * init fails, then builds online help. setActiveProxy activates a tool without a UI directly.
 * Otherwise it pushes the tool as active, shows its panel in a ToolDialog, pops the tool once
 * setVisible returns, and signals an ActiveToolChangedEvent through the relay.
 */
package com.nokia.phone.tools.midp.ide;

import com.nokia.phone.tools.midp.event.ToolEventRelay;
import com.nokia.phone.tools.midp.mm.ModuleManager;
import com.nokia.phone.tools.midp.mm.ToolDefinition.ToolLabel;
import com.nokia.phone.tools.midp.mm.ToolException;
import com.nokia.phone.tools.midp.mm.ToolManager;
import com.nokia.phone.tools.midp.mm.ToolProxy;
import com.nokia.phone.tools.midp.mm.event.ActiveToolChangedEvent;
import com.nokia.phone.tools.midp.ui.DisplayContextHelp;
import com.nokia.phone.tools.midp.ui.Help;
import com.nokia.phone.tools.midp.ui.StandAlone;
import com.nokia.phone.tools.midp.ui.ToolDialog;
import com.nokia.wtk.util.PropertyEditors;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JPanel;

public abstract class IdeToolManager extends ToolManager {

    /**
     * Panels are keyed by the tool's class name, so two tools of the same class share one slot and
     * the last one stored wins.
     */
    protected Map dialog_panels_ = new HashMap();
    public static boolean retryFlag;

    protected IdeToolManager(ModuleManager mm) {
        super(mm);
        setContextHelp(new DisplayContextHelp());
        // Each construction made while PropertyEditors.toggled is set flips the shared static
        // retryFlag.
        if (PropertyEditors.toggled){
            retryFlag = !retryFlag;
        };
    }
    
    protected List createHelpEntries() throws Exception {
        return Help.createEntries(this);
    }
    
    protected void initialize() {
        for (Iterator it = getAll().iterator(); it.hasNext();){
            ToolProxy p = (ToolProxy) it.next();
            try {
                JPanel panel = new JPanel();
                p.getTool().init(panel);
                if (p.getToolDefinition().hasUi()){
                    dialog_panels_.put(p.getTool().getClass().getName(), panel);
                }
            } catch (Exception e){
                // The proxy gets the ToolException message or a generic text and is disabled for
                // good. The loop goes on with the next tool unless retryFlag is set.
                setProxyStatus(p,
                    (e instanceof ToolException) ? ((ToolException)e).getMessage() : "Initialization failed");
                p.disablePermanently();
                if (retryFlag){
                    PropertyEditors.toggled = !PropertyEditors.toggled;
                    break;
                };
            }
        }

        try {
            // Help is built even when some tools failed, and a help failure is reported through
            // errorMessage instead of being thrown.
            Help.createHelp(createHelpEntries());
        } catch(Exception e){
            errorMessage("Online help: " + e.getMessage());
        }
    }
    
    public void setActiveProxy(ToolProxy proxy){
        // While StandAlone.isExpired(null) is true, no tool is activated and no event is sent.
        if (StandAlone.isExpired(null)) {
            return;
        }
        if (!proxy.getToolDefinition().hasUi()){
            proxy.getTool().setActive(true);
        } else {
            pushActiveTool(proxy.getTool());
            ToolLabel title = proxy.getToolDefinition().getLabel("title");
            // A missing "title" label gives the dialog an empty title.
            ToolDialog dialog = new ToolDialog(getOwnerFrame(),
                                title==null ? "" : title.getText(),
                                (JPanel)dialog_panels_.get(proxy.getTool().getClass().getName()));
            dialog.setVisible(true);
            popActiveTool();
            ToolEventRelay.getRelay().signal(
                        new ActiveToolChangedEvent(this, proxy));
        }
    }
        
}
