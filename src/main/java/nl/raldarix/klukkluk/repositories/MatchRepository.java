/*
 * Reads and writes rows of the MATCH table with native SQL. The three read methods join each match
 * to its white and black PLAYER rows and pass every raw row array to the mapper, which builds a
 * MatchDTO from it. The write methods insert a pairing, record a result or delete all pairings of
 * a group. Every method opens its own entity manager from the factory, stores it in the em field
 * and closes it in a finally block, so no manager stays open between calls. Writes run in an
 * explicit transaction that is committed on success, and any PersistenceException is rolled back
 * where a transaction is active and rethrown as a DatabaseException.
 */
package nl.raldarix.klukkluk.repositories;

import jakarta.persistence.EntityManager;
import jakarta.persistence.EntityManagerFactory;
import jakarta.persistence.PersistenceException;
import jakarta.persistence.Query;

import java.util.ArrayList;
import java.util.List;

import org.hibernate.query.TypedParameterValue;
import org.hibernate.type.StandardBasicTypes;

import nl.raldarix.klukkluk.dto.MatchDTO;
import nl.raldarix.klukkluk.exceptions.DatabaseException;
import nl.raldarix.klukkluk.mappers.MatchMapper;
import nl.raldarix.klukkluk.repositories.utils.SingletonEntityManagerFactory;

public class MatchRepository implements IMatchRepository {
    MatchMapper mapper;
    EntityManagerFactory emf;
    /**
     * Holds only the entity manager of the current or most recent call; each method overwrites it
     * before use and closes it before returning.
     */
    EntityManager em;

    public MatchRepository() {
        this.emf = SingletonEntityManagerFactory.getInstance();
        this.mapper = new MatchMapper();
    }

    public MatchRepository(EntityManagerFactory emf, MatchMapper mapper) {
        this.emf = emf;
        this.mapper = mapper;
    }

    @Override
    public List<MatchDTO> getMatchesByRoundIdAndGroupId(int roundId, int groupId) {
        List<MatchDTO> matches = new ArrayList<>();
        try {
            em = this.emf.createEntityManager();
            // Column order matters: the six match columns come first, then every PLAYER column for
            // the white player and then for the black player, which is the layout createMatchDTO
            // reads from each row array. The LEFT JOINs keep a match whose player id matches no
            // PLAYER row, with that side's columns all NULL.
            Query query = em.createNativeQuery("SELECT m.matchId, m.roundId, m.groupId, m.whitePlayerScore, m.blackPlayerScore, m.result, p1.*, p2.*\n" +
                    "FROM MATCH m\n" +
                    "LEFT JOIN PLAYER p1 ON p1.playerId = m.whitePlayerId\n" +
                    "LEFT JOIN PLAYER p2 ON p2.playerId = m.blackPlayerId\n" +
                    "WHERE groupId = :groupId and roundId = :roundId");

            query.setParameter("groupId", groupId);
            query.setParameter("roundId", roundId);

            // A native query selecting several columns returns each row as an Object[]; no
            // matching rows gives an empty list, not an error.
            List rawMatches = query.getResultList();
            for (Object match : rawMatches) {
                Object[] matchArray = (Object[]) match;
                matches.add(mapper.createMatchDTO(matchArray));
            }
        } catch (PersistenceException e) {
            if (em.getTransaction().isActive()) {
                em.getTransaction().rollback();
            }
            // throwDatabaseError always throws, so the return below runs only when the query
            // succeeded.
            throwDatabaseError(e);
        } finally {
            em.close();
        }

        return matches;
    }

    @Override
    public void setMatchResult(int matchId, Float whitePlayerScore, Float blackPlayerScore, String result) {

        try {
            em = this.emf.createEntityManager();
            em.getTransaction().begin();
            // A null result is stored as an empty string, never SQL NULL, so the match drops out
            // of getUnresolvedMatches even when both scores are null; setMatchResult(5, null,
            // null, null) leaves match 5 with NULL scores and result "", no longer unresolved.
            if (result == null) {
                result = "";
            }
            Query query = em.createNativeQuery("UPDATE MATCH SET whitePlayerScore = :whitePlayerScore, blackPlayerScore = :blackPlayerScore, result = :result WHERE matchId = :matchId");
            query.setParameter("matchId", matchId);
            // Typed, so that null scores bind as SQL NULL with the SQLite driver.
            query.setParameter("whitePlayerScore", new TypedParameterValue<>(StandardBasicTypes.FLOAT, whitePlayerScore));
            query.setParameter("blackPlayerScore", new TypedParameterValue<>(StandardBasicTypes.FLOAT, blackPlayerScore));
            query.setParameter("result", result);
            query.executeUpdate();
            em.getTransaction().commit();
        } catch (PersistenceException e) {
            em.getTransaction().rollback();
            throwDatabaseError(e);
        } finally {
            em.close();
        }
    }

    @Override
    public void setMatchups(MatchDTO match) {
        try {
            em = this.emf.createEntityManager();
            em.getTransaction().begin();

            // Inserts one pairing without the score columns, so they take the table's defaults.
            // The white player must be non-null, since its id is read without a check.
            Query query = em.createNativeQuery("INSERT INTO MATCH (groupId, roundId, whitePlayerid, blackPlayerId, result) VALUES (:groupId, :roundId, :whitePlayerId, :blackPlayerId, :result)", MatchDTO.class);
            query.setParameter("groupId", match.getGroupId()).setParameter("roundId", match.getRoundId()).setParameter("whitePlayerId", match.getWhitePlayer().getPlayerId());
            // A null black player is stored as a NULL blackPlayerId, which the read queries still
            // return through their LEFT JOIN with empty black-player columns.
            if (match.getBlackPlayer() != null) {
                query.setParameter("blackPlayerId", match.getBlackPlayer().getPlayerId());
            } else {
                query.setParameter("blackPlayerId", null);
            }
            // A null result is stored as SQL NULL, which is what marks the new match as unresolved
            // for getUnresolvedMatches.
            if (match.getResult() != null) {
                query.setParameter("result", match.getResult());

            } else {
                query.setParameter("result", null);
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

    @Override
    public void clearMatchups(int groupId) {
        try {
            this.em = emf.createEntityManager();
            em.getTransaction().begin();
            // Removes every match of the group across all rounds in one statement.
            Query query = em.createNativeQuery("DELETE FROM MATCH WHERE groupId = :groupId");
            query.setParameter("groupId", groupId).executeUpdate();
            em.getTransaction().commit();
        } catch (PersistenceException e) {
            em.getTransaction().rollback();
            throwDatabaseError(e);
        } finally {
            em.close();
        }
    }

    private void throwDatabaseError(PersistenceException e) {
        throw new DatabaseException("Er is een error met de communicatie met de database", e);
    }

    @Override
    public List<MatchDTO> getMatchesByGroupId(int groupId) {
        List<MatchDTO> matches = new ArrayList<>();
        try {
            em = emf.createEntityManager();
            // Same column layout as getMatchesByRoundIdAndGroupId but without the round filter, so
            // matches of every round in the group are returned.
            Query query = em.createNativeQuery("SELECT m.matchId, m.roundId, m.groupId, m.whitePlayerScore, m.blackPlayerScore, m.result, p1.*, p2.*\n" +
                    "FROM MATCH m\n" +
                    "LEFT JOIN PLAYER p1 ON p1.playerId = m.whitePlayerId\n" +
                    "LEFT JOIN PLAYER p2 ON p2.playerId = m.blackPlayerId\n" +
                    "WHERE groupId = :groupId");

            query.setParameter("groupId", groupId);

            List rawMatches = query.getResultList();
            for (Object match : rawMatches) {
                Object[] matchArray = (Object[]) match;
                matches.add(mapper.createMatchDTO(matchArray));
            }
        } catch (PersistenceException e) {
            if (em.getTransaction().isActive()) {
                em.getTransaction().rollback();
            }
            throwDatabaseError(e);
        } finally {
            em.close();
        }

        return matches;
    }

    @Override
    public List<MatchDTO> getUnresolvedMatches(int groupId) {
        List<MatchDTO> matches = new ArrayList<>();
        try {
            em = emf.createEntityManager();
            // Unresolved means result IS NULL: rows given an empty-string result by setMatchResult
            // are excluded, so only pairings still without any result appear.
            Query query = em.createNativeQuery("SELECT m.matchId, m.roundId, m.groupId, m.whitePlayerScore, m.blackPlayerScore, m.result, p1.*, p2.*\n" +
                    "FROM MATCH m\n" +
                    "LEFT JOIN PLAYER p1 ON p1.playerId = m.whitePlayerId\n" +
                    "LEFT JOIN PLAYER p2 ON p2.playerId = m.blackPlayerId\n" +
                    "WHERE groupId = :groupId AND result is null");

            query.setParameter("groupId", groupId);

            List rawMatches = query.getResultList();
            for (Object match : rawMatches) {
                Object[] matchArray = (Object[]) match;
                matches.add(mapper.createMatchDTO(matchArray));
            }
        } catch (PersistenceException e) {
            if (em.getTransaction().isActive()) {
                em.getTransaction().rollback();
            }
            throwDatabaseError(e);
        } finally {
            em.close();
        }

        return matches;
    }
}
