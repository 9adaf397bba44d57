package com.nokia.wtk.devsim.N5100;

import com.nokia.wtk.devsim.specific.Settings;

import java.util.ArrayList;
import java.util.List;

/**
	N5100Settings is a stub settings class for the Nokia 5100 device simulator.
 */
public class N5100Settings extends Settings {
        /**
         * Returns a new empty list on each call, as no host services are offered.
         */
        public List getSupportedHostServices() {
                return new ArrayList();
        }

	protected String getBaseName() {
		return "5100";
	}

}
