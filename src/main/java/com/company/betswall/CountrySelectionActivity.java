/*
 * Lets the user pick a country from a list read from response/Countries.json, narrow it with a
 * search field in the toolbar, and hand the choice back to the calling activity as a result.
 * onCreate builds the views, loads the list on the calling thread and fills countryAdapter. The
 * search menu then filters that adapter on every keystroke or submit. A tap on a row goes through
 * countrySelectedListener into onCountrySelected, which sets the result and closes the screen.
 */
package com.company.betswall;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.MenuItemCompat;

import adapters.SearchAdapter2;

import com.company.betswall.beans.response.BwGetCountryListResponse;
import com.company.betswall.file.JsonOperator;
import com.company.betswall.ui.base.BaseActionBarActivity;

import java.util.ArrayList;

import com.company.betswall.R;

import model.Country;

public class CountrySelectionActivity extends BaseActionBarActivity {

  public static final String LOG_TAG = "BetsWall" + CountrySelectionActivity.class.getSimpleName();

  /**
   * Null until populateList runs, so the search callbacks check for null before filtering.
   */
  public SearchAdapter2 countryAdapter;

  public LinearLayout loadingLayout;
  public ListView countryListView;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.country_selection_activity);
    setupToolbar();
    initViews();
    // The loading panel is shown and then replaced by the list within this same call, because
    // loadCountries returns the parsed list before populateList runs.
    showLoading();

    ArrayList<Country> countries = loadCountries();
    populateList(countries);

    showCountryList();

  }

  @Override
  public String getLogTag() {
    return LOG_TAG;
  }

  @Override
  public void onBackPressed() {
    // Closes without setting a result, so the caller receives Android's default RESULT_CANCELED.
    hideKeyboard();
    finish();
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    // Inflate the menu; this adds items to the action bar if it is present.
    getMenuInflater().inflate(R.menu.search_menu, menu);

    final MenuItem searchMenuItem = menu.findItem(R.id.action_search);

    // The search view starts expanded. Collapsing it counts as leaving the screen, because the
    // listener below finishes the activity.
    MenuItemCompat.expandActionView(searchMenuItem);
    MenuItemCompat.setOnActionExpandListener(searchMenuItem, new MenuItemCompat.OnActionExpandListener() {
      @Override
      public boolean onMenuItemActionExpand(MenuItem menuItem) {
        return true;
      }

      @Override
      public boolean onMenuItemActionCollapse(MenuItem menuItem) {
        finish();
        return true;
      }
    });

    SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
    SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchMenuItem);
    searchView.setQueryHint(getString(R.string.searchCountryHint));
    // Links the view to this activity's searchable configuration. Filtering happens in the text
    // listener, whose submit handler returns true so the query is treated as handled there.
    searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
    searchView.setIconifiedByDefault(false);
    searchView.setOnQueryTextListener(
        new SearchView.OnQueryTextListener() {
          @Override
          public boolean onQueryTextSubmit(String query) {
            if (countryAdapter != null) {
              countryAdapter.getFilter().filter(query);
            }
            return true;
          }

          @Override
          public boolean onQueryTextChange(String newText) {
            if (countryAdapter != null) {
              countryAdapter.getFilter().filter(newText);
            }

            return true;
          }

        });

    return true;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    int id = item.getItemId();

    //noinspection SimplifiableIfStatement
    if (id == R.id.action_search) {
      return true;
    }

    return super.onOptionsItemSelected(item);
  }

  public final ArrayList<Country> loadCountries() {
    // JsonOperator reads and parses the file into a BwGetCountryListResponse, and its country list
    // is returned directly.
    return new JsonOperator<>("response/Countries.json", BwGetCountryListResponse.class).read(this).getCountries();
  }

  public final void populateList(ArrayList<Country> countries) {

    countryAdapter = new SearchAdapter2(this, countries, countrySelectedListener);

    countryListView.setAdapter(countryAdapter);

  }

  private void showLoading() {
    countryListView.setVisibility(View.GONE);
    loadingLayout.setVisibility(View.VISIBLE);
  }

  private void showCountryList() {
    countryListView.setVisibility(View.VISIBLE);
    loadingLayout.setVisibility(View.GONE);
  }

  private void initViews() {
    countryListView = (ListView) findViewById(R.id.searchListView);
    loadingLayout = (LinearLayout) findViewById(R.id.loadingLL);
    // Starts hidden. showLoading and showCountryList then switch visibility between this panel and
    // the list.
    loadingLayout.setVisibility(View.GONE);
  }

  /**
   * Created when the activity object is constructed, so it already exists when populateList hands
   * it to the adapter during onCreate.
   */
  public final SearchAdapter2.ItemClickListener countrySelectedListener = new SearchAdapter2.ItemClickListener() {
    @Override
    public void onItemClick(Country item) {
      onCountrySelected(item);
    }
  };

  /**
   * A non-null country is returned under the "country" extra with RESULT_OK, while null gives
   * RESULT_CANCELED with an empty intent. The activity closes in both cases.
   */
  public final void onCountrySelected(Country country) {

    Intent returningIntent = new Intent();
    if(country != null) {
      returningIntent.putExtra("country", country);

      setResult(RESULT_OK, returningIntent);
      finish();
    }
    else{
      setResult(RESULT_CANCELED, returningIntent);
      finish();
    }

  }

  public final void setupToolbar() {
    Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
    toolbar.setTitle("");

    setSupportActionBar(toolbar);
    toolbar.setBackgroundColor(getResources().getColor(R.color.primaryGreenColor));
    toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_arrow_back_wht_32cv_24dp));

    toolbar.setNavigationOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        finish();
      }
    });
  }

}
