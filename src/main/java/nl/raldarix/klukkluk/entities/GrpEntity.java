/*
 * Reads one group: a database-assigned id, its name, and its competition's id held as a plain
 * integer column, so JPA loads no competition with it. Only getters exist.
 */
package nl.raldarix.klukkluk.entities;

import jakarta.persistence.Basic;
import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.Table;

/**
 * Entity for a row of main.GRP, a group of one competition.
 */
@Entity
@Table(name = "GRP", schema = "main")
public class GrpEntity {
    /**
     * Null until the row is inserted; the database assigns it.
     */
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Id
    @Column(name = "groupId")
    private Integer groupId;
    @Basic
    @Column(name = "competitionId")
    private Integer competitionId;
    @Basic
    @Column(name = "groupName")
    private String groupName;

    public Integer getGroupId() {
        return groupId;
    }

    public Integer getCompetitionId() {
        return competitionId;
    }

    public String getGroupName() {
        return groupName;
    }
}
