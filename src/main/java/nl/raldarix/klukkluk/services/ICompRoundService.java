/*
 * Contract for reading a competition's rounds by its id and storing a new round.
 */
package nl.raldarix.klukkluk.services;

import java.util.List;

import nl.raldarix.klukkluk.dto.CompRoundDTO;

public interface ICompRoundService {
    List<CompRoundDTO> getCompRoundsByCompetitionId(Integer competitionId);

    void createCompRound(CompRoundDTO compRoundDTO);


}
