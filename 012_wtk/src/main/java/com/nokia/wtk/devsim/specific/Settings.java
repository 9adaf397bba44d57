package com.nokia.wtk.devsim.specific;

/**
 * The settings of a handset model.
 */
public abstract class Settings extends SpecificService {
}
