/*
 * Copies a GrpEntity's group id, name and owning competition id into a new GroupDTO; a null entity
 * throws NullPointerException.
 */
package nl.raldarix.klukkluk.mappers;

import nl.raldarix.klukkluk.dto.GroupDTO;
import nl.raldarix.klukkluk.entities.GrpEntity;

public class GroupMapper {
    public GroupDTO setGroup(GrpEntity entity) {
        GroupDTO group = new GroupDTO();
        group.setGroupId(entity.getGroupId());
        group.setGroupName(entity.getGroupName());
        group.setCompetitionId(entity.getCompetitionId());
        return group;
    }
}
