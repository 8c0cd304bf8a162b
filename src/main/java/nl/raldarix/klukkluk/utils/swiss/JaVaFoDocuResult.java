/*
 * Mutable holder for one round's entry, written out by JaVaFoDocumentMaker and counted by
 * LayoutTournamentStrategy when scoring.
 */
package nl.raldarix.klukkluk.utils.swiss;

public class JaVaFoDocuResult implements IJaVaFoDocuResult {
    /**
     * Rank id of the opponent, or 0 on a bye.
     */
    private int opponent;
    /**
     * 'w' or 'b' for a played game, '-' for a bye.
     */
    private char color;
    /**
     * Outcome char from JaVaFoResultMapper, such as '1', '0', '=' or 'U'; scoring counts any other
     * char as exempt.
     */
    private char result;

    public JaVaFoDocuResult(int opponent, char color, char result) {
        this.opponent = opponent;
        this.color = color;
        this.result = result;
    }

    @Override
    public int getOpponent() {
        return opponent;
    }

    @Override
    public void setOpponent(int opponent) {
        this.opponent = opponent;
    }

    @Override
    public char getColor() {
        return color;
    }

    @Override
    public void setColor(char color) {
        this.color = color;
    }

    @Override
    public char getResult() {
        return result;
    }

    @Override
    public void setResult(char result) {
        this.result = result;
    }
}
