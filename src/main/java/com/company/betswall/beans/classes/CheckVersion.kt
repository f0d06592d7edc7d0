package com.company.betswall.beans.classes

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName as JsonFieldName

/**
 * Only the last three fields have defaults, applied when the constructor omits them;
 * numeric-looking values stay Strings for callers to parse.
 */
@Keep
data class CheckVersion(
    @JsonFieldName("CountryFlagsBaseUrl")
    val countryFlagsBaseUrl: String,
    @JsonFieldName("ImageBaseUrl")
    val imageBaseUrl: String,
    @JsonFieldName("Version")
    val version: String,
    @JsonFieldName("VersionStr")
    val versionStr: String,
    @JsonFieldName("VersionUrl")
    val versionUrl: String,
    @JsonFieldName("ForceUpdate")
    val forceUpdate: String,
    @JsonFieldName("AdVersion")
    val adVersion: String = "1",
    @JsonFieldName("RefRateBanner")
    val appBannerResreshTime: String = "120000",
    @JsonFieldName("RefRateBigBanner")
    val appBigBannerResreshTime: String = "120000",
)
