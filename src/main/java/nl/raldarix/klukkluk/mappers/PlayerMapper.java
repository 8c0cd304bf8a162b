/*
 * Copies a PlayerEntity's id, type, names and both ratings into a new PlayerDTO.
 */
package nl.raldarix.klukkluk.mappers;

import nl.raldarix.klukkluk.dto.PlayerDTO;
import nl.raldarix.klukkluk.entities.PlayerEntity;

public class PlayerMapper {
    public PlayerDTO setPlayer(PlayerEntity entity) {
        PlayerDTO playerDTO = new PlayerDTO();
        // The entity's firstName and lastName go into playerFirstName and playerLastName, and both
        // ratings are copied as they are, with no recalculation.
        playerDTO.setPlayerType(entity.getPlayerType());
        playerDTO.setPlayerId(entity.getPlayerId());
        playerDTO.setPlayerFirstName(entity.getFirstName());
        playerDTO.setPlayerLastName(entity.getLastName());
        playerDTO.setStartRating(entity.getStartRating());
        playerDTO.setRating(entity.getRating());
        return playerDTO;
    }
}
