/*
 * Holds the version-check response as Gson maps it, with every value kept as a string. It carries
 * image and flag base URLs, the current version with its update URL, a force-update value and ad
 * settings. The ad version defaults to "1" and both banner refresh values default to "120000".
 */
package com.company.betswall.beans.classes

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class CheckVersion(
    @SerializedName("CountryFlagsBaseUrl")
    val countryFlagsBaseUrl: String,
    @SerializedName("ImageBaseUrl")
    val imageBaseUrl: String,
    @SerializedName("Version")
    val version: String,
    @SerializedName("VersionStr")
    val versionStr: String,
    @SerializedName("VersionUrl")
    val versionUrl: String,
    @SerializedName("ForceUpdate")
    val forceUpdate: String,
    @SerializedName("AdVersion")
    val adVersion: String = "1",
    @SerializedName("RefRateBanner")
    val appBannerResreshTime: String = "120000",
    @SerializedName("RefRateBigBanner")
    val appBigBannerResreshTime: String = "120000",
)
