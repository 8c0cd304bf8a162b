/*
 * Stores a match through MatchRepository, records a draw, then clears it, checking the scores, the
 * result text and the unresolved list after each step. A second test checks RatingCalculator
 * against Elo values worked out by hand.
 */
package nl.raldarix.klukkluk.repositories;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import nl.raldarix.klukkluk.TestDatabase;
import nl.raldarix.klukkluk.dto.MatchDTO;
import nl.raldarix.klukkluk.dto.PlayerDTO;
import nl.raldarix.klukkluk.utils.RatingCalculator;

/**
 * Results of a match as the rounds screen stores them, and the rating change of a result.
 */
class MatchResultsTest {

    @Test
    void resultsAreStoredAndNoResultClearsTheScores() {
        TestDatabase.emf();
        MatchRepository matches = new MatchRepository();
        List<PlayerDTO> players = TestDatabase.players("Uitslag", 2);
        // The match is built without an id, for round 950 and group 951, so its id is read back
        // from the stored match after setMatchups.
        MatchDTO match = new MatchDTO(null, 950, 951, players.get(0), players.get(1), null, null, null);
        matches.setMatchups(match);
        int matchId = matches.getMatchesByRoundIdAndGroupId(950, 951).get(0).getMatchId();
        // With no result yet, the match counts as unresolved in group 951.
        assertEquals(1, matches.getUnresolvedMatches(951).size());

        matches.setMatchResult(matchId, 0.5f, 0.5f, "½-½");
        MatchDTO draw = matches.getMatchesByRoundIdAndGroupId(950, 951).get(0);
        assertEquals(0.5f, draw.getWhitePlayerScore());
        assertEquals("½-½", draw.getResult());
        // The stored match returns the black player with its last name filled in.
        assertEquals("Uitslag2", draw.getBlackPlayer().getPlayerLastName());

        // Null scores with an empty result clear the draw, and afterwards the match is no longer
        // listed as unresolved.
        matches.setMatchResult(matchId, null, null, "");
        MatchDTO cleared = matches.getMatchesByRoundIdAndGroupId(950, 951).get(0);
        assertNull(cleared.getWhitePlayerScore());
        assertNull(cleared.getBlackPlayerScore());
        assertEquals("", cleared.getResult());
        assertTrue(matches.getUnresolvedMatches(951).isEmpty());
    }

    @Test
    void ratingsFollowTheEloRule() {
        RatingCalculator calculator = new RatingCalculator();
        // At equal ratings the expected score is 1 / (1 + 10^0) = 0.5, so a win adds 20 × 0.5 =
        // 10, a loss takes 10 off and a draw changes nothing.
        assertEquals(1510, calculator.calculateNewRating(1500, 1500, 1.0));
        assertEquals(1490, calculator.calculateNewRating(1500, 1500, 0.0));
        assertEquals(1500, calculator.calculateNewRating(1500, 1500, 0.5));
        // A draw against a player rated 400 higher gains 20 * (0.5 - 1/11).
        assertEquals(1508, calculator.calculateNewRating(1500, 1900, 0.5));
    }
}
