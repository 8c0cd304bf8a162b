/*
 * Turns one match into the result entry for one of its players, seen from that player's side: the
 * opponent's rank, the colour and an outcome char. Opponent ranks must already be set, which
 * createLayout does before calling this.
 */
package nl.raldarix.klukkluk.utils.swiss.mappers;

import java.util.Objects;

import nl.raldarix.klukkluk.dto.MatchDTO;
import nl.raldarix.klukkluk.utils.swiss.IJaVaFoDocuPlayer;
import nl.raldarix.klukkluk.utils.swiss.JaVaFoDocuResult;

public class JaVaFoResultMapper {
    public JaVaFoDocuResult setJaVaFoDocuResult(MatchDTO matchDTO, IJaVaFoDocuPlayer hasResult, IJaVaFoDocuPlayer opponent) {
        // Checked first, so on a bye the null opponent is never read.
        if(Objects.isNull(matchDTO.getBlackPlayer())) return new JaVaFoDocuResult(0, '-', 'U');
        // The result string is read as white-black, so white takes its first char and black its
        // third: "1-0" gives white '1' and black '0'. The draw string maps to '=' for both
        // players, and a player on neither side gets null.
        if (matchDTO.getWhitePlayer().getPlayerId() == hasResult.getPlayerID()) {
            if("\u00bd-\u00bd".equals(matchDTO.getResult())){
                return new JaVaFoDocuResult(opponent.getRankId(), 'w', '=');
            } else {
                return new JaVaFoDocuResult(opponent.getRankId(), 'w', matchDTO.getResult().charAt(0));
            }
        } else if (matchDTO.getBlackPlayer().getPlayerId() == hasResult.getPlayerID()) {
            if("\u00bd-\u00bd".equals(matchDTO.getResult())){
                return new JaVaFoDocuResult(opponent.getRankId(), 'b', '=');
            } else {
                return new JaVaFoDocuResult(opponent.getRankId(), 'b', matchDTO.getResult().charAt(2));
            }
        }
        return null;
    }
}
