package nl.raldarix.klukkluk.app;

import static org.junit.jupiter.api.Assertions.assertEquals;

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
import javafx.scene.control.Tab;
import javafx.scene.control.TabPane;
import javafx.scene.control.TableView;
import javafx.scene.control.TextField;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import nl.raldarix.klukkluk.TestDatabase;
import nl.raldarix.klukkluk.dto.CompetitionDTO;
import nl.raldarix.klukkluk.repositories.GroupRepository;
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
        TestDatabase.emf();
        try {
            Platform.startup(() -> { });
        } catch (IllegalStateException alreadyStarted) {
            // another test started it
        }
    }

    private static Parent load(String view) throws Exception {
        CompletableFuture<Parent> loaded = new CompletableFuture<>();
        Platform.runLater(() -> {
            try {
                loaded.complete(FXMLLoader.load(KlukklukApplication.class.getResource("/nl/raldarix/klukkluk/" + view)));
            } catch (Throwable e) {
                loaded.completeExceptionally(e);
            }
        });
        return loaded.get(60, TimeUnit.SECONDS);
    }

    @Test
    void homeScreenHoldsEveryScreenAndTheSettingsShowTheSavedFtpValues() throws Exception {
        String path = new PropertiesService().getPropertiesPath();
        Properties properties = new Properties();
        try (FileInputStream input = new FileInputStream(path)) {
            properties.load(input);
        }
        properties.setProperty("ftpPort", "21");
        properties.setProperty("ftpUsername", "klub");
        try (FileOutputStream output = new FileOutputStream(path)) {
            properties.store(output, null);
        }

        TabPane home = (TabPane) load("homescreen.fxml");

        assertEquals(List.of("Competities", "Spelers", "Externe resultaten", "Wedstrijden PDF", "Instellingen"),
                home.getTabs().stream().map(Tab::getText).collect(Collectors.toList()));
        Parent settings = (Parent) home.getTabs().get(4).getContent();
        assertEquals("21", ((TextField) settings.lookup("#ftpPortField")).getText());
        assertEquals("klub", ((TextField) settings.lookup("#ftpUsernameField")).getText());
    }

    @Test
    void groupsAndRoundsScreensOpenForACompetition() throws Exception {
        CompetitionService service = new CompetitionService();
        service.createCompetition(TestDatabase.competition("Schermen", "Meerkamp", 3), 2);
        CompetitionDTO competition = service.getAllCompetitions().stream()
                .filter(c -> c.getCompetitionName().equals("Schermen")).findFirst().orElseThrow();
        DataTransfer.setCompetitionDTO(competition);

        Parent groups = load("groups.fxml");
        assertEquals(2, ((TableView<?>) groups.lookup("#groupTable")).getItems().size());

        DataTransfer.setGroupDTO(new GroupRepository().getGroupsByCompetition(competition.getCompetitionId()).get(0));
        Parent rounds = load("rounds.fxml");
        assertEquals(3, ((TableView<?>) rounds.lookup("#roundsTable")).getItems().size());
    }

    @Test
    void competitionsAreListedByStartDateNewestFirst() throws Exception {
        CompetitionService service = new CompetitionService();
        for (String startDate : List.of("2025-01-10", "2027-03-01", "2026-06-15")) {
            CompetitionDTO competition = TestDatabase.competition("Datum " + startDate, "Meerkamp", 1);
            competition.setStartDate(startDate);
            service.createCompetition(competition, 1);
        }

        Parent competitions = load("competition.fxml");

        TableView<?> table = (TableView<?>) competitions.lookup("#competitionTable");
        assertEquals(List.of("Datum 2027-03-01", "Datum 2026-06-15", "Datum 2025-01-10"), table.getItems().stream()
                .map(c -> ((CompetitionDTO) c).getCompetitionName()).filter(n -> n.startsWith("Datum"))
                .collect(Collectors.toList()));
    }
}
