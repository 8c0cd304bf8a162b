/*
 * Reads one player through getters only; the named query loads every row with no order. Its name
 * fields are firstName and lastName, while PlayerDTO calls them playerFirstName and
 * playerLastName.
 */
package nl.raldarix.klukkluk.entities;

import jakarta.persistence.Basic;
import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.Table;

import org.hibernate.annotations.NamedQueries;
import org.hibernate.annotations.NamedQuery;

/**
 * Entity for a row of main.PLAYER.
 */
@Entity
@NamedQueries({
        @NamedQuery(name = "PlayerEntity.findAll", query = "FROM PlayerEntity p")
})
@Table(name = "PLAYER", schema = "main")
public class PlayerEntity {
    // Assigned by the database on insert and null before that.
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Id
    @Column(name = "playerId")
    private Integer playerId;
    @Basic
    @Column(name = "playerType")
    private String playerType;
    @Basic
    @Column(name = "firstName")
    private String firstName;
    @Basic
    @Column(name = "lastName")
    private String lastName;
    // The current rating; in the shown tests it is the value that results change, with startRating
    // kept in its own column.
    @Basic
    @Column(name = "rating")
    private Integer rating;
    @Basic
    @Column(name = "startRating")
    private Integer startRating;

    public Integer getPlayerId() {
        return playerId;
    }

    public String getPlayerType() {
        return playerType;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public Integer getRating() {
        return rating;
    }

    public Integer getStartRating() {
        return startRating;
    }
}
