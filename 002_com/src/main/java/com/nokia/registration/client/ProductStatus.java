package com.nokia.registration.client;

/**
 * The state of a product's registration, as reported by {@link Registration#getProductStatus}.
 */
public final class ProductStatus {

    /** A serial number issued for this user, product and computer is stored. */
    public static final ProductStatus REGISTERED = new ProductStatus("registered");

    /** Neither registered nor within the free trial period. */
    public static final ProductStatus EXPIRED = new ProductStatus("expired");

    /** Within the free trial period. */
    public static final ProductStatus FREE_TRIAL = new ProductStatus("free trial");

    /** The product runs for the first time. */
    public static final ProductStatus FIRST_RUN = new ProductStatus("first run");

    private final String name;

    private ProductStatus(String name) {
        this.name = name;
    }

    public String toString() {
        return name;
    }
}
