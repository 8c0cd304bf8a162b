/*
 * Copies a CompRoundEntity's round id, round number, competition id and date into a new
 * CompRoundDTO, one field at a time.
 */
package nl.raldarix.klukkluk.mappers;

import nl.raldarix.klukkluk.dto.CompRoundDTO;
import nl.raldarix.klukkluk.entities.CompRoundEntity;

public class CompRoundMapper {
    /**
     * Each call returns a fresh DTO, and a null entity throws NullPointerException at the first
     * getter.
     */
    public CompRoundDTO setCompRoundDTO(CompRoundEntity entity) {
        CompRoundDTO compRoundDTO = new CompRoundDTO();
        compRoundDTO.setRoundId(entity.getRoundId());
        compRoundDTO.setRoundNumber(entity.getRoundNumber());
        compRoundDTO.setCompetitionId(entity.getCompetitionId());
        compRoundDTO.setRoundDate(entity.getRoundDate());
        return compRoundDTO;
    }
}
