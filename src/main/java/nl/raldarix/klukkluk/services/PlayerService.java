/*
 * Wraps a player repository, checking a player's fields before a create or update and passing
 * reads, deletes and the start-rating reset straight through. Validation throws UserInputException
 * at the first failing field, so nothing is written for invalid input.
 */
package nl.raldarix.klukkluk.services;

import java.util.List;

import nl.raldarix.klukkluk.dto.PlayerDTO;
import nl.raldarix.klukkluk.exceptions.UserInputException;
import nl.raldarix.klukkluk.repositories.IPlayerRepository;

public class PlayerService implements IPlayerService {
    IPlayerRepository repository;

    /**
     * The only constructor, so the repository must always be supplied by the caller.
     */
    public PlayerService(IPlayerRepository repository) {
        this.repository = repository;
    }

    @Override
    public List<PlayerDTO> getAllPlayers() {
        return repository.getAllPlayers();
    }

    @Override
    public void createPlayer(PlayerDTO player) throws UserInputException {
        validateUserInput(player);
        repository.createPlayer(player);
    }

    @Override
    public void updatePlayer(PlayerDTO player) throws UserInputException {
        validateUserInput(player);
        repository.updatePlayer(player);
    }

    @Override
    public void deletePlayer(int playerId) {
        repository.deletePlayer(playerId);
    }

    @Override
    public void setStartRating() {
        repository.setStartRating();
    }

    /**
     * First name, last name and player type must be non-null and 1 to 255 characters long. The
     * rating must lie between 0 and 10000 inclusive, so 10000 passes and 10001 throws.
     */
    private void validateUserInput(PlayerDTO playerDTO) throws UserInputException {
        if (playerDTO.getPlayerFirstName().isEmpty() || playerDTO.getPlayerFirstName().length() > 255) {
            throw new UserInputException("Voornaam is leeg of te lang");
        }

        if (playerDTO.getPlayerLastName().isEmpty() || playerDTO.getPlayerLastName().length() > 255) {
            throw new UserInputException("Achternaam is leeg of te lang");
        }

        if (playerDTO.getRating() < 0 || playerDTO.getRating() > 10000) {
            throw new UserInputException("Rating is leeg of te hoog");
        }

        if (playerDTO.getPlayerType().isEmpty() || playerDTO.getPlayerType().length() > 255) {
            throw new UserInputException("Speler type is leeg of te lang");
        }

    }
}
