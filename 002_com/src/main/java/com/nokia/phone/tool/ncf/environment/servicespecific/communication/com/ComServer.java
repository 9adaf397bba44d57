/*
 * Opens a named serial port with the configured line settings and turns each data-available
 * notification into a pipeline run on one shared communication handler. init must come first: it
 * finds the port, opens it and enables notifications. start then hands the same SerialPort to the
 * handler and registers this object as the port's listener. While running, run only idles in
 * three-second sleeps, because the work happens in serialEvent on the port's event thread. close
 * clears the running flag, closes the input stream and releases the port, so a later start needs
 * another init. Line settings arrive as strings through the setters and are parsed to ints.
 */
package com.nokia.phone.tool.ncf.environment.servicespecific.communication.com;

import com.nokia.phone.tool.ncf.pipeline.AbsCommunicationHandler;
import com.nokia.phone.tool.ncf.pipeline.AbsCommunicationServer;

import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.TooManyListenersException;

import javax.comm.CommPortIdentifier;
import javax.comm.SerialPort;
import javax.comm.SerialPortEvent;
import javax.comm.SerialPortEventListener;

public class ComServer extends AbsCommunicationServer implements SerialPortEventListener

	{

	/**
	 * Volatile so that the loop in run sees the change made by close on another thread.
	 */
	private volatile boolean running = false;
	private CommPortIdentifier mbrPortId = null;
	private String portId;
	private SerialPort mbrSerialPort = null;
	private InputStream mbrInputStream;
	private String mbrApplicationName;
	private int mbrOpenPortTimeout;
	private int mbrBaudRate;
	private int mbrDatabits;
	private int mbrStopbits;
	/**
	 * Starts at -1 so that setParityValue can tell no known parity name has been accepted yet.
	 */
	private int mbrParityValue = -1;
	private final String PARITY_NONE = "NONE";
	private final String PARITY_EVEN = "EVEN";
	private final String PARITY_SPACE = "SPACE";
	private final String PARITY_ODD = "ODD";
	private final String PARITY_MARK = "MARK";
	private boolean firstTime = true;
	/**
	 * Set by start and passed to every pipeline created from serialEvent; it is null until start
	 * has run.
	 */
	private AbsCommunicationHandler curComHandler;

	public void init()

		{

			try

				{

					// An unknown or null name gives a null identifier, which makes the open below
					// throw; the catch only prints it and leaves the port null.
					mbrPortId = getPortIdentifier(portId);

					// Waits up to mbrOpenPortTimeout milliseconds if another application currently
					// owns the port.
					mbrSerialPort = (SerialPort) mbrPortId.open(mbrApplicationName, mbrOpenPortTimeout);

					mbrInputStream = mbrSerialPort.getInputStream();

					// Without this, the listener added in start would receive no DATA_AVAILABLE
					// events.
					mbrSerialPort.notifyOnDataAvailable(true);

					mbrSerialPort.setSerialPortParams(mbrBaudRate, mbrDatabits, mbrStopbits, mbrParityValue);

				}

			catch (Exception e)

				{

					e.printStackTrace();

				}

		}

	public void start()

		{

			running = true;

			try

				{

					// start must follow init. javax.comm allows one listener per port, so a second
					// registration throws TooManyListenersException.
					// The handler gets the same port instance, so its reads take the bytes that
					// this event reported.
					curComHandler = super.getCommunicationHandler();
					((ComHandler) curComHandler).setComSerialPort(mbrSerialPort);

					mbrSerialPort.addEventListener(this);

				}

			catch (TooManyListenersException e)

				{

					e.printStackTrace();

				}

			catch (Exception ex)

				{

					ex.printStackTrace();

				}

		}

	public void close()

		{

			running = false;

			try

				{

					mbrInputStream.close();

				}

			catch (IOException e)

				{

					e.printStackTrace();

				}

			// The port is released once; init opens it again before the next start.
			if (mbrSerialPort != null)

				{

					mbrSerialPort.removeEventListener();

					mbrSerialPort.close();

					mbrSerialPort = null;

				}

		}

	public void run()

		{

			// Only keeps the calling thread alive; each pass sleeps 3000 ms, so a close is noticed
			// within about three seconds.
			while (running)

				{

					try

						{

							Thread.sleep(3000);

						}

					catch (Exception ex)

						{

							ex.printStackTrace();

						}

				}

		}

	public void serialEvent(SerialPortEvent eventParam)

		{

			// Event types other than the two handled cases fall through the switch with no action.
			switch (eventParam.getEventType())

				{

					case SerialPortEvent.DATA_AVAILABLE :

						try

							{

								System.out.println("DATA AVAILABLE! " +mbrSerialPort.getInputStream().available());

								// Each notification starts a new pipeline with the handler that
								// start stored.
								createPipeline();

							}

						catch (Exception e)

							{

								e.printStackTrace();

							}

						break;

					case SerialPortEvent.OUTPUT_BUFFER_EMPTY :

						try

							{

								System.out.println("OUTPUTBUFFER EMPTY!");

							}

						catch (Exception e)

							{

								e.printStackTrace();

							}

						break;

				} //end switch				

		} //end serialEvent			

	/**
	 * Scans all ports known to javax.comm and returns the first serial port whose name equals the
	 * argument ignoring case, so "com1" matches a port named COM1. It returns null when none
	 * matches or the name is null.
	 */
	private CommPortIdentifier getPortIdentifier(String portNameParam)

		{

			Enumeration curPortEnum = null;

			CommPortIdentifier retVal = null;

			CommPortIdentifier curPortId = null;

			try

				{

					if (portNameParam != null)

						{

							curPortEnum = CommPortIdentifier.getPortIdentifiers();

							while (curPortEnum.hasMoreElements())

								{

									curPortId = (CommPortIdentifier) curPortEnum.nextElement();

									if (curPortId.getPortType() == CommPortIdentifier.PORT_SERIAL)

										{

											if (curPortId.getName().equalsIgnoreCase(portNameParam))

												{

													retVal = curPortId;

													break;

												}

										}

								} //end while

						} //end if

				}

			catch (Throwable t)

				{

					// Any error during the scan is printed and treated as no match.
					t.printStackTrace();

				}

			if (retVal == null)

				{

					// curPortId stays null only when the scan saw no ports at all, or never ran
					// because the name was null.
					if (curPortId == null)

						{

							System.out.println(
								"getPortId() failed to find ANY serial ports! Check that Java Communication API is properly installed! Searched com-port name was = " +
											 portNameParam);

						}

					else

						{

							System.out.println("-----------------------------------");

							System.out.println(
								"getPortId() failed to find serial port " +
	 						  portNameParam + ". Supported serial ports are: ");

							// Lists every port, serial or not, so the configured name can be
							// checked against the real names.
							curPortEnum = CommPortIdentifier.getPortIdentifiers();

							while (curPortEnum.hasMoreElements())

								{

									curPortId = (CommPortIdentifier) curPortEnum.nextElement();

									System.out.println("  " + curPortId.getName() +

											 ", port is serial = " +

											 (curPortId.getPortType() == CommPortIdentifier.PORT_SERIAL));

								} //end while

							System.out.println("-----------------------------------");

						} //end else

				} //end if

			return (retVal);

		} //end getPortIdentifier

	private void createPipeline()

		{

			// Passes the service's own alias, registry id and content settings together with the
			// shared handler.
			super.createPipeline(getAliasId(), getAliasRegistryId(), getContentType(), getContentVersion(), curComHandler);

		}

	public String getApplicationName()

		{

			return (mbrApplicationName);

		}

	public String getBaudRate()

		{

			// Getters return the parsed settings as strings to mirror the string setters.
			return (String.valueOf(mbrBaudRate));

		}

	public String getDatabits()

		{

			return (String.valueOf(mbrDatabits));

		}

	public String getOpenPortTimeOut()

		{

			return (String.valueOf(mbrOpenPortTimeout));

		}

	public String getParityValue()

		{

			return (String.valueOf(mbrParityValue));

		}

	public String getPortId()

		{

			return (portId);

		}

	public SerialPort getSerialPort()

		{

			return mbrSerialPort;

		}

	public String getStopbits()

		{

			return (String.valueOf(mbrStopbits));

		}

	public void setApplicationName(String string)

		{

			mbrApplicationName = string;

		}

	public void setBaudRate(String value)

		{

			// Throws NumberFormatException for a non-numeric string such as "fast"; "115200" gives
			// 115200.
			mbrBaudRate = new Integer(value).intValue();

		}

	public void setDatabits(String value)

		{

			mbrDatabits = new Integer(value).intValue();

		}

	public void setOpenPortTimeOut(String value)

		{

			mbrOpenPortTimeout = new Integer(value).intValue();

		}

	public void setParityValue(String value)

		{

			// Matching is case-sensitive, so "even" matches none of the names.
			if (value.equals(PARITY_NONE))

				{

					mbrParityValue = SerialPort.PARITY_NONE;

				}

			else if (value.equals(PARITY_EVEN))

				{

					mbrParityValue = SerialPort.PARITY_EVEN;

				}

			else if (value.equals(PARITY_SPACE))

				{

					mbrParityValue = SerialPort.PARITY_SPACE;

				}

			else if (value.equals(PARITY_ODD))

				{

					mbrParityValue = SerialPort.PARITY_ODD;

				}

			else if (value.equals(PARITY_MARK))

				{

					mbrParityValue = SerialPort.PARITY_MARK;

				}

			// An unmatched name keeps any earlier accepted value, so this warning shows only while
			// no name has matched yet.
			if (mbrParityValue < 0)

				{

					System.out.println("Invalid configuration " + getAliasId() + " parity value: " + value);

				}

		}

	public void setPortId(String identifier)

		{

			portId = identifier;

		}

	public void setSerialPort(SerialPort port)

		{

			mbrSerialPort = port;

		}

	public void setStopbits(String value)

		{

			mbrStopbits = new Integer(value).intValue();

		}

	}
