/*
 * Manages the player table and the edit form beside it. The text of the playerID field decides the
 * mode: with an id, update and delete are enabled and insert is disabled, and without one it is
 * the reverse. Clicking a row copies that player into the form. Each action builds a PlayerDTO
 * from the form, calls the player service, then clears the form and reloads the whole table. On
 * failure it shows a dialog and rethrows, which skips the clearing and reloading.
 */
package nl.raldarix.klukkluk.app;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.ResourceBundle;

import javafx.collections.FXCollections;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Alert;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.control.RadioButton;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.control.TextField;
import javafx.scene.control.cell.PropertyValueFactory;
import javafx.scene.input.KeyEvent;
import javafx.scene.input.MouseEvent;

import nl.raldarix.klukkluk.dto.PlayerDTO;
import nl.raldarix.klukkluk.exceptions.UserInputException;
import nl.raldarix.klukkluk.repositories.PlayerRepository;
import nl.raldarix.klukkluk.services.IPlayerService;
import nl.raldarix.klukkluk.services.PlayerService;

public class PlayerController implements Initializable {
    private IPlayerService playerService;
    @FXML
    private TextField playerID;
    @FXML
    private TextField firstname;
    @FXML
    private TextField lastname;
    @FXML
    private TextField rating;
    @FXML
    private RadioButton lid;
    @FXML
    private RadioButton gast;
    @FXML
    private Button insertButton;
    @FXML
    private Button updateButton;
    @FXML
    private Button deleteButton;
    @FXML
    private Button startRatingButton;
    @FXML
    private TableView<PlayerDTO> playersTable;
    @FXML
    private TableColumn<PlayerDTO, String> playerTypeColumn;
    @FXML
    private TableColumn<PlayerDTO, String> firstNameColumn;
    @FXML
    private TableColumn<PlayerDTO, String> lastNameColumn;
    @FXML
    private TableColumn<PlayerDTO, Integer> startRatingColumn;
    @FXML
    private TableColumn<PlayerDTO, Integer> ratingColumn;

    @Override
    public void initialize(URL location, ResourceBundle resources) {
        playerService = new PlayerService(new PlayerRepository());
        // Consuming a typed non-digit character stops it from being inserted, so keyboard entry
        // into rating is digits only.
        rating.addEventHandler(KeyEvent.KEY_TYPED, event -> {
            char input = event.getCharacter().charAt(0);
            if (!Character.isDigit(input)) {
                event.consume();
            }
        });

        updateButton.setDisable(true);
        deleteButton.setDisable(true);

        // Because clearPlayerFields empties playerID, every successful action also switches the
        // form back to insert mode through this listener.
        playerID.textProperty().addListener((observable, oldValue, newValue) -> {
            if (newValue != null && !newValue.isEmpty()) {
                updateButton.setDisable(false);
                deleteButton.setDisable(false);
                insertButton.setDisable(true);
            } else {
                updateButton.setDisable(true);
                deleteButton.setDisable(true);
                insertButton.setDisable(false);
            }
        });
        setPlayersTableData();
    }

    /**
     * Sets the cell factories again on each call and replaces the table items with a fresh list
     * built from the service result.
     */
    private void setPlayersTableData() {
        List<PlayerDTO> players = getAllPlayers();
        firstNameColumn.setCellValueFactory(new PropertyValueFactory<>("playerFirstName"));
        playerTypeColumn.setCellValueFactory(new PropertyValueFactory<>("PlayerType"));
        lastNameColumn.setCellValueFactory(new PropertyValueFactory<>("playerLastName"));
        startRatingColumn.setCellValueFactory(new PropertyValueFactory<>("startRating"));
        ratingColumn.setCellValueFactory(new PropertyValueFactory<>("rating"));

        playersTable.setItems(FXCollections.observableArrayList(players));
    }

    /**
     * The initial empty list is always replaced; if loading fails, a dialog is shown and the
     * exception is rethrown.
     */
    List<PlayerDTO> getAllPlayers() {
        List<PlayerDTO> players = new ArrayList<>();
        try {
            players = playerService.getAllPlayers();
        } catch (Exception e) {
            showErrorMessage("Error bij het ophalen van spelers");
            throw e;
        }
        return players;
    }

    @FXML
    protected void onInsertButton() throws UserInputException {
        PlayerDTO playerDTO = getPlayerDTOFromFields();
        try {
            playerService.createPlayer(playerDTO);
        } catch (Exception e) {
            // A UserInputException's own message is shown to the user; any other failure gets a
            // generic text.
            showErrorMessage(e instanceof UserInputException ? e.getMessage() : "Error bij het aanmaken van speler");
            throw e;
        }
        clearPlayerFields();
        setPlayersTableData();
    }

    @FXML
    protected void onUpdateButton() throws UserInputException {
        PlayerDTO playerDTO = getPlayerDTOFromFields();
        try {
            playerService.updatePlayer(playerDTO);
        } catch (Exception e) {
            showErrorMessage(e instanceof UserInputException ? e.getMessage() : "Error bij het updaten van speler");
            throw e;
        }
        clearPlayerFields();
        setPlayersTableData();
    }

    @FXML
    protected void onDeleteButton() {
        PlayerDTO playerDTO = getPlayerDTOFromFields();
        Alert alert = new Alert(Alert.AlertType.CONFIRMATION, "Weet je het zeker?", ButtonType.CANCEL, ButtonType.YES);
        Optional<ButtonType> result = alert.showAndWait();
        // Only YES deletes; CANCEL leaves the form and the table untouched.
        if (result.get() == ButtonType.YES) {
            try {
                // Delete is enabled only while playerID holds text, so the DTO carries an id here.
                playerService.deletePlayer(playerDTO.getPlayerId());
            } catch (Exception e) {
                showErrorMessage("De speler kan niet verwijderd worden");
                throw e;
            }
            clearPlayerFields();
            setPlayersTableData();
        }
    }

    @FXML
    protected void onStartRatingNoteren() {
        Alert alert = new Alert(Alert.AlertType.CONFIRMATION, "Weet je het zeker?", ButtonType.CANCEL, ButtonType.YES);
        Optional<ButtonType> result = alert.showAndWait();
        if (result.get() == ButtonType.YES) {
            try {
                playerService.setStartRating();
            } catch (Exception e) {
                showErrorMessage("Error bij het noteren van start rating");
                throw e;
            }
            clearPlayerFields();
            setPlayersTableData();
        }
    }

    @FXML
    protected void onTableRowClick(MouseEvent event) {
        PlayerDTO player = playersTable.getSelectionModel().getSelectedItem();
        if (player != null) {
            // Clicking the row that is already loaded (form id "7", row id 7) works as a toggle:
            // it clears the form and the selection and returns to insert mode.
            if (!playerID.getText().isEmpty() && player.getPlayerId() == Integer.parseInt(playerID.getText())) {
                clearPlayerFields();
                playersTable.getSelectionModel().clearSelection();
            } else {
                firstname.setText(player.getPlayerFirstName());
                lastname.setText(player.getPlayerLastName());
                rating.setText(String.valueOf(player.getRating()));
                playerID.setText(String.valueOf(player.getPlayerId()));
                // Any type other than "Lid" selects the gast button.
                if ("Lid".equals(player.getPlayerType())) {
                    lid.setSelected(true);
                } else {
                    gast.setSelected(true);
                }
            }
        }
    }

    /**
     * Returns "Gast" whenever lid is not selected.
     */
    private String getPlayerTypeSelected() {
        if (lid.isSelected()) {
            return "Lid";
        } else {
            return "Gast";
        }
    }

    private PlayerDTO getPlayerDTOFromFields() {
        PlayerDTO playerDTO = new PlayerDTO();
        playerDTO.setPlayerType(getPlayerTypeSelected());
        playerDTO.setPlayerFirstName(firstname.getText());
        playerDTO.setPlayerLastName(lastname.getText());
        // An empty rating leaves the DTO's rating unset. Digits that overflow an int, such as
        // "99999999999", fail to parse and take the sentinel instead.
        if (rating.getText() != null && !rating.getText().isEmpty()) {
            try {
                playerDTO.setRating(Integer.parseInt(rating.getText()));
            } catch (NumberFormatException e) {
                // Unparseable rating gets a sentinel value
                playerDTO.setRating(9999999);
            }
        }
        // An id is set only in update mode; in insert mode playerID is empty, so the DTO has no
        // id.
        if (playerID.getText() != null && !playerID.getText().isEmpty()) {
            playerDTO.setPlayerId(Integer.parseInt(playerID.getText()));
        }
        return playerDTO;
    }

    private void clearPlayerFields() {
        playerID.clear();
        firstname.clear();
        lastname.clear();
        rating.clear();
        // Clearing the form always resets the type to lid.
        lid.setSelected(true);
    }

    private void showErrorMessage(String message) {
        Alert alert = new Alert(Alert.AlertType.ERROR, message, ButtonType.OK);
        alert.showAndWait();
    }
}
