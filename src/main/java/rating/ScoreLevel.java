package rating;

/**
 * The least number of stars that counts as a good rating.
 */
public enum ScoreLevel {
    FOUR(4);

    private final int stars;

    ScoreLevel(int stars) {
        this.stars = stars;
    }

    public int getStars() {
        return stars;
    }
}
