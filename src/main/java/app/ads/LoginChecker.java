/*
 * Reports whether the coin store holds no token, treating null and empty alike.
 */
package app.ads;

import android.text.TextUtils;

import com.company.betswall.BetsWallApplication;

public abstract class LoginChecker {
    public static boolean isTokenEmpty() {
        return TextUtils.isEmpty(BetsWallApplication.coinStore.getToken());
    }
}
