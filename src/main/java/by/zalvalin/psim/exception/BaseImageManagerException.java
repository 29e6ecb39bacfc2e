/*
 * Checked base class shared by the image manager's failures, so callers can catch them all at
 * once; each of its four constructors forwards message and cause to Exception.
 */
package by.zalvalin.psim.exception;

public class BaseImageManagerException extends Exception {
    public BaseImageManagerException() {
        super();
    }

    public BaseImageManagerException(String message, Throwable cause) {
        super(message, cause);
    }

    public BaseImageManagerException(String message) {
        super(message);
    }

    public BaseImageManagerException(Throwable cause) {
        super(cause);
    }
}
