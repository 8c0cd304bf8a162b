package nl.raldarix.klukkluk.services;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.FileSystems;
import java.util.HashSet;
import java.util.Properties;
import java.util.Set;

public class PropertiesService {

    private String propertiesPath;
    private Properties properties;

    /**
     * Constructor used for the properties.
     * A default path is used for the properties file to always find it.
     */
    public PropertiesService() {
        String userHome = System.getProperty("user.home");
        String fileSeparator = FileSystems.getDefault().getSeparator();

        // With user.home "/home/a" and separator "/", this gives
        // "/home/a/Documents/Klukkluk/klukkluk.properties". No folders are created here.
        this.propertiesPath = String.format("%s%sDocuments%sKlukkluk%sklukkluk.properties", userHome, fileSeparator, fileSeparator, fileSeparator);
        // Stays empty until checkExist loads or fills it. All methods share this one instance.
        properties = new Properties();
    }

    /**
     * Getter used to retrieve the location of the properties file
     * @return
     *      The path to the properties file.
     */
    public String getPropertiesPath() {
        return propertiesPath;
    }

    /**
     * Checks if the properties file exists and creates it if it does not.
     * If it exists it validates the properties and when this not goes well it will recreate the properties file.
     */
    public void checkExist() {
        File properties = new File(propertiesPath);
        if (!properties.exists()) {
            createNewPropertiesFile();
        } else {
            // validate loads the file into the shared properties, so after a pass they hold the
            // file's values.
            if (!validate()) {
                File propertiesFile = new File(this.propertiesPath);
                // The invalid file's values are already loaded into memory. Recreating writes them
                // back with the defaults, which replace only the six required keys.
                propertiesFile.delete();
                createNewPropertiesFile();
            }
        }
    }


    /**
     * Creates the properties file with the default database path and empty FTP settings.
     * */
    private void createNewPropertiesFile() {
        try {
            File propertiesFile = new File(this.propertiesPath);
            // The Documents/Klukkluk folders are made first where they are missing. Another
            // IOException is rethrown as a RuntimeException.
            propertiesFile.getParentFile().mkdirs();
            propertiesFile.createNewFile();

            String userHome = System.getProperty("user.home");
            String fileSeparator = FileSystems.getDefault().getSeparator();

            properties.setProperty("databasePath", String.format("%s%sDocuments%sKlukkluk%sklukkluk.db", userHome, fileSeparator, fileSeparator, fileSeparator));
            properties.setProperty("ftpUsername", "");
            properties.setProperty("ftpPassword", "");
            properties.setProperty("ftpPath", "");
            properties.setProperty("ftpPort", "");
            properties.setProperty("ftpLink", "");

            try (FileOutputStream output = new FileOutputStream(this.propertiesPath)) {
                properties.store(output, "Default Settings");
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Validates the properties file to see if all keys are available
     * @return
     *      If the file is valid or not
     */
    private boolean validate() {
        try(FileInputStream input = new FileInputStream(this.propertiesPath)) {
            properties.load(input);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }

        Set<String> requiredKeys = new HashSet<>();

        requiredKeys.add("databasePath");
        requiredKeys.add("ftpUsername");
        requiredKeys.add("ftpPassword");
        requiredKeys.add("ftpPath");
        requiredKeys.add("ftpPort");
        requiredKeys.add("ftpLink");

        for (String key : requiredKeys) {
            // Only the key's presence is checked, so an empty value, as the defaults write,
            // passes.
            if (!this.properties.containsKey(key)) {
                return false;
            }
        }

        return true;
    }

}
