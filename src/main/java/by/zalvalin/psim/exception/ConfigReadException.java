/*
 * Carries a message only; no cause constructor is offered here.
 */
package by.zalvalin.psim.exception;

public class ConfigReadException extends BaseImageManagerException {
    public ConfigReadException(String message) {
        super(message);
    }
}
