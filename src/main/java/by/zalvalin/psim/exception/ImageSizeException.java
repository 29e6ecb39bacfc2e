/*
 * Another message-only subtype of the shared base exception.
 */
package by.zalvalin.psim.exception;

public class ImageSizeException extends BaseImageManagerException {
    public ImageSizeException(String message) {
        super(message);
    }
}
