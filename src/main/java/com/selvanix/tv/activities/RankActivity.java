/*
 * Shows the rank charts as a grid. onCreate loads the RANK api values, titles and drawable ids
 * from LoadResourceUtil before building the grid, since the adapter is filled from those three
 * arrays. Click, selection and focus listeners each receive this activity.
 */
package com.selvanix.tv.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.selvanix.tv.R;
import com.selvanix.tv.adapters.AlbumAdapter;
import com.selvanix.tv.jobs.FetchRankSongsJob;
import com.selvanix.tv.utils.LoadResourceUtil;

public class RankActivity extends AbstractPlayActivity {

	private String[] mApis;
	private String[] mTitles;
	private int[] mDrawableIds;
	View mLastView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gridview);
		enableTitleBar(true, true);
		initResources();
		TextView title = (TextView) findViewById(R.id.title_bar_name);
		title.setText(R.string.rank);
		initGridView();
	}

	/**
	 * Must run before initGridView, which hands these arrays to the adapter.
	 */
	private void initResources() {
		mApis = LoadResourceUtil.getInstance().getAttrValues(LoadResourceUtil.AttrType.RANK);
		mTitles = LoadResourceUtil.getInstance().getTitles(LoadResourceUtil.AttrType.RANK);
		mDrawableIds = LoadResourceUtil.getInstance().getDrawableIds(LoadResourceUtil.AttrType.RANK);
	}

	private void initGridView() {
		final GridView gridView = (GridView) findViewById(R.id.grid);
		AlbumAdapter adapter = new AlbumAdapter(getLayoutInflater());
		adapter.setLocalItems(mDrawableIds, mTitles, mApis);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new RankItemClickListener(this));
		gridView.setOnItemSelectedListener(new RankItemSelectedListener(this));
		gridView.setOnFocusChangeListener(new RankFocusChangeListener(this));
		gridView.setVisibility(View.VISIBLE);
	}

	/**
	 * Every loaded-songs event triggers handlerCommand with currentPlay and a null argument.
	 */
	public void onEventMainThread(FetchRankSongsJob.RankSongsLoadedEvent event) {
		handlerCommand(AbstractBaseActivity.Command.currentPlay, null);
	}
}
