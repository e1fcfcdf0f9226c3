/*
 * Fixes the setup order for each screen: onCreate stores the activity reference, then calls
 * bindXml, getIntentData, initViews, setListener and initData in that order. Subclasses can
 * therefore rely on views from initViews existing before listeners are attached, and on both
 * before data loading starts; toast and string-resource helpers are shared.
 */
package com.lanlevio.huanle.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

public abstract class BaseActivity extends AppCompatActivity {

    protected BaseActivity mActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        bindXml();
        getIntentData();
        initViews();
        setListener();
        initData();
    }

    protected abstract void bindXml();

    protected abstract void getIntentData();

    protected abstract void initViews();

    protected abstract void initData();

    protected abstract void setListener();

    public void showShortToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    public String getResString(int id) {
        return getResources().getString(id);
    }
}
