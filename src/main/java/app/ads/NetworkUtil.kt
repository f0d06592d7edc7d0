package app.ads

import android.content.Context
import android.net.ConnectivityManager

/**
 * Whether the device has a network connection.
 */
class NetworkUtil {
    companion object {
        fun isNetworkAvailable(context: Context): Boolean {
            val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
            // activeNetworkInfo covers every API level the app supports (21 and up).
            return manager?.activeNetworkInfo?.isConnected == true
        }
    }
}
