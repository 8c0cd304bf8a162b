/*
 * Holds one competition and one group in static fields that any part of the program can read and
 * write. Each set replaces the earlier value, and each get returns the latest value, or null
 * before any set.
 */
package nl.raldarix.klukkluk.utils;

import nl.raldarix.klukkluk.dto.CompetitionDTO;
import nl.raldarix.klukkluk.dto.GroupDTO;

public class DataTransfer {
    private static CompetitionDTO competitionDTO;
    private static GroupDTO groupDTO;

    private DataTransfer() {
    }

    public static void setCompetitionDTO(CompetitionDTO competitionDTO) {
        DataTransfer.competitionDTO = competitionDTO;
    }

    public static CompetitionDTO getCompetitionDTO() {
        return competitionDTO;
    }

    public static void setGroupDTO(GroupDTO groupDTO) {
        DataTransfer.groupDTO = groupDTO;
    }

    public static GroupDTO getGroupDTO() {
        return groupDTO;
    }


}
