package nl.raldarix.klukkluk;

import jakarta.persistence.EntityManagerFactory;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

import nl.raldarix.klukkluk.repositories.utils.SingletonEntityManagerFactory;

/**
 * Points user.home at a new temporary folder before the program's database is first opened, so
 * every test runs on a database that the program itself creates there.
 */
public final class TestDatabase {
    public static final Path HOME;

    static {
        try {
            HOME = Files.createTempDirectory("klukkluk-home");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        System.setProperty("user.home", HOME.toString());
    }

    private TestDatabase() {
    }

    public static EntityManagerFactory emf() {
        return SingletonEntityManagerFactory.getInstance();
    }
}
