/*
 * Contract for building a match layout from layout input; each strategy also reports its
 * competition type label.
 */
package nl.raldarix.klukkluk.utils;

import nl.raldarix.klukkluk.dto.CompetitionLayoutDTO;
import nl.raldarix.klukkluk.dto.CompetitionLayoutInputDTO;

public interface LayoutStrategy {
    String getCompetitionType();
    CompetitionLayoutDTO createLayout(CompetitionLayoutInputDTO input);
}
