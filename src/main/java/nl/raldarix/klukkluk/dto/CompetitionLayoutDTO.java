/*
 * Carries the outcome of building a competition layout as a list of matches and a list of rounds,
 * both replaceable through setters. Equality uses two helpers that compare each list pairwise in
 * index order, and equals requires both helpers to succeed. hashCode combines the same two lists,
 * so equal objects get equal hash codes.
 */
package nl.raldarix.klukkluk.dto;

import java.util.List;
import java.util.Objects;

//Result DTO class for CompetitionLayout
public class CompetitionLayoutDTO {
    /**
     * The fields have no access modifier, so other classes in this package can read and replace
     * them without going through the setters.
     */
    List<MatchDTO> matchDTOS;
    List<CompRoundDTO> roundDTOS;

    public CompetitionLayoutDTO(List<MatchDTO> matchDTOS, List<CompRoundDTO> roundDTOS) {
        this.matchDTOS = matchDTOS;
        this.roundDTOS = roundDTOS;
    }

    public List<MatchDTO> getMatchDTOS() {
        return matchDTOS;
    }

    public void setMatchDTOS(List<MatchDTO> matchDTOS) {
        this.matchDTOS = matchDTOS;
    }

    public List<CompRoundDTO> getRoundDTOS() {
        return roundDTOS;
    }

    public void setRoundDTOS(List<CompRoundDTO> roundDTOS) {
        this.roundDTOS = roundDTOS;
    }

    @Override
    public int hashCode() {
        // Objects.hash uses List.hashCode, which depends on the elements and their order. This
        // matches the order-sensitive comparison in equals.
        return Objects.hash(matchDTOS, roundDTOS);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Uses getClass instead of instanceof, so a subclass instance never equals a plain
        // CompetitionLayoutDTO.
        if (o == null || getClass() != o.getClass()) return false;

        CompetitionLayoutDTO that = (CompetitionLayoutDTO) o;

        // Rounds are compared first, and the match comparison is skipped as soon as the rounds
        // differ.
        return roundsEqual(that) && matchEqual(that);
    }

    /**
     * Two round lists are equal when both are null, or when both are non-null with the same size
     * and equal elements at each index. If exactly one list is null, the result is false. Example:
     * [r1, r2] against [r2, r1] is false because position matters.
     */
    private boolean roundsEqual(CompetitionLayoutDTO that) {
        if (this.getRoundDTOS() != null && that.getRoundDTOS() != null) {
            if (this.getRoundDTOS().size() != that.getRoundDTOS().size()) {
                return false;
            }
            for (int i = 0; i < that.getRoundDTOS().size(); i++) {
                if (!this.getRoundDTOS().get(i).equals(that.getRoundDTOS().get(i))) {
                    return false;
                }
            }
        } else if ((this.getRoundDTOS() != null && that.getRoundDTOS() == null)
                || (this.getRoundDTOS() == null && that.getRoundDTOS() != null)) {
            return false;
        }
        return true;
    }

    /**
     * Applies the same rule as roundsEqual to the match lists, relying on MatchDTO.equals for each
     * pair.
     */
    private boolean matchEqual(CompetitionLayoutDTO that) {
        if (this.getMatchDTOS() != null && that.getMatchDTOS() != null) {
            if (this.getMatchDTOS().size() != that.getMatchDTOS().size()) {
                return false;
            }
            for (int i = 0; i < that.getMatchDTOS().size(); i++) {
                if (!this.getMatchDTOS().get(i).equals(that.getMatchDTOS().get(i))) {
                    return false;
                }
            }
        } else if ((this.getMatchDTOS() != null && that.getMatchDTOS() == null)
                || (this.getMatchDTOS() == null && that.getMatchDTOS() != null)) {
            return false;
        }
        return true;
    }
}
