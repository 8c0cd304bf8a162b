/*
 * Drives a JavaFX screen that lists competitions in a table and edits them through a form of name,
 * type, round count, point values, start date and one date picker per round. initialize installs
 * key filters and listeners, loads the table and resets the form; table reload and form reset are
 * repeated after every insert, update and delete. Table selection decides which buttons and fields
 * are enabled: one row fills the form for update, several rows allow delete, and no selection
 * allows insert once every field is filled. Round dates live in DatePickers created at run time
 * with ids round0, round1 and so on, which are read back by id when inserting.
 */
package nl.raldarix.klukkluk.app;

import java.io.IOException;
import java.net.URL;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.ResourceBundle;

import javafx.application.Platform;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.FXMLLoader;
import javafx.fxml.Initializable;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.control.Alert;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.control.ChoiceBox;
import javafx.scene.control.DatePicker;
import javafx.scene.control.SelectionMode;
import javafx.scene.control.TableCell;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.control.TextField;
import javafx.scene.control.TitledPane;
import javafx.scene.control.ToolBar;
import javafx.scene.control.Tooltip;
import javafx.scene.control.cell.PropertyValueFactory;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.VBox;
import javafx.stage.Stage;

import nl.raldarix.klukkluk.dto.CompRoundDTO;
import nl.raldarix.klukkluk.dto.CompetitionDTO;
import nl.raldarix.klukkluk.dto.CompetitionTypeDTO;
import nl.raldarix.klukkluk.exceptions.ResourceException;
import nl.raldarix.klukkluk.exceptions.UserInputException;
import nl.raldarix.klukkluk.repositories.CompetitionTypeRepository;
import nl.raldarix.klukkluk.repositories.GroupRepository;
import nl.raldarix.klukkluk.repositories.ICompetitionTypeRepository;
import nl.raldarix.klukkluk.repositories.IGroupRepository;
import nl.raldarix.klukkluk.services.CompetitionService;
import nl.raldarix.klukkluk.services.ICompetitionService;
import nl.raldarix.klukkluk.utils.DataTransfer;
import nl.raldarix.klukkluk.utils.LayoutAllroundStrategy;
import nl.raldarix.klukkluk.utils.LayoutPeriodCompetitionStrategy;
import nl.raldarix.klukkluk.utils.LayoutStrategy;

public class CompetitionController implements Initializable {
    @FXML
    private VBox roundDates;
    @FXML
    private TitledPane roundDatesPane;
    @FXML
    private TextField amountOfGroups;
    @FXML
    private TableColumn startDateColumn;
    @FXML
    private DatePicker startDate;
    @FXML
    private Button updateCompetitionButton, insertCompetitionButton;
    @FXML
    private TextField winPoints, drawPoints, lossPoints, oddPoints, exemptPoints, competitionName, amountOfRounds;
    @FXML
    private TitledPane points;
    @FXML
    private Button deleteCompetitionButton;
    @FXML
    private TableColumn<CompetitionDTO, Integer> competitionIdColumn;
    @FXML
    private ChoiceBox<CompetitionTypeDTO> competitionTypeDropDown;
    @FXML
    private ToolBar competitionToolbar;
    @FXML
    private BorderPane competition;

    @FXML
    private TableView<CompetitionDTO> competitionTable;
    @FXML
    private TableColumn<CompetitionDTO, String> competitionNameColumn, competitionTypeColumn;
    @FXML
    private TableColumn<CompetitionDTO, Integer> competitionRoundsColumn;

    @FXML
    private TableColumn<CompetitionDTO, Void> actionsColumn;
    /**
     * Set only when exactly one row is selected in onTableRowClick and cleared by
     * resetCompetitionFields; update reads its id.
     */
    private CompetitionDTO selectedCompetition = null;
    private ICompetitionService competitionService = new CompetitionService();
    private ICompetitionTypeRepository competitionTypeRepository = new CompetitionTypeRepository();
    private IGroupRepository groupRepository = new GroupRepository();
    private LayoutStrategy[] layoutStrategies = {
            new LayoutPeriodCompetitionStrategy(),
            new LayoutAllroundStrategy()
    };
    /**
     * Upper bound for the round count; the round-count listener clamps larger values to it, which
     * also caps the number of round date pickers.
     */
    private final Integer maxRounds = 10;

    @Override
    public void initialize(URL url, ResourceBundle resourceBundle) {
        // Only digit characters can be typed, so typed text in the round count parses as a
        // non-negative integer.
        amountOfRounds.addEventFilter(KeyEvent.KEY_TYPED, event -> {
            if (!event.getCharacter().matches("[0-9]")) {
                event.consume();
            }
        });

        checkFloat(winPoints);
        checkFloat(drawPoints);
        checkFloat(lossPoints);
        checkFloat(exemptPoints);
        checkFloat(oddPoints);
        // The dropdown listener is installed before the form reset at the end, so the type
        // selection made there already fills the round count.
        initializeCompetitionDropDown();
        initializeCompetition();
        initializeTable();
        initializeAmountOfRounds();

        competitionTable.getSelectionModel().setSelectionMode(SelectionMode.MULTIPLE);
        competitionTable.setColumnResizePolicy(TableView.CONSTRAINED_RESIZE_POLICY);
        // Start dates are ISO text, which sorts in date order; the reversed comparator puts the
        // latest start date first.
        competitionTable.getSortOrder().add(startDateColumn);
        startDateColumn.setComparator(startDateColumn.getComparator().reversed());

        Tooltip.install(insertCompetitionButton, new Tooltip("Voeg competitie toe."));
        Tooltip.install(updateCompetitionButton, new Tooltip("Bewerk competitie."));
        Tooltip.install(deleteCompetitionButton, new Tooltip("verwijder competitie."));

        // Loading the table leaves all three buttons disabled; the reset then loads types and
        // fills default values.
        setCompetitionTableData();
        resetCompetitionFields();
    }

    /**
     * Rebuilds the round date pickers whenever the round count text changes, with empty text
     * meaning zero rounds. Typing 12 builds 10 pickers at once, and the text is rewritten to 10
     * later on the FX thread rather than inside this running listener; that rewrite fires the
     * listener once more with 10.
     */
    private void initializeAmountOfRounds() {
        amountOfRounds.textProperty().addListener(new ChangeListener<String>() {
            @Override
            public void changed(ObservableValue<? extends String> observableValue, String s, String t1) {
                Integer amount;
                if (t1.isEmpty()) {
                    amount = 0;
                } else {
                    amount = Integer.parseInt(t1);
                }

                if (amount > maxRounds) {
                    amount = maxRounds;
                    Platform.runLater(() -> amountOfRounds.setText(maxRounds.toString()));
                }

                setRoundDates(amount, null);
            }
        });
    }


    /**
     * Splits the pane's width 20/80 between toolbar and table on every resize, so a width of 1000
     * gives 200 and 800.
     */
    private void initializeCompetition() {
        competition.widthProperty().addListener(new ChangeListener<Number>() {
            @Override
            public void changed(ObservableValue<? extends Number> observableValue, Number number, Number t1) {
                competitionToolbar.setPrefWidth(t1.doubleValue() * 0.2);
                competitionTable.setPrefWidth(t1.doubleValue() * 0.8);
            }
        });
    }


    /**
     * On a type change, fills the round count with the type's default, enables the group count
     * only for types that use groups, and locks the round count when the type's rounds are not
     * editable. The empty-items guard ignores the value setCompetitionTypeData sets before it has
     * added the items.
     */
    private void initializeCompetitionDropDown() {
        competitionTypeDropDown.valueProperty().addListener(new ChangeListener<CompetitionTypeDTO>() {
            @Override
            public void changed(ObservableValue<? extends CompetitionTypeDTO> observableValue, CompetitionTypeDTO competitionTypeDTO, CompetitionTypeDTO t1) {
                if (!competitionTypeDropDown.getItems().isEmpty()) {
                    setTextField(t1.getDefaultAmountOfRounds(), amountOfRounds);
                    disableAmountOfGroups(!t1.getGroups());
                    amountOfRounds.setDisable(!t1.isRoundsEditable());
                }
            }
        });
    }


    /**
     * Any selected row disables and clears the group count; clearing the selection enables it
     * again.
     */
    private void initializeTable() {
        competitionTable.getSelectionModel().selectedItemProperty().addListener(new ChangeListener<CompetitionDTO>() {
            @Override
            public void changed(ObservableValue<? extends CompetitionDTO> observableValue, CompetitionDTO competitionDTO, CompetitionDTO t1) {
                disableAmountOfGroups(t1 != null);
            }
        });
    }


    /**
     * Reloads every competition and binds columns to DTO properties by name through
     * PropertyValueFactory, so CompetitionDTO needs matching getters. The actions column's cell
     * factory is installed again on each reload. A failure shows an alert and is rethrown, and the
     * finally block disables all three buttons in either case, so a selection or key release is
     * needed to enable them.
     */
    public void setCompetitionTableData() {
        try {
            competitionTable.setItems(FXCollections.observableList(competitionService.getAllCompetitions()));

            competitionNameColumn.setCellValueFactory(new PropertyValueFactory<>("competitionName"));
            competitionTypeColumn.setCellValueFactory(new PropertyValueFactory<>("competitionType"));
            competitionRoundsColumn.setCellValueFactory(new PropertyValueFactory<>("amountOfRounds"));
            competitionIdColumn.setCellValueFactory(new PropertyValueFactory<>("competitionId"));
            startDateColumn.setCellValueFactory(new PropertyValueFactory<>("startDate"));
            // New items clear the table's sort order, so the start-date sort is set again.
            competitionTable.getSortOrder().setAll(startDateColumn);

            setCompetitionGroupButton();
        } catch (Exception e) {
            showErrorMessage("Error bij het ophalen van competities.");
            throw e;
        } finally {
            deleteCompetitionButton.setDisable(true);
            updateCompetitionButton.setDisable(true);
            insertCompetitionButton.setDisable(true);
        }
    }

    /**
     * Clears and reloads the type list. When the repository returns no types the box stays empty
     * and has no value.
     */
    public void setCompetitionTypeData() {
        competitionTypeDropDown.getItems().clear();

        try {
            List<CompetitionTypeDTO> competitionTypes = competitionTypeRepository.getAll();
            if (!competitionTypes.isEmpty()) {
                competitionTypeDropDown.setValue(competitionTypes.get(0));
                competitionTypes.forEach(c -> competitionTypeDropDown.getItems().add(c));
            }
        } catch (Exception e) {
            showErrorMessage("Error bij het ophalen van competitie types.");
            throw e;
        }
    }

    /**
     * Builds a new competition from the form and hands it with its group count to the service.
     * Types without groups always get one group, and an empty group field gives 0. Any exception,
     * such as unparsable number text, shows an alert and is rethrown; on success the form is reset
     * and the table reloaded.
     */
    @FXML
    public void onInsertCompetitionButton() throws UserInputException {
        try {
            CompetitionDTO competitionDTO = getCompetitionDTOFromFields();

            Integer groups = 1;
            if (competitionDTO.getCompetitionType().getGroups()) {
                groups = convertStringToInteger(amountOfGroups.getText());
            }

            // One round per picker built for the round count, read in order from round0 upward.
            competitionDTO.setRounds(getRoundsFromFields(competitionDTO));

            competitionService.createCompetition(competitionDTO, groups);

            resetCompetitionFields();
            setCompetitionTableData();
        } catch (Exception e) {
            showErrorMessage("Error bij het aanmaken van competities");
            throw e;
        }
    }

    @FXML
    public void onUpdateCompetitionButton() throws UserInputException {
        try {
            CompetitionDTO competitionDTO = getCompetitionDTOFromFields();
            // Relies on a single selected row, which onTableRowClick stores before enabling
            // update.
            competitionDTO.setCompetitionId(selectedCompetition.getCompetitionId());

            competitionService.updateCompetition(competitionDTO);
            resetCompetitionFields();
            setCompetitionTableData();
        } catch (Exception e) {
            showErrorMessage("Error bij het updaten van competitie");
            throw e;
        }
    }

    @FXML
    public void onDeleteButton() {
        Alert alert = new Alert(Alert.AlertType.CONFIRMATION, "Weet je het zeker?", ButtonType.CANCEL, ButtonType.YES);
        Optional<ButtonType> result = alert.showAndWait();

        // Only YES deletes; every selected row goes to the service in one call, and the table is
        // then reloaded.
        if (result.get() == ButtonType.YES) {
            ArrayList<Integer> competitionIds = new ArrayList<>();
            try {
                competitionTable.getSelectionModel().getSelectedItems().forEach(c -> {
                    competitionIds.add(c.getCompetitionId());
                });
                competitionService.deleteMultipleCompetitions(competitionIds.toArray(new Integer[0]));
                setCompetitionTableData();
                resetCompetitionFields();
            } catch (Exception e) {
                showErrorMessage("De competitie kon niet verwijderd worden.");
                throw e;
            }
        }

    }

    @FXML
    public void onTableRowClick() {
        ObservableList<CompetitionDTO> newSelectedCompetition = competitionTable.getSelectionModel().getSelectedItems();
        if (!newSelectedCompetition.isEmpty()) {
            insertCompetitionButton.setDisable(true);
            deleteCompetitionButton.setDisable(false);

            // With several rows the form is cleared and its type, group and round fields unlocked,
            // and only delete is enabled.
            if (newSelectedCompetition.size() > 1) {
                resetCompetitionFields();
                updateCompetitionButton.setDisable(true);
                competitionTypeDropDown.setDisable(false);
                amountOfGroups.setDisable(false);
                amountOfRounds.setDisable(false);
            } else {
                // A single row fills the form and locks type, group count and round count, since
                // update only changes the other fields.
                selectedCompetition = newSelectedCompetition.get(0);
                setFieldsWithCompetitionDTO(selectedCompetition);
                updateCompetitionButton.setDisable(false);
                competitionTypeDropDown.setDisable(true);
                amountOfGroups.setDisable(true);
                amountOfRounds.setDisable(true);
                points.setExpanded(true);
            }
        } else {
            deleteCompetitionButton.setDisable(true);
            insertCompetitionButton.setDisable(true);
            updateCompetitionButton.setDisable(true);
            competitionTypeDropDown.setDisable(false);
            amountOfGroups.setDisable(false);
            amountOfRounds.setDisable(false);
            resetCompetitionFields();
        }
    }

    /**
     * Number fields are parsed as they stand; empty or malformed text throws
     * NumberFormatException, which the callers turn into an alert. The start date is stored as its
     * ISO year-month-day text, and an unset date becomes the text "null".
     */
    private CompetitionDTO getCompetitionDTOFromFields() {
        CompetitionDTO competitionDTO = new CompetitionDTO();
        competitionDTO.setCompetitionName(competitionName.getText());
        competitionDTO.setCompetitionType(competitionTypeDropDown.getValue());
        competitionDTO.setAmountOfRounds(Integer.valueOf(amountOfRounds.getText()));
        competitionDTO.setWinPoints(Float.valueOf(winPoints.getText()));
        competitionDTO.setDrawPoints(Float.valueOf(drawPoints.getText()));
        competitionDTO.setLossPoints(Float.valueOf(lossPoints.getText()));
        competitionDTO.setExemptPoints(Float.valueOf(exemptPoints.getText()));
        competitionDTO.setOddPoints(Float.valueOf(oddPoints.getText()));
        competitionDTO.setStartDate(String.valueOf(startDate.getValue()));

        return competitionDTO;
    }

    private void setFieldsWithCompetitionDTO(CompetitionDTO competition) {
        setTextField(competition.getCompetitionName(), competitionName);
        competitionTypeDropDown.setValue(competition.getCompetitionType());
        setTextField(competition.getAmountOfRounds(), amountOfRounds);
        setTextField(competition.getWinPoints(), winPoints);
        setTextField(competition.getDrawPoints(), drawPoints);
        setTextField(competition.getLossPoints(), lossPoints);
        setTextField(competition.getOddPoints(), oddPoints);
        setTextField(competition.getExemptPoints(), exemptPoints);
        startDate.setValue(LocalDate.parse(competition.getStartDate()));
        // Setting the round count text above already fired the listener, which built pickers with
        // default weekly dates; this call replaces them with the stored dates. Stored dates must
        // number at least the round count.
        setRoundDates(competition.getAmountOfRounds(), getRoundDates(competition.getRounds()));
    }

    /**
     * Returns null rather than an empty array when there are no rounds, so setRoundDates falls
     * back to weekly dates from today.
     */
    private String[] getRoundDates(List<CompRoundDTO> rounds){
        List<String> dates = new ArrayList<>();
        rounds.forEach(r -> dates.add(r.getRoundDate()));
        if(!dates.isEmpty()){
            return dates.toArray(new String[0]);
        }else{
            return null;
        }
    }

    /**
     * Clearing the round count removes every round picker through its listener. The type list is
     * reloaded, and the final select(1) picks the second type, which fires the dropdown listener
     * and fills the round count with that type's default.
     */
    private void resetCompetitionFields() {
        selectedCompetition = null;
        competitionName.clear();
        setCompetitionTypeData();
        amountOfRounds.clear();
        setTextField("1.0", winPoints);
        setTextField("0.5", drawPoints);
        setTextField("0.0", lossPoints);
        setTextField("1.0", oddPoints);
        setTextField("1.0", exemptPoints);
        amountOfGroups.clear();
        points.setExpanded(false);
        startDate.setValue(LocalDate.now());
        competitionTypeDropDown.getSelectionModel().select(1);
    }

    private void showErrorMessage(String message) {
        Alert alert = new Alert(Alert.AlertType.ERROR, message, ButtonType.OK);
        alert.showAndWait();
    }

    @FXML
    public void keyReleasedProperty() {
        // When any field is empty both buttons stay disabled; otherwise update is enabled with one
        // selected competition and insert without a selection.
        if (isAnyFieldEmpty()) {
            insertCompetitionButton.setDisable(true);
            updateCompetitionButton.setDisable(true);
        } else {
            if (!competitionTable.getSelectionModel().getSelectedItems().isEmpty()) {
                // With several rows selected the form reset has set selectedCompetition to null,
                // so update stays disabled then.
                updateCompetitionButton.setDisable(selectedCompetition == null);
            } else {
                insertCompetitionButton.setDisable(false);
            }
        }
    }


    /**
     * Replaces the scene of the window holding the clicked button with the groups view from the
     * class path; a load failure is wrapped in ResourceException.
     */
    private void showCompetitionGroupsScene(ActionEvent event) {
        Parent root = null;

        try {
            root = FXMLLoader.load(getClass().getResource("/nl/raldarix/klukkluk/groups.fxml"));

        } catch (IOException e) {
            throw new ResourceException("Bestand kon niet geladen worden", e);
        }
        Stage stage = (Stage) ((Node) event.getSource()).getScene().getWindow();
        Scene scene = new Scene(root);
        stage.setScene(scene);
        stage.show();
    }

    /**
     * Digits are always accepted; a dot only when the text is non-empty and does not yet start
     * with digits followed by a dot. So "12" accepts "." to give "12.", after which only digits
     * pass. The check looks at the text before the keystroke and ignores the caret position.
     */
    private void checkFloat(TextField textField) {
        textField.addEventFilter(KeyEvent.KEY_TYPED, event -> {
            String regex;
            if (textField.getText().matches("^\\d+\\..*$") || textField.getText().isEmpty()) {
                regex = "[\\d]";
            } else {
                regex = "[\\d.]";
            }
            if (!event.getCharacter().matches(regex)) {
                event.consume();
            }
        });
    }

    /**
     * Null gives empty text; other values use toString, so a float 1.0 shows as "1.0".
     */
    private void setTextField(Object object, TextField textField) {
        if (object != null) {
            textField.setText(object.toString());
        } else {
            textField.setText("");
        }
    }

    private void setCompetitionGroupButton() {
        // Each row's cell value is null because the cell shows only a button.
        actionsColumn.setCellValueFactory(cellData -> new SimpleObjectProperty<>(null));

        actionsColumn.setCellFactory(col -> {
            TableCell<CompetitionDTO, Void> cell = new TableCell<>();

            cell.setText(null);

            // The button is built when a cell turns non-empty and removed when it turns empty. Its
            // label depends on whether the row's type uses groups.
            cell.emptyProperty().addListener((observable, wasEmpty, isEmpty) -> {
                if (!isEmpty) {
                    Button button = new Button("Groepen");
                    button.setOnAction(event -> {
                        // The row item is read at click time, so the competition passed on is the
                        // one the cell shows when clicked.
                        CompetitionDTO rowCompetition = cell.getTableRow().getItem();
                        DataTransfer.setCompetitionDTO(rowCompetition);
                        showCompetitionGroupsScene(event);
                    });

                    CompetitionDTO rowCompetition = cell.getTableRow().getItem();

                    // The row item can still be null here; the label then stays "Groepen".
                    if (rowCompetition != null) {
                        if (rowCompetition.getCompetitionType().getGroups()) {
                            button.setText("Groepen");
                        } else {
                            button.setText("Spelers");
                        }
                    }
                    cell.setGraphic(button);
                } else {
                    cell.setGraphic(null);
                }
            });

            return cell;
        });
    }

    /**
     * The group count is not checked; an empty one is read as 0 on insert.
     */
    private boolean isAnyFieldEmpty() {
        return competitionName.getText().isEmpty() ||
                amountOfRounds.getText().isEmpty() ||
                winPoints.getText().isEmpty() ||
                drawPoints.getText().isEmpty() ||
                lossPoints.getText().isEmpty() ||
                exemptPoints.getText().isEmpty() ||
                oddPoints.getText().isEmpty() ||
                startDate.getValue() == null;
    }

    /**
     * Disabling also clears any typed group count; enabling leaves the field's text as it is.
     */
    private void disableAmountOfGroups(boolean disabled) {
        if (disabled) {
            amountOfGroups.setDisable(true);
            amountOfGroups.clear();
        } else {
            amountOfGroups.setDisable(false);
        }
    }

    /**
     * Empty text maps to 0; text that is not an integer throws NumberFormatException.
     */
    private Integer convertStringToInteger(String string) {
        if (string.isEmpty()) {
            return 0;
        } else {
            return Integer.valueOf(string);
        }
    }

    /**
     * Replaces all pickers with amount new ones, ids round0 up to round(amount-1). Without dates,
     * picker i gets today plus i weeks, so three rounds give today, one week on and two weeks on;
     * otherwise dates[i] is parsed as ISO text.
     */
    private void setRoundDates(int amount, String[] dates) {
        roundDates.getChildren().clear();
        for (int i = 0; i < amount; i++) {
            DatePicker datePicker = new DatePicker();
            datePicker.setId("round" + i);
            if (dates == null) {
                datePicker.setValue(LocalDate.now().plusWeeks(i));
            } else {
                datePicker.setValue(LocalDate.parse(dates[i]));
            }

            roundDates.getChildren().add(datePicker);
        }
    }

    /**
     * Rounds are numbered from 1, with -1 and null passed as the other two values, and the date
     * taken as the picker's ISO text. Needs a picker holding a value for every index below the
     * round count; the round-count listener builds them.
     */
    private List<CompRoundDTO> getRoundsFromFields(CompetitionDTO competitionDTO){
        List<CompRoundDTO> rounds = new ArrayList<>();
        for(int i = 0; i < competitionDTO.getAmountOfRounds(); i++){

            rounds.add(new CompRoundDTO(-1, i + 1,  null, getDatePickerById("round" + i).getValue().toString()));
        }
        return rounds;
    }

    private DatePicker getDatePickerById(String id){
        // lookup searches the VBox and its descendants for a node with that id and returns null
        // when none matches.
        return (DatePicker)  roundDates.lookup("#" + id);
    }
}
