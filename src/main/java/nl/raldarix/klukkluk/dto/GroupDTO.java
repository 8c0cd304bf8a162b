/*
 * Carries one group: its id, name and the id of its competition, built either empty for the
 * setters or with all three at once. It does not override equals or hashCode, so two instances
 * with the same values are still different objects to a set or map.
 */
package nl.raldarix.klukkluk.dto;

//DTO for the groups of a competition
public class GroupDTO {
    private Integer groupId;
    private String groupName;
    private Integer competitionId;

    public GroupDTO(Integer groupId, String groupName, Integer competitionId) {
        this.groupId = groupId;
        this.groupName = groupName;
        this.competitionId = competitionId;
    }

    public GroupDTO() {
    }

    public Integer getGroupId() {
        return groupId;
    }

    public void setGroupId(Integer groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public Integer getCompetitionId() {
        return competitionId;
    }

    public void setCompetitionId(Integer competitionId) {
        this.competitionId = competitionId;
    }
}
