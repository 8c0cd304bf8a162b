/*
 * Shows the rounds of the competition handed over through DataTransfer and, for a chosen round,
 * the group's matches, and records a result for the selected match. Every result button goes
 * through setMatchResult, and F1–F3 reach the same code through the win, loss and draw handlers.
 * setMatchResult first undoes the rating change of any earlier rated result, saves the new points
 * and text, reloads the match table and moves the selection one row down. Only the plain win, loss
 * and draw handlers then change both players' ratings through RatingCalculator and
 * PlayerRepository. initialize must run first, since it sets the DTOs and repositories every
 * handler uses.
 */
package nl.raldarix.klukkluk.app;

import java.net.URL;
import java.util.List;
import java.util.Objects;
import java.util.ResourceBundle;

import javafx.collections.FXCollections;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Alert;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.control.cell.PropertyValueFactory;
import javafx.scene.input.KeyEvent;
import javafx.scene.input.MouseEvent;

import nl.raldarix.klukkluk.dto.CompRoundDTO;
import nl.raldarix.klukkluk.dto.CompetitionDTO;
import nl.raldarix.klukkluk.dto.GroupDTO;
import nl.raldarix.klukkluk.dto.MatchDTO;
import nl.raldarix.klukkluk.dto.PlayerDTO;
import nl.raldarix.klukkluk.repositories.IMatchRepository;
import nl.raldarix.klukkluk.repositories.IPlayerRepository;
import nl.raldarix.klukkluk.repositories.MatchRepository;
import nl.raldarix.klukkluk.repositories.PlayerRepository;
import nl.raldarix.klukkluk.utils.DataTransfer;
import nl.raldarix.klukkluk.utils.RatingCalculator;

public class RoundsController implements Initializable {
    @FXML private Button winButton;
    @FXML private Button loseButton;
    @FXML private Button drawButton;
    @FXML private Button winRegButton;
    @FXML private Button loseRegButton;
    @FXML private Button drawRegButton;
    @FXML private Button unevenButton;
    @FXML private Button exemptButton;
    @FXML private Button noResultButton;
    @FXML private TableView<CompRoundDTO> roundsTable;
    @FXML private TableColumn<CompRoundDTO, Integer> roundNumberColumn;
    @FXML private TableColumn roundDateColumn;

    @FXML private TableView<MatchDTO> matchesTable;
    @FXML private TableColumn<MatchDTO, String> whitePlayerColumn;
    @FXML private TableColumn<MatchDTO, String> blackPlayerColumn;
    @FXML private TableColumn<MatchDTO, String> resultColumn;

    private IMatchRepository matchRepository;
    private IPlayerRepository playerRepository;
    /**
     * Group and competition chosen on an earlier screen, read once in initialize: the rounds list
     * comes from the competition, and match queries use the group id.
     */
    private GroupDTO groupDTO;
    private CompetitionDTO competitionDTO;
    private RatingCalculator ratingCalculator;

    public void initialize(URL url, ResourceBundle resourceBundle) {
        groupDTO = DataTransfer.getGroupDTO();
        competitionDTO = DataTransfer.getCompetitionDTO();

        matchRepository = new MatchRepository();
        playerRepository = new PlayerRepository();
        ratingCalculator = new RatingCalculator();

        matchesTable.setColumnResizePolicy(TableView.CONSTRAINED_RESIZE_POLICY);
        roundsTable.setColumnResizePolicy(TableView.CONSTRAINED_RESIZE_POLICY);

        // Only the rounds table is filled at load; the matches table stays empty until a round is
        // clicked.
        setRoundsTableData();
    }

    // EVENT LISTENERS
    public void onWinButton() {
        // This check matters because F1 reaches this method through onKeyboardInput even while the
        // button is disabled for a match without a black player.
        if (winButton.isDisabled()) { return; }
        MatchDTO matchDTO = matchesTable.getSelectionModel().getSelectedItem();
        if (checkIfMatchSelected(matchDTO)) {
            // The result is saved first: when the old result was rated, setMatchResult reverts it
            // and writes the reverted ratings into this same matchDTO's player objects, so the
            // updates below start from those values.
            setMatchResult(matchDTO, competitionDTO.getWinPoints(), competitionDTO.getLossPoints(), "1-0");
            // Ratings use scores from each player's own side: 1.0 win, 0.5 draw, 0.0 loss. Black's
            // rating is computed from white's rating before this game.
            int whiteRating = matchDTO.getWhitePlayer().getRating();
            updateRating(matchDTO.getWhitePlayer(), matchDTO.getBlackPlayer().getRating(), 1.0);
            updateRating(matchDTO.getBlackPlayer(), whiteRating, 0.0);
        }
    }

    public void onLoseButton() {
        if (loseButton.isDisabled()) { return; }
        MatchDTO matchDTO = matchesTable.getSelectionModel().getSelectedItem();
        if (checkIfMatchSelected(matchDTO)) {
            setMatchResult(matchDTO, competitionDTO.getLossPoints(), competitionDTO.getWinPoints(), "0-1");
            // Same steps as onWinButton with the scores swapped: white scores 0.0 and black 1.0,
            // and black's update uses white's rating from before white's own update.
            int whiteRating = matchDTO.getWhitePlayer().getRating();
            updateRating(matchDTO.getWhitePlayer(), matchDTO.getBlackPlayer().getRating(), 0.0);
            updateRating(matchDTO.getBlackPlayer(), whiteRating, 1.0);
        }
    }

    public void onDrawButton() {
        if (drawButton.isDisabled()) { return; }
        MatchDTO matchDTO = matchesTable.getSelectionModel().getSelectedItem();
        if (checkIfMatchSelected(matchDTO)) {
            // A draw gives both sides the competition's draw points and an own-side score of 0.5.
            setMatchResult(matchDTO, competitionDTO.getDrawPoints(), competitionDTO.getDrawPoints(), "½-½");
            int whiteRating = matchDTO.getWhitePlayer().getRating();
            updateRating(matchDTO.getWhitePlayer(), matchDTO.getBlackPlayer().getRating(), 0.5);
            updateRating(matchDTO.getBlackPlayer(), whiteRating, 0.5);
        }
    }

    public void onUnevenButton() {
        MatchDTO matchDTO = matchesTable.getSelectionModel().getSelectedItem();
        if (checkIfMatchSelected(matchDTO)) {
            // White gets the competition's odd points and black the loss points; no rating changes
            // beyond the revert of an earlier rated result inside setMatchResult.
            setMatchResult(matchDTO, competitionDTO.getOddPoints(),competitionDTO.getLossPoints(), "(Oneven)");
        }
    }

    public void onExemptButton() {
        MatchDTO matchDTO = matchesTable.getSelectionModel().getSelectedItem();
        if (checkIfMatchSelected(matchDTO)) {
            // This text is not one revertRating recognises, so correcting an exempt result later
            // reverts no ratings, matching the fact that none were changed here.
            setMatchResult(matchDTO, competitionDTO.getExemptPoints(),competitionDTO.getLossPoints(), "1-0 (Vrijstelling)");
        }
    }

    public void onNoResultButton() {
        MatchDTO matchDTO = matchesTable.getSelectionModel().getSelectedItem();
        if (checkIfMatchSelected(matchDTO)) {
            // Null scores and an empty text clear the match; the empty text also makes a later
            // revertRating return without changes.
            setMatchResult(matchDTO, null, null, "");
        }
    }

    public void onWinRegButton() {
        MatchDTO matchDTO = matchesTable.getSelectionModel().getSelectedItem();
        if (checkIfMatchSelected(matchDTO)) {
            // The R results store the same points as the plain ones but change no ratings, and
            // their R-suffixed texts are not matched by revertRating, so correcting them later
            // reverts nothing.
            setMatchResult(matchDTO, competitionDTO.getWinPoints(), competitionDTO.getLossPoints(), "1-0 R");
        }
    }

    public void onLoseRegButton() {
        MatchDTO matchDTO = matchesTable.getSelectionModel().getSelectedItem();
        if (checkIfMatchSelected(matchDTO)) {
            setMatchResult(matchDTO, competitionDTO.getLossPoints(), competitionDTO.getWinPoints(), "0-1 R");
        }
    }

    public void onDrawRegButton() {
        MatchDTO matchDTO = matchesTable.getSelectionModel().getSelectedItem();
        if (checkIfMatchSelected(matchDTO)) {
            setMatchResult(matchDTO, competitionDTO.getDrawPoints(), competitionDTO.getDrawPoints(), "½-½ R");
        }
    }

    // SET TABLE DATA
    public void setRoundsTableData() {
        try {
            roundNumberColumn.setCellValueFactory(new PropertyValueFactory<>("roundNumber"));
            roundDateColumn.setCellValueFactory(new PropertyValueFactory<>("roundDate"));
            // PropertyValueFactory finds each property by name on CompRoundDTO at run time, so
            // these strings must match its property or getter names.
            roundsTable.setItems(FXCollections.observableList(competitionDTO.getRounds()));
        } catch (Exception e) {
            // The failure is shown to the user and then rethrown, so it still reaches the caller.
            showErrorMessage("Error bij het ophalen van groeps rondes.");
            throw e;
        }
    }

    private void setMatchesTableData(Integer roundId) {
        try {
            whitePlayerColumn.setCellValueFactory(cellData -> cellData.getValue().getWhitePlayerNameString());
            blackPlayerColumn.setCellValueFactory(cellData -> cellData.getValue().getBlackPlayerNameString());
            resultColumn.setCellValueFactory(new PropertyValueFactory<>("result"));
            // Matches are fetched again from the repository on every call, so the table shows the
            // results just saved.
            List<MatchDTO> matches = matchRepository.getMatchesByRoundIdAndGroupId(roundId, groupDTO.getGroupId());
            matchesTable.setItems(FXCollections.observableList(matches));
        } catch (Exception e) {
            showErrorMessage("Error bij het ophalen van matches.");
            throw e;
        }
    }

    // EVENT LISTENERS
    @FXML
    protected void onRoundsTableRowClick(MouseEvent event) {
        CompRoundDTO round = roundsTable.getSelectionModel().getSelectedItem();
        if (round != null) {
            setMatchesTableData(round.getRoundId());
        } else {
            // With no round selected the match list is emptied instead of queried.
            matchesTable.getItems().clear();
        }
    }

    @FXML
    protected void onMatchesTableRowClick(MouseEvent event) {
        updateResultButtons();
    }

    // UTILITY METHODS
    private void setMatchResult(MatchDTO matchDTO, Float whitePlayerScore, Float blackPlayerScore, String result) {
        // Must run before the save: it reads the old result text still held by this DTO, which was
        // loaded before this change.
        revertRating(matchDTO);
        matchRepository.setMatchResult(matchDTO.getMatchId(), whitePlayerScore, blackPlayerScore, result);
        // The index is taken before the reload because setItems replaces the list; selecting
        // index+1 afterwards moves to the next match so results can be entered row by row.
        int index = matchesTable.getSelectionModel().getSelectedIndex();
        setMatchesTableData(matchDTO.getRoundId());
        matchesTable.getSelectionModel().select(index+1);
        // If nothing is selected after the reload, the buttons keep their previous state.
        updateResultButtons();
    }

    private void updateResultButtons() {
        MatchDTO matchDTO = matchesTable.getSelectionModel().getSelectedItem();
        if (Objects.isNull(matchDTO)) {
            return;
        }
        // A match without a black player can take no result here: all nine buttons are disabled,
        // and the F1–F3 handlers check this state as well.
        if (matchDTO.getBlackPlayer() == null) {
            winButton.setDisable(true);
            loseButton.setDisable(true);
            drawButton.setDisable(true);
            winRegButton.setDisable(true);
            loseRegButton.setDisable(true);
            drawRegButton.setDisable(true);
            unevenButton.setDisable(true);
            exemptButton.setDisable(true);
            noResultButton.setDisable(true);
        } else {
            winButton.setDisable(false);
            loseButton.setDisable(false);
            drawButton.setDisable(false);
            winRegButton.setDisable(false);
            loseRegButton.setDisable(false);
            drawRegButton.setDisable(false);
            unevenButton.setDisable(false);
            exemptButton.setDisable(false);
            noResultButton.setDisable(false);
        }
    }
    private void showErrorMessage(String message) {
        Alert alert = new Alert(Alert.AlertType.ERROR, message, ButtonType.OK);
        alert.showAndWait();
    }

    private boolean checkIfMatchSelected(MatchDTO matchDTO) {
        // Returns false after the alert, so every handler skips its work when no match is
        // selected.
        if (matchDTO == null) {
            showErrorMessage("Selecteer een wedstrijd.");
            return false;
        }
        return true;
    }

    public void onKeyboardInput(KeyEvent event) {
        // Only F1, F2 and F3 are handled, mapping to win, loss and draw for white; other keys are
        // ignored.
        switch (event.getCode()) {
            case F1:
                onWinButton();
                break;
            case F2:
                onLoseButton();
                break;
            case F3:
                onDrawButton();
                break;
            default:
                break;
        }
    }

    /**
     * Undoes the rating change of the match's earlier win, loss or draw, so a corrected result
     * changes the ratings once. The ratings before that game are not stored: they are estimated by
     * taking off the change the result gives at the current ratings, and the change is then worked
     * out again from that estimate.
     */
    private void revertRating(MatchDTO matchDTO) {
        double whiteScore;
        // Only the three plain rated texts are reverted; null is treated as empty, so the R
        // variants, special results and a cleared match return without touching ratings.
        switch (Objects.toString(matchDTO.getResult(), "")) {
            case "1-0": whiteScore = 1.0; break;
            case "0-1": whiteScore = 0.0; break;
            case "½-½": whiteScore = 0.5; break;
            default: return;
        }
        PlayerDTO white = matchDTO.getWhitePlayer();
        PlayerDTO black = matchDTO.getBlackPlayer();
        // The table is reloaded before a result's rating change is saved, so the stored ratings
        // are read.
        for (PlayerDTO player : playerRepository.getAllPlayers()) {
            if (player.getPlayerId().equals(white.getPlayerId())) {
                white.setRating(player.getRating());
            } else if (player.getPlayerId().equals(black.getPlayerId())) {
                black.setRating(player.getRating());
            }
        }
        // The current rating minus the change the result gives now: if the calculator turns a
        // current 1500 into 1510, whiteBefore is 2·1500 − 1510 = 1490.
        int whiteBefore = 2 * white.getRating() - ratingCalculator.calculateNewRating(white.getRating(), black.getRating(), whiteScore);
        // Black's own-side score is 1 − whiteScore, for example 0.0 after a white win.
        int blackBefore = 2 * black.getRating() - ratingCalculator.calculateNewRating(black.getRating(), white.getRating(), 1 - whiteScore);
        // The change taken off is worked out again from both estimated earlier ratings: if the
        // calculator turns 1490 into 1499, the change is 9 and white goes back from 1500 to 1491.
        white.setRating(white.getRating() - (ratingCalculator.calculateNewRating(whiteBefore, blackBefore, whiteScore) - whiteBefore));
        black.setRating(black.getRating() - (ratingCalculator.calculateNewRating(blackBefore, whiteBefore, 1 - whiteScore) - blackBefore));
        // Both players are saved here, and since they are the MatchDTO's own objects, the
        // handler's following updateRating calls start from these reverted values.
        playerRepository.updatePlayer(white);
        playerRepository.updatePlayer(black);
    }

    /**
     * Only player1's rating is recalculated and saved; result is player1's score from their own
     * side against player2's rating.
     */
    private void updateRating(PlayerDTO player1, int player2Rating, double result) {
        // player1 is changed in place, so the caller's MatchDTO holds the new rating too.
        player1.setRating(ratingCalculator.calculateNewRating(player1.getRating(), player2Rating, result));
        playerRepository.updatePlayer(player1);
    }

}
