package com.nokia.epdt.core.action;

/**
 * Used to identify an Events
 * user action. For example pressing a
 * button causes button event which
 * identifies the action.
 */
public interface Action {
}
