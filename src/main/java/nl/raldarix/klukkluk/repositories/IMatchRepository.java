package nl.raldarix.klukkluk.repositories;

import java.util.List;

import nl.raldarix.klukkluk.dto.MatchDTO;

public interface IMatchRepository {
    /**
     * Parameter order is roundId then groupId, as in the method name.
     */
    List<MatchDTO> getMatchesByRoundIdAndGroupId(int roundId, int groupId);
    /**
     * The white player's score comes before the black player's.
     */
    void setMatchResult(int matchId, Float whitePlayerScore, Float blackPlayerScore, String result);
    void setMatchups(MatchDTO match);
    void clearMatchups(int groupId);
    List<MatchDTO> getMatchesByGroupId(int groupId);
    List<MatchDTO> getUnresolvedMatches(int groupId);

}
