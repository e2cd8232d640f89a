/*
 * Shows the audio records that DBAudio returns for the file named in Config.currentFileName, in a
 * five-column grid. The toolbar and back-button helpers come from BaseActivity and run after
 * setContentView, because they look up views in the inflated layout.
 */
package com.dralero.meituo.ui;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.dralero.meituo.R;
import com.dralero.meituo.adapter.AudioListAdapter;
import com.dralero.meituo.config.Config;
import com.dralero.meituo.orm.DBAudio;

/**
 * The line numbers of Config.currentFileName; AudioListAdapter handles the taps.
 */
public class AudioListActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audio_list);
        initStatusBar(this, true);
        initToolBar(this, getString(R.string.audio_list));
        showBack(this);
        RecyclerView rv = findViewById(R.id.rv_recycleview);
        rv.setLayoutManager(new GridLayoutManager(this, 5));
        AudioListAdapter adapter = new AudioListAdapter(R.layout.activity_audio_list_item);
        rv.setAdapter(adapter);
        // The list is queried once, in onCreate, so a later change to Config.currentFileName does
        // not refresh it.
        adapter.setNewData(DBAudio.queryAllAudioByFile(Config.currentFileName));
    }
}
