package com.nokia.wtk.diagnostics.gui.traffic;

/**
 * Resource keys of the traffic and cache views.
 */
public interface Resource {
    String TRAFFIC_REQUEST = "traffic.node.request";
    String TRAFFIC_RECEIVED = "traffic.node.received";
    String TRAFFIC_PUSHED = "traffic.node.pushed";
    String TRAFFIC_CACHE_HIT = "traffic.node.cache-hit";
}
