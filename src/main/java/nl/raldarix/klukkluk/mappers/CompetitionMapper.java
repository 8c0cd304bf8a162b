/*
 * Builds a new CompetitionDTO from a CompetitionEntity by copying its id, name, round count, start
 * date and its five point values.
 */
package nl.raldarix.klukkluk.mappers;

import nl.raldarix.klukkluk.dto.CompetitionDTO;
import nl.raldarix.klukkluk.entities.CompetitionEntity;

public class CompetitionMapper {
    /**
     * Win, draw, loss, exempt and odd points pass through unchanged; no totals or defaults are
     * worked out, and a null entity fails with NullPointerException.
     */
    public CompetitionDTO setCompetitionDTO(CompetitionEntity entity) {
        CompetitionDTO competitionDTO = new CompetitionDTO();
        competitionDTO.setCompetitionId(entity.getCompetitionId());
        competitionDTO.setCompetitionName(entity.getCompetitionName());
        competitionDTO.setAmountOfRounds(entity.getAmountOfRounds());
        competitionDTO.setWinPoints(entity.getWinPoints());
        competitionDTO.setDrawPoints(entity.getDrawPoints());
        competitionDTO.setLossPoints(entity.getLossPoints());
        competitionDTO.setExemptPoints(entity.getExemptPoints());
        competitionDTO.setOddPoints(entity.getOddPoints());
        competitionDTO.setStartDate(entity.getStartDate());
        return competitionDTO;
    }
}
