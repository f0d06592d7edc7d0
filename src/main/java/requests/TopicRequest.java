package requests;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * Body of the requests that subscribe the user to a push topic, take the subscription back or
 * ask whether it is there.
 */
@Keep
public class TopicRequest {

    @SerializedName("userId")
    private String userId;

    @SerializedName("topic")
    private String topic;

    public TopicRequest(String userId, String topic) {
        this.userId = userId;
        this.topic = topic;
    }
}
