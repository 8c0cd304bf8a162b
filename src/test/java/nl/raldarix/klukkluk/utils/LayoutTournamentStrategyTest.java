/*
 * Runs LayoutTournamentStrategy in memory, with no database, on players given fixed ids and
 * falling ratings. round() lays out one round and checks every match against its round and group.
 * It also checks that each player appears exactly once. It returns the matches, so a test can set
 * results on them and pass them in as the history of the next round.
 */
package nl.raldarix.klukkluk.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;

import nl.raldarix.klukkluk.dto.CompRoundDTO;
import nl.raldarix.klukkluk.dto.CompetitionDTO;
import nl.raldarix.klukkluk.dto.CompetitionLayoutInputDTO;
import nl.raldarix.klukkluk.dto.MatchDTO;
import nl.raldarix.klukkluk.dto.PlayerDTO;

class LayoutTournamentStrategyTest {
    private final CompetitionDTO competition = new CompetitionDTO(1, "Toernooi", null, 4, 1f, 0.5f, 0f, 1f, 1f, "2026-01-01", null);

    /**
     * Player i gets id 100 + i and rating 2000 − 50i, so player 101 is rated 1950 and each next
     * one is 50 lower; with five players, 105 is lowest at 1750.
     */
    private static List<PlayerDTO> players(int count) {
        List<PlayerDTO> players = new ArrayList<>();
        for (int i = 1; i <= count; i++) {
            PlayerDTO player = new PlayerDTO();
            player.setPlayerId(100 + i);
            player.setPlayerFirstName("Speler");
            player.setPlayerLastName("" + i);
            player.setRating(2000 - i * 50);
            players.add(player);
        }
        return players;
    }

    private List<MatchDTO> round(List<PlayerDTO> players, List<MatchDTO> previous, int roundId) {
        // The round id and group id 7 are checked on every match below, and the history is passed
        // as a new list.
        CompetitionLayoutInputDTO input = new CompetitionLayoutInputDTO(competition, players, new ArrayList<>(previous), new CompRoundDTO(roundId, roundId, 1, null), 7);
        List<MatchDTO> matches = new LayoutTournamentStrategy().createLayout(input).getMatchDTOS();
        Set<Integer> seen = new HashSet<>();
        for (MatchDTO match : matches) {
            assertEquals(roundId, match.getRoundId());
            assertEquals(7, match.getGroupId());
            assertTrue(seen.add(match.getWhitePlayer().getPlayerId()));
            if (match.getBlackPlayer() != null) assertTrue(seen.add(match.getBlackPlayer().getPlayerId()));
        }
        // Equal counts mean no player was left out of the round.
        assertEquals(players.size(), seen.size());
        return matches;
    }

    /**
     * Sorts the two ids and writes 0 for a bye, so a pairing counts as the same whichever colours
     * the players had.
     */
    private static String pair(MatchDTO match) {
        int a = match.getWhitePlayer().getPlayerId();
        int b = match.getBlackPlayer() == null ? 0 : match.getBlackPlayer().getPlayerId();
        return Math.min(a, b) + "-" + Math.max(a, b);
    }

    @Test
    void secondRoundAvoidsRematchesAndGivesAnotherPlayerTheBye() {
        List<PlayerDTO> players = players(5);
        List<MatchDTO> first = round(players, List.of(), 1);
        assertEquals(3, first.size());
        MatchDTO firstBye = first.stream().filter(m -> m.getBlackPlayer() == null).findFirst().orElseThrow();
        assertEquals("(Oneven)", firstBye.getResult());
        // The bye goes to the lowest-rated player, 105.
        assertEquals(105, firstBye.getWhitePlayer().getPlayerId());
        // Round 1 pairs the top half against the bottom half.
        assertTrue(first.stream().anyMatch(m -> pair(m).equals("101-103")));
        // Only the two games get a result, since the bye already holds "(Oneven)".
        first.stream().filter(m -> m.getBlackPlayer() != null).forEach(m -> m.setResult("1-0"));

        List<MatchDTO> second = round(players, first, 2);
        Set<String> earlier = new HashSet<>();
        first.forEach(m -> earlier.add(pair(m)));
        for (MatchDTO match : second) {
            // A second bye for 105 would also show up here, because its pair 0-105 is in the
            // earlier set.
            assertFalse(earlier.contains(pair(match)), pair(match));
        }
        MatchDTO secondBye = second.stream().filter(m -> m.getBlackPlayer() == null).findFirst().orElseThrow();
        assertNotEquals(105, secondBye.getWhitePlayer().getPlayerId());
    }

    @Test
    void coloursAlternateAndWinnersMeet() {
        List<PlayerDTO> players = players(4);
        List<MatchDTO> first = round(players, List.of(), 1);
        // Four players give two games and no bye.
        assertNull(first.stream().filter(m -> m.getBlackPlayer() == null).findFirst().orElse(null));
        // Black wins on one board and white on the other, so both winners meet next.
        first.get(0).setResult("1-0");
        first.get(1).setResult("0-1");
        int winnerWithWhite = first.get(0).getWhitePlayer().getPlayerId();
        int winnerWithBlack = first.get(1).getBlackPlayer().getPlayerId();

        List<MatchDTO> second = round(players, first, 2);
        MatchDTO winners = second.stream().filter(m -> pair(m).equals(Math.min(winnerWithWhite, winnerWithBlack) + "-" + Math.max(winnerWithWhite, winnerWithBlack))).findFirst().orElseThrow();
        // The winner who had black in round one gets white in round two.
        assertEquals(winnerWithBlack, winners.getWhitePlayer().getPlayerId());
    }
}
