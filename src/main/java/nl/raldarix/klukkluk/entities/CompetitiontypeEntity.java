/*
 * Reads one competition type, keyed by its name text rather than a generated number. Only getters
 * exist and nothing here assigns the key, so rows reach the table by other means.
 */
package nl.raldarix.klukkluk.entities;

import jakarta.persistence.Basic;
import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.Id;
import jakarta.persistence.Table;

/**
 * Entity for a row of main.COMPETITIONTYPE. The type's name is its identifier.
 */
@Entity
@Table(name = "COMPETITIONTYPE", schema = "main")
public class CompetitiontypeEntity {
    @Id
    @Column(name = "competitionType")
    private String competitionType;
    @Basic
    @Column(name = "defaultAmountOfRounds")
    private Integer defaultAmountOfRounds;
    /**
     * Boxed, so a null column gives null here rather than false.
     */
    @Basic
    @Column(name = "groups")
    private Boolean groups;
    @Basic
    @Column(name = "roundsEditable")
    private Boolean roundsEditable;

    public String getCompetitionType() {
        return competitionType;
    }

    public Integer getDefaultAmountOfRounds() {
        return defaultAmountOfRounds;
    }

    public Boolean getGroups() {
        return groups;
    }

    public Boolean isRoundsEditable() {
        return roundsEditable;
    }
}
