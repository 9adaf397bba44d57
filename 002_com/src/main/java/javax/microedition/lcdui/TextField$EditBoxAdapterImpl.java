package javax.microedition.lcdui;

import com.nokia.phone.sdk.concept.ui.widgets.EditBoxAdapter;

class TextField$EditBoxAdapterImpl extends EditBoxAdapter {

	private TextField textField;
	public int currInpMode;
	
	TextField$EditBoxAdapterImpl(TextField textField) {
		this.textField = textField;
	}

	public Display getDisplay() {
		if (textField.iForm != null)
			return textField.iForm.currentDisplay;
		else
			return null;
	}

	public void callRepaint() {
		textField.repaint();
	}

	public void notifyContentChanged() {
	}

	public int getSystemKey(int keyCode) {
		return Display.getSystemKey(keyCode);
	}

	public void showInputMode(int inputMode) {
		currInpMode = inputMode;
	}

	public void setCurrent(Displayable d, Display display) {
		if (textField.iForm != null)
			textField.iForm.updateCommandSet();
		if (d == null)
			return;
		if (display == null)
			return;
		display.setCurrent(d);
	}

	public boolean hasIndicators() {
		return true;
	}
}
