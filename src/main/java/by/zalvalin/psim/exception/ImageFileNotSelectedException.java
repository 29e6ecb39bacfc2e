/*
 * Checked BaseImageManagerException subtype built from a single message.
 */
package by.zalvalin.psim.exception;

public class ImageFileNotSelectedException extends BaseImageManagerException {
    public ImageFileNotSelectedException(String message) {
        super(message);
    }
}
