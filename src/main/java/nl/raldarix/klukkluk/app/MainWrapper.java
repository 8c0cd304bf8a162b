/*
 * Delegates startup to KlukklukApplication.main with the same arguments.
 */
package nl.raldarix.klukkluk.app;

public class MainWrapper {
    public static void main(String[] args) {
        KlukklukApplication.main(args);
    }
}
