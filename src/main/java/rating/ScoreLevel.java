package rating;

/**
 * The star score from which the vote dialog counts a rating as good.
 */
public enum ScoreLevel {
    FOUR
}
