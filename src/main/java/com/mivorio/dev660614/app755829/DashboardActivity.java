/*
 * Base screen for dashboard-style activities. Subclasses use two abstract hooks to decide whether
 * the action bar is hidden and whether a content ad is loaded, and onCreate applies both after the
 * base setup. When the bar stays visible, onCreate also finds this activity's position in the list
 * from getActivityClassNames. The options menu adds an always-visible share action that starts the
 * share intent; any other item goes to ActivityHelper and then to the superclass.
 */
package com.mivorio.dev660614.app755829;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.LinearLayout;

public abstract class DashboardActivity extends MivorioActivity {
    /**
     * Position of this activity in getActivityClassNames, or -1 until onCreate finds it; a value
     * set before onCreate is kept and the search is skipped.
     */
    int activityIndex = -1;

    protected abstract boolean shouldHideActionBar();
    protected abstract boolean hasContentAd();

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A hidden action bar skips the index lookup entirely, so activityIndex stays -1 for such
        // screens.
        if (shouldHideActionBar()) {
            ActionBar supportActionBar = getSupportActionBar();
            if (supportActionBar != null) {
                supportActionBar.hide();
            }
        } else if (activityIndex == -1) {
            String activityClassNames[] = getActivityClassNames();
            String myClassName = getClass().getName();
            String packageClass = getPackageName()+".";
            int selectedActivityIndex = -1;

            // Each short name is prefixed with the package name and a dot before it is compared
            // with the runtime class name. For example, package a.b and entry Home match class
            // a.b.Home; if nothing matches, the index stays -1.
            for (int i = 0, limit = activityClassNames.length; i<limit; i++) {
                String activityClassName = packageClass + activityClassNames[i];
                if (myClassName.equals(activityClassName)) {
                    selectedActivityIndex = i;
                    break;
                }
            }
            activityIndex = selectedActivityIndex;
        }

        // loadAd needs the contentAdLayout view, so a subclass returning true must have it in its
        // layout; AdHelper.update runs either way.
        if (hasContentAd()) {
            AdHelper.loadAd(this, (LinearLayout) findViewById(R.id.contentAdLayout));
        }
        AdHelper.update();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        if (inflater != null) {
            inflater.inflate(R.menu.dashboard_options_menu, menu);
        }
        // The share item is added in code after inflating, under R.id.share, which
        // onOptionsItemSelected handles directly.
        MenuItem item = menu.add(0, R.id.share, 0, R.string.options_menu_share);
        if (item != null) {
            item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            item.setIcon(R.drawable.ic_share_black_24dp);
        }
        return super.onCreateOptionsMenu(menu);
    }

    private ImageView imageView;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (imageView != null) {
            imageView.setImageDrawable(null);
            imageView.setBackgroundDrawable(null);
            imageView = null;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns false only when neither ActivityHelper nor the superclass claims the item; the
        // share item always counts as handled.
        boolean handled = true;

        switch (item.getItemId()) {
            case R.id.share:
                startActivity(ShareIntentHelper.createShareIntent(this));
                break;
            default:
                if (!ActivityHelper.handleOptionsItem(this, item)) {
                    if (!super.onOptionsItemSelected(item)) {
                        handled = false;
                    }
                }
                break;
        }
        return handled;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
