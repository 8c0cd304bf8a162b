/*
 * Declares reads of competition types: every type, or the type of one competition found by that
 * competition's id.
 */
package nl.raldarix.klukkluk.repositories;

import java.util.List;

import nl.raldarix.klukkluk.dto.CompetitionTypeDTO;

public interface ICompetitionTypeRepository {
    List<CompetitionTypeDTO> getAll();

    CompetitionTypeDTO getCompetitionTypeByCompetitionId(int competitionId);
}
