/*
 * Records that a player belongs to a group, with a start rating for that membership. equals and
 * hashCode use only the two key fields, so two instances for the same player and group are equal
 * even when their startRating differs.
 */
package nl.raldarix.klukkluk.entities;

import jakarta.persistence.Basic;
import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.Id;
import jakarta.persistence.Table;

import java.util.Objects;

/**
 * Entity for a row of main.PLAYERINGROUP. playerId and groupId are both parts of its identifier.
 */
@Entity
@Table(name = "PLAYERINGROUP", schema = "main")
public class PlayerInGroupEntity {
    @Id
    @Column(name = "playerId")
    private Integer playerId;
    @Id
    @Column(name = "groupId")
    private Integer groupId;
    /**
     * Kept per group, apart from the startRating column of PLAYER.
     */
    @Basic
    @Column(name = "startRating")
    private Integer startRating;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        PlayerInGroupEntity that = (PlayerInGroupEntity) o;
        return Objects.equals(playerId, that.playerId) && Objects.equals(groupId, that.groupId);
    }

    @Override
    public int hashCode() {
        return Objects.hash(playerId, groupId);
    }
}
