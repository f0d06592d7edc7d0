package s1;

/**
 * The period a tipster ranking covers. Its name is what the ranks request sends.
 */
public enum RankPeriod {
    DAY,
    WEEK,
    MONTH
}
