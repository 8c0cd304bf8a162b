/*
 * JPA entity mapped to the COMPROUND table in the main schema, holding one competition round: its
 * ids, round number and date. Three fields together form the identifier, and equals and hashCode
 * compare every field, the date included.
 */
package nl.raldarix.klukkluk.entities;

import jakarta.persistence.Basic;
import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.Table;

import java.util.Objects;

import org.hibernate.annotations.NamedQueries;
import org.hibernate.annotations.NamedQuery;

@Entity
@NamedQueries({
        // CompRoundEntity.findAll selects every row of this entity, with no filter or ordering.
        @NamedQuery(name = "CompRoundEntity.findAll", query = "FROM CompRoundEntity c")
})
@Table(name = "COMPROUND", schema = "main")
public class CompRoundEntity {
    // roundId, competitionId and roundNumber all carry @Id, so the persistence provider treats the
    // three together as the identifier.
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Id
    @Column(name = "roundId")
    private Integer roundId;
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Id
    @Column(name = "competitionId")
    private Integer competitionId;
    @Id
    @Column(name = "roundNumber")
    private Integer roundNumber;
    // The date is kept as plain text, and nothing here parses or checks its format.
    @Basic
    @Column(name = "roundDate")
    private String roundDate;

    public Integer getCompetitionId() {
        return competitionId;
    }

    public void setCompetitionId(Integer competitionId) {
        this.competitionId = competitionId;
    }

    public Integer getRoundNumber() {
        return roundNumber;
    }

    public void setRoundNumber(Integer roundNumber) {
        this.roundNumber = roundNumber;
    }

    public Integer getRoundId() {
        return roundId;
    }

    public void setRoundId(Integer roundId) {
        this.roundId = roundId;
    }

    public String getRoundDate() {
        return roundDate;
    }

    public void setRoundDate(String roundDate) {
        this.roundDate = roundDate;
    }

    // Equal only when both objects are the same class and all four fields match through
    // Objects.equals, where two nulls count as equal.
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        CompRoundEntity that = (CompRoundEntity) o;
        return Objects.equals(getRoundId(), that.getRoundId()) && Objects.equals(getCompetitionId(), that.getCompetitionId()) && Objects.equals(getRoundNumber(), that.getRoundNumber()) && Objects.equals(getRoundDate(), that.getRoundDate());
    }

    // Hashes the same four fields that equals compares, so equal instances get equal hash codes;
    // the differing argument order does not matter for that.
    @Override
    public int hashCode() {
        return Objects.hash(roundId, roundNumber, competitionId, roundDate);
    }
}
