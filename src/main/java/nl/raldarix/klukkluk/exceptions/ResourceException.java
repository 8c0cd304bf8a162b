/*
 * Unchecked wrapper that keeps a message with any underlying exception as its cause.
 */
package nl.raldarix.klukkluk.exceptions;

public class ResourceException extends RuntimeException {

    public ResourceException(String message, Exception e) {
        super(message, e);
    }
}
