/*
 * Keeps an ordered list of ProxyRule objects plus an on/off flag, loaded from and saved back to
 * the HTTP client Configuration. Every change to the flag or to the list rewrites all Proxy
 * properties at once through saveConfig. Order matters: findRule returns the first rule whose
 * matches accepts the URL, so earlier rules take precedence. Duplicate checks rely on
 * ProxyRule.equals through Vector.indexOf.
 */
package com.nokia.wap.serverimpl.http;

import com.nokia.wap.gw.util.confmgmt.ConfigException;
import com.nokia.wap.gw.util.confmgmt.Configuration;

import java.net.URL;
import java.util.Enumeration;
import java.util.Vector;

/**
 * The HTTP proxy rules, stored in the HTTP client configuration.
 *
 */
class ProxySettingsImpl implements ProxySettings {

    private Vector rules;
    private Configuration config;
    /**
     * Stays false when the configuration has no ProxyEnabled property.
     */
    private boolean enabled = false;

    ProxySettingsImpl(Configuration config){
       this.rules = new Vector();
	   this.config=config;
	   loadConfig();
    }
    
	public void setEnabled(boolean enabled){
		this.enabled=enabled;
		saveConfig();		
	}
	
	public boolean isEnabled(){
		return enabled;
	}
	
	/**
	 * The Enumeration reads the vector itself rather than a copy.
	 */
	public synchronized Enumeration getRules(){
		return rules.elements();
	}
	
	public synchronized void addRule(ProxyRule newData, ProxyRule refId)
												throws HTTPClientException{
		
		// A rule equal to one already present is rejected with 7003 before anything changes.
		if (rules.indexOf(newData) != -1)
			throw new HTTPClientException(7003,
										  "Rule for domain already exists");
		if (refId == null)
			rules.add(newData);
		else{
			int ind = rules.indexOf(refId);
			if (ind == -1)
				throw new HTTPClientException(7002,
												"Refenrence proxy rule not found");
			// Inserting at the reference's index puts the new rule just before refId, while a null
			// refId puts it last. Example: [A, B] with refId B gives [A, N, B].
			rules.add(ind,newData);
		}
		saveConfig();
	}
	
	public synchronized ProxyRule removeRule(ProxyRule data)
											throws HTTPClientException{
		int ind = rules.indexOf(data);
		if (ind == -1)
			throw new HTTPClientException(7001,
											"Proxy rule not found"); 
		
		ProxyRule rule = (ProxyRule)rules.remove(ind);
		saveConfig();
		return rule;
	}
	
	public synchronized void replaceRule(ProxyRule newRule,
								 ProxyRule oldRule) throws HTTPClientException{
		int ind = rules.indexOf(oldRule);
		if (ind == -1)
			throw new HTTPClientException(7001,
											"Proxy rule not found"); 
											
		else if (!newRule.equals(oldRule) && rules.indexOf(newRule) != -1)
			throw new HTTPClientException(7003,
										  "Rule for domain already exists");
		// The new rule goes back at the index of the old one, so the position is kept. An equal
		// newRule passes the duplicate check, which lets a rule be updated in place.
		rules.remove(oldRule);
 		rules.add(ind, newRule);	
		saveConfig();
	}
	
	public synchronized void moveRule(ProxyRule data, ProxyRule refId)
												throws HTTPClientException{
		if (refId != null && rules.indexOf(refId) == -1)
			throw new HTTPClientException(7002,
											"Refenrence proxy rule not found"); 

		int ind = rules.indexOf(data);
		if (ind == -1)
			throw new HTTPClientException(7001,
											"Proxy rule not found"); 

		if (refId != null && rules.indexOf(refId) == ind)
			return;
		// The rule is removed first and then reinserted through addRule, which places it before
		// refId and saves.
		ProxyRule rule = (ProxyRule)rules.remove(ind);
		addRule(rule,refId);
	}
	
	public ProxyRule getDefaultRule(){
		ProxyRule rule;
		Enumeration e = rules.elements();
		while(e.hasMoreElements()){
			rule = (ProxyRule)e.nextElement();
			if (rule.isDefaultRule())
				return rule;
			
		}
		return null;
	}
	
	public Enumeration getProxyAddresses(){
		Vector proxy = new Vector(rules.size());
		Enumeration e = rules.elements();
		ProxyRule rule;
		while(e.hasMoreElements()){
			rule = (ProxyRule)e.nextElement();
			// Collects the domains of non-default rules without a proxy host, the kind of rule
			// that setRuleDomains creates.
			if (rule.getProxyHost() == null && !rule.isDefaultRule())
				proxy.add(rule.getDomain());
		}
		return proxy.elements();		
	}
	
	public synchronized void setRuleDomains(ProxyRule defaultRule, String[] domains)
												throws HTTPClientException{
		if (enabled){
			// Only while proxying is on must the default rule be a real default rule with a host;
			// the port is validated either way.
			if (!defaultRule.isDefaultRule())
				throw new HTTPClientException(7004,
											  "The default proxy rule " +
											  "is incorrect");
	
			if (defaultRule.getProxyHost() == null)
				throw new HTTPClientException(7006,
											  "The host name of proxy is empty");
		}
		    
		defaultRule.validatePort();
		
		ProxyRule newRule;
		Vector newRules = new Vector(domains.length+1);
		// Each domain becomes a rule with no proxy host, repeated domains are dropped through
		// equals, and a domain that ProxyRule rejects is reported as 7005. Example:
		// {"a.com","a.com","b.com"} gives [a.com, b.com, default].
		for (int i=0; i<domains.length; i++)
			try{
				newRule = new ProxyRule(domains[i],null,0,null,null);
				if (newRules.indexOf(newRule) == -1)
					newRules.add(newRule);
			}catch(HTTPClientException e){
				throw new HTTPClientException(7005,
											  "Domain name " + domains[i] +
											   " is incorrect");
			}
		
		// The default rule always ends the list, so it is tried only after every domain rule.
		newRules.add(defaultRule);
		synchronized(rules){
			// The whole vector is replaced in one assignment rather than edited in place.
			rules = newRules;
		}
		saveConfig();
	}
	
	public ProxyRule findRule(URL url){
		// When proxying is off, no rule applies, whatever the list holds.
		if(!enabled)
			return null;
		Enumeration en;
		synchronized(this){
			en = ((Vector)rules.clone()).elements();
		}
        while (en.hasMoreElements()) {
            ProxyRule rule = (ProxyRule)en.nextElement();
            if (rule.matches(url))
                return rule;
		}
		return null;
	}
	
	private void saveConfig(){
		synchronized(config){
			Enumeration e = config.propertyNames();
			Vector proxy = new Vector();
			String name;
			while(e.hasMoreElements()){
				name = (String)e.nextElement();
				// Names are collected first and removed afterwards, so the configuration is not
				// changed while its names are being enumerated. Every Proxy property goes, so rule
				// entries left from a longer earlier list do not remain.
				if (name.startsWith("Proxy"))
					proxy.add(name);
			}
			Enumeration e2 = proxy.elements();
			while(e2.hasMoreElements())
			config.remove(e2.nextElement());
			
			config.putProperty("ProxyEnabled",enabled ? "true": "false");

			config.setIntProperty("ProxyRuleCount",rules.size());
			for (int i=0; i<rules.size(); i++) {
				ProxyRule rule = (ProxyRule)rules.elementAt(i);
				// Example: two rules are stored as ProxyRuleCount 2, ProxyRule_0 and ProxyRule_1,
				// in list order.
				config.putProperty("ProxyRule_"+i, rule.toConfigString());
			}
			// A failed save is ignored; the in-memory state already holds the change.
			try{ config.save(); } catch( ConfigException e1 ) {}
		}
	}
	
	
	private void loadConfig() {
		rules.clear();
		ProxyRule rule;
		synchronized(config){
			try {
				enabled = config.getRequiredProperty("ProxyEnabled").equalsIgnoreCase("true");
			}
			catch( ConfigException e ) {}
			try {
	        // A ConfigException from the count or from any rule ends loading, keeping the rules
	        // already added.
	        int count = config.getIntProperty("ProxyRuleCount");
				for (int i=0; i<count; i++) {
					String propVal = config.getRequiredProperty("ProxyRule_"+i);
					rule = new ProxyRule(propVal);
					rules.add(rule);
				}
			}
			catch (ConfigException e) {
			}
		}
    }

	private void validateRules() throws HTTPClientException{
		synchronized(rules){
			Enumeration e = rules.elements();
			while(e.hasMoreElements())
				((ProxyRule)e.nextElement()).validatePort();
		}
	}
	
	public String toString(){
		StringBuffer s = new StringBuffer("ProxySettingsImpl:[");
		s.append("proxy=" + (enabled ? "on":"off") + ",");
		Enumeration e = rules.elements();
		while(e.hasMoreElements()){
			s.append("\n");
			s.append(((ProxyRule)e.nextElement()).toConfigString());
		}
		s.append("]");
		return s.toString();
	}
	
}
