/*
 * Declares player operations; create and update declare UserInputException for rejected input,
 * delete takes an int id and setStartRating takes no arguments.
 */
package nl.raldarix.klukkluk.services;

import java.util.List;

import nl.raldarix.klukkluk.dto.PlayerDTO;
import nl.raldarix.klukkluk.exceptions.UserInputException;

public interface IPlayerService {
    List<PlayerDTO> getAllPlayers();

    void createPlayer(PlayerDTO player) throws UserInputException;

    void updatePlayer(PlayerDTO player) throws UserInputException;

    void deletePlayer(int playerId);

    void setStartRating();
}
