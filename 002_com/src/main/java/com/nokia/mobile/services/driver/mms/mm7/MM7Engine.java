package com.nokia.mobile.services.driver.mms.mm7;

import com.nokia.mobile.services.api.DriverEventListener;
import com.nokia.mobile.services.api.DriverException;
import com.nokia.mobile.services.api.mms.MMSEngine;
import com.nokia.mobile.services.api.mms.MMSMessage;
import com.nokia.mobile.services.api.mms.MultipartMimeContent;
import com.nokia.mobile.services.driver.common.Configuration;
import com.nokia.mobile.services.driver.common.DebugFlags;
import com.nokia.mobile.services.driver.common.http.HTTPLayerFactory;
import com.nokia.mobile.services.driver.common.log.Logger;
import com.nokia.mobile.services.driver.common.wsi.ResourceConsumerRegistry;
import com.nokia.mobile.services.driver.common.wsi.WSIFactory;
import com.nokia.mobile.services.driver.common.wsi.axis.AxisResourceConsumerRegistry;
import com.nokia.mobile.services.driver.mms.mm7.w2j.MMSServiceSOAPBindingStub;

import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Properties;

import org.apache.axis.AxisFault;
import org.apache.axis.client.Service;
import org.apache.axis.configuration.FileProvider;

/**
 * The mode string decides which side is active: "originating" sends through an Axis SOAP stub,
 * "terminating" receives through MMSReceiver, and "originating_terminating" does both. configure
 * must run before connect, send or receive, since they all read m_mode.
 */
public class MM7Engine implements MMSEngine {

    /**
     * Logger
     */
    private static Logger m_Logger = null;

    /**
     * Engine configurations.
     */
    private Configuration m_Configs = null;

    /**
     * Engine opening mode.
     */
    private String m_mode = null;

    /**
     * Driver factory
     */
    private MM7DriverFactory m_mm7Factory = null;

    /**
     * HTTP layer factory
     */
    private HTTPLayerFactory m_httpLayerFactory = null;

    /**
     * MM7 service endpoint URL
     */
    private URL m_MM7ServiceEndpointURL = null;

    /**
     * VAS Provider ID (optional)
     */
    private String m_VASPID = null;

    /**
     * VAS id - optional
     */
    private String m_VASID = null;

    /**
     * MMS message receiver
     */
    private MMSReceiver m_receiver = null;

    /**
     * Provider factory of WS clients
     */
    private WSIFactory m_wsiFactory = null;

    /**
     * Axis client service used to create MM7 stubs
     */
    private Service m_mm7Service = null;

    /**
     * Decides if the data from the multipart MIME content part are dropped. 
     * 
     * If true the content is not sent, if false the content is sent.
     * 
     */
    private boolean m_dropMultipart = false;

    public MM7Engine(MM7DriverFactory mm7Factory, HTTPLayerFactory factory) {
        if (DebugFlags.isLogEnabled) {
            // The logger is static but is only assigned when logging is enabled. Every use below
            // is guarded by DebugFlags.isLogEnabled, so it is null otherwise.
            m_Logger = Logger.getLogger(getClass().getName());
        }
        m_mm7Factory = mm7Factory;
        m_httpLayerFactory = factory;
    }

    /**
     * Gets the MM7 provider ID from the configuration.
     * 
     * @return this engine VAS Provider ID (optional)
     */
    public String getVASPID() {
        return m_VASPID;
    }

    /**
     * Gets the MM7 VAS id
     * 
     * @return VAS id
     */
    public String getVASID() {
        return m_VASID;
    }

    /**
     * Order matters: the mode must be read first, because it decides whether the endpoint URL is
     * required and whether a receiver is built.
     */
    public void configure(Properties configuration) throws DriverException {

        // set up configuration
        m_Configs = new Configuration(configuration);

        // get mode of the engine
        m_mode = m_Configs.getProperty(MM7DriverProperties.CFG_ENGINE_MODE);
        if (m_mode == null) {
            String errorText = "missing engine mode parameter in configuration data";
            if (DebugFlags.isLogEnabled) {
                m_Logger.error(errorText);
            }
            throw new DriverException(errorText);
        }

        // get Axis WSI factory
        m_wsiFactory = WSIFactory.getInstance(m_Configs.getSubConfiguration("axis"));

        // get MM7 destination URL
        if (m_mode.equals("originating") || m_mode.equals("originating_terminating")) {
            // The endpoint URL is mandatory only in the sending modes. A missing or malformed
            // value fails configuration with a DriverException. In "terminating" mode the URL
            // stays null.
            String mmscURL = m_Configs.getProperty(MM7DriverProperties.CFG_ENGINE_MMSC_URL);
            if (mmscURL == null) {
                String errorText =
                        "missing MM7 service endpoint URL parameter in configuration data";
                if (DebugFlags.isLogEnabled) {
                    m_Logger.error(errorText);
                }
                throw new DriverException(errorText);
            }

            try {
                m_MM7ServiceEndpointURL = new URL(mmscURL);
            } catch (MalformedURLException e) {
                String errorText =
                        new StringBuffer("MM7 service endpoint URL parameter equal ").append(
                                mmscURL).append(" is not valid URL").toString();
                if (DebugFlags.isLogEnabled) {
                    m_Logger.error(errorText, e);
                }
                throw new DriverException(errorText);
            }
        }

        // check configuration file for optional MM7 VAS provider ID in appropriate subsection
        String vaspID = m_Configs.getProperty(MM7DriverProperties.CFG_ENGINE_MM7_VASPID_SFX);
        // The current value is overwritten only when the key is present. A later configure call
        // without the key therefore keeps the earlier ID.
        if (vaspID != null) {
            m_VASPID = vaspID;
        }

        // check configuration file for optional MM7 VAS ID in appropriate subsection
        String vasID = m_Configs.getProperty(MM7DriverProperties.CFG_ENGINE_MM7_VASID_SFX);
        if (vasID != null) {
            m_VASID = vasID;
        }

        // should multipart MIME content be dropped
        Boolean dropMultipart =
                m_Configs.getAsBoolean(MM7DriverProperties.CFG_ENGINE_DROP_MULTIPART);
        // A missing value (null) counts as false, so multipart content is sent by default.
        m_dropMultipart = (dropMultipart != null) && dropMultipart.booleanValue();

        // create message receiver component if necessary
        if (m_mode.equals("terminating") || m_mode.equals("originating_terminating")) {
            // The receiver exists only in the receiving modes. Elsewhere m_receiver stays null,
            // which is why the listener methods check it.
            m_receiver = new MMSReceiver(m_mm7Factory);
            m_receiver.init(m_Configs);
        }
    }

    public void connect() throws DriverException {
        if (m_mode.equals("terminating") || m_mode.equals("originating_terminating")) {
            // Only the receiving side is connected here. The sending side needs no connection,
            // because a stub is built per send.
            m_receiver.connect();
        }
    }

    public void disconnect() throws DriverException {
        if (m_mode.equals("terminating") || m_mode.equals("originating_terminating")) {
            if (m_receiver != null) {
                m_receiver.disconnect();
            }
        }

        if (m_mode.equals("originating") || m_mode.equals("originating_terminating")) {
            // The Axis service exists only after a first send. If it was created, its resources
            // are released through the Axis registry.
            if (m_mm7Service != null) {
                ResourceConsumerRegistry registry =
                        ResourceConsumerRegistry.getRegistry(AxisResourceConsumerRegistry.class);
                registry.releaseResources(m_mm7Service);
            }
        }
    }

    public Configuration getConfiguration() {
        return m_Configs;
    }

    public String getMode() {
        return m_mode;
    }

    public int getStatus() {
        // Always 0; no status is tracked.
        return 0;
    }

    /**
     * Return true if there are undelivered messages.
     * 
     * @return true if there are undelivered messages, otherwise false
     */
    public boolean isMsgAvailable() {
        return (m_receiver != null) && m_receiver.isMsgAvailable();
    }

    /**
     * Return received MMS message or null if there is no such.
     * 
     * @return received MMS message or null if there is no such
     * @throws DriverException
     *             if the engine is in the originating mode
     */
    public MMSMessage receive() throws DriverException {

        // In the receiving modes this delegates to the receiver, which returns null when nothing
        // is waiting.
        if (m_mode.equals("originating")) {
            String errorText = "in originating mode there are no messages to receive";
            if (DebugFlags.isLogEnabled) {
                m_Logger.error(errorText);
            }
            throw new DriverException(errorText);
        }

        return m_receiver.receive();
    }

    /**
     * Add listener for the specified type of events.
     * 
     * @param listener
     *            the listener
     * @param eventClassName
     *            fully qualified name of the event class the listener is interested in
     * @throws DriverException
     */
    public void addEventListener(DriverEventListener listener, String eventClassName)
            throws DriverException {

        // Without a receiver, listeners are ignored and no exception is thrown.
        if (m_receiver != null) {
            m_receiver.addEventListener(listener, eventClassName);
        }
    }

    /**
     * Remove specified listener.
     * 
     * @param listener
     * @throws DriverException
     */
    public void removeEventListener(DriverEventListener listener) throws DriverException {

        if (m_receiver != null) {
            m_receiver.removeEventListener(listener);
        }
    }

    /**
     * Remove all listeners.
     * 
     * @throws DriverException
     */
    public void removeAllEventListeners() throws DriverException {

        if (m_receiver != null) {
            m_receiver.removeAllEventListeners();
        }
    }

    /**
     * Sends MMS message through the MM7 service and returns the result of
     * the sending.
     * 
     * @param msg
     *            message to send out
     * @return transaction id
     * @throws DriverException
     *             if the engine mode does not allow sending or the message
     *             cannot be sent
     */
    public String send(MMSMessage msg) throws DriverException {
        // A null message raises NullPointerException, not DriverException.
        if (msg == null) {
            throw new NullPointerException("send method requires not null parameter value");
        }

        String mode = getMode();
        if (!"originating".equals(mode)
                && !"originating_terminating".equals(mode)) {
            String errText =
                    new StringBuffer("Mode of the engine [").append(mode).append(
                            "] NOT appropriate for the send() operation.").toString();
            if (DebugFlags.isLogEnabled) {
                m_Logger.error(errText);
            }
            throw new DriverException(errText);
        }

        // check message and send it
        MultipartMimeContent mmc = msg.getMultipart();
        // A null or zero-part multipart is rejected before any stub is built.
        if ((mmc == null) || (mmc.getSize() == 0)) {
            String errText =
                    new StringBuffer().append(
                            "Trying to send an empty message. The mode of the application is [")
                            .append(mode).append("].").toString();
            if (DebugFlags.isLogEnabled) {
                m_Logger.error(errText);
            }
            throw new DriverException(errText);
        }

        // A new stub and a new MMSSender are made for every send. The drop-multipart flag is
        // passed as it is at send time.
        MMSServiceSOAPBindingStub mm7Stub = createMM7StubRef();
        MMSSender sender = new MMSSender(m_wsiFactory, this, m_dropMultipart);
        return sender.send(mm7Stub, msg);
    }

    /**
     * Creates a new Stub to the MM7 service. The Axis client service is
     * created on first use from the client configuration file.
     * 
     * @return a reference to a newly created by the underlying SOAP
     * implementation stub
     * @throws DriverException
     *             if the Axis client configuration cannot be loaded or the
     *             stub cannot be created
     */
    private MMSServiceSOAPBindingStub createMM7StubRef() throws DriverException {

        /*
         * Create the Axis client service once. Executed inside a single
         * "synchronized" block, so it is prohibited for other threads to enter
         * the block in the same time.
         */
        synchronized (this) {
            // The Axis service is built once, under the lock on this engine, and reused by every
            // later send.
            if (m_mm7Service == null) {
                // check if the configuration file exists
                InputStream deploymentSettings =
                        getClass().getClassLoader().getResourceAsStream(
                                MM7DriverFactory.AXIS_CLIENT_CONFIG_WSDD_FILE);
                // getResourceAsStream returns null when the file is not on the class path.
                if (deploymentSettings == null) {
                    String errorText =
                            new StringBuffer().append(
                                    "could not load Axis client configuration file from CLASSPATH: ")
                                    .append(MM7DriverFactory.AXIS_CLIENT_CONFIG_WSDD_FILE)
                                    .toString();
                    if (DebugFlags.isLogEnabled) {
                        m_Logger.error(errorText);
                    }
                    throw new DriverException(errorText);
                }

                // create a new Axis client service from the configuration
                FileProvider provider = new FileProvider(deploymentSettings);
                m_mm7Service = new Service(provider);
            }
        }

        MMSServiceSOAPBindingStub mmsServiceStub;
        try {
            // Synchronize on the service while creating the stub
            synchronized (m_mm7Service) {
                mmsServiceStub =
                        new MMSServiceSOAPBindingStub(m_MM7ServiceEndpointURL, m_mm7Service);
            }

        } catch (AxisFault af) {
            String errorText = "cannot create MM7 service stub";
            if (DebugFlags.isLogEnabled) {
                m_Logger.error(errorText, af);
            }
            // Only the text goes into the DriverException. The AxisFault itself reaches the log
            // only.
            throw new DriverException(errorText);
        }
        // Each stub carries the engine's HTTP layer factory under the property name
        // "http.layer.factory". Any reader must use the same key.
        mmsServiceStub._setProperty("http.layer.factory", m_httpLayerFactory);

        return mmsServiceStub;
    }

}
