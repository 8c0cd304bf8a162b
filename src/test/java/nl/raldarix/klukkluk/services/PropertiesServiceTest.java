/*
 * Damages the properties file written on first start, by dropping ftpLink and setting ftpPort,
 * then runs checkExist() and checks that the file holds all six keys again. ftpPort coming back
 * empty shows the file was written anew rather than patched, while databasePath still ends in
 * klukkluk.db.
 */
package nl.raldarix.klukkluk.services;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

import org.junit.jupiter.api.Test;

import nl.raldarix.klukkluk.TestDatabase;

class PropertiesServiceTest {

    /**
     * Loads the file from disk on each call, so the later read sees what checkExist() wrote.
     */
    private static Properties read(String path) throws IOException {
        Properties properties = new Properties();
        try (FileInputStream input = new FileInputStream(path)) {
            properties.load(input);
        }
        return properties;
    }

    @Test
    void aFileThatLacksAKeyIsWrittenAnewWithAllKeys() throws IOException {
        TestDatabase.emf();
        PropertiesService service = new PropertiesService();
        String path = service.getPropertiesPath();
        // The service resolves its path under TestDatabase.HOME, the same folder emf() wrote to.
        assertTrue(path.startsWith(TestDatabase.HOME.toString()));
        Properties incomplete = read(path);
        incomplete.remove("ftpLink");
        incomplete.setProperty("ftpPort", "2121");
        try (FileOutputStream output = new FileOutputStream(path)) {
            incomplete.store(output, null);
        }

        service.checkExist();

        Properties repaired = read(path);
        for (String key : new String[]{"databasePath", "ftpUsername", "ftpPassword", "ftpPath", "ftpPort", "ftpLink"}) {
            assertTrue(repaired.containsKey(key), key);
        }
        assertEquals("", repaired.getProperty("ftpPort"));
        assertTrue(repaired.getProperty("databasePath").endsWith("klukkluk.db"));
    }
}
