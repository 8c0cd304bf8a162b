/*
 * Declares storage of competitions as CompetitionDTO values: add, list, update, delete one by id
 * and delete several given as an array of ids.
 */
package nl.raldarix.klukkluk.repositories;

import java.util.List;

import nl.raldarix.klukkluk.dto.CompetitionDTO;

public interface ICompetitionRepository {
    void addCompetition(CompetitionDTO competition);

    List<CompetitionDTO> getCompetitions();

    void updateCompetition(CompetitionDTO competition);

    void deleteCompetition(Integer competitionId);

    void deleteMultipleCompetitions(Integer[] competitionIds);
}
