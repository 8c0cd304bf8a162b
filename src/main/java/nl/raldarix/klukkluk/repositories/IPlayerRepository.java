/*
 * Declares player storage: list, create, update, delete by int id, and setStartRating, which takes
 * no arguments.
 */
package nl.raldarix.klukkluk.repositories;

import java.util.List;

import nl.raldarix.klukkluk.dto.PlayerDTO;

public interface IPlayerRepository {
    List<PlayerDTO> getAllPlayers();

    void createPlayer(PlayerDTO player);

    void updatePlayer(PlayerDTO player);

    void setStartRating();

    void deletePlayer(int playerId);
}
