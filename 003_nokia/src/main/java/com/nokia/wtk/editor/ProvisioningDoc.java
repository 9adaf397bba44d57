/*
 * Builds the XML text of a WAP provisioning document from an object model. A ProvisioningDoc keeps
 * ordered lists of logical proxies and bootstraps. Its toString writes the XML header and root
 * element, then has each of them write itself into one shared TabbedStringBuffer, which carries
 * the current indentation depth from call to call. Each Characteristic holds a type string, a
 * label and a map of extra parms keyed by parm name, and writes one parm element for each entry of
 * getParms; Bootstrap and LogicalProxy override getParms to put their typed fields first. Parm
 * subclasses fix a parm's name and label and limit its value to none, to one of a fixed list, or
 * to 0/1.
 */
package com.nokia.wtk.editor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

public class ProvisioningDoc {
    
    
    /**
     * Each of the three header constants ends with a newline, so they can be appended back to back
     * and the next output starts on its own line.
     */
    public final static String XML_PROLOGUE = "<?xml version=\"1.0\"?>\n";
    
    public final static String XML_DOCTYPE = "<!DOCTYPE wap-provisioningdoc PUBLIC \"-//WAPFORUM//DTD PROV 1.0//EN\" \"http://www.wapforum.org/DTD/prov.dtd\">\n";
    
    public final static String PROV_ROOT = "<wap-provisioningdoc version=\"1.1\">\n";
    
    
    /**
     * Kept in the order added; toString writes every logical proxy before any bootstrap.
     */
    private ArrayList mLogicalProxies = new ArrayList();
    private ArrayList mBootstraps = new ArrayList();
    
    
    public ProvisioningDoc() {
    }


    /**
     * lp must not be null, because toString calls toTabbedString on every stored entry.
     */
    public void addLogicalProxy(LogicalProxy lp) {
        mLogicalProxies.add(lp);
    }
    
    
    public void addBootstrap(Bootstrap bs) {
        mBootstraps.add(bs);
    }
    
    
    /**
     * Each call returns a new array, so changing its slots leaves the stored list alone; the proxy
     * objects themselves are shared.
     */
    public LogicalProxy[] getLogicalProxies() {
        return (LogicalProxy[])(mLogicalProxies.toArray(new LogicalProxy[0]));
    }
    
    
    public Bootstrap[] getBootstraps() {
        return (Bootstrap[])(mBootstraps.toArray(new Bootstrap[0]));
    }
    
    
    /**
     * Builds the document text: prologue, doctype and root open tag at column zero, each logical
     * proxy and then each bootstrap one tab deeper, then the root close tag. With no proxies or
     * bootstraps the result is the header lines followed by the close tag.
     */
    public String toString() {
        
        // The buffer starts at depth zero, so the three header lines get no leading tabs.
        TabbedStringBuffer buf = new TabbedStringBuffer();
        
        buf.append(XML_PROLOGUE);
        buf.append(XML_DOCTYPE);
        buf.append(PROV_ROOT);
        
        LogicalProxy[] lps = getLogicalProxies();
        
        // Raises the depth to one, so each characteristic line is indented inside the root element
        // and, through its own tab call, each parm line sits at depth two.
        buf.tab();
        
        for (int i = 0; i < lps.length; i++) {
            lps[i].toTabbedString(buf);
        }

        Bootstrap[] bss = getBootstraps();
        for (int i = 0; i < bss.length; i++) {
            bss[i].toTabbedString(buf);
        }

        // Returns to depth zero before the close tag; tab and untab must stay paired or the close
        // tag comes out indented.
        buf.untab();
        
        // Unlike the header lines, the close tag gets no trailing newline.
        buf.append("</wap-provisioningdoc>");
        
        return buf.toString();
    }
        
    /**
     * Builds a sample document with one proxy and prints it to standard output. The PROVURL parm
     * goes into the proxy's parm map through addParm, so it is written after all the field parms,
     * and setTrust and setMaster produce parms without a value attribute.
     */
    public static void main(String[] args) {
        ProvisioningDoc prov = new ProvisioningDoc();
        LogicalProxy lp = new LogicalProxy("203.0.113.89", "test-proxy");
        
        lp.setProxyPw("abcde");
        lp.setProxyProvId("provider.example");
        
        lp.setMaster(true);
        lp.setTrust(true);
        
        lp.addParm(new ProvUrl("urlx"));
        
        lp.setDomain("www.google.com",0);
        
        prov.addLogicalProxy(lp);
        
        System.out.println("TEST DOC:\n" + prov.toString());
    }
    
    
    
    /**
     * Text buffer that remembers an indentation depth: append puts one tab per level before its
     * text, while appendNT adds text with no indent so it can continue a line already started.
     */
    static class TabbedStringBuffer {
        /**
         * Depth in tabs; untab below zero leaves it negative, and append then writes no tabs.
         */
        int mTabs = 0;
        StringBuffer mSb = new StringBuffer();
        
        public TabbedStringBuffer() {
        }
        
        /**
         * The initial text is added without indentation.
         */
        public TabbedStringBuffer(String s) {
            this();
            mSb.append(s);
        }
        
        public void appendNT(String s) {
            mSb.append(s);
        }
        
        /**
         * Tabs go only before the start of s, so a string that holds several lines gets only its
         * first line indented.
         */
        public void append(String s) {
            for (int i = 0; i < mTabs; i++) {
                mSb.append("\t");
            }
            mSb.append(s);
        }
        
        public void tab() {
            mTabs++;
        }
        
        public void untab() {
            mTabs--;
        }
        
        public String toString() {
            return mSb.toString();
        }
    }
    
    
    /**
     * Type strings written as the type attribute of each characteristic element.
     */
    public static final String TYPE_PXLOGICAL = "PXLOGICAL";
    public static final String TYPE_PXPHYSICAL = "PXPHYSICAL";
    public static final String TYPE_PXAUTHINFO = "PXAUTHINFO";
    public static final String TYPE_NAPDEF = "NAPDEF";
    public static final String TYPE_BOOTSTRAP = "BOOTSTRAP";
    public static final String TYPE_VENDORCONFIG = "VENDORCONFIG";
    public static final String TYPE_CLIENTIDENTITY = "CLIENTIDENTITY";
    public static final String TYPE_APPLICATION = "APPLICATION";
    
    /**
     * Each setter replaces its parm with a new one, while addProxyId appends, so a bootstrap can
     * carry several PROXY-ID parms.
     */
    public static class Bootstrap extends Characteristic {
        
        private Parm mName = null;
        private Parm mNetwork = null;
        private Parm mCountry = null;
        private Parm mProvUrl = null;
        private Parm mContextAllow = null;
        private ArrayList mProxyIds = new ArrayList();
        
        public Bootstrap() {
            super(TYPE_BOOTSTRAP, "Bootstrap Params");
        }
        
        
        public void setName(String v) {
            mName = new Name(v);
        }
        
        
        public void setNetwork(String v) {
            mNetwork = new Network(v);
        }
        
        
        public void setProvUrl(String v) {
            mProvUrl = new ProvUrl(v);
        }
        
        
        public void setCountry(String v) {
            mCountry = new Country(v);
        }
        
        
        public void setContextAllow(boolean v) {
            // ContextAllow stores "1" for true and "0" for false.
            mContextAllow = new ContextAllow(v);
        }
        
        
        /**
         * Ids keep the order of the calls, and duplicates are kept.
         */
        public void addProxyId(String id) {
            mProxyIds.add(new ProxyId(id));
        }
        
        
        /**
         * Each getter returns null for a parm that was never set.
         */
        public Parm getName() {
            return mName;
        }


        public Parm getNetwork() {
            return mNetwork;
        }


        public Parm getProvUrl() {
            return mProvUrl;
        }


        public Parm getCountry() {
            return mCountry;
        }


        public Parm getContextAllow() {
            return mContextAllow;
        }        


        /**
         * Returns the parms held in fields, the proxy ids among them, then those added with addParm.
         */
        public Parm[] getParms() {
            // Unset fields go in as null and are dropped by getParms(Parm[]). For example, with
            // only name "a" and proxy ids "p1" and "p2" set, the order is NAME a, PROXY-ID p1,
            // PROXY-ID p2, then the map parms.
            ArrayList fields = new ArrayList();
            fields.add(mName);
            fields.add(mNetwork);
            fields.add(mCountry);
            fields.addAll(mProxyIds);
            fields.add(mProvUrl);
            fields.add(mContextAllow);
            return getParms((Parm[])fields.toArray(new Parm[0]));
        }
    }  
    
    
    /**
     * Only type and label are fixed here; every parm of this characteristic comes through addParm.
     */
    public static class Application extends Characteristic {
        
        public Application() {
            super(TYPE_APPLICATION, "Application Protocol Params");
        }
    }        
    
    
    /**
     * Only type and label are fixed here; every parm comes through addParm.
     */
    public static class VendorConfig extends Characteristic {
        
        public VendorConfig() {
            super(TYPE_VENDORCONFIG, "Vendor-specific Provisioning");
        }
    }
    
    
    
    /**
     * Only type and label are fixed here; every parm comes through addParm.
     */
    public static class ClientIdentity extends Characteristic {
        
        public ClientIdentity() {
            super(TYPE_CLIENTIDENTITY, "Client Global Identity");
        }
    }        
    
    
    
    /**
     * Only type and label are fixed here; every parm comes through addParm.
     */
    public static class NetworkAccessPoint extends Characteristic {
        
        public NetworkAccessPoint() {
            super(TYPE_NAPDEF, "Network Access Point");
        }
    }    
                
    
    public static class PxAuthInfo extends Characteristic {
        
        private Parm mAuthType = null;
        private Parm mAuthId = null;
        private Parm mAuthPw = null;
        
        public PxAuthInfo(String type) {
            super(TYPE_PXAUTHINFO, "Authentication info for a logical proxy");
            // PxAuthType keeps the type only if it matches HTTP-BASIC, HTTP-DIGEST or WTLS-SS,
            // ignoring case; otherwise its value stays null.
            setAuthType(type);
        }
        
        public void setAuthType(String v) {
            mAuthType = new PxAuthType(v);
        }        
        
        public void setAuthId(String v) {
            mAuthId = new PxAuthId(v);
        }        
        
        public void setAuthPw(String v) {
            mAuthPw = new PxAuthPw(v);
        }        
        

        public Parm getAuthType() {
            return mAuthType;
        }


        public Parm getAuthId() {
            return mAuthId;
        }


        public Parm getAuthPw() {
            return mAuthPw;
        }        
    }
                
    
    public static class PxPhysical extends Characteristic {
        
        private Parm mProxyId = null;
        private Parm mPxAddr = null;
        private Parm mPxAddrType = null;
        private Parm mPxAddrFqdn = null;
        private Parm mWspVersion = null;
        private Parm mPushEnabled = null;
        private Parm mPullEnabled = null;
        
        /**
         * Four domain slots; a slot that was never set stays null.
         */
        private Domain[] mDomains = new Domain[4];
        
        private ArrayList mNapids = new ArrayList();
        
        /**
         * The id is stored as a PHYSICAL-PROXY-ID parm, not as PROXY-ID.
         */
        public PxPhysical(String proxyId) {
            super(TYPE_PXPHYSICAL, "Physical proxy");
            
            setProxyId(proxyId);
        }
        
        public void setProxyId(String v) {
            mProxyId = new PhysicalProxyId(v);
        }        
        
        public void setPxAddr(String v) {
            mPxAddr = new PxAddr(v);
        }        
        
        public void setPxAddrType(String v) {
            mPxAddrType = new PxAddrType(v);
        }        
        
        public void setPxAddrFqdn(String v) {
            mPxAddrFqdn = new PxAddrFqdn(v);
        }        
        
        /**
         * Stores the caller's WspVersion object itself instead of building a new parm.
         */
        public void setWspVersion(WspVersion v) {
            mWspVersion = v;
        }        
        
        public void setPushEnabled(boolean v) {
            mPushEnabled = new PushEnabled(v);
        }
        
        public void setPullEnabled(boolean v) {
            mPullEnabled = new PullEnabled(v);
        }
        
        /**
         * An index outside 0..3 is ignored, so setDomain("d", 4) changes nothing; a second call
         * with the same index replaces the earlier domain.
         */
        public void setDomain(String domain, int i) {
            if ((i >= 0) && (i < 4)) {
                mDomains[i] = new Domain(domain);
            }
        }
        
        
        /**
         * Each call appends one TO-NAPID parm, in call order.
         */
        public void addNapid(String v) {
            mNapids.add(new ToNapid(v));
        }
        

        public Parm getProxyId() {
            return mProxyId;
        }


        public Parm getPxAddr() {
            return mPxAddr;
        }


        public Parm getPxAddrType() {
            return mPxAddrType;
        }


        public Parm getPxAddrFqdn() {
            return mPxAddrFqdn;
        }


        public Parm getWspVersion() {
            return mWspVersion;
        }


        public Parm getPushEnabled() {
            return mPushEnabled;
        }


        public Parm getPullEnabled() {
            return mPullEnabled;
        }


        /**
         * Returns the internal array, so writing into it changes this proxy's domains; entries may
         * be null.
         */
        public Domain[] getDomains() {
            return mDomains;
        }
        
        
        public ToNapid[] getToNapids() {
            return (ToNapid[])mNapids.toArray(new ToNapid[0]);
        }
    }
    

    public static class LogicalProxy extends Characteristic {
        
        private Parm mProxyId = null;
        private Parm mName = null;
        private Parm mProxyPw = null;
        private Parm mPpgAuthType = null;
        private Parm mProxyProvId = null;
        private Parm mTrust = null;
        private Parm mMaster = null;
        private Parm mStartpage = null;
        private Parm mWspVersion = null;
        private Parm mBasAuthId = null;
        private Parm mBasAuthPw = null;
        private Parm mPushEnabled = null;
        private Parm mPullEnabled = null;
        
        private Domain[] mDomains = new Domain[4];
        
        private PxAuthInfo mAuthInfo = null;
        
        /**
         * The parameter mName hides the field of the same name, which is why the field is assigned
         * through this.
         */
        public LogicalProxy(String proxyId, String mName) {
            super(TYPE_PXLOGICAL, "Logical Proxy");
            
            mProxyId = new ProxyId(proxyId);
            this.mName = new Name(mName);
        }
        
        
        public void setProxyPw(String v) {
            mProxyPw = new ProxyPw(v);
        }        
        
        
        public void setProxyProvId(String v) {
            mProxyProvId = new ProxyProvId(v);
        }        
        
        
        /**
         * Stored as given. A PpgAuthType has no value until setValue receives HTTP-BASIC or
         * HTTP-DIGEST, and a parm with a null value is written without a value attribute.
         */
        public void setPpgAuthType(PpgAuthType v) {
            mPpgAuthType = v;
        }
        
        
        /**
         * true stores a TRUST parm with no value; false stores null, which getParms(Parm[]) then
         * skips, so the parm disappears from the output.
         */
        public void setTrust(boolean v) {
            mTrust = v ? new Trust() : null;
        }
        
        
        public void setMaster(boolean v) {
            mMaster = v ? new Master() : null;
        }
        
        
        public void setStartpage(String v) {
            mStartpage = new Startpage(v);
        }
        
        /**
         * BasAuthId and BasAuthPw get no value from their constructors, so the caller sets it with
         * setValue on the object passed in.
         */
        public void setBasAuthId(BasAuthId v) {
            mBasAuthId = v;
        }
        
        public void setBasAuthPw(BasAuthPw v) {
            mBasAuthPw = v;
        }
        
        public void setWspVersion(WspVersion v) {
            mWspVersion = v;
        }
        
        public void setPushEnabled(boolean v) {
            mPushEnabled = new PushEnabled(v);
        }
        
        public void setPullEnabled(boolean v) {
            mPullEnabled = new PullEnabled(v);
        }
        
        public void setDomain(String domain, int i) {
            if ((i >= 0) && (i < 4)) {
                mDomains[i] = new Domain(domain);
            }
        }
        

        /**
         * Kept apart from the parms that getParms returns; only getAuthInfo hands it out.
         */
        public void setAuthInfo(PxAuthInfo p) {
            mAuthInfo = p;
        }
        
        
        public Parm getProxyPw() {
            return mProxyPw;
        }


        public Parm getProxyProvId() {
            return mProxyProvId;
        }


        public Parm getPpgAuthType() {
            return mPpgAuthType;
        }


        public Parm getTrust() {
            return mTrust;
        }


        public Parm getMaster() {
            return mMaster;
        }


        public Parm getStartpage() {
            return mStartpage;
        }


        public Parm getBasAuthId() {
            return mBasAuthId;
        }


        public Parm getBasAuthPw() {
            return mBasAuthPw;
        }


        public Parm getWspVersion() {
            return mWspVersion;
        }


        public Parm getPushEnabled() {
            return mPushEnabled;
        }


        public Parm getPullEnabled() {
            return mPullEnabled;
        }


        public Domain[] getDomains() {
            return mDomains;
        }


        /**
         * Returns the parms held in fields, then the domains set, then those added with addParm.
         */
        public Parm[] getParms() {
            // For example, a proxy with only the constructor values, setMaster(true) and
            // setDomain("d", 2) yields PROXY-ID, NAME, MASTER, DOMAIN d, then any map parms.
            return getParms(new Parm[] {mProxyId, mName, mProxyPw, mPpgAuthType, mProxyProvId,
                mTrust, mMaster, mStartpage, mWspVersion, mBasAuthId, mBasAuthPw, mPushEnabled,
                mPullEnabled, mDomains[0], mDomains[1], mDomains[2], mDomains[3]});
        }

        
        public Characteristic getAuthInfo() {
            return mAuthInfo;
        }        
    }    
    
    
    
    public static class Characteristic {
        
        private String mType;
        private String mLabel;
        
        /**
         * Extra parms keyed by parm name; HashMap iteration order is unspecified, so these come
         * out in no fixed order.
         */
        private HashMap mParms;
        
        public Characteristic(String type, String label) {
            mLabel = label;
            mType = type;
            
            // An initial capacity of 5 only sizes the map; it grows as needed.
            mParms = new HashMap(5);
        }
        

        public String getLabel() {
            return mLabel;
        }

        
        public String getType() {
            return mType;
        }
        
        
        /**
         * A parm whose name is already present replaces the earlier one; the key is read from p,
         * so p must not be null.
         */
        public void addParm(Parm p) {
            mParms.put(p.getName(), p);
        }
        
        
        public Parm getParm(String name) {
            return (Parm)mParms.get(name);    
        }
        
        
        /**
         * The base version returns only the map's parms, copied into a new array.
         */
        public Parm[] getParms() {
            Collection c = mParms.values();
            return (Parm[])(new ArrayList(c).toArray(new Parm[0]));
        }


        /**
         * Returns the given parms that are set, then those added with addParm.
         */
        protected Parm[] getParms(Parm[] fields) {
            // Keeps the order of the fields array, skipping nulls, and puts all map parms after
            // them.
            ArrayList all = new ArrayList();
            for (int i = 0; i < fields.length; i++) {
                if (fields[i] != null) all.add(fields[i]);
            }
            all.addAll(mParms.values());
            return (Parm[])all.toArray(new Parm[0]);
        }
        
        
        /**
         * Only map entries are removed; a field parm with the same name stays, and a name that is
         * absent changes nothing.
         */
        public void removeParm(String name) {
            Parm parm = (Parm)mParms.get(name);
            if (parm == null) return;
            mParms.remove(name);
        }
        
        
        public String toString() {
            // A fresh buffer at depth zero, so the opening tag has no indent.
            TabbedStringBuffer buf = new TabbedStringBuffer();
            toTabbedString(buf);
            
            return buf.toString();
        }
        
        
        /**
         * Writes the opening tag at the caller's depth, each parm one level deeper and the closing
         * tag back at the caller's depth, so the depth is unchanged on return.
         */
        public void toTabbedString(TabbedStringBuffer sb) {
            sb.append("<characteristic type=\"");
            sb.appendNT(getType());
            sb.appendNT("\">\n");
            
            sb.tab();
            
            // A virtual call: a subclass that overrides getParms decides which parms appear and in
            // what order.
            Parm[] parms = getParms();
            
            for (int i = 0; i < parms.length; i++) {
                Parm parm = parms[i];
                
                // At depth two a TRUST parm becomes two tabs, then <parm name="TRUST" /> and a
                // newline.
                sb.append("<parm name=\"");
                sb.appendNT(parm.getName());
                // A parm with no value, such as TRUST or MASTER, gets no value attribute.
                if (parm.getValue() != null) {
                    sb.appendNT("\" value=\"");
                    sb.appendNT(parm.getValue());
                }
                sb.appendNT("\" />\n");
            }
            
            sb.untab();
            
            sb.append("</characteristic>\n");
        }
    }
    
    
    /**
     * The name becomes the name attribute; the label is not written by any code in this file.
     */
    public static class Parm {
        private String mName;
        private String mLabel;
        /**
         * Stays null until setValue; a null value means toTabbedString writes no value attribute.
         */
        private String mValue = null;
        
        public Parm(String name, String label) {
            mName = name;
            mLabel = label;
        }
        

        public String getName() {
            return mName;
        }


        public String getLabel() {
            return mLabel;
        }


        public String getValue() {
            return mValue;
        }


        public void setValue(String value) {
            this.mValue = value;
        }
        
        
        /**
         * Standalone form, not used by toTabbedString. It always writes the value attribute, and
         * an unset value appears as the text null, because StringBuffer.append of a null String
         * writes that.
         */
        public String toString() {
            StringBuffer sb = new StringBuffer();
            
            sb.append("<parm name=\"");
            sb.append(mName);
            sb.append("\" value=\"");
            sb.append(mValue);
            sb.append("\"/>\n");
            
            return sb.toString();
        }        
    }
    
    
    /**
     * The value is always null: setValue discards its argument and getValue returns null.
     */
    public static class ParmNoVal extends Parm {
        public ParmNoVal(String name, String label) {
            super(name, label);
        }
        
        
        public void setValue(String v) { 
        }
        
        
        public String getValue() {
            return null;
        }
        
        
        public String toString() {
            StringBuffer sb = new StringBuffer();
            
            sb.append("<parm name=\"");
            sb.append(getName());
            sb.append("\"/>\n");
            
            return sb.toString();
        }        
    }
    
    
    /**
     * Adds nothing to Parm; values are stored unchecked.
     */
    public static class ParmAddrVal extends Parm {
        public ParmAddrVal(String name, String label) {
            super(name, label);
        }
    }
    
    
    /**
     * A parm whose value must be one of the strings in mList.
     */
    public static class ParmListVal extends Parm {
        private String[] mList;
        
        public ParmListVal(String name, String label, String[] list) {
            super(name, label);
            mList = list;
        }
        

        public String[] getList() {
            return mList;
        }


        /**
         * Matching ignores case but stores the caller's spelling, so "ipv4" given to PxAddrType is
         * stored as "ipv4". A value that matches no entry, or a null value, is ignored and the
         * previous value stays.
         */
        public void setValue(String value) {
            for (int i = 0; i < mList.length; i++) {
                if (mList[i].equalsIgnoreCase(value)) {
                    super.setValue(value);
                    return;
                }
            }
        }        
    }
    
    
    /**
     * Values are limited to "0" and "1", and setValue(boolean) goes through the same list check.
     */
    public static class ParmBoolVal extends ParmListVal {
        public ParmBoolVal(String name, String label) {
            super(name, label, new String[] {"0", "1"});
        }
        
        
        public void setValue(boolean v) {
            setValue( v ? "1" : "0" );
        }
    }
    
    
    public static class ProxyId extends ParmAddrVal {
        public ProxyId(String v) {
            super("PROXY-ID", "WAP Proxy ID");
            setValue(v);
        }
        
        /**
         * Stores "1" or "0" with no list check, since ProxyId takes any value.
         */
        public void setValue(boolean v) {
            setValue( v ? "1" : "0" );
        }
    }
    
    public static class Name extends Parm {
        public Name(String v) {
            super("NAME", "Name of item");
            setValue(v);
        }
    }
    
    
    public static class PushEnabled extends ParmBoolVal {
        public PushEnabled(boolean v) {
            super("PUSHENABLED", "Is push enabled?");
            setValue(v);
        }
    }        
    
   
    public static class PullEnabled extends ParmBoolVal {
        public PullEnabled(boolean v) {
            super("PULLENABLED", "Is pull enabled?");
            setValue(v);
        }
    }    

        
    public static class ProxyPw extends Parm {
        public ProxyPw(String v) {
            super("PROXY-PW", "WAP Proxy Password");
            setValue(v);
        }
    }    
        
        
    /**
     * Written with no value attribute; its presence alone carries the meaning.
     */
    public static class Trust extends ParmNoVal {
        public Trust() {
            super("TRUST", "Is this proxy trusted?");
        }
    }
    
    
    public static class Master extends ParmNoVal {
        public Master() {
            super("MASTER", "Is this proxy master?");
        }
    }
    
            
    public static class Startpage extends Parm {
        public Startpage(String v) {
            super("STARTPAGE", "URL of home page");
            setValue(v);
        }
    }

    
    public static class WspVersion extends Parm {
        public WspVersion(String v) {
            super("WSP_VERSION", "WSP Version");
            setValue(v);
        }
    }

    
    /**
     * Gets no value from the constructor; the value is set only through setValue with HTTP-BASIC
     * or HTTP-DIGEST.
     */
    public static class PpgAuthType extends ParmListVal {
        public PpgAuthType() {
            super("PPGAUTH-TYPE", "PPG Auth Type", new String[] {"HTTP-BASIC","HTTP-DIGEST"});
        }
    }
    
    
    
    public static class ProxyProvId extends ParmAddrVal {
        public ProxyProvId(String v) {
            super("PROXY-PROVIDER-ID", "Proxy Provider ID");
            this.setValue(v);
        }
    }
    
    
    public static class BasAuthId extends Parm {
        public BasAuthId() {
            super("BASAUTH_ID", "Basic Auth ID for startpage");
        }
    }
    
    
    public static class BasAuthPw extends Parm {
        public BasAuthPw() {
            super("BASAUTH_PW", "Basic Auth password for startpage");
        }
    }

    
    public static class Domain extends Parm {
        public Domain(String v) {
            super("DOMAIN", "Domain");
            setValue(v);
        }
    }    
    
    
    public static class PhysicalProxyId extends Parm {
        public PhysicalProxyId(String v) {
            super("PHYSICAL-PROXY-ID", "ID for physical proxy");
            setValue(v);
        }
    }


    public static class PxAddr extends ParmAddrVal {
        public PxAddr(String v) {
            super("PXADDR", "Address of physical proxy");
            setValue(v);
        }
    }


    public static class PxAddrFqdn extends ParmAddrVal {
        public PxAddrFqdn(String v) {
            super("PXADDR-FQDN", "Fully-qualified domain name of physical proxy");
            setValue(v);
        }
    }


    /**
     * A type outside IPV4, IPV6, E164 and ALPHA leaves the value null.
     */
    public static class PxAddrType extends ParmListVal {
        public PxAddrType(String v) {
            super("PXADDRTYPE", "Address type of physical proxy", 
                new String[] {"IPV4", "IPV6", "E164", "ALPHA"});
                
            setValue(v);
        }
    }
    
    
    public static class ToNapid extends ParmAddrVal {
        public ToNapid(String v) {
            super("TO-NAPID", "Network access point for physical proxy");
            setValue(v);
        }
    }    
    
    
    public static class PxAuthType extends ParmListVal {
        public PxAuthType(String v) {
            super("PXAUTH-TYPE", "Proxy Auth Type", 
                new String[] {"HTTP-BASIC", "HTTP-DIGEST", "WTLS-SS"});
                
            setValue(v);
        }
    }


    public static class PxAuthId extends Parm {
        public PxAuthId(String v) {
            super("PXAUTH_ID", "Proxy authentication identifier");
            setValue(v);
        }
    }
    


    public static class PxAuthPw extends Parm {
        public PxAuthPw(String v) {
            super("PXAUTH_PW", "Proxy authentication password");
            setValue(v);
        }
    }

    
    public static class ContextAllow extends ParmBoolVal {
        public ContextAllow(boolean v) {
            super("CONTEXT-ALLOW", "Is context allowed?");
            setValue(v);
        }
    }
    
    
    public static class Network extends Parm {
        public Network(String v) {
            super("NETWORK", "Network code");
            setValue(v);
        }
    }
    
    
    public static class Country extends Parm {
        public Country(String v) {
            super("COUNTRY", "Country code");
            setValue(v);
        }
    }    
    
    
    public static class ProvUrl extends Parm {
        public ProvUrl(String v) {
            super("PROVURL", "Provisioning URL");
            setValue(v);
        }
    }
}
