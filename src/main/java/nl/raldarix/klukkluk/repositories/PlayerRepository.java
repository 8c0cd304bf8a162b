/*
 * Stores and reads PLAYER rows: a named query loads all players for conversion to PlayerDTOs, and
 * native statements insert, update, delete and reset start ratings. Each method opens its own
 * entity manager, runs writes in an explicit transaction committed on success, and rolls back and
 * rethrows any PersistenceException as a DatabaseException before closing the manager in finally.
 */
package nl.raldarix.klukkluk.repositories;

import jakarta.persistence.EntityManager;
import jakarta.persistence.EntityManagerFactory;
import jakarta.persistence.PersistenceException;
import jakarta.persistence.Query;
import jakarta.transaction.Transactional;

import java.util.ArrayList;
import java.util.List;

import nl.raldarix.klukkluk.dto.PlayerDTO;
import nl.raldarix.klukkluk.entities.PlayerEntity;
import nl.raldarix.klukkluk.exceptions.DatabaseException;
import nl.raldarix.klukkluk.mappers.PlayerMapper;
import nl.raldarix.klukkluk.repositories.utils.SingletonEntityManagerFactory;

public class PlayerRepository implements IPlayerRepository {
    PlayerMapper mapper;
    EntityManagerFactory emf;
    EntityManager em;

    /**
     * Default wiring uses the shared factory and a new mapper; the other constructor takes both
     * dependencies from the caller.
     */
    public PlayerRepository() {
        this.emf =  SingletonEntityManagerFactory.getInstance();
        this.mapper = new PlayerMapper();
    }

    public PlayerRepository(EntityManagerFactory emf, PlayerMapper mapper) {
        this.emf = emf;
        this.mapper = mapper;
    }

    @Override
    public List<PlayerDTO> getAllPlayers() {

        ArrayList<PlayerDTO> playerList = new ArrayList<>();
        try {
            em = emf.createEntityManager();
            // Runs the named query PlayerEntity.findAll and maps each entity in turn; an empty
            // table gives an empty list.
            List<PlayerEntity> players = em.createNamedQuery("PlayerEntity.findAll", PlayerEntity.class).getResultList();

            for (PlayerEntity player : players) {
                playerList.add(mapper.setPlayer(player));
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
    public void createPlayer(PlayerDTO player) {
        try {
            em = emf.createEntityManager();
            em.getTransaction().begin();
            Query query = em.createNativeQuery("INSERT INTO PLAYER (playerType, firstName, lastName, rating, startRating) VALUES (:playerType, :firstName, :lastName, :rating, :startRating)", PlayerEntity.class);
            // startRating is bound to the same rating value, so a new player starts with
            // startRating equal to rating.
            query.setParameter("playerType", player.getPlayerType()).setParameter("firstName", player.getPlayerFirstName()).setParameter("lastName", player.getPlayerLastName()).setParameter("rating", player.getRating()).setParameter("startRating", player.getRating()).executeUpdate();
            em.getTransaction().commit();

        } catch (PersistenceException e) {
            em.getTransaction().rollback();
            throwDatabaseError(e);
        } finally {
            em.close();
        }
    }

    @Transactional
    @Override
    public void updatePlayer(PlayerDTO player) {
        try {
            em = emf.createEntityManager();
            em.getTransaction().begin();
            // startRating is left untouched, so it keeps its last snapshot while rating changes
            // until setStartRating copies it over.
            Query query = em.createNativeQuery("UPDATE PLAYER SET playerType = :playerType, firstName = :firstName, lastName = :lastName, rating =  :rating WHERE playerId = :id", PlayerEntity.class);
            query.setParameter("id", player.getPlayerId()).setParameter("playerType", player.getPlayerType()).setParameter("firstName", player.getPlayerFirstName()).setParameter("lastName", player.getPlayerLastName()).setParameter("rating", player.getRating()).executeUpdate();
            em.getTransaction().commit();

        } catch (PersistenceException e) {
            em.getTransaction().rollback();
            throwDatabaseError(e);
        } finally {
            em.close();
        }
    }

    @Transactional
    @Override
    public void setStartRating() {
        try {
            em = emf.createEntityManager();
            em.getTransaction().begin();
            // Copies each player's current rating into startRating in one statement, except
            // players whose type is 'Extern'; rows with a NULL playerType are also skipped, since
            // NULL <> 'Extern' is not true in SQL. A player with rating 1650 and startRating 1500
            // ends with startRating 1650.
            Query query = em.createNativeQuery("UPDATE PLAYER SET startRating = rating WHERE playerType <> 'Extern' ", PlayerEntity.class);
            query.executeUpdate();
            em.getTransaction().commit();
        } catch (PersistenceException e) {
            em.getTransaction().rollback();
            throwDatabaseError(e);
        } finally {
            em.close();
        }
    }

    @Transactional
    @Override
    public void deletePlayer(int playerId) {
        try {
            em = emf.createEntityManager();
            em.getTransaction().begin();
            Query query = em.createNativeQuery("DELETE FROM PLAYER WHERE playerId = :playerId", PlayerEntity.class);
            // An id that matches no row deletes nothing and raises no error, since the row count
            // from executeUpdate is ignored.
            query.setParameter("playerId", playerId).executeUpdate();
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
