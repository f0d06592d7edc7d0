package account

import android.net.Uri
import model.Country
import model.Team

/**
 * Receives what the profile screen's pickers return: a cropped picture, a team, a country.
 */
interface ProfilePickListener {
    fun onImageUriSelected(uri: Uri?)

    fun onTeamSelected(teamData: Team)

    fun onCountrySelected(countryData: Country)
}
