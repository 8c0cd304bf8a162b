/*
 * Player view for the JaVaFo document: rank, name and rating fill the row, score is the computed
 * total, the result list holds one entry per round played, and the player id links back to the
 * PlayerDTO.
 */
package nl.raldarix.klukkluk.utils.swiss;

import java.util.ArrayList;

public interface IJaVaFoDocuPlayer {
    int getRankId();

    void setRankId(int rankId);

    String getName();

    void setName(String name);

    int getRating();

    void setRating(int rating);

    double getScore();

    void setScore(double score);

    ArrayList<IJaVaFoDocuResult> getResults();

    void setResults(ArrayList<IJaVaFoDocuResult> results);

    void addResult(IJaVaFoDocuResult result);

    int getPlayerID();

    void setPlayerID(int playerID);
}
