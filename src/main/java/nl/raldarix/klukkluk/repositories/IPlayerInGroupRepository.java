/*
 * Declares player-group membership operations: list a group's players, list players not in a group
 * by competition id, and add or remove a list of players for one group.
 */
package nl.raldarix.klukkluk.repositories;

import java.util.List;

import nl.raldarix.klukkluk.dto.GroupDTO;
import nl.raldarix.klukkluk.dto.PlayerDTO;

public interface IPlayerInGroupRepository {
    List<PlayerDTO> getPlayersInGroup(Integer groupId);


    List<PlayerDTO> getPlayersNotInGroup(Integer competitionId);


    void deleteMultiplePlayersFromGroup(List<PlayerDTO> players, GroupDTO group);

    void addMultiplePlayersToGroup(List<PlayerDTO> players, GroupDTO group);
}
