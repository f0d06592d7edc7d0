/*
 * Shows a full-screen ad image picked by the launching intent. Tapping the image logs an optional
 * analytics event, opens the intent's URL in another app and closes the screen, while tapping the
 * close icon only closes it. onCreate sets the layout before setupViews looks up the views.
 */
package com.company.betswall

import app.ads.AdManager
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView

class GifAdActivity : Activity() {

    fun setupViews() {
        val gifImageView = findViewById<ImageView>(R.id.gif_ad_image_view)
        val closeImageView = findViewById<ImageView>(R.id.ad_image_view_close)
        // The drawable id comes from the "image" extra, and the default drawable is shown when
        // that extra is absent.
        gifImageView.setImageResource(intent.getIntExtra("image", R.drawable.bw_gh_300_250))
        gifImageView.isClickable = true
        closeImageView.isClickable = true
        closeImageView.setOnClickListener { view -> closeOnClick(this, view) }
        val eventName = intent.getStringExtra("event")
        gifImageView.setOnClickListener { view -> openUrlOnClick(eventName, this, view) }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.gif_ad_layout)
        setupViews()
    }

    companion object {

        private fun openUrlOnClick(eventName: String?, activity: GifAdActivity, view: View) {
            if (eventName != null) {
                BetsWallApplication.getAnalytics().logEvent(eventName, null)
                // Only this event name also records through AdManager that the static full-screen
                // ad was clicked.
                if (eventName == "1winClicked") {
                    AdManager.setStaticAdClicked(activity, true, "oneWinFullScreen_")
                }
            }

            val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse(activity.intent.getStringExtra("url")))
            activity.startActivity(browserIntent)
            activity.finish()
        }

        private fun closeOnClick(activity: GifAdActivity, view: View) {
            activity.finish()
        }
    }
}
