/*
 * Message-only subtype that callers can tell apart from its siblings.
 */
package by.zalvalin.psim.exception;

public class ImageNotFoundException extends BaseImageManagerException {
    public ImageNotFoundException(String message) {
        super(message);
    }
}
