/*
 * Turns JaVaFo's pairing output back into MatchDTOs for the new round. Each line after the first
 * holds the white and black rank ids of one pairing. Each rank is resolved to a player id through
 * the ranked IJaVaFoDocuPlayer list, and that id is resolved to the original PlayerDTO. Only bye
 * matches get a result; paired matches leave it as the new MatchDTO's default.
 */
package nl.raldarix.klukkluk.utils.swiss.mappers;

import java.util.ArrayList;
import java.util.List;

import nl.raldarix.klukkluk.dto.MatchDTO;
import nl.raldarix.klukkluk.dto.PlayerDTO;
import nl.raldarix.klukkluk.utils.swiss.IJaVaFoDocuPlayer;

public class JaVaFoMatchMapper {
    public List<MatchDTO> getMatchDTOs(String javafoOutput, List<IJaVaFoDocuPlayer> players, List<PlayerDTO> playerDTOs, int newRoundID, int groupID) {
        List<MatchDTO> matchDTOS = new ArrayList<>();
        // Lines are split on the platform line separator and fields on single spaces, so the
        // output has to use that separator and single-space fields.
        String[] matchStrings = javafoOutput.split(System.getProperty("line.separator"));
        /*
         * start with 1, as the first line contains metadata
         * */
        for (int i = 1; i < matchStrings.length; i++) {
            String matchString = matchStrings[i];
            String[] playerRankIDs = matchString.split(" ");

            //look up the white player by its rank
            PlayerDTO whitePlayer = playerDTOs.stream().filter(playerDTO -> playerDTO.getPlayerId() ==
                            players.stream().filter(player -> player.getRankId() ==
                                    Integer.parseInt(playerRankIDs[0])).findAny().orElse(null).getPlayerID())
                    .findAny().orElse(null);

            PlayerDTO blackPlayer = null;
            MatchDTO newMatchDTO = new MatchDTO();
            //if the black player rank = 0, the white player has a bye
            if (Integer.parseInt(playerRankIDs[1]) != 0) {
                blackPlayer = playerDTOs.stream().filter(playerDTO -> playerDTO.getPlayerId() ==
                                players.stream().filter(player -> player.getRankId() ==
                                        Integer.parseInt(playerRankIDs[1])).findAny().orElse(null).getPlayerID())
                        .findAny().orElse(null);
            } else {
                // This marker is the only result this mapper ever sets.
                newMatchDTO.setResult("(Oneven)");
            }

            newMatchDTO.setRoundId(newRoundID);
            newMatchDTO.setGroupId(groupID);
            newMatchDTO.setWhitePlayer(whitePlayer);
            newMatchDTO.setBlackPlayer(blackPlayer);

            matchDTOS.add(newMatchDTO);
        }
        return matchDTOS;
    }

}
