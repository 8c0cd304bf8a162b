/*
 * Group contract for GroupRepository; its getGroupsByCompetition lookup is not declared here.
 */
package nl.raldarix.klukkluk.repositories;

import java.util.List;

import nl.raldarix.klukkluk.dto.GroupDTO;

public interface IGroupRepository {
    void createGroup(GroupDTO group);


    List<GroupDTO> getGroups();


    void updateGroup(GroupDTO group);


    void deleteGroup(Integer groupId);
}
