package requests

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Body of the request for the banko coupons of the day after lastCouponId ("0" for the first page).
 */
@Keep
class CouponsRequest(
    @SerializedName("userId")
    val userId: String?,
    @SerializedName("lastCouponId")
    val lastCouponId: String? = "0"
)
