/*
 * Subclasses call setLayoutView in place of setContentView to get the up arrow.
 * onOptionsItemSelected sends only the home item to setIcon1OnClick and returns true to mark it
 * handled; every other item goes to AppCompatActivity.
 */
package com.brivenia.appypie.customView;

import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

/**
 * Base screen: shows a layout under an action bar whose home-as-up icon ("icon1") calls
 * setIcon1OnClick, which closes the screen unless a subclass extends it.
 */
public class AppCompactView extends AppCompatActivity {

    protected void setLayoutView(int layoutResID) {
        setContentView(layoutResID);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    public void setIcon1OnClick() {
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            setIcon1OnClick();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
