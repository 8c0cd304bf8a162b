/*
 * Contract that CompRoundRepository implements: list a competition's rounds, insert a round, and
 * fetch the next round still lacking matches.
 */
package nl.raldarix.klukkluk.repositories;

import java.util.List;

import nl.raldarix.klukkluk.dto.CompRoundDTO;

public interface ICompRoundRepository {
    List<CompRoundDTO> getCompRoundsByCompetitionId(Integer competitionId);

    void createCompRound(CompRoundDTO compRound);

    CompRoundDTO getNextRound(int competitionId);
}
