/*
 * Reads and writes competition rounds in the COMPROUND table through native SQL, turning each
 * fetched CompRoundEntity into a CompRoundDTO with the mapper. Every public method opens a fresh
 * EntityManager from the factory, stores it in the shared em field and closes it in its finally
 * block, so no manager outlives a call. Any PersistenceException is rethrown as DatabaseException
 * through throwDatabaseError, and the insert runs in its own transaction, which is rolled back
 * before the rethrow.
 */
package nl.raldarix.klukkluk.repositories;

import jakarta.persistence.EntityManager;
import jakarta.persistence.EntityManagerFactory;
import jakarta.persistence.PersistenceException;

import java.util.ArrayList;
import java.util.List;

import nl.raldarix.klukkluk.dto.CompRoundDTO;
import nl.raldarix.klukkluk.entities.CompRoundEntity;
import nl.raldarix.klukkluk.exceptions.DatabaseException;
import nl.raldarix.klukkluk.mappers.CompRoundMapper;
import nl.raldarix.klukkluk.repositories.utils.SingletonEntityManagerFactory;

public class CompRoundRepository implements ICompRoundRepository {
    CompRoundMapper mapper;
    EntityManagerFactory emf;
    EntityManager em;

    /**
     * The default wiring takes the process-wide factory from SingletonEntityManagerFactory and
     * builds a new mapper; the other constructor lets callers supply both the factory and the
     * mapper.
     */
    public CompRoundRepository() {
        emf = SingletonEntityManagerFactory.getInstance();
        mapper = new CompRoundMapper();
    }

    public CompRoundRepository(EntityManagerFactory emf, CompRoundMapper mapper) {
        this.emf = emf;
        this.mapper = mapper;
    }

    @Override
    public List<CompRoundDTO> getCompRoundsByCompetitionId(Integer competitionId) {
        var compRoundList = new ArrayList<CompRoundDTO>();
        try {
            em = emf.createEntityManager();
            // The query has no ORDER BY, so rows come back in whatever order the database returns
            // them; an unknown competition id yields an empty list.
            var query = em.createNativeQuery("SELECT * FROM COMPROUND WHERE competitionId = :competitionId",
                    CompRoundEntity.class);
            query.setParameter("competitionId", competitionId);

            List<CompRoundEntity> compRounds = query.getResultList();

            for (var compRound : compRounds) {
                compRoundList.add(mapper.setCompRoundDTO(compRound));
            }

        } catch (PersistenceException e) {
            if (em.getTransaction().isActive()) {
                em.getTransaction().rollback();
            }
            throwDatabaseError(e);
        } finally {
            em.close();
        }
        return compRoundList;
    }

    @Override
    public void createCompRound(CompRoundDTO compRoundDTO) {
        try {
            em = emf.createEntityManager();
            em.getTransaction().begin();


            // Only three columns are written, so any other COMPROUND column takes the table's
            // default for the new row.
            var query = em.createNativeQuery("INSERT INTO COMPROUND (roundNumber, competitionId, roundDate) " +
                            "VALUES (:roundNumber, :competitionId, :roundDate)",
                    CompRoundDTO.class);

            query.setParameter("roundNumber", compRoundDTO.getRoundNumber())
                    .setParameter("competitionId", compRoundDTO.getCompetitionId())
                    .setParameter("roundDate", compRoundDTO.getRoundDate())
                    .executeUpdate();

            em.getTransaction().commit();

        } catch (PersistenceException e) {
            em.getTransaction().rollback();
            throwDatabaseError(e);
        } finally {
            em.close();
        }
    }

    /**
     * Always throws, so a caller's statements after its try block run only when the database work
     * succeeded.
     */
    private void throwDatabaseError(PersistenceException e) {
        throw new DatabaseException("Er is een error met de communicatie met de database", e);
    }

    @Override
    public CompRoundDTO getNextRound(int competitionId) {
        CompRoundDTO compRound = null;
        try {
            em = emf.createEntityManager();
            // Picks the lowest roundNumber among this competition's rounds whose roundId appears
            // nowhere in MATCH; with rounds 1, 2 and 3 where only round 1 has matches, round 2 is
            // returned.
            var query = em.createNativeQuery(
                "SELECT * FROM COMPROUND WHERE\n" +
                            "                            competitionId = :competitionId AND\n" +
                            "                            roundId NOT IN (SELECT roundId FROM MATCH)\n" +
                        "                        ORDER BY roundNumber asc\n",
                CompRoundEntity.class);
            query.setMaxResults(1).setParameter("competitionId", competitionId);

            List<CompRoundEntity> compRounds = query.getResultList();

            // When no round qualifies, compRound stays null, and that null is what callers
            // receive.
            if (!compRounds.isEmpty()) compRound = mapper.setCompRoundDTO(compRounds.get(0));
        } catch (PersistenceException e) {
            if (em.getTransaction().isActive()) {
                em.getTransaction().rollback();
            }
            throwDatabaseError(e);
        } finally {
            em.close();
        }

        return compRound;
    }
}
