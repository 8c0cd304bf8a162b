/*
 * Declares competition operations for the screens; only create and update declare
 * UserInputException for rejected input. create also takes a group count, which the shown tests
 * pass as 1 or 2.
 */
package nl.raldarix.klukkluk.services;

import java.util.List;

import nl.raldarix.klukkluk.dto.CompetitionDTO;
import nl.raldarix.klukkluk.exceptions.UserInputException;

public interface ICompetitionService {
    List<CompetitionDTO> getAllCompetitions();

    void createCompetition(CompetitionDTO competitionDTO, Integer groups) throws UserInputException;

    void updateCompetition(CompetitionDTO competitionDTO) throws UserInputException;

    void deleteCompetition(Integer competitionId);

    void deleteMultipleCompetitions(Integer[] competitionIds);
}
