/*
 * Shows a list of video URLs in a RecyclerView, loading each one into its own WebView with
 * JavaScript enabled. Each VideoViewHolder sets up a WebViewClient that shows a progress bar while
 * a page loads and a WebChromeClient that handles HTML5 fullscreen. When a video goes fullscreen,
 * the holder hides its WebView and passes the fullscreen view to the adapter's FullscreenListener.
 * onHideCustomView reverses this and tells the player the view was closed. The listener is read at
 * the time of each event, so setListener can be called after holders already exist.
 */
package adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import com.company.betswall.R;

public class VideoAdapter extends RecyclerView.Adapter {

    /**
     * bindVideo reads elements as strings, so any other element type fails with a
     * ClassCastException when bound.
     */
    public final List videos;
    public FullscreenListener listener;

    public VideoAdapter(List videos) {
        this.videos = videos;
    }


    public void setClickListener(VideoClickListener videoClickListener) {
    }

    public void setListener(FullscreenListener listener) {
        this.listener = listener;
    }

    /**
     * Each bind loads the URL into the holder's WebView, so a recycled holder replaces its old
     * page with the new video.
     */
    public void bindVideo(VideoViewHolder videoHolder, int position) {
        String video = (String) videos.get(position);
        videoHolder.loadUrl(video);
    }

    @Override
    public VideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.item_highlights_video, parent, false);
        return new VideoViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates VideoViewHolder instances.
        bindVideo((VideoViewHolder) holder, position);
    }

    public class VideoViewHolder extends RecyclerView.ViewHolder {
        public WebView webView;
        public ProgressBar progressBar;// Progress Bar for Loading

        // Custom view that is used as a container for a web-based video
        public View customView;
        public WebChromeClient.CustomViewCallback customViewCallback;

        public VideoViewHolder(View parent) {
            super(parent);
            webView = (WebView)parent.findViewById(R.id.webViewHighLightsVideoItem);
            progressBar = (ProgressBar) parent.findViewById(R.id.progressBar);
            VideoWebViewClient webViewClient = new VideoWebViewClient();// Creating a new client for the webview to run inside the app
            webView.setWebViewClient(webViewClient);// Associating Web Client the webview
            VideoChromeClient webChromeClient = new VideoChromeClient();// Client To Let our app support HTML5
            webView.setWebChromeClient(webChromeClient);// Associating Chrome Client the webview
            webView.getSettings().setJavaScriptEnabled(true);//Enable Javascripts
            // Cached resources are used even when expired, and the network is used only when
            // nothing is cached.
            webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
            webView.getSettings().setSaveFormData(true);// Save Form Data
        }

        public void loadUrl(String url) {
            webView.loadUrl(url);
        }

        public class VideoWebViewClient extends WebViewClient{
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Returning the default result lets the WebView load the navigation itself instead
                // of handing it to another app.
                return super.shouldOverrideUrlLoading(view, request);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                if (progressBar.getVisibility() != View.VISIBLE) progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                progressBar.setVisibility(View.GONE);
            }
        }

        public class VideoChromeClient extends WebChromeClient{

            public View loadingView;

            @Override
            public View getVideoLoadingProgressView() {
                // The loading view is inflated once per chrome client and then reused for later
                // video loads.
                if (loadingView == null) {
                    LayoutInflater inflater = LayoutInflater.from(itemView.getContext());
                    loadingView = inflater.inflate(R.layout.video_progress, null);
                }
                return loadingView;
            }

            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                // customView marks a fullscreen view that is already showing, and a second request
                // is dismissed at once through its own callback.
                if (customView != null) {
                    callback.onCustomViewHidden();
                    return;
                }
                customView = view;
                webView.setVisibility(View.GONE);

                if (listener != null) {
                    listener.showCustomView(view, callback);
                }
                // The callback is kept so that onHideCustomView can tell the player the fullscreen
                // view was closed.
                customViewCallback = callback;
            }

            @Override
            public void onShowCustomView(View view, int requestedOrientation, CustomViewCallback callback) {
                // The requested orientation is ignored, and the view is handled exactly like the
                // two-argument form.
                onShowCustomView(view, callback);
            }

            @Override
            public void onHideCustomView() {
                super.onHideCustomView();
                // If no fullscreen view is active, nothing happens beyond the framework's default
                // handling.
                if (customView == null)
                    return;

                webView.setVisibility(View.VISIBLE);

                //Share full-screen listener event
                if (listener != null) {
                    listener.onHideCustomView(customView);
                }

                // Clearing customView last re-arms the guard in onShowCustomView for the next
                // fullscreen request.
                customView.setVisibility(View.GONE);
                customViewCallback.onCustomViewHidden();
                customView = null;
            }
        }
    }

    public interface FullscreenListener {

        void showCustomView(View view, WebChromeClient.CustomViewCallback customViewCallback);
        void onHideCustomView(View customView);
    }

    public interface VideoClickListener {
    }
}
