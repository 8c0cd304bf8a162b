/*
 * Turns one positional Object[] query row into a MatchDTO with nested PlayerDTOs for the white and
 * black sides, casting each slot to the type it is expected to hold.
 */
package nl.raldarix.klukkluk.mappers;

import nl.raldarix.klukkluk.dto.MatchDTO;
import nl.raldarix.klukkluk.dto.PlayerDTO;

public class MatchMapper {
    /**
     * Slots 0–5 are match id, round, group, both scores and result; 6–11 and then 12–17 are id,
     * type, first name, last name, rating and start rating for white and for black. A slot of
     * another type throws ClassCastException.
     */
    public MatchDTO createMatchDTO(Object[] match) {
        MatchDTO matchDTO = new MatchDTO();
        matchDTO.setMatchId((Integer) match[0]);
        matchDTO.setRoundId((Integer) match[1]);
        matchDTO.setGroupId((Integer) match[2]);
        matchDTO.setWhitePlayerScore((Float) match[3]);
        matchDTO.setBlackPlayerScore((Float) match[4]);
        matchDTO.setResult((String) match[5]);

        PlayerDTO whitePlayer = new PlayerDTO();
        whitePlayer.setPlayerId((Integer) match[6]);
        whitePlayer.setPlayerType((String) match[7]);
        whitePlayer.setPlayerFirstName((String) match[8]);
        whitePlayer.setPlayerLastName((String) match[9]);
        whitePlayer.setRating((Integer) match[10]);
        whitePlayer.setStartRating((Integer) match[11]);
        matchDTO.setWhitePlayer(whitePlayer);

        // When slot 12 is null, no black player is built and slots 13–17 are never read.
        if (match[12] != null) {
            PlayerDTO blackPlayer = new PlayerDTO();
            blackPlayer.setPlayerId((Integer) match[12]);
            blackPlayer.setPlayerType((String) match[13]);
            blackPlayer.setPlayerFirstName((String) match[14]);
            blackPlayer.setPlayerLastName((String) match[15]);
            blackPlayer.setRating((Integer) match[16]);
            blackPlayer.setStartRating((Integer) match[17]);
            matchDTO.setBlackPlayer(blackPlayer);
        }
        return matchDTO;
    }
}
