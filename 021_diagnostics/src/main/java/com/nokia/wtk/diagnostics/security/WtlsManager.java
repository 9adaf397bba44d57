/*
 * Collects the WTLS sessions a device reports through a listener registered with the browser,
 * turns each one into a subtree of display nodes in one shared Swing tree model, and passes
 * session open, close and alert events on as text messages. getWtlsManager creates a single
 * instance whose constructor builds the model, registers the listener and records whether
 * registration succeeded. Each reported session becomes a SessionNode with rows for class,
 * handshake, algorithms, key sizes and certificates, and certificates expand through CertNode,
 * DetailsNode, PrincipalNode, PublicKeyNode and DataNode down to hex dumps. Model changes queue
 * one coalesced reload on the event dispatch thread and tell session listeners the current session
 * count. Node labels are HTML strings built from the ColorStyle colour attributes.
 */
package com.nokia.wtk.diagnostics.security;

import com.nokia.wtk.app.AppEnvironment;
import com.nokia.wtk.device.DeviceWIM;
import com.nokia.wtk.device.DeviceWTLSListener;
import com.nokia.wtk.diagnostics.browser.Browser;
import com.nokia.wtk.diagnostics.security.cert.WtlsCertificate;
import com.nokia.wtk.diagnostics.security.cert.X509Cert;
import com.nokia.wtk.util.ArrayUtils;
import com.nokia.wtk.util.MessageWriters;

import java.awt.BorderLayout;
import java.awt.Component;
import java.security.PublicKey;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.interfaces.RSAPublicKey;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.TimeZone;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.border.EtchedBorder;
import javax.swing.event.EventListenerList;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;

/**
 * WTLS manager class handles WTLS sessions and error messaging.
 */
public class WtlsManager
    implements Resource, MessageWriters {
    /**
     * Listener for WTLS events posted by the WTK emulator.
     */
    private DeviceWTLSListener deviceWTLSListener = null;
    /**
     * EventListenerList which holds all security related listeners.
     */
    private EventListenerList securityListeners = null;

    /**
     * Holds the boolean returned when the constructor registers the listener with the browser;
     * false before that.
     */
    private boolean deviceWTLSListenerSupported = false;

    /**
     * The one model handed to every caller of getWtlsModel; built in the constructor, then reused
     * and emptied when the device changes.
     */
    private ListModel wtlsModel = null;
    /**
     * Lazily created single instance; once it exists, getWtlsManager ignores its browser argument.
     */
    private static WtlsManager wtlsManager = null;
    /**
     * Created on the first addWtlsSessionListener call; while it is null, fireSessionChange
     * notifies nobody.
     */
    private EventListenerList sessionListeners = null;


    static {
        // Runs once when the class loads, so the resource file is registered before any instance
        // exists.
        AppEnvironment.addResources("resources/WtlsManager.properties", WtlsManager.class);
    } // static



    /**
     * Private, so instances come only from getWtlsManager.
     */
    private WtlsManager(Browser browser) {

        super();

        // A null browser fails here, before the model is built or anything is registered.
        if (browser == null) {
            throw new NullPointerException("No browser specified for WTLS.");
        }

        // Builds the model now because clearModels uses wtlsModel directly and needs it to be
        // non-null.
        createModel();

        // getDeviceWTLSListener creates the listener on this call, and the browser's boolean
        // answer becomes the support flag.
        setDeviceWTLSListenerSupported(
            browser.registerHostService(
                DeviceWTLSListener.class,
                getDeviceWTLSListener())
        );
    } // WtlsManager


    /**
     * Synchronized on the class so two concurrent first calls still create only one instance.
     */
    public synchronized static WtlsManager getWtlsManager(Browser browser) {
        if (wtlsManager == null) {
            wtlsManager = new WtlsManager(browser);
        } // if
        return wtlsManager;
    } // getWtlsManager


    /**
     * Returns the same model object on every call, creating it only if it is still absent.
     */
    public TreeModel getWtlsModel() {
        return createModel();
    } // getWtlsModel


    /**
     * @return DeviceWTLSListener object. The listener is also
     *      registered as a service in the Browser.
     */
    private DeviceWTLSListener getDeviceWTLSListener() {
        // The listener is made once and cached; later calls return the same object.
        if (deviceWTLSListener == null) {
            deviceWTLSListener = new DeviceWTLSListener() {
                    // Sends the message first, then adds the session to the model, which also
                    // tells session listeners the new count.
                    public void sessionOpened(DeviceWTLSListener.SessionInfo sessionInfo) {
                        fireSecurityMessage
                            ("DEVICE: WTLS session opened."
                             + " Session ID: "
                             + sessionInfo.getSessionID()
                             + "\n");
                        addToModel(sessionInfo);
                    }


                    // Only a message is sent; the session's node stays in the model until the
                    // device changes.
                    public void sessionClosed(int sessionID) {
                        fireSecurityMessage ("DEVICE: WTLS session closed."
                                             + " Session ID: "
                                             + sessionID
                                             + "\n");
                    }


                    // For levels 1 to 3 the prefix carries the session ID and code. Level 0 adds
                    // no prefix. For a level outside 0 to 3, alertStr stays null, and string
                    // concatenation then puts the text null before alertText.
                    public void alert(int sessionID, int level, int description, String alertText) {
                        String alertStr = null;

                        // level: 0 unknown, 1 warning, 2 critical, 3 fatal
                        switch (level) {
                            case 0:
                                alertStr = "";
                                break;
                            case 1:
                                alertStr = "Session ID:" + sessionID + " Code:" + description + " ALERT WARNING: ";
                                break;
                            case 2:
                                alertStr = "Session ID:" + sessionID + " Code:" + description + "ALERT CRICTAL: ";
                                break;
                            case 3:
                                alertStr = "Session ID:" + sessionID + " Code:" + description + "ALERT FATAL: ";
                                break;
                        } // switch
                        // Example: level 1, session 5, code 40 gives "DEVICE: Session ID:5 Code:40
                        // ALERT WARNING: " followed by alertText and a newline.
                        fireSecurityMessage
                            ("DEVICE: "
                             + alertStr
                             + alertText
                             + "\n");
                    } // alert
                };
        } // if deviceWTLSListener == null

        return deviceWTLSListener;
    } // getDeviceWTLSListener


    private void setDeviceWTLSListenerSupported(boolean supported) {
        this.deviceWTLSListenerSupported = supported;
    } // setDeviceWTLSListenerSupported


    /**
     * Tells whether the browser accepted the listener as a host service.
     */
    public boolean isDeviceWTLSListenerSupported() {
        return deviceWTLSListenerSupported;
    } // isDeviceWTLSListenerSupported


    /**
     * Package-level hook for a device change; drops every session node and reports a session count
     * of zero to session listeners.
     */
    synchronized void deviceChanged(String device) {
        clearModels();
    } // deviceChanged


    /**
     * The listener list is created on first use, so fireSecurityMessage stops falling back to the
     * detail writer from then on.
     */
    public void addSecurityListener(SecurityProvider.SecurityListener listener) {
        if (securityListeners == null) {
            securityListeners = new EventListenerList();
        }
        securityListeners.add(SecurityProvider.SecurityListener.class, listener);
    }


    /**
     * Does nothing if no security listener was ever added.
     */
    public void removeSecurityListener(SecurityProvider.SecurityListener listener) {
        if (securityListeners != null) {
            securityListeners.remove(SecurityProvider.SecurityListener.class, listener);
        }
    }


    public void addWtlsSessionListener(WtlsSessionListener listener) {
        if (sessionListeners == null) {
            sessionListeners = new EventListenerList();
        }
        sessionListeners.add(WtlsSessionListener.class, listener);
    } // addWtlsSessionListener


    public void removeWtlsSessionListener(WtlsSessionListener listener) {
        if (sessionListeners != null) {
            sessionListeners.remove(WtlsSessionListener.class, listener);
        } // if
    } // removeWtlsSessionListener


    /**
     * The count comes from the number of the root's children, one per session, and is sent to
     * every registered WtlsSessionListener after each add or clear.
     */
    private void fireSessionChange() {
        if (wtlsModel == null) {
            return;
        }

        int sessionCount = wtlsModel.getChildCount(wtlsModel.getRoot());

        if (sessionListeners == null) {
            return;
        } // if

        Object [] listeners = sessionListeners.getListenerList();

        // getListenerList returns alternating class and listener entries, so the loop steps by two
        // and casts the odd entry.
        for (int i = 0; i < listeners.length; i += 2) {
            if (listeners[i] == WtlsSessionListener.class) {
                ((WtlsSessionListener) listeners[i + 1]).sessionCountChanged(sessionCount);
            }
        }
    } // fireSessionChange


    /**
     * The fallback depends on whether the list was ever created, not on whether it is empty: once
     * a listener has been added and later removed, messages go to nobody.
     */
    private void fireSecurityMessage(String msg) {
        if (securityListeners != null) {
            Object[] listeners = securityListeners.getListenerList();

            for (int i = 0; i < listeners.length; i += 2) {
                if (listeners[i] == SecurityProvider.SecurityListener.class) {
                    ((SecurityProvider.SecurityListener)listeners[i+1]).securityMessage(msg);
                }
            }
        } else {
            MessageWriters.DetailMsg.println(msg);
        } // if
    } // fireSecurityMessage


    /**
     * Synchronized on the manager so concurrent callers share one model.
     */
    private synchronized TreeModel createModel() {
        if (wtlsModel == null) {
            wtlsModel = new ListModel();
        } // if

        return wtlsModel;
    } // createModel


    /**
     * Relies on the constructor having built wtlsModel.
     */
    private void clearModels() {
        wtlsModel.removeAll();
        fireSessionChange();
    } // clearModels


    /**
     * A null session adds nothing to the model, but session listeners are still told the unchanged
     * count.
     */
    private void addToModel(DeviceWTLSListener.SessionInfo session) {
        ListModel model = (ListModel) getWtlsModel();
        model.add(session);
        fireSessionChange();
    } // addToModel


    private static ImageIcon getResourceIcon(String name) {
        return AppEnvironment.getIcon(name);
    } // getResourceIcon


    private static void performWtlsAction
        (DeviceWTLSListener.SessionInfo mode,
         String action) {
        if (mode == null || action == null) {
            return;
        } // if
    } // performWtlsAction


    /**
     * Shows a public key. RSA keys get modulus and exponent children, and every key gets a child
     * with its encoded form.
     */
    private static class PublicKeyNode extends Node {
        private PublicKey pubKey = null;


        public boolean isLeaf() {
            return false;
        } // isLeaf


        private PublicKeyNode(PublicKey key) {
            super(false);

            this.pubKey = key;

            if (pubKey instanceof RSAPublicKey) {
                // The modulus is shown without the sign byte of its BigInteger form.
                byte[] modulus = ((RSAPublicKey) pubKey).getModulus().toByteArray();
                // Example: a 1024-bit modulus has its top bit set, so toByteArray yields 129 bytes
                // with a leading zero; dropping it leaves 128 bytes, which the bit-mode label
                // shows as 1024 bits.
                add(new DataNode("RSA Modulus: ",
                                 (modulus.length > 1 && modulus[0] == 0)
                                 ? ArrayUtils.subArray(modulus, 1, modulus.length)
                                 : modulus,
                                 false,
                                 getResourceIcon("wim.mod.icon")));
                // The exponent keeps its BigInteger bytes as they are; 65537 encodes as three
                // bytes and is shown as 24 bits.
                add(new DataNode("RSA Exponent: ",
                                 ((RSAPublicKey) pubKey).getPublicExponent().toByteArray(),
                                 false,
                                 getResourceIcon("wim.exponent.icon")));
            } // if

            // Shown as a byte count because showBytes is true here.
            add(new DataNode("Encoded: ",
                             key.getEncoded(),
                             true,
                             getResourceIcon("wim.encoded.icon")));
        } // PublicKeyNode


        /**
         * Keys that are not RSA show only "Public Key: " with no size.
         */
        protected String getAsText() {
            StringBuffer sb = new StringBuffer("<font " + ColorStyle.BLACK + ">");

            sb.append("Public Key: ");

            if (pubKey instanceof RSAPublicKey) {
                sb.append("<font " + ColorStyle.GREEN + ">");
                // The figure is the bit length of the modulus, so a 1024-bit key shows as 1024 bits.
                byte[] modulus = ((RSAPublicKey) pubKey).getModulus().toByteArray();
                sb.append((modulus != null)
                          ? ((RSAPublicKey) pubKey).getModulus().bitLength()
                          : 0);
                sb.append(" bits");
                sb.append("</font>");
            } // if

            sb.append("</font>");

            return sb.toString();
        } // getAsText


        public Icon getIcon() {
            return getResourceIcon("wim.publickey.icon");
        } // getIcon

    } // PublicKeyNode


    /**
     * Shows the subject or issuer name of an X.509 or WTLS certificate, with the matching key hash
     * as a child. For any other certificate type the name stays null, and the label shows only
     * Issuer or Subject.
     */
    private static class PrincipalNode extends Node {
        private String principalName;
        private boolean isIssuer;


        public boolean isLeaf() {
            return false;
        } // isLeaf


        private PrincipalNode(WimCertificate cert, boolean isIssuer) {
            super(false);

            Certificate cert1 = cert.getCertificate();

            this.isIssuer = isIssuer;
            if (cert1 instanceof X509Cert) {
                if (isIssuer) {
                    principalName = ((X509Cert) cert1).getIssuerDN().getName();
                } else {
                    principalName = ((X509Cert) cert1).getSubjectDN().getName();
                } // if else
            } else if (cert1 instanceof WtlsCertificate) {
                if (isIssuer) {
                    principalName = ((WtlsCertificate) cert1).getIssuer().getText();
                } else {
                    principalName = ((WtlsCertificate) cert1).getSubject().getText();
                } // if else
            } // if instanceof

            // The issuer node takes the issuer's key hash and the subject node takes the
            // certificate's own; if the hash is missing, no child is added.
            if (isIssuer) {
                if (cert.getIssuerKeyHash() != null) {
                    add(new DataNode("Key ID (SHA-1 hash): ",
                                     cert.getIssuerKeyHash(),
                                     true));
                } // if
            } else {
                if (cert.getKeyHash() != null) {
                    add(new DataNode("Key ID (SHA-1 hash): ",
                                     cert.getKeyHash(),
                                     true));
                } // if
            } // if else
        } // PrincipalNode


        /**
         * Example: a subject named CN=Test renders as "Subject = [CN=Test]", with the name in
         * green.
         */
        protected String getAsText() {
            StringBuffer sb = new StringBuffer("<font " + ColorStyle.BLACK + ">");

            if (isIssuer) {
                sb.append("Issuer");
            } else {
                sb.append("Subject");
            } // if else

            if (principalName != null) {
                sb.append(" = ");
                sb.append("<font " + ColorStyle.BLACK + ">");
                sb.append("[");
                sb.append("<font " + ColorStyle.GREEN + ">");
                sb.append(principalName);
                sb.append("</font>");
                sb.append("]");
            } // if
            sb.append("</font>");

            sb.append("</font>");

            return sb.toString();
        } // getAsText


        /**
         * Subject and issuer nodes share this icon.
         */
        public Icon getIcon() {
            return getResourceIcon("wim.issuer.icon");
        } // getIcon

    } // PrincipalNode


    /**
     * Lists a certificate's parsed fields. Built with the no-argument Node constructor, which
     * allows children.
     */
    private static class DetailsNode extends Node {
        public boolean isLeaf() {
            return false;
        } // isLeaf

        private DetailsNode(WimCertificate cert) {
            super();

            Certificate cert1 = cert.getCertificate();
            String notBeforeStr = null;
            String notAfterStr = null;
            String sigAlgStr = null;
            byte[] sig = null;
            PublicKey pubKey = null;

            // X.509 dates are formatted below; WTLS dates use their own toString. For any other
            // certificate type every value stays null, and the rows after this show Not Available.
            if (cert1 instanceof X509Cert) {
                X509Cert x509Cert = (X509Cert) cert1;
                add(new FieldNode("Version",
                                  "X509 " + String.valueOf(x509Cert.getVersion())));

                if (x509Cert.getSerialNumber() != null) {
                    add(new FieldNode("Serial Number",
                                      x509Cert.getSerialNumber().toString()));
                } // if

                // Long date with full time, pinned to GMT so the shown validity does not change
                // with the local time zone.
                DateFormat dateFmt =
                    DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.FULL);
                dateFmt.setTimeZone(TimeZone.getTimeZone("GMT"));
                notBeforeStr = dateFmt.format(x509Cert.getNotBefore());
                notAfterStr = dateFmt.format(x509Cert.getNotAfter());
                pubKey = x509Cert.getPublicKey();
                sigAlgStr = x509Cert.getSigAlgName();

                sig = x509Cert.getSignature();
            } else if (cert1 instanceof WtlsCertificate) {
                WtlsCertificate wtlsCert = (WtlsCertificate) cert1;
                add(new FieldNode("Version",
                                  "WTLS " + String.valueOf(wtlsCert.getVersion())));
                add(new FieldNode("Public Key Algorithm",
                                  wtlsCert.getPublicKeyAlgo()));
                notBeforeStr = wtlsCert.getNotBefore().toString();
                notAfterStr = wtlsCert.getNotAfter().toString();
                pubKey = wtlsCert.getPublicKey();
                sigAlgStr = wtlsCert.getSigAlgName();
                sig = wtlsCert.getSignature();
            } // if else

            // Subject comes before issuer. Rows with a null value become "Not Available" through
            // FieldNode.
            add(new PrincipalNode(cert, false));
            add(new PrincipalNode(cert, true));
            add(new FieldNode("Not Before", notBeforeStr));
            add(new FieldNode("Not After", notAfterStr));
            if (pubKey != null) {
                add(new PublicKeyNode(pubKey));
            } else {
                add(new FieldNode("Public Key", null));
            } // if else
            add(new FieldNode("Signature Algorithm", sigAlgStr));

            if (sig != null) {
                add(new DataNode("Signature",
                                 sig,
                                 true,
                                 getResourceIcon("wim.signature.icon")));
            } else {
                add(new FieldNode("Signature", null));
            } // if else
        } // DetailsNode


        protected String getAsText() {
            return "Details";
        } // getAsText


        public Icon getIcon() {
            return getResourceIcon("wim.details.icon");
        } // getIcon

    } // DetailsNode


    /**
     * Leaf node that holds the raw bytes and shows them as space-separated hex pairs. It can also
     * act as a cell renderer, building a fresh bordered text panel on each call.
     */
    private static class BinaryDataNode extends Node implements TreeCellRenderer {
        private byte[] data;


        private BinaryDataNode(byte[] data) {
            super(true);

            this.data = data;
        } // BinaryDataNode


        public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected,
                                                      boolean expanded, boolean leaf, int row, boolean hasFocus) {
            JPanel leafPanel = new JPanel(new BorderLayout(0, 0));
            leafPanel.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
            // Shows the same hex dump as getAsText, in an editable text area.
            JTextArea textArea = new JTextArea(toString(data));
            textArea.setEditable(true);
            leafPanel.add(textArea, BorderLayout.CENTER);

            return leafPanel;
        } // getTreeCellRendererComponent


        /**
         * A null array is shown as the word null instead of a dump.
         */
        protected String getAsText() {
            StringBuffer sb = new StringBuffer("<font " + ColorStyle.BLACK + ">");
            if (data != null) {
                sb.append("[");
                sb.append("<font " + ColorStyle.GREEN + ">");
                sb.append(toString(data));
                sb.append("</font>");
                sb.append("]");
            } else {
                sb.append("null");
            } // if else
            sb.append("</font>");

            return sb.toString();
        } // getAsText


        /**
         * Masking before the shift keeps sign extension out. For byte -1 the high part is (0xFF &
         * 0xF0) >>> 4 = 15 and the low part is 15, and 65 + 5 is 'F', giving "FF". Byte 0x3A gives
         * '3' from 48 + 3 and 'A' from 65 + 0.
         */
        private static String toString(byte data) {
            StringBuffer sb = new StringBuffer();
            int nibble = (data & 0xf0) >>> 4;
            int low = data & 0x0f;

            if (nibble >= 10) {
                sb.append((char) (65 + (nibble - 10)));
            } else {
                sb.append((char) (48 + nibble));
            }

            if (low >= 10) {
                sb.append((char) (65 + (low - 10)));
            } else {
                sb.append((char) (48 + low));
            }

            return sb.toString();
        } // toString


        /**
         * A space goes before every byte but the first, and a newline also goes before bytes 16,
         * 32 and so on, so each line holds 16 pairs and ends with a space. An empty array gives an
         * empty string. The array must not be null; getAsText checks first.
         */
        private static String toString(byte[] data) {
            StringBuffer sb = new StringBuffer();

            for (int i = 0; i < data.length; i++) {
                if (i > 0) {
                    sb.append(' ');
                } // if
                if (i > 0 && (i % 16) == 0) {
                    sb.append('\n');
                } // if
                sb.append(toString(data[i]));
            } // for

            return sb.toString();
        } // toString

    } // class BinaryDataNode


    /**
     * A labelled byte array whose single child is the BinaryDataNode with its hex dump. The label
     * shows a byte count, or the length times eight as bits.
     */
    private static class DataNode extends Node {
        private Icon icon = null;
        private String label;
        private byte[] data;
        private boolean showBytes = true;


        public boolean isLeaf() {
            return false;
        } // isLeaf


        /**
         * getAsText reads data.length, so data must not be null. For example, a 20-byte SHA-1 hash
         * with showBytes true shows "20 bytes".
         */
        private DataNode(String label, byte[] data, boolean showBytes) {
            super(false);
            this.label = label;
            this.data = data;
            this.showBytes = showBytes;

            add(new BinaryDataNode(data));
        } // DataNode


        /**
         * Adds an icon; with the three-argument form, getIcon returns null.
         */
        private DataNode(String label, byte[] data, boolean showBytes, Icon icon) {
            this(label, data, showBytes);
            this.icon = icon;
        } // DataNode


        protected String getAsText() {
            StringBuffer sb = new StringBuffer("<font " + ColorStyle.BLACK + ">");
            sb.append(label);
            sb.append("<font " + ColorStyle.GREEN + ">");
            if (showBytes) {
                sb.append(data.length);
                sb.append(" bytes");
            } else {
                sb.append(data.length * 8);
                sb.append(" bits");
            } // if else
            sb.append("</font>");
            sb.append("</font>");

            return sb.toString();
        } // getAsText


        public Icon getIcon() {
            return icon;
        } // getIcon

    } // DataNode


    /**
     * One certificate, kept as the user object so Node.getActions can ask it for actions, with
     * rows for location, type and key hash.
     */
    private static class CertNode extends Node {
        private String label = null;


        private CertNode(WimCertificate cert) {
            super();

            setUserObject(cert);

            label = cert.getLabel();

            add(new FieldNode("Location", cert.getLocation()));
            add(new FieldNode("Type", cert.getUsageStr()));
            if (cert.getKeyHash() != null) {
                add(new DataNode("Key ID (SHA-1 hash): ", cert.getKeyHash(), true));
            } // if

            // A certificate with a URL gets its issuer hash and URL rows. One without a URL gets a
            // full DetailsNode instead.
            if (cert.getUrl() != null) {
                if (cert.getIssuerKeyHash() != null) {
                    add(new DataNode("Issuer Key ID (SHA-1 hash): ",
                                     cert.getIssuerKeyHash(),
                                     true));
                } // if
                add(new FieldNode("URL", cert.getUrl()));
            } else {
                add(new DetailsNode(cert));
            } // if else
        } // CertNode


        protected String getAsText() {
            StringBuffer sb = new StringBuffer("<font " + ColorStyle.BLUE + ">");
            sb.append("<b>");
            sb.append(label);
            sb.append("</b>");
            sb.append("</font>");

            return sb.toString();
        } // getAsText


        public Icon getIcon() {
            return getResourceIcon("wim.certificate.icon");
        } // getIcon

    } // CertNode


    /**
     * Grouping node with a bold label and an optional icon. It can also append its current child
     * count, which is read each time the label is built.
     */
    private static class ExpandableNode extends Node {
        private boolean showChildCount = false;
        private Icon icon = null;
        private String label = null;


        private ExpandableNode(String label) {
            super(false);
            this.label = label;
        } // ExpandableNode


        private ExpandableNode(String label, Icon icon) {
            this(label);
            this.icon = icon;
        } // ExpandableNode


        private ExpandableNode(String label, Icon icon, boolean showChildCount) {
            this(label, icon);
            this.showChildCount = showChildCount;
        } // ExpandableNode


        protected String getAsText() {
            StringBuffer sb = new StringBuffer("<font " + ColorStyle.BLUE + ">");
            sb.append("<b>");
            sb.append(label);
            sb.append("</b>");
            sb.append("</font>");

            // Example: three children give " (3)", and zero children give " (none)".
            if (showChildCount) {
                sb.append("<font " + ColorStyle.GREEN + ">");
                sb.append("<i>");
                sb.append(" (");
                int count = getChildCount();
                if (count > 0) {
                    sb.append(count);
                } else {
                    sb.append("none");
                } // if else
                sb.append(")");
                sb.append("</i>");
                sb.append("</font>");
            } // if

            return sb.toString();
        } // getAsText


        public Icon getIcon() {
            return icon;
        } // getIcon

    } // ExpandableNode


    /**
     * Leaf row shown as "name = [value]". A null value becomes "None" when showNone is set and
     * "Not Available" otherwise.
     */
    private static class FieldNode extends Node {
        private static final String NOT_AVAILABLE = "Not Available";
        private static final String NONE = "None";

        private String name;
        private String value;


        private FieldNode(String name, String value) {
            this(name, value, false);
        } // FieldNode


        private FieldNode(String name, String value, boolean showNone) {
            super(true);

            this.name = name;
            if (value == null) {
                if (showNone) {
                    this.value = NONE;
                } else {
                    this.value = NOT_AVAILABLE;
                } // if else
            } else {
                this.value = value;
            } // if
        } // FieldNode


        protected String getAsText() {
            StringBuffer sb = new StringBuffer("<font " + ColorStyle.BLACK + ">");
            sb.append(name);
            sb.append(" = ");
            sb.append("<font " + ColorStyle.BLACK + ">");
            sb.append("[");
            sb.append("<font " + ColorStyle.GREEN + ">");
            sb.append(value);
            sb.append("</font>");
            sb.append("]");
            sb.append("</font>");
            sb.append("</font>");

            return sb.toString();
        } // getAsText

    } // FieldNode


    private static class SessionNode extends Node {
        private String label = null;

        private static final String WTLS_SESSION_ID = "WTLS Session ID: ";
        private static final String NOT_AVAILABLE = "Not Available";
        /**
         * Indexed by the class number the device reports; index 0, and any code outside 1 to 3
         * through toClassString, map to Not Available.
         */
        private static final String[] WTLS_CLASSES = {
            NOT_AVAILABLE,
            "WTLS Class 1",
            "WTLS Class 2",
            "WTLS Class 3"
        };

        /**
         * Indexed by handshake code: 1 Full, 2 Abbreviated, 3 Optimised, 4 Shared Secret.
         */
        private static final String[] WTLS_HANDSHAKES = {
            NOT_AVAILABLE,
            "Full",
            "Abbreviated",
            "Optimised",
            "Shared Secret"
        };

        /**
         * Indexed by sequence-numbering code: 1 Implicit, 2 Explicit, 3 Off.
         */
        private static final String[] WTLS_SEQUENCE_MODES = {
            NOT_AVAILABLE,
            "Implicit",
            "Explicit",
            "Off"
        };

        private static final String ALGORITHMS = "Algorithms";
        private static final String KEY_SIZE = "Key Size";
        private static final String CERTIFICATES = "Certificates";
        private static final String SERVER = "Server";
        private static final String CA = "CA";
        private static final String CLIENT = "Client";
        private static final String BULK = "Bulk Encryption";
        private static final String MAC = "MAC";
        private static final String KEY_EXCHANGE = "Key Exchange";
        private static final String COMPRESSION = "Compression";
        private static final String NONE = "None";
        private static final String TEMP_STORAGE = "Temporary Storage";
        private static final String SERVER_CERT = "Server Certificate";


        /**
         * Builds one session's subtree, keeping the SessionInfo as the user object so
         * performAction can find it.
         */
        private SessionNode(DeviceWTLSListener.SessionInfo session) {
            super();

            setUserObject(session);

            label = String.valueOf(session.getSessionID());

            // The version row is the fixed text "1", whatever the session reports.
            add(new FieldNode("Version", "1"));
            String classStr = toClassString(session.getClassType());
            // The class, sequence and handshake rows are left out when the code is 0 or outside
            // its table.
            if (!classStr.equals(NOT_AVAILABLE)) {
                add(new FieldNode("Class", classStr));
            } // if

            // The refresh row is added only for values of 0 or more; -1 maps to None and other
            // negative values map to null, so both are left out.
            String refreshRateStr = toString(session.getKeyRefresh());
            if (refreshRateStr != null && (!refreshRateStr.equals(NONE))) {
                add(new FieldNode("Key Refresh Rate", refreshRateStr));
            } // if

            String sequenceType = toSequenceString(session.getSequenceNumberingMode());
            if (!sequenceType.equals(NOT_AVAILABLE)) {
                add(new FieldNode("Sequence Number Mode", sequenceType));
            } // if

            String handshakeMode = toHandshakeString(session.getHandshakeType());
            if (!handshakeMode.equals(NOT_AVAILABLE)) {
                add(new FieldNode("Handshake", handshakeMode));
            } // if

            // algorithm types: 1 bulk encryption, 2 MAC, 3 key exchange, 4 compression
            ExpandableNode algoNode = new ExpandableNode(ALGORITHMS,
                                                         getResourceIcon("wtls.algo.icon"));
            algoNode.add(new FieldNode(BULK, session.getAlgorithm(1)));
            algoNode.add(new FieldNode(MAC, session.getAlgorithm(2)));
            algoNode.add(new FieldNode(KEY_EXCHANGE, session.getAlgorithm(3)));
            // Compression uses showNone, so a missing algorithm reads "None" where the others read
            // "Not Available".
            algoNode.add(new FieldNode(COMPRESSION, session.getAlgorithm(4), true));
            add(algoNode);

            ExpandableNode keySizeNode = new ExpandableNode(KEY_SIZE,
                                                            getResourceIcon("wtls.keysize.icon"));
            // Key sizes go through toString(int): 128 shows "128", -1 shows "None", and other
            // negative values become null and then "Not Available".
            keySizeNode.add(new FieldNode(BULK, toString(session.getKeySize(1))));
            keySizeNode.add(new FieldNode(MAC, toString(session.getKeySize(2))));
            keySizeNode.add(new FieldNode(KEY_EXCHANGE, toString(session.getKeySize(3))));
            keySizeNode.add(new FieldNode(COMPRESSION, toString(session.getKeySize(4))));
            add(keySizeNode);

            // certificate types: 1 server, 2 client, 3 CA
            ExpandableNode certNode = new ExpandableNode(CERTIFICATES,
                                                         getResourceIcon("wim.certificates.icon"),
                                                         true);
            ExpandableNode serverNode = new ExpandableNode(SERVER,
                                                           getResourceIcon("wim.certificate.icon"));
            DeviceWIM.Certificate devCert = null;
            // A null server certificate throws NullPointerException at getLabel, and a parse
            // failure throws CertificateException. Both are caught below, so the Server group is
            // not added.
            try {
                devCert = session.getCertificate(1);
                WimCertificate cert = new WimCertificate(0, 0,
                                                         TEMP_STORAGE,
                                                         (devCert.getLabel() != null)
                                                         ? devCert.getLabel()
                                                         : SERVER_CERT,
                                                         devCert.getKeyHash(), // key ID
                                                         devCert.getIssuerKeyHash(), // issuer key ID
                                                         1,
                                                         devCert.getFormat(),
                                                         devCert.getData());
                serverNode.add(new CertNode(cert));
                // serverNode joins the group only after its CertNode is built, so a failure leaves
                // no empty Server entry.
                certNode.add(serverNode);
            } catch (CertificateException ce) {
                DebugMsg.println("Error adding Server certificate to WTLS tree model.\n"
                                 + ce.toString());
                DebugMsg.printStackTrace(ce);
            } catch(NullPointerException cce) {
                DebugMsg.println("Error adding Server certificate to WTLS tree model.\n"
                                 + cce.toString());
                DebugMsg.printStackTrace(cce);
            } // try catch

            try {
                devCert = session.getCertificate(3);
                // The CA group is added only when the device returns a certificate that has data.
                if (devCert != null && devCert.getData() != null) {
                    CertNode rootNode = new CertNode(new WimCertificate(0, 0,
                                                                        "WIM",
                                                                        devCert));
                    ExpandableNode caNode = new ExpandableNode(CA, getResourceIcon("wim.certificate.icon"));
                    caNode.add(rootNode);
                    certNode.add(caNode);
                } // if
            } catch (CertificateException ce) {
                DebugMsg.printStackTrace(ce);
                DebugMsg.println("Error adding CA certificate to WTLS tree model.\n"
                                 + ce.toString());
            } catch (NullPointerException cce) {
                DebugMsg.println("Error adding CA certificate to WTLS tree model.\n"
                                 + cce.toString());
                DebugMsg.printStackTrace(cce);
            } // try catch

            try {
                devCert = session.getCertificate(2);
                // The Client group has the same rule as the CA group.
                if (devCert != null && devCert.getData() != null) {
                    CertNode clientCertNode = new CertNode(new WimCertificate(0, 0,
                                                                              "WIM",
                                                                              devCert));
                    ExpandableNode clientNode = new ExpandableNode(CLIENT, getResourceIcon("wim.certificate.icon"));
                    clientNode.add(clientCertNode);
                    certNode.add(clientNode);
                } // if
            } catch (CertificateException ce) {
                DebugMsg.printStackTrace(ce);
                DebugMsg.println("Error adding Client certificate to WTLS tree model.\n"
                                 + ce.toString());
            } catch (NullPointerException cce) {
                DebugMsg.println("Error adding Client certificate to WTLS tree model.\n"
                                 + cce.toString());
                DebugMsg.printStackTrace(cce);
            } // try catch

            // The Certificates group is added even with no children, and its count then shows
            // "(none)".
            add(certNode);
        } // SessionNode


        /**
         * Non-negative values become their digits, -1 becomes "None", and any other negative value
         * returns null.
         */
        private static String toString(int val) {
            String str = null;
            if (val >= 0) {
                str = String.valueOf(val);
            } else if (val == -1) {
                str = NONE;
            } // if else if
            return str;
        } // toString


        /**
         * A code outside the table throws inside the try; the trace is logged and Not Available is
         * returned. Example: 3 gives "WTLS Class 3", and 5 or -1 gives Not Available.
         */
        private static String toClassString(int classValue) {
            try {
                return WTLS_CLASSES[classValue];
            } catch (ArrayIndexOutOfBoundsException e) {
                DebugMsg.printStackTrace(e);
            } // try catch
            return WTLS_CLASSES[0];
        } // toClassString


        private static String toSequenceString(int mode) {
            try {
                return WTLS_SEQUENCE_MODES[mode];
            } catch (ArrayIndexOutOfBoundsException e) {
                DebugMsg.printStackTrace(e);
            }
            return WTLS_SEQUENCE_MODES[0];
        } // toSequenceString


        private static String toHandshakeString(int mode) {
            try {
                return WTLS_HANDSHAKES[mode];
            } catch (ArrayIndexOutOfBoundsException e) {
                DebugMsg.printStackTrace(e);
            } // try catch
            return WTLS_HANDSHAKES[0];
        } // toHandshakeString


        /**
         * Example: session 7 renders as bold "WTLS Session ID: " followed by 7 in plain text.
         */
        protected String getAsText() {
            StringBuffer sb = new StringBuffer("<font " + ColorStyle.BLUE + ">");
            sb.append("<b>");
            sb.append(WTLS_SESSION_ID);
            sb.append("</b>");
            sb.append("</font>");

            sb.append(label);

            return sb.toString();
        } // getAsText


        public Icon getIcon() {
            return getResourceIcon("wtls.session.icon");
        } // getIcon

    } // SessionNode


    /**
     * Base for all display nodes. It turns the subclass text into an HTML label, asks the user
     * object for actions, and passes actions on sessions to performWtlsAction.
     */
    abstract static class Node extends DefaultMutableTreeNode
        implements SecureActions {
        private Node() {
            this(false);
        } // Node


        private Node(boolean isLeaf) {
            // allowsChildren is the inverse of isLeaf, so nodes built with true, such as FieldNode
            // and BinaryDataNode, reject children in DefaultMutableTreeNode.add.
            super(null, !isLeaf);
        } // Node


        protected abstract String getAsText();


        /**
         * JTree's default renderer shows toString, and the leading html tag makes Swing render the
         * font markup.
         */
        public String toString() {
            StringBuffer sb = new StringBuffer("<html>");

            sb.append("<font face=sansserif size=2 " + ColorStyle.BLUE + ">");
            sb.append(getAsText());
            sb.append("</font>");

            sb.append("</html>");

            return sb.toString();
        } // toString


        public String[] getActions() {
            Object userObj = getUserObject();
            // Only a user object that implements SecureActions supplies actions; for any other
            // user object, or none, the result is null.
            if (userObj != null && userObj instanceof SecureActions) {
                return ((SecureActions) userObj).getActions();
            } // if

            return null;
        } // getActions


        /**
         * Only SessionInfo user objects are passed on; for other nodes the action is ignored.
         */
        public void performAction(String action) {
            Object userObj = getUserObject();
            if (userObj != null && userObj instanceof DeviceWTLSListener.SessionInfo) {
                performWtlsAction((DeviceWTLSListener.SessionInfo) userObj, action);
            } // if
        } // performAction


        /**
         * No icon by default; subclasses that have one override this.
         */
        public Icon getIcon() {
            return null;
        } // getIcon

    } // Node


    /**
     * Tree model whose root has one SessionNode per session, with sessionList kept in the same
     * order. Each change is made to both under the model's lock.
     */
    private static class ListModel extends DefaultTreeModel {
        private List sessionList = null;
        private boolean dirty;


        private ListModel() {
            super(new DefaultMutableTreeNode());

            // Wrapped so single list operations are synchronized even outside the model's lock.
            sessionList = Collections.synchronizedList(new ArrayList());
        } // ListModel


        private Node createNode(DeviceWTLSListener.SessionInfo session) {
            if (session == null) {
                return null;
            } // if

            return new SessionNode(session);
        } // createNode


        /**
         * Counts the root's children, which matches sessionList because add, insert, remove and
         * removeAll change both together.
         */
        public synchronized int getSize() {
            return getChildCount(getRoot());
        } // getSize


        /**
         * Schedules a single reload of the tree on the event dispatch thread.
         */
        private void update() {
            // Only the first change after a reload sets dirty and queues a task, so a burst of
            // adds leads to a single reload. Callers already hold the model lock, and the task
            // takes the same lock before it reloads and clears the flag.
            if (!dirty) {
                dirty = true;
                SwingUtilities.invokeLater
                    (new Runnable() {
                            public void run() {
                                if (!dirty) {
                                    return;
                                }

                                synchronized(ListModel.this) {
                                    if (dirty) {
                                        // Tells the tree that the whole structure from the root
                                        // has changed.
                                        reload();
                                        dirty = false;
                                    }
                                }
                            }
                        });
            }
        } // update


        /**
         * A null session creates no node and leaves both the tree and the list unchanged.
         */
        public synchronized void add(DeviceWTLSListener.SessionInfo session) {
            Node node = createNode(session);
            if (node != null) {
                ((DefaultMutableTreeNode) getRoot()).add(node);
                sessionList.add(session);
                update();
            }
        } // add


        /**
         * An index outside 0 to the child count throws from the root's insert before the list
         * changes, so the two stay in step.
         */
        public synchronized void insert(DeviceWTLSListener.SessionInfo session, int index) {
            Node node = createNode(session);
            if (node != null) {
                ((DefaultMutableTreeNode) getRoot()).insert(node, index);
                sessionList.add(index, session);
                update();
            }
        } // insert


        private void getChildNode(int index) {
            Node node = (Node) ((DefaultMutableTreeNode) getRoot()).getChildAt(index);
        } // getChildNode


        /**
         * An out-of-range index throws from getChildAt before anything is removed. The removed
         * node is returned only when it is a Node.
         */
        public synchronized Object remove(int index) {
            TreeNode node = ((DefaultMutableTreeNode) getRoot()).getChildAt(index);
            if (node != null) {
                ((DefaultMutableTreeNode) getRoot()).remove(index);
                sessionList.remove(index);
                update();
            } // if
            if (node instanceof Node) {
                return node;
            } else {
                return null;
            } // if else
        } // remove


        /**
         * Clears both collections and queues one reload.
         */
        public synchronized void removeAll() {
            ((DefaultMutableTreeNode) getRoot()).removeAllChildren();
            sessionList.clear();
            update();
        } // removeAll


        /**
         * Iterates the SessionInfo objects in the order they were added, not the tree nodes.
         */
        public Iterator getComponents() {
            return sessionList.iterator();
        } // getComponents

    } // ListModel


    /**
     * Attribute fragments placed inside font tags, such as "<font color=#206020>" for green.
     */
    private interface ColorStyle {
        String BLACK    = "color=#000000";
        String DARKGRAY = "color=#404040";
        String BRIGHTRED    = "color=#C02020";
        String RED     = "color=#602020";
        String GREEN     = "color=#206020";
        String BLUE     = "color=#202060";
        String AMBER     = "color=#606020";
        String CYAN     = "color=#206060";
        String MAGENTA    = "color=#602060";

    } // ColorStyle

} // WtlsManager
