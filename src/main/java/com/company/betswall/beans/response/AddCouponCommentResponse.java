/*
 * Adds no fields to BaseResponse; @Keep preserves it through code shrinking.
 */
package com.company.betswall.beans.response;

import androidx.annotation.Keep;

@Keep
public final class AddCouponCommentResponse extends BaseResponse {
}
