/*
 * Maps integer bearer state and QoS codes to localized display strings, which are read once from
 * the shared localizer when the class loads. Three arrays hold the state, QoS and combined texts,
 * and each static method picks an index with a switch, falling back to an unknown text for codes
 * it does not list.
 */
package com.nokia.wap.gw.admin.gui.bearer;

import com.nokia.wap.gw.admin.gui.common.LocalizedResources;
import com.nokia.wap.gw.admin.gui.common.ResourceManager;

/**
 * Visual strings for bearer QOS and state.
 */

public class BearerLabels
{
    // localizer
    private static LocalizedResources bundle = ResourceManager.getLocalizer();
    // text for an unknown state
    public static final String unknownStateText = bundle.getString("bearer.text.state.unknown");

    /**
     * Index order is fixed by qosText: ok, defective, none, not applicable, unknown.
     */
    private static final String[] qosTexts = {
        bundle.getString("bearer.text.qos.ok"),
        bundle.getString("bearer.text.qos.defective"),
        bundle.getString("bearer.text.qos.none"),
        bundle.getString("common.text.notApplicable"),
        bundle.getString("bearer.text.qos.unknown")
    };

    private static final String[] stateTexts = {
        bundle.getString("bearer.text.state.running"),
        bundle.getString("bearer.text.state.ready"),
        bundle.getString("bearer.text.state.failed"),
        bundle.getString("bearer.text.state.stopped"),
        bundle.getString("bearer.text.state.unknown")
    };

    /**
     * Indexed by combinedText: 0 to 2 for running with QoS 1 to 3, 3 for running with any other
     * QoS, 4 to 6 for ready, failed and stopped, and 7 for any other state.
     */
    private static final String[] combineTexts = {
        bundle.getString("bearer.text.combine.ok"),
        bundle.getString("bearer.text.combine.defective"),
        bundle.getString("bearer.text.combine.none"),
        bundle.getString("bearer.text.combine.unknown"),
        bundle.getString("bearer.text.combine.ready"),
        bundle.getString("bearer.text.combine.failed"),
        bundle.getString("bearer.text.combine.stopped"),
        bundle.getString("bearer.text.unknown")
    };

    /**
     * returns state description corresponding to the state flag
     * @param state bearer adapter state flag
     * @return state text
     */
    public static String stateText(int state) {
        // Codes not listed, including 0 and negatives, map to the unknown text; for example,
        // stateText(3) returns the unknown-state string.
        switch (state) {
            case 2: // running
                return stateTexts[0];
            case 7: // ready
                return stateTexts[1];
            case 6: // failed
                return stateTexts[2];
            case 5: // stopped
                return stateTexts[3];
            default:
                return stateTexts[4];
        }
    }

    /**
     * returns qos description corresponding to the QOS flag
     * @param qos bearer adapter QOS flag
     * @return QOS text
     */
    public static String qosText(int qos) {
        switch (qos) {
            case 1: // ok
                return qosTexts[0];
            case 2: // defective
                return qosTexts[1];
            case 3: // none
                return qosTexts[2];
            case 4: // not applicable
                return qosTexts[3];
            default:
                return qosTexts[4];
        }
    }

    /**
     * returns combination of state and QOS description.
     * @param state bearer adapter state flag
     * @param qos bearer adapter QOS flag
     * @return state and QOS text in single string
     */
    public static String combinedText(int state, int qos) {
      // QoS matters only while running and is ignored for ready, failed or stopped. For example,
      // combinedText(2, 4) gives the running-unknown text and combinedText(6, 1) gives the failed
      // text.
      switch (state) {
        case 2: // running
          switch (qos) {
            case 1:
              return combineTexts[0];
            case 2:
              return combineTexts[1];
            case 3:
              return combineTexts[2];
            default:
              return combineTexts[3];
          }
        case 7: // ready
          return combineTexts[4];
        case 6: // failed
          return combineTexts[5];
        case 5: // stopped
          return combineTexts[6];
        default:
          return combineTexts[7];
      }
    }
}
