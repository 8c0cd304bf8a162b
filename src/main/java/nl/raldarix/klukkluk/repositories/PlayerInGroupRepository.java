/*
 * Manages which players belong to which group through the PLAYERINGROUP link table. Two reads
 * return PlayerDTOs for the players inside a group or outside every group of a competition, and
 * two writes add or remove a batch of players in a single statement. The batch methods build SQL
 * text with one named parameter per player id, then hand it to executeQuery, which opens an entity
 * manager and a transaction, binds every parameter and commits. Failures are rolled back and
 * rethrown as a DatabaseException.
 */
package nl.raldarix.klukkluk.repositories;

import jakarta.persistence.EntityManager;
import jakarta.persistence.EntityManagerFactory;
import jakarta.persistence.PersistenceException;
import jakarta.persistence.Query;
import jakarta.transaction.Transactional;

import java.util.ArrayList;
import java.util.List;

import nl.raldarix.klukkluk.dto.GroupDTO;
import nl.raldarix.klukkluk.dto.PlayerDTO;
import nl.raldarix.klukkluk.entities.PlayerEntity;
import nl.raldarix.klukkluk.entities.PlayerInGroupEntity;
import nl.raldarix.klukkluk.exceptions.DatabaseException;
import nl.raldarix.klukkluk.mappers.PlayerMapper;
import nl.raldarix.klukkluk.repositories.utils.SingletonEntityManagerFactory;

public class PlayerInGroupRepository implements IPlayerInGroupRepository {

    PlayerMapper playerMapper;
    EntityManagerFactory emf;
    EntityManager em;

    public PlayerInGroupRepository() {
        this.emf = SingletonEntityManagerFactory.getInstance();
        this.playerMapper = new PlayerMapper();
    }

    public PlayerInGroupRepository(EntityManagerFactory emf, PlayerMapper playerMapper) {
        this.emf = emf;
        this.playerMapper = playerMapper;
    }

    @Override
    public List<PlayerDTO> getPlayersInGroup(Integer groupId) {
        ArrayList<PlayerDTO> playerList = new ArrayList<>();
        try {
            em = emf.createEntityManager();
            // The subquery limits PLAYER rows to ids linked to the group; each returned
            // PlayerEntity is converted by the mapper.
            Query query = em.createNativeQuery("SELECT * FROM PLAYER WHERE playerId IN (SELECT playerId FROM PLAYERINGROUP WHERE groupId = :groupId)", PlayerEntity.class);
            query.setParameter("groupId", groupId);
            List<PlayerEntity> players = query.getResultList();

            for (PlayerEntity player : players) {
                playerList.add(playerMapper.setPlayer(player));
            }
        } catch (PersistenceException e) {
            throwDatabaseError(e);
        } finally {
            em.close();
        }
        return playerList;
    }

    @Override
    public List<PlayerDTO> getPlayersNotInGroup(Integer competitionId) {
        ArrayList<PlayerDTO> playerList = new ArrayList<>();
        try {
            em = emf.createEntityManager();
            // Returns players with no link to any group of the competition, found by joining the
            // link table to GRP on groupId; a player in even one group of the competition is left
            // out.
            Query query = em.createNativeQuery("SELECT * FROM PLAYER WHERE playerId NOT IN (SELECT playerId from PLAYERINGROUP" +
                    " inner join main.GRP G on PLAYERINGROUP.groupId = G.groupId WHERE competitionId = :competitionId)", PlayerEntity.class);
            query.setParameter("competitionId", competitionId);
            List<PlayerEntity> players = query.getResultList();

            for (PlayerEntity player : players) {
                playerList.add(playerMapper.setPlayer(player));
            }
        } catch (PersistenceException e) {
            throwDatabaseError(e);
        } finally {
            em.close();
        }
        return playerList;
    }

    @Transactional
    @Override
    public void deleteMultiplePlayersFromGroup(List<PlayerDTO> players, GroupDTO group) {
        // "1=2" is always false, so every player can be appended as an OR clause
        StringBuilder stringQuery = new StringBuilder("DELETE FROM PLAYERINGROUP WHERE 1=2");
        // Each player adds a clause with its own :playerId<N> parameter while all share :groupId;
        // for players 3 and 7 the text becomes ... WHERE 1=2 OR (playerId = :playerId3 AND groupId
        // = :groupId) OR (playerId = :playerId7 AND groupId = :groupId). An empty list leaves only
        // 1=2, which deletes nothing.
        for(PlayerDTO player : players) {
            stringQuery.append(" OR (playerId = :playerId").append(player.getPlayerId()).append(" AND groupId = :groupId)");
        }

        executeQuery(players, group, stringQuery.toString(), "delete");
    }

    @Transactional
    @Override
    public void addMultiplePlayersToGroup(List<PlayerDTO> players, GroupDTO group) {
        StringBuilder stringQuery = new StringBuilder("INSERT INTO PLAYERINGROUP (playerId, groupId, startRating) VALUES ");
        // The list must be non-empty, since the first row is written from players.get(0). For
        // players 3 and 7 this yields VALUES (:playerId3, :groupId, :startRating3),(:playerId7,
        // :groupId, :startRating7).
        stringQuery.append("(:playerId").append(players.get(0).getPlayerId()).append(", :groupId").append(", :startRating").append(players.get(0).getPlayerId()).append(")");

        if(players.size() > 1) {
            for(int i = 1; i < players.size(); i++ ) {
                stringQuery.append(",(:playerId").append(players.get(i).getPlayerId()).append(", :groupId").append(", :startRating").append(players.get(i).getPlayerId()).append(")");
            }
        }

        executeQuery(players, group, stringQuery.toString(), "add");
    }

    private void executeQuery(List<PlayerDTO> players, GroupDTO group, String stringQuery, String queryType) {
        try {
            em = emf.createEntityManager();
            em.getTransaction().begin();
            Query query = em.createNativeQuery(stringQuery, PlayerInGroupEntity.class);

            // Parameter names are rebuilt from the same ids used in the SQL text, so the two must
            // match; startRating<N> is bound only when queryType is "add", to the player's current
            // rating.
            for(PlayerDTO player : players) {
                query.setParameter("playerId" + player.getPlayerId(), player.getPlayerId());

                if ("add".equals(queryType)) {
                    query.setParameter("startRating" + player.getPlayerId(), player.getRating());
                }
            }
            // An empty delete list leaves no :groupId in the statement to bind.
            if (!players.isEmpty()) {
                query.setParameter("groupId", group.getGroupId());
            }
            query.executeUpdate();
            em.getTransaction().commit();

        } catch (PersistenceException e) {
            em.getTransaction().rollback();
            throwDatabaseError(e);
        } finally {
            em.close();
        }
    }

    private void throwDatabaseError(PersistenceException e) {
        throw new DatabaseException("Error bij het communiceren met de database", e);
    }
}
