/*
 * Computes an Elo rating update with a fixed K of 20: the public method derives the expected score
 * from the rating gap and passes it to the private update. Example: a 1600 player beating a 1400
 * player expects 0.76, gains 20 × 0.24 ≈ 4.8 and ends at 1605.
 */
package nl.raldarix.klukkluk.utils;

public class RatingCalculator {
    private static final int KFACTOR = 20;

    public int calculateNewRating(int ratingToBeChanged, int otherRating, double matchResultForRatingToBeChanged) {
        double expectedScore = calculateExpectedScore(ratingToBeChanged, otherRating);
        return calculateNewRating(ratingToBeChanged, KFACTOR,matchResultForRatingToBeChanged,expectedScore);
    }
    private double calculateExpectedScore(int ratingToBeChanged, int otherRating){
        return 1 / (1 + Math.pow(10, ((double) (otherRating - ratingToBeChanged) / 400)));
    }

    // Elo update: new rating = old rating + K * (actual score - expected score)
    private int calculateNewRating(int ratingToBeChanged, int k, double matchResultForRatingToBeChanged, double expectedScore) {
        return (int) Math.round(ratingToBeChanged + k * (matchResultForRatingToBeChanged-expectedScore));
    }
}
