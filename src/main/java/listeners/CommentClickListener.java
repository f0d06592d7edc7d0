package listeners;

/**
 * A user (a comment's author, a follower, a coupon's owner) was tapped.
 */
public interface CommentClickListener {
    void onUserClick(String userId);
}
