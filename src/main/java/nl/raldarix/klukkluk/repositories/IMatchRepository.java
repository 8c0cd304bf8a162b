package nl.raldarix.klukkluk.repositories;

import java.util.List;

import nl.raldarix.klukkluk.dto.MatchDTO;

public interface IMatchRepository {
    /**
     * Parameter order is groupId then roundId, the reverse of the method name.
     */
    List<MatchDTO> getMatchesByRoundIdAndGroupId(int groupId, int roundId);
    /**
     * awayScore comes before homeScore.
     */
    void setMatchResult(int matchId, Float awayScore, Float homeScore, String result);
    void setMatchups(MatchDTO match);
    void clearMatchups(int roundId);
    List<MatchDTO> getMatchesByGroupId(int groupId);
    List<MatchDTO> getUnresolvedMatches(int roundId);

}
