/*
 * Checked exception carrying only a message, so callers must declare or catch it.
 */
package nl.raldarix.klukkluk.exceptions;

public class UserInputException extends Exception {
    public UserInputException(String message) {
        super(message);
    }
}
