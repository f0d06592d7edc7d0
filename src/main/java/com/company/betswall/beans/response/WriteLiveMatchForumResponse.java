/*
 * Declares no fields and, unlike the other replies, does not extend BaseResponse; @Keep preserves
 * it through shrinking.
 */
package com.company.betswall.beans.response;

import androidx.annotation.Keep;

@Keep
public final class WriteLiveMatchForumResponse {

    public WriteLiveMatchForumResponse() {
    }
}
