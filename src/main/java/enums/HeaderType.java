package enums;

/**
 * The sections of the head-to-head list: the last ten meetings, then the home and the away team's
 * last five matches.
 */
public enum HeaderType {
    LAST10MATCHES,
    LAST5HOME,
    LAST5AWAY
}
