package com.nokia.epdt.core.model;

import java.util.Observable;

/**
 * This class is intended to be extended by all of the project model
 * implementations so that they can be observed as required by the MVC design
 * pattern.
 */
public abstract class Model extends Observable {
	// Intentionally empty
}
