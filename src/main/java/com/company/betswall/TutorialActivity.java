/*
 * Shows a swipeable tutorial of picture pages with a dot indicator. The number of pages comes from
 * tutorialImages, and each page's caption comes from getPageText at the same position. Only the
 * last page's button is styled and wired to finishTutorial. Pressing back also goes through
 * finishTutorial, so the caller gets RESULT_OK either way.
 */
package com.company.betswall;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.viewpagerindicator.CirclePageIndicator;

import o1.StatsBarRenderer;

public class TutorialActivity extends Activity {


	/**
	 * The pager's page count is this array's length (nine). getPageText has cases only for
	 * positions 0 to 8, so any added image gets an empty caption unless a case is added for it.
	 */
	public static Integer[] tutorialImages = {R.drawable.tutorial_0, R.drawable.tutorial_1, R.drawable.tutorial_2, R.drawable.tutorial_3, R.drawable.tutorial_4, R.drawable.tutorial_5, R.drawable.tutorial_6, R.drawable.tutorial_7, R.drawable.tutorial_8};


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tutorial);
		ViewPager viewPager = (ViewPager) findViewById(R.id.pager);
		viewPager.setAdapter(new TutorialPagerAdapter());
		CirclePageIndicator indicator = (CirclePageIndicator) findViewById(R.id.indicator);
		indicator.setViewPager(viewPager);
	}

	public final String getPageText(int position) {
		// 0 marks "no text"; a position with no case, such as 9, returns "".
		int textId = 0;
		switch (position) {
			case 0:
				textId = R.string.tutorial_text_1;
				break;
			case 1:
				textId = R.string.tutorial_text_2;
				break;
			case 2:
				textId = R.string.tutorial_text_3;
				break;
			case 3:
				textId = R.string.tutorial_text_4;
				break;
			case 4:
				textId = R.string.tutorial_text_5;
				break;
			case 5:
				textId = R.string.tutorial_text_6;
				break;
			case 6:
				textId = R.string.tutorial_text_7;
				break;
			case 7:
				textId = R.string.tutorial_text_8;
				break;
			case 8:
				textId = R.string.tutorial_text_9;
				break;
		}

		return textId == 0 ? "" : getString(textId);

	}

	@Override
	public void onBackPressed() {
		// RESULT_OK is set before the base back handling, so leaving early still counts as
		// finishing the tutorial.
		finishTutorial();
		super.onBackPressed();
	}

	public class TutorialPagerAdapter extends PagerAdapter {
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public int getCount() {
			return tutorialImages.length;
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			// The page is inflated without a parent and then added to the container by hand.
			// destroyItem removes it again.
			View view = getLayoutInflater().inflate(R.layout.item_tutorial, null);
			container.addView(view);
			final Button goToAppButton = (Button) view.findViewById(R.id.go_to_app);
			final TextView tutorialText = (TextView) view.findViewById(R.id.tutorialText);
			View linearLayout = view.findViewById(R.id.linearTutorialText);
			ImageView image = (ImageView) view.findViewById(R.id.image);
			image.setBackgroundResource(tutorialImages[position]);

			tutorialText.setText(getPageText(position));

			// Only the last position, 8 with nine images, gets a styled and clickable button; the
			// other pages leave it as inflated.
			if (position == tutorialImages.length - 1) {
				StatsBarRenderer.styleButton(TutorialActivity.this, goToAppButton);
				goToAppButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finishTutorial();
					}
				});
			}
			return view;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the page view itself, so a reference check is enough to
			// match them.
			return view == object;
		}
	}

	public final void finishTutorial() {
		setResult(RESULT_OK);
		finish();
	}
}
