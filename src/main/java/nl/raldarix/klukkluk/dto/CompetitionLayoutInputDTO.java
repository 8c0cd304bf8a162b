/*
 * Bundles the inputs for a competition layout: the competition, its players, and then one of three
 * sets of extras. These are existing matches with a round to match, a group object, or existing
 * rounds with a group id and a variation number. Each of the three constructors fills a different
 * subset of fields. Whatever a constructor does not set stays null, or 0 for the int fields, until
 * a setter is called.
 */
package nl.raldarix.klukkluk.dto;

import java.util.List;

//Input DTO class for competition layouts
public class CompetitionLayoutInputDTO {
    /**
     * The fields are package-private, so other classes in this package can read them directly.
     */
    CompetitionDTO competitionDTO;
    List<PlayerDTO> playerDTOS;
    /**
     * Only the third constructor sets variation; with the other constructors it stays 0.
     */
    int variation;
    CompRoundDTO roundToMatch;
    List<MatchDTO> matchDTOS;
    List<CompRoundDTO> roundDTOS;
    GroupDTO group;
    int groupId;

    /**
     * The round passed in is stored as roundToMatch. The group, roundDTOS and variation are left
     * unset.
     */
    public CompetitionLayoutInputDTO(CompetitionDTO competitionDTO, List<PlayerDTO> playerDTOS, List<MatchDTO> matchDTOS, CompRoundDTO compRoundDTO, int groupId) {
        this.competitionDTO = competitionDTO;
        this.playerDTOS = playerDTOS;
        this.matchDTOS = matchDTOS;
        this.groupId = groupId;
        this.roundToMatch = compRoundDTO;
    }

    /**
     * Takes a GroupDTO object instead of a numeric id. groupId therefore stays 0, and matchDTOS,
     * roundDTOS and roundToMatch stay null.
     */
    public CompetitionLayoutInputDTO(CompetitionDTO competitionDTO, List<PlayerDTO> playerDTOS, GroupDTO group) {
        this.competitionDTO = competitionDTO;
        this.playerDTOS = playerDTOS;
        this.group = group;
    }

    /**
     * Stores existing rounds together with a group id and a variation. matchDTOS, group and
     * roundToMatch remain null.
     */
    public CompetitionLayoutInputDTO(CompetitionDTO competitionDTO, List<PlayerDTO> playerDTOS, List<CompRoundDTO> roundDTOS, int groupId, int variation) {
        this.competitionDTO = competitionDTO;
        this.playerDTOS = playerDTOS;
        this.roundDTOS = roundDTOS;
        this.groupId = groupId;
        this.variation = variation;
    }

    public CompetitionDTO getCompetitionDTO() {
        return competitionDTO;
    }

    public void setCompetitionDTO(CompetitionDTO competitionDTO) {
        this.competitionDTO = competitionDTO;
    }

    public List<PlayerDTO> getPlayerDTOS() {
        return playerDTOS;
    }

    public void setPlayerDTOS(List<PlayerDTO> playerDTOS) {
        this.playerDTOS = playerDTOS;
    }

    public List<MatchDTO> getMatchDTOS() {
        return matchDTOS;
    }

    public void setMatchDTOS(List<MatchDTO> matchDTOS) {
        this.matchDTOS = matchDTOS;
    }

    public GroupDTO getGroup() {
        return group;
    }

    public void setGroup(GroupDTO group) {
        this.group = group;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public int getGroupId() {
        return groupId;
    }

    public int getVariation() {
        return variation;
    }

    public void setVariation(int variation) {
        this.variation = variation;
    }

    public CompRoundDTO getRoundToMatch() {
        return roundToMatch;
    }

    public void setRoundToMatch(CompRoundDTO roundToMatch) {
        this.roundToMatch = roundToMatch;
    }

    public List<CompRoundDTO> getRoundDTOS() {
        return roundDTOS;
    }

    public void setRoundDTOS(List<CompRoundDTO> roundDTOS) {
        this.roundDTOS = roundDTOS;
    }
}
