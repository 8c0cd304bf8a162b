/*
 * Wires two linked searchable lists and a save-file chooser to MatchesPDFWriter. Choosing a
 * competition replaces the round list with that competition's rounds and clears the chosen round.
 * Every change of competition, round or file reruns keyReleasedProperty to update the generate
 * button. generatePDFButtonAction passes the current choices and the path shown in the label to
 * the writer, then reports success or failure in a dialog.
 */
package nl.raldarix.klukkluk.app;

import java.io.File;
import java.net.URL;
import java.util.ResourceBundle;

import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Alert;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Label;
import javafx.scene.input.KeyEvent;
import javafx.scene.input.MouseEvent;
import javafx.stage.FileChooser;
import javafx.util.StringConverter;

import org.controlsfx.control.SearchableComboBox;

import nl.raldarix.klukkluk.dto.CompRoundDTO;
import nl.raldarix.klukkluk.dto.CompetitionDTO;
import nl.raldarix.klukkluk.services.CompetitionService;
import nl.raldarix.klukkluk.services.ICompetitionService;
import nl.raldarix.klukkluk.utils.MatchesPDFWriter;

/**
 * Controller for the match PDF screen: pick a competition, one of its rounds and a file, and the
 * round's matches are written there as a PDF.
 */
public class MatchesPDFController implements Initializable {

    @FXML
    Label filePathLabel;

    @FXML
    Button filePathChooser;

    @FXML
    Button generatePDFButton;

    @FXML
    SearchableComboBox<CompetitionDTO> competitionSelector;

    @FXML
    SearchableComboBox<CompRoundDTO> roundSelector;

    private ICompetitionService competitionService = new CompetitionService();
    private MatchesPDFWriter matchesPDFWriter = new MatchesPDFWriter();

    @Override
    public void initialize(URL url, ResourceBundle resourceBundle) {
        // Each list shows a readable label for its DTO, and fromString returns null, so typed text
        // is never turned into a value.
        competitionSelector.setConverter(new StringConverter<CompetitionDTO>() {
            @Override
            public String toString(CompetitionDTO competition) {
                return competition == null ? "" : competition.getCompetitionName();
            }

            @Override
            public CompetitionDTO fromString(String string) {
                return null;
            }
        });
        roundSelector.setConverter(new StringConverter<CompRoundDTO>() {
            @Override
            public String toString(CompRoundDTO round) {
                // A round is shown as its number and date, for example "Ronde 3 (" + date + ")".
                return round == null ? "" : "Ronde " + round.getRoundNumber() + " (" + round.getRoundDate() + ")";
            }

            @Override
            public CompRoundDTO fromString(String string) {
                return null;
            }
        });
        // Competitions are loaded once, when the screen is initialized.
        competitionSelector.getItems().setAll(competitionService.getAllCompetitions());
        // The rounds follow the chosen competition.
        competitionSelector.valueProperty().addListener((observable, oldValue, newValue) -> {
            // The round is cleared first, so a round from the previous competition cannot stay
            // chosen alongside the new one.
            roundSelector.setValue(null);
            if (newValue == null) {
                roundSelector.getItems().clear();
            } else {
                roundSelector.getItems().setAll(newValue.getRounds());
            }
            // The event argument is not read by keyReleasedProperty, so passing null is enough.
            keyReleasedProperty(null);
        });
        roundSelector.valueProperty().addListener((observable, oldValue, newValue) -> keyReleasedProperty(null));
        generatePDFButton.setDisable(true);
    }

    public void mouseClickedFilePath(MouseEvent mouseEvent) {
        FileChooser fileChooser = new FileChooser();
        fileChooser.setTitle("PDF opslaan");
        fileChooser.getExtensionFilters().add(new FileChooser.ExtensionFilter("PDF", "*.pdf"));
        // showSaveDialog returns null when the dialog is cancelled, and the label then keeps any
        // earlier path.
        File file = fileChooser.showSaveDialog(filePathChooser.getScene().getWindow());
        if (file != null) {
            filePathLabel.setText(file.getAbsolutePath());
        }
        keyReleasedProperty(null);
    }

    /**
     * The generate button is enabled only when competition, round and file path are all set.
     */
    public void keyReleasedProperty(KeyEvent keyEvent) {
        generatePDFButton.setDisable(competitionSelector.getValue() == null
                || roundSelector.getValue() == null
                || filePathLabel.getText() == null || filePathLabel.getText().isEmpty());
    }

    public void generatePDFButtonAction(ActionEvent actionEvent) {
        try {
            // The file is built from the label text, so the label acts as the only store of the
            // chosen path.
            matchesPDFWriter.write(competitionSelector.getValue(), roundSelector.getValue(), new File(filePathLabel.getText()));
            Alert alert = new Alert(Alert.AlertType.INFORMATION, "De PDF is opgeslagen in " + filePathLabel.getText(), ButtonType.OK);
            alert.showAndWait();
        } catch (Exception e) {
            showErrorMessage("Error bij het maken van de PDF");
            // After the error dialog, the failure is rethrown wrapped in a RuntimeException.
            throw new RuntimeException(e);
        }
    }

    private void showErrorMessage(String message) {
        Alert alert = new Alert(Alert.AlertType.ERROR, message, ButtonType.OK);
        alert.showAndWait();
    }
}
