/*
 * Holds the settings of one competition as a mutable bean: its id, name, type, number of rounds,
 * the point values stored as winPoints, drawPoints, lossPoints, oddPoints and exemptPoints, a
 * start date kept as text, and its list of rounds. It can be built fully through the long
 * constructor, or empty through the no-argument constructor and then filled by the setters.
 * toString renders every field except the round list on one line.
 */
package nl.raldarix.klukkluk.dto;

import java.util.List;

//DTO for Competitions
public class CompetitionDTO {
    private Integer competitionId;
    private String competitionName;
    private CompetitionTypeDTO competitionType;
    private Integer amountOfRounds;
    /**
     * The point values are boxed Floats, so any of them is null when the object comes from the
     * no-argument constructor and is never set. Unboxing such a value into a float then throws a
     * NullPointerException.
     */
    private Float winPoints;
    private Float drawPoints;
    private Float lossPoints;
    private Float oddPoints;
    private Float exemptPoints;
    /**
     * The start date is kept as plain text, and nothing here checks or parses its format.
     */
    private String startDate;

    /**
     * The constructor and the setter both store the caller's list by reference, so later changes
     * the caller makes to that list show through this object.
     */
    private List<CompRoundDTO> rounds;

    public CompetitionDTO(Integer competitionId, String competitionName, CompetitionTypeDTO competitionType, Integer amountOfRounds, Float winPoints, Float drawPoints, Float lossPoints, Float oddPoints, Float exemptPoints, String startDate, List<CompRoundDTO> rounds) {
        this.competitionId = competitionId;
        this.competitionName = competitionName;
        this.competitionType = competitionType;
        this.amountOfRounds = amountOfRounds;
        this.winPoints = winPoints;
        this.drawPoints = drawPoints;
        this.lossPoints = lossPoints;
        this.oddPoints = oddPoints;
        this.exemptPoints = exemptPoints;
        this.startDate = startDate;
        this.rounds = rounds;
    }

    /**
     * Leaves every field null, for callers that fill the object through the setters.
     */
    public CompetitionDTO(){}

    public Integer getCompetitionId() {
        return competitionId;
    }

    public void setCompetitionId(Integer competitionId) {
        this.competitionId = competitionId;
    }

    public String getCompetitionName() {
        return competitionName;
    }

    public void setCompetitionName(String competitionName) {
        this.competitionName = competitionName;
    }

    public CompetitionTypeDTO getCompetitionType() {
        return competitionType;
    }

    public void setCompetitionType(CompetitionTypeDTO competitionType) {
        this.competitionType = competitionType;
    }

    public Integer getAmountOfRounds() {
        return amountOfRounds;
    }

    public void setAmountOfRounds(Integer amountOfRounds) {
        this.amountOfRounds = amountOfRounds;
    }

    public Float getWinPoints() {
        return winPoints;
    }

    public void setWinPoints(Float winPoints) {
        this.winPoints = winPoints;
    }

    public Float getDrawPoints() {
        return drawPoints;
    }

    public void setDrawPoints(Float drawPoints) {
        this.drawPoints = drawPoints;
    }

    public Float getLossPoints() {
        return lossPoints;
    }

    public void setLossPoints(Float lossPoints) {
        this.lossPoints = lossPoints;
    }

    public Float getOddPoints() {
        return oddPoints;
    }

    public void setOddPoints(Float oddPoints) {
        this.oddPoints = oddPoints;
    }

    public Float getExemptPoints() {
        return exemptPoints;
    }

    public void setExemptPoints(Float exemptPoints) {
        this.exemptPoints = exemptPoints;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public List<CompRoundDTO> getRounds() {
        return rounds;
    }

    public void setRounds(List<CompRoundDTO> rounds) {
        this.rounds = rounds;
    }

    @Override
    public String toString() {
        // competitionType is dereferenced here, so toString throws a NullPointerException when no
        // type was set. Any other unset field prints as "null" through string concatenation. The
        // rounds are left out of the text, and exemptPoints is printed before oddPoints.
        return "competitionId = " + competitionId +
                ", competitionName = \"" + competitionName + '\"' +
                ", competitionType = \"" + competitionType.getCompetitionType() + '\"' +
                ", amountOfRounds = " + amountOfRounds +
                ", winPoints = " + winPoints +
                ", drawPoints = " + drawPoints +
                ", lossPoints = " + lossPoints +
                ", exemptPoints = " + exemptPoints +
                ", oddPoints = " + oddPoints +
                ", startDate = \"" + startDate + '\"'
                ;
    }
}
