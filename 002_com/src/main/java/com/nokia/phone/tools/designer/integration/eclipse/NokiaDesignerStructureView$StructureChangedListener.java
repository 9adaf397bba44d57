package com.nokia.phone.tools.designer.integration.eclipse;

public interface NokiaDesignerStructureView$StructureChangedListener {
	public void onStructureChanged();
}
