/*
 * Checked subtype whose only constructor takes a message string.
 */
package by.zalvalin.psim.exception;

public class ImageReadException extends BaseImageManagerException {
    public ImageReadException(String message) {
        super(message);
    }
}
