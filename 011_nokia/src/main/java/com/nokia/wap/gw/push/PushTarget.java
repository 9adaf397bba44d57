/*
 * Holds one push target's client address, port, bearer name and confirmed flag, and exposes them
 * through the Token interface. getUserName returns the address, isExpired the confirmed flag,
 * getToken the bearer name and getTtl the port. All four values are set by the package-private
 * constructor.
 */
package com.nokia.wap.gw.push;

import com.nokia.wap.gw.b.Token;

/**
 * Class to contain a complete push target.
 */
public class PushTarget implements Token {
/** Client addres */
  String clientAddress;
/** < true if the push was confirmed */
  boolean confirmed;
/** < Bearer's name that must be used to route the push */
  String bearerName;
/** < Client's port */
  int clientPort;

/**
 * PushTarget Constructor.
*/
  PushTarget(String clientAddress, boolean confirmed, String bearerName, int clientPort) {
    this.clientAddress = clientAddress;
    this.confirmed = confirmed;
    this.bearerName = bearerName;
    this.clientPort = clientPort;
  }

/**
 * Gets the client address.
*/
  public String getUserName() {
    return clientAddress;
  }

/**
 * Gets the <b>confirmed</b> flag.
*/
  public boolean isExpired() {
    return confirmed;
  }

/**
 * Gets the bearer name.
 */
  public String getToken() {
    return bearerName;
  }

/** Gets the client port number.
*/
  public int getTtl() {
    return clientPort;
  };
}
