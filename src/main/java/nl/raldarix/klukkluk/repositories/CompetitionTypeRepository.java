/*
 * Reads competition types: the full list through a JPQL query, or the single type linked to one
 * competition through a native join. Both methods open an EntityManager before their try block,
 * close it in finally, and rethrow any PersistenceException as DatabaseException. The mapper turns
 * each CompetitiontypeEntity into a CompetitionTypeDTO.
 */
package nl.raldarix.klukkluk.repositories;

import jakarta.persistence.EntityManager;
import jakarta.persistence.EntityManagerFactory;
import jakarta.persistence.PersistenceException;

import java.util.ArrayList;
import java.util.List;

import nl.raldarix.klukkluk.dto.CompetitionTypeDTO;
import nl.raldarix.klukkluk.entities.CompetitiontypeEntity;
import nl.raldarix.klukkluk.exceptions.DatabaseException;
import nl.raldarix.klukkluk.mappers.CompetitionTypeMapper;
import nl.raldarix.klukkluk.repositories.utils.SingletonEntityManagerFactory;

public class CompetitionTypeRepository implements ICompetitionTypeRepository {
    CompetitionTypeMapper mapper;
    EntityManagerFactory emf;
    EntityManager em;

    public CompetitionTypeRepository() {
        emf = SingletonEntityManagerFactory.getInstance();
        mapper = new CompetitionTypeMapper();
    }

    public CompetitionTypeRepository(EntityManagerFactory emf, CompetitionTypeMapper mapper) {
        this.emf = emf;
        this.mapper = mapper;
    }

    @Override
    public List<CompetitionTypeDTO> getAll() {
        em = emf.createEntityManager();
        List<CompetitionTypeDTO> list = new ArrayList<>();
        try {
            // The JPQL form selects every CompetitiontypeEntity row; an empty table gives an empty
            // list.
            List<CompetitiontypeEntity> entities = em.createQuery("from CompetitiontypeEntity e", CompetitiontypeEntity.class).getResultList();
            for (CompetitiontypeEntity e : entities) {
                list.add(mapper.setCompetitionType(e));
            }
        } catch (PersistenceException e) {
            throw new DatabaseException("Error bij het communiceren met de database", e);
        } finally {
            em.close();
        }
        return list;

    }

    @Override
    public CompetitionTypeDTO getCompetitionTypeByCompetitionId(int competitionId) {
        em = emf.createEntityManager();
        try {
            // The join follows COMPETITION.competitionType to the matching COMPETITIONTYPE row,
            // and the four selected columns are what gets mapped into the entity. A competition id
            // with no row makes getSingleResult throw NoResultException, a PersistenceException,
            // so it reaches the caller as DatabaseException; more than one row fails the same way.
            CompetitiontypeEntity competitiontypeEntity = (CompetitiontypeEntity) em.createNativeQuery("SELECT T.competitionType, defaultAmountOfRounds, groups, roundsEditable FROM COMPETITIONTYPE T JOIN main.COMPETITION C on T.competitionType = C.competitionType WHERE competitionId = :competitionId", CompetitiontypeEntity.class).setParameter("competitionId", competitionId).getSingleResult();
            if (competitiontypeEntity == null) {
                return null;
            }
            return mapper.setCompetitionType(competitiontypeEntity);
        } catch (PersistenceException e) {
            throw new DatabaseException("Error bij het communiceren met de database", e);
        } finally {
            em.close();
        }
    }
}
