package enums;

/**
 * The sports the app shows, with the number the server and the saved settings use for each.
 */
public enum Sport {
    FOOTBALL(1),
    BASKETBALL(2),
    TENNIS(3);

    private final int value;

    Sport(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * The sport whose number is written in id ("1", "2", "3"), or null for none.
     */
    public static Sport of(String id) {
        for (Sport sport : values()) {
            if (String.valueOf(sport.value).equals(id)) {
                return sport;
            }
        }
        return null;
    }
}
