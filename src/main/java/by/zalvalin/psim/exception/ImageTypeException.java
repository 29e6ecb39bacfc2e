/*
 * Checked subtype built from a message, with no cause attached.
 */
package by.zalvalin.psim.exception;

public class ImageTypeException extends BaseImageManagerException {
    public ImageTypeException(String message) {
        super(message);
    }
}
