package nl.raldarix.klukkluk;

import jakarta.persistence.EntityManagerFactory;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import nl.raldarix.klukkluk.dto.CompRoundDTO;
import nl.raldarix.klukkluk.dto.CompetitionDTO;
import nl.raldarix.klukkluk.dto.CompetitionTypeDTO;
import nl.raldarix.klukkluk.dto.PlayerDTO;
import nl.raldarix.klukkluk.repositories.CompetitionTypeRepository;
import nl.raldarix.klukkluk.repositories.PlayerRepository;
import nl.raldarix.klukkluk.repositories.utils.SingletonEntityManagerFactory;

/**
 * Points user.home at a new temporary folder before the program's database is first opened, so
 * every test runs on a database that the program itself creates there.
 */
public final class TestDatabase {
    public static final Path HOME;

    static {
        try {
            HOME = Files.createTempDirectory("klukkluk-home");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        System.setProperty("user.home", HOME.toString());
    }

    private TestDatabase() {
    }

    public static EntityManagerFactory emf() {
        return SingletonEntityManagerFactory.getInstance();
    }

    /**
     * A competition of the named type with one round a day from 2026-01-01, not yet stored.
     */
    public static CompetitionDTO competition(String name, String type, int rounds) {
        CompetitionTypeDTO competitionType = new CompetitionTypeRepository().getAll().stream()
                .filter(t -> t.getCompetitionType().equals(type)).findFirst().orElseThrow();
        List<CompRoundDTO> roundDTOS = new ArrayList<>();
        for (int i = 1; i <= rounds; i++) {
            roundDTOS.add(new CompRoundDTO(-1, i, null, "2026-01-0" + i));
        }
        return new CompetitionDTO(null, name, competitionType, rounds, 1f, 0.5f, 0f, 1f, 1f, "2026-01-01", roundDTOS);
    }

    /**
     * Stores count members named lastName1.. with falling ratings and returns them as stored.
     */
    public static List<PlayerDTO> players(String lastName, int count) {
        PlayerRepository repository = new PlayerRepository();
        for (int i = 1; i <= count; i++) {
            PlayerDTO player = new PlayerDTO();
            player.setPlayerType("Lid");
            player.setPlayerFirstName("Speler");
            player.setPlayerLastName(lastName + i);
            player.setRating(2000 - 10 * i);
            repository.createPlayer(player);
        }
        return repository.getAllPlayers().stream()
                .filter(p -> p.getPlayerLastName().startsWith(lastName)).collect(Collectors.toList());
    }
}
