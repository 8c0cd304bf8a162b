package nl.raldarix.klukkluk.services;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import nl.raldarix.klukkluk.TestDatabase;
import nl.raldarix.klukkluk.dto.CompRoundDTO;
import nl.raldarix.klukkluk.dto.CompetitionDTO;
import nl.raldarix.klukkluk.dto.CompetitionTypeDTO;
import nl.raldarix.klukkluk.dto.GroupDTO;
import nl.raldarix.klukkluk.exceptions.UserInputException;
import nl.raldarix.klukkluk.repositories.CompRoundRepository;
import nl.raldarix.klukkluk.repositories.CompetitionTypeRepository;
import nl.raldarix.klukkluk.repositories.GroupRepository;

class CompetitionServiceTest {
    private static CompetitionService service;

    @BeforeAll
    static void database() {
        TestDatabase.emf();
        service = new CompetitionService();
    }

    static CompetitionDTO competition(String name, String type, int rounds) {
        CompetitionTypeDTO competitionType = new CompetitionTypeRepository().getAll().stream()
                .filter(t -> t.getCompetitionType().equals(type)).findFirst().orElseThrow();
        List<CompRoundDTO> roundDTOS = new ArrayList<>();
        for (int i = 1; i <= rounds; i++) {
            roundDTOS.add(new CompRoundDTO(-1, i, null, "2026-01-0" + i));
        }
        return new CompetitionDTO(null, name, competitionType, rounds, 1f, 0.5f, 0f, 1f, 1f, "2026-01-01", roundDTOS);
    }

    static CompetitionDTO newest() {
        return service.getAllCompetitions().stream()
                .max((a, b) -> a.getCompetitionId() - b.getCompetitionId()).orElseThrow();
    }

    @Test
    void createStoresCompetitionWithGroupsNamedLikeColumnsAndItsRounds() throws UserInputException {
        service.createCompetition(competition("Groepen", "Meerkamp", 3), 28);

        CompetitionDTO created = newest();
        assertEquals("Groepen", created.getCompetitionName());
        assertEquals("Meerkamp", created.getCompetitionType().getCompetitionType());
        List<String> names = new GroupRepository().getGroupsByCompetition(created.getCompetitionId()).stream()
                .map(GroupDTO::getGroupName).collect(Collectors.toList());
        assertEquals(28, names.size());
        assertEquals(List.of("A", "B", "Z", "AA", "AB"), List.of(names.get(0), names.get(1), names.get(25), names.get(26), names.get(27)));
        List<CompRoundDTO> rounds = new CompRoundRepository().getCompRoundsByCompetitionId(created.getCompetitionId());
        assertEquals(List.of(1, 2, 3), rounds.stream().map(CompRoundDTO::getRoundNumber).sorted().collect(Collectors.toList()));
        assertEquals(List.of("2026-01-01", "2026-01-02", "2026-01-03"), rounds.stream().map(CompRoundDTO::getRoundDate).sorted().collect(Collectors.toList()));
    }

    @Test
    void invalidInputIsRefusedBeforeAnythingIsStored() {
        int before = service.getAllCompetitions().size();
        CompetitionDTO longName = competition("x".repeat(256), "Toernooi", 1);
        CompetitionDTO noName = competition("", "Toernooi", 1);
        CompetitionDTO noRounds = competition("Geen rondes", "Toernooi", 0);
        CompetitionDTO negativePoints = competition("Punten", "Toernooi", 1);
        negativePoints.setDrawPoints(-1f);
        CompetitionDTO noType = competition("Type", "Toernooi", 1);
        noType.setCompetitionType(null);

        assertEquals("Naam kan niet leeg zijn en moet minder dan 255 tekens bevatten.",
                assertThrows(UserInputException.class, () -> service.createCompetition(longName, 1)).getMessage());
        assertThrows(UserInputException.class, () -> service.createCompetition(noName, 1));
        assertEquals("Aantal rondes kan niet leeg zijn en moet 1 of meer rondes bevatten.",
                assertThrows(UserInputException.class, () -> service.createCompetition(noRounds, 1)).getMessage());
        assertThrows(UserInputException.class, () -> service.createCompetition(negativePoints, 1));
        assertThrows(UserInputException.class, () -> service.createCompetition(noType, 1));
        assertThrows(UserInputException.class, () -> service.updateCompetition(longName));
        assertEquals(before, service.getAllCompetitions().size());
    }
}
