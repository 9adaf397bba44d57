/*
 * Builds and describes the JAXB objects for a product list made of categories and integrated
 * products. The factory is itself the JAXB context: its constructor hands the runtime a private
 * grammar object, and that object answers the runtime's questions during unmarshalling. The
 * grammar knows three root elements: Category, ProductListData and IntegratedProduct, each in the
 * empty namespace. It turns each into its implementation class or a fresh unmarshalling handler. A
 * static name map and lazily filled static class fields are shared by the factory and the grammar.
 * The public create methods bypass both and construct the implementation classes directly.
 */
package com.nokia.phone.tool.ncf.environment.registry.listgenerated;

import com.nokia.phone.tool.ncf.environment.registry.listgenerated.impl.CategoryImpl;
import com.nokia.phone.tool.ncf.environment.registry.listgenerated.impl.CategoryTypeImpl;
import com.nokia.phone.tool.ncf.environment.registry.listgenerated.impl.IntegratedProductImpl;
import com.nokia.phone.tool.ncf.environment.registry.listgenerated.impl.IntegratedProductTypeImpl;
import com.nokia.phone.tool.ncf.environment.registry.listgenerated.impl.ProductListDataImpl;
import com.nokia.phone.tool.ncf.environment.registry.listgenerated.impl.ProductListDataTypeImpl;

public class ObjectFactory extends com.nokia.phone.tool.ncf.util.runtime.DefaultJAXBContextImpl {


    /**
     * Maps each content interface's fully qualified name to its implementation's name as plain
     * strings, six pairs filled by the static block below; only
     * GrammarInfoImpl.getDefaultImplementation reads it.
     */
    private static java.util.HashMap defaultImplementations = new java.util.HashMap();





    public final static java.lang.Class version = (com.nokia.phone.tool.ncf.environment.registry.listgenerated.impl.JAXBVersion.class);

    static {
        defaultImplementations.put("com.nokia.phone.tool.ncf.environment.registry.listgenerated.ProductListData", "com.nokia.phone.tool.ncf.environment.registry.listgenerated.impl.ProductListDataImpl");

        defaultImplementations.put("com.nokia.phone.tool.ncf.environment.registry.listgenerated.ProductListDataType", "com.nokia.phone.tool.ncf.environment.registry.listgenerated.impl.ProductListDataTypeImpl");

        defaultImplementations.put("com.nokia.phone.tool.ncf.environment.registry.listgenerated.Category", "com.nokia.phone.tool.ncf.environment.registry.listgenerated.impl.CategoryImpl");

        defaultImplementations.put("com.nokia.phone.tool.ncf.environment.registry.listgenerated.IntegratedProduct", "com.nokia.phone.tool.ncf.environment.registry.listgenerated.impl.IntegratedProductImpl");

        defaultImplementations.put("com.nokia.phone.tool.ncf.environment.registry.listgenerated.CategoryType", "com.nokia.phone.tool.ncf.environment.registry.listgenerated.impl.CategoryTypeImpl");

        defaultImplementations.put("com.nokia.phone.tool.ncf.environment.registry.listgenerated.IntegratedProductType", "com.nokia.phone.tool.ncf.environment.registry.listgenerated.impl.IntegratedProductTypeImpl");
    }

    public ObjectFactory() {
        // Every context built here carries the grammar below, so unmarshalling through it
        // recognises only the three root elements that grammar lists.
        super(new GrammarInfoImpl());
    }

    /**
     * This method and the two property methods below only delegate to the superclass, adding no
     * checks of their own.
     */
    public Object newInstance(Class javaContentInterface)
            throws javax.xml.bind.JAXBException {
        return super.newInstance(javaContentInterface);
    }

    public Object getProperty(String name)
            throws javax.xml.bind.PropertyException {
        return super.getProperty(name);
    }

    public void setProperty(String name, Object value)
            throws javax.xml.bind.PropertyException {
        super.setProperty(name, value);
    }

    /**
     * Each create method constructs its implementation with new, without consulting
     * defaultImplementations or the cached class fields.
     */
    public ProductListData createProductListData() throws javax.xml.bind.JAXBException {
        return new ProductListDataImpl();
    }


    public ProductListDataType createProductListDataType() throws javax.xml.bind.JAXBException {
        return new ProductListDataTypeImpl();
    }


    public Category createCategory() throws javax.xml.bind.JAXBException {
        return new CategoryImpl();
    }


    public IntegratedProduct createIntegratedProduct() throws javax.xml.bind.JAXBException {
        return new IntegratedProductImpl();
    }


    public CategoryType createCategoryType() throws javax.xml.bind.JAXBException {
        return new CategoryTypeImpl();
    }


    public IntegratedProductType createIntegratedProductType() throws javax.xml.bind.JAXBException {
        return new IntegratedProductTypeImpl();
    }


    /**
     * Turns the checked ClassNotFoundException into NoClassDefFoundError, an unchecked Error, so
     * the lazy lookups in getRootElement need no throws clause.
     */
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }


    /**
     * These class caches stay null until getRootElement first matches their element, then hold the
     * loaded class for every later call.
     */
    static java.lang.Class productListDataImplClass;
    static java.lang.Class integratedProductImplClass;


    static java.lang.Class categoryImplClass;


    /**
     * Supplies the grammar callbacks the runtime uses to map element names to classes and
     * handlers.
     */
    private static class GrammarInfoImpl extends com.nokia.phone.tool.ncf.util.runtime.AbstractGrammarInfoImpl {


        /**
         * An unknown interface makes the map return null, Class.forName(null) then throws
         * NullPointerException, and the catch turns that, like a missing class, into a null
         * result.
         */
        public Class getDefaultImplementation(Class javaContentInterface) {
            Class c = null;
            try {
                c = Class.forName((String) defaultImplementations.get(javaContentInterface.getName()));
            } catch (Exception e) {
                c = null;
            }
            return c;
        }

        /**
         * Creates a new implementation object on every call and returns its handler, so each
         * matched element gets its own instance; unmatched names yield null.
         */
        public com.nokia.phone.tool.ncf.util.runtime.UnmarshallingEventHandler createUnmarshaller(String uri, String local, com.nokia.phone.tool.ncf.util.runtime.UnmarshallingContext context) {
            // Strings are compared with ==, so a match needs the very same instances as these
            // literals (for example interned names), not merely equal text.
            if ("Category" == local && "" == uri) {
                return (new CategoryImpl()).createUnmarshaller(context);
            }

            if ("ProductListData" == local && "" == uri) {
                return (new ProductListDataImpl()).createUnmarshaller(context);
            }

            if ("IntegratedProduct" == local && "" == uri) {
                return (new IntegratedProductImpl()).createUnmarshaller(context);
            }

            return null;
        }

        /**
         * Returns the implementation class for a matched root element, loading it once through
         * loadClass; for example, the first Category lookup fills categoryImplClass.
         */
        public Class getRootElement(String uri, String local) {
            if ("Category" == local && "" == uri) {
                return (categoryImplClass == null) ? (categoryImplClass = loadClass("com.nokia.phone.tool.ncf.environment.registry.listgenerated.impl.CategoryImpl")) : categoryImplClass;
            }

            if ("ProductListData" == local && "" == uri) {
                return (productListDataImplClass == null) ? (productListDataImplClass = loadClass("com.nokia.phone.tool.ncf.environment.registry.listgenerated.impl.ProductListDataImpl")) : productListDataImplClass;
            }

            if ("IntegratedProduct" == local && "" == uri) {
                return (integratedProductImplClass == null) ? (integratedProductImplClass = loadClass("com.nokia.phone.tool.ncf.environment.registry.listgenerated.impl.IntegratedProductImpl")) : integratedProductImplClass;
            }

            return null;
        }

        /**
         * True for exactly the three names the other callbacks handle, under the same == matching.
         */
        public boolean recognize(String uri, String local) {
            if ("Category" == local && "" == uri) {
                return true;
            }
            if ("ProductListData" == local && "" == uri) {
                return true;
            }
            if ("IntegratedProduct" == local && "" == uri) {
                return true;
            }
            return false;
        }

        /**
         * Flattened namespace and local-name pairs, two entries per element: three pairs, each
         * with the empty namespace.
         */
        public String[] getProbePoints() {
            return new String[]{
                    "",
                    "Category",
                    "",
                    "ProductListData",
                    "",
                    "IntegratedProduct",
            };
        }

    }

}
