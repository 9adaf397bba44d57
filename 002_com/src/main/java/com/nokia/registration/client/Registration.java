package com.nokia.registration.client;

import com.nokia.osa.NativeRegistration;
import com.nokia.registration.ProductKey;
import com.nokia.registration.RegistrationConstants;
import com.nokia.wtk.util.BASE32;
import com.nokia.wtk.util.PropertyEditors;
import com.nokia.wtk.util.Trace;
import com.nokia.wtk.util.Utils;

import java.security.MessageDigest;

/**
 * Manages registration information for a product.  This class can be used to verify
 * registration information for a product, track the number of days since
 * this product was first run, and also provide a registration URL for
 * registering products online.
 */
public final class Registration
    implements
        RegistrationConstants
{
    /** The default number of days in the free trial period, 14. */
    public static final int DEFAULT_FREE_TRIAL_PERIOD = 14;

    /** System property that overrides the base registration URL. */
    public static final String REGISTRATION_URL_SYSPROP = "nokia.registration.registration-url";

    ////////////////////////////////////////////////////////////////////////////
    // Variables
    ////////////////////////////////////////////////////////////////////////////

    private ProductKey productKey;

    /**
     * Created on first use by getNativeRegistration; other methods go through that accessor rather
     * than this field.
     */
    private NativeRegistration nativeRegistration;

    private String baseRegistrationURL;

    /**
     * Shared by all instances and computed once per JVM. It stays null if hashing fails, so a
     * later call tries again.
     */
    private static byte[] computerIdHash;

    /** The current registration URL for this product, as retrieved by {@link #getRegistrationURL}. */
    private String registrationURL;

    /**
     * The product ID for this product, as provided in the constructor.
     */
    private String productId;

    /**
     * The current length of the free trial period, in days.  By default, this is
     * set to {@link #DEFAULT_FREE_TRIAL_PERIOD}.
     */
    private int freeTrialPeriod = DEFAULT_FREE_TRIAL_PERIOD;

    private String productName;

    public static int counter;

    /////////////////////////////////////////////////////////////////////////////
    // Constructors
    /////////////////////////////////////////////////////////////////////////////

    /**
     * Constructs a <code>Registration</code> instance for a specific product.
     *
     * @param   productId the product ID to use with this class.
     *
     * @throws NullPointerException if productId is null.
     */
    public Registration(String productId) {
        int i = counter;
        if(productId == null)
            throw new NullPointerException(productId);
        freeTrialPeriod = 14;
        this.productId = productId;
        productName = productId;
        if(i != 0)
            PropertyEditors.toggleFlag ^= true;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductName() {
        return productName;
    }

    /**
     * Not synchronized, so two threads calling this at once may each create their own handle for
     * this product ID.
     */
    private NativeRegistration getNativeRegistration() {
        if(nativeRegistration == null)
            nativeRegistration = new NativeRegistration(productId);
        return nativeRegistration;
    }

    public boolean verifySerialNumber(String serialNumber, String registeredUserName) {
        int i = counter;
        // The check binds the serial to this product ID and to this machine's hashed computer ID,
        // so a serial only verifies on the machine it was issued for.
        boolean verified = SerialNumberVerifier.verify(serialNumber, registeredUserName, getProductId(), getComputerId());
        if(PropertyEditors.toggleFlag) {
            i++;
            counter = i;
        }
        return verified;
    }

    /**
     * Returns the 16-byte MD5 of the raw native computer ID. It returns null if the digest fails,
     * and the next call retries.
     */
    public static byte[] getComputerId() {
        if(computerIdHash == null)
            try {
                computerIdHash = MessageDigest.getInstance("MD5").digest(NativeRegistration.getRawComputerId());
            }
            catch(Exception e) {
                Trace.printStackTrace(e);
            }
        return computerIdHash;
    }

    public String getProductId() {
        return productId;
    }

    /**
     * Built once from the product ID and computer ID. It stays null after a failure, and the next
     * call retries.
     */
    public ProductKey getProductKey() {
        if(productKey == null)
            try {
                productKey = new ProductKey(productId, getComputerId());
            }
            catch(Exception e) {
                Trace.printStackTrace(e);
            }
        return productKey;
    }

    public int getFreeTrialPeriod() {
        return freeTrialPeriod;
    }

    public void setFreeTrialPeriod(int period) {
        if(period < 0) {
            freeTrialPeriod = 14;
            if(counter == 0)
                return;
        }
        freeTrialPeriod = period;
    }

    /**
     * Returns the URL to be used to register this product online.
     */
    public String getRegistrationURL() {
        // Cached until setBaseRegistrationURL changes the base. The form is base?pid=<BASE32 of
        // the UTF-8 product ID>&cid=<BASE32 of the computer ID hash>. If building it throws, null
        // is returned and the next call rebuilds it.
        if(registrationURL == null)
            try {
                byte pidData[] = getProductId().getBytes("UTF-8");
                StringBuffer sb = new StringBuffer();
                sb.append(getBaseRegistrationURL()).append('?');
                sb.append("pid").append('=').append(BASE32.encode(pidData, false));
                sb.append('&');
                sb.append("cid").append('=').append(BASE32.encode(getComputerId(), false));
                registrationURL = sb.toString();
                if(Trace.Debug.isEnabled())
                    Trace.Debug.println((new StringBuffer()).append("Registration URL: ").append(registrationURL).toString());
            }
            catch(Exception e) {
                Trace.printStackTrace(e);
            }
        return registrationURL;
    }

    public String getBaseRegistrationURL() {
        // The system property is read only when no base is set. Passing null to
        // setBaseRegistrationURL makes the next call read the property, or the default, again.
        if(baseRegistrationURL == null)
            baseRegistrationURL = System.getProperty("nokia.registration.registration-url", "http://www.registration.example/license");
        return baseRegistrationURL;
    }

    public void setBaseRegistrationURL(String baseURL) {
        // The cached full URL is dropped only when the base really changes, so it is rebuilt with
        // the new base.
        if(!Utils.equals(baseURL, baseRegistrationURL))
        {
            baseRegistrationURL = baseURL;
            registrationURL = null;
        }
    }

    public boolean registerOnline() {
        return NativeRegistration.browseURL(getRegistrationURL());
    }

    public boolean isRegistered() {
        return getProductStatus() == ProductStatus.REGISTERED;
    }

    public boolean isExpired() {
        return getProductStatus() == ProductStatus.EXPIRED;
    }

    public boolean isFreeTrial() {
        return getProductStatus() == ProductStatus.FREE_TRIAL;
    }

    public boolean isFirstRun() {
        return getProductStatus() == ProductStatus.FIRST_RUN;
    }

    /**
     * The checks run in a fixed order: a verified serial wins over any trial state, and first run
     * is tested before the day count. The trial bound is inclusive: with a 14-day period, day 14
     * is still FREE_TRIAL and day 15 is EXPIRED. A negative day count, missing native support or
     * any Throwable gives EXPIRED.
     */
    public ProductStatus getProductStatus() {
        NativeRegistration nr = getNativeRegistration();
        if(nr.isNativeSupportAvailable()) {
            try {
                String serialNumber = nr.getSerialNumber();
                if(serialNumber != null) {
                    String userName = nr.getRegisteredUserName();
                    byte computerId[] = getComputerId();
                    if(SerialNumberVerifier.verify(serialNumber, userName, productId, computerId))
                        return ProductStatus.REGISTERED;
                }
                if(nr.isFirstRun())
                    return ProductStatus.FIRST_RUN;
                int days = nr.getDaysSinceFirstRun();
                if(days >= 0 && days <= getFreeTrialPeriod())
                    return ProductStatus.FREE_TRIAL;
            }
            catch(Throwable t) {
                Trace.printStackTrace(t);
            }
        }
        return ProductStatus.EXPIRED;
    }

    /**
     * Returns the number of days since the product was first run, as
     * reported by the native registration support.
     *
     * @return  the number of days since this product was first run.
     */
    public int getDaysSinceFirstRun() {
        // Unlike getProductStatus, this call does not check for native support and does not catch
        // errors from the native layer.
        return getNativeRegistration().getDaysSinceFirstRun();
    }

    /**
     * Saves registration information through the native registration support.
     *
     * @param serialNumber   product serial number
     * @param userName       user name
     */
    public void saveRegistrationInfo(String serialNumber, String userName) {
        NativeRegistration nr = getNativeRegistration();
        nr.saveRegistrationInfo(userName, serialNumber);
    }
}
