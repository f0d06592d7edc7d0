/*
 * Builds a contact screen that shows the device model, OS release and app version, lets the user
 * pick a topic, type a comment and attach one picture, then hands everything to a mail client
 * chooser. Views are looked up once in onCreate and kept in lateinit fields. The spinner listener
 * stores the chosen topic in category, and the picker result stores pictureUri. The send menu
 * action reads these fields and the view texts, so a topic must have been reported before sending.
 */
package com.company.betswall.contact

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.TextView

import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatSpinner
import androidx.appcompat.widget.Toolbar

import com.company.betswall.ui.base.BaseActionBarActivity

import format.MailTextFormatter
import app.ads.MailClientIntents
import com.company.betswall.R

/**
 * Lets the user write a message with device and app info and an optional picture,
 * then sends it through a mail client picked from a chooser.
 */
class MailActivity : BaseActionBarActivity(), AdapterView.OnItemSelectedListener {

    /**
     * Set only by onItemSelected; until the spinner reports a selection it stays uninitialized,
     * and reading it in sendMail throws.
     */
    lateinit var category: String
    lateinit var topicSpinner: AppCompatSpinner
    lateinit var toolbar: Toolbar
    lateinit var deviceModelTextView: TextView
    lateinit var deviceOsTextView: TextView
    lateinit var appInfoNameTextView: TextView
    lateinit var appInfoVersionTextView: TextView
    lateinit var mailContentEditText: AppCompatEditText
    lateinit var pictureAttachmentTextView: TextView
    lateinit var rootView: View
    /**
     * Null until a picture is picked, replaced on each later pick, and passed as the attachment in
     * sendMail.
     */
    private var pictureUri: Uri? = null

    /**
     * Registered as a property initializer so it exists before the activity starts, as the result
     * API needs; the callback gets null when the picker is dismissed.
     */
    private val pictureLauncher = registerForActivityResult(ActivityResultContracts.GetContent()) {
        onPictureSelected(it)
    }

    override fun getLogTag(): String = "BetsWall" + MailActivity::class.java.simpleName

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_mail)

        topicSpinner        = findViewById(R.id.topics_spinner)
        toolbar             = findViewById(R.id.layout_mail_toolbar)
        deviceModelTextView = findViewById(R.id.mail_device_info_value)
        deviceOsTextView    = findViewById(R.id.mail_device_os_info_value)
        appInfoVersionTextView = findViewById(R.id.mail_app_info_version_value)
        appInfoNameTextView    = findViewById(R.id.mail_app_info_name_value)
        mailContentEditText = findViewById(R.id.layout_mail_mail_edittext)
        pictureAttachmentTextView = findViewById(R.id.mail_layout_select_picture_view)
        rootView = findViewById(R.id.mail_layout_root_view)

        // Topic labels come from a string array resource, so each selected item is a String, which
        // the cast in onItemSelected relies on.
        ArrayAdapter.createFromResource(this, R.array.mail_topic_category_array, R.layout.mail_simple_spinner_item).also { adapter ->
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
            topicSpinner.adapter = adapter
        }
        topicSpinner.onItemSelectedListener = this

        // set toolbar
        toolbar.background.alpha = 0xFF
        toolbar.title = resources.getString(R.string.send_message)
        setSupportActionBar(toolbar)
        toolbar.navigationIcon = resources.getDrawable(R.drawable.ic_arrow_back_wht_32cv_24dp)
        toolbar.setNavigationOnClickListener { onNavigateBack(it) }

        pictureAttachmentTextView.setOnClickListener { onAttachPictureClick(it) }

        deviceModelTextView.text      = Build.MODEL
        deviceOsTextView.text         = Build.VERSION.RELEASE
        appInfoVersionTextView.text   = packageManager.getPackageInfo(packageName, 0).versionName
    }

    // mandatory functions
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.mail_menu, menu)
        return true
    }

    /**
     * Overwrites category with the label at the chosen position each time the selection changes.
     */
    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        parent?.getItemAtPosition(position).also {
            category = it as String
        }
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {}

    /**
     * Only the send action is handled here; every other item goes to the superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.action_send_mail -> {
                sendMail()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    // extra functions
    private fun onNavigateBack(view: View) {
        // Reports RESULT_OK to the caller whether or not a mail was sent, then closes the screen.
        setResult(Activity.RESULT_OK)
        finish()
    }

    private fun onPictureSelected(uri: Uri?) {
        // Shows a thumbnail of the picked picture next to the attachment label.
        uri?.let {
            // Stored before decoding, so the URI is still attached in sendMail even when decoding
            // returns null and no thumbnail appears.
            pictureUri = uri
            val inputStream = contentResolver.openInputStream(uri)
            // A null stream or an undecodable image ends the block early and leaves the label
            // unchanged.
            val bitmap = inputStream?.use { BitmapFactory.decodeStream(it) } ?: return@let

            // Width and height both take this dimension in pixels, so a 400x300 picture becomes a
            // square and loses its aspect ratio; false turns off filtering.
            val thumbnailSize: Int = resources.getDimension(R.dimen.activity_vertical_margin).toInt()
            val scaledBitmap = Bitmap.createScaledBitmap(bitmap, thumbnailSize, thumbnailSize, false)
            val drawable = BitmapDrawable(resources, scaledBitmap)

            // Thumbnail at the start side, arrow at the end side, replacing any drawables set
            // before.
            pictureAttachmentTextView.setCompoundDrawablesWithIntrinsicBounds(
                drawable,
                null,
                resources.getDrawable(R.drawable.address_arrow),
                null
            )
        }
    }

    private fun onAttachPictureClick(view: View) {
        // The image/* type limits the picker to images, leaving out videos.
        pictureLauncher.launch("image/*")
    }

    private fun sendMail() {
        // Builds the mail intent with subject, body and the optional picture attachment.
        val intent = MailClientIntents.buildMailIntent(
            context  = this,
            subject  = MailTextFormatter.categoryTag(category),
            body     = MailTextFormatter.body(
                userComment = mailContentEditText.text.toString(),
                deviceModel = deviceModelTextView.text.toString(),
                deviceOs    = deviceOsTextView.text.toString(),
                appName     = appInfoNameTextView.text.toString(),
                appVersion  = appInfoVersionTextView.text.toString(),
                username    = userName,
            ),
            attachment = pictureUri,
        )
        startActivity(Intent.createChooser(intent, "Choose Mail Client"))
    }


}
