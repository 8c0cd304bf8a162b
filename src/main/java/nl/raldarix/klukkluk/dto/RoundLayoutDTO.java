/*
 * Pairs one round with the list of matches built for it, as the result of a round layout. Both
 * parts can be replaced through setters.
 */
package nl.raldarix.klukkluk.dto;

import java.util.List;

//Result DTO class for RoundLayout
public class RoundLayoutDTO {
    private CompRoundDTO compRoundDTO;
    private List<MatchDTO> matchDTOS;

    public RoundLayoutDTO(CompRoundDTO compRoundDTO, List<MatchDTO> matchDTOS) {
        this.compRoundDTO = compRoundDTO;
        this.matchDTOS = matchDTOS;
    }

    /**
     * Under JavaBeans naming, these accessors expose the compRoundDTO field as a property called
     * roundDTO.
     */
    public CompRoundDTO getRoundDTO() {
        return compRoundDTO;
    }

    public void setRoundDTO(CompRoundDTO compRoundDTO) {
        this.compRoundDTO = compRoundDTO;
    }

    public List<MatchDTO> getMatchDTOS() {
        return matchDTOS;
    }

    public void setMatchDTOS(List<MatchDTO> matchDTOS) {
        this.matchDTOS = matchDTOS;
    }
}
