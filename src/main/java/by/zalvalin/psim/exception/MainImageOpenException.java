/*
 * Message-only checked subtype of BaseImageManagerException.
 */
package by.zalvalin.psim.exception;

public class MainImageOpenException extends BaseImageManagerException {
    public MainImageOpenException(String message) {
        super(message);
    }
}
