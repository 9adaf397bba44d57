/*
 * Builds the browser's phone menu: load and reload actions, plus a "Browser settings" submenu with
 * a gateway-address editor and one check action for each boolean property named in PROP_NAME. A
 * check action is created only once its property exists with a non-null value. Until then the menu
 * listens on the property set for that name. When the property appears, the action is created and
 * the submenu's check entries are rebuilt in PROP_NAME order. propActionMap holds the created
 * actions by property name and is shared by updateMenu and propertyChange.
 */
package com.nokia.wtk.device.nmb.browser;

import com.nokia.wtk.device.runtime.PhoneAction;
import com.nokia.wtk.device.runtime.PhoneDialog;
import com.nokia.wtk.device.runtime.PhoneMenu;
import com.nokia.wtk.device.runtime.util.BasicAction;
import com.nokia.wtk.device.runtime.util.CheckAction;
import com.nokia.wtk.util.ArrayUtils;
import com.nokia.wtk.util.PropUtils;
import com.nokia.wtk.util.Property;
import com.nokia.wtk.util.PropertySet;
import com.nokia.wtk.util.Trace;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.HashMap;
import java.util.Map;

/**
 * Provides run-time access to the "toggle properties" menu in the
 * Browser GUI.
 */
public class BrowserMenu implements BrowserApp.MenuUpdater,
	PropertyChangeListener {

    /**
     * Parallel to PROP_NAME: LABEL[i] is the menu text for PROP_NAME[i], so both arrays must be
     * edited together, including the null at index 2.
     */
    private String [] LABEL = { "Enable cookies",
				"Enable cache",
				null,
				"Enable images",
				"Always wrap text",
				"Content filtering" };

    /**
     * A null name marks where updateMenu puts a separator; the constructor skips it when
     * registering listeners.
     */
    private String [] PROP_NAME = { BrowserProperties.COOKIES_ENABLED_PROP,
				    BrowserProperties.CACHE_ENABLED_PROP,
				    null,
				    BrowserProperties.IMAGES_ENABLED_PROP,
				    BrowserProperties.TEXT_WRAP_ENABLED_PROP,
				    BrowserProperties.CONTENT_FILTERING_PROP };

    private BrowserApp browser;

    /**
     * Property name to BooleanPropertyAction; once a name has an entry, this listener has been
     * removed from the property set for that name.
     */
    private Map propActionMap = new HashMap();
    private PhoneAction loadAction;
    private PhoneAction reloadAction;
    /**
     * Null until updateMenu runs; propertyChange checks it before touching the submenu.
     */
    private PhoneMenu   optionsMenu;
    private PhoneAction gatewayAddressAction;

    public BrowserMenu(BrowserApp browser) {
	this.browser = browser;
	loadAction = new LoadAction(browser);
	reloadAction = new ReloadAction(browser);
	gatewayAddressAction = new GatewayAddress(browser);

	PropertySet ps = browser.getProperties();

	// Listening by name lets propertyChange pick up a property that is missing or has a null value
	// now but is set later.
	for (int i = 0; i < PROP_NAME.length; ++i) {
	    String name = PROP_NAME[i];
	    if (name != null) {
		ps.addPropertyChangeListener(name, this);
	    }
	}
    }


    // BrowserApp.MenuUpdater implementation ///////////////////////////////

    public boolean updateMenu(PhoneMenu menu) {
	menu.addAction(loadAction);
	menu.addAction(reloadAction);
	optionsMenu = menu.addMenu("Browser settings");
	optionsMenu.setIcon(null);
	optionsMenu.setAutoHide(false);
	optionsMenu.addAction(gatewayAddressAction);

	// Set by the null entry, but a separator is emitted only before the next action actually
	// added. For example, with images missing and wrap present, the order is cookies, cache,
	// separator, wrap, and no separator is left trailing if nothing follows.
	boolean separatorNeeded = false;

	for (int i = 0; i < PROP_NAME.length; ++i) {
	    PhoneAction pa = null;
	    String name = PROP_NAME[i];
	    if (name == null) {
		separatorNeeded = true;
	    } else {
		// Reuses an action from an earlier call or from propertyChange, so repeated updateMenu
		// calls don't create duplicate actions or listeners.
		pa = (PhoneAction) propActionMap.get(name);
		if (pa == null) {
		    PropertySet ps = browser.getProperties();
		    Property p = ps.getProperty(name);
		    if (p != null && p.getValue() != null) {
			pa = new BooleanPropertyAction(p, LABEL[i], name);
			propActionMap.put(name, pa);
			// The action now follows the property itself, so the watch for the property's
			// appearance is dropped.
			ps.removePropertyChangeListener(name, this);
		    } else {
			// Not defined yet: skipped, separatorNeeded is left as is, and the listener stays
			// registered so propertyChange can add it later.
			continue;
		    }
		}
	    }

	    if (pa != null) {
		if (separatorNeeded) {
		    separatorNeeded = false;
		    optionsMenu.addAction(null);
		}
		optionsMenu.addAction(pa);
	    }
	}

	return true;
    }


    // PropertyChangeListener implementation //////////////////////////////

    public void propertyChange(PropertyChangeEvent e) {

	// if this is one of our properties, and we didn't know that
	// it existed before, then we'll need to add it to the menu.

	String propName = e.getPropertyName();
	PhoneAction action = (PhoneAction) propActionMap.get(propName);
	if (action == null) {
	    PropertySet ps = (PropertySet) e.getSource();
	    Property p = ps.getProperty(propName);
	    if (p != null && p.getValue() != null) {
		// Listeners are registered only for non-null PROP_NAME entries, so the event name is one
		// of them and i also indexes its LABEL.
		int i = ArrayUtils.indexOf(PROP_NAME, propName);
		BooleanPropertyAction propAction =
		    new BooleanPropertyAction(p, LABEL[i], propName);
		propActionMap.put(propName, propAction);
		ps.removePropertyChangeListener(propName, this);

		// If the menu hasn't been built yet, nothing more is needed: updateMenu will add the
		// action from propActionMap.
		if (optionsMenu != null) {
		    // remove everything
		    int n = PROP_NAME.length;
		    // Removing and re-adding every known check action puts the new one in its PROP_NAME
		    // position instead of at the end.
		    for (i = 0; i < n; ++i) {
			String name = PROP_NAME[i];
			if (name != null) {
			    PhoneAction a = (PhoneAction) propActionMap.get(name);
			    if (a != null) {
				optionsMenu.remove(a);
			    }
			}
		    }

		    // add back in the correct order
		    for (i = 0; i < n; ++i) {
			String name = PROP_NAME[i];
			if (name != null) {
			    PhoneAction a = (PhoneAction) propActionMap.get(name);
			    if (a != null) {
				optionsMenu.addAction(a);
			    }
			}
		    }
		}
	    }
	}
    }


    // inner classes //////////////////////////////////////////////////////

    private static class LoadAction extends BasicAction implements PhoneDialog.CompletionListener {

	private BrowserApp browser;
	/**
	 * The last non-empty URL entered, offered as the prompt's default next time.
	 */
	private String last = "";

	LoadAction(BrowserApp browser) {
	    super("Load URL...");
	    setCommand("Enter");
	    this.browser = browser;
	}

	public void perform() {
	    PhoneDialog d = browser.getAppService().prompt(null, "Enter URL:", last, 0, 0);
	    d.addCompletionListener(this);
	    d.show();
	}

	public void dialogComplete(PhoneDialog d) {
	    String  url = (String) d.getResult();
	    // A null or empty result leaves last unchanged and loads nothing.
	    if (url != null && url.length() > 0) {
		last = url;
		browser.load(url, true);
	    }
	}
    }

    private static class ReloadAction extends BasicAction {

	private BrowserApp browser;

	ReloadAction(BrowserApp browser) {
	    super("Reload current page");
	    this.browser = browser;
	}

	public void perform() {
	    browser.reload();
	}
    }


    private static class GatewayAddress extends BasicAction
	    implements PhoneDialog.CompletionListener, PropertyChangeListener {
	private BrowserApp browser;
	private Property   p;

	GatewayAddress(BrowserApp browser) {
	    this.browser = browser;
	    // The property is fetched once and is used without a null check here and in updateName, so
	    // it must exist when the menu is built.
	    p = browser.getProperties().getProperty(BrowserProperties.CONN_GW_ADDR_PROP);
	    setCommand("Edit");
	    updateName();
	    p.addPropertyChangeListener(this);
	}

	public void perform() {
	    PhoneDialog d = browser.getAppService().prompt(null, "WAP gateway address:",
							   PropUtils.getValue(p, null), 0, 0);
	    d.addCompletionListener(this);
	    d.setTitle("Gateway address");
	    d.show();
	    // Blocks perform until the dialog finishes and dialogComplete has run.
	    d.waitForCompletion();
	}

	public void dialogComplete(PhoneDialog d) {
	    String  url = (String) d.getResult();
	    if (url != null && url.length() > 0) {
		try {
		    // Any exception from setValue is only traced, so the previous address stays in effect.
		    p.setValue(url);
		} catch (Exception e) {
		    Trace.Debug.printStackTrace(e);
		}
	    }
	}

	public void propertyChange(PropertyChangeEvent e) {
	    updateName();
	}

	private void updateName() {
	    // Shows "????" in the menu text when the property has no value.
	    setName("Gateway address [" + PropUtils.getValue(p, "????") + "]");
	}
    }


    /**
     * Two-way binding between a check action and a Boolean property. It listens to itself so its
     * "selected" changes are written to the property, and it listens to the property so property
     * changes update the check state.
     */
    private static class BooleanPropertyAction extends CheckAction
	    implements PropertyChangeListener {

	private Property p;

	BooleanPropertyAction(Property p, String name, String propName) {
	    super(name);
	    this.p = p;
	    if (this.p == null) {
		throw new IllegalArgumentException(propName);
	    }
	    // The cast requires a Boolean value; callers construct this only after checking that the
	    // value is non-null.
	    setSelected(((Boolean) this.p.getValue()).booleanValue());
	    this.p.addPropertyChangeListener(this);
	    addPropertyChangeListener(this);
	}

	public void propertyChange(PropertyChangeEvent e) {
	    // The two registrations share this method; the event source tells them apart.
	    if (e.getSource() == this) {
		if ("selected".equals(e.getPropertyName())) {
		    p.setValue(e.getNewValue());
		}
	    } else if (e.getSource() == p) {
		setSelected(((Boolean) e.getNewValue()).booleanValue());
	    }
	}
    }
}
