/*
 * Stand-in for the vendor's DRM message packing library (drmpacker), which is not served
 * anywhere: thrown by Rights.setConstraints for a bad constraint value.
 */
package drmpacker;

public class IllegalCountException extends Exception {
    public IllegalCountException(String message) {
        super(message);
    }
}
