package com.company.betswall;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;

import com.company.betswall.ui.base.BaseActionBarActivity;
import com.company.betswall.ui.profile.ProfileFragment;

/**
 * A user's profile opened from a coupon, a comment, a list or a notification: the profile page
 * on its own screen, for the user id in the extras.
 */
public class ProfileActivity extends BaseActionBarActivity {

	@Override
	public String getLogTag() {
		return "ProfileActivity";
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_profile);
		Toolbar toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setTitle(R.string.profile);
		toolbar.setNavigationIcon(R.drawable.ic_arrow_back_wht_32cv_24dp);
		toolbar.setNavigationOnClickListener(v -> finish());
		if (savedInstanceState == null) {
			Bundle args = new Bundle();
			Object userId = getIntent().getExtras() != null ? getIntent().getExtras().get("userId") : null;
			args.putString("userId", userId == null ? null : userId.toString());
			ProfileFragment fragment = new ProfileFragment();
			fragment.setArguments(args);
			getSupportFragmentManager().beginTransaction().replace(R.id.profile_container, fragment).commit();
		}
	}
}
