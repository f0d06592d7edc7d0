/*
 * Plays a list of highlight video URLs passed in the intent and switches the screen into
 * fullscreen landscape when a video asks for it. onCreate requires the "urls" extra, builds the
 * toolbar and a VideoAdapter over the URLs, registers the activity as both the adapter's
 * fullscreen listener and its click listener, and then may show an interstitial ad. showCustomView
 * and onHideCustomView are paired: the first hides the root layout and moves the video view into
 * the fullscreen container, and the second puts everything back.
 */
package com.company.betswall;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.company.betswall.customcomponent.WrapperLinearLayout;
import com.company.betswall.ui.HighLightsOfDayMatchesFragment;
import com.company.betswall.ui.base.BaseActionBarActivity;

import java.util.ArrayList;
import java.util.List;

import com.company.betswall.R;

import adapters.VideoAdapter;

import app.ads.BetsWallUtils;

public class HighLightsVideosActivity extends BaseActionBarActivity implements VideoAdapter.VideoClickListener, VideoAdapter.FullscreenListener {
    public static final String LOG_TAG = HighLightsOfDayMatchesFragment.class.getSimpleName();
    public RecyclerView recyclerView;
    public FrameLayout fullscreenContainer;
    public LinearLayout rootLayout;
    public List<String> urls;

    @Override
    public String getLogTag() {
        return LOG_TAG;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extra is checked before any layout is set, so a missing list stops the activity at
        // once instead of failing later in the adapter.
        if(getIntent().getExtras() == null || !getIntent().getExtras().containsKey("urls")) {
            throw new NullPointerException("Video urls must be set to bundle");
        }
        setContentView(R.layout.highlighs_videos_fragment);
        setupToolbar();
        recyclerView = findViewById(R.id.highlights_fragment_recyclerview);
        fullscreenContainer = findViewById(R.id.customViewContainer);
        rootLayout = findViewById(R.id.rootViewHighLights);
        recyclerView.setLayoutManager(new WrapperLinearLayout(getAppCompatActivity()));
        urls = getIntent().getExtras().getStringArrayList("urls");
        // getStringArrayList returns an ArrayList, so the cast to the adapter's parameter type
        // holds.
        VideoAdapter videoAdapter = new VideoAdapter((ArrayList<String>) urls);
        videoAdapter.setListener(this);
        videoAdapter.setClickListener(this);
        recyclerView.setAdapter(videoAdapter);

        // Runs after the list is attached, so the videos are in place behind any ad that appears.
        BetsWallUtils.showInterstitialIfAllowed(getAppCompatActivity(), true, false);
    }

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.getBackground().setAlpha(255);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getString(R.string.highLightsOfDayMatches));
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_arrow_back_wht_32cv_24dp));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void showCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        // Hiding the root layout leaves only the container visible, so the video fills the window.
        rootLayout.setVisibility(View.GONE);
        fullscreenContainer.setVisibility(View.VISIBLE);
        fullscreenContainer.addView(view);
        // Landscape is requested together with fullscreen, and the window stays awake while the
        // video plays.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public void onHideCustomView(View view) {
        // Leaving the custom view restores the normal layout and portrait orientation. Both
        // FLAG_FULLSCREEN and FLAG_KEEP_SCREEN_ON are cleared here.
        fullscreenContainer.setVisibility(View.GONE);
        rootLayout.setVisibility(View.VISIBLE);
        // Removing the view empties the container, so the next showCustomView starts from a clean
        // container and does not stack views.
        fullscreenContainer.removeView(view);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
}
