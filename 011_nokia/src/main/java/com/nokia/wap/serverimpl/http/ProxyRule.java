/*
 * Holds one proxy setting for a set of URL hosts and decides whether a given URL falls under it. A
 * rule is built either from explicit values, with the domain normalized, or from a colon-separated
 * config line in the same field order that toConfigString writes. The domain's last character
 * fixes the match mode once, at construction. A trailing digit gives prefix matching for
 * address-like domains, any other character gives suffix matching for names, and a null domain
 * makes the rule match every host. Rules compare equal by domain alone.
 */
package com.nokia.wap.serverimpl.http;

import com.nokia.wap.gw.seha.auth.Base64;
import java.io.Serializable;
import java.net.URL;
import java.util.StringTokenizer;

/**
 * ProxyRule defines proxy configuration for URL domain.
 * Default rule:
 *  domain = null
 * Fixed name rule:
 *  domain = xxxx.yyyy.zzz (exact domain name)
 * Suffix match-rule:
 *  domain = d (example .mobile.example or mobile.example)
 * Prefix match-rule:
 *  domain = 10.1.1* (example 10.1.1.x domain)
 */
public class ProxyRule implements Serializable
{
    private String domain;
    private String proxyHost;
    private int proxyPort;
    private String user;
    private String password;
    private boolean suffixMatch; // true for suffix match, false for prefix match

    /**
     * Strips wildcard and dot decoration from the domain, and turns an empty proxy host into null,
     * which toConfigString writes as a direct connection.
     */
    public ProxyRule(String domain, String proxyHost, int proxyPort,
                     String user, String password) throws HTTPClientException
    {
        // Normalize domain
        this.domain = normalizeDomain(domain);
        if (this.domain != null && this.domain.length() == 0)
            throw new HTTPClientException(7005, "The domain of proxy rule is empty");
        this.proxyHost = proxyHost;
        this.proxyPort = proxyPort;
        this.user = user;
        this.password = password;

        if (this.proxyHost != null && this.proxyHost.length() == 0) {
            this.proxyHost = null;
        }
        this.suffixMatch = isHostName(this.domain);
    }

    /**
     * ProxyRule constructor where configuration line is parsed.
     */
    ProxyRule(String rule)
    {
        // Unlike the other constructor, this one only trims the parsed domain and does not
        // normalize it.
        parseRule(rule);
        this.suffixMatch = isHostName(this.domain);
    }

    public String getDomain()
    {
        return this.domain;
    }

    public String getProxyHost()
    {
        return this.proxyHost;
    }

    public int getProxyPort()
    {
        return this.proxyPort;
    }

    public String getUser()
    {
        return this.user;
    }

    public String getPassword()
    {
        return this.password;
    }

    /**
     * @param url URL to check
     * @return boolean true if URL matches this rule, false otherwise
     */
    public boolean matches(URL url)
    {
        String urlHost = url.getHost().toLowerCase();

        return isDefaultRule()
               || urlHost.equals(domain.toLowerCase())
               || (isSuffixMatch() && urlHost.endsWith("." + domain.toLowerCase()))
               || (isPrefixMatch() && urlHost.startsWith(domain + "."));
    }

    /**
     * @return boolean true if rule is default rule, false otherwise
     */
    public boolean isDefaultRule()
    {
        return (domain == null);
    }

    /**
     * @return String presentation of proxy rule in config format
     */
    String toConfigString()
    {
        StringBuffer buf = new StringBuffer();
        // Fields are written in the order domain:host:port:user:password, which parseRule reads
        // back. Placeholders mark the default rule and a direct connection. The password goes
        // through Base64.encode, so parseRule's Base64.decode restores it.
        buf.append((domain==null? "<DEFAULT>": domain));
        buf.append(":");
        buf.append((proxyHost==null? "<DIRECT>": proxyHost));
        buf.append(":");
        buf.append(proxyPort);
        buf.append(":");
        buf.append((user == null? "": user));
        buf.append(":");
        buf.append((password == null ? "" : Base64.encode(password.getBytes())));
        return buf.toString();
    }

    /**
     * Parses Proxy Rule implementation
     */
    private void parseRule(String rule)
    {
        // Fields are reset first, so a short line leaves the rest at null or 0. Parsing stops at
        // the first missing field, and a non-numeric port also stops it, which drops the user and
        // password.
        domain = null;
        proxyHost = null;
        proxyPort = 0;
        user = null;
        password = null;

        StringTokenizer tokens = new StringTokenizer(rule.replaceAll(":(?=:)", ": "), ":");
        String token;
        // domain
        if (!tokens.hasMoreTokens()) {return;}
        token = tokens.nextToken().trim();
        if (token.length() > 0 && !token.equalsIgnoreCase("<DEFAULT>")) {
            domain = token;
        }
        // proxyHost
        if (!tokens.hasMoreTokens()) {return;}
        token = tokens.nextToken().trim();
        if (token.length() > 0 && !token.equalsIgnoreCase("<DIRECT>")) {
            proxyHost = token;
        }
        // proxyPort
        if (!tokens.hasMoreTokens()) {return;}
        token = tokens.nextToken().trim();
        try {
            proxyPort = Integer.parseInt(token);
        } catch (NumberFormatException nfe) {
            // not valid port
            return;
        }
        // user
        if (!tokens.hasMoreTokens()) {return;}
        token = tokens.nextToken().trim();
        if (token.length() > 0) {
            user = token;
        }
        // password
        if (!tokens.hasMoreTokens()) {return;}
        token = tokens.nextToken().trim();
        if (token.length() > 0) {
            password = new String(Base64.decode(token));
        }
    }

    public boolean equals(Object other)
    {
        // Proxy host, port and credentials are not compared. Two rules whose domains match
        // ignoring case are equal, and so are any two default rules.
        if (!(other instanceof ProxyRule)) return false;
        ProxyRule r = (ProxyRule) other;
        if (isDefaultRule()) {
            return r.isDefaultRule();
        } else {
            return domain.equalsIgnoreCase(r.getDomain());
        }
    }

    public void validatePort() throws HTTPClientException
    {
        // Accepts 0 through 65535 inclusive; any other port raises error code 7008.
        if (proxyPort >= 0 && proxyPort <=65535) return;
        throw new HTTPClientException(7008, "The proxy port number is incorrect");
    }

    public String toString()
    {
        return "ProxyRule:[" + this.toConfigString() + "]";
    }

    /**
     * Verifies if rule is suffix match rule
     */
    private boolean isSuffixMatch()
    {
        return suffixMatch;
    }

    /**
     * Verifies if rule is prefix match rule
     */
    private boolean isPrefixMatch()
    {
        return !suffixMatch;
    }

    /**
     * Tests if the string is considered to be a hostname
     * Result is true for hostname
     */
    private boolean isHostName(String domain)
    {
        if (domain == null) return true;

        // A domain ending in a digit, such as "10.1.1", is treated as an address prefix, while
        // "mobile.example" counts as a hostname. Null counts as a hostname.
        if (Character.isDigit(domain.charAt(domain.length() - 1)))
            return false;
        else
            return true;
    }

    /**
     * Normalizes domain value
     * Note: domain name is case insensitive
     */
    private String normalizeDomain(String domain)
    {
        // Each decoration is removed at most once, the star before the dot. "*.mobile.example" and
        // ".mobile.example." both become "mobile.example", and "10.1.1*" becomes "10.1.1".
        if (domain != null) {
            if (domain.startsWith("*")) {
                domain = domain.substring(1);
            }
            if (domain.startsWith(".")) {
                domain = domain.substring(1);
            }
            if (domain.endsWith("*")) {
               domain = domain.substring(0, domain.length() - 1);
            }
            if (domain.endsWith(".")) {
                domain = domain.substring(0, domain.length() - 1);
            }
        }
        return domain;
    }

    /**
     * Checks validity of proxy host.
     */
    private void validateHost(String proxyHost) throws HTTPClientException
    {
        // Null means no proxy and passes; only an empty string raises error code 7006.
        if (proxyHost == null) return;

        if (proxyHost.length() == 0)
            throw new HTTPClientException(7006, "The host name of proxy is empty");
    }
}
