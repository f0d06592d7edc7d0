package ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import com.company.betswall.TeamSelectionActivity
import model.Team

/**
 * Opens the team list; its result is the chosen team, or null when none was chosen.
 */
class TeamSelectContract : ActivityResultContract<Void?, Team?>() {
    override fun createIntent(context: Context, input: Void?): Intent =
        Intent(context, TeamSelectionActivity::class.java)

    override fun parseResult(resultCode: Int, intent: Intent?): Team? =
        if (resultCode == Activity.RESULT_OK) intent?.getParcelableExtra("team") else null
}
