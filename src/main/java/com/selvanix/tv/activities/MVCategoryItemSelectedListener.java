/*
 * Handles selection moves in the MV category tab list and switches which cached MV grid is on
 * screen. On a changed selection, it first animates out the grid stored in mGridViews under
 * mLastSelected. It then matches the tab's text against the recommend, hot and new strings and
 * resets mPage to 1. If a grid is already cached under that string id, that grid is revealed; if
 * not, a FetchMVListJob for page 1 is queued. mLastSelected then records the new string id so the
 * next switch knows which grid to hide. An unchanged selection only restyles the tab with the
 * default selector and dimmed text.
 */
package com.selvanix.tv.activities;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.selvanix.tv.R;
import com.selvanix.tv.controllers.MVController;
import com.selvanix.tv.jobs.FetchMVListJob;
import com.yunos.tv.app.widget.focus.FocusFlipGridView;
import com.yunos.tv.app.widget.focus.StaticFocusDrawable;
import com.yunos.tv.app.widget.focus.listener.ItemSelectedListener;

class MVCategoryItemSelectedListener implements ItemSelectedListener {

    final MVCategoryActivity activity;

    MVCategoryItemSelectedListener(MVCategoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(View view, int position, boolean isSelectedChanged, View parent) {
        if (view != null) {
            // A true flag means the highlight moved to a different tab; false means the same tab
            // was reported again.
            if (isSelectedChanged) {
                view.setActivated(false);
                activity.focusManager.setSelector(activity.getTabBgSelector());
            } else {
                activity.focusManager.setSelector(new StaticFocusDrawable(activity.getResources().getDrawable(R.drawable.focus_selector)));
                view.setActivated(false);
                TextView title = (TextView) view.findViewById(R.id.item_text);
                if (title != null) {
                    // #80ffffff is white at about half opacity, dimmer than the opaque white the
                    // focus listeners set.
                    title.setTextColor(Color.parseColor("#80ffffff"));
                }
            }
            TextView textView = (TextView) view.findViewById(R.id.item_text);
            if (!isSelectedChanged) {
                textView.setSelected(false);
            } else {
                FocusFlipGridView oliGv = activity.mGridViews.get(activity.mLastSelected);
                if (oliGv != null) {
                    // Failures while stopping or animating the old grid are printed and swallowed,
                    // so the new grid is still shown.
                    try {
                        oliGv.stopFlip();
                        oliGv.startOutAnimation();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                FocusFlipGridView newGv = null;
                // Tabs are told apart by display text. A text matching none of the three strings
                // leaves newGv null and mLastSelected unchanged, so nothing new appears.
                if (textView.getText().equals(activity.getResources().getString(R.string.mv_recommend))) {
                    activity.mPage = 1;
                    newGv = activity.mGridViews.get(R.string.mv_recommend);
                    // With no grid cached under this key, page 1 of this type is fetched, and
                    // nothing is revealed on this call.
                    if (newGv == null) {
                        activity.addJob(new FetchMVListJob(MVController.Type.RECOMMEND, activity.mPage));
                    }
                    activity.mLastSelected = R.string.mv_recommend;

                } else if (textView.getText().equals(activity.getResources().getString(R.string.mv_hot))) {
                    activity.mPage = 1;
                    newGv = activity.mGridViews.get(R.string.mv_hot);
                    if (newGv == null) {
                        activity.addJob(new FetchMVListJob(MVController.Type.HOT, activity.mPage));
                    }
                    activity.mLastSelected = R.string.mv_hot;

                } else if (textView.getText().equals(activity.getResources().getString(R.string.mv_new))) {
                    activity.mPage = 1;
                    newGv = activity.mGridViews.get(R.string.mv_new);
                    if (newGv == null) {
                        activity.addJob(new FetchMVListJob(MVController.Type.NEW, activity.mPage));
                    }
                    activity.mLastSelected = R.string.mv_new;
                }
                // The grid is raised and any leftover out-animation is halted before it is made
                // visible and animated in. This way a grid that was mid-fade from an earlier
                // switch comes back fully.
                if (newGv != null) {
                    newGv.bringToFront();
                    newGv.stopOutAnimation();
                    newGv.setVisibility(View.VISIBLE);
                    newGv.startInAnimation();
                }
            }
        }
    }

}
