/*
 * Exposes a stored competition through getters only, so JPA fills the fields directly, which it
 * does because the identifier annotation sits on a field. Each point value and the start date come
 * back as stored, boxed and possibly null.
 */
package nl.raldarix.klukkluk.entities;

import jakarta.persistence.Basic;
import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.Table;

import org.hibernate.annotations.NamedQueries;
import org.hibernate.annotations.NamedQuery;

/**
 * Entity for a row of main.COMPETITION. The type is kept as its name.
 */
@Entity
@NamedQueries({
        // Selects every competition with no filter and no ordering, so any listed order is applied
        // after loading.
        @NamedQuery(name = "CompetitionEntity.findAll", query = "FROM CompetitionEntity c")
})
@Table(name = "COMPETITION", schema = "main")
public class CompetitionEntity {
    // The database assigns the id on insert; it stays null on an instance that was never stored.
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Id
    @Column(name = "competitionId")
    private Integer competitionId;
    @Basic
    @Column(name = "competitionName")
    private String competitionName;
    // A plain text column holding the type's name, not a JPA relation, so loading a competition
    // loads no type entity with it.
    @Basic
    @Column(name = "competitionType")
    private String competitionType;
    @Basic
    @Column(name = "amountOfRounds")
    private Integer amountOfRounds;
    @Basic
    @Column(name = "winPoints")
    private Float winPoints;
    @Basic
    @Column(name = "drawPoints")
    private Float drawPoints;
    @Basic
    @Column(name = "lossPoints")
    private Float lossPoints;
    @Basic
    @Column(name = "oddPoints")
    private Float oddPoints;
    @Basic
    @Column(name = "exemptPoints")
    private Float exemptPoints;
    // Text, so sorting by this column would follow character order, which matches date order only
    // for a fixed-width year-month-day form like the one the tests use.
    @Basic
    @Column(name = "startDate")
    private String startDate;

    public Integer getCompetitionId() {
        return competitionId;
    }

    public String getCompetitionName() {
        return competitionName;
    }

    public String getCompetitionType() {
        return competitionType;
    }

    public Integer getAmountOfRounds() {
        return amountOfRounds;
    }

    public Float getWinPoints() {
        return winPoints;
    }

    public Float getDrawPoints() {
        return drawPoints;
    }

    public Float getLossPoints() {
        return lossPoints;
    }

    public Float getOddPoints() {
        return oddPoints;
    }

    public Float getExemptPoints() {
        return exemptPoints;
    }

    public String getStartDate() {
        return startDate;
    }
}
