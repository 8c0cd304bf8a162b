package nl.raldarix.klukkluk.repositories.utils;

import jakarta.persistence.EntityManagerFactory;
import jakarta.persistence.Persistence;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.Map;
import java.util.Properties;

import nl.raldarix.klukkluk.exceptions.ResourceException;
import nl.raldarix.klukkluk.services.PropertiesService;

/**
 * Holds the one EntityManagerFactory of the program. The first call makes sure the properties file
 * exists and opens the SQLite database at its databasePath; persistence.xml creates the tables
 * there where they are missing.
 */
public class SingletonEntityManagerFactory {
    private static EntityManagerFactory instance;

    private SingletonEntityManagerFactory() {
    }

    public static synchronized EntityManagerFactory getInstance() {
        if (instance == null) {
            PropertiesService propertiesService = new PropertiesService();
            propertiesService.checkExist();
            Properties properties = new Properties();
            try (FileInputStream input = new FileInputStream(propertiesService.getPropertiesPath())) {
                properties.load(input);
            } catch (IOException e) {
                throw new ResourceException("Bestand kon niet geladen worden", e);
            }
            instance = Persistence.createEntityManagerFactory("klukkluk",
                    Map.of("jakarta.persistence.jdbc.url", "jdbc:sqlite:" + properties.getProperty("databasePath")));
        }
        return instance;
    }
}
