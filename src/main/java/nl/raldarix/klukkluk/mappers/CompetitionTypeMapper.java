/*
 * Turns a CompetitiontypeEntity into a new CompetitionTypeDTO that carries its type, default round
 * count, groups value and whether rounds can be edited.
 */
package nl.raldarix.klukkluk.mappers;

import nl.raldarix.klukkluk.dto.CompetitionTypeDTO;
import nl.raldarix.klukkluk.entities.CompetitiontypeEntity;

public class CompetitionTypeMapper {
    public CompetitionTypeDTO setCompetitionType(CompetitiontypeEntity entity) {
        CompetitionTypeDTO competitionTypeDTO = new CompetitionTypeDTO();
        competitionTypeDTO.setCompetitionType(entity.getCompetitionType());
        competitionTypeDTO.setDefaultAmountOfRounds(entity.getDefaultAmountOfRounds());
        competitionTypeDTO.setGroups(entity.getGroups());
        // The entity exposes the editable flag through an is-style getter, and it is copied
        // unchanged.
        competitionTypeDTO.setRoundsEditable(entity.isRoundsEditable());
        return competitionTypeDTO;
    }
}
