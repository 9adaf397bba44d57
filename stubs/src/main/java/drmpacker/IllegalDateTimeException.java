/*
 * Stand-in for the vendor's DRM message packing library (drmpacker), which is not served
 * anywhere: thrown by Rights.setConstraints for a bad constraint value.
 */
package drmpacker;

public class IllegalDateTimeException extends Exception {
    public IllegalDateTimeException(String message) {
        super(message);
    }
}
