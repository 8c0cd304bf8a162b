/*
 * Each test stores data through the services and repositories, puts what a screen needs into
 * DataTransfer, loads the FXML view on the FX thread and drives controller methods there before
 * checking tables, fields or stored ratings. onFx bridges the test thread and the FX thread, and
 * answer presses the buttons of dialogs that block an action. All tests share one database, so
 * each gives its rows names of its own and filters on them.
 */
package nl.raldarix.klukkluk.app;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import javafx.application.Platform;
import javafx.fxml.FXMLLoader;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.control.ComboBox;
import javafx.scene.control.DialogPane;
import javafx.scene.control.Tab;
import javafx.scene.control.TabPane;
import javafx.scene.control.TableView;
import javafx.scene.control.TextField;
import javafx.stage.Window;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import nl.raldarix.klukkluk.TestDatabase;
import nl.raldarix.klukkluk.dto.CompetitionDTO;
import nl.raldarix.klukkluk.dto.GroupDTO;
import nl.raldarix.klukkluk.dto.MatchDTO;
import nl.raldarix.klukkluk.dto.PlayerDTO;
import nl.raldarix.klukkluk.repositories.GroupRepository;
import nl.raldarix.klukkluk.repositories.MatchRepository;
import nl.raldarix.klukkluk.repositories.PlayerRepository;
import nl.raldarix.klukkluk.services.CompetitionService;
import nl.raldarix.klukkluk.services.PropertiesService;
import nl.raldarix.klukkluk.utils.DataTransfer;

/**
 * Loads the views with their controllers, as the program opens them, so a view that cannot open
 * fails the build. Needs a display (Xvfb).
 */
class ViewsTest {

    @BeforeAll
    static void toolkit() {
        // Opening the database first loads TestDatabase, whose static block moves user.home before
        // anything reads the properties file or the database path.
        TestDatabase.emf();
        try {
            // Platform.startup throws IllegalStateException when the toolkit already runs, which
            // is caught and ignored.
            Platform.startup(() -> { });
        } catch (IllegalStateException alreadyStarted) {
            // another test started it
        }
        // Closing the last dialog would otherwise end the toolkit.
        Platform.setImplicitExit(false);
    }

    /**
     * Queues the action on the FX thread and blocks the caller until it ends, up to 60 seconds.
     * Any thrown Throwable completes the future exceptionally and reaches the test wrapped in an
     * ExecutionException. Calling this from the FX thread itself would wait out the timeout,
     * because the queued action cannot run meanwhile.
     */
    private static <T> T onFx(Callable<T> action) throws Exception {
        CompletableFuture<T> done = new CompletableFuture<>();
        Platform.runLater(() -> {
            try {
                done.complete(action.call());
            } catch (Throwable e) {
                done.completeExceptionally(e);
            }
        });
        return done.get(60, TimeUnit.SECONDS);
    }

    private static Parent load(String view) throws Exception {
        // Returns only the root, for tests that need no controller; the path is absolute within
        // the application's resources.
        return onFx(() -> FXMLLoader.load(KlukklukApplication.class.getResource("/nl/raldarix/klukkluk/" + view)));
    }

    private static FXMLLoader loader(String view) throws Exception {
        // The loader is built on the test thread but loads on the FX thread; keeping it gives
        // access to both controller and root.
        FXMLLoader loader = new FXMLLoader(KlukklukApplication.class.getResource("/nl/raldarix/klukkluk/" + view));
        onFx(loader::load);
        return loader;
    }

    /**
     * Waits for the dialog that an action on the FX thread shows, presses its button and returns
     * its text.
     */
    private static String answer(ButtonType button) throws Exception {
        // Up to 300 tries 100 ms apart, so about 30 seconds plus the time each FX round trip
        // takes.
        for (int tries = 0; tries < 300; tries++) {
            // Searches every open window for a root with a dialog pane; the first found has its
            // button fired on the FX thread, which closes it and lets the waiting action go on,
            // and its content text is returned. No dialog yields null.
            String text = onFx(() -> Window.getWindows().stream()
                    .map(w -> w.getScene().getRoot().lookup(".dialog-pane")).filter(DialogPane.class::isInstance)
                    .map(d -> {
                        ((Button) ((DialogPane) d).lookupButton(button)).fire();
                        return ((DialogPane) d).getContentText();
                    }).findFirst().orElse(null));
            if (text != null) {
                return text;
            }
            Thread.sleep(100);
        }
        throw new AssertionError("no dialog");
    }

    @Test
    void homeScreenHoldsEveryScreenAndTheSettingsShowTheSavedFtpValues() throws Exception {
        // The file exists already, as opening the database in the setup made sure of it.
        String path = new PropertiesService().getPropertiesPath();
        Properties properties = new Properties();
        // Loading before storing keeps the other keys, such as databasePath, when the file is
        // rewritten.
        try (FileInputStream input = new FileInputStream(path)) {
            properties.load(input);
        }
        properties.setProperty("ftpPort", "21");
        properties.setProperty("ftpUsername", "klub");
        try (FileOutputStream output = new FileOutputStream(path)) {
            properties.store(output, null);
        }

        // The file is written before this load because the settings fields are filled while the
        // view loads, as the checks below show.
        TabPane home = (TabPane) load("homescreen.fxml");

        assertEquals(List.of("Competities", "Spelers", "Externe resultaten", "Wedstrijden PDF", "Instellingen"),
                home.getTabs().stream().map(Tab::getText).collect(Collectors.toList()));
        // Index 4 is the settings tab in the order checked above.
        Parent settings = (Parent) home.getTabs().get(4).getContent();
        assertEquals("21", ((TextField) settings.lookup("#ftpPortField")).getText());
        assertEquals("klub", ((TextField) settings.lookup("#ftpUsernameField")).getText());
    }

    @Test
    void groupsAndRoundsScreensOpenForACompetition() throws Exception {
        CompetitionService service = new CompetitionService();
        // The 2 passed here is the group count the table check below expects.
        service.createCompetition(TestDatabase.competition("Schermen", "Meerkamp", 3), 2);
        CompetitionDTO competition = service.getAllCompetitions().stream()
                .filter(c -> c.getCompetitionName().equals("Schermen")).findFirst().orElseThrow();
        // Set before loading, because the groups view fills its table from it during load.
        DataTransfer.setCompetitionDTO(competition);

        FXMLLoader groupsLoader = loader("groups.fxml");
        Parent groups = groupsLoader.getRoot();
        CompetitionGroupsController groupsController = groupsLoader.getController();
        TableView<?> groupTable = (TableView<?>) groups.lookup("#groupTable");
        assertEquals(2, groupTable.getItems().size());
        // Deleting the selected group hides its layout button with the selection.
        assertTrue(onFx(() -> {
            groupTable.getSelectionModel().select(0);
            // The click handler runs after selecting, as it reads the selection to show the layout
            // button.
            groupsController.onTableClick();
            return groups.lookup("#layoutButton").isVisible();
        }));
        assertFalse(onFx(() -> {
            groupsController.onDeleteButton();
            return groups.lookup("#layoutButton").isVisible();
        }));
        assertEquals(1, groupTable.getItems().size());

        // The rounds view reads this group while loading; after the delete it is the only group
        // left.
        DataTransfer.setGroupDTO(new GroupRepository().getGroupsByCompetition(competition.getCompetitionId()).get(0));
        Parent rounds = load("rounds.fxml");
        assertEquals(3, ((TableView<?>) rounds.lookup("#roundsTable")).getItems().size());
    }

    @Test
    void competitionsAreListedByStartDateNewestFirst() throws Exception {
        CompetitionService service = new CompetitionService();
        // The start dates are stored out of order, so the check proves sorting rather than
        // insertion order.
        for (String startDate : List.of("2025-01-10", "2027-03-01", "2026-06-15")) {
            CompetitionDTO competition = TestDatabase.competition("Datum " + startDate, "Meerkamp", 1);
            competition.setStartDate(startDate);
            service.createCompetition(competition, 1);
        }

        Parent competitions = load("competition.fxml");

        TableView<?> table = (TableView<?>) competitions.lookup("#competitionTable");
        // Only names starting with Datum are compared, since other tests add competitions to the
        // same shared table.
        assertEquals(List.of("Datum 2027-03-01", "Datum 2026-06-15", "Datum 2025-01-10"), table.getItems().stream()
                .map(c -> ((CompetitionDTO) c).getCompetitionName()).filter(n -> n.startsWith("Datum"))
                .collect(Collectors.toList()));
    }

    @Test
    void updateIsOfferedForOneSelectedCompetitionOnly() throws Exception {
        CompetitionService service = new CompetitionService();
        service.createCompetition(TestDatabase.competition("Selectie 1", "Meerkamp", 1), 1);
        service.createCompetition(TestDatabase.competition("Selectie 2", "Meerkamp", 1), 1);
        FXMLLoader loader = loader("competition.fxml");
        CompetitionController controller = loader.getController();
        Parent competitions = loader.getRoot();

        assertTrue(onFx(() -> {
            // The form's fields are found once the tool bar has its skin.
            new Scene(competitions).getRoot().applyCss();
            ((TableView<?>) competitions.lookup("#competitionTable")).getSelectionModel().selectIndices(0, 1);
            // With both rows selected, editing the name and firing the key handler must still
            // leave update disabled.
            controller.onTableRowClick();
            ((TextField) competitions.lookup("#competitionName")).setText("Beide");
            controller.keyReleasedProperty();
            return competitions.lookup("#updateCompetitionButton").isDisabled();
        }));
    }

    @Test
    void aCorrectedResultChangesTheRatingsOnceFromTheRatingsBeforeTheGame() throws Exception {
        CompetitionService service = new CompetitionService();
        service.createCompetition(TestDatabase.competition("Uitslagen", "Meerkamp", 1), 1);
        CompetitionDTO competition = service.getAllCompetitions().stream()
                .filter(c -> c.getCompetitionName().equals("Uitslagen")).findFirst().orElseThrow();
        GroupDTO group = new GroupRepository().getGroupsByCompetition(competition.getCompetitionId()).get(0);
        // Ratings 2000 - 10 * i give 1990 and 1980 for the two players.
        List<PlayerDTO> players = TestDatabase.players("Correctie", 2);
        // Pairs the two players in one match of the first round's only group, its last three
        // values null.
        new MatchRepository().setMatchups(new MatchDTO(null, competition.getRounds().get(0).getRoundId(), group.getGroupId(), players.get(0), players.get(1), null, null, null));
        // Both are read by the rounds view when it loads, so they are set first.
        DataTransfer.setCompetitionDTO(competition);
        DataTransfer.setGroupDTO(group);
        FXMLLoader loader = loader("rounds.fxml");
        RoundsController controller = loader.getController();
        Parent rounds = loader.getRoot();
        TableView<?> matches = (TableView<?>) rounds.lookup("#matchesTable");
        // Reads ratings fresh from the database at each call, in the order getAllPlayers returns
        // them.
        Callable<List<Integer>> ratings = () -> new PlayerRepository().getAllPlayers().stream()
                .filter(p -> p.getPlayerLastName().startsWith("Correctie")).map(PlayerDTO::getRating).collect(Collectors.toList());

        onFx(() -> {
            ((TableView<?>) rounds.lookup("#roundsTable")).getSelectionModel().select(0);
            // The row-click handler fills the matches table for the selected round; the match is
            // selected after it.
            controller.onRoundsTableRowClick(null);
            matches.getSelectionModel().select(0);
            controller.onWinButton();
            return null;
        });
        // 1990 beats 1980: both change by 10, black's change taken from white's 1990.
        assertEquals(List.of(2000, 1970), ratings.call());

        onFx(() -> {
            // The round stays selected; the handler is called again before the match is picked and
            // drawn.
            controller.onRoundsTableRowClick(null);
            matches.getSelectionModel().select(0);
            controller.onDrawButton();
            return null;
        });
        // The win is undone before the draw, which changes neither rating.
        assertEquals(List.of(1990, 1980), ratings.call());
    }

    @Test
    void anExternalResultIsSavedOnceAndOnlyWhenConfirmed() throws Exception {
        PlayerDTO player = TestDatabase.players("Buitenspel", 1).get(0);
        FXMLLoader loader = loader("externalresults.fxml");
        ExternalResultsController controller = loader.getController();
        Parent screen = loader.getRoot();
        @SuppressWarnings("unchecked")
        ComboBox<String> playerBox = (ComboBox<String>) screen.lookup("#internPlayernameComboBox");
        TextField opponentRating = (TextField) screen.lookup("#externPlayerRatingTextField");
        // Starts the save on the FX thread without waiting for it, because the save can show a
        // dialog that blocks until answered; onFx would hold the test thread for that time, so the
        // future is returned and answer presses the button.
        Callable<CompletableFuture<Void>> save = () -> {
            CompletableFuture<Void> saved = new CompletableFuture<>();
            Platform.runLater(() -> {
                try {
                    controller.saveButtonAction();
                    saved.complete(null);
                } catch (Throwable e) {
                    saved.completeExceptionally(e);
                }
            });
            return saved;
        };
        // Picks the combo entry whose text starts with the player's id and a space, sets the
        // opponent rating to 1990 and chooses the third result entry.
        Callable<Void> fill = () -> onFx(() -> {
            playerBox.setValue(playerBox.getItems().stream().filter(i -> i.startsWith(player.getPlayerId() + " ")).findFirst().orElseThrow());
            opponentRating.setText("1990");
            ((ComboBox<?>) screen.lookup("#gameResultComboBox")).getSelectionModel().select(2);
            return null;
        });

        fill.call();
        CompletableFuture<Void> saved = save.call();
        // Cancel must store nothing: had it stored, the next proposal would start from the new
        // rating, yet it also ends with 2000.
        assertTrue(answer(ButtonType.CANCEL).endsWith("aangepast naar: 2000"));
        // Waiting for the save to end keeps the next fill from running while the dialog's action
        // is still busy.
        saved.get(60, TimeUnit.SECONDS);
        fill.call();
        saved = save.call();
        assertTrue(answer(ButtonType.YES).endsWith("aangepast naar: 2000"));
        saved.get(60, TimeUnit.SECONDS);
        // 2000 rather than a second increase shows the confirmed save was the only one stored.
        assertEquals(2000, new PlayerRepository().getAllPlayers().stream()
                .filter(p -> p.getPlayerId().equals(player.getPlayerId())).findFirst().orElseThrow().getRating());

        // A rating that is no number only warns.
        fill.call();
        onFx(() -> {
            // Not a whole number, so the save stops at a warning instead of a confirmation.
            opponentRating.setText("1.5k");
            return null;
        });
        saved = save.call();
        // The warning has an OK button, and its full text is compared.
        assertEquals("De rating van de tegenstander moet een geheel getal zijn.", answer(ButtonType.OK));
        saved.get(60, TimeUnit.SECONDS);
    }
}
