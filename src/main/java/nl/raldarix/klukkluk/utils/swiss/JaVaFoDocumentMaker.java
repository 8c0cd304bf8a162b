/*
 * Serialises the players into the fixed-width text document passed to JaVaFo. It writes three
 * header lines (the name, the total number of rounds and the XXC white1 line), then one 001 row
 * per player in list order. Each row holds rank, name, rating, a fixed filler block, score and
 * standing, and then one opponent-colour-result triple per round played.
 */
package nl.raldarix.klukkluk.utils.swiss;

import java.util.List;

public class JaVaFoDocumentMaker implements IJaVaFoDocumentMaker {

    @Override
    public String makeDocument(int maxRounds, List<IJaVaFoDocuPlayer> players) {
        return getBoilerPlate(maxRounds) +
                getPlayerRows(players);
    }

    private String getPlayerRows(List<IJaVaFoDocuPlayer> players) {
        StringBuilder output = new StringBuilder();
        for (IJaVaFoDocuPlayer player : players) {
            output.append(getPlayerRow(player));
        }
        return output.toString();
    }

    private String getBoilerPlate(int rounds) {
        return "013 Toernooi\n" +
                "XXR " + rounds + "\n" +
                "XXC white1\n";
    }

    /**
     * Column positions rely on each padded field keeping its width. inflateLeft and inflateRight
     * only pad and never cut, so a rank or rating above four digits or a name longer than 33
     * characters would shift every later column; JaVaFoPlayerMapper caps names at 33.
     */
    private String getPlayerRow(IJaVaFoDocuPlayer player) {
        return "001 " + getPlayerData(player.getRankId(), player.getName(), player.getRating()) + " " +
                getStanding(player.getScore()) + "  " + getRoundResults(player.getResults()) + "\n";
    }

    private String getRoundResults(List<IJaVaFoDocuResult> results) {
        StringBuilder output = new StringBuilder();
        if (results.isEmpty()) return "";
        for (IJaVaFoDocuResult result : results) {
            output.append(getRoundResult(result));
            output.append("  ");
        }
        return output.toString();
    }

    /**
     * Example: opponent rank 12, playing white and winning, gives "  12 w 1"; a bye gives "   0 -
     * U".
     */
    private String getRoundResult(IJaVaFoDocuResult result) {
        return inflateLeft(result.getOpponent() + "", 4)
                + " " + result.getColor() + " " + result.getResult();
    }

    private String getPlayerData(int id, String name, int rating) {
        return inflateLeft(Integer.toString(id), 4) //index
                + " w    " //padding
                + inflateRight(name, 33) //name, padded to 33 chars
                + " " + inflateLeft(Integer.toString(rating), 4) //rating
                + " AZE    13400304 1978       "; //dump nonsense
    }

    /**
     * The score uses the double's toString, so 3 points print as 3.0 and two and a half as 2.5.
     */
    private String getStanding(double score) {
        return score + "    1"; //1 refers to standing
    }

    private String inflateLeft(String input, int length) {
        StringBuilder inputBuilder = new StringBuilder(input);
        while (inputBuilder.length() < length) inputBuilder.insert(0, " ");
        return inputBuilder.toString();
    }

    private String inflateRight(String input, int length) {
        StringBuilder inputBuilder = new StringBuilder(input);
        while (inputBuilder.length() < length) inputBuilder.append(" ");
        return inputBuilder.toString();
    }

}
