/*
 * Connects a pipeline server to the CLI service. start registers this object as a listener with
 * the CLIService singleton, and close unregisters it. When the service delivers a message, the
 * bytes are placed in the CommunicationHandler and a pipeline is created for this server's alias,
 * registry id, content type and version. A message object is first encoded to bytes.
 */
package com.nokia.phone.tool.ncf.environment.servicespecific.communication.cli;

import com.nokia.mms.MMEncoder;
import com.nokia.mms.MMMessage;
import com.nokia.phone.tool.ncf.pipeline.AbsCommunicationServer;

public class CommunicationServer extends AbsCommunicationServer implements CLIListener {
	public CommunicationServer() {
	}

	public void init() {
	}
        /**
         * Makes repeated start or close calls register or unregister only once.
         */
        private boolean registered = false;
        private boolean running;

	public void start() {
            running = true;
            if(!registered) {
                // The first registration in the process also creates CLIService and so opens its
                // port.
                CLIService.getInstance().addCLIListener(this);
                registered = true;
            }
	}

	public void close() {
            if(registered) {
                CLIService.getInstance().removeCLIListener(this);               
                registered = false;
            }
            running = false;
	}
        public void run() {
        }

	public void setCommunicationPort(String port) {
	}

	public String getCommunicationPort() {
		return null;
	}

	public void loadMessage(byte mes[]) {
		if(mes != null) {
			CommunicationHandler handler = (CommunicationHandler)getCommunicationHandler();
			handler.setMessage(mes);
			// The handler from getCommunicationHandler must be a CommunicationHandler, or the cast
			// throws.
			createPipeline(getAliasId(), getAliasRegistryId(), getContentType(), getContentVersion(), handler);
		}
	}

	public void loadMessage(MMMessage mes) {
		if(mes != null) {
			MMEncoder encoder = new MMEncoder();
			encoder.reset();
			encoder.setMessage(mes);
			try {
				// A message that fails to encode is dropped and no pipeline is opened for it.
				encoder.encodeMessage();
			}catch(Exception exception) {
				return;
			}
			byte data[] = encoder.getMessage();
			CommunicationHandler handler = (CommunicationHandler)getCommunicationHandler();
			handler.setMessage(data);
			createPipeline(getAliasId(), getAliasRegistryId(), getContentType(), getContentVersion(), handler);
		}
	}

	/**
	 * CLIService compares this alias with the one bound to a connection to decide where loaded
	 * bytes go.
	 */
	public String getAliasId() {
		return super.getAliasId();
	}
}
