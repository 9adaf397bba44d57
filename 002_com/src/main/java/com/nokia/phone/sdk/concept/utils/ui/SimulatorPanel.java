package com.nokia.phone.sdk.concept.utils.ui;

import javax.swing.JPanel;

/**
 * The simulator utilities' tab; it holds nothing yet.
 */
public class SimulatorPanel extends JPanel {
}
