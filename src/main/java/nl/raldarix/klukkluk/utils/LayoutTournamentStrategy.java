/*
 * Builds the next round's pairings for a tournament competition by passing the current standings
 * to the JaVaFo pairing engine. createLayout ranks the players by rating and attaches every played
 * match to both of its players. It then totals each player's score from the competition's point
 * values and writes the players into a document with JaVaFoDocumentMaker. The pairing text that
 * JaVaFoApi.exec returns is parsed back into MatchDTOs by JaVaFoMatchMapper, which looks up rank
 * numbers in this same list, so ranks must be assigned before results or the document are built.
 */
package nl.raldarix.klukkluk.utils;

import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import javafo.api.JaVaFoApi;

import nl.raldarix.klukkluk.dto.CompetitionLayoutDTO;
import nl.raldarix.klukkluk.dto.CompetitionLayoutInputDTO;
import nl.raldarix.klukkluk.dto.MatchDTO;
import nl.raldarix.klukkluk.utils.swiss.IJaVaFoDocuPlayer;
import nl.raldarix.klukkluk.utils.swiss.IJaVaFoDocuResult;
import nl.raldarix.klukkluk.utils.swiss.JaVaFoDocumentMaker;
import nl.raldarix.klukkluk.utils.swiss.mappers.JaVaFoMatchMapper;
import nl.raldarix.klukkluk.utils.swiss.mappers.JaVaFoPlayerMapper;
import nl.raldarix.klukkluk.utils.swiss.mappers.JaVaFoResultMapper;

public class LayoutTournamentStrategy implements LayoutStrategy {

    JaVaFoPlayerMapper playerMapper = new JaVaFoPlayerMapper();
    JaVaFoResultMapper jaVaFoResultMapper = new JaVaFoResultMapper();
    JaVaFoDocumentMaker jaVaFoDocumentMaker = new JaVaFoDocumentMaker();
    JaVaFoMatchMapper jaVaFoMatchMapper = new JaVaFoMatchMapper();


    @Override
    public CompetitionLayoutDTO createLayout(CompetitionLayoutInputDTO competition) {
        // Sorting by rating, highest first, before assignRank gives the strongest player rank 1;
        // players with equal ratings keep their input order, because sorting an ordered stream is
        // stable.
        List<IJaVaFoDocuPlayer> jaVaFoPlayers = competition.getPlayerDTOS().stream()
                .map(playerDTO -> playerMapper.setJaVaFoDocuPlayer(playerDTO))
                .sorted(Comparator.comparingInt(IJaVaFoDocuPlayer::getRating).reversed()).collect(Collectors.toList());
        assignRank(jaVaFoPlayers);
        List<MatchDTO> matchDTOS = competition.getMatchDTOS();
        // Sorts the caller's list in place. Results are appended to each player in this order,
        // lowest round id first, as the document lists the rounds in the order they were played.
        matchDTOS.sort(Comparator.comparingInt(MatchDTO::getRoundId));
        convertToDocuResult(jaVaFoPlayers, matchDTOS);
        calculateScore(jaVaFoPlayers, competition);
        // The document is a snapshot of the players at this moment, so every result and score has
        // to be set before this call.
        String matchString = JaVaFoApi.exec(1000, jaVaFoDocumentMaker.makeDocument(competition.getCompetitionDTO().getAmountOfRounds(), jaVaFoPlayers));
        // The generated matches take the round id of the round being paired and the input group
        // id; the layout is built with null as its second argument.
        int newRound = competition.getRoundToMatch().getRoundId();
        int groupID = competition.getGroupId();
        return new CompetitionLayoutDTO(
                jaVaFoMatchMapper.getMatchDTOs(matchString, jaVaFoPlayers, competition.getPlayerDTOS(), newRound, groupID), null);
    }

    /**
     * Recomputes each score from scratch out of the player's result list. Example: 2 wins, 1 draw
     * and 1 bye, with 1 point per win, 0.5 per draw and 1 for odd, give 2 + 0.5 + 1 = 3.5; a
     * player with no results scores 0.
     */
    private void calculateScore(List<IJaVaFoDocuPlayer> jaVaFoPlayers, CompetitionLayoutInputDTO competition) {
        for (IJaVaFoDocuPlayer jaVaFoDocuPlayer : jaVaFoPlayers) {
            // 0 = win, 1 = loss, 2 = draw, 3 = odd, 4 = exempt
            int[] results = new int[5];
            List<IJaVaFoDocuResult> jaVaFoDocuResults = jaVaFoDocuPlayer.getResults();
            convertResults(jaVaFoDocuResults, results);
            int wins = results[0];
            int losses = results[1];
            int draws = results[2];
            int odds = results[3];
            int exempts = results[4];
            jaVaFoDocuPlayer.setScore(
                    wins * competition.getCompetitionDTO().getWinPoints() +
                    losses * competition.getCompetitionDTO().getLossPoints() +
                            draws * competition.getCompetitionDTO().getDrawPoints() +
                            odds * competition.getCompetitionDTO().getOddPoints() +
                            exempts * competition.getCompetitionDTO().getExemptPoints());
        }
    }

    /**
     * The outcome char is counted as follows: '1' is a win, '0' a loss, '=' a draw and 'U' an
     * odd-round bye; any other char lands in the exempt slot.
     */
    private void convertResults(List<IJaVaFoDocuResult> jaVaFoDocuResults, int[] results) {
        for (IJaVaFoDocuResult jaVaFoDocuResult : jaVaFoDocuResults) {
            switch (jaVaFoDocuResult.getResult()) {
                case '0':
                    results[1]++;
                    break;
                case '1':
                    results[0]++;
                    break;
                case '=':
                    results[2]++;
                    break;
                case 'U':
                    results[3]++;
                    break;
                default:
                    results[4]++;
                    break;
            }
        }
    }

    /**
     * For each match, both players are found by player id, and one result is appended to black
     * first and then to white. A match without a black player is a bye, so only white gets a
     * result and the mapper receives a null opponent.
     */
    private void convertToDocuResult
            (List<IJaVaFoDocuPlayer> jaVaFoPlayers, List<MatchDTO> matchDTOS) {


        for (MatchDTO matchDTO : matchDTOS) {
            IJaVaFoDocuPlayer whitePlayer = jaVaFoPlayers.stream().filter(
                    iJaVaFoDocuPlayer -> iJaVaFoDocuPlayer.getPlayerID() == matchDTO.getWhitePlayer().getPlayerId())
                    .findFirst().orElse(null);

            IJaVaFoDocuPlayer blackPlayer = null;
            if (matchDTO.getBlackPlayer() != null) {
                blackPlayer = jaVaFoPlayers.stream().filter(
                        iJaVaFoDocuPlayer -> iJaVaFoDocuPlayer.getPlayerID() == matchDTO.getBlackPlayer().getPlayerId())
                        .findFirst().orElse(null);

                // The asserts only run when the JVM is started with -ea; otherwise a match player
                // absent from the list fails at addResult.
                assert blackPlayer != null;
                blackPlayer.addResult(jaVaFoResultMapper.setJaVaFoDocuResult(matchDTO, blackPlayer, whitePlayer));
            }
            assert whitePlayer != null;
            whitePlayer.addResult(jaVaFoResultMapper.setJaVaFoDocuResult(matchDTO, whitePlayer, blackPlayer));

        }
    }

    /**
     * Ranks are 1-based list positions, the same numbers the document rows and the pairing output
     * use.
     */
    private static void assignRank(List<IJaVaFoDocuPlayer> jaVaFoPlayers) {
        for (int i = 0; i < jaVaFoPlayers.size(); i++) {
            jaVaFoPlayers.get(i).setRankId(i + 1);
        }
    }

    @Override
    public String getCompetitionType() {
        return "Toernooi";
    }
}
