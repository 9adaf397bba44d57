/*
 * Builds the traffic view's Swing controls on top of one shared traffic model obtained from
 * CentralTrafficSynchronizer. The constructor points the inherited tree at that model's tree model
 * and listens to the content tree so the reset action is enabled only while traffic exists.
 * getMenuButton lazily wraps the reset action in a popup menu. getControlsPanel builds a view-type
 * popup of checkboxes bound to the model's filter properties, adds SMS and TCP/UDP entries only
 * when supported, and adds "all" and "none" buttons that set every filter flag at once.
 */
package com.nokia.wtk.diagnostics.gui.traffic;

import com.nokia.wtk.app.AppEnvironment;
import com.nokia.wtk.app.HelpSystem;
import com.nokia.wtk.app.LookFactory;
import com.nokia.wtk.diagnostics.browser.Browser;
import com.nokia.wtk.diagnostics.views.support.Misc;
import com.nokia.wtk.util.Property;
import com.nokia.wtk.util.PropertyEditors;
import com.nokia.wtk.util.gui.MenuButton;
import com.nokia.wtk.util.gui.RolloverJButton;

import java.awt.Insets;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;

public class TrafficView extends CacheTrafficSuperView {

    private static final String CONTENT_HELPID = "session.contentPanel.helpid";
    private static final String CONTROL_HELPID = "session.controlPanel.helpid";

    private MenuButton menuButton_;
    protected Action resetTrafficAction;

    static {
	// Runs once when the class is initialised, so the TrafficView resource strings can be looked
	// up before any constructor calls AppEnvironment.getString.
	AppEnvironment.addResources("resources/TrafficView.properties", TrafficView.class);
    }

    public TrafficView(Browser browser) {
	super(browser);

	// The tree shows the browser-specific model's tree model, while getContentModel and
	// getTrafficModel below use the no-argument lookup.
	getTree().setModel(CentralTrafficSynchronizer.getTrafficModel(browser).getTreeModel());

	// Keeps the reset action's enabled state in step with the content: any insertion enables it,
	// and a removal or structure change re-checks whether the size is still above zero.
	getContentModel().getTreeModel().addTreeModelListener(new TreeModelListener() {

	    public void treeNodesChanged(TreeModelEvent evt) {
	    }

	    public void treeNodesInserted(TreeModelEvent evt) {
		resetTrafficAction.setEnabled(true);
	    }

	    public void treeNodesRemoved(TreeModelEvent evt) {
		resetTrafficAction.setEnabled(getContentModel().getSize() > 0);
	    }

	    public void treeStructureChanged(TreeModelEvent evt) {
		resetTrafficAction.setEnabled(getContentModel().getSize() > 0);
	    }
	});

	HelpSystem h = AppEnvironment.getAppEnvironment().getHelpSystem();

	if (h != null)
	    h.setHelpIDResource(this, CONTENT_HELPID);

	// The instance initializer sets the starting enabled state from the current content size, so
	// the button starts disabled when there is no traffic yet.
	resetTrafficAction = new AbstractAction(
		AppEnvironment.getString("traffic.button.reset.label")) {

	    {

		this.putValue(Action.SHORT_DESCRIPTION, AppEnvironment
			.getString("traffic.button.reset.tooltip"));
		setEnabled(getContentModel().getSize() > 0);
	    }

	    public void actionPerformed(ActionEvent evt) {
		getContentModel().removeAll();
	    }
	};

    }

    /**
     * This and getTrafficModel both return the no-argument
     * CentralTrafficSynchronizer.getTrafficModel(), so the content and the filter come from the
     * same shared model.
     */
    @SuppressWarnings("unchecked")
    public ContentModel getContentModel() {
	return CentralTrafficSynchronizer.getTrafficModel();
    }

    @SuppressWarnings("unchecked")
    protected TrafficModel getTrafficModel() {
	return CentralTrafficSynchronizer.getTrafficModel();
    }

    /**
     * Built on the first call and cached; later calls return the same button. It relies on
     * resetTrafficAction, which the constructor has already created.
     */
    public MenuButton getMenuButton() {
	if (menuButton_ == null) {

	    menuButton_ = new MenuButton("ok");
	    menuButton_.getPopupMenu().add(resetTrafficAction);

	    Misc.setOpaque(menuButton_, false);
	    menuButton_.setMargin(new Insets(0, 0, 0, 0));
	}
	return menuButton_;
    }

    /**
     * Adds one checkbox, created by PropertyEditors for property p, to the menu's popup, so
     * ticking it changes that filter flag.
     */
    private void addCheck(MenuButton menu, Property p, String name, String tip) {
	JComponent c = PropertyEditors.createCheckBox(p, name);
	c.setToolTipText(AppEnvironment.getString(tip));
	menu.getPopupMenu().add(c);
    }

    @SuppressWarnings("unchecked")
    public JComponent getControlsPanel() {

	MenuButton menu = new MenuButton(
		AppEnvironment.getString("traffic.label.view-type"));

	// The three arrays are parallel by index: requests, responses and pushed each pair with the
	// label and tooltip at the same position.
	Property p[] = { getTrafficModel().getFilter().requests,
		getTrafficModel().getFilter().responses, getTrafficModel().getFilter().pushed };

	String names[] = {
		AppEnvironment.getString("traffic.label.view.reqonly"),
		AppEnvironment.getString("traffic.label.view.rcvonly"),
		AppEnvironment.getString("traffic.label.view.push") };
	String tips[] = {
		AppEnvironment.getString("traffic.tooltip.view.reqonly"),
		AppEnvironment.getString("traffic.tooltip.view.rcvonly"),
		AppEnvironment.getString("traffic.tooltip.view.push") };

	for (int i = 0; i < p.length; ++i)
	    addCheck(menu, p[i], names[i], tips[i]);

	// SMS and TCP/UDP entries appear only when the synchronizer reports support; the TCP/UDP group
	// gets its own separator first.
	if (CentralTrafficSynchronizer.isSMSSupported()) {
	    addCheck(menu, getTrafficModel().getFilter().smsSent,
		    AppEnvironment.getString("traffic.label.view.sms.sent"),
		    AppEnvironment.getString("traffic.tooltip.view.sms.sent"));
	    addCheck(menu, getTrafficModel().getFilter().smsReceived,
		    AppEnvironment.getString("traffic.label.view.sms.received"),
		    AppEnvironment
			    .getString("traffic.tooltip.view.sms.received"));
	}

	if (CentralTrafficSynchronizer.isTCPUDPSupported()) {
	    menu.getPopupMenu().add(new JSeparator());

	    addCheck(menu, getTrafficModel().getFilter().tcpudpSent,
		    AppEnvironment
			    .getString("traffic.label.view.tcpudp.sent"),
		    AppEnvironment
			    .getString("traffic.tooltip.view.tcpudp.sent"));

	    addCheck(menu, getTrafficModel().getFilter().tcpudpReceived,
		    AppEnvironment
			    .getString("traffic.label.view.tcpudp.received"),
		    AppEnvironment
			    .getString("traffic.tooltip.view.tcpudp.received"));
	}

	// Sets all seven filter flags, including the SMS and TCP/UDP ones, even when their checkboxes
	// were not added.
	Action selectAll = new AbstractAction(AppEnvironment
		.getString("traffic.label.view.all")) {

	    {
		this.putValue(Action.LONG_DESCRIPTION, AppEnvironment
			.getString("traffic.tooltip.view.all"));
	    }

	    public void actionPerformed(ActionEvent evt) {
		getTrafficModel().getFilter().setSMSReceivedVisible(true);
		getTrafficModel().getFilter().setSMSSentVisible(true);

		getTrafficModel().getFilter().setPushedVisible(true);
		getTrafficModel().getFilter().setRequestsVisible(true);
		getTrafficModel().getFilter().setResponsesVisible(true);

		getTrafficModel().getFilter().setTCPUDPReceivedVisible(true);
		getTrafficModel().getFilter().setTCPUDPSentVisible(true);
	    }
	};

	// Mirror of selectAll: clears the same seven flags.
	Action selectNone = new AbstractAction(AppEnvironment
		.getString("traffic.label.view.none")) {

	    {
		this.putValue(Action.LONG_DESCRIPTION, AppEnvironment
			.getString("traffic.tooltip.view.none"));
	    }

	    public void actionPerformed(ActionEvent evt) {
		getTrafficModel().getFilter().setSMSReceivedVisible(false);
		getTrafficModel().getFilter().setSMSSentVisible(false);

		getTrafficModel().getFilter().setPushedVisible(false);
		getTrafficModel().getFilter().setRequestsVisible(false);
		getTrafficModel().getFilter().setResponsesVisible(false);

		getTrafficModel().getFilter().setTCPUDPReceivedVisible(false);
		getTrafficModel().getFilter().setTCPUDPSentVisible(false);
	    }
	};

	// Footer of the popup: a separator, a vertical gap of the look's standard size, then the "all"
	// and "none" buttons.
	menu.getPopupMenu().add(new JSeparator());
	menu.getPopupMenu().add(Box.createVerticalStrut(LookFactory.getGap()));
	RolloverJButton button = new RolloverJButton(selectAll);
	menu.getPopupMenu().add(button);
	button = new RolloverJButton(selectNone);
	menu.getPopupMenu().add(button);

	Misc.setOpaque(menu, false);
	menu.setMargin(new Insets(0, 0, 0, 0));

	JPanel p2 = new JPanel();
	p2.setLayout(new BoxLayout(p2, BoxLayout.X_AXIS));
	// Glue placed before the menu pushes the button to the right edge of the panel.
	p2.add(Box.createHorizontalGlue());
	p2.add(menu);
	HelpSystem h = AppEnvironment.getAppEnvironment().getHelpSystem();

	// The help ID is attached only when a help system is available.
	if (h != null)
	    h.setHelpIDResource(p2, CONTROL_HELPID);

	Misc.setOpaque(p2, false);
	return p2;
    }
}
