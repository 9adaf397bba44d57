package com.nokia.phone.tool.ncf.environment.servicespecific.communication.mmsc;

import com.nokia.mobile.services.api.mms.ContentPart;
import com.nokia.mobile.services.api.mms.Header;
import com.nokia.mobile.services.api.mms.MMSAddress;
import com.nokia.mobile.services.api.mms.MMSDriverFactory;
import com.nokia.mobile.services.api.mms.MMSEngine;
import com.nokia.mobile.services.api.mms.MMSMessage;
import com.nokia.mobile.services.api.mms.MimePart;
import com.nokia.mobile.services.api.mms.MultipartMimeContent;
import com.nokia.mobile.services.driver.mms.eaif.MMSEncoder;
import com.nokia.phone.tool.ncf.core.monitor.LogObject;
import com.nokia.phone.tool.ncf.core.monitor.Monitor;
import com.nokia.phone.tool.ncf.environment.servicespecific.content.mms.codec.MMAddress;
import com.nokia.phone.tool.ncf.environment.servicespecific.content.mms.codec.MMContent;
import com.nokia.phone.tool.ncf.environment.servicespecific.content.mms.codec.MMDecoder;
import com.nokia.phone.tool.ncf.environment.servicespecific.content.mms.codec.MMEncoder;
import com.nokia.phone.tool.ncf.environment.servicespecific.content.mms.codec.MMMessage;
import com.nokia.phone.tool.ncf.pipeline.AbsCommunicationServer;
import com.nokia.phone.tool.ncf.pipeline.BaseServiceInformation;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.Date;
import java.util.Enumeration;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.logging.Level;

/**
 * This class implements an integrateable interface to MMS Centre.
 * The purpose of this class is to provide means to send MMS messages
 * through MMSC and also receive messages from MMSC. Received messages are
 * then encoded and passed to the communication handler. 
 * 
 */
public class ServiceServer extends AbsCommunicationServer {

    /**
     * The URL where to connect.
     */
    private String mmscUrl = "http://localhost:8989";
    
    /**
     * Whether SSL is enabled or not.
     */
    private String sslEnabled = "false";
 
    /**
     * The port where to start the server.
     */
    private String listenPort = "7005";
    
    /**
     * If SSL enabled then the trust store password.
     */
    private String trustStorePW = "";
    
    /**
     * If SSL enabled then the key store file.
     */
    private String ksFile = "";
    
    /**
     * If SSL enabled then the key store password.
     */
    private String ksPassword = "";
    
    /**
     * If SSL enabled then the configuration class for transport driver.
     */
    private String configClass = "com.nokia.mobile.services.driver.mms.eaif.DefaultSSLConfiguration";

    /**
     * The file name if full properties loading from file is used.
     */
    private String propertiesFile;
    
    /**
     * The protocol type. Can be WSI or EAIF.
     */
    private String protocolType;
    
    /**
    * The protocol type name for MM7.
    */
    private static final String PROTOCOL_PREFIX_MM7 = "MM7";
   
    /**
     * The protocol type name for WSI.
     */
    private static final String PROTOCOL_PREFIX_EAIF = "WSI";
   
    /**
     * A comma separated list of destination addresses when sending if used. 
     * If set, these replace the recipients of the message.
     */
    private String destinationAddress;
    
    /**
     * The factory to create MMSC connections.
     */
    private MMSDriverFactory factory = null;
  
    /**
     * The engine to send and receive messages.
     */
    private MMSEngine engine = null;
    
    /**
     * The connection listener.
     */
    private Listener listener;
    
    /**
     * The driver factory class name.
     */
    private String driverFactoryClass;
    
    /**
     * The SSL configuration class name.
     */
    private String ssLConfigClass;
    
    /**
     * Initializes the class by setting the reference to the communication
     * handler and then creates the MMSC connection factory 
     * and the engine itself.
     */
    public void init() {
        // Any exception below, including a null value rejected by the properties from getProps, is
        // logged as SEVERE and leaves engine null, so start does nothing afterwards.
        try {
            // Set reference to server.
            ServiceHandler handler = (ServiceHandler)getCommunicationHandler();
            if (handler != null) {
                handler.setServer(this);
            }
            
            // Initialize the MMS connection.
            factory = MMSDriverFactory.getInstance(getProps());

            // The factory built from the setter values above is replaced if a properties file is
            // named and loads; otherwise it is rebuilt from the same values below.
            boolean propertiesInitDone = false;
            if (propertiesFile != null && propertiesFile.length() > 0) {
                // The file name is taken relative to the integration path.
                String integrationPath = getIntegrationPath() + File.separator + propertiesFile;
                File file = new File(integrationPath);
                if (file.exists()) { 
                    try { 
                        // Initialize full properties from file.
                        factory = MMSDriverFactory.getInstance(file.toURL().toString());
                        propertiesInitDone = true;
                    } catch (Exception ex) {
                        // A load failure is logged only at CONFIG level. propertiesInitDone stays
                        // false, so the setter-based properties are used.
                        LogObject obj = new LogObject(Level.CONFIG, getAliasId(), "", getContentType(), 
                                "MMSC properties: " + integrationPath + " Could not found!", new byte[0]);
                        Monitor.getInstance().writeLog(obj);
                    }
                } else {
                    LogObject obj = new LogObject(Level.CONFIG, getAliasId(), "", getContentType(), 
                            "MMSC properties: " + integrationPath + " Could not found!", new byte[0]);
                    Monitor.getInstance().writeLog(obj);
                }
            }
            
            if (!propertiesInitDone) {
                // Initialize properties from class properties. 
                factory = MMSDriverFactory.getInstance(getProps());
            }

            // Create the engine.
            engine = factory.createEngine();
            
        } catch (Exception e1) {
            String mes = "Failed to start MMSC: " + e1.getMessage();
            LogObject log = new LogObject(Level.SEVERE, getAliasId(), "-", getContentType(), mes, new byte[0]);
            Monitor.getInstance().writeLog(log);
        }
    }

    /**
     * Implement the start method.
     */
    public void start() {
        // Stop a potential old listener.
        if (listener != null) {
            // An old listener sees the flag only at its next loop check, which can be up to a 2
            // second sleep later, so it may briefly run alongside the new one.
            listener.setStopped(true);
        }
        
        // With no engine (init failed or was not run), start does nothing and no listener is
        // created.
        if (engine != null) {
            try {
                // Connect to MMSC.
                engine.connect();
                
                // Create a listener thread for the connection.
                listener = new Listener(this);
                // The listener is started only after connect succeeds. A failed connect leaves the
                // old listener stopped and none running.
                listener.start();
                
            } catch (Exception e1) {
                String errMes = "Failed to connect to MMSC [" + mmscUrl + "]: " + e1.getMessage();
                System.out.println(errMes);
                LogObject log = new LogObject(Level.SEVERE, getAliasId(), "-", getContentType(), errMes, new byte[0]);
                Monitor.getInstance().writeLog(log);
            }
        }
    }
    
    /**
     * DO NOT IMPLEMENT.
     */
    public void run() {
        // DO NOT IMPLEMENT            
    }
    
    /**
     * Stops the listener and disconnects the engine.
     */
    public void close() {
        // The listener exits at its next loop check; the engine is disconnected without waiting
        // for it.
        if (listener != null) {
            listener.setStopped(true);
        }
        
        if (engine != null) {
            try {
                engine.disconnect();
            } catch (Exception e1) {
                // A disconnect failure is only printed and is not sent to the monitor.
                System.out.println("Failed to disconnect from MMSC [" + mmscUrl + "]: " + e1.getMessage());
            }
        }
    }

    /**
     * This method sets the MMSC URL. 
     * 
     * @param url The MMSC URL.
     */
    public void setMMSCURL(String url) {
        mmscUrl = url;
    }

    /**
     * The method returns the MMSC URL.
     * 
     * @return The MMSC URL set.
     */
    public String getMMSCURL() {
        return mmscUrl;
    }

    /**
     * This methods sets the port where to listen incoming connections.
     * @see #getListenPort()
     * 
     * @param port The MMSC HTTP port to listen.
     */
    public void setListenPort(String port) {
        listenPort = port;
    }
    
    /**
     * The method returns the port where the server listens incoming connections.
     * @see #setListenPort(String)
     * 
     * @return The port where the server listens incoming connections or 
     * <code>null</code> if not specified.
     */
    public String getListenPort() {
        return listenPort;
    }
    
    /**
     * This method enables SSL.
     * 
     * @param enabled Whether enabled or not.
     */
    public void setSslEnabled(String enabled) {
        sslEnabled = enabled;
    }

    /**
     * Returns the SSL enabled or not status.
     * 
     * @return The SSL enabled value <code>true</code> or <code>false</code>.
     */
    public String getSslEnabled() {
        return sslEnabled;
    }
    
    /**
     * The method returns the SSL enabled status a boolean value.
     * @return Whether the boolean status is <code>true</code> or <code>false</code>.
     */
    public boolean isSSLEnabled() {
        // Any value other than "true" in any case, including null, means disabled.
        if (sslEnabled != null && sslEnabled.equalsIgnoreCase("true")) {
            return true;
        }
        return false;
    }

    /**
     * This method sets the class to be used as driver factory.
     * 
     * @param factoryClass The driver factory class to use.
     */
    public void setDriverFactoryClass(String factoryClass) {
        driverFactoryClass = factoryClass;
    }

    /**
     * The method returns the class used as driver factory.
     * 
     * @return The factory class used.
     */
    public String getDriverFactoryClass() {
        return driverFactoryClass;
    }

    /**
     * This method sets the SSL configuration class to use.
     * 
     * @param configClass The SSL configuration class used.
     */
    public void setSslConfigurationClass(String configClass) {
        this.configClass = configClass;
    }
    
    /**
     * This method returns the SSL configuration class.
     * 
     * @return The SSL configuration class used.
     */
    public String getSslConfigurationClass() {
        return configClass;
    }
    
    /**
     * This method sets the SSL trust store password.
     * 
     * @param password The trust store password.
     */
    public void setSslTrustStorePW(String password) {
        trustStorePW = password;
    }
    
    /**
     * This method returns the SSL trust store password.
     * 
     * @return The trust store password.
     */
    public String getSslTrustStorePW() {
        return trustStorePW;
    }

    /**
     * This method sets the SSL keystore file.
     * 
     * @param ksFile The keystore file location either in file system or URL.
     */
    public void setSslKeystoreFile(String ksFile) {
        this.ksFile = ksFile;
    }
    
    /**
     * This method returns the SSL key store file.
     * 
     * @return The keystore file location either in file system or URL.
     */
    public String getSslKeystoreFile() {
        return ksFile;
    }

    /**
     * This method returns the keystore password.
     * 
     * @return The keystore password.
     */
    public String getSslKeystorePW() {
        return ksPassword;
    }
    
    /**
     * This method sets the SSL key store password.
     * 
     * @param password The key store password.
     */
    public void setSslKeystorePW(String password) {
        ksPassword = password;
    }
    
    /**
     * This method sets the properties file if full properties are used for the factory.
     */
    public void setPropertiesFile(String fileName) {
        propertiesFile = fileName;
    }
    
    /**
     * The method returns the properties file if full properties are used.
     * 
     * @return The file name.
     */
    public String getPropertiesFile() {
        return propertiesFile;
    }
    
    /**
     * This method sets the protocol type used. This can be EAIF or WSI.
     * 
     * @param type The protocol type. Can be WSI or EAIF.
     */
    public void setProtocolType(String type) {
        protocolType = type;
    }
    
    /**
     * This method returns the protocol type used. This can be EAIF or WSI.
     * 
     * @return The protocol type. Can be WSI or EAIF.
     */
    public String getProtocolType() {
        return protocolType;
    }

    /**
     * This sets a comma (,)separated list of recipient addresses.
     * 
     * @param value Comma separated values. 
     */
    public void setDestinationAddress(String value) {
        // A non-empty value replaces the recipients of every message sent; null or empty keeps
        // each message's own recipients.
        destinationAddress = value;
    }

    public String getDestinationAddress() {
        return destinationAddress;
    }
    
    /**
     * This method is called from listener when a message is received 
     * successfully.
     * 
     * @param msg The MMS message to convert to MMMessage.
     */
    private void messageReceived(MMSMessage msg) {
        
        if (msg == null) {
            return;
        }
        
        // Encode the incoming message with the MMS encoder.
        MMSEncoder mmsEncoder = new MMSEncoder();
        mmsEncoder.setMessage(msg);
        // A failure here is printed, and conversion still goes ahead.
        try {
            mmsEncoder.encodeMessage();
        } catch (Exception e) {
            System.out.println("Failed to encode incoming message -> ");
            e.printStackTrace();
        }
        
        // Get the message and convert it to MMMessage.
        MMMessage mm = convert(msg);
        
        if (mm != null) {
        
            // Set the "from" address if needed.
            String aliasId = getAliasId();
            // The alias id only fills a missing sender: alias "12345" gives "12345/TYPE=PLMN". An
            // existing sender is kept.
            if (aliasId != null && mm.getFrom() == null) {
                mm.setFrom(aliasId + "/TYPE=PLMN");
            }
            
            // Encode the received message forward.
            MMEncoder encoder = new MMEncoder();
            encoder.setMessage(mm);
            try {
                encoder.encodeMessage();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            
            // Send the encoded data to handler.
            byte[] bts = encoder.getMessage();
            ServiceHandler handler = (ServiceHandler)getCommunicationHandler();
            
            // Nothing is queued unless there is encoded data and a handler. The data is added to
            // the handler before the pipeline entry for it is created.
            if (bts != null && handler != null) {
                // Set the message to handler.
                handler.addMessage(bts);
                // Create a pipeline entry for handler.
                createPipeline(handler.getAliasId(), handler.getAliasRegistryId(),
                        handler.getContentType(), handler.getContentVersion(), handler);
            } 
        }
    }
    
    /**
     * This method creates the factory properties based on the set parameters.
     * @return The properties object to be used with MMSC.
     */
    private Properties getProps() {
        // Check if driver factory class empty.
        if (driverFactoryClass == null || driverFactoryClass.length() == 0) {
            // Use the MM7 driver if protocol type is WSI, otherwise the EAIF driver.
            if (protocolType != null && protocolType.toUpperCase().equals("WSI")) {
                // The chosen factory class is stored in the field, so it is picked only on the
                // first call and later protocol changes keep it. It must be set before
                // getCommonProperties runs, because Properties rejects a null value and the
                // exception would end init without an engine.
                driverFactoryClass = "com.nokia.mobile.services.driver.mms.mm7.MM7DriverFactory";
            } else {    
                driverFactoryClass = "com.nokia.mobile.services.driver.mms.eaif.MMSDriverFactoryImpl";
            }
        }
        
        // Check ssl config class.
        if (isSSLEnabled() && (ssLConfigClass == null || ssLConfigClass.length() == 0)) {
            if (protocolType != null && protocolType.toUpperCase().equals("WSI")) {
                // Like the factory class, the SSL configuration class is fixed by the first call
                // made with SSL on. With SSL off it stays unset, and getCommonProperties reads it
                // only when SSL is on.
                ssLConfigClass = "com.nokia.mobile.services.driver.mms.mm7.DefaultSSLConfiguration";
            } else {    
                ssLConfigClass = "com.nokia.mobile.services.driver.mms.eaif.DefaultSSLConfiguration";
            }
        }
        
        // Use the WSI properties if protocol type is WSI.
        if (protocolType != null && protocolType.toUpperCase().equals("WSI")) {
            // Like the factory choice above, this tests for "WSI". Only "WSI" (any case) gets the
            // axis port key; every other value, including null, gets the EAIF set.
            return getWSIProps();
        }

        // Assume EAIF.
        return getEAIFProps(); 
    }
    
    /**
     * The method creates the WSI property set.
     * 
     * @return The property set created.
     */
    private Properties getWSIProps() {

        // Get the common properties.
        Properties props = getCommonProperties();
        
        // Listening port.
        if (listenPort != null) {
            // A null port falls back to 7005, the same as the field default. This set uses the
            // axis port key and adds no keystore settings.
            props.setProperty("mmsc.Engine.axis.server.port", listenPort);
        } else {
            props.setProperty("mmsc.Engine.axis.server.port", "7005");
        }

        return props;
    }

    /**
     * The method creates the EAIF property set.
     * 
     * @return The property set created.
     */
    private Properties getEAIFProps() {
        // Get the common properties.
        Properties props = getCommonProperties();
        
        // Listening port.
        if (listenPort != null) {
            // Same 7005 fallback under the non-axis key. With SSL on, the trust store and key
            // store values are added as they stand, and a null one would make setProperty throw.
            props.setProperty("mmsc.Engine.server.port", listenPort);
        } else {
            props.setProperty("mmsc.Engine.server.port", "7005");
        }

        // SSL config.
        if (isSSLEnabled()) {
            
            // The trust store password.
            props.setProperty("mmsc.Engine.ssl.ca.truststore.password", trustStorePW);
            
            // Key store file.
            props.setProperty("mmsc.Engine.ssl.keystore.file", ksFile);
            
            // Key store password.
            props.setProperty("mmsc.Engine.ssl.keystore.password", ksPassword);
        }

        return props;
    }
    
    /**
     * This creates the property set needed to create an MMSC engine.
     * 
     * @return The property set to create an engine with.
     */
    private Properties getCommonProperties() {
        // Base properties        
        Properties props = new Properties();

        // Set the driver factory class to the properties.
        props.setProperty("mmsc.Factory.Implementation", driverFactoryClass); 
        
        // MMSC to connect to.
        if (mmscUrl != null) {
            // This fallback matches the field default. Every value put into props must be
            // non-null, since Properties throws NullPointerException on a null value; that
            // includes the alias id used for mmsc.Message.FROM below.
            props.setProperty("mmsc.Engine.MMSCURL", mmscUrl);
        } else {
            props.setProperty("mmsc.Engine.MMSCURL", "http://localhost:8989");
        }
        
        // Engine mode.
        props.setProperty("mmsc.Engine.mode", "originating_terminating");
        
        // SSL enabled.
        props.setProperty("mmsc.Engine.ssl.enabled", String.valueOf(isSSLEnabled()));
        
        // SSL configuration class.
        if (isSSLEnabled()) {
            // Set only when SSL is on; getProps fills ssLConfigClass beforehand in exactly that
            // case.
            props.setProperty("mmsc.Engine.ssl.configurationclass", ssLConfigClass);
        }
        
        // the following from will be used unless you specify it in the Message object
        props.setProperty("mmsc.Message.FROM", getAliasId());
        
        // the following subject will be used unless you specify it in the Message object
        props.setProperty("mmsc.Message.Subject", "Test Message");
        
        // the following priority will be used unless you specify it in the Message object
        props.setProperty("mmsc.Message.Priority", "High");
        
        // the following DeliveryReport will be used unless you specify it in the Message object
        props.setProperty("mmsc.Message.DeliveryReport", "true");
        
        // Message Class
        props.setProperty("mmsc.Message.MessageClass", "Personal");
        
        props.setProperty("mmsc.Message.Header.X-Mms-MMS-version", "1.0");
        props.setProperty("mmsc.Message.Header.X-Mms-Sender-Visibility", "Show");
        
        // set text handler
        props.setProperty("mmsc.content-handler.class.text", "com.nokia.mobile.services.api.mms.util.MMSTextHandlerImpl");
        props.setProperty("mmsc.content-handler.content-type.text.0", "text/*");
        props.setProperty("mmsc.content-handler.content-type.text.1", "application/smil");
        
        // set default handler
        props.setProperty("mmsc.content-handler.class.default", "com.nokia.mobile.services.api.mms.util.MMSDefaultHandlerImpl");
        
        // set .txt suffix handler if no content-handler was found for the MimePart content-type
        props.setProperty("mmsc.Factory.file-extension.txt", "text/plain");
        // set .smil suffix handler if no content-handler was found for the MimePart content-type
        props.setProperty("mmsc.Factory.file-extension.smil", "application/smil");
        
        props.setProperty("mmsc.Message.Header.X-Mms-Message-Type", "m-send-req");

        return props;
    }
    
    /**
     * The method converts the given MMSMessage to MMMessage.
     * 
     * @param in The MMSMessage to convert.
     * @return The converted MMMessage.
     */
    private MMMessage convert(MMSMessage in) {
        // Create a new MMMessage
        MMMessage out = new MMMessage();
        
        // Get the messageType out.  Either m-send-req or m-retrieve-conf
        String msgType = in.getHeader("X-Mms-Message-Type");
        // Only "m-retrieve-conf" maps to 0x84. Any other value, or a missing header, is treated as
        // m-send-req (0x80).
        if (msgType != null) {
            if (msgType.equals("m-retrieve-conf")) {
                out.setMessageType((byte)0x84);
            } else {
                // assume m-send-req
                out.setMessageType((byte)0x80);
            }
        } else {
            // assume m-send-req
            out.setMessageType((byte)0x80);
        }
        
        // set the message-id, first try "Message-ID, then "x-nokia-mmsc-message-id,
        // then x-http-header-x-nokia-mmsc-message-id
        String msgID = in.getHeader("Message-ID");
        // The first non-null of the three headers wins. If none is present, the message id stays
        // unset.
        if (msgID != null) {
            out.setMessageId(msgID);
        } else {
            msgID = in.getHeader("x-nokia-mmsc-message-id");
            if (msgID != null) {
                out.setMessageId(msgID);
            } else {
                msgID = in.getHeader("mmsc.Message.Header.X-HTTPHEADER-x-nokia-mmsc-message-id");
                if (msgID != null) {
                    out.setMessageId(msgID);
                } 
            }
        }
        
        // Set the transactionID
        String ID = in.getHeader("X-Mms-Transaction-ID");
        if (ID != null) {
            out.setTransactionId(ID);
        }
        
        // Set the version (hardcoded)
        out.setVersion((byte)0x90);
        
        // Get the presentationID and set it in out
        String presentationId = in.getPresentationId();
        // This may be overwritten below by the start parameter of a multipart/related content
        // type.
        if (presentationId != null) {
            out.setPresentationId(presentationId);
        }
        
        // Get the content type and its start and type parameters
        String contentType = in.getContentType();
        if (contentType != null && contentType.startsWith("application/vnd.wap.multipart.related")) {
            // If multipart related then parse the start and type parameters
            out.setContentType("application/vnd.wap.multipart.related");
            // Parameters are read by position, not name: start must come first and type second.
            // For application/vnd.wap.multipart.related;start="<p1>";type="application/smil" this
            // gives start "<p1>" and type "application/smil". A space after a semicolon makes the
            // startsWith checks fail, and that parameter is ignored.
            int sep1 = contentType.indexOf(";");
            if (sep1 > 0) {
                int sep2 = contentType.indexOf(";", sep1 + 1);
                String start = null;
                String type = null;
                
                // Get start and type substrings
                start = sep2 > 0 ? contentType.substring(sep1 + 1, sep2) : contentType.substring(sep1 + 1);
                type = sep2 > 0 ? contentType.substring(sep2 + 1) : null;
                
                if (start != null && start.startsWith("start=\"")) {
                    // Starts with "start=\". Get the content between the quotes.
                    start = start.substring(7, start.length() - 1);
                    // The substring drops the seven-character prefix and the last character, which
                    // is taken to be the closing quote.
                    out.setPresentationId(start);
                }
                if (type != null && type.startsWith("type=\"")) {
                    // Starts with "type=\". Get the content between the quotes.
                    type = type.substring(6, type.length() - 1);
                    out.setMultipartRelatedType(type);
                }
            }
        } else {
            // Any other or missing content type becomes multipart.mixed.
            out.setContentType("application/vnd.wap.multipart.mixed");
        }
        
        // Get the content location.
        @SuppressWarnings("unused")
        String presentationUri = in.getContentLocation();
        
        // Get the send date.
        Date dateSend = in.getSentDate();
        // The sent date is preferred, then the received date. With neither, the date stays unset.
        if (dateSend != null) {
            out.setDate(dateSend);
        } else {
            if (in.getReceivedDate() != null) {
                out.setDate(in.getReceivedDate());
            }
        }
        
        if (in.getFROM() != null) {
            out.setFrom(in.getFROM().getAddress());
        }

        // Each TO entry may hold several comma-separated addresses; parseAddresses splits them so
        // that each is added on its own.
        if (in.getTO() != null) {
            MMSAddress[] addresses = in.getTO();
            String[] toAdds = parseAddresses(addresses);
            for (int i = 0; i < toAdds.length; i++) {
                out.addToAddress(toAdds[i]);
            }
        }
        
        // Get the Subject
        String subject = in.getSubject();
        if (subject != null) {
            out.setSubject(subject);
        }
        
        // Get the message class
        String msgClass = in.getMessageClass();
        // Unknown class names leave the message class unset.
        if (msgClass != null) {
            if (msgClass.equals("Personal")) {
                out.setMessageClass((byte)0x80);
            } else if (msgClass.equals("Advertisement")) {
                out.setMessageClass((byte)0x81);
            } else if (msgClass.equals("Info")) {
                out.setMessageClass((byte)0x82);
            } else if (msgClass.equals("Auto")) {
                out.setMessageClass((byte)0x83);
            }
        }

        // Get the priority
        String priority = in.getPriority();
        // A missing priority leaves it unset, but any unknown non-null value maps to 0x81, the
        // same byte the outgoing conversion sends as Normal.
        if (priority != null) {
            if (priority.equals("Low")) {
                out.setPriority((byte)0x80);
            } else if (priority.equals("High")) {
                out.setPriority((byte)0x82);
            } else { 
                out.setPriority((byte)0x81);
            }
        }
        
        // Get the deliveryReportFlag
        boolean reportReq = in.getDeliveryReportFlag();
        out.setDeliveryReport(reportReq);
        
        // Get the ReadReport
        out.setReadReply(in.getReadReportFlag());
        
        // iterate over each part  
        MultipartMimeContent multiMime = in.getMultipart();
        if (multiMime != null) {
            int count = multiMime.getSize();
            for (int i=0; i<count; i++) {
                // Get the MimePart
                MimePart part = multiMime.getBodyPart(i);
                
                MMContent content = new MMContent();
                
                // Get the content headers out of the mimepart. If there are none, use the header names instead
                Enumeration allHeaders = part.getAllHeaders();
                // Header objects are read when available, otherwise the header name list; only
                // Content-ID and Content-Location are taken. These header values take precedence
                // over the part getters below, which only fill empty fields.
                if (allHeaders != null) {
                    while (allHeaders.hasMoreElements()) {
                        Object objHeader = allHeaders.nextElement();
                        String headerName = null;
                        String headerValue = null;
                        if (objHeader instanceof Header) {
                            Header header = (Header) objHeader;
                            headerName = header.getName();
                            headerValue = header.getValue();
                        }
                        if (headerName != null && headerValue != null) {
                            // Set the content ID and content Location.
                            if (headerName.equals("Content-ID")) {
                                content.setContentId(headerValue);
                            } else if (headerName.equals("Content-Location")) {
                                content.setContentLocation(headerValue);
                            }
                        }
                    }
                }
                else
                {
                    Enumeration enumNames = part.getAllHeaderNames();
                    while ((enumNames != null) && enumNames.hasMoreElements()) {
                        String headerName = (String) enumNames.nextElement();
                        String headerValue = part.getHeader(headerName);
                        if (headerName != null && headerValue != null) {
                            // Set the content ID and content Location.
                            if (headerName.equals("Content-ID")) {
                                content.setContentId(headerValue);
                            } else if (headerName.equals("Content-Location")) {
                                content.setContentLocation(headerValue);
                            }
                        }                    
                    }
                }
                
                // The content ID, Location, encoding
                String contentId = part.getContentID();
                String type = part.getContentType();
                String location = part.getContentLocation();
                String charEncoding = part.getCharEncoding();
                
                // If the location was set then and the content does not currently have a content-location then set it.
                if (location != null && (content.getContentLocation() == null || 
                        content.getContentLocation().length() == 0)) {
                    content.setContentLocation(location);
                }
                
                // Set the content ID if not set into it yet.
                if (contentId != null && (content.getContentId() == null || 
                        content.getContentId().length() == 0)) {
                    content.setContentId(contentId);
                }

                // Set the char encoding if set, under its standard name (the driver's "ISO8859_1"
                // becomes "ISO-8859-1"), the form the MMS encoder knows.
                if (charEncoding != null) {
                    content.setCharEncoding(Charset.forName(charEncoding).name());
                }

                // If content type was set.
                if (type != null && type.length() > 0) {
                    // remove the charset and name from the contentType
                    int sep1 = type.indexOf(";");
                    // Only the first two parameters are examined. For
                    // "text/plain;charset=utf-8;name=a.txt" the type becomes "text/plain", the
                    // charset "utf-8" and the location "a.txt", each only if not already set. A
                    // leading space after a semicolon makes the prefix test miss.
                    if (sep1 >= 0) {
                        int sep2 = type.indexOf(";", sep1 + 1);
                        String value1 = sep2 > 0 ? type.substring(sep1 + 1, sep2) : type.substring(sep1 + 1);
                        String value2 = sep2 > 0 ? type.substring(sep2 + 1) : null;
                        
                        String contType = type.substring(0, sep1);
                        content.setType(contType);
                        
                        // Parse the values from remaining parts and see if they contain charset or name.
                        for (int n=0; n<2; n++) {
                            String curVal = n == 0 ? value1 : value2;
                            if (curVal == null) {
                                // A missing second parameter ends the loop early.
                                break;
                            } else if (curVal.startsWith("name=")) {
                                // Set the location if not set.
                                if (content.getContentLocation() == null || content.getContentLocation().length() == 0) {
                                    content.setContentLocation(curVal.substring(5));
                                }                                                      
                            } else if (curVal.startsWith("charset=")) {
                                // Set the char encoding type
                                if (content.getCharEncoding() == null || content.getCharEncoding().length() == 0) {
                                    content.setCharEncoding(curVal.substring(8));
                                }
                            }
                        }
                    } else {
                        content.setType(type);
                    }
                }
            
                // Get the content from the mimepart.            
                Object cData = part.getContent();
                // String content is turned into bytes with the part's declared charset, or the
                // platform default if none is declared or it is unsupported. Content of any other
                // type adds the part with no data.
                if (cData instanceof byte[]) {
                    byte[] data = (byte[])cData;
                    content.setContent(data,0, data.length);
                } else if (cData instanceof String) {
                    String data = (String)cData;
                    byte[] bytes;
                    try {
                        bytes = content.getCharEncoding() != null ? data.getBytes(content.getCharEncoding()) : data.getBytes();
                    } catch (UnsupportedEncodingException e) {
                        bytes = data.getBytes();
                    }
                    content.setContent(bytes, 0, bytes.length);
                }
                
                // Add the content
                out.addContent(content);
            }
        }
        // return the transformed MMMessage
        return out;
    }

    /**
     * The method converts the given MMMessage to MMSMessage.
     * 
     * @param in The MMMessage to convert to MMS message.
     */
    private MMSMessage convert(MMMessage in) {
        
        // The message to send.
        MMSMessage out = null;

        // Returns null without input or factory; sendMessage then sends nothing.
        if (in == null || factory == null) {
            return null;
        }

        boolean overridePresId = false;
        
        try {
            // Create the message.
            out = factory.createMMSMessage();
        } catch (Exception ex) {
            String errMes = "Failed to create MMS message: " + ex.getMessage();
            LogObject log = new LogObject(Level.SEVERE, getAliasId(), "-", getContentType(), errMes, new byte[0]);
            Monitor.getInstance().writeLog(log);
        }
        
        // A failed or null createMMSMessage also yields null.
        if (out == null) {
            return null;
        }
        
        // messageType
        byte msgType = in.getMessageType();
        // Only 0x84 is written as m-retrieve-conf; every other type goes out as m-send-req.
        if (msgType == (byte)0x84) {
            out.addHeader("X-Mms-Message-Type", "m-retrieve-conf");
        } else {
            out.addHeader("X-Mms-Message-Type", "m-send-req");
        }
        
        // Message Id
        String msgID = in.getMessageId();
        if (msgID != null && msgID.length() > 0) {
            out.addHeader("Message-ID", msgID);
        }
        
        // Transaction Id
        String transId = in.getTransactionId();
        if (transId != null) {
            out.addHeader("X-Mms-Transaction-ID", transId);
        }
        
        // Version
        byte version = in.getVersion();
        // Only 0x90 produces a version header; other values add none.
        if (version == (byte)0x90) {
            out.addHeader("X-Mms-MMS-Version", "1.0");
        }
        
        // presentationID, Set to out
        String presentationId = in.getPresentationId();
        if (presentationId != null) {
            out.setPresentationId(presentationId);
        }
        
        // contentType.
        String contentType = in.getContentType();
        if (contentType != null && contentType.startsWith("application/vnd.wap.multipart.related")) {
            out.setContentType("application/vnd.wap.multipart.related");
        } else {
            out.setContentType("application/vnd.wap.multipart.mixed");
            
        }

        // dates - set the sent date
        Date dateSend = in.getDate();
        if (dateSend != null) {
            out.setSentDate(dateSend);
        }
        
        // The from address
        MMAddress from = in.getFrom();
        if (from != null) {
            try {
                String fromAddress = from.getFullAddress();
                // An empty sender falls back to the alias id. If that is null as well, indexOf
                // throws, the catch prints it and FROM stays unset.
                if (fromAddress == null || fromAddress.length() == 0) {
                    fromAddress = getAliasId();
                }
                if (fromAddress.indexOf("TYPE=") <= 0 && fromAddress.indexOf("@") <= 0) {
                    fromAddress += "/TYPE=PLMN";
                }
                MMSAddress mmsAdd = new MMSAddress(fromAddress);
                out.setFROM(mmsAdd);
            } catch (Exception ex) {ex.printStackTrace();};
        } else {
            try {
                // Without a sender, the alias id is used, always with the PLMN suffix.
                MMSAddress mmsAdd = new MMSAddress(getAliasId() + "/TYPE=PLMN");
                out.setFROM(mmsAdd);
            } catch (Exception ex) {ex.printStackTrace();};
        }
        
        // The to address
        // Comma (,) separated list of destination addresses if one is specified in properties file.
        if (destinationAddress != null && destinationAddress.length() > 0) {
            // The configured list replaces the message's own recipients entirely. Tokens are not
            // trimmed, so "111, 222" yields "111" and " 222", each then suffixed as needed.
            StringTokenizer st = new StringTokenizer(destinationAddress, ",");
            
            int counter = 0;
            while (st.hasMoreTokens()) {
                String token = st.nextToken();
                if (token.indexOf("TYPE=") <= 0 && token.indexOf("@") <= 0) {
                    token += "/TYPE=PLMN";
                }
                try {
                    MMSAddress mmsAdd = new MMSAddress(token);
                    // The first token sets TO and later ones append. The counter also advances
                    // when an address fails to build, so if the first token fails, setTO is never
                    // called and the rest are added with addTO.
                    if (counter == 0) {
                        out.setTO(mmsAdd);
                    } else {
                        out.addTO(mmsAdd);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                };
                counter++;
            }
        } else {
            Vector toAdds = in.getTo();
            // Same suffix rule as the sender. An address that fails, including a null full
            // address, is printed and skipped; the index alone decides between set and add.
            for (int i = 0; i < toAdds.size(); i++) {
                MMAddress address = (MMAddress) toAdds.elementAt(i);
                try {
                    String toAdd = address.getFullAddress();
                    if (toAdd.indexOf("TYPE=") <= 0 && toAdd.indexOf("@") <= 0) {
                        toAdd += "/TYPE=PLMN";
                    }
                    
                    MMSAddress mmsAdd = new MMSAddress(toAdd);
                    if (i > 0) {
                        out.addTO(mmsAdd);
                    } else {
                        out.setTO(mmsAdd);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                };            
            }
        }

        
        // The subject
        String subject = in.getSubject();
        // A missing subject becomes empty, so setSubject always gets a non-null value.
        if (subject == null) 
            subject = "";
        
        out.setSubject(subject);

        // The message class.
        byte msgClass = in.getMessageClass();
        // Any value other than 0x80 to 0x82, including an unset one, is sent as Auto.
        if (msgClass == (byte)0x81) {
            out.setMessageClass("Advertisement");
        } else if (msgClass == (byte)0x80) {
            out.setMessageClass("Personal");
        } else if (msgClass == (byte)0x82) {
            out.setMessageClass("Info");
        } else {
            out.setMessageClass("Auto");
        } 
        
        // The priority.
        byte priority = in.getPriority();
        // Values other than 0x80 and 0x82 are sent as Normal.
        if (priority == (byte)0x80) {
            out.setPriority("Low");
        } else if (priority == (byte)0x82) {
            out.setPriority("High");
        } else {
            out.setPriority("Normal");
        }
    
        // The delivery report request.
        boolean reportReq = in.getDeliveryReport();
        out.setDeliveryReportFlag(reportReq);
        
        // See if message requests readreply
        out.setReadReportFlag(in.getReadReply());

        // Each content becomes one ContentPart, appended in order. A part whose conversion throws,
        // such as a null type with no charset, is printed and left out, and the rest still go.
        int count = in.getNumContents();
        // get the MimePart multipart for adding the MimeParts to
        MultipartMimeContent mimeContent = out.getMultipart();
        for (int i=0; i<count; i++) {
            // get the MMContent
            MMContent contentItem = in.getContent(i);
            
            // get the ID, Type, Characterset, Location, and content bytes
            String id = contentItem.getContentId();
            String type = contentItem.getType();
            String charset = contentItem.getCharEncoding();
            String location = contentItem.getContentLocation();
            byte[] content = contentItem.getContent();
            
            // create a new mimePart
            ContentPart part = new ContentPart();
            
            // set the ID and Location
            part.setContentID(id);
            part.setContentLocation(location);
            
            try {
                // set the characterSet if it exists.
                if (charset != null && charset.length() > 0) {
                    // With an explicit charset, the type is passed to setContent with its
                    // parameters unchanged.
                    part.setCharEncoding(charset);
                } else {
                    // ASCII is the fallback and is applied only to text types. Without a charset,
                    // the type's parameters are stripped and a CHARSET= parameter in any case
                    // supplies it: "text/plain; charset=utf-8" gives type "text/plain" and charset
                    // "utf-8". Everything after CHARSET= is taken, so a following parameter would
                    // be included.
                    charset = "ASCII";
                    // see if the type is of type text.  If it guess the char type
                    int ind = type.indexOf(";");
                    if (ind > 0) {
                        String cSet = type;
                        // parse off the char encoding
                        type = type.substring(0, ind);
                        
                        
                        int sep = cSet.toUpperCase().indexOf("CHARSET=");
                        if (sep > 0 && cSet.length() > sep + 8) {
                            charset = cSet.substring(sep + 8);
                        }
                    }
                    if (type.startsWith("text")) 
                        part.setCharEncoding(charset);
                }
                part.setContent(content,type);
                mimeContent.addPart(part);
            } catch(Exception ex) {
                ex.printStackTrace();
            };
        }
        
        return out;
    }

    /**
     * Splits the given addresses at commas and removes leading spaces.
     * 
     * @param addresses The addresses to parse.
     * @return The parsed addresses.
     */
    public static String[] parseAddresses(MMSAddress[] addresses) {
        // One address "111, 222" yields "111" and "222". Only leading spaces are removed; trailing
        // ones stay. An empty input array gives an empty result.
        Vector adds = new Vector();
        for (int i = 0; i < addresses.length; ++i) {
            String address = addresses[i].getAddress();
            StringTokenizer tokenizer = new StringTokenizer(address, ",");
            while (tokenizer.hasMoreElements()) {
                String str = (String) tokenizer.nextElement();
                // trim string
                while (str.length() > 0 && str.charAt(0) == ' ') {
                    str = str.substring(1);
                }
                adds.addElement(str);
            }
        }
        String[] array = new String[adds.size()];
        adds.copyInto(array);
        return array;
    }

    /**
     * This method sends the given message into MMSC.
     * 
     * @param msgData The message data encoded.
     */
    public void sendMessage(byte[] msgData) {
        
        if (msgData == null || msgData.length == 0) {
            return;
        }
        
        // Decode the message data.
        MMDecoder decoder = new MMDecoder(msgData);
        // A decode failure is printed, and whatever getMessage returns is still converted. If that
        // is null, convert returns null and nothing is sent.
        try {
            decoder.decodeMessage();
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        MMMessage message = decoder.getMessage();  

        // Convert the message to MMS message.
        MMSMessage mes = convert(message);
        
        if (mes != null && engine != null) {
            try {
                // Get the recipients to additional log.
                String addresses = "";
                // The recipient list is only for the log entry: TO, CC, then BCC, joined with
                // commas.
                MMSAddress[] to = mes.getTO();
                MMSAddress[] cc = mes.getCC();
                MMSAddress[] bcc = mes.getBCC();
                
                for (int i=0; to != null && i<to.length; i++) {
                    if (addresses.length() > 0) {
                        addresses += "," + to[i].getAddress();
                    } else {
                        addresses += to[i].getAddress();
                    }
                }
                for (int y=0; cc != null && y<cc.length; y++) {
                    if (addresses.length() > 0) {
                        addresses += "," + cc[y].getAddress();
                    } else {
                        addresses += cc[y].getAddress();
                    }
                }
                for (int z=0; bcc != null && z<bcc.length; z++) {
                    if (addresses.length() > 0) {
                        addresses += "," + bcc[z].getAddress();
                    } else {
                        addresses += bcc[z].getAddress();
                    }
                }
                
                // Send the message.
                engine.send(mes);
                
                // Make a new thread to write the log to so it is not interfering
                // with other threads.
                new DelayedLogWriter(this, getAliasId(), addresses, "Message sent to MMSC.", 1000).start();
                
            } catch(Exception ex) {
                // A failure from send or from reading the recipients is logged SEVERE with "-" as
                // target, and the success entry is not written.
                String errMes = "Failed to send message: " + ex.getMessage();
                System.out.println(errMes);
                LogObject log = new LogObject(Level.SEVERE, getAliasId(), "-", getContentType(), errMes, new byte[0]);
                Monitor.getInstance().writeLog(log);
            }
        }
    }
    
    /**
     * This class implements a listener for incoming messages.
     */
    public static class Listener extends Thread {

        /**
         * Server reference.
         */
        final ServiceServer server;

        /**
         * Status of the listener.
         */
        public volatile boolean stopped;
        
        /**
         * Creates the listener.
         * 
         * @param server The server to use.
         */
        public Listener(ServiceServer server) {
            this.server = server;
            stopped = false;
        }
        
        /**
         * The thread implementation.
         */
        public void run() {
            // The loop ends when stopped is set or the engine becomes null. A setStopped(true)
            // made before the thread starts is kept.
            while (!stopped && server.engine != null) {
                try {
                    if (server.engine.isMsgAvailable()) {
                        // Message available. Get and send forward. 
                        MMSMessage mes =  server.engine.receive();
                        if (mes != null) {
                            server.messageReceived(mes);
                        }
                        // After a message, the loop polls again without sleeping, so queued
                        // messages are drained back to back.
                        continue;
                    }
                    // Sleep for 2 seconds before trying again.
                    Thread.sleep(2000);
                } catch (Exception e) {
                    // Exceptions, including an interrupted sleep, are printed and the loop goes
                    // on; only the stopped flag or a null engine ends it.
                    e.printStackTrace();
                }
            }
        }
        
        /**
         * This sets the stopped status.
         * 
         * @param setStopped Whether stopped or not.
         */
        public void setStopped(boolean setStopped) {
            stopped = setStopped;
        }
    }

    /**
     * An additional thread to write a log entry.
     */
    static class DelayedLogWriter extends Thread {
        
        /**
         * Server reference.
         */
        final ServiceServer server;

        /**
         * The message source.
         */
        String source;
        
        /**
         * The message destination.
         */
        String target;
        
        /**
         * The message to write to target.
         */
        String message;
        
        /**
         * The delay to use.
         */
        int delay;
        
        public DelayedLogWriter(ServiceServer server, String source, String target, String message, int delay) {
            this.server = server;
            this.source = source;
            this.target = target;
            this.message = message;
            this.delay = delay;
        }
        
        public void run() {
            try {
                // An interrupted sleep is ignored and the entry is still written, just earlier.
                // The delay is in milliseconds; sendMessage passes 1000.
                Thread.sleep(delay);
            } catch (Exception ex) {
                // Ignore
            }
            LogObject log = new LogObject(Level.INFO, source, target, server.getContentType(), message, new byte[0]);
            Monitor.getInstance().writeLog(log);
        }
    }
}
