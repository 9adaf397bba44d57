/*
 * Stand-in for the BEEP peer library com.nokia.connect.p2p (not served; its peers are native
 * programs): a plain in-process peer group. Peers in this process register services by profile
 * URI and find each other through the RendezvousService; datagrams sent through a service reach
 * the listener of the same service on the target peer. No other machine or process takes part.
 */
package com.nokia.connect.p2p;

import java.util.Vector;

/** Named values that describe a peer, such as its name, version and phone number. */
public class PeerIdentityService extends PeerService {

    public static class Value {
        private final String text;
        private final String name;

        Value(String text, String name) {
            this.text = text;
            this.name = name;
        }

        public String getTextValue() {
            return text;
        }
    }

    private final Vector values = new Vector();

    public Value createTextValue(String text, String name) {
        return new Value(text, name);
    }

    public synchronized void addValue(Value value) {
        values.add(value);
    }

    /** The value with the name, or null. */
    public synchronized Value getValue(String name) {
        for (int i = 0; i < values.size(); i++) {
            if (((Value) values.get(i)).name.equals(name)) {
                return (Value) values.get(i);
            }
        }
        return null;
    }
}
