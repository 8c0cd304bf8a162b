/*
 * Carries one player between the screens and storage: id, type, first and last name, current
 * rating and start rating. Every field is a boxed value that stays null until set, and equality is
 * object identity.
 */
package nl.raldarix.klukkluk.dto;

//DTO for Players
public class PlayerDTO {
    /**
     * Null on a player about to be created; the shown test helper stores players without it and
     * reads them back to learn it.
     */
    private Integer playerId;
    private String playerType;
    private String playerFirstName;
    private String playerLastName;
    private Integer rating;
    private Integer startRating;

    public Integer getPlayerId() {
        return playerId;
    }

    public void setPlayerId(Integer playerId) {
        this.playerId = playerId;
    }

    public String getPlayerType() {
        return playerType;
    }

    public void setPlayerType(String playerType) {
        this.playerType = playerType;
    }

    public String getPlayerFirstName() {
        return playerFirstName;
    }

    public void setPlayerFirstName(String playerFirstName) {
        this.playerFirstName = playerFirstName;
    }

    public String getPlayerLastName() {
        return playerLastName;
    }

    public void setPlayerLastName(String playerLastName) {
        this.playerLastName = playerLastName;
    }

    public Integer getRating() {
        return rating;
    }

    public void setRating(Integer rating) {
        this.rating = rating;
    }

    public Integer getStartRating() {
        return startRating;
    }

    public void setStartRating(Integer startRating) {
        this.startRating = startRating;
    }
}
