/*
 * Builds a match layout for one group: for each round of the competition it pairs the group's
 * players into matches, giving a bye marked "(Oneven)" when the count is odd. Pairing is greedy.
 * Each white position takes the first black player who is still free this round, is a different
 * player, and has not already met that white player with the same colours in an earlier round. The
 * set of used white-black keys is shared over all rounds, while the set of players matched so far
 * is rebuilt each round. When random is on, the player lists are shuffled in place with
 * SecureRandom before each round and again after it.
 */
package nl.raldarix.klukkluk.utils;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import nl.raldarix.klukkluk.dto.CompRoundDTO;
import nl.raldarix.klukkluk.dto.CompetitionLayoutDTO;
import nl.raldarix.klukkluk.dto.CompetitionLayoutInputDTO;
import nl.raldarix.klukkluk.dto.MatchDTO;
import nl.raldarix.klukkluk.dto.PlayerDTO;

public class LayoutAllroundStrategy implements LayoutStrategy {
    /**
     * When false, nothing is shuffled and pairings follow the input order, so the layout is
     * repeatable; the no-arg constructor sets it to true.
     */
    private boolean random;
    private final SecureRandom rnd = new SecureRandom();

    public LayoutAllroundStrategy(boolean random) {
        this.random = random;
    }

    public LayoutAllroundStrategy() {
        random = true;
    }

    @Override
    public String getCompetitionType() {
        return "Meerkamp";
    }

    @Override
    public CompetitionLayoutDTO createLayout(CompetitionLayoutInputDTO input) {
        int amountOfPlayersInGroup = input.getPlayerDTOS().size();
        List<MatchDTO> matches = new ArrayList<>();
        List<PlayerDTO> whitePlayers = input.getPlayerDTOS();
        List<PlayerDTO> blackPlayers = input.getPlayerDTOS();
        // Keys are "whiteId-blackId", so 1-2 blocks a repeat with the same colours but not the
        // reversed 2-1.
        Set<String> uniqueMatches = new HashSet<>();

        for (int i = 0; i < input.getCompetitionDTO().getRounds().size(); i++) {
            int roundId = input.getCompetitionDTO().getRounds().get(i).getRoundId();
            generateLayout(whitePlayers, blackPlayers, amountOfPlayersInGroup, uniqueMatches, matches, input.getGroup().getGroupId(), roundId);
            // After each round, even indices reshuffle the white list and odd ones the black list;
            // generateLayout shuffles both again at the start of the next round.
            if (i % 2 == 0 && random) {
                shuffleArray(whitePlayers);
            } else if (random) {
                shuffleArray(blackPlayers);
            }
        }
        // Returns all matches of every round together with the competition's own round list.
        return new CompetitionLayoutDTO(matches, input.getCompetitionDTO().getRounds());
    }

    private void generateLayout(List<PlayerDTO> whitePlayers, List<PlayerDTO> blackPlayers, int amountOfPlayersInGroup, Set<String> uniqueMatches, List<MatchDTO> matches, int groupId, int roundId) {
        if (random) {
            shuffleArray(whitePlayers);
            shuffleArray(blackPlayers);
        }

        // Rebuilt each round so that each player is paired at most once within a round.
        Set<Integer> matchedPlayers = new HashSet<>();

        // With an even count, every white position looks for an opponent. With an odd count, the
        // last white position instead gives a bye with no black player and the result "(Oneven)"
        // to the player still unmatched, who may stand at another position.
        for (int i = 0; i < amountOfPlayersInGroup; i++) {
            if (amountOfPlayersInGroup % 2 == 0) {
                generateMatch(amountOfPlayersInGroup, whitePlayers, blackPlayers, i, matchedPlayers, uniqueMatches, groupId, roundId, matches);
            } else if (i != amountOfPlayersInGroup - 1) {
                generateMatch(amountOfPlayersInGroup, whitePlayers, blackPlayers, i, matchedPlayers, uniqueMatches, groupId, roundId, matches);
            } else {
                // Falls back to the player at the last white position when every player is already
                // matched.
                PlayerDTO whitePlayer = whitePlayers.stream().filter(p -> !matchedPlayers.contains(p.getPlayerId())).findFirst().orElse(whitePlayers.get(i));
                MatchDTO match = new MatchDTO();
                match.setGroupId(groupId);
                match.setRoundId(roundId);
                match.setWhitePlayer(whitePlayer);
                match.setBlackPlayer(null);
                match.setResult("(Oneven)");
                matches.add(match);
                matchedPlayers.add(whitePlayer.getPlayerId());
                matchedPlayers.add(null);
            }
        }
    }

    private void generateMatch(int amountOfPlayersInGroup, List<PlayerDTO> whitePlayers, List<PlayerDTO> blackPlayers, int i, Set<Integer> matchedPlayers, Set<String> uniqueMatches, int groupId, int roundId, List<MatchDTO> matches) {
        // Scans black positions in order and stops at the first acceptable opponent; if none
        // qualifies, this white position gets no match this round. Unshuffled ids 1 to 4: round
        // one gives 1-2 and 3-4; in round two 1-2 is taken, so white 1 gets 3 and then white 2
        // gets 4.
        for (int j = 0; j < amountOfPlayersInGroup; j++) {
            PlayerDTO whitePlayer = whitePlayers.get(i);
            PlayerDTO blackPlayer = blackPlayers.get(j);
            if (!matchedPlayers.contains(whitePlayer.getPlayerId()) && !matchedPlayers.contains(blackPlayer.getPlayerId())) {
                String forwardMatchup = whitePlayer.getPlayerId() + "-" + blackPlayer.getPlayerId();
                if (!uniqueMatches.contains(forwardMatchup)) {
                    // Compares the boxed ids by value, not by reference, so a player is never
                    // paired against himself.
                    if (!Objects.equals(whitePlayer.getPlayerId(), blackPlayer.getPlayerId())) {
                        uniqueMatches.add(forwardMatchup);
                        MatchDTO match = new MatchDTO();
                        match.setGroupId(groupId);
                        match.setRoundId(roundId);
                        match.setWhitePlayer(whitePlayer);
                        match.setBlackPlayer(blackPlayer);
                        matches.add(match);
                        matchedPlayers.add(whitePlayer.getPlayerId());
                        matchedPlayers.add(blackPlayer.getPlayerId());
                        return;
                    }
                }
            }
        }
    }

    /**
     * Fisher-Yates shuffle in place: nextInt(i + 1) picks a position from 0 to i inclusive to swap
     * with i; lists of size 0 or 1 stay as they are.
     */
    private void shuffleArray(List<PlayerDTO> array) {
        for (int i = array.size() - 1; i > 0; i--) {
            int index = rnd.nextInt(i + 1);
            PlayerDTO a = array.get(index);
            array.set(index, array.get(i));
            array.set(i, a);
        }
    }
}
