/*
 * Shows the discussion thread for one match in a RecyclerView and lets the user post to it.
 * initialize, the Initiable entry point, loads the first page. initialListener then installs the
 * adapter and stores the shown list in the fragment arguments under "comments". When that page is
 * non-empty, it also adds a scroll listener that requests older messages into pageListener near
 * the end of the list. sendComment posts the input text, and sendListener puts the new comment at
 * the top of the stored list. isLoadingMore and isSending allow one page request and one post at a
 * time, and the error listeners reset them.
 */
package com.company.betswall.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.company.betswall.ProfileActivity;
import com.company.betswall.beans.response.GetLiveMatchForumResponse;
import com.company.betswall.beans.response.WriteLiveMatchForumResponse;
import com.company.betswall.customcomponent.RobotoButton;
import com.company.betswall.customcomponent.RobotoRegularEditText;
import com.company.betswall.customcomponent.WrapperLinearLayout;
import com.company.betswall.ui.base.BaseFragment;

import listeners.CommentClickListener;
import interfaces.Initiable;

import app.network.ApiEndpoint;

import api.ApiRequest;

import java.util.ArrayList;

import com.company.betswall.R;

import adapters.CommentsAdapter;

import model.Comment;
import models.Match;

import payloads.GetLiveMatchForumRequest;
import payloads.WriteLiveMatchForumRequest;

public class MatchDetailForumFragment extends BaseFragment implements
        CommentClickListener, Initiable {
    public static final String TAG = "BetsWall" +
            MatchDetailForumFragment.class.getSimpleName();

    /**
     * Set to true only by initialListener. Its sole reader is isInitialized.
     */
    public boolean hasMoreComments;
    public boolean isLoadingMore = false;
    public boolean isSending = false;
    /**
     * A copy of the text taken at send time, so sendListener shows what was posted even if the
     * input changes meanwhile.
     */
    private String sentCommentText;

    public RobotoRegularEditText commentInput;
    public RecyclerView commentList;

    public LinearLayoutManager layoutManager;

    /**
     * The match is stored under "match", and getMatch reads it back for every request.
     */
    public static BaseFragment newInstance(Match match) {
        MatchDetailForumFragment fragment = new MatchDetailForumFragment();
        Bundle args = new Bundle();
        args.putParcelable("match", match);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_match_detail_comment;
    }

    @Override
    public String getFragmentTag() {
        return TAG;
    }

    @Override
    public String getScreenName() {
        return "Match Detail Forum Fragment";
    }

    @Override
    public boolean shouldTrackScreen() {
        return false;
    }

    @Override
    public boolean handleNavigateUp() {
        return false;
    }

    @Override
    public void onLayoutReady() {}

    private void sendComment(View view) {
        // A post is ignored while another is in flight or when the text is shorter than 3
        // characters: "ab" is dropped, "abc" is sent.
        if (isSending || commentInput.getText().length() < 3) {
            return;
        }

        isSending = true;
        sentCommentText = commentInput.getText().toString();
        WriteLiveMatchForumRequest writeMatchRequest = new WriteLiveMatchForumRequest(getUserId2(),
                getMatch().getMatchId(),
                commentInput.getText().toString());

        ApiEndpoint colorId = ApiEndpoint.WriteLiveMatchForum;
        Class<WriteLiveMatchForumResponse> responseClass = WriteLiveMatchForumResponse.class;
        ApiRequest<WriteLiveMatchForumResponse> sendRequest =
                new ApiRequest<>(colorId, writeMatchRequest, responseClass, sendListener,
                        this.new SendErrorListener());
        addToRequestQueue(sendRequest);
    }

    @Override
    public void onUserClick(String username) {
        // The value is passed to ProfileActivity as its userId extra; only a value equal to "25",
        // ignoring case, opens nothing.
        if (!"25".equalsIgnoreCase(username)) {
            Bundle args = new Bundle();
            args.putString("userId", username);
            getActivity().startActivity(new Intent(getActivity(), ProfileActivity.class).putExtras(args));
        }
    }

    public final Response.Listener<WriteLiveMatchForumResponse> sendListener =
            new Response.Listener<WriteLiveMatchForumResponse>() {

        @Override
        public void onResponse(WriteLiveMatchForumResponse response) {
            // The new comment is built locally from the current user's id and name. It is placed
            // at index 0, and the list scrolls there so it shows at the top.
            Comment recentComment = new Comment(getUserId2(), getUserName(),
                    sentCommentText, null);
            ArrayList<Comment> comments = getArguments().getParcelableArrayList("comments");
            comments.add(0, recentComment);
            commentList.getAdapter().notifyItemInserted(0);
            commentList.scrollToPosition(0);
            // isSending is cleared only here or in SendErrorListener, so a reply must arrive
            // before another post can go out.
            isSending = false;
            commentInput.setText("");
        }
    };

    public final Response.Listener<GetLiveMatchForumResponse> pageListener =
            new Response.Listener<GetLiveMatchForumResponse>() {
        @Override
        public void onResponse(GetLiveMatchForumResponse response) {
            // A null message list counts as a page of size 0.
            int size = response.getMessages() != null ? response.getMessages().size() : 0;
            // isLoadingMore is reset only for a non-empty page. An empty page leaves it true, so
            // the scroll listener requests nothing further.
            if (size > 0) {
                ArrayList<Comment> comments = getArguments().getParcelableArrayList("comments");
                comments.addAll(response.getMessages());

                commentList.getAdapter().notifyDataSetChanged();

                isLoadingMore = false;
            }
        }
    };

    @Override
    public boolean isInitialized() {
        return hasMoreComments;
    }

    @Override
    public void initialize() {
        loadComments();
    }

    public final void loadComments() {
        // The dialog shown here is dismissed by initialListener or by ReloadErrorListener.
        showLoadingDialogIfActive();

        GetLiveMatchForumRequest forumRequest = new GetLiveMatchForumRequest(getMatch().getMatchId()
                , getUserId2(), "0");
        ApiEndpoint colorId = ApiEndpoint.GETLIVEMATCHFORUM;

        Class<GetLiveMatchForumResponse> responseClass = GetLiveMatchForumResponse.class;
        ApiRequest<GetLiveMatchForumResponse> forumApiRequest =
                new ApiRequest<>(colorId,
                forumRequest, responseClass,
                        initialListener, this.new ReloadErrorListener());
        addToRequestQueue(forumApiRequest);
    }

    public final Response.Listener<GetLiveMatchForumResponse> initialListener =
            new Response.Listener<GetLiveMatchForumResponse>() {

        @Override
        public void onResponse(GetLiveMatchForumResponse response) {

            // The layout manager is kept in a field because the scroll listener reads its counts.
            commentList.setLayoutManager(layoutManager = new WrapperLinearLayout(getActivity()));
            // A null message list becomes an empty list, so the adapter and the stored "comments"
            // entry always hold a list.
            ArrayList<Comment> firstPage = response.getMessages() != null ? response.getMessages() : new ArrayList<Comment>();
            commentList.setAdapter(new CommentsAdapter(getActivity(), null,
                    firstPage, MatchDetailForumFragment.this));

            int size = response.getMessages() != null ? response.getMessages().size() : 0;
            if (size > 0) {
                commentList.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        super.onScrolled(recyclerView, dx, dy);

                        // Only downward scrolls can trigger a page load.
                        if (dy > 0) {
                            // Example: 8 children on screen and first visible position 32 give 40.
                            // With 40 items in the adapter, the end is reached and a page is
                            // requested.
                            int total = layoutManager.getChildCount()
                                    + layoutManager.findFirstVisibleItemPosition();
                            if (total >= layoutManager.getItemCount() && !isLoadingMore) {
                                isLoadingMore = true;
                                try {
                                    // Older messages are requested below the id of the last one shown
                                    ArrayList<Comment> comments = getArguments()
                                            .getParcelableArrayList("comments");
                                    // Example: a last message id of "120" requests from "119". A
                                    // non-numeric id or an empty list throws; the catch swallows
                                    // it, which leaves isLoadingMore true.
                                    int currentPage =
                                            Integer.parseInt(comments.get(comments.size() - 1).getMessageId());
                                    --currentPage;

                                    GetLiveMatchForumRequest forumRequest = new GetLiveMatchForumRequest(
                                            getMatch().getMatchId(),
                                            getUserId2(), Integer.toString(currentPage));
                                    ApiRequest<GetLiveMatchForumResponse> request =
                                            new ApiRequest<>(
                                                    ApiEndpoint.GETLIVEMATCHFORUM,
                                            forumRequest,
                                            GetLiveMatchForumResponse.class, pageListener,
                                                    new ReloadErrorListener());
                                    addToRequestQueue(request);
                                } catch (Exception e) {}
                            }
                        }
                    }
                });
                // isInitialized reports true only after a non-empty first page.
                hasMoreComments = true;
            }
            // Stored after the adapter is set; the scroll listener and sendListener read the list
            // back from here.
            getArguments().putParcelableArrayList("comments", firstPage);
            dismissLoadingDialog();
        }
    };

    public final Match getMatch() {
        return getArguments().getParcelable("match");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        commentInput = (RobotoRegularEditText)
                view.findViewById(R.id.fragment_match_detail_comment_text);

        RobotoButton sentButton = (RobotoButton)
                view.findViewById(R.id.fragment_match_detail_sent);
        // The click hands the tapped view to sendComment, which checks the input and the isSending
        // flag before posting.
        sentButton.setOnClickListener(v -> sendComment(v));

        commentList = (RecyclerView)
                view.findViewById(R.id.fragment_match_detail_comment_recycler);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The keyboard is hidden each time the fragment resumes, even though the input field keeps
        // its text.
        hideKeyboardFor(commentInput);
    }

    public class ReloadErrorListener implements Response.ErrorListener {

        @Override
        public void onErrorResponse(VolleyError error) {
            // This listener also serves page loads, so it clears isLoadingMore too.
            dismissLoadingDialog();
            isLoadingMore = false;
        }
    }

    public class SendErrorListener implements Response.ErrorListener {

        @Override
        public void onErrorResponse(VolleyError error) {
            // Only the flag is cleared; the input text is left in place, so the same comment can
            // be sent again.
            isSending = false;
        }
    }
}
