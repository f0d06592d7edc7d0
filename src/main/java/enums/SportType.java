package enums;

/**
 * The sport of a match in the live list, by the id the server sends as sportId.
 */
public enum SportType {
    FOOTBALL(1),
    BASKETBALL(2),
    TENNIS(3);

    private final int id;

    SportType(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    /**
     * The sport type whose id is written in id ("1", "2", "3"), or null for none.
     */
    public static SportType of(String id) {
        for (SportType type : values()) {
            if (String.valueOf(type.id).equals(id)) {
                return type;
            }
        }
        return null;
    }
}
