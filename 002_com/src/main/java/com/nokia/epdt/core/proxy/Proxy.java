/*
 * Sends one request to a configured service over a socket. Run builds a parameter map from the
 * command, host and port system properties, wraps it in a Request, reads the service address and
 * port from the config bundle, then writes the request as a single serialized object. Every
 * failure is logged, not thrown, so run always returns normally.
 */
package com.nokia.epdt.core.proxy;

import com.nokia.epdt.core.config.ConfigResourceBundle;
import com.nokia.epdt.core.logging.CoreLogger;
import com.nokia.epdt.core.request.Request;
import com.nokia.epdt.core.request.RequestParameter;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.net.ConnectException;
import java.net.InetAddress;
import java.net.NoRouteToHostException;
import java.net.Socket;
import java.net.UnknownHostException;

import org.apache.log4j.Logger;

/**
 * Proxy service class.
 */
public class Proxy implements Runnable {

	private static Logger log = CoreLogger.getInstance(Proxy.class);
	
	/**
	 * Private constructor of the default remote service, which proxy requests.
	 */
	private Proxy() {
		super();
	}
	
	/**
	 * Create a new default proxy service.
	 * @return the newly created instance of the default proxy service.
	 */
	public static Proxy create() {
		return new Proxy();
	}

	/**
	 * Run the default proxy service. 
	 */
	public void run() {		
		String ipaddr = "";
		// Stays 0 if the configured port is not a number, and that port is then used for the
		// connection.
		int serverPort = 0;
		
		RequestParameter param = RequestParameter.create();
		// System.getProperty returns null for an unset property, so the map can hold null values.
		param.put("command", System.getProperty("command"));
		param.put("host", System.getProperty("host"));
		param.put("port", System.getProperty("port"));
		
		Request request = Request.create(param);

		ipaddr = ConfigResourceBundle.getValue("epdt.service.ip.address");
		try {
			serverPort = Integer.parseInt(ConfigResourceBundle.getValue("epdt.service.port"));
		} catch (NumberFormatException ex) {
			log.error(ex);
		}

		Socket socket = null;
		try {
			InetAddress serverIP = InetAddress.getByName(ipaddr);
			socket = new Socket(serverIP, serverPort);
			ObjectOutputStream oos = new ObjectOutputStream(socket.getOutputStream());
			// The server side reads exactly one object per connection.
			oos.writeObject(request);
			oos.flush();
			oos.close();
		} catch (UnknownHostException ex) {
			log.error(ex);
		} catch (NoRouteToHostException ex) {
			log.error(ex);
		} catch (ConnectException ex) {
			log.error(ex);
		} catch (IOException ex) {
			log.error(ex);
		} finally {
			// Runs on every path so a socket that opened is closed even when writing failed.
			try {
				if (socket != null) {
					socket.close();
				}
			} catch (IOException ex) {
				log.error(ex);
			}
		}
	}
	
}
