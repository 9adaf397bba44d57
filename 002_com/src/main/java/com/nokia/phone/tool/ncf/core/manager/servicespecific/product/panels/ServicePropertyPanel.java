/*
 * Shows the properties of one matching communication handler or server as an editable
 * Attribute/Value table, and writes the edits back to that object. setEnvironmentResource must run
 * first: it builds the model, stores the resource and the selected communication and content
 * types, then fills the rows through processServices(false). processServices finds the service
 * whose type pair matches, takes the class name registered for that pair in the product data, and
 * passes both to discoverServiceValues. That method uses reflection on the class's public getters.
 * In the read phase it calls the same-named getter on the service and adds a row; in the set
 * phase, started by updateProductData, it reads the edited row value and calls the matching String
 * setter.
 */
package com.nokia.phone.tool.ncf.core.manager.servicespecific.product.panels;

import com.nokia.phone.tool.ncf.environment.registry.AbsEnvironmentResources;
import com.nokia.phone.tool.ncf.environment.registry.productgenerated.CommunicationServers;
import com.nokia.phone.tool.ncf.environment.registry.productgenerated.CommunicationTypes;
import com.nokia.phone.tool.ncf.environment.registry.productgenerated.ProductData;
import com.nokia.phone.tool.ncf.pipeline.AbsCommunicationHandler;
import com.nokia.phone.tool.ncf.pipeline.BaseServiceInformation;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

public class ServicePropertyPanel extends EditingTable {
	private ServicePropertyModel serviceModel;
	private AbsEnvironmentResources resource;
	private String selectedCommunicationType;
	private String selectedContentType;

	public ServicePropertyPanel() {
	}

	public void setEnvironmentResource(AbsEnvironmentResources environment,
			String selectedCommunicationType, String selectedContentType) {
		serviceModel = new ServicePropertyModel();
		super.setShowGrid(true);
		super.setRowSelectionAllowed(true);
		super.setCellSelectionEnabled(false);
		super.setModel(serviceModel);
		resource = environment;
		this.selectedCommunicationType = selectedCommunicationType;
		this.selectedContentType = selectedContentType;
		processServices(false);
	}

	/**
	 * Runs two passes, first over handlers and then over servers, so the rows can come from both.
	 * The handler pass also requires an AbsCommunicationHandler, and every matching product-data
	 * entry triggers its own discovery, which adds rows again.
	 */
	private void processServices(boolean isSetPhase) {
		BaseServiceInformation currentService = this.getHandlerFromServices(resource
				.getCommunicationHandlers(), selectedCommunicationType,
				resource.getProductData());
		if (currentService != null
				&& currentService instanceof AbsCommunicationHandler) {
			List communicationTypes = resource.getProductData().getCommunicationTypes();
			for (int k = 0; k < communicationTypes.size(); k++) {
				String aCommunicationType = ((CommunicationTypes) communicationTypes.get(k))
				.getType();
				String aContentType = ((CommunicationTypes) communicationTypes.get(k))
				.getContentType();
				if (aCommunicationType.equals(selectedCommunicationType)
						&& aContentType.equals(selectedContentType)) {
					discoverServiceValues(((CommunicationTypes) communicationTypes.get(k))
							.getJaxbClass(), currentService, isSetPhase);
				}
			}
		}

		currentService = this.getHandlerFromServices(resource
				.getCommunicationServers(), selectedCommunicationType,
				resource.getProductData());
		if (currentService != null) {
			List communicationServers = resource.getProductData().getCommunicationServers();
			for (int k = 0; k < communicationServers.size(); k++) {
				String aCommunicationType = ((CommunicationServers) communicationServers.get(k))
						.getType();
				String aContentType = ((CommunicationServers) communicationServers.get(k))
						.getContentType();
				if (aCommunicationType.equals(selectedCommunicationType)
						&& aContentType.equals(selectedContentType)) {
					discoverServiceValues(((CommunicationServers) communicationServers.get(k))
							.getJaxbClass(), currentService, isSetPhase);
				}
			}
		}
	}

	/**
	 * Returns the first non-null service whose supported type equals serviceType and whose content
	 * type equals the selectedContentType field. A null array element ends the search with null,
	 * even if a later element would match. Any exception is printed and null is returned.
	 */
	private BaseServiceInformation getHandlerFromServices(
			BaseServiceInformation[] currentServices, String serviceType,
			ProductData productData) {
		BaseServiceInformation handlerServiceToReturn = null;
		Vector filesList = new Vector();
		try {
			if (currentServices != null) {
				for (int i = 0; i < currentServices.length; i++) {
					BaseServiceInformation aService = currentServices[i];
					if (aService != null) {
						String currentType = aService.getSupportedType();
						String currentContentType = aService.getContentType();
						if (currentType != null && currentContentType != null) {
							if (currentType.equals(serviceType)
									&& currentContentType.equals(selectedContentType)) {
								handlerServiceToReturn = aService;
								return handlerServiceToReturn;
							}
						}
					} else {
						return null;
					}
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return handlerServiceToReturn;
	}

	/**
	 * The getter names come from the factory class but are invoked on the service object by name.
	 * If the service lacks one of them, getMethod throws, and the catch ends the whole loop, so
	 * the rows or setters already handled stay in place.
	 */
	private void discoverServiceValues(String className, BaseServiceInformation in,
			boolean isSetPhase) {
		try {
			Class currClass = resource.getServiceObjectFactory().getObjectClass(
					className);

			if (currClass == null) {
				return;
			}
			Method[] allMethods = currClass.getMethods();
			for (int i = 0; i < allMethods.length; i++) {
				Method curMethod = allMethods[i];
				String methodName = curMethod.getName();
				if (!isSetPhase) {
					if (methodName.startsWith("get")) {
						Method getMethod = in.getClass().getMethod(curMethod.getName(), null);
						Vector vec = new Vector();
						Object ret = getMethod.invoke(in, null);
						// Dropping the "get" prefix names the row, so a getter getPort would
						// produce the attribute "Port".
						vec.addElement(getMethod.getName().substring(3));
						vec.addElement(ret);
						serviceModel.addRow(vec);
					}
				} else {
					if (methodName.startsWith("get")) {
						// Get the property value set by the user
						Object attrValue = serviceModel.getPropertyValue(methodName
								.substring(methodName.indexOf("get") + 3));
						// Set the property through the matching setter taking a String
						String methodNameForSet = "set" + curMethod.getName().substring(3);
						Class[] params = new Class[1];
						params[0] = String.class;

						Method setMethod = ((Object) in).getClass().getMethod(
								methodNameForSet, params);
						// The stored value is cast to String, so a row whose value was never
						// edited and is not a String throws here. The order of getMethods is
						// unspecified, so which setters ran before the failure is not fixed.
						setMethod.invoke(in,
								new String[] { (String) attrValue});
					}
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Adds one row per getter in the same way as the read phase of discoverServiceValues, but
	 * without a set branch.
	 */
	private void setServiceValues(String className, BaseServiceInformation in) {
		try {
			Class currClass = resource.getServiceObjectFactory().getObjectClass(
					className);

			if (currClass == null) {
				return;
			}
			Method[] allMethods = currClass.getMethods();
			for (int i = 0; i < allMethods.length; i++) {
				Method curMethod = allMethods[i];
				String methodName = curMethod.getName();
				if (methodName.startsWith("get")) {
					Method getMethod = in.getClass().getMethod(curMethod.getName(), null);
					Vector vec = new Vector();
					Object ret = getMethod.invoke(in, null);
					vec.addElement(getMethod.getName().substring(3));
					vec.addElement(ret);
					serviceModel.addRow(vec);
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Relies on setEnvironmentResource having set resource and serviceModel; before that, both
	 * fields are null.
	 */
	public void updateProductData() {
		this.processServices(true);
	}

	/**
	 * Each element of data is a two-element Vector holding the attribute name and its value. Only
	 * the value column is editable, and every column reports String as its class.
	 */
	public class ServicePropertyModel extends AbstractTableModel {
		private String[] columnNames;

		private Vector data;

		public ServicePropertyModel() {
			super();
			columnNames = new String[] { "Attribute", "Value" };
			data = new Vector();
		}

		public int getColumnCount() {
			return columnNames.length;
		}

		public int getRowCount() {
			return data.size();
		}

		/**
		 * Takes the caller's Vector as the backing store without copying it, and replaces all rows
		 * at once.
		 */
		public void setData(Vector vec) {
			this.data = vec;
			super.fireTableDataChanged();
		}

		public String getColumnName(int column) {
			return columnNames[column];
		}

		public Object getValueAt(int row, int column) {
			return ((Vector) data.elementAt(row)).elementAt(column);
		}

		/**
		 * Returns the value of the first row with this name, or null if none matches. When both
		 * passes add rows with the same name, the earlier row therefore wins.
		 */
		public Object getPropertyValue(String attrName) {
			for (int i = 0; i < data.size(); i++) {
				Vector vec = (Vector) data.elementAt(i);
				if (((String) vec.elementAt(0)).equals(attrName)) {
					return vec.elementAt(1);
				}
			}
			return null;
		}
		public Class getColumnClass(int c) {
			return String.class;
		}

		public boolean isCellEditable(int row, int col) {

			if (col == 1) {
				return true;
			} else {
				return false;
			}
		}

		/**
		 * Edits are written into the row Vector in place, which is where getPropertyValue finds
		 * them during the set phase.
		 */
		public void setValueAt(Object aValue, int row, int column) {
			((Vector) data.elementAt(row)).setElementAt(aValue, column);
			fireTableCellUpdated(row, column);
		}

		public void addRow(Vector vec) {
			data.addElement(vec);
			// Fires a full data-changed event for each row added, rather than a row-inserted
			// event.
			super.fireTableDataChanged();
		}

	}
}
