/*
 * Holds one player's entry for the JaVaFo document as mutable fields; rank id and player id are
 * separate numbers. The results list is handed out and taken in as the same object with no copy,
 * so changes made through getResults, setResults or addResult all show in the other two.
 */
package nl.raldarix.klukkluk.utils.swiss;

import java.util.ArrayList;

/**
 * A player as written in the JaVaFo document. Results start empty and are added one per match.
 */
public class JaVaFoDocuPlayer implements IJaVaFoDocuPlayer {
    private int rankId;
    private String name;
    private int rating;
    private double score;
    /**
     * Not null at construction, so addResult works before any setResults call.
     */
    private ArrayList<IJaVaFoDocuResult> results = new ArrayList<>();
    private int playerID;

    /**
     * Results are not a parameter; a new player always starts with none.
     */
    public JaVaFoDocuPlayer(int rankId, String name, int rating, double score, int playerID) {
        this.rankId = rankId;
        this.name = name;
        this.rating = rating;
        this.score = score;
        this.playerID = playerID;
    }

    @Override
    public int getRankId() {
        return rankId;
    }

    @Override
    public void setRankId(int rankId) {
        this.rankId = rankId;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    @Override
    public int getRating() {
        return rating;
    }

    @Override
    public void setRating(int rating) {
        this.rating = rating;
    }

    @Override
    public double getScore() {
        return score;
    }

    @Override
    public void setScore(double score) {
        this.score = score;
    }

    @Override
    public ArrayList<IJaVaFoDocuResult> getResults() {
        return results;
    }

    @Override
    public void setResults(ArrayList<IJaVaFoDocuResult> results) {
        // Passing null here makes a later addResult throw NullPointerException.
        this.results = results;
    }

    @Override
    public void addResult(IJaVaFoDocuResult result) {
        results.add(result);
    }

    @Override
    public int getPlayerID() {
        return playerID;
    }

    @Override
    public void setPlayerID(int playerID) {
        this.playerID = playerID;
    }
}
