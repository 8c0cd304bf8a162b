/*
 * Carries one round of a competition as four mutable boxed fields: id, number, owning competition
 * id and date text. equals and hashCode both use all four fields, so two instances are equal only
 * when each pair of fields matches, where two nulls count as a match.
 */
package nl.raldarix.klukkluk.dto;

import java.util.Objects;

//DTO for the rounds of a competition
public class CompRoundDTO {
    /**
     * In the shown test helper a round that is not yet stored gets -1 here, not null.
     */
    private Integer roundId;
    private Integer roundNumber;
    private Integer competitionId;
    /**
     * Plain text with no format check; the PDF writer prints it as is after the round number.
     */
    private String roundDate;

    public CompRoundDTO(Integer roundId, Integer roundNumber, Integer competitionId, String roundDate) {
        this.roundId = roundId;
        this.roundNumber = roundNumber;
        this.competitionId = competitionId;
        this.roundDate = roundDate;
    }

    public CompRoundDTO() {
    }

    public Integer getRoundId() {
        return roundId;
    }

    public void setRoundId(Integer roundId) {
        this.roundId = roundId;
    }

    public Integer getRoundNumber() {
        return roundNumber;
    }

    public void setRoundNumber(Integer roundNumber) {
        this.roundNumber = roundNumber;
    }

    public Integer getCompetitionId() {
        return competitionId;
    }

    public void setCompetitionId(Integer competitionId) {
        this.competitionId = competitionId;
    }

    public String getRoundDate() {
        return roundDate;
    }

    public void setRoundDate(String roundDate) {
        this.roundDate = roundDate;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing classes rather than using instanceof means an instance of a subclass is never
        // equal to a plain CompRoundDTO.
        if (o == null || getClass() != o.getClass()) return false;
        CompRoundDTO that = (CompRoundDTO) o;
        return Objects.equals(roundId, that.roundId) && Objects.equals(roundNumber, that.roundNumber) && Objects.equals(competitionId, that.competitionId) && Objects.equals(roundDate, that.roundDate);
    }

    @Override
    public int hashCode() {
        return Objects.hash(roundId, roundNumber, competitionId, roundDate);
    }
}
