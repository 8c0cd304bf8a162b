/*
 * Records one club player's game against an outside opponent and updates that player's rating. The
 * searchable list is filled from the repository with entries shaped as "id | first last (rating)".
 * On save, the leading id is read back from the chosen entry and matched against the cached
 * players list. RatingCalculator then works out the new rating, and after a confirmation dialog
 * the player service stores it. initialize must run first, since it fills the players list that
 * every lookup reads.
 */
package nl.raldarix.klukkluk.app;

import java.util.List;
import java.util.Objects;
import java.util.Optional;

import javafx.fxml.FXML;
import javafx.scene.control.Alert;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.control.ComboBox;
import javafx.scene.control.TextField;

import nl.raldarix.klukkluk.dto.PlayerDTO;
import nl.raldarix.klukkluk.exceptions.UserInputException;
import nl.raldarix.klukkluk.repositories.IPlayerRepository;
import nl.raldarix.klukkluk.repositories.PlayerRepository;
import nl.raldarix.klukkluk.services.IPlayerService;
import nl.raldarix.klukkluk.services.PlayerService;
import nl.raldarix.klukkluk.utils.RatingCalculator;

import org.controlsfx.control.SearchableComboBox;

public class ExternalResultsController {


    /**
     * Reads go straight to this repository, while updates go through playerService, which wraps
     * the same repository instance.
     */
    private IPlayerRepository playerRepository = new PlayerRepository();

    private IPlayerService playerService = new PlayerService(playerRepository);

    @FXML
    private SearchableComboBox<String> internPlayernameComboBox;

    @FXML
    private TextField externPlayerRatingTextField;

    @FXML
    private ComboBox gameResultComboBox;

    @FXML
    private Button saveButton;

    /**
     * Filled once by setPlayers and never reloaded, so a saved rating changes the cached entry in
     * place and the next save starts from it.
     */
    private List<PlayerDTO> players;

    RatingCalculator ratingCalculator = new RatingCalculator();


    public void initialize(){
        saveButton.setDisable(true);
        setPlayers();
        initializeGameResultComboBox();
    }

    /**
     * Takes the first space-separated token of the chosen entry as the id, for example "12 | Jan
     * Smit (1500)" gives 12. It returns a DTO carrying only that id, or shows a warning and
     * returns null when nothing is chosen.
     */
    private PlayerDTO getPlayerIdFromComboBox(){
        String playername = internPlayernameComboBox.getValue();
        if (playername!=null){
            String[] playerData = playername.split(" ");
            PlayerDTO player = new PlayerDTO();
            player.setPlayerId(Integer.parseInt(playerData[0]));
            return player;
        } else {
            Alert alert = new Alert(Alert.AlertType.WARNING, "Er is geen speler ingevuld.", ButtonType.CANCEL);
            alert.showAndWait();
            return null;
        }
    }

    /**
     * A linear search by id; Objects.equals compares the ids without unboxing. It returns null
     * when nothing is chosen or no cached player has that id.
     */
    private PlayerDTO mapComboBoxSelectedToPlayerDTO(){
        PlayerDTO comboBoxPlayerId = getPlayerIdFromComboBox();
        if (comboBoxPlayerId != null){
            for (PlayerDTO player : players) {
                if (Objects.equals(player.getPlayerId(), comboBoxPlayerId.getPlayerId())){
                    return player;
                }
            }
        }
        return null;
    }

    /**
     * The id must stay the first space-separated token, because getPlayerIdFromComboBox parses it
     * back out of this text.
     */
    private String getPlayerData(PlayerDTO player) {
        return player.getPlayerId() + " | " + player.getPlayerFirstName() + " " + player.getPlayerLastName() + " (" + player.getRating() + ")";
    }

    private void setPlayers(){
        try {
            players = playerRepository.getAllPlayers();
            // With no players the list simply stays empty.
            if (players.isEmpty()){
                return;
            }
            players.forEach(p -> internPlayernameComboBox.getItems().add(getPlayerData(p)));
        } catch (Exception e){
            // Any failure while loading or filling the list surfaces as this RuntimeException with
            // a fixed message.
            throw new RuntimeException("Er is een fout opgetreden bij het ophalen van de spelers");
        }
    }

    /**
     * Each entry reads as the club player's score first, then the opponent's.
     */
    private void initializeGameResultComboBox(){
        gameResultComboBox.getItems().add("0 - 1");
        gameResultComboBox.getItems().add("0.5 - 0.5");
        gameResultComboBox.getItems().add("1 - 0");
    }

    /**
     * Returns the left-hand number, which is the selected player's score; for example "0.5 - 0.5"
     * gives 0.5. It needs a selection in gameResultComboBox.
     */
    private double getGameResult(){
        // Split gameResult on " - "
        String gameResult = gameResultComboBox.getValue().toString();
        String[] gameResultArray = gameResult.split(" - ");
        return Double.parseDouble(gameResultArray[0]);

    }
    // Calculates the selected player's new rating from the external result and saves it after confirmation
    public void saveButtonAction() throws UserInputException {
        PlayerDTO player = mapComboBoxSelectedToPlayerDTO();
        if (player == null) {
            return;
        }
        int externPlayerRating;
        try {
            // Text that is not a whole number, such as "1500.5", shows an error and stops before
            // anything is calculated or cleared.
            externPlayerRating = Integer.parseInt(externPlayerRatingTextField.getText());
        } catch (NumberFormatException e) {
            showErrorMessage("De rating van de tegenstander moet een geheel getal zijn.");
            return;
        }
        // The entry held in players gets the new rating only when the user confirms.
        int newRating = ratingCalculator.calculateNewRating(player.getRating(), externPlayerRating, getGameResult());
        Alert alert = new Alert(Alert.AlertType.CONFIRMATION, "Weet je het zeker? Rating van " + player.getPlayerFirstName() + " " + player.getPlayerLastName() + " wordt aangepast naar: " + newRating, ButtonType.CANCEL, ButtonType.YES);
        Optional<ButtonType> result = alert.showAndWait();
        // Only YES applies the change; CANCEL skips straight to clearing the fields.
        if (result.get() == ButtonType.YES) {
            try{
                player.setRating(newRating);
                // If storing fails, the error is shown and rethrown, so the fields below are not
                // cleared.
                playerService.updatePlayer(player);
            } catch (Exception e){
                showErrorMessage("Fout bij het opslaan van gegevens");
                throw e;
            }
        }
        // Clear all fields
        internPlayernameComboBox.setValue(null);
        externPlayerRatingTextField.clear();
        gameResultComboBox.getSelectionModel().clearSelection();
    }

    private void showErrorMessage(String message){
        Alert alert = new Alert(Alert.AlertType.ERROR, message, ButtonType.OK);
        alert.showAndWait();
    }

    @FXML
    public void keyReleasedProperty() {
        // Recomputed on every key release, so the button follows the current contents of all three
        // inputs.
        saveButton.setDisable(isAnyFieldEmpty());
    }

    /**
     * An empty text field counts as missing, just like a null choice in either list.
     */
    private boolean isAnyFieldEmpty(){
        return internPlayernameComboBox.getValue() == null ||
                externPlayerRatingTextField.getText().isEmpty() ||
                gameResultComboBox.getValue() == null;
    }
}
