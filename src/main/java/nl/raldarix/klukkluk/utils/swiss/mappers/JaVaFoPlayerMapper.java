/*
 * Builds a JaVaFo player from a PlayerDTO's full name, rating and player id;
 * LayoutTournamentStrategy fills in the rank and the score later.
 */
package nl.raldarix.klukkluk.utils.swiss.mappers;

import nl.raldarix.klukkluk.dto.PlayerDTO;
import nl.raldarix.klukkluk.utils.swiss.JaVaFoDocuPlayer;

public class JaVaFoPlayerMapper {
    public JaVaFoDocuPlayer setJaVaFoDocuPlayer(PlayerDTO playerDTO) {
        String name = playerDTO.getPlayerFirstName() + " " + playerDTO.getPlayerLastName();
        // A name of 33 characters or more becomes its first 32 characters plus a dot, exactly the
        // 33-character name column; for example, a 40-character name ends up 33 long.
        if (name.length() >= 33) {
            name = name.substring(0, 32) + ".";
        }
        return new JaVaFoDocuPlayer(0, name, playerDTO.getRating(), 0, playerDTO.getPlayerId());
    }

}
