package ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import com.company.betswall.CountrySelectionActivity
import model.Country

/**
 * Opens the country list; its result is the chosen country, or null when none was chosen.
 */
class CountrySelectContract : ActivityResultContract<Void?, Country?>() {
    override fun createIntent(context: Context, input: Void?): Intent =
        Intent(context, CountrySelectionActivity::class.java)

    override fun parseResult(resultCode: Int, intent: Intent?): Country? =
        if (resultCode == Activity.RESULT_OK) intent?.getParcelableExtra("country") else null
}
