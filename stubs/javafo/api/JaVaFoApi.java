/*
 * Stand-in for the JaVaFo Swiss pairing engine, which no package registry serves. Only the one
 * member the program calls is here. It reads the tournament document that JaVaFoDocumentMaker
 * writes (one "001" row per player: rank, name, rating, score and the past rounds as
 * "opponent colour result", opponent 0 for a bye) and computes the next round itself:
 * players are ordered by score and rank, players with equal scores meet first (top half against
 * bottom half), nobody meets the same opponent twice where that can be avoided, with an odd count
 * the lowest player who had no bye yet gets the bye, and colours alternate.
 * The answer is the number of boards, then one line "white black" per board (ranks), and
 * "rank 0" for the bye.
 */
package javafo.api;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class JaVaFoApi {
    private static final int SEARCH_BUDGET = 200000;

    private JaVaFoApi() {
    }

    public static String exec(int operation, String document) {
        List<Player> players = new ArrayList<>();
        for (String line : document.split("\\R")) {
            if (line.startsWith("001 ")) {
                players.add(new Player(line));
            }
        }
        players.sort(Comparator.comparingDouble((Player p) -> -p.score).thenComparingInt(p -> p.rank));

        Player bye = null;
        List<Player[]> boards = null;
        if (players.size() % 2 != 0) {
            // The lowest player without an earlier bye whose absence still lets the others pair
            // without rematches; failing that, the lowest player without a bye.
            for (int i = players.size() - 1; i >= 0 && boards == null; i--) {
                if (!players.get(i).hadBye) {
                    List<Player> others = new ArrayList<>(players);
                    others.remove(i);
                    boards = pairAll(others, false);
                    if (boards != null) bye = players.get(i);
                }
            }
            if (bye == null) {
                bye = players.stream().filter(p -> !p.hadBye).reduce((a, b) -> b).orElse(players.get(players.size() - 1));
            }
            players.remove(bye);
        }
        if (boards == null) boards = pairAll(players, false);
        if (boards == null) boards = pairAll(players, true);

        StringBuilder output = new StringBuilder().append(boards.size() + (bye == null ? 0 : 1));
        for (int board = 0; board < boards.size(); board++) {
            Player a = boards.get(board)[0];
            Player b = boards.get(board)[1];
            Player white = whiteOf(a, b, board);
            output.append(System.lineSeparator()).append(white.rank).append(' ').append((white == a ? b : a).rank);
        }
        if (bye != null) output.append(System.lineSeparator()).append(bye.rank).append(" 0");
        return output.toString();
    }

    private static List<Player[]> pairAll(List<Player> players, boolean rematches) {
        List<Player[]> boards = new ArrayList<>();
        return pair(players, boards, rematches, new int[]{SEARCH_BUDGET}) ? boards : null;
    }

    private static boolean pair(List<Player> free, List<Player[]> boards, boolean rematches, int[] budget) {
        if (free.isEmpty()) return true;
        if (--budget[0] < 0) return false;
        Player first = free.get(0);
        List<Player> candidates = new ArrayList<>(free.subList(1, free.size()));
        // Within the score group of the first player, start with the one half a group below.
        int sameScore = (int) candidates.stream().filter(p -> p.score == first.score).count();
        Collections.rotate(candidates.subList(0, sameScore), -Math.max(0, (sameScore + 1) / 2 - 1));
        for (Player candidate : candidates) {
            if (!rematches && first.opponents.contains(candidate.rank)) continue;
            List<Player> rest = new ArrayList<>(free.subList(1, free.size()));
            rest.remove(candidate);
            boards.add(new Player[]{first, candidate});
            if (pair(rest, boards, rematches, budget)) return true;
            boards.remove(boards.size() - 1);
        }
        return false;
    }

    /**
     * The player who had fewer whites gets white, else the one who had black last; with equal
     * histories the higher player gets white on even boards ("XXC white1").
     */
    private static Player whiteOf(Player a, Player b, int board) {
        if (a.colourDifference != b.colourDifference) return a.colourDifference < b.colourDifference ? a : b;
        if (a.lastColour != b.lastColour) return a.lastColour == 'b' || b.lastColour == 'w' ? a : b;
        return board % 2 == 0 ? a : b;
    }

    private static class Player {
        final int rank;
        final double score;
        final Set<Integer> opponents = new HashSet<>();
        boolean hadBye;
        int colourDifference;
        char lastColour;

        /**
         * The name sits in fixed columns 15 to 47; after it come rating, federation, id, birth
         * year, score, standing and one "opponent colour result" triple per played round.
         */
        Player(String row) {
            rank = Integer.parseInt(row.substring(4, 8).trim());
            String[] fields = row.substring(47).trim().split("\\s+");
            score = Double.parseDouble(fields[4]);
            for (int i = 6; i + 2 < fields.length; i += 3) {
                int opponent = Integer.parseInt(fields[i]);
                char colour = fields[i + 1].charAt(0);
                if (opponent == 0) {
                    hadBye = true;
                    continue;
                }
                opponents.add(opponent);
                colourDifference += colour == 'w' ? 1 : -1;
                lastColour = colour;
            }
        }
    }
}
