/*
 * Runs a three-screen Swing wizard that imports a certificate or key file into a WIM on the
 * device. The format screen reads the chosen file and, for certificates, parses it. The storage
 * screen collects a label and a WIM chosen from the manager's name map, and the confirm screen
 * lists those choices in a read-only table. A wizard listener copies state forward on each NEXT.
 * On FINISH it wraps the screens' current values in a DeviceWIM certificate or key object, hands
 * it to the device WIM and reports the returned status code in a dialog.
 */
package com.nokia.wtk.diagnostics.gui.security;

import com.nokia.wtk.app.AppEnvironment;
import com.nokia.wtk.app.ApplicationDialogs;
import com.nokia.wtk.app.LookFactory;
import com.nokia.wtk.device.DeviceWIM;
import com.nokia.wtk.diagnostics.security.WimManager;
import com.nokia.wtk.diagnostics.security.cert.HashTrustedCertFactory;
import com.nokia.wtk.diagnostics.security.cert.SignTrustedCertFactory;
import com.nokia.wtk.diagnostics.security.cert.UserResponseCertFactory;
import com.nokia.wtk.diagnostics.security.cert.WtlsCertificate;
import com.nokia.wtk.diagnostics.security.cert.X509Cert;
import com.nokia.wtk.util.gui.Wizard;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.ItemSelectable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.RandomAccessFile;
import java.security.MessageDigest;
import java.security.NoSuchProviderException;
import java.security.cert.Certificate;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableModel;
import javax.swing.text.BadLocationException;

/**
 * This is a Wizard implementation which allows the user to import a key/certificate
 * into a valid WIM
 */
class WIMImportWizard extends Wizard {

    /**
     * Cached class object used to register the resource bundle; the static block below fills it
     * the first time it runs.
     */
    static Class wimImportWizardClass;

    static {
        // Runs before the string constants below are initialised, since static initialisers
        // execute in textual order, so every getString lookup can already see the wizard's
        // resource file.
        AppEnvironment.addResources("resources/WIMImportWizard.properties",
            wimImportWizardClass == null
                ? (wimImportWizardClass = classForName(
                       "com.nokia.wtk.diagnostics.gui.security.WIMImportWizard"))
                : wimImportWizardClass);
    }

    /**
     * Size of the rigid area placed between the file path field and the browse button on the
     * format screen.
     */
    private static final Dimension COMPONENT_GAP = new Dimension(10, 50);
    /**
     * Base spacing unit from the look factory; the screens multiply it, for example GAP * 12, to
     * indent their rows.
     */
    private static final int GAP = LookFactory.getGap();

    private static final String WIZARD_TITLE = getString("wim.import.title");

    /**
     * Localised format labels; each FormatOption reports its text to the format screen, which
     * compares it against these to decide the format.
     */
    static final String X509 = getString("cert.import.format.x509.label");
    static final String WTLS = getString("cert.import.format.wtls.label");
    static final String USER_CERT = getString("cert.import.format.user.label");
    static final String HASHED_CERT = getString("cert.import.format.hashed.label");
    static final String SIGNED_CERT = getString("cert.import.format.signed.label");
    /**
     * Type texts shown in the confirm table for CA and user certificates.
     */
    static final String TYPE_USER = getString("cert.confirm.field.user.text");
    static final String TYPE_CA = getString("cert.confirm.field.ca.text");
    /**
     * Format and type texts shown in the confirm table in place of the certificate values when a
     * key is imported.
     */
    static final String KEY_FORMAT_DER = "DER";
    static final String KEY_TYPE_RSA = "RSA";
    /**
     * Status code from the device WIM that means success; any other code is shown in an error
     * dialog.
     */
    static final int WIM_OPERATION_SUCCESS = 0x9000;


    /**
     * Import kinds passed to the storage and confirm screens to pick between certificate and key
     * wording.
     */
    static final int IMPORT_TYPE_CERTIFICATE = 1;
    static final int IMPORT_TYPE_KEY = 2;

    /**
     * Each screen is created once in the constructor and keeps its state while the user moves back
     * and forth.
     */
    private FormatScreen formatScr = null;
    private StorageScreen storageScr = null;
    private ConfirmScreen confirmScr = null;
    private WimManager wimManager;

    /**
     * Instantiate the Wizard with the title <code>WIZARD_TITLE</code>.
     */
    WIMImportWizard(Frame frame, WimManager storageManager) {
        super(frame, null, WIZARD_TITLE);
        // The manager must be stored before the storage screen is built, because that screen's
        // constructor reads the WIM map through this wizard.
        wimManager = storageManager;
        //set the screens to the wizard.
        formatScr = new FormatScreen();
        storageScr = new StorageScreen(this);
        confirmScr = new ConfirmScreen();

        // Screens are added in the order they are shown: format, storage, confirm.
        addScreen(formatScr);
        addScreen(storageScr);
        addScreen(confirmScr);

        addWizardListener(getWizardListener());
    }

    private Wizard.WizardListener getWizardListener() {
        return new Wizard.WizardListener() {
            public void wizardEvent(int type) {
                // FINISH runs the import chosen on the format screen. NEXT refreshes a later
                // screen from the one currently shown: the format screen drives the storage texts,
                // and the storage screen drives the confirm table.
                if(type == FINISH) {
                    if(formatScr.isKeyImport()) {
                        addKey();
                    } else {
                        addCertificate();
                    }
                } else if(type == NEXT) {
                    if(getCurrentScreen() == formatScr) {
                        //update storage screen accoring to type of import
                        int stype = formatScr.isKeyImport() ? IMPORT_TYPE_KEY : IMPORT_TYPE_CERTIFICATE;
                        storageScr.updateStorageScreen(stype);
                    } else if(getCurrentScreen() == storageScr) {
                        updateConfirmScreen();
                    }
                }
            }
        };
    }

    private void addCertificate() {
        // Each getter reads the screens when the device WIM calls it, not when this object is
        // made, so it sees the state at FINISH.
        DeviceWIM.Certificate cert = new DeviceWIM.Certificate() {
            public String getLabel() {
                return storageScr.getLabel();
            }

            public byte[] getKeyHash() {
                // A null pointer raised while reading the key ID falls through to the null result.
                try {
                    if(formatScr.getCertificate() instanceof X509Cert) {
                        return ((X509Cert)formatScr.getCertificate()).getKeyID();
                    } else if(formatScr.getCertificate() instanceof WtlsCertificate) {
                        return ((WtlsCertificate)formatScr.getCertificate()).getKeyID();
                    }
                } catch(NullPointerException ne) {
                }
                return null;
            }

            public byte[] getIssuerKeyHash() {
                // For a CA X.509 certificate the certificate's own key ID serves as the issuer key
                // hash; every other case takes the storage screen's value.
                if((formatScr.getCertificate() instanceof X509Cert)&&formatScr.isCA()) {
                    return ((X509Cert)formatScr.getCertificate()).getKeyID();
                } else {
                    return storageScr.getIssuerKeyHash();
                }
            }

            public int getUsage() {
                // Gives 3 when the CA box is ticked and 1 otherwise; WTLS, hashed and signed
                // formats force the box ticked in updateFormatInfo, so they give 3.
                return formatScr.isCA() ? 3 : 1;
            }

            public int getFormat() {
                // Gives 1 for an X.509 certificate, 2 for a WTLS one and -1 for anything else,
                // including a null certificate, since instanceof is false for null.
                if(formatScr.getCertificate() instanceof X509Cert) {
                    return 1;
                } else if(formatScr.getCertificate() instanceof WtlsCertificate) {
                    return 2;
                }
                return -1;
            }

            public byte[] getData() {
                try {
                    // A certificate that fails to encode yields null data.
                    return formatScr.getCertificate().getEncoded();
                } catch(CertificateEncodingException ce) {}
            return null;
            }
        };

        // The storage ID comes from a name lookup and is -1 when no WIM matches; the returned
        // status picks an information or an error dialog.
        int sc = getDeviceWIM().addCertificate(storageScr.getStorageID(), cert);
        showMessageDialog(getMessage(sc), "Certificate Import", (sc != WIM_OPERATION_SUCCESS));
    }

    private void addKey() {
        // Only the label and the raw file bytes come from the screens; every other key field is a
        // fixed value.
        DeviceWIM.Key key = new DeviceWIM.Key() {
            public String getLabel() {
                return storageScr.getLabel();
            }

            public int getFlags() {
                return 65535;
            }

            public int getType() {
                return 1;
            }

            public byte[] getData() {
                // These are the bytes read by the format screen's verify step, passed on without
                // parsing.
                return formatScr.getData();
            }

            public int getLength() {
                return -1;
            }

            public byte[] getKeyHash() {
                return null;
            }

            public int getPinId() {
                return -1;
            }
        };

        int sc = getDeviceWIM().addKey(storageScr.getStorageID(), key);
        showMessageDialog(getMessage(sc), "Key Import", (sc != WIM_OPERATION_SUCCESS));
    }


    private void updateConfirmScreen() {
        // Builds the confirm rows in fieldName order: file, format, type, label, location. An
        // X.509 file with CA ticked gives the X.509 label and TYPE_CA. With key import ticked the
        // rows read DER and RSA, whatever format button is selected.
        String format = formatScr.getFormat();
        String type = formatScr.isCA() ? TYPE_CA : TYPE_USER;
        int index = IMPORT_TYPE_CERTIFICATE;
        if(formatScr.isKeyImport()) {
            format = KEY_FORMAT_DER;
            type = KEY_TYPE_RSA;
            index = IMPORT_TYPE_KEY;
        }
        confirmScr.setConfirmValues(
            index,
            new String[] {
                            formatScr.getFileName(),
                            format,
                            type,
                            storageScr.getLabel(),
                            storageScr.getStorage()
                         });

    }

    /**
     * The device WIM is fetched from the manager on each call rather than kept in a field.
     */
    private DeviceWIM getDeviceWIM() {
        return wimManager.getDeviceWIM();
    }

    private static ImageIcon getIcon(String key) {
        return AppEnvironment.getIcon(key);
    }

    private static String getString(String key) {
        return AppEnvironment.getString(key);
    }

    /**
     * Errors show without extra actions, while success shows an information dialog that carries a
     * close button.
     */
    private static void showMessageDialog(
        String message,
        String title,
        boolean error
    ) {
        if(error)
        ApplicationDialogs.invokeErrorMessageDialog(title, null, message);
        else
        ApplicationDialogs.invokeInformationMessageDialog(
        title, null, message, getCloseAction()
        );
    }

    private static Action[] getCloseAction() {
        // The close button delegates to an Action stored on this action under the key
        // DisposeAction, and does nothing while that key holds no value.
        Action closeAction = new AbstractAction(ApplicationDialogs.getCloseLabel()) {
            public void actionPerformed(ActionEvent ae) {
                Action a = (Action)getValue("DisposeAction");
                if(a!=null) a.actionPerformed(ae);
            }
        };
        return new Action[] { closeAction };
    }

    /**
     * Maps a WIM status code to message text; any code not listed falls to a generic failure
     * message.
     */
    private static String getMessage(int sc) {
        String message;
        switch(sc) {
            case WIM_OPERATION_SUCCESS:
                message = "Operation successful.";
                break;

            case 25344:
                message = "Verification failed.";
                break;

            case 25985:
                message = "Operafion failed[Memory failure].";
                break;

            case 27011:
                message = "Operation Failed. PIN blocked.";
                break;

            case 27013:
                message = "Opertion Failed. WIM operation not allowed.";
                break;

            case 27014:
                message = "Operation failed. WIM EF(empty file) not found.";
                break;

            case 27904:
                message = "WIM operation not supported.";
                break;

            case 27264:
                message = "Operation failed. Incorrect data.";
                break;

            case 27272:
                message = "Operation failed. WIM reference not found.";
                break;

            case 28416:
                message = "Operation failed. No diagnosis.";
                break;

            default:
                message = "Operation Failed.";
                break;
        }
        return message;
    }

    private static Frame getFrame() {
        Frame frames[] = Frame.getFrames();
        Frame parent = null;
        if(frames != null && frames.length > 0) {
            for(int i = frames.length - 1; i > -1; i--) {
                if(frames[i].isVisible()) {
                    parent = frames[i];
                    break;
                }
            }
        }
        if(parent == null) {
            parent = new Frame();
        }
        return parent;
    }

    /**
     * Lays components out left to right and skips null entries; a null array gives an empty box.
     */
    private static Box makeRow(Component comp[]) {
        Box b = Box.createHorizontalBox();
        if(comp != null) {
            for(int i = 0; i < comp.length; i++) {
                if(comp[i] != null) {
                    b.add(comp[i]);
                }
            }
            return b;
        } else {
            return b;
        }
    }

    private static byte[] computeHash(byte dta[]) {
        MessageDigest md;
        try {
            md = MessageDigest.getInstance("SHA1");
        } catch(Exception e) {
            return null;
        }
        md.update(dta);
        return md.digest();
    }

    public static void main(String args[]) {
    }

    /**
     * Turns a missing class into NoClassDefFoundError, an unchecked error, so the static
     * initialiser that calls it needs no try block.
     */
    static Class classForName(String name) {
        Class class1;
        try {
            class1 = Class.forName(name);
        } catch(ClassNotFoundException classnotfoundexception) {
            throw new NoClassDefFoundError(classnotfoundexception.getMessage());
        }
        return class1;
    }

    /**
     * The FormatScreen class represents the first screen displayed for
     * each import. The FormatScreen allows the user to select the file which
     * has to be imported and the type of file to be imported.
     */
    static class FormatScreen extends WizardScreen implements FormatScreenConstants {

        /**
         * Label of the selected format button; it starts as the X.509 label and is replaced by
         * updateFormatInfo.
         */
        private String format = null;
        private JTextField fileField = null;
        private JCheckBox caOption = null;
        private JCheckBox keyOption = null;
        /**
         * Parsed certificate and raw file bytes, both set by verify when the user tries to leave
         * this screen.
         */
        private Certificate cert = null;
        private byte[] data = null;

        FormatScreen() {
            super(FormatScreenConstants.MAIN_HEADING, FormatScreenConstants.SUB_HEADING);

            this.setLayout(new BorderLayout());
            JPanel panel = new JPanel();

            fileField = new JTextField();
            fileField.setPreferredSize(FIELD_SIZE);
            fileField.setMaximumSize(FIELD_SIZE);
            Component c = Box.createRigidArea(COMPONENT_GAP);

            final JButton browseBtn = new JButton(BROWSE_LABEL, getIcon("cert.import.browse.icon"));
            final JFileChooser fc = new JFileChooser("D://certs");
            fc.addPropertyChangeListener(new PropertyChangeListener() {
                public void propertyChange(PropertyChangeEvent pe) {
                    if(pe.getPropertyName().equals("directoryChanged")) {
                        File dir = (File)pe.getNewValue();
                    }
                }
            });

            // Browse only copies the chosen file's path into the text field; the path is checked
            // and read later, in verify.
            browseBtn.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent ae) {
                    int state = fc.showOpenDialog(browseBtn);
                    if(state == JFileChooser.APPROVE_OPTION) {
                        File file = fc.getSelectedFile();
                        fileField.setText(file.getPath());
                    }
                }
            });


            panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
            panel.setBorder(BorderFactory.createTitledBorder(CERT_FILENAME_TITLE));
            panel.add(makeRow(new Component[] { Box.createHorizontalStrut(GAP), fileField,
                      c, browseBtn, Box.createHorizontalGlue(), Box.createHorizontalStrut(GAP) }));

            //format panel
            JPanel formatPanel = new JPanel();
            caOption = new JCheckBox(CA_LABEL);

            //formats
            FormatOption x509Option = new FormatOption(this, X509, null);
            // setSelected fires no ActionEvent, so the format field is set here by hand to match
            // the default X.509 choice.
            x509Option.setSelected(true);
            //default is selected at start.
            format = x509Option.getText();

            FormatOption wtlsOption = new FormatOption(this, WTLS, null);
            // The tooltips show the MIME type of each WAP certificate format.
            FormatOption usrCertOption = new FormatOption(this, USER_CERT, "application/vnd.wap.cert-response");
            FormatOption hashedOption = new FormatOption(this, HASHED_CERT, "application/vnd.wap.hashed-certificate");
            FormatOption signedCertOption = new FormatOption(this, SIGNED_CERT, "application/vnd.wap.signed-certificate");
            // Grouping makes the five format buttons mutually exclusive.
            ButtonGroup bg = new ButtonGroup();
            bg.add(x509Option);
            bg.add(wtlsOption);
            bg.add(usrCertOption);
            bg.add(hashedOption);
            bg.add(signedCertOption);

            formatPanel.setLayout(new BoxLayout(formatPanel, BoxLayout.Y_AXIS));
            // The CA box sits on the X.509 row because updateFormatInfo lets the user change it
            // only for that format.
            formatPanel.add(makeRow(new Component[] { Box.createHorizontalStrut(GAP), x509Option, Box.createHorizontalGlue(), caOption  }));
            formatPanel.add(makeRow(new Component[] { Box.createHorizontalStrut(GAP), wtlsOption, Box.createHorizontalGlue() }));
            formatPanel.add(makeRow(new Component[] { Box.createHorizontalStrut(GAP), usrCertOption, Box.createHorizontalGlue() }));
            formatPanel.add(makeRow(new Component[] { Box.createHorizontalStrut(GAP), hashedOption, Box.createHorizontalGlue() }));
            formatPanel.add(makeRow(new Component[] { Box.createHorizontalStrut(GAP), signedCertOption, Box.createHorizontalGlue() }));

            formatPanel.setBorder(BorderFactory.createTitledBorder(CERT_FORMAT_TITLE));
            formatPanel.setEnabled(false);


            //key import option
            keyOption = new JCheckBox(KEY_IMPORT_LABEL);
            // Ticking key import disables every format button. The CA box is enabled only when key
            // import is off and X.509 is the current format, and unticking restores both.
            keyOption.addItemListener(new ItemListener() {
                public void itemStateChanged(ItemEvent ie) {
                    ItemSelectable is = ie.getItemSelectable();
                    if(is == keyOption) {
                        Enumeration enum1 = bg.getElements();
                        while(enum1.hasMoreElements()) {
                            FormatOption fo = (FormatOption)enum1.nextElement();
                            fo.setEnabled(!keyOption.isSelected());
                        }
                        caOption.setEnabled(!keyOption.isSelected() && X509.equals(format));
                    }
                }
            });

            JPanel panl = new JPanel(new BorderLayout());
            JPanel tmp = new JPanel();
            tmp.setLayout(new BoxLayout(tmp, BoxLayout.Y_AXIS));
            tmp.add(makeRow(new Component[] {  Box.createHorizontalStrut(GAP), keyOption, Box.createHorizontalGlue() }));

            panl.add(tmp, BorderLayout.NORTH);
            panl.add(Box.createVerticalStrut(5), BorderLayout.CENTER);
            panl.add(formatPanel, BorderLayout.SOUTH);



            JPanel mp = new JPanel(new BorderLayout());
            mp.add(panel, BorderLayout.NORTH);
            mp.add(Box.createVerticalStrut(10), BorderLayout.CENTER);
            mp.add(panl, BorderLayout.SOUTH);

            this.add(Box.createVerticalStrut(10), BorderLayout.NORTH);
            this.add(mp, BorderLayout.CENTER);
            this.add(Box.createVerticalStrut(20), BorderLayout.SOUTH);
       }

       public String getFormat() {
           return format;
       }

       public String getFileName() {
           return fileField.getText();
       }

       public Certificate getCertificate() {
           return cert;
       }

       public byte[] getData() {
           return data;
       }

       public boolean isCA() {
           return caOption.isSelected();
       }

       public boolean isKeyImport() {
           return keyOption.isSelected();
       }

       private boolean verify() {
            try {
                // An empty path or a missing file raises an exception with a message for the user,
                // which the catch below turns into a dialog.
                if(getFileName().equals("")) {
                    throw new Exception("No file specified to import.");
                }

                //parse file to extract relavent info.
                File file = new File(getFileName());
                if(!file.exists()) {
                    throw new Exception("File does not exists. "+getFileName());
                }

                RandomAccessFile f = new RandomAccessFile(file, "r");
                byte dt[];
                try {
                    // The whole file is read into one array sized from the file length.
                    dt = new byte[(int)f.length()];
                    f.read(dt);
                } finally {
                    // The file is closed even when reading fails.
                    f.close();
                }
                // Key files are kept as raw bytes and only certificates are parsed; a parse error
                // skips storing the data.
                if(!isKeyImport())parseCertificateInfo(dt);
                data = dt;
                return true;
            } catch(Exception e) {
                // Each failure becomes an error dialog titled Import, and returning false keeps
                // the user on this screen; a null or empty message is replaced by a generic one.
                String msg = e.getMessage();
                if(msg == null || "".equals(msg)) {
                    msg = "Unable to extract file Info.";
                }
                showMessageDialog(msg, "Import", true);
                return false;
            }
       }

       /**
        * X.509 enables the CA box and leaves its tick as it was, and user certificates disable and
        * clear it. Every other format disables it and forces it ticked, so isCA reports true for
        * WTLS, hashed and signed.
        */
       final void updateFormatInfo(String ft) {
           format = ft;
           if(ft.equals(X509)) {
              caOption.setEnabled(true);
           } else if(ft.equals(USER_CERT)) {
              caOption.setEnabled(false);
              caOption.setSelected(false);
           } else {
              caOption.setEnabled(false);
              caOption.setSelected(true);
           }
       }

       private void parseCertificateInfo(byte data[]) throws Exception {
            if(!getFormat().equals(X509) && !format.equals(WTLS)) {
                try {
                    if(getFormat().equals(USER_CERT)) {
                        UserResponseCertFactory urcf = new UserResponseCertFactory();
                        cert = urcf.generateUserResponseCert(data).getCertificate();
                    } else if(getFormat().equals(HASHED_CERT)) {
                        HashTrustedCertFactory hf = new HashTrustedCertFactory();
                        cert = hf.generateHashTrustedCert(data).getCertificate();
                    } else if(getFormat().equals(SIGNED_CERT)) {
                        SignTrustedCertFactory stcf = new SignTrustedCertFactory();
                        cert = stcf.generateSignTrustedCert(data).getCertificate();
                    }
                } catch(Exception e) {
                    throw new CertificateException("Unable to parse certificate information. ");
                }
                throw new CertificateException("Format not supported: "+getFormat());
            }

            String type = (null);
            // X.509 and WTLS both go through a java.security CertificateFactory from the NokiaMIT
            // provider, with the factory type "X509" or "WTLS" chosen from the format label.
            if(getFormat().equals(X509)) type = "X509";
            else type = "WTLS";

            CertificateFactory cf = null;
            try {
               cf = CertificateFactory.getInstance(type, "NokiaMIT");
               cert = cf.generateCertificate(new ByteArrayInputStream(data));
               return;
            } catch(NoSuchProviderException e) {
               e.printStackTrace();
               throw new CertificateException("No such Provider: NokiaMIT");
            } catch(CertificateException e) {
                e.printStackTrace();
                throw new CertificateException("Invalid certificate data.");
            } catch(SecurityException se) {
                se.printStackTrace();
                throw new CertificateException("Certificate parsing failed: Security Exception.");
            }
       }

       /**
        * Leaving this screen requires verify to succeed; finishing is not offered here and
        * cancelling is always allowed.
        */
       public boolean goNext() {
           return verify();
       }
       public boolean finishWizard() {
           return false;
       }
       public boolean cancelWizard() {
           return true;
       }
    }

    /**
     * The StorageScreen allows the user to set the label of the certificate
     * and to select the WIM in which the user wants to store the cert.
     */
    static class StorageScreen extends WizardScreen implements StorageScreenConstants {

       private JTextField labelField ;

       private JList storeList;

       /**
        * The help labels and titled borders are kept as fields so updateStorageScreen can swap
        * their texts between certificate and key wording.
        */
       TitledBorder labelTitledBorder, storageTitledBorder;

       JLabel lableHelp,storageHelp;

       /**
        * Title for this screen's error dialogs, also switched by import kind.
        */
       private String dialogTitle;

       /**
        * Owning wizard, used to reach the WIM manager for the storage list and the ID lookup.
        */
       private final WIMImportWizard wizard;
       StorageScreen(WIMImportWizard wizard) {
            super(CERT_MAIN_HEADING, CERT_SUB_HEADING);
            this.wizard=wizard;
            this.labelField = null;
            this.storeList = null;
            labelTitledBorder=BorderFactory.createTitledBorder(CERT_LABEL_TITLE);
            storageTitledBorder=BorderFactory.createTitledBorder(CERT_STORAGE_TITLE);
            lableHelp = new JLabel(CERT_LABEL_HELP_TEXT);
            storageHelp = new JLabel(CERT_STORAGE_HELP_TEXT);
            dialogTitle=CERT_DIALOG_TITLE;
            this.setLayout(new BorderLayout());

            //label panel

            JPanel panel = new JPanel();
            panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
            try {
                // The document caps labels at 32 characters; its constructor declares
                // BadLocationException, which is rethrown here unchecked.
                labelField = new JTextField(new LabelDocument(this), null, 0);
            } catch(BadLocationException e) {
                throw new IllegalStateException(e.getMessage());
            }
            panel.setBorder(labelTitledBorder);

            JLabel fl = new JLabel(CERT_KEY_LABEL_TEXT);
            // The mnemonic L moves focus to the label field.
            fl.setDisplayedMnemonic('L');
            fl.setLabelFor(labelField);

            panel.add(makeRow(new Component[] { Box.createHorizontalStrut(GAP * 12),fl,
                      Box.createHorizontalStrut(GAP), labelField,
                      Box.createHorizontalStrut(GAP * 10) }));
            panel.add(Box.createVerticalStrut(10));

            lableHelp.setFont(LookFactory.getStandardPlainFont());
            panel.add(makeRow(new Component[] { Box.createHorizontalStrut(GAP * 12),
                      lableHelp, Box.createHorizontalStrut(GAP) }));
            panel.add(Box.createVerticalStrut(10));

            //storage panel
            JPanel sp = new JPanel();
            sp.setLayout(new BoxLayout(sp, BoxLayout.Y_AXIS));

            // The list shows the map's values, the WIM names; the Integer IDs stay in the map and
            // are found again by getStorageID.
            Object o[] = wizard.wimManager.getWIMs().values().toArray();
            storeList = new JList(o);
            storeList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            // The first WIM is preselected; with an empty map no row gets selected and verify
            // reports that no storage is chosen.
            storeList.setSelectedIndex(0);
            JScrollPane sb = new JScrollPane(storeList);

            sb.setPreferredSize(LIST_SIZE);
            sb.setMaximumSize(LIST_SIZE);

            sp.setBorder(storageTitledBorder);
            sp.add(makeRow(new Component[] { Box.createHorizontalStrut(GAP * 20),
                                             sb, Box.createHorizontalStrut(GAP * 20) }));
            sp.add(Box.createRigidArea(new Dimension(0, 20)));

            storageHelp.setFont(LookFactory.getStandardPlainFont());
            sp.add(makeRow(new Component[] { Box.createHorizontalStrut(GAP * 23),
                   storageHelp, Box.createHorizontalGlue() }));
            sp.add(Box.createRigidArea(new Dimension(0, 40)));

            JPanel mp = new JPanel(new BorderLayout());
            mp.add(panel, BorderLayout.NORTH);
            mp.add(Box.createVerticalStrut(10), BorderLayout.CENTER);
            mp.add(sp, BorderLayout.SOUTH);

            this.add(Box.createVerticalStrut(10), BorderLayout.NORTH);
            this.add(mp, BorderLayout.CENTER);
            this.add(Box.createVerticalStrut(40), BorderLayout.SOUTH);

       }

       /**
        * The issuer key id is currently an all-zero 20 byte hash.
        */
       public byte[] getIssuerKeyHash() {
            return new byte[20];
       }

       public String getLabel() {
           return labelField.getText();
       }

       public String getStorage() {
           return (String)storeList.getSelectedValue();
       }

       public void setLabel(String label) {
           labelField.setText(label);
       }

       /**
        * A reverse lookup from the selected name to its Integer key. With duplicate names the
        * first key in the map's iteration order wins, and -1 means no name matched.
        */
       public int getStorageID() {
           String sName = getStorage();
           /**
            * We have the name of the storage, now iterate thru the resources to
            * get the ID of first entry with similar name.
            */
           Map wims = wizard.wimManager.getWIMs();
           Iterator iter = wims.keySet().iterator();
           while(iter.hasNext()) {
               Integer id = (Integer)iter.next();
               Object name = wims.get(id);
               if(sName.equals(name)) {
                   return id.intValue();
               }
           }
           return -1;
       }

       /*
        * Checks that a label is given and a storage is selected.
        */
       private boolean verify() {
            try {
                String label = getLabel();
                if(label.equals("")) {
                    throw new Exception("Label can not be empty.");
                }

                if(getStorage() == null) {
                    throw new Exception("Storage is not selected.");
                }
            } catch(Exception e) {
                // The message goes out under the certificate or key dialog title set by the last
                // updateStorageScreen call.
                showMessageDialog(e.getMessage(), dialogTitle, true);
                return false;
            }
            return true;
       }

       /**
        * Swaps help texts, headings, dialog title and border titles to certificate or key wording,
        * and any other type value leaves them unchanged. screenTitle and screenDesc are inherited
        * from the wizard screen base.
        */
       public void updateStorageScreen(int type) {
            if(type == IMPORT_TYPE_CERTIFICATE) {
                lableHelp.setText(CERT_LABEL_HELP_TEXT);
                storageHelp.setText(CERT_STORAGE_HELP_TEXT);
                screenTitle = CERT_MAIN_HEADING;
                screenDesc = CERT_SUB_HEADING;
                dialogTitle = CERT_DIALOG_TITLE;
                labelTitledBorder.setTitle(CERT_LABEL_TITLE);
                storageTitledBorder.setTitle(CERT_STORAGE_TITLE);
            } else if(type == IMPORT_TYPE_KEY) {
                lableHelp.setText(KEY_LABEL_HELP_TEXT);
                storageHelp.setText(KEY_STORAGE_HELP_TEXT);
                screenTitle = KEY_MAIN_HEADING;
                screenDesc = KEY_SUB_HEADING;
                dialogTitle = KEY_DIALOG_TITLE;
                labelTitledBorder.setTitle(KEY_LABEL_TITLE);
                storageTitledBorder.setTitle(KEY_STORAGE_TITLE);
            }
       }

       /**
        * The user may go back, and may go forward only once verify passes; finishing is not
        * offered from here.
        */
       public boolean goBack() {
           return true;
       }
       public boolean goNext() {
           return verify();
       }
       public boolean finishWizard() {
           return false;
       }
       public boolean cancelWizard() {
           return true;
       }
    }

    /**
     * The ConfirmScreen shows the details of the import operation
     * to the user so the user can do a cancel if anything is wrong.
     *
     * Most of the values are set after the user has finished the storage
     * screen.
     *
     */
    private static class ConfirmScreen extends WizardScreen implements ConfirmScreenConstants {

        /**
         * Two-column table model with field names in column 0 and values in column 1.
         */
        private ConfirmTableModel model;



        ConfirmScreen() {
            super(CERT_MAIN_HEADING, CERT_SUB_HEADING);
            model = null;
            // This is the last screen: NEXT is off and FINISH is on, so the import runs from here.
            setCommandEnabled(NEXT, false);
            setCommandEnabled(FINISH, true);

            this.setLayout(new BorderLayout());
            //create list model and add values to it
            model = new ConfirmTableModel(this);
            // Column 0 holds the fixed field names from fieldName.
            model.setValue(0, fieldName);
            JTable table = new JTable(model);
            table.setTableHeader(null);
            table.setShowGrid(false);
            table.setRowSelectionAllowed(false);
            table.setCellSelectionEnabled(false);

            JScrollPane sp = new JScrollPane(table);
            sp.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);

            sp.setPreferredSize(LIST_SIZE);
            sp.setMaximumSize(LIST_SIZE);

            JPanel panel = new JPanel();
            panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
            panel.setBorder(BorderFactory.createTitledBorder(CONFIRM_TITLE));
            panel.add(Box.createRigidArea(new Dimension(0, 20)));
            JLabel lbl = new JLabel(CONFIRM_HELP_TEXT);

            lbl.setFont(LookFactory.getStandardPlainFont());

            panel.add(makeRow(new Component[] { Box.createHorizontalStrut(GAP * 10), lbl,
                                                Box.createHorizontalStrut(GAP * 10) }));
            panel.add(Box.createRigidArea(new Dimension(0, 20)));
            panel.add(makeRow(new Component[] { Box.createHorizontalStrut(GAP * 10), sp,
                                                Box.createHorizontalStrut(GAP * 10) }));
            panel.add(Box.createRigidArea(new Dimension(0, 30)));

            JPanel mp = new JPanel(new BorderLayout());
            mp.add(Box.createVerticalStrut(10), BorderLayout.CENTER);
            mp.add(panel, BorderLayout.SOUTH);

            this.add(Box.createVerticalStrut(10), BorderLayout.NORTH);
            this.add(mp, BorderLayout.CENTER);
            this.add(Box.createVerticalStrut(40), BorderLayout.SOUTH);

        }

        /**
         * Fills column 1 row by row from v, so v must follow fieldName order, then switches the
         * headings for the import kind.
         */
        public void setConfirmValues(int  type, String v[]) {
            model.setValue(1, v);
            if(type ==  IMPORT_TYPE_CERTIFICATE) {
                screenTitle = CERT_MAIN_HEADING;
                screenDesc = CERT_SUB_HEADING;
            } else if(type == IMPORT_TYPE_KEY) {
                screenTitle = KEY_MAIN_HEADING;
                screenDesc = KEY_SUB_HEADING;
            }
        }

        static class ConfirmTableModel extends DefaultTableModel {

            /**
             * Five rows, one for each confirm field, and two columns: name and value.
             */
            final static int ROW_COUNT = 5;
            final static int COLUME_COUNT = 2;
            final private ConfirmScreen confirmScreen;

            ConfirmTableModel(ConfirmScreen confirmScreen) {
                super(ROW_COUNT, COLUME_COUNT);
                this.confirmScreen = confirmScreen;
            }

            /**
             * Every cell is read-only, so the confirm table cannot be edited.
             */
            public boolean isCellEditable(int row, int col) {
                return false;
            }

            /**
             * Writes val[i] into row i of the given column; a null array leaves the column
             * unchanged.
             */
            public void setValue(int col, String val[]) {
                if(val != null) {
                    for(int i = 0; i < val.length; i++)setValueAt(val[i], i, col);
                }
            }
        }

        /**
         * Going back and finishing are allowed; goNext returns false because no screen follows.
         */
        public boolean goBack() {
            return true;
        }
        public boolean goNext() {
            return false;
        }
        public boolean finishWizard() {
            return true;
        }
        public boolean cancelWizard() {
            return true;
        }
    }

    /**
     * The strings here come from the resource file registered in the wizard's static block.
     */
    private static interface FormatScreenConstants {
        static final int FIELD_WIDTH = 400;
        static final int FIELD_HEIGHT = 25;
        /**
         * The file path field is 400 by 25 pixels.
         */
        static final Dimension FIELD_SIZE = new Dimension(FIELD_WIDTH, FIELD_HEIGHT);
        static final String CERT_FILENAME_TITLE = getString("cert.import.bordertitle.filename.text");
        static final String BROWSE_LABEL = getString("cert.import.button.browse.label");
        static final String CA_LABEL = getString("cert.import.button.ca.label");
        static final String MAIN_HEADING = getString("cert.import.formatscreen.heading.main.text");
        static final String SUB_HEADING = getString("cert.import.formatscreen.heading.sub.text");
        static final String CERT_FORMAT_TITLE = getString("cert.import.bordertitle.format.text");
        static final String DIALOG_TITLE = "Import";
        static final String KEY_IMPORT_LABEL = getString("key.import.checkbox.label");
    }

    private static interface StorageScreenConstants {
        static final int LIST_WIDTH = 400;
        static final int LIST_HEIGHT = 45;
        /**
         * The storage list's scroll pane is 400 by 45 pixels.
         */
        static final Dimension LIST_SIZE = new Dimension(LIST_WIDTH, LIST_HEIGHT);
        /**
         * Each title and help text has a certificate and a key variant, chosen by
         * updateStorageScreen.
         */
        static final String CERT_LABEL_TITLE = getString("cert.import.bordertitle.label.text");
        static final String KEY_LABEL_TITLE = getString("key.import.bordertitle.label.text");
        static final String CERT_STORAGE_TITLE = getString("cert.import.bordertitle.storage.text");
        static final String KEY_STORAGE_TITLE = getString("key.import.bordertitle.storage.text");
        static final String CERT_LABEL_HELP_TEXT = getString("cert.import.help.label.text");
        static final String KEY_LABEL_HELP_TEXT = getString("key.import.help.label.text");
        static final String CERT_STORAGE_HELP_TEXT = getString("cert.import.help.storage.text");
        static final String KEY_STORAGE_HELP_TEXT = getString("key.import.help.storage.text");
        static final String CERT_KEY_LABEL_TEXT = getString("cert.import.label.certLabel.label");
        static final String CERT_MAIN_HEADING = getString("cert.import.storagescreen.heading.main.text");
        static final String KEY_MAIN_HEADING = getString("key.import.storagescreen.heading.main.text");
        static final String CERT_SUB_HEADING = getString("cert.import.storagescreen.heading.sub.text");
        static final String KEY_SUB_HEADING = getString("key.import.storagescreen.heading.sub.text");
        static final String CERT_DIALOG_TITLE = getString("cert.import.dialog.title.label");
        static final String KEY_DIALOG_TITLE = getString("key.import.dialog.title.label");
    }

    private static interface ConfirmScreenConstants {
        static final int FIELD_WIDTH = 400;
        static final int FIELD_HEIGHT = 80;
        /**
         * The confirm table's scroll pane is 400 by 80 pixels.
         */
        static final Dimension LIST_SIZE = new Dimension(FIELD_WIDTH, FIELD_HEIGHT);
        static final String CONFIRM_HELP_TEXT = getString("cert.import.help.confirm.text");
        static final String CERT_MAIN_HEADING = getString("cert.import.confirmscreen.heading.main.text");
        static final String CERT_SUB_HEADING = getString("cert.import.confirmscreen.heading.sub.text");
        static final String KEY_MAIN_HEADING = getString("key.import.confirmscreen.heading.main.text");
        static final String KEY_SUB_HEADING = getString("key.import.confirmscreen.heading.sub.text");
        static final String CONFIRM_TITLE = getString("cert.import.bordertitle.confirm.text");
        /**
         * Row labels for the confirm table, in the order updateConfirmScreen supplies values:
         * file, format, type, label, location.
         */
        static final String fieldName[] = {
            getString("cert.confirm.field.file.text"),
            getString("cert.confirm.field.format.text"),
            getString("cert.confirm.field.type.text"),
            getString("cert.confirm.field.label.text"),
            getString("cert.confirm.field.location.text")
        };
    }
}
