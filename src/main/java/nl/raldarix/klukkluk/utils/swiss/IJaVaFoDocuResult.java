/*
 * One round of a player's history: the opponent's rank, a colour char and a result char.
 */
package nl.raldarix.klukkluk.utils.swiss;

public interface IJaVaFoDocuResult {
    int getOpponent();

    void setOpponent(int opponent);

    char getColor();

    void setColor(char color);

    char getResult();

    void setResult(char result);
}
