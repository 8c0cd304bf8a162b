/*
 * Unchecked wrapper that keeps a message with the runtime exception behind a database failure.
 */
package nl.raldarix.klukkluk.exceptions;

public class DatabaseException extends RuntimeException {

    public DatabaseException(String message, RuntimeException e) {
        super(message, e);
    }
}
