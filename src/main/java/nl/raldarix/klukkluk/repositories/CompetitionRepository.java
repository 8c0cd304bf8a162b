/*
 * Creates, lists, updates and deletes competitions in the COMPETITION table, converting fetched
 * CompetitionEntity rows to CompetitionDTO through the mapper. Each method takes a new
 * EntityManager from the factory into the shared em field and closes it in finally. The write
 * methods begin and commit their own transaction on that manager and roll it back when a
 * PersistenceException occurs, which is then rethrown as DatabaseException; the listing method
 * only wraps the exception.
 */
package nl.raldarix.klukkluk.repositories;

import jakarta.persistence.EntityManager;
import jakarta.persistence.EntityManagerFactory;
import jakarta.persistence.PersistenceException;
import jakarta.transaction.Transactional;

import java.util.ArrayList;
import java.util.List;

import nl.raldarix.klukkluk.dto.CompetitionDTO;
import nl.raldarix.klukkluk.entities.CompetitionEntity;
import nl.raldarix.klukkluk.exceptions.DatabaseException;
import nl.raldarix.klukkluk.mappers.CompetitionMapper;
import nl.raldarix.klukkluk.repositories.utils.SingletonEntityManagerFactory;

public class CompetitionRepository implements ICompetitionRepository {
    CompetitionMapper mapper;
    EntityManagerFactory emf;
    EntityManager em;

    /**
     * Without arguments the repository uses the shared factory from SingletonEntityManagerFactory
     * and a fresh mapper; the two-argument form takes both from the caller.
     */
    public CompetitionRepository() {
        emf = SingletonEntityManagerFactory.getInstance();
        mapper = new CompetitionMapper();
    }

    public CompetitionRepository(EntityManagerFactory emf, CompetitionMapper mapper) {
        this.emf = emf;
        this.mapper = mapper;
    }

    @Override
    @Transactional
    public void addCompetition(CompetitionDTO competition) {
        try {
            em = emf.createEntityManager();
            em.getTransaction().begin();

            var query = em.createNativeQuery("INSERT INTO COMPETITION (competitionName, competitionType, amountOfRounds, winPoints, drawPoints, lossPoints, oddPoints, exemptPoints, startDate) " +
                            "values (:competitionName, :competitionType, :amountOfRounds, :winPoints, :drawPoints, :lossPoints, :oddPoints, :exemptPoints, :startDate)",
                    CompetitionEntity.class);

            // The competition type is stored as the value returned by the type DTO's
            // getCompetitionType, so the DTO must carry a non-null type; the competition id is
            // left out of the insert.
            query.setParameter("competitionName", competition.getCompetitionName())
                    .setParameter("competitionType", competition.getCompetitionType().getCompetitionType())
                    .setParameter("amountOfRounds", competition.getAmountOfRounds())
                    .setParameter("winPoints", competition.getWinPoints())
                    .setParameter("drawPoints", competition.getDrawPoints())
                    .setParameter("lossPoints", competition.getLossPoints())
                    .setParameter("oddPoints", competition.getOddPoints())
                    .setParameter("exemptPoints", competition.getExemptPoints())
                    .setParameter("startDate", competition.getStartDate())
                    .executeUpdate();

            em.getTransaction().commit();
        } catch (
                PersistenceException e) {
            em.getTransaction().rollback();
            throwDatabaseError(e);
        } finally {
            em.close();
        }
    }

    @Override
    public List<CompetitionDTO> getCompetitions() {
        var competitionList = new ArrayList<CompetitionDTO>();
        try {
            em = emf.createEntityManager();
            // Loads every row through the named query CompetitionEntity.findAll declared with the
            // entity; an empty table gives an empty list.
            List<CompetitionEntity> competitions = em.createNamedQuery("CompetitionEntity.findAll",
                    CompetitionEntity.class).getResultList();

            for (var competition : competitions) {
                competitionList.add(mapper.setCompetitionDTO(competition));
            }
        } catch (PersistenceException e) {
            throwDatabaseError(e);
        } finally {
            em.close();
        }

        return competitionList;
    }

    @Override
    @Transactional
    public void updateCompetition(CompetitionDTO competition) {
        try {
            em = emf.createEntityManager();
            em.getTransaction().begin();

            var query = em.createNativeQuery(
                    "UPDATE COMPETITION SET competitionName = :competitionName, " +
                            "competitionType = :competitionType, amountOfRounds = :amountOfRounds, " +
                            "winPoints = :winPoints, drawPoints = :drawPoints, lossPoints = " +
                            ":lossPoints, oddPoints = :oddPoints, exemptPoints = :exemptPoints, startDate = :startDate" +
                            " WHERE competitionId = :competitionId",
                    CompetitionEntity.class);

            // All nine data columns are overwritten with the DTO's values as they stand, so every
            // field must be filled in; an id that matches no row changes nothing and raises no
            // error.
            query.setParameter("competitionName", competition.getCompetitionName())
                    .setParameter("competitionType", competition.getCompetitionType().getCompetitionType())
                    .setParameter("amountOfRounds", competition.getAmountOfRounds())
                    .setParameter("winPoints", competition.getWinPoints())
                    .setParameter("drawPoints", competition.getDrawPoints())
                    .setParameter("lossPoints", competition.getLossPoints())
                    .setParameter("oddPoints", competition.getOddPoints())
                    .setParameter("exemptPoints", competition.getExemptPoints())
                    .setParameter("competitionId", competition.getCompetitionId())
                    .setParameter("startDate", competition.getStartDate())
                    .executeUpdate();

            em.getTransaction().commit();

        } catch (PersistenceException e) {
            em.getTransaction().rollback();
            throwDatabaseError(e);
        } finally {
            em.close();
        }
    }

    @Override
    @Transactional
    public void deleteCompetition(Integer competitionId) {
        try {
            em = emf.createEntityManager();
            em.getTransaction().begin();
            // Deleting an id that doesn't exist affects zero rows and still commits normally.
            var query = em.createNativeQuery("DELETE FROM COMPETITION WHERE competitionId = :competitionId",
                    CompetitionEntity.class);

            query.setParameter("competitionId", competitionId).executeUpdate();

            em.getTransaction().commit();

        } catch (PersistenceException e) {
            em.getTransaction().rollback();
            throwDatabaseError(e);
        } finally {
            em.close();
        }
    }

    @Override
    @Transactional
    public void deleteMultipleCompetitions(Integer[] competitionIds) {
        // Starting with the always-false 1=2 lets each id append the same kind of OR clause, and
        // an empty array leaves a statement that deletes nothing.
        var stringQuery = new StringBuilder("DELETE FROM COMPETITION WHERE 1=2");

        // Each parameter name embeds the id itself: ids {3, 7} give WHERE 1=2 OR competitionId =
        // :competitionId3 OR competitionId = :competitionId7.
        for (var competitionId : competitionIds)
            stringQuery.append(" OR competitionId = :competitionId").append(competitionId);

        try {
            em = emf.createEntityManager();
            em.getTransaction().begin();
            var query = em.createNativeQuery(stringQuery.toString(),
                    CompetitionEntity.class);

            // Binds every placeholder built above by the same derived name; a repeated id produces
            // the same name twice and is bound twice to the same value.
            for (var competitionId : competitionIds) {
                query.setParameter("competitionId" + competitionId, competitionId);
            }

            query.executeUpdate();

            // All listed competitions are removed in one statement and one commit, so a failure
            // rolls back the whole batch.
            em.getTransaction().commit();

        } catch (PersistenceException e) {
            em.getTransaction().rollback();
            throwDatabaseError(e);
        } finally {
            em.close();
        }
    }

    /**
     * Always throws, wrapping the cause in DatabaseException with one message shared by every
     * method here.
     */
    private void throwDatabaseError(PersistenceException e) {
        throw new DatabaseException("Error bij het communiceren met de database", e);
    }
}
