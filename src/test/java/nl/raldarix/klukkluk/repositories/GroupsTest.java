/*
 * Stores, renames and deletes a group, and moves players into and out of one, against the shared
 * test database. Each test keys its groups to its own competition id, 900 or 901, so groups from
 * other tests never show up in getGroupsByCompetition and get(0) finds this test's group. Player
 * lists are compared as sorted ids, so the order a repository returns them in doesn't matter.
 */
package nl.raldarix.klukkluk.repositories;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import nl.raldarix.klukkluk.TestDatabase;
import nl.raldarix.klukkluk.dto.GroupDTO;
import nl.raldarix.klukkluk.dto.PlayerDTO;

class GroupsTest {
    /**
     * Both repositories are shared by the tests; the database they use is opened in database()
     * before any test runs.
     */
    private static final GroupRepository groups = new GroupRepository();
    private static final PlayerInGroupRepository playersInGroups = new PlayerInGroupRepository();

    @BeforeAll
    static void database() {
        TestDatabase.emf();
    }

    private static List<Integer> ids(List<PlayerDTO> players) {
        return players.stream().map(PlayerDTO::getPlayerId).sorted().collect(Collectors.toList());
    }

    @Test
    void createRenameAndDeleteAGroup() {
        // The group is built with -1 as its id; its real id is taken from the copy read back on
        // the next line.
        groups.createGroup(new GroupDTO(-1, "X", 900));
        GroupDTO created = groups.getGroupsByCompetition(900).get(0);
        assertEquals("X", created.getGroupName());

        groups.updateGroup(new GroupDTO(created.getGroupId(), "Y", 900));
        assertEquals("Y", groups.getGroupsByCompetition(900).get(0).getGroupName());

        groups.deleteGroup(created.getGroupId());
        assertTrue(groups.getGroupsByCompetition(900).isEmpty());
    }

    @Test
    void playersMoveIntoAndOutOfAGroup() {
        List<PlayerDTO> players = TestDatabase.players("Groeps", 3);
        groups.createGroup(new GroupDTO(-1, "A", 901));
        // Group B is never filled; with it, competition 901 has two groups while only A holds
        // players.
        groups.createGroup(new GroupDTO(-1, "B", 901));
        // get(0) is taken to be group A, the first one created.
        GroupDTO groupA = groups.getGroupsByCompetition(901).get(0);

        playersInGroups.addMultiplePlayersToGroup(players, groupA);
        assertEquals(ids(players), ids(playersInGroups.getPlayersInGroup(groupA.getGroupId())));
        // A player in any group of the competition is no longer offered for it.
        assertTrue(playersInGroups.getPlayersNotInGroup(901).stream().noneMatch(p -> ids(players).contains(p.getPlayerId())));

        // An empty list deletes nothing.
        playersInGroups.deleteMultiplePlayersFromGroup(List.of(), groupA);
        assertEquals(ids(players), ids(playersInGroups.getPlayersInGroup(groupA.getGroupId())));
        // Removing the first two of three players leaves only the third in group A.
        playersInGroups.deleteMultiplePlayersFromGroup(players.subList(0, 2), groupA);
        assertEquals(ids(players.subList(2, 3)), ids(playersInGroups.getPlayersInGroup(groupA.getGroupId())));
        // The two removed players are free for competition 901 again, while the third, still in A,
        // is not.
        List<Integer> free = ids(playersInGroups.getPlayersNotInGroup(901));
        assertTrue(free.containsAll(ids(players.subList(0, 2))));
        assertFalse(free.contains(players.get(2).getPlayerId()));
    }
}
