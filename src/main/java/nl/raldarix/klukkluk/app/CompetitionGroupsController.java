/*
 * Manages the groups of one competition and the players assigned to them, then generates match
 * layouts or opens the rounds view for the chosen group. The competition comes from DataTransfer
 * during initialize, and every later load uses its id. Clicking a group loads its players into the
 * in-group table and the remaining players into the other table. The move buttons write player
 * assignments through PlayerInGroupRepository, and reset reloads the tables afterwards.
 * Competition types without groups hide the group controls and treat the first row of the hidden
 * group table as the whole competition. Layout generation picks a strategy by the competition type
 * string and stores the resulting matches through MatchRepository.
 */
package nl.raldarix.klukkluk.app;

import java.io.IOException;
import java.net.URL;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.ResourceBundle;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.collections.FXCollections;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.fxml.FXMLLoader;
import javafx.fxml.Initializable;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.control.Alert;
import javafx.scene.control.Alert.AlertType;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.SelectionMode;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.control.TextField;
import javafx.scene.control.cell.PropertyValueFactory;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.BorderPane;
import javafx.scene.text.Text;
import javafx.stage.Stage;

import nl.raldarix.klukkluk.dto.CompRoundDTO;
import nl.raldarix.klukkluk.dto.CompetitionDTO;
import nl.raldarix.klukkluk.dto.CompetitionLayoutInputDTO;
import nl.raldarix.klukkluk.dto.GroupDTO;
import nl.raldarix.klukkluk.dto.MatchDTO;
import nl.raldarix.klukkluk.dto.PlayerDTO;
import nl.raldarix.klukkluk.exceptions.ResourceException;
import nl.raldarix.klukkluk.repositories.CompRoundRepository;
import nl.raldarix.klukkluk.repositories.GroupRepository;
import nl.raldarix.klukkluk.repositories.MatchRepository;
import nl.raldarix.klukkluk.repositories.PlayerInGroupRepository;
import nl.raldarix.klukkluk.utils.DataTransfer;
import nl.raldarix.klukkluk.utils.LayoutAllroundStrategy;
import nl.raldarix.klukkluk.utils.LayoutPeriodCompetitionStrategy;
import nl.raldarix.klukkluk.utils.LayoutStrategy;
import nl.raldarix.klukkluk.utils.LayoutTournamentStrategy;

/**
 * The FXML fields are injected before initialize runs, so initialize is the first place they can
 * be used. All later behaviour comes from the handlers the FXML binds to the public on... methods
 * and keyReleasedProperty.
 */
public class CompetitionGroupsController implements Initializable {

    @FXML
    private Text inGroupText;
    @FXML
    private Text notInGroupText;
    @FXML
    private Label groepsnaamLabel;
    @FXML
    private BorderPane group;
    @FXML
    private TextField groupNameField;
    @FXML
    private Button updateButton;
    @FXML
    private Button deleteButton;
    @FXML
    private Button insertButton;
    @FXML
    private TableView<PlayerDTO> notInGroupTable;
    @FXML
    private TableView<GroupDTO> groupTable;
    @FXML
    private Button movePlayerRightButton;
    @FXML
    private Button movePlayerLeftButton;
    @FXML
    private TableView<PlayerDTO> inGroupTable;
    @FXML
    private TableColumn<GroupDTO, String> groupNameColumn;
    @FXML
    private TableColumn<GroupDTO, Integer> groupIdColumn;
    @FXML
    private TableColumn<GroupDTO, Integer> groupCompetitionIdColumns;
    @FXML
    private TableColumn<PlayerDTO, String> notInGroupPlayerFirstNameColumn;
    @FXML
    private TableColumn<PlayerDTO, String> notInGroupPlayerLastNameColumn;
    @FXML
    private TableColumn<PlayerDTO, Integer> notInGroupPlayerRatingColumn;
    @FXML
    private TableColumn<PlayerDTO, Integer> notInGroupPlayerIdColumn;
    @FXML
    private TableColumn<PlayerDTO, String> inGroupTableFirstNameColumn;
    @FXML
    private TableColumn<PlayerDTO, String> inGroupTableLastNameColumn;
    @FXML
    private TableColumn<PlayerDTO, Integer> inGroupTableRatingColumn;
    @FXML
    private TableColumn<PlayerDTO, Integer> inGroupTablePlayerIdColumn;
    @FXML
    private Button roundsButton;
    @FXML
    private Button layoutButton;
    @FXML
    private ComboBox<String> layoutVariationDropdown;




    /**
     * Read once in initialize and never replaced, so every query in this controller uses the
     * competition that was current when the view was loaded.
     */
    CompetitionDTO competitionDTO;
    LayoutPeriodCompetitionStrategy layoutPeriodCompetitionStrategy;
    /**
     * Id of the group whose players are shown, or null. onTableClick compares it with the clicked
     * row, so a second click on the same group takes the deselect branch instead of reloading.
     */
    private Integer lastSelectedGroup = null;

    /**
     * Each controller instance creates its own repositories; no other class shares them.
     */
    GroupRepository groupRepository = new GroupRepository();
    PlayerInGroupRepository playerInGroupRepository = new PlayerInGroupRepository();
    CompRoundRepository compRoundRepository = new CompRoundRepository();
    MatchRepository matchRepository = new MatchRepository();


    @Override
    public void initialize(URL url, ResourceBundle resourceBundle) {

        // The move-right button is enabled only while at least one row of the not-in-group table
        // is selected.
        notInGroupTable.getSelectionModel().selectedItemProperty().addListener(new ChangeListener<>() {
            @Override
            public void changed(ObservableValue<? extends PlayerDTO> observableValue, PlayerDTO oldValue, PlayerDTO newValue) {
                movePlayerRightButton.setDisable(newValue == null);
            }
        });

        // The move-left button follows the in-group table selection in the same way.
        inGroupTable.getSelectionModel().selectedItemProperty().addListener(new ChangeListener<>() {
            @Override
            public void changed(ObservableValue<? extends PlayerDTO> observableValue, PlayerDTO oldValue, PlayerDTO newValue) {
                movePlayerLeftButton.setDisable(newValue == null);
            }
        });

        // Must run before setGroupsTable, which queries groups by this competition's id.
        competitionDTO = DataTransfer.getCompetitionDTO();
        inGroupTable.getSelectionModel().setSelectionMode(SelectionMode.MULTIPLE);
        notInGroupTable.getSelectionModel().setSelectionMode(SelectionMode.MULTIPLE);
        // Fills the group table first, because initializeNoGroups below selects its first row and
        // needs the items to exist.
        setGroupsTable();
        initializeGroup();

        // Hidden until a group is chosen; initializeNoGroups may show them again straight away for
        // competitions without groups.
        roundsButton.setVisible(false);
        layoutButton.setVisible(false);

        initializeLayoutVariationDropdown();
        layoutVariationDropdown.setVisible(false);


        notInGroupTable.setColumnResizePolicy(TableView.CONSTRAINED_RESIZE_POLICY);
        inGroupTable.setColumnResizePolicy(TableView.CONSTRAINED_RESIZE_POLICY);
        groupTable.setColumnResizePolicy(TableView.CONSTRAINED_RESIZE_POLICY);

        // A null competition type skips both branches, so the view stays in group mode with
        // nothing selected.
        if(competitionDTO.getCompetitionType() != null && !competitionDTO.getCompetitionType().getGroups()){
           initializeNoGroups();
        }
        // For "Toernooi", getNextRound returning null means no round is left to lay out, so the
        // layout button starts disabled. onLayoutButton makes the same check before it generates a
        // round.
        if(competitionDTO.getCompetitionType() != null && Objects.equals(competitionDTO.getCompetitionType().getCompetitionType(), "Toernooi")){
            CompRoundDTO roundDTO = compRoundRepository.getNextRound(competitionDTO.getCompetitionId());
            if(Objects.isNull(roundDTO)){
                layoutButton.setDisable(true);
            }
        }

    }

    /**
     * Switches the view to a single list of players for the whole competition. The group table
     * stays loaded but hidden, and its first row acts as the implicit group.
     */
    private void initializeNoGroups(){
        groupTable.setVisible(false);
        // Selecting row 0 gives setInGroupTable, onRoundsButton and onLayoutButton a group to work
        // with, even though the table is hidden.
        groupTable.getSelectionModel().select(0);
        groupNameField.setVisible(false);
        deleteButton.setVisible(false);
        insertButton.setVisible(false);
        updateButton.setVisible(false);

        groepsnaamLabel.setVisible(false);

        // The two table headings are relabelled so they describe the competition rather than a
        // group.
        inGroupText.setText("Spelers in competitie.");
        notInGroupText.setText("Spelers niet in competitie.");

        setInGroupTable();
        setNotInGroupTable();

        roundsButton.setText("Rondes competitie");
        roundsButton.setVisible(true);

        layoutButton.setText("Indeling groep genereren");
        layoutButton.setVisible(true);
    }

    /**
     * Splits the width of the surrounding pane between the tables. With a width of 1000, each
     * player table gets a preferred width of 400 and the group table 100.
     */
    private void initializeGroup(){
        group.widthProperty().addListener(new ChangeListener<Number>() {
            @Override
            public void changed(ObservableValue<? extends Number> observableValue, Number oldValue, Number newValue) {
                notInGroupTable.setPrefWidth(newValue.doubleValue() * 0.4);
                inGroupTable.setPrefWidth(newValue.doubleValue() *0.4);
                groupTable.setPrefWidth(newValue.doubleValue() * 0.1);
            }
        });
    }

    /**
     * Loads this competition's groups into the group table and binds its columns. Any failure is
     * shown in an alert and then rethrown, so the caller still sees the exception.
     */
    private void setGroupsTable(){
        try{

            List<GroupDTO> groups = groupRepository.getGroupsByCompetition(competitionDTO.getCompetitionId());

            groupTable.setItems(FXCollections.observableList(groups));
            // PropertyValueFactory finds each value through the getter that matches the property
            // name, for example groupName through getGroupName.
            groupNameColumn.setCellValueFactory(new PropertyValueFactory<>("groupName"));
            groupIdColumn.setCellValueFactory(new PropertyValueFactory<>("groupId"));
            groupCompetitionIdColumns.setCellValueFactory(new PropertyValueFactory<>("competitionId"));
        }
        catch (Exception e){
            showErrorMessage("Error bij het ophalen van groepen");
            throw e;
        }

    }

    /**
     * Fills the left-hand table with the players that getPlayersNotInGroup returns for this
     * competition. The query takes the competition id only, so the result does not depend on which
     * group is selected.
     */
    private void setNotInGroupTable(){

        try{
            List<PlayerDTO> players = playerInGroupRepository.getPlayersNotInGroup(competitionDTO.getCompetitionId());

            setvalues(players, notInGroupTable, notInGroupPlayerIdColumn, notInGroupPlayerFirstNameColumn, notInGroupPlayerLastNameColumn, notInGroupPlayerRatingColumn);
        }
        catch (Exception e){
            showErrorMessage("Error bij het ophalen van spelers niet in groep");
            throw e;
        }

    }

    /**
     * Shared by both player tables. The property names must match the PlayerDTO getters, or the
     * cells stay empty.
     */
    private void setvalues(List<PlayerDTO> players, TableView<PlayerDTO> table, TableColumn<PlayerDTO, Integer> playerIdColumn, TableColumn<PlayerDTO, String> playerFirstNameColumn, TableColumn<PlayerDTO, String>playerLastNameColumn, TableColumn<PlayerDTO, Integer> ratingColumn){
        table.setItems(FXCollections.observableList(players));
        playerIdColumn.setCellValueFactory(new PropertyValueFactory<>("playerId"));
        playerFirstNameColumn.setCellValueFactory(new PropertyValueFactory<>("playerFirstName"));
        playerLastNameColumn.setCellValueFactory(new PropertyValueFactory<>("playerLastName"));
        ratingColumn.setCellValueFactory(new PropertyValueFactory<>("rating"));
    }

    /**
     * Requires a selected row in the group table. When no row is selected, getSelectedItem returns
     * null before the repository is called.
     */
    private void setInGroupTable(){
        try{
            List<PlayerDTO> players = playerInGroupRepository.getPlayersInGroup(groupTable.getSelectionModel().getSelectedItem().getGroupId());

            setvalues(players, inGroupTable, inGroupTablePlayerIdColumn, inGroupTableFirstNameColumn, inGroupTableLastNameColumn, inGroupTableRatingColumn);
        }
        catch (Exception e){
            showErrorMessage(e.getMessage());
            throw e;
        }

    }

    /**
     * Works as a toggle. Clicking a different group loads it and enables the edit controls.
     * Clicking the group that is already shown, or an empty area, clears the selection and resets
     * the form.
     */
    public void onTableClick() {
        // For example, if group 3 is shown and the user clicks group 3 again, the ids are equal
        // and the else branch runs.
        if(!groupTable.getSelectionModel().getSelectedItems().isEmpty()
                && !groupTable.getSelectionModel().getSelectedItem().getGroupId().equals(lastSelectedGroup)){

            groupNameField.setText(groupTable.getSelectionModel().getSelectedItem().getGroupName());
            setNotInGroupTable();
            setInGroupTable();
            // Recorded only after both tables have loaded, so a failed load leaves the previous id
            // in place.
            lastSelectedGroup = groupTable.getSelectionModel().getSelectedItem().getGroupId();
            deleteButton.setDisable(false);
            updateButton.setDisable(false);
            // Insert stays disabled while a group is selected, because the name field now edits
            // the selected group.
            insertButton.setDisable(true);

            roundsButton.setVisible(true);
            roundsButton.setText("Rondes groep " + groupTable.getSelectionModel().getSelectedItem().getGroupName());

            layoutButton.setVisible(true);
            layoutButton.setText("Indeling groep " + groupTable.getSelectionModel().getSelectedItem().getGroupName() + " genereren");


            // The schema dropdown is offered only for "Periodecompetitie", the one layout case
            // that reads its value.
            if(competitionDTO.getCompetitionType().getCompetitionType().equals("Periodecompetitie")){
                layoutVariationDropdown.setVisible(true);
            }

        }
        else{
            // Turns off all edit buttons; keyReleasedProperty turns insert back on once a name is
            // typed.
            deleteButton.setDisable(true);
            updateButton.setDisable(true);
            insertButton.setDisable(true);
            lastSelectedGroup = null;
            groupTable.getSelectionModel().clearSelection();

            roundsButton.setVisible(false);
            layoutButton.setVisible(false);
            layoutVariationDropdown.setVisible(false);

            reset();
        }


    }

    /**
     * Removes every selected player from the selected group. The group stays selected, so reset
     * only reloads the two player tables.
     */
    public void onMovePlayerLeftButton() {

        try{
            // Uses the multiple selection enabled in initialize, so several players move in one
            // call.
            playerInGroupRepository.deleteMultiplePlayersFromGroup(inGroupTable.getSelectionModel().getSelectedItems(), groupTable.getSelectionModel().getSelectedItem());

            reset();
        }
        catch (Exception e){
            showErrorMessage(e.getMessage());
            throw e;
        }
    }

    /**
     * Mirrors onMovePlayerLeftButton: the selected unassigned players are added to the selected
     * group, then both tables are reloaded.
     */
    public void onMovePlayerRightButton() {
        try{
            playerInGroupRepository.addMultiplePlayersToGroup(notInGroupTable.getSelectionModel().getSelectedItems(), groupTable.getSelectionModel().getSelectedItem());

            reset();
        }
        catch (Exception e){
            showErrorMessage(e.getMessage());
            throw e;
        }

    }

    /**
     * Creates a group from the typed name for the current competition. Insert is only enabled with
     * no group selected, so reset takes its full branch: it reloads the group list, clears the
     * name and empties the player tables.
     */
    public void onInsertButton() {
        try{
            groupRepository.createGroup(new GroupDTO(-1, groupNameField.getText(), competitionDTO.getCompetitionId()));
            reset();
        }
        catch(Exception e){
            showErrorMessage(e.getMessage());
            throw e;
        }

    }

    /**
     * Renames the selected group, keeping its id and competition.
     */
    public void onUpdateButton() {

        try{
            groupRepository.updateGroup(new GroupDTO(groupTable.getSelectionModel().getSelectedItem().getGroupId(), groupNameField.getText(), competitionDTO.getCompetitionId()));
            // The selection is cleared before reset so that reset reloads the group table and
            // shows the new name. Without this step, reset would only refresh the player tables.
            groupTable.getSelectionModel().clearSelection();
            reset();

        }
        catch(Exception e){
            showErrorMessage(e.getMessage());
            throw e;
        }

    }

    /**
     * Unassigns the group's players and then deletes the group itself. An empty group skips the
     * player removal call.
     */
    public void onDeleteButton() {

        try{
            GroupDTO selectedGroup = groupTable.getSelectionModel().getSelectedItem();
            // Players are looked up again from the repository, not taken from the table, so the
            // removal covers every assigned player even if the table is out of date.
            List<PlayerDTO> players = playerInGroupRepository.getPlayersInGroup(selectedGroup.getGroupId());
            if(!players.isEmpty()){
                playerInGroupRepository.deleteMultiplePlayersFromGroup(players, selectedGroup);
            }
            // The selection is cleared next, so reset rebuilds the group list without the deleted
            // row.
            groupRepository.deleteGroup(selectedGroup.getGroupId());
            groupTable.getSelectionModel().clearSelection();
            reset();
        }
        catch(Exception e) {
            showErrorMessage(e.getMessage());
            throw e;
        }

    }

    /**
     * This method works in two modes. With a group selected, it only reloads the two player
     * tables. Without one, it reloads the groups, empties both player tables, disables the edit
     * buttons and hides the group's rounds and layout controls.
     */
    private void reset(){
        if(!groupTable.getSelectionModel().getSelectedItems().isEmpty()) {
            setInGroupTable();
            setNotInGroupTable();
        }
        else{
            groupNameField.clear();
            lastSelectedGroup = null;
            setGroupsTable();
            inGroupTable.getItems().clear();
            notInGroupTable.getItems().clear();

            insertButton.setDisable(true);
            updateButton.setDisable(true);
            deleteButton.setDisable(true);

            roundsButton.setVisible(false);
            layoutButton.setVisible(false);
            layoutVariationDropdown.setVisible(false);
        }

    }

    /**
     * Runs on each key release in the name field. An empty name disables insert and update.
     * Otherwise update is enabled when a group is selected, and insert when none is.
     */
    public void keyReleasedProperty() {
        if(groupNameField.getText().isEmpty()){
            insertButton.setDisable(true);
            updateButton.setDisable(true);
        }
        else if(!groupTable.getSelectionModel().getSelectedItems().isEmpty()){
            updateButton.setDisable(false);
        }
        else{
            insertButton.setDisable(false);
        }
    }

    /**
     * showAndWait blocks until the user closes the alert, so the rethrow in each handler happens
     * only after the message has been seen.
     */
    private void showErrorMessage(String message){
        Alert alert = new Alert(Alert.AlertType.ERROR, message, ButtonType.OK);
        alert.showAndWait();
    }

    /**
     * Replaces the current scene on the same window with the rounds view for the selected group.
     */
    public void onRoundsButton(ActionEvent event) {

        GroupDTO group = groupTable.getSelectionModel().getSelectedItem();
        // Stored before the FXML is loaded, so the group is already in DataTransfer by the time
        // the rounds view's controller is created. In no-group mode this is the hidden first row.
        DataTransfer.setGroupDTO(group);

        Parent root = null;
        FXMLLoader loader = null;
        try{
            loader = new FXMLLoader(getClass().getResource("/nl/raldarix/klukkluk/rounds.fxml"));
            root = loader.load();
        }
        catch (IOException e){
            throw new ResourceException("Bestand kon niet geladen worden", e);
        }

        // The window is found through the button that fired the event, so no stage reference has
        // to be kept.
        Stage stage = (Stage) ((Node)event.getSource()).getScene().getWindow();
        Scene scene = new Scene(root);
        RoundsController controller = loader.getController();
        // Keys pressed anywhere in the new scene are passed to the rounds controller, as a filter
        // so that the focused table cannot consume F2 first.
        scene.addEventFilter(KeyEvent.KEY_PRESSED, new EventHandler<KeyEvent>() {
            @Override
            public void handle(KeyEvent event) {
                controller.onKeyboardInput(event);
            }
        });
        stage.setScene(scene);
        stage.show();

    }

    /**
     * Generates matches for the selected group according to the competition type string. A type
     * other than the three cases does nothing.
     */
    public void onLayoutButton(ActionEvent event){


        String competitionType = competitionDTO.getCompetitionType().getCompetitionType();

        GroupDTO group = groupTable.getSelectionModel().getSelectedItem();

        // Each case ends in break; the period case also breaks early when a check fails, before
        // any data changes.
        switch(competitionType){
            case "Meerkamp":

                // The old matches are cleared only after the user confirms with YES; Cancel leaves
                // everything unchanged.
                Alert alert = new Alert(AlertType.CONFIRMATION, "Weet je het zeker? De oude indeling wordt niet bewaard.", ButtonType.CANCEL, ButtonType.YES);
                Optional<ButtonType> result = alert.showAndWait();

                LayoutStrategy strategy = new LayoutAllroundStrategy();
                if(result.get() == ButtonType.YES){
                    try{
                        // Existing matches are removed before the new ones are stored, so the
                        // group never holds two layouts at once.
                        matchRepository.clearMatchups(group.getGroupId());

                        List<PlayerDTO> players = playerInGroupRepository.getPlayersInGroup(groupTable.getSelectionModel().getSelectedItem().getGroupId());

                        CompetitionLayoutInputDTO inputDTO = new CompetitionLayoutInputDTO(competitionDTO, players, group);
                        List<MatchDTO> matches = strategy.createLayout(inputDTO).getMatchDTOS();
                        for (MatchDTO match : matches) {
                            matchRepository.setMatchups(match);
                        }
                        showSuccess();
                    }
                    catch(IndexOutOfBoundsException e){
                        // An IndexOutOfBoundsException from the layout is reported as the
                        // group-size limit message and is not rethrown.
                        showErrorMessage("Er kunnen maximaal 4 spelers in een groep zitten.");
                    }
                    catch(Exception e){
                        showErrorMessage(e.getMessage());
                        throw e;
                    }
                }
                break;

            case "Toernooi":
                // Finds the next round without a layout. Null means every round has one and leads
                // to the final else branch.
                CompRoundDTO roundDTO = compRoundRepository.getNextRound(competitionDTO.getCompetitionId());

                if(roundDTO != null){
                    Alert confirmAlert = new Alert(AlertType.CONFIRMATION, "Dit gaat de rondes indelen voor ronde "+roundDTO.getRoundNumber() + " Op "+ roundDTO.getRoundDate()+ System.lineSeparator() + "Weet je het zeker?", ButtonType.CANCEL, ButtonType.YES);
                    Optional<ButtonType> confirmResult = confirmAlert.showAndWait();

                    if(confirmResult.get() == ButtonType.YES){

                        List<PlayerDTO> players = playerInGroupRepository.getPlayersInGroup(groupTable.getSelectionModel().getSelectedItem().getGroupId());
                        // Integer division: 9 players give 4, so a competition with 5 rounds is
                        // refused with the too-few-players message.
                        int maxrounds = players.size() / 2;
                        if(maxrounds >= competitionDTO.getAmountOfRounds()){

                            // A new round is laid out only when every match of the group already
                            // has a result.
                            if(matchRepository.getUnresolvedMatches(group.getGroupId()).isEmpty()){
                                LayoutStrategy tournamentStrategy = new LayoutTournamentStrategy();
                                try{



                                    // Earlier matches are passed to the strategy together with the
                                    // players and the round being laid out.
                                    List<MatchDTO> previousMatches = matchRepository.getMatchesByGroupId(group.getGroupId());


                                    CompetitionLayoutInputDTO inputDTO = new CompetitionLayoutInputDTO(competitionDTO, players, previousMatches, roundDTO, group.getGroupId());
                                    List<MatchDTO> matches = tournamentStrategy.createLayout(inputDTO).getMatchDTOS();
                                    for (MatchDTO match : matches) {

                                        matchRepository.setMatchups(match);
                                    }
                                    showSuccess();
                                }
                                catch(Exception e){
                                    showErrorMessage(e.getMessage());
                                }
                            }
                            else{
                                showErrorMessage("De resultaten van een vorige ronde moeten nog ingevuld worden.");
                            }
                        }
                        else{
                            showErrorMessage("Er zijn te weinig spelers in de groep om een indeling te maken voor het huidige aantal rondes.");
                        }
                    }
                }

                else{
                    showErrorMessage("Alle rondes zijn al ingedeeld");
                }

                break;

            case "Periodecompetitie":
                // Bounds of the accepted group size; both appear in the error messages.
                int minPlayers = 7;
                int maxPlayers = 12;

                List<PlayerDTO> players = playerInGroupRepository.getPlayersInGroup(group.getGroupId());

                // Accepted group sizes run from 7 to 12 players inclusive.
                if(players.size() < minPlayers){
                    showErrorMessage("Er zitten niet genoeg spelers in de groep. Het minimum is " + minPlayers + " spelers.");
                    break;
                }

                if(players.size() > maxPlayers){
                    showErrorMessage("Er zitten te veel spelers in de groep. Het maximum is " + maxPlayers + " spelers.");
                    break;
                }

                // The dropdown starts without a value, so the user must pick a schema before the
                // confirmation appears.
                String selectedLayout = layoutVariationDropdown.getValue();
                if(selectedLayout == null){
                    showErrorMessage("Selecteer eerst een schema variatie.");
                    break;
                }

                Alert periodAlert = new Alert(AlertType.CONFIRMATION, "Weet je het zeker? De oude indeling wordt niet bewaard.", ButtonType.CANCEL, ButtonType.YES);
                Optional<ButtonType> periodResult = periodAlert.showAndWait();

                if(periodResult.get() == ButtonType.YES) {
                    // Old matches are cleared as soon as the user confirms, before the schema is
                    // mapped and the new layout is built.
                    matchRepository.clearMatchups(group.getGroupId());

                    // Turns the dropdown labels into zero-based indexes: "Schema 1" becomes 0 and
                    // "Schema 4" becomes 3. The labels must match
                    // initializeLayoutVariationDropdown.
                    int layoutNumber = switch (selectedLayout) {
                        case "Schema 1" -> 0;
                        case "Schema 2" -> 1;
                        case "Schema 3" -> 2;
                        case "Schema 4" -> 3;
                        default -> throw new IllegalArgumentException("De geselecteerde layout bestaat niet: " + selectedLayout);
                    };

                    LayoutStrategy periodStrategy = new LayoutPeriodCompetitionStrategy();

                    // Passes the competition's rounds and the chosen index to the period strategy
                    // together with the players.
                    CompetitionLayoutInputDTO inputDTO = new CompetitionLayoutInputDTO(competitionDTO, players, competitionDTO.getRounds(), group.getGroupId(), layoutNumber);
                    List<MatchDTO> matches = periodStrategy.createLayout(inputDTO).getMatchDTOS();
                    for (MatchDTO match : matches) {
                        matchRepository.setMatchups(match);
                    }
                    showSuccess();
                }
                break;

        }


    }

    /**
     * Static because it uses no controller state. It blocks until OK, like showErrorMessage.
     */
    private static void showSuccess(){
        Alert alert = new Alert(AlertType.INFORMATION, "Indeling gegenereerd", ButtonType.OK);
        alert.showAndWait();
    }

    /**
     * Adds the four schema labels in order. The switch in onLayoutButton depends on these exact
     * strings.
     */
    private void initializeLayoutVariationDropdown() {
        layoutVariationDropdown.getItems().add("Schema 1");
        layoutVariationDropdown.getItems().add("Schema 2");
        layoutVariationDropdown.getItems().add("Schema 3");
        layoutVariationDropdown.getItems().add("Schema 4");
    }
}
