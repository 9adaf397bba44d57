/*
 * Contract for windows that receive a product and its environment resources to edit.
 */
package com.nokia.phone.tool.ncf.core.manager.servicespecific.product.panels;

import com.nokia.phone.tool.ncf.environment.registry.AbsEnvironmentResources;
import com.nokia.phone.tool.ncf.environment.registry.listgenerated.ProductListData;

public interface IProductConfiguration {
    void setProduct(AbsEnvironmentResources resource, ProductListData product);
}
