/*
 * JPA entity mapped to the MATCH table in the main schema, recording one game: its round and
 * group, the white and black player ids, each side's score and a result text. Five id fields carry
 * @Id and together form the identifier, while equals and hashCode compare all eight fields.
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

@Entity
@Table(name = "MATCH", schema = "main")
public class MatchEntity {
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Id
    @Column(name = "matchId")
    private Integer matchId;
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Id
    @Column(name = "roundId")
    private Integer roundId;
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Id
    @Column(name = "groupId")
    private Integer groupId;
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Id
    @Column(name = "whitePlayerId")
    private Integer whitePlayerId;
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Id
    @Column(name = "blackPlayerId")
    private Integer blackPlayerId;
    /**
     * Scores are stored as whole numbers, and a null score stays null and is compared as null in
     * equals.
     */
    @Basic
    @Column(name = "whitePlayerScore")
    private Integer whitePlayerScore;
    @Basic
    @Column(name = "blackPlayerScore")
    private Integer blackPlayerScore;
    /**
     * The result is free text, and nothing in this class ties it to the two score fields.
     */
    @Basic
    @Column(name = "result")
    private String result;

    public Integer getMatchId() {
        return matchId;
    }

    public void setMatchId(Integer matchId) {
        this.matchId = matchId;
    }

    public Integer getRoundId() {
        return roundId;
    }

    public void setRoundId(Integer roundId) {
        this.roundId = roundId;
    }

    public Integer getGroupId() {
        return groupId;
    }

    public void setGroupId(Integer groupId) {
        this.groupId = groupId;
    }

    public Integer getWhitePlayerId() {
        return whitePlayerId;
    }

    public void setWhitePlayerId(Integer whitePlayerId) {
        this.whitePlayerId = whitePlayerId;
    }

    public Integer getBlackPlayerId() {
        return blackPlayerId;
    }

    public void setBlackPlayerId(Integer blackPlayerId) {
        this.blackPlayerId = blackPlayerId;
    }

    public Integer getWhitePlayerScore() {
        return whitePlayerScore;
    }

    public void setWhitePlayerScore(Integer whitePlayerScore) {
        this.whitePlayerScore = whitePlayerScore;
    }

    public Integer getBlackPlayerScore() {
        return blackPlayerScore;
    }

    public void setBlackPlayerScore(Integer blackPlayerScore) {
        this.blackPlayerScore = blackPlayerScore;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    /**
     * Equal only for the same class with all eight fields matching through Objects.equals, so two
     * rows that differ only in score or result are not equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        MatchEntity that = (MatchEntity) o;
        return Objects.equals(getMatchId(), that.getMatchId()) && Objects.equals(getRoundId(), that.getRoundId()) && Objects.equals(getGroupId(), that.getGroupId()) && Objects.equals(getWhitePlayerId(), that.getWhitePlayerId()) && Objects.equals(getBlackPlayerId(), that.getBlackPlayerId()) && Objects.equals(getWhitePlayerScore(), that.getWhitePlayerScore()) && Objects.equals(getBlackPlayerScore(), that.getBlackPlayerScore()) && Objects.equals(getResult(), that.getResult());
    }

    /**
     * Hashes the same eight fields as equals, so equal instances share a hash code; changing any
     * field after adding an instance to a hash set changes its hash.
     */
    @Override
    public int hashCode() {
        return Objects.hash(matchId, roundId, groupId, whitePlayerId, blackPlayerId, whitePlayerScore, blackPlayerScore, result);
    }
}
