/*
 * Ties one tool to its definition and module definition, and pushes the tool's enabled state to
 * registered state listeners. When an action event arrives, it asks the tool manager singleton to
 * make this proxy active.
 */
package com.nokia.phone.tools.midp.mm;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class ToolProxy
   implements ActionListener
{
   private Tool tool;

   private List stateListeners = new LinkedList();

   private ToolDefinition toolDefinition;

   private ModuleDefinition moduleDefinition;

   /**
    * Set only by disablePermanently; nothing shown clears it, so once true every later updateState
    * reports disabled.
    */
   private boolean disabled = false;

   ToolProxy( ToolDefinition toolDefinition, Tool tool,
              ModuleDefinition moduleDefinition )
   {
      this.toolDefinition = toolDefinition;
      this.tool = tool;
      this.moduleDefinition = moduleDefinition;
   }

   public void addStateListener( StateListener stateListener )
   {
      stateListeners.add( stateListener );
   }

   public List getStateListeners()
   {
      return stateListeners;
   }

   public void removeStateListener( StateListener stateListener )
   {
      stateListeners.remove( stateListener );
   }

   public void disablePermanently()
   {
      disabled = true;
      updateState();
   }

   public void updateState()
   {
      // Enabled only if the proxy is not disabled and the tool reports itself enabled; for
      // example, disabled=false and isToolEnabled()=true gives true.
      final boolean state = !disabled && tool.isToolEnabled();
      final boolean oneOnly = ToolManager.onlyFirst; 
      for( Iterator it = stateListeners.iterator(); it.hasNext(); ) {
         ((StateListener) it.next()).setEnabled( state );
         // With ToolManager.onlyFirst set, only the first registered listener is updated.
         if( oneOnly ) {
             // Break out - first entry is enough
             break;
         }
      }
   }

   public Tool getTool()
   {
      return tool;
   }

   public ToolDefinition getToolDefinition()
   {
      return toolDefinition;
   }

   public ModuleDefinition getModuleDefinition()
   {
      return moduleDefinition;
   }
   
   public void actionPerformed( ActionEvent e )
   {
      // Needs the tool manager singleton to exist already, because getToolManager asserts that it
      // has been created.
      ToolManager.getToolManager().setActiveProxy( this );
   }
   
   public String toString() {
      return "ToolProxy for " + tool.getClass().getName() + " instance.";
   }
}
