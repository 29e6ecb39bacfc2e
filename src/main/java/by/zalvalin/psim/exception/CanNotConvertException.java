/*
 * Checked subtype of BaseImageManagerException that carries only a message.
 */
package by.zalvalin.psim.exception;

public class CanNotConvertException extends BaseImageManagerException {
    public CanNotConvertException(String message) {
        super(message);
    }
}
