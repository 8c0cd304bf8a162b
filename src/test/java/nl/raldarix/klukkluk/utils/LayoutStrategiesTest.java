/*
 * Builds competitions through CompetitionService, fills their groups with players, runs each
 * layout strategy and stores its matches through MatchRepository before reading them back.
 * create() finds a new competition by name, fill() returns the group's players as the repository
 * reads them, and store() saves each match in list order. The all-round layout must pair every
 * player in each round without repeating a pairing with the same colours. The period layout gives
 * seven players a bye, follows the chosen schema for ten and refuses six. The tournament layout
 * makes one round at a time from earlier results.
 */
package nl.raldarix.klukkluk.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import nl.raldarix.klukkluk.TestDatabase;
import nl.raldarix.klukkluk.dto.CompRoundDTO;
import nl.raldarix.klukkluk.dto.CompetitionDTO;
import nl.raldarix.klukkluk.dto.CompetitionLayoutInputDTO;
import nl.raldarix.klukkluk.dto.GroupDTO;
import nl.raldarix.klukkluk.dto.MatchDTO;
import nl.raldarix.klukkluk.dto.PlayerDTO;
import nl.raldarix.klukkluk.exceptions.UserInputException;
import nl.raldarix.klukkluk.repositories.CompRoundRepository;
import nl.raldarix.klukkluk.repositories.GroupRepository;
import nl.raldarix.klukkluk.repositories.MatchRepository;
import nl.raldarix.klukkluk.repositories.PlayerInGroupRepository;
import nl.raldarix.klukkluk.services.CompetitionService;

/**
 * The layout of a group, by competition type, stored and read back as the groups screen
 * does it.
 */
class LayoutStrategiesTest {
    private static final GroupRepository groupRepository = new GroupRepository();
    private static final PlayerInGroupRepository playerInGroupRepository = new PlayerInGroupRepository();
    private static final MatchRepository matchRepository = new MatchRepository();
    private static final CompRoundRepository compRoundRepository = new CompRoundRepository();

    @BeforeAll
    static void database() {
        TestDatabase.emf();
    }

    /**
     * The competition is found by name, so names must be unique in the shared database;
     * orElseThrow fails the test if none matches.
     */
    private static CompetitionDTO create(String name, String type, int rounds, int groups) throws UserInputException {
        new CompetitionService().createCompetition(TestDatabase.competition(name, type, rounds), groups);
        return new CompetitionService().getAllCompetitions().stream()
                .filter(c -> c.getCompetitionName().equals(name)).findFirst().orElseThrow();
    }

    /**
     * The strategies get the players read back from the group, not the list that was passed in.
     */
    private static List<PlayerDTO> fill(GroupDTO group, String lastName, int count) {
        playerInGroupRepository.addMultiplePlayersToGroup(TestDatabase.players(lastName, count), group);
        return playerInGroupRepository.getPlayersInGroup(group.getGroupId());
    }

    private static void store(List<MatchDTO> matches) {
        matches.forEach(matchRepository::setMatchups);
    }

    /**
     * Keeps white first and writes 0 for a missing black player, so the same two players with
     * swapped colours count as a different pairing.
     */
    private static String pair(MatchDTO match) {
        return match.getWhitePlayer().getPlayerId() + "-" + (match.getBlackPlayer() == null ? 0 : match.getBlackPlayer().getPlayerId());
    }

    @Test
    void meerkampPairsTheGroupInEveryRound() throws UserInputException {
        CompetitionDTO competition = create("Meerkamp indeling", "Meerkamp", 3, 1);
        GroupDTO group = groupRepository.getGroupsByCompetition(competition.getCompetitionId()).get(0);
        List<PlayerDTO> players = fill(group, "Meerkamp", 4);

        // The strategy is given the whole group and lays out all three rounds in one call.
        store(new LayoutAllroundStrategy().createLayout(new CompetitionLayoutInputDTO(competition, players, group)).getMatchDTOS());

        List<MatchDTO> stored = matchRepository.getMatchesByGroupId(group.getGroupId());
        Set<String> pairings = new HashSet<>();
        for (CompRoundDTO round : competition.getRounds()) {
            List<MatchDTO> matches = stored.stream().filter(m -> m.getRoundId().equals(round.getRoundId())).collect(Collectors.toList());
            Set<Integer> seen = new HashSet<>();
            for (MatchDTO match : matches) {
                // Four players mean no byes, so every match has a black player and no one may play
                // twice in a round.
                assertTrue(seen.add(match.getWhitePlayer().getPlayerId()));
                assertTrue(seen.add(match.getBlackPlayer().getPlayerId()));
                assertTrue(pairings.add(pair(match)), "same pairing with the same colours twice");
            }
        }
        // Four players make 2 boards per round, and 3 rounds give 6 matches, which is also the
        // number of distinct pairs among four players, 4 × 3 / 2.
        assertEquals(6, stored.size());

        // With an odd count, the bye goes to the player left without a game in that round.
        List<PlayerDTO> three = new ArrayList<>(players.subList(0, 3));
        // These matches are only inspected, never stored.
        List<MatchDTO> odd = new LayoutAllroundStrategy(false).createLayout(new CompetitionLayoutInputDTO(competition, three, group)).getMatchDTOS();
        for (CompRoundDTO round : competition.getRounds()) {
            List<Integer> inRound = new ArrayList<>();
            odd.stream().filter(m -> m.getRoundId().equals(round.getRoundId())).forEach(m -> {
                inRound.add(m.getWhitePlayer().getPlayerId());
                if (m.getBlackPlayer() != null) {
                    inRound.add(m.getBlackPlayer().getPlayerId());
                }
            });
            assertEquals(Set.copyOf(inRound), three.stream().map(PlayerDTO::getPlayerId).collect(Collectors.toSet()));
            // Three entries that equal the set of three ids mean each player appears exactly once
            // per round: two in a game and one alone in the bye match.
            assertEquals(3, inRound.size());
        }
    }

    @Test
    void periodecompetitieFollowsTheChosenSchemaAndNeedsSevenToTwelvePlayers() throws UserInputException {
        // Five rounds and three groups, so the seven, ten and six players can each go in a group
        // of their own.
        CompetitionDTO competition = create("Periode indeling", "Periodecompetitie", 5, 3);
        List<GroupDTO> groups = groupRepository.getGroupsByCompetition(competition.getCompetitionId());
        List<PlayerDTO> seven = fill(groups.get(0), "Zeven", 7);
        List<PlayerDTO> ten = fill(groups.get(1), "Tien", 10);
        List<PlayerDTO> six = fill(groups.get(2), "Zes", 6);

        // The last argument picks the schema: 0 is used for seven players and 1 for ten.
        store(new LayoutPeriodCompetitionStrategy().createLayout(new CompetitionLayoutInputDTO(competition, seven, competition.getRounds(), groups.get(0).getGroupId(), 0)).getMatchDTOS());
        List<MatchDTO> sevenMatches = matchRepository.getMatchesByGroupId(groups.get(0).getGroupId());
        // Seven players fill eight places, so each round has four boards, and five rounds give 20
        // stored matches.
        assertEquals(20, sevenMatches.size());
        // With seven players the eighth place is a bye in every round.
        for (CompRoundDTO round : competition.getRounds()) {
            assertEquals(1, sevenMatches.stream().filter(m -> m.getRoundId().equals(round.getRoundId()) && m.getBlackPlayer() == null && "(Oneven)".equals(m.getResult())).count());
        }

        // "Schema 2" for ten players opens with 9-1, 2-6, 10-3, 4-8, 7-5 by rating.
        store(new LayoutPeriodCompetitionStrategy().createLayout(new CompetitionLayoutInputDTO(competition, ten, competition.getRounds(), groups.get(1).getGroupId(), 1)).getMatchDTOS());
        List<String> byRating = List.of("Tien1", "Tien2", "Tien3", "Tien4", "Tien5", "Tien6", "Tien7", "Tien8", "Tien9", "Tien10");
        // Each first-round match becomes "white-black" in the numbers of byRating, where a
        // player's number is its index plus one.
        List<String> firstRound = matchRepository.getMatchesByRoundIdAndGroupId(competition.getRounds().get(0).getRoundId(), groups.get(1).getGroupId()).stream()
                .map(m -> (byRating.indexOf(m.getWhitePlayer().getPlayerLastName()) + 1) + "-" + (byRating.indexOf(m.getBlackPlayer().getPlayerLastName()) + 1))
                .collect(Collectors.toList());
        assertEquals(List.of("9-1", "2-6", "10-3", "4-8", "7-5"), firstRound);

        // Six players are refused with IllegalArgumentException, and no store follows the call, so
        // nothing is saved for the third group.
        assertThrows(IllegalArgumentException.class, () -> new LayoutPeriodCompetitionStrategy().createLayout(
                new CompetitionLayoutInputDTO(competition, six, competition.getRounds(), groups.get(2).getGroupId(), 0)));
    }

    @Test
    void toernooiLaysOutOneRoundAtATimeOnceTheResultsAreIn() throws UserInputException {
        CompetitionDTO competition = create("Toernooi indeling", "Toernooi", 2, 1);
        GroupDTO group = groupRepository.getGroupsByCompetition(competition.getCompetitionId()).get(0);
        List<PlayerDTO> players = fill(group, "Zwitser", 5);

        // With nothing stored yet, getNextRound returns round 1.
        CompRoundDTO first = compRoundRepository.getNextRound(competition.getCompetitionId());
        assertEquals(1, first.getRoundNumber());
        store(new LayoutTournamentStrategy().createLayout(new CompetitionLayoutInputDTO(competition, players,
                matchRepository.getMatchesByGroupId(group.getGroupId()), first, group.getGroupId())).getMatchDTOS());

        // Storing the first round's matches moves getNextRound on to round 2.
        assertEquals(2, compRoundRepository.getNextRound(competition.getCompetitionId()).getRoundNumber());
        // The bye has its result already; the two games wait for theirs.
        List<MatchDTO> unresolved = matchRepository.getUnresolvedMatches(group.getGroupId());
        // Five players give two games and one bye.
        assertEquals(2, unresolved.size());
        // White wins both games, so nothing in the group is left unresolved.
        unresolved.forEach(m -> matchRepository.setMatchResult(m.getMatchId(), 1f, 0f, "1-0"));
        assertTrue(matchRepository.getUnresolvedMatches(group.getGroupId()).isEmpty());

        // The earlier matches, bye included, are read back and passed in for the second round.
        List<MatchDTO> previous = matchRepository.getMatchesByGroupId(group.getGroupId());
        CompRoundDTO second = compRoundRepository.getNextRound(competition.getCompetitionId());
        store(new LayoutTournamentStrategy().createLayout(new CompetitionLayoutInputDTO(competition, players,
                previous, second, group.getGroupId())).getMatchDTOS());

        Set<Set<Integer>> firstPairs = previous.stream().filter(m -> m.getBlackPlayer() != null)
                .map(m -> Set.of(m.getWhitePlayer().getPlayerId(), m.getBlackPlayer().getPlayerId())).collect(Collectors.toSet());
        List<MatchDTO> secondRound = matchRepository.getMatchesByRoundIdAndGroupId(second.getRoundId(), group.getGroupId());
        // The second round has three matches, and none of its games repeats a first-round pair in
        // either colour order.
        assertEquals(3, secondRound.size());
        secondRound.stream().filter(m -> m.getBlackPlayer() != null)
                .forEach(m -> assertTrue(!firstPairs.contains(Set.of(m.getWhitePlayer().getPlayerId(), m.getBlackPlayer().getPlayerId()))));
        // With both rounds laid out, no next round is left.
        assertNull(compRoundRepository.getNextRound(competition.getCompetitionId()));
    }
}
