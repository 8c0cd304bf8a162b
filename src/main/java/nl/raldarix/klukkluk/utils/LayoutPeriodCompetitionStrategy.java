package nl.raldarix.klukkluk.utils;

import java.util.ArrayList;
import java.util.List;

import nl.raldarix.klukkluk.dto.CompRoundDTO;
import nl.raldarix.klukkluk.dto.CompetitionLayoutDTO;
import nl.raldarix.klukkluk.dto.CompetitionLayoutInputDTO;
import nl.raldarix.klukkluk.dto.MatchDTO;
import nl.raldarix.klukkluk.dto.PlayerDTO;

/**
 * Builds a "Periodecompetitie" layout from fixed pairing tables for 8, 10 or 12 positions.
 */
public class LayoutPeriodCompetitionStrategy implements LayoutStrategy {

    /**
     * Indexed as [player-count table: 0 = 8, 1 = 10, 2 = 12][variation 0..3][round 0..4][game].
     * Each entry "a-b" names 1-based positions in the rating-sorted list, with a playing white and
     * b black.
     */
    String[][][][] variations = {
            { // 8 spelers
                    // Variatie 1
                    // [ronde]  [partijen]
                    {
                            {"1-8", "2-7", "3-5", "4-6"},  // ronde 1:  spelers 1, 2, 3 en 4 starten.
                            {"5-1", "6-2", "7-3", "8-4"},  // ronde 2:  spelers 5, 6, 7 en 8 starten.
                            {"4-1", "3-2", "8-5", "7-6"},  // ronde 3:  spelers 4, 3, 8 en 7 starten.
                            {"1-3", "2-4", "5-7", "6-8"},  // ronde 4:  spelers 1, 2, 5 en 6 starten.
                            {"2-1", "3-6", "5-4", "8-7"}   // ronde 5:  spelers 2, 3, 5 en 8 starten.
                    },
                    // Variatie 2
                    // [ronde] [partijen]
                    {
                            {"6-1", "5-2", "7-3", "4-8"}, // ronde 1: spelers 6, 5, 7 en 4 starten.
                            {"1-7", "2-8", "3-6", "5-4"}, // ronde 2: spelers 1, 2, 3 en 5 starten.
                            {"1-4", "2-3", "8-5", "6-7"}, // ronde 3: spelers 1, 2, 8 en 6 starten.
                            {"1-2", "5-3", "4-6", "8-7"}, // ronde 4: spelers 1, 5, 4 en 8 starten.
                            {"3-1", "4-2", "7-5", "6-8"}  // ronde 5: spelers 3, 4, 7 en 6 starten.
                    },
                    // Variatie 3
                    // [ronde] [partijen]
                    {
                            {"1-6", "2-5", "8-3", "7-4"}, // ronde 1: spelers 1, 2, 8 en 7 starten.
                            {"7-1", "8-2", "6-3", "4-5"}, // ronde 2: spelers 7, 8, 6 en 4 starten.
                            {"1-5", "3-2", "4-6", "8-7"}, // ronde 3: spelers 1, 3, 4 en 8 starten.
                            {"2-1", "3-4", "5-7", "6-8"}, // ronde 4: spelers 2, 3, 5 en 6 starten.
                            {"1-3", "2-4", "5-8", "7-6"}  // ronde 5: spelers 1, 2, 5 en 7 starten.
                    },
                    // Variatie 4
                    // [ronde] [partijen]
                    {
                            {"6-1", "5-2", "3-8", "4-7"}, // ronde 1: spelers 6, 5, 3 en 4 starten.
                            {"1-7", "2-8", "3-6", "5-4"}, // ronde 2: spelers 1, 2, 3 en 5 starten.
                            {"5-1", "2-3", "6-4", "7-8"}, // ronde 3: spelers 5, 2, 6 en 7 starten.
                            {"1-2", "4-3", "7-5", "8-6"}, // ronde 4: spelers 1, 4, 7 en 8 starten.
                            {"3-1", "4-2", "8-5", "6-7"}  // ronde 5: spelers 3, 4, 8 en 6 starten.
                    }

            },
            { // 10 spelers
                    // Variatie 1
                    // [ronde] [partijen]
                    {
                            {"1-10", "2-9", "3-6", "4-7", "5-8"}, // ronde 1: spelers 1, 2, 3, 4, 5 starten.
                            {"7-1", "8-2", "9-3", "10-4", "6-5"}, // ronde 2: spelers 7, 8, 9, 10, 6 starten.
                            {"5-1", "2-4", "3-8", "10-6", "7-9"}, // ronde 3: spelers 5, 2, 3, 10, 7 starten.
                            {"1-3", "6-2", "4-5", "8-7", "9-10"}, // ronde 4: spelers 1, 6, 4, 8, 9 starten.
                            {"1-2", "4-3", "9-5", "6-7", "8-10"}  // ronde 5: spelers 1, 4, 9, 6, 8 starten.
                    },
                    // Variatie 2
                    // [ronde] [partijen]
                    {
                            {"9-1", "2-6", "10-3", "4-8", "7-5"}, // ronde 1: spelers 9, 2, 10, 4, 7 starten.
                            {"1-6", "5-2", "3-8", "7-4", "10-9"}, // ronde 2: spelers 1, 5, 3, 7, 10 starten.
                            {"3-1", "2-4", "8-5", "6-10", "9-7"}, // ronde 3: spelers 3, 2, 8, 6, 9 starten.
                            {"1-4", "3-2", "10-5", "6-7", "8-9"}, // ronde 4: spelers 1, 3, 10, 6, 8 starten.
                            {"5-1", "2-9", "7-3", "4-10", "8-6"}  // ronde 5: spelers 5, 2, 7, 4, 8 starten.
                    },
                    // Variatie 3
                    // [ronde] [partijen]
                    {
                            {"1-8", "2-10", "7-3", "9-4", "5-6"}, // ronde 1: spelers 1, 2, 7, 9, 5 starten.
                            {"7-1", "9-2", "3-8", "4-5", "10-6"}, // ronde 2: spelers 7, 9, 3, 4, 10 starten.
                            {"1-4", "3-2", "8-5", "6-9", "10-7"}, // ronde 3: spelers 1, 3, 8, 6, 10 starten.
                            {"2-1", "6-3", "4-10", "5-7", "8-9"}, // ronde 4: spelers 2, 6, 4, 5, 8 starten.
                            {"1-6", "4-2", "5-3", "9-7", "8-10"}  // ronde 5: spelers 1, 4, 5, 9, 8 starten.
                    },
                    // Variatie 4
                    // [ronde] [partijen]
                    {
                            {"9-1", "2-6", "3-8", "4-7", "10-5"}, // ronde 1: spelers 9, 2, 3, 4, 10 starten.
                            {"1-7", "2-5", "6-3", "10-4", "8-9"}, // ronde 2: spelers 1, 2, 6, 10, 8 starten.
                            {"4-1", "3-2", "5-6", "7-8", "10-9"}, // ronde 3: spelers 4, 3, 5, 7, 10 starten.
                            {"1-3", "2-4", "8-5", "6-10", "7-9"}, // ronde 4: spelers 1, 2, 8, 6, 7 starten.
                            {"5-1", "9-2", "3-10", "4-8", "6-7"}  // ronde 5: spelers 5, 9, 3, 4, 6 starten.
                    }
            },
            { // 12 spelers
                    // Variatie 1
                    // [ronde]   [partijen]
                    {
                            {"12-1", "11-2", "7-3", "4-9", "8-5", "10-6"}, // ronde 1: spelers 12, 11, 7, 4, 8 en 10 starten.
                            {"1-7", "2-10", "3-11", "5-4", "6-12", "9-8"}, // ronde 2: spelers 1, 2, 3, 5, 6 en 9 starten.
                            {"1-8", "6-2", "9-3", "10-4", "5-12", "11-7"}, // ronde 3: spelers 1, 6, 9, 10, 5 en 11 starten.
                            {"3-1", "2-5", "4-6", "7-9", "8-11", "12-10"}, // ronde 4: spelers 3, 2, 4, 7, 8 en 12 starten.
                            {"1-2", "3-4", "5-6", "7-8", "9-10", "11-12"}  // ronde 5: spelers 1, 3, 5, 7, 9 en 11 starten.
                    },
                    // Variatie 2
                    // [ronde]   [partijen]
                    {
                            {"1-11", "12-2", "3-9", "5-4", "6-8", "7-10"}, // ronde 1: spelers 1, 12, 3, 5, 6 en 7 starten.
                            {"8-1", "2-6", "11-3", "4-7", "12-5", "9-10"}, // ronde 2: spelers 8, 2, 11, 4, 12 en 9 starten.
                            {"1-6", "10-2", "3-7", "8-4", "5-9", "11-12"}, // ronde 3: spelers 1, 10, 3, 8, 5 en 11 starten.
                            {"2-1", "4-3", "7-5", "9-6", "8-12", "10-11"}, // ronde 4: spelers 2, 4, 7, 9, 8 en 10 starten.
                            {"1-5", "3-2", "10-4", "6-12", "11-7", "9-8"}  // ronde 5: spelers 1, 3, 10, 6, 11 en 9 starten.
                    },
                    // Variatie 3
                    // [ronde]   [partijen]
                    {
                            {"10-1", "2-11", "9-3", "4-12", "7-5", "6-8"}, // ronde 1: spelers 10, 2, 9, 4, 7 en 6 starten.
                            {"1-8", "9-2", "3-7", "10-4", "11-5", "12-6"}, // ronde 2: spelers 1, 9, 3, 10, 11 en 12 starten.
                            {"5-1", "4-2", "3-6", "7-11", "8-12", "9-10"}, // ronde 3: spelers 5, 4, 3, 7, 8 en 9 starten.
                            {"1-4", "2-3", "5-12", "6-9", "10-7", "8-11"}, // ronde 4: spelers 1, 2, 5, 6, 10 en 8 starten.
                            {"6-1", "2-5", "3-8", "4-7", "12-9", "11-10"}  // ronde 5: spelers 6, 2, 3, 4, 12 en 11 starten.
                    },
                    // Variatie 4
                    // [ronde]   [partijen]
                    {
                            {"1-10", "2-12", "3-11", "9-4", "8-5", "6-7"}, // ronde 1: spelers 1, 2, 3, 9, 8 en 6 starten.
                            {"8-1", "11-2", "10-3", "4-7", "5-12", "9-6"}, // ronde 2: spelers 8, 11, 10, 4, 5 en 9 starten.
                            {"7-1", "2-5", "6-3", "4-8", "9-11", "10-12"}, // ronde 3: spelers 7, 2, 6, 4, 9 en 10 starten.
                            {"1-2", "3-4", "5-9", "6-10", "12-7", "11-8"}, // ronde 4: spelers 1, 3, 5, 6, 12 en 11 starten.
                            {"1-5", "3-2", "4-6", "7-9", "12-8", "11-10"}  // ronde 5: spelers 1, 3, 4, 7, 12 en 11 starten.
                    }
            }
    };

    @Override
    public CompetitionLayoutDTO createLayout(CompetitionLayoutInputDTO input) {
        // Used directly as the variation index, so only 0..3 select a table. Any other value
        // throws ArrayIndexOutOfBoundsException.
        int selectedVariation = input.getVariation();
        List<PlayerDTO> players = input.getPlayerDTOS();
        List<CompRoundDTO> rounds = new ArrayList<>();
        List<MatchDTO> matches = new ArrayList<>();

        // Highest rating first, so position 1 in the tables is the top-rated player. The list
        // returned by getPlayerDTOS is reordered in place.
        players.sort((player1, player2) -> player2.getRating() - player1.getRating());

        // An odd count is padded with a null at the last position, and the table game that
        // includes that position becomes a bye. Example: 9 players fill positions 1-9 and position
        // 10 is null, so the 10-player table is used and "1-10" in variation 0, round 1 gives
        // player 1 a bye.
        if (players.size() % 2 != 0) {
            players.add(null);
        }
        int numberOfPlayers = players.size();
        // After padding only 8, 10 or 12 are accepted, which covers 7 to 12 real players. Any
        // other count throws IllegalArgumentException before any match is built.
        int aantalSpelersVariation = selectLayout(numberOfPlayers);

        // The round count comes from the table, which has five rounds. Round i uses the
        // competition's i-th round by list order, so a competition with fewer rounds throws
        // IndexOutOfBoundsException.
        for (int i = 0; i < variations[aantalSpelersVariation][selectedVariation].length; i++) {
            int roundId = input.getCompetitionDTO().getRounds().get(i).getRoundId();

            matches.addAll(generateLayout(players, variations[aantalSpelersVariation][selectedVariation][i], roundId, input.getGroupId()));
            // Each returned round reuses the competition round's id and is numbered from 1 by its
            // table position.
            CompRoundDTO round = new CompRoundDTO(roundId, i + 1, input.getCompetitionDTO().getCompetitionId(), null);
            rounds.add(round);
        }

        return new CompetitionLayoutDTO(matches, rounds);
    }

    /**
     * Turns one table row into one MatchDTO per entry, keeping the row's order.
     */
    private List<MatchDTO> generateLayout(List<PlayerDTO> players, String[] roundVariation, int roundId, int groupId) {
        List<MatchDTO> matches = new ArrayList<>();

        for (String match : roundVariation) {
            String[] playerPositions = match.split("-");
            // Table positions are 1-based and the list is 0-based. For example, "3-8" reads
            // indexes 2 and 7.
            PlayerDTO player1 = players.get(Integer.parseInt(playerPositions[0]) - 1);
            PlayerDTO player2 = players.get(Integer.parseInt(playerPositions[1]) - 1);

            // At most one side can be null, since only one padding entry is ever added. The real
            // player always becomes white with no black player, whichever side the table listed
            // them on, and the result is "(Oneven)".
            if (player1 == null || player2 == null) {
                MatchDTO matchDTO = new MatchDTO();
                matchDTO.setRoundId(roundId);
                matchDTO.setGroupId(groupId);
                matchDTO.setWhitePlayer(player1 != null ? player1 : player2);
                matchDTO.setBlackPlayer(player1 != null ? player2 : player1);
                matchDTO.setResult("(Oneven)");
                matches.add(matchDTO);
            } else {
                MatchDTO matchDTO = new MatchDTO();
                matchDTO.setRoundId(roundId);
                matchDTO.setGroupId(groupId);
                matchDTO.setWhitePlayer(player1);
                matchDTO.setBlackPlayer(player2);

                matches.add(matchDTO);
            }
        }
        return matches;
    }

    /**
     * Maps the padded player count to the first index of the variations table.
     */
    private int selectLayout(int numberOfPlayers) {
        switch (numberOfPlayers) {
            case 8:
                return 0;
            case 10:
                return 1;
            case 12:
                return 2;
            default:
                throw new IllegalArgumentException("Er is geen variatie beschikbaar voor het aantal spelers: " + numberOfPlayers);
        }
    }

    @Override
    public String getCompetitionType() {
        return "Periodecompetitie";
    }
}
