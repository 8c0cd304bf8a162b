package nl.raldarix.klukkluk.app;

import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.input.KeyEvent;
import javafx.scene.input.MouseEvent;

import org.controlsfx.control.SearchableComboBox;

/**
 * Controller for the match PDF screen. All three handlers have empty bodies, so the controls
 * trigger nothing.
 */
public class MatchesPDFController {

    @FXML
    Label filePathLabel;

    @FXML
    Button filePathChooser;

    @FXML
    Button generatePDFButton;

    @FXML
    SearchableComboBox competitionSelector;

    @FXML
    SearchableComboBox roundSelector;


    public void mouseClickedFilePath(MouseEvent mouseEvent) {
    }

    public void keyReleasedProperty(KeyEvent keyEvent) {
    }

    public void generatePDFButtonAction(ActionEvent actionEvent) {
    }
}
