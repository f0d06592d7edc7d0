package listeners;

import models.Coupon;

/**
 * An action on a coupon card. actionId is 0 open, 1 like, 2 bet now, 3 comment, 4 the owner's
 * profile, 5 share.
 */
public interface CouponActionListener {
    void onCouponAction(Coupon coupon, int actionId);
}
