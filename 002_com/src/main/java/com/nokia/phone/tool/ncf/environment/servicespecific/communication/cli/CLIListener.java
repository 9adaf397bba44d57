/*
 * Callback contract through which the CLI service hands loaded messages to a receiver identified
 * by its alias.
 */
package com.nokia.phone.tool.ncf.environment.servicespecific.communication.cli;

import com.nokia.mms.MMMessage;

public abstract interface CLIListener {
	public abstract void loadMessage(byte message[]);

        public abstract void loadMessage(MMMessage mmsMessage);

        public abstract String getAliasId();
}
