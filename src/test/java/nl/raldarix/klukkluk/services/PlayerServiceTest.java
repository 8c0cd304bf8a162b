/*
 * Runs PlayerService over a PlayerRepository on the test database: creating, editing and deleting
 * players, the messages for refused input, resetting start ratings, and storing a rating changed
 * by an external result. Players are found again by last name with stored(), since the service
 * assigns the ids. Each test uses last names of its own, so the shared database gives no false
 * matches.
 */
package nl.raldarix.klukkluk.services;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import nl.raldarix.klukkluk.TestDatabase;
import nl.raldarix.klukkluk.dto.PlayerDTO;
import nl.raldarix.klukkluk.exceptions.UserInputException;
import nl.raldarix.klukkluk.repositories.PlayerRepository;
import nl.raldarix.klukkluk.utils.RatingCalculator;

class PlayerServiceTest {
    private static PlayerService service;

    @BeforeAll
    static void database() {
        TestDatabase.emf();
        service = new PlayerService(new PlayerRepository());
    }

    /**
     * Builds a player without an id or a start rating; createPlayer sets the start rating from the
     * rating, as the 1500 check below shows.
     */
    private static PlayerDTO player(String type, String firstName, String lastName, int rating) {
        PlayerDTO player = new PlayerDTO();
        player.setPlayerType(type);
        player.setPlayerFirstName(firstName);
        player.setPlayerLastName(lastName);
        player.setRating(rating);
        return player;
    }

    /**
     * Returns null when no player has that last name, which the delete check relies on; with
     * duplicates, the first one found is returned.
     */
    private static PlayerDTO stored(String lastName) {
        return service.getAllPlayers().stream().filter(p -> lastName.equals(p.getPlayerLastName())).findFirst().orElse(null);
    }

    @Test
    void createEditAndDeletePlayers() throws UserInputException {
        service.createPlayer(player("Lid", "Jan", "Lidmaat", 1500));
        service.createPlayer(player("Gast", "Piet", "Gastspeler", 1400));
        PlayerDTO member = stored("Lidmaat");
        assertEquals("Lid", member.getPlayerType());
        assertEquals(1500, member.getStartRating());
        assertEquals("Gast", stored("Gastspeler").getPlayerType());

        member.setPlayerFirstName("Johan");
        member.setRating(1550);
        // Updating changes the name and the rating but leaves the start rating at its created
        // value of 1500.
        service.updatePlayer(member);
        assertEquals("Johan", stored("Lidmaat").getPlayerFirstName());
        assertEquals(1550, stored("Lidmaat").getRating());
        assertEquals(1500, stored("Lidmaat").getStartRating());

        service.deletePlayer(stored("Gastspeler").getPlayerId());
        assertEquals(null, stored("Gastspeler"));
    }

    @Test
    void invalidPlayersAreRefusedWithTheServiceMessage() {
        assertEquals("Voornaam is leeg of te lang",
                assertThrows(UserInputException.class, () -> service.createPlayer(player("Lid", "", "Leeg", 1500))).getMessage());
        assertEquals("Achternaam is leeg of te lang",
                assertThrows(UserInputException.class, () -> service.createPlayer(player("Lid", "Jan", "x".repeat(256), 1500))).getMessage());
        // A rating of 10001 is refused on update, even though the player here has no id.
        assertEquals("Rating is leeg of te hoog",
                assertThrows(UserInputException.class, () -> service.updatePlayer(player("Lid", "Jan", "Hoog", 10001))).getMessage());
        // An empty player type is refused too, with no fixed message checked.
        assertThrows(UserInputException.class, () -> service.createPlayer(player("", "Jan", "Geen type", 1500)));
        // The refused player with last name Leeg must not have been stored.
        assertTrue(service.getAllPlayers().stream().noneMatch(p -> "Leeg".equals(p.getPlayerLastName())));
    }

    @Test
    void startRatingFollowsRatingExceptForExternalPlayers() throws UserInputException {
        service.createPlayer(player("Lid", "Start", "Rating", 1600));
        service.createPlayer(player("Extern", "Buiten", "Speler", 1700));
        PlayerDTO member = stored("Rating");
        member.setRating(1650);
        service.updatePlayer(member);
        PlayerDTO external = stored("Speler");
        external.setRating(1750);
        service.updatePlayer(external);

        // setStartRating copies each rating into the start rating except for Extern players: the
        // member moves to 1650, while the external player keeps 1700 even though its rating is now
        // 1750.
        service.setStartRating();

        assertEquals(1650, stored("Rating").getStartRating());
        assertEquals(1700, stored("Speler").getStartRating());
    }

    @Test
    void externalResultChangesTheStoredRating() throws UserInputException {
        service.createPlayer(player("Lid", "Extern", "Resultaat", 1552));
        PlayerDTO player = stored("Resultaat");
        // As the external results screen does it: opponent rated 1800, result "1 - 0".
        player.setRating(new RatingCalculator().calculateNewRating(player.getRating(), 1800, 1.0));
        service.updatePlayer(player);
        assertEquals(1568, stored("Resultaat").getRating());
    }
}
