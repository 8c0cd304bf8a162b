/*
 * Describes one game between a white and a black player within a round and a group, with each
 * side's score and a result text. Besides the bean accessors, it turns player names into JavaFX
 * StringProperty values for display. equals and hashCode cover all eight fields, so two matches
 * compare by content. A null black player is handled by the name helper and by toString.
 */
package nl.raldarix.klukkluk.dto;

import java.util.Objects;

import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;

//DTO for Matches
public class MatchDTO {
    private Integer matchId;
    private Integer roundId;
    private Integer groupId;
    /**
     * blackPlayer may be null; getBlackPlayerNameString then shows fixed text instead of failing.
     */
    private PlayerDTO whitePlayer;
    private PlayerDTO blackPlayer;
    /**
     * The scores are boxed Floats and stay null until set, for example after the no-argument
     * constructor.
     */
    private Float whitePlayerScore;
    private Float blackPlayerScore;
    private String result;

    public MatchDTO(Integer matchId, Integer roundId, Integer groupId, PlayerDTO whitePlayer, PlayerDTO blackPlayer, Float whitePlayerScore, Float blackPlayerScore, String result) {
        this.matchId = matchId;
        this.roundId = roundId;
        this.groupId = groupId;
        this.whitePlayer = whitePlayer;
        this.blackPlayer = blackPlayer;
        this.whitePlayerScore = whitePlayerScore;
        this.blackPlayerScore = blackPlayerScore;
        this.result = result;
    }

    public MatchDTO() {
    }

    public Integer getMatchId() {
        return matchId;
    }

    public void setMatchId(Integer matchId) {
        this.matchId = matchId;
    }

    public Integer getRoundId() {
        return roundId;
    }

    public void setRoundId(Integer roundId) {
        this.roundId = roundId;
    }

    public Float getWhitePlayerScore() {
        return whitePlayerScore;
    }

    public void setWhitePlayerScore(Float whitePlayerScore) {
        this.whitePlayerScore = whitePlayerScore;
    }

    public Float getBlackPlayerScore() {
        return blackPlayerScore;
    }

    public void setBlackPlayerScore(Float blackPlayerScore) {
        this.blackPlayerScore = blackPlayerScore;
    }

    public Integer getGroupId() {
        return groupId;
    }

    public void setGroupId(Integer groupId) {
        this.groupId = groupId;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void setWhitePlayer(PlayerDTO whitePlayer) {
        this.whitePlayer = whitePlayer;
    }

    public PlayerDTO getWhitePlayer() {
        return whitePlayer;
    }

    public PlayerDTO getBlackPlayer() {
        return blackPlayer;
    }
    public void setBlackPlayer(PlayerDTO blackPlayer) {
        this.blackPlayer = blackPlayer;
    }

    /**
     * Builds "first last" from the white player and wraps it in a new property on each call. A
     * view bound to it therefore keeps the name as it was at the time of the call and does not
     * follow later changes to the player. whitePlayer must be non-null here, unlike blackPlayer.
     */
    public StringProperty getWhitePlayerNameString() {
        String name = whitePlayer.getPlayerFirstName() + " " + whitePlayer.getPlayerLastName();
        return new SimpleStringProperty(name);
    }

    /**
     * A null black player yields the fixed text "Oneven". Otherwise the name uses the same format
     * as the white side, so first name A and last name B give "A B".
     */
    public StringProperty getBlackPlayerNameString() {
        String name;
        if (blackPlayer != null) {
            name = this.blackPlayer.getPlayerFirstName() + " " + this.blackPlayer.getPlayerLastName();}
        else {
            name = "Oneven";
        }
        return new SimpleStringProperty(name);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        MatchDTO matchDTO = (MatchDTO) o;
        // Players are compared with PlayerDTO.equals and scores with Float.equals. Under
        // Float.equals, 0.0f and -0.0f count as different scores.
        return Objects.equals(matchId, matchDTO.matchId) && Objects.equals(roundId, matchDTO.roundId) && Objects.equals(groupId, matchDTO.groupId) && Objects.equals(whitePlayer, matchDTO.whitePlayer) && Objects.equals(blackPlayer, matchDTO.blackPlayer) && Objects.equals(whitePlayerScore, matchDTO.whitePlayerScore) && Objects.equals(blackPlayerScore, matchDTO.blackPlayerScore) && Objects.equals(result, matchDTO.result);
    }

    @Override
    public String toString() {
        // Players are printed by id only, and the result is quoted only when present. A result X
        // prints as result="X", while a null result prints as result=null.
        return "matchId=" + matchId +
                ", roundId=" + roundId +
                ", groupId=" + groupId +
                ", whitePlayer=" + (whitePlayer != null ? whitePlayer.getPlayerId() : "null") +
                ", blackPlayer=" + (blackPlayer != null ? blackPlayer.getPlayerId() : "null") +
                ", whitePlayerScore=" + whitePlayerScore +
                ", blackPlayerScore=" + blackPlayerScore +
                ", result=" + (result != null ? '\"' + result + '\"' : "null");
    }

    @Override
    public int hashCode() {
        // Uses the same eight fields as equals, so equal matches get equal hash codes in
        // hash-based collections.
        return Objects.hash(matchId, roundId, groupId, whitePlayer, blackPlayer, whitePlayerScore, blackPlayerScore, result);
    }
}
