/*
 * Manages competition groups stored in the GRP table with native SQL: insert, list all, list by
 * competition, update and delete. Each call opens its own EntityManager into the shared em field
 * and closes it in finally. Writes run in a transaction begun and committed inside the method and
 * rolled back on PersistenceException. Every PersistenceException leaves as DatabaseException via
 * throwDatabaseError, and fetched GrpEntity rows become GroupDTO objects through the mapper.
 */
package nl.raldarix.klukkluk.repositories;

import jakarta.persistence.EntityManager;
import jakarta.persistence.EntityManagerFactory;
import jakarta.persistence.PersistenceException;
import jakarta.transaction.Transactional;

import java.util.ArrayList;
import java.util.List;

import nl.raldarix.klukkluk.dto.GroupDTO;
import nl.raldarix.klukkluk.entities.GrpEntity;
import nl.raldarix.klukkluk.exceptions.DatabaseException;
import nl.raldarix.klukkluk.mappers.GroupMapper;
import nl.raldarix.klukkluk.repositories.utils.SingletonEntityManagerFactory;

public class GroupRepository implements IGroupRepository {
    GroupMapper mapper;
    EntityManagerFactory emf;
    EntityManager em;

    /**
     * The default wiring uses the singleton factory and a new GroupMapper; the second constructor
     * accepts both from the caller.
     */
    public GroupRepository() {
        emf = SingletonEntityManagerFactory.getInstance();
        mapper = new GroupMapper();
    }

    public GroupRepository(EntityManagerFactory emf, GroupMapper mapper) {
        this.emf = emf;
        this.mapper = mapper;
    }

    @Override
    @Transactional
    public void createGroup(GroupDTO groupDTO) {
        try {
            em = emf.createEntityManager();
            em.getTransaction().begin();

            // groupId is not part of the insert, so the new row gets whatever the table supplies
            // for it; only the competition link and the name come from the DTO.
            var query = em.createNativeQuery("INSERT INTO GRP (competitionId, groupName) " +
                            "VALUES (:competitionId, :groupName)",
                    GrpEntity.class);

            query.setParameter("competitionId", groupDTO.getCompetitionId())
                    .setParameter("groupName", groupDTO.getGroupName())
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
    public List<GroupDTO> getGroups() {
        var groupList = new ArrayList<GroupDTO>();
        try {
            em = emf.createEntityManager();
            // Returns the groups of every competition in database order; an empty table gives an
            // empty list.
            List<GrpEntity> groups = em.createNativeQuery("SELECT * FROM GRP", GrpEntity.class)
                    .getResultList();

            for (var group : groups) {
                groupList.add(mapper.setGroup(group));
            }
        } catch (PersistenceException e) {
            throwDatabaseError(e);
        } finally {
            em.close();
        }

        return groupList;
    }

    // Gets all groups for the given competition
    public List<GroupDTO> getGroupsByCompetition(Integer competitionid) {
        var groupList = new ArrayList<GroupDTO>();
        try {
            em = emf.createEntityManager();
            // The Integer id is bound as is; a competition with no groups gives an empty list
            // rather than an error.
            List<GrpEntity> groups = em.createNativeQuery("SELECT * FROM GRP WHERE competitionId = :competitionId", GrpEntity.class)
                    .setParameter("competitionId", competitionid)
                    .getResultList();

            for (var group : groups) {
                groupList.add(mapper.setGroup(group));
            }
        } catch (PersistenceException e) {
            throwDatabaseError(e);
        } finally {
            em.close();
        }

        return groupList;
    }

    @Override
    @Transactional
    public void updateGroup(GroupDTO group) {
        try {
            em = emf.createEntityManager();
            em.getTransaction().begin();

            // competitionId is rewritten along with the name, so an update can move a group to
            // another competition; a groupId with no row updates nothing and reports nothing.
            var query = em.createNativeQuery(
                    "UPDATE GRP SET competitionId = :competitionId, groupName = :groupName " +
                            "WHERE groupId = :groupId",
                    GrpEntity.class);

            query.setParameter("competitionId", group.getCompetitionId())
                    .setParameter("groupName", group.getGroupName())
                    .setParameter("groupId", group.getGroupId())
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
    public void deleteGroup(Integer groupId) {
        try {
            em = emf.createEntityManager();
            em.getTransaction().begin();

            var query = em.createNativeQuery("DELETE FROM GRP WHERE groupId = :groupId",
                    GrpEntity.class);
            // Only the row with this groupId is deleted; a missing id affects zero rows and the
            // commit still succeeds.
            query.setParameter("groupId", groupId).executeUpdate();

            em.getTransaction().commit();

        } catch (PersistenceException e) {
            em.getTransaction().rollback();
            throwDatabaseError(e);
        } finally {
            em.close();
        }
    }

    /**
     * Always throws, so a caller's return after its try block is reached only on success.
     */
    private void throwDatabaseError(PersistenceException e) {
        throw new DatabaseException("Error bij het communiceren met de database", e);
    }
}
