/*
 * Drives CompetitionService against the test database: creating a competition with its groups and
 * rounds, listing, updating and deleting several at once, and refusing bad input. One service is
 * built in database() after the database is open, and every test shares it. newest() fetches the
 * competition a test has just created, so each test calls it right after createCompetition.
 */
package nl.raldarix.klukkluk.services;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import nl.raldarix.klukkluk.TestDatabase;
import nl.raldarix.klukkluk.dto.CompRoundDTO;
import nl.raldarix.klukkluk.dto.CompetitionDTO;
import nl.raldarix.klukkluk.dto.GroupDTO;
import nl.raldarix.klukkluk.exceptions.UserInputException;
import nl.raldarix.klukkluk.repositories.CompRoundRepository;
import nl.raldarix.klukkluk.repositories.GroupRepository;

class CompetitionServiceTest {
    private static CompetitionService service;

    @BeforeAll
    static void database() {
        TestDatabase.emf();
        service = new CompetitionService();
    }

    /**
     * Picks the competition with the largest id, which is the newest one only as long as ids grow
     * with each insert.
     */
    static CompetitionDTO newest() {
        return service.getAllCompetitions().stream()
                .max((a, b) -> a.getCompetitionId() - b.getCompetitionId()).orElseThrow();
    }

    @Test
    void createStoresCompetitionWithGroupsNamedLikeColumnsAndItsRounds() throws UserInputException {
        // Asks for 28 groups, two more than the alphabet has, so the group names have to run on
        // past Z.
        service.createCompetition(TestDatabase.competition("Groepen", "Meerkamp", 3), 28);

        CompetitionDTO created = newest();
        assertEquals("Groepen", created.getCompetitionName());
        assertEquals("Meerkamp", created.getCompetitionType().getCompetitionType());
        List<String> names = new GroupRepository().getGroupsByCompetition(created.getCompetitionId()).stream()
                .map(GroupDTO::getGroupName).collect(Collectors.toList());
        assertEquals(28, names.size());
        // Names follow spreadsheet columns: positions 0 to 25 are A to Z, and position 26 starts
        // over with two letters, AA, then AB.
        assertEquals(List.of("A", "B", "Z", "AA", "AB"), List.of(names.get(0), names.get(1), names.get(25), names.get(26), names.get(27)));
        List<CompRoundDTO> rounds = new CompRoundRepository().getCompRoundsByCompetitionId(created.getCompetitionId());
        // Round numbers and dates are sorted before comparing, because the order the repository
        // returns them in isn't checked; three rounds give the numbers 1 to 3 and one date per
        // round on consecutive days.
        assertEquals(List.of(1, 2, 3), rounds.stream().map(CompRoundDTO::getRoundNumber).sorted().collect(Collectors.toList()));
        assertEquals(List.of("2026-01-01", "2026-01-02", "2026-01-03"), rounds.stream().map(CompRoundDTO::getRoundDate).sorted().collect(Collectors.toList()));
    }

    @Test
    void listUpdateAndDeleteSeveralCompetitions() throws UserInputException {
        // Each Toernooi gets one group, and the DTO from newest() also carries its rounds, two
        // here.
        service.createCompetition(TestDatabase.competition("Toernooi een", "Toernooi", 2), 1);
        CompetitionDTO first = newest();
        service.createCompetition(TestDatabase.competition("Toernooi twee", "Toernooi", 2), 1);
        CompetitionDTO second = newest();
        assertEquals("Toernooi", second.getCompetitionType().getCompetitionType());
        assertEquals(2, second.getRounds().size());

        // The name and the win points are changed on the DTO only; they reach the database through
        // updateCompetition and are checked on a fresh copy found by id.
        first.setCompetitionName("Toernooi nieuw");
        first.setWinPoints(2f);
        service.updateCompetition(first);
        CompetitionDTO updated = service.getAllCompetitions().stream()
                .filter(c -> c.getCompetitionId().equals(first.getCompetitionId())).findFirst().orElseThrow();
        assertEquals("Toernooi nieuw", updated.getCompetitionName());
        assertEquals(2f, updated.getWinPoints());

        // Both competitions go in one call, as an Integer array of ids.
        service.deleteMultipleCompetitions(new Integer[]{first.getCompetitionId(), second.getCompetitionId()});
        assertTrue(service.getAllCompetitions().stream()
                .noneMatch(c -> c.getCompetitionId().equals(first.getCompetitionId()) || c.getCompetitionId().equals(second.getCompetitionId())));
    }

    @Test
    void invalidInputIsRefusedBeforeAnythingIsStored() {
        // The count taken here must be the same at the end, so none of the refused calls may have
        // stored a competition.
        int before = service.getAllCompetitions().size();
        // A 256-character name is longer than the limit named in the expected message.
        CompetitionDTO longName = TestDatabase.competition("x".repeat(256), "Toernooi", 1);
        CompetitionDTO noName = TestDatabase.competition("", "Toernooi", 1);
        // Zero rounds, a negative draw score and a missing type are each refused; only the
        // zero-rounds case has its message checked.
        CompetitionDTO noRounds = TestDatabase.competition("Geen rondes", "Toernooi", 0);
        CompetitionDTO negativePoints = TestDatabase.competition("Punten", "Toernooi", 1);
        negativePoints.setDrawPoints(-1f);
        CompetitionDTO noType = TestDatabase.competition("Type", "Toernooi", 1);
        noType.setCompetitionType(null);

        assertEquals("Naam kan niet leeg zijn en moet minder dan 255 tekens bevatten.",
                assertThrows(UserInputException.class, () -> service.createCompetition(longName, 1)).getMessage());
        assertThrows(UserInputException.class, () -> service.createCompetition(noName, 1));
        assertEquals("Aantal rondes kan niet leeg zijn en moet 1 of meer rondes bevatten.",
                assertThrows(UserInputException.class, () -> service.createCompetition(noRounds, 1)).getMessage());
        assertThrows(UserInputException.class, () -> service.createCompetition(negativePoints, 1));
        assertThrows(UserInputException.class, () -> service.createCompetition(noType, 1));
        // updateCompetition checks the name the same way createCompetition does.
        assertThrows(UserInputException.class, () -> service.updateCompetition(longName));
        assertEquals(before, service.getAllCompetitions().size());
    }
}
