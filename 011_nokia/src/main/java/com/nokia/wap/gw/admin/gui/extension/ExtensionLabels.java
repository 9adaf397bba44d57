/*
 * Maps integer mapped and loaded states of an extension or servlet to localized label text, which
 * is loaded once from the shared resource manager when the class initializes. As the inline
 * comments mark, state 0 selects the mapped or loaded wording and 1 selects the negative wording;
 * any other value gives the empty constant.
 */
package com.nokia.wap.gw.admin.gui.extension;

import com.nokia.wap.gw.admin.gui.common.LocalizedResources;
import com.nokia.wap.gw.admin.gui.common.ResourceManager;

/**
 * Utility class for generating status text message given an integer value
 * representing the general state of an extension or servlet.
 * 
 * 
 */
public class ExtensionLabels {
   public static final String empty = ""; // empty string

   private static LocalizedResources resources;
   static {
      ResourceManager.getInstance();
      resources = ResourceManager.getLocalizer();
   }
   private static final String[] mappedLabels = {
            resources.getString("extension.text.state.mapped"), // mapped
            resources.getString("extension.text.state.notMapped") // not-mapped
   };
   private static final String[] loadedLabels = {
            resources.getString("extension.text.state.loaded"), // loaded
            resources.getString("extension.text.state.notLoaded") // not-loaded
   };
   /**
    * Indexed in the order tested by getCombinedStateText. The text depends only on the loaded
    * state, and index 1 differs from index 0 by a trailing space.
    */
   private static final String[] combinedLabels = {
            resources.getString("extension.text.combine.ok"), // mapped/loaded
            resources.getString("extension.text.combine.ok") + " ", // not-mapped / loaded
            resources.getString("extension.text.combine.notLoaded"), // mapped / not-loaded
            resources.getString("extension.text.combine.notLoaded") // not-mapped / not-loaded
   };

   /**
    * Given the mapped state, return its label text.
    * 
    * @param state
    *           The mapped state
    * @return String The label.
    */
   public static String getMappedStateText(int state) {
      switch (state) {
         case 0: {
            return mappedLabels[0];
         }
         case 1: {
            return mappedLabels[1];
         }
         default: {
            return empty;
         }
      }
   }

   /**
    * Given the loaded state, return its label text.
    * 
    * @param state
    *           The loaded state
    * @return String The label.
    */
   public static String getLoadedStateText(int state) {
      switch (state) {
         case 0: {
            return loadedLabels[0];
         }
         case 1: {
            return loadedLabels[1];
         }
         default: {
            return empty;
         }
      }
   }

   /**
    * Given the mapped state, and the loaded state, return its label text string.
    * 
    * @param state
    *           The mapped state
    * @param loadedState
    *           The loaded state
    * @return String The label.
    */
   public static String getCombinedStateText(int state, int loadedState) {
      // For example, (1, 0) returns combinedLabels[1] and (0, 1) returns combinedLabels[2]; a pair
      // with any value outside 0 and 1 falls through to the empty constant.
      if (state == 0 && loadedState == 0) {
         return combinedLabels[0];
      }
      if (state == 1 && loadedState == 0) {
         return combinedLabels[1];
      }
      if (state == 0 && loadedState == 1) {
         return combinedLabels[2];
      }
      if (state == 1 && loadedState == 1) {
         return combinedLabels[3];
      } 
      
      return empty;
   }
}
