/*
 * Lets the user choose the database file and edit the FTP port, path, username and password, all
 * kept in one properties file. initialize loads the file into the shared Properties object and
 * fills the four fields. Each save handler loads the file again into that same object, changes its
 * keys and writes the whole object back, so keys it does not touch are kept. A newly chosen
 * database path only applies at the next program start.
 */
package nl.raldarix.klukkluk.app;

import java.awt.FileDialog;
import java.awt.Frame;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URL;
import java.util.Properties;
import java.util.ResourceBundle;

import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Alert;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;

import nl.raldarix.klukkluk.services.PropertiesService;

/**
 * Reads and writes klukkluk.properties at the path that PropertiesService keeps, the file the
 * program reads its databasePath from at start.
 */
public class SettingsController implements  Initializable {
    /**
     * One Properties object serves all handlers; load adds keys to it, so a key from an earlier
     * load stays even if the file no longer has it.
     */
    Properties prop = new Properties();
    String propertiesPath = new PropertiesService().getPropertiesPath();

    @FXML private Button databaseButtonSettings;
    @FXML private Label ftpPortLabel;
    @FXML private TextField ftpPortField;
    @FXML private Label ftpPathLabel;
    @FXML private TextField ftpPathField;
    @FXML private Label ftpUsernameLabel;
    @FXML private TextField ftpUsernameField;
    @FXML private Label ftpPasswordLabel;
    @FXML private TextField ftpPasswordField;
    @FXML private Button saveButtonSettings;


    public void initialize(URL url, ResourceBundle resourceBundle) {
        try {
            // A missing or unreadable file stops the screen from loading, wrapped in a
            // RuntimeException.
            prop.load(new FileInputStream(propertiesPath));
        } catch (IOException e) {
            throw new RuntimeException(e);
        }

        ftpPortField.setText(prop.getProperty("ftpPort"));
        ftpPathField.setText(prop.getProperty("ftpPath"));
        ftpUsernameField.setText(prop.getProperty("ftpUsername"));
        ftpPasswordField.setText(prop.getProperty("ftpPassword"));
    }

    @FXML
    protected void onDatabaseButtonSettings() throws IOException {
        try {
            prop.load(new FileInputStream(propertiesPath));

            // Ask the user for the database file to use
            FileDialog dialog = new FileDialog((Frame) null, "Select File to Open");
            dialog.setMode(FileDialog.LOAD);
            // The *.db name is handed to the dialog as its initial file name; in LOAD mode the
            // modal dialog blocks in setVisible until the user picks a file or cancels.
            dialog.setFile("*.db");
            dialog.setVisible(true);
            String file = dialog.getDirectory() + dialog.getFile();

            // This rejects a cancelled dialog before its path reaches the properties.
            if (dialog.getFile() == null) {
                throw new FileNotFoundException("Kan opgegeven bestand niet vinden");
            }
            // Set database path in properties file
            prop.setProperty("databasePath", file);
            OutputStream outputStream = new FileOutputStream(propertiesPath);
            prop.store(outputStream, null);
            outputStream.close();
            dialog.dispose();
            Alert alert = new Alert(Alert.AlertType.INFORMATION, "De nieuwe database is geselecteerd! Deze wordt toegepast de volgende keer dat het programma wordt gestart", ButtonType.OK);
            alert.showAndWait();

        } catch (FileNotFoundException e) {
            Alert alert = new Alert(Alert.AlertType.ERROR, e.getMessage(), ButtonType.OK);
            alert.showAndWait();
        }
    }

    @FXML
    public void onSaveButtonSettings(ActionEvent actionEvent) {
        String ftpPort = ftpPortField.getText();
        String ftpPath = ftpPathField.getText();
        String ftpUsername = ftpUsernameField.getText();
        String ftpPassword = ftpPasswordField.getText();

        try {
            prop.load(new FileInputStream(propertiesPath));

            // Fields whose text is "null" are skipped, so the file keeps its value for that key.
            if (!ftpPort.equals("null")) {
                prop.setProperty("ftpPort", ftpPort);
            }
            if (!ftpPath.equals("null")) {
                prop.setProperty("ftpPath", ftpPath);
            }
            if (!ftpUsername.equals("null")) {
                prop.setProperty("ftpUsername", ftpUsername);
            }
            if (!ftpPassword.equals("null")) {
                prop.setProperty("ftpPassword", ftpPassword);
            }
            // The whole Properties object is written, so databasePath and every other loaded key
            // survive the save.
            OutputStream outputStream = new FileOutputStream(propertiesPath);
            prop.store(outputStream, null);
            outputStream.close();

            Alert alert = new Alert(Alert.AlertType.INFORMATION, "De FTP gegevens zijn opgeslagen", ButtonType.OK);
            alert.showAndWait();

        } catch (IOException e) {
            // A read or write failure is shown with the exception's message, and the fields keep
            // their text.
            Alert alert = new Alert(Alert.AlertType.ERROR, e.getMessage(), ButtonType.OK);
            alert.showAndWait();
        }
    }
}
