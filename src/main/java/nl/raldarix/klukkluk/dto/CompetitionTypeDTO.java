/*
 * Carries one competition type: its name, a default round count and two flags, groups and
 * roundsEditable. It has only the implicit empty constructor, so every field is null until a
 * setter fills it, and toString then also returns null.
 */
package nl.raldarix.klukkluk.dto;

//DTO for competition types
public class CompetitionTypeDTO {
    private String competitionType;
    private Integer defaultAmountOfRounds;
    private Boolean groups;
    private Boolean roundsEditable;

    public String getCompetitionType() {
        return competitionType;
    }

    public void setCompetitionType(String competitionType) {
        this.competitionType = competitionType;
    }

    public Integer getDefaultAmountOfRounds() {
        return defaultAmountOfRounds;
    }

    public void setDefaultAmountOfRounds(Integer defaultAmountOfRounds) {
        this.defaultAmountOfRounds = defaultAmountOfRounds;
    }

    public Boolean getGroups() {
        return groups;
    }

    public void setGroups(Boolean groups) {
        this.groups = groups;
    }

    /**
     * Named with is but returns a boxed Boolean, which is null when never set and then throws if
     * unboxed.
     */
    public Boolean isRoundsEditable() {
        return roundsEditable;
    }

    public void setRoundsEditable(Boolean roundsEditable) {
        this.roundsEditable = roundsEditable;
    }

    // Shown in the type drop-down and the type column of the competition table.
    @Override
    public String toString() {
        return competitionType;
    }
}
