package listeners;

/**
 * A team row of a standings or form table was tapped.
 */
public interface OnTeamClickListener {
    void onTeamClick(String teamId);
}
