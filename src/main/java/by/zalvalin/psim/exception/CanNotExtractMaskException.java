/*
 * Message-only checked subtype, catchable on its own or as the base.
 */
package by.zalvalin.psim.exception;

public class CanNotExtractMaskException extends BaseImageManagerException {
    public CanNotExtractMaskException(String message) {
        super(message);
    }
}
