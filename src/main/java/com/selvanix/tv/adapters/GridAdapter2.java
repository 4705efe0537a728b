/*
 * Grid adapter that shows two lists as one sequence: the primary items come first and carry the
 * hot icon, then the secondary items follow without it. getGrid maps a position onto the two
 * lists, and getItem, getItemId and getView all rely on it. Each cell is inflated from the
 * configured layout once and reused through a ViewHolder kept in the view's tag; the holder sets
 * the title and requests the cover image with rounded corners.
 */
package com.selvanix.tv.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvanix.tv.R;
import com.selvanix.tv.image.RoundedBitmapDisplayer;
import com.selvanix.tv.entities.IGrid;
import com.selvanix.tv.images.ImageHelper;
import com.selvanix.tv.images.ImageRequest;

import java.util.ArrayList;
import java.util.List;

public class GridAdapter2 extends BaseAdapter {

    /**
     * Both lists belong to the adapter; callers' lists are copied in, not kept.
     */
    private List<IGrid> primaryItems = new ArrayList<IGrid>();
    private List<IGrid> secondaryItems = new ArrayList<IGrid>();

    private LayoutInflater inflater;
    private int columnCount;
    private int selectedPosition = -1;
    private int itemLayoutId;

    public GridAdapter2(LayoutInflater inflater) {
        this(inflater, R.anim.slide_in_bottom);
    }

    public GridAdapter2(LayoutInflater inflater, int columnCount) {
        this(inflater, columnCount, R.layout.grid_item);
    }

    public GridAdapter2(LayoutInflater inflater, int columnCount, int layoutId) {
        this.inflater = inflater;
        this.columnCount = columnCount;
        this.itemLayoutId = layoutId;
    }

    /**
     * A null argument leaves the current items in place, so updateData(null, list) changes only
     * the secondary part.
     */
    private void replacePrimary(List<? extends IGrid> items) {
        if (items != null) {
            this.primaryItems.clear();
            this.primaryItems.addAll(items);
        }
    }

    private void replaceSecondary(List<? extends IGrid> items) {
        if (items != null) {
            this.secondaryItems.clear();
            this.secondaryItems.addAll(items);
        }
    }

    public void updateData(List<? extends IGrid> primaryItems,
            List<? extends IGrid> secondaryItems) {
        this.replacePrimary(primaryItems);
        this.replaceSecondary(secondaryItems);
        // Selection is reset and the grid redrawn even when both arguments are null.
        selectedPosition = -1;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return primaryItems.size() + secondaryItems.size();
    }

    /**
     * Example: with 3 primary and 5 secondary items, position 2 is primary index 2 and position 4
     * is secondary index 1; a position outside 0 to getCount() - 1 throws from the list lookup.
     */
    public IGrid getGrid(int position) {
        IGrid grid;
        if (position < primaryItems.size()) {
            grid = this.primaryItems.get(position);
        } else {
            grid = this.secondaryItems.get(position - primaryItems.size());
        }
        return grid;
    }

    @Override
    public Object getItem(int position) {
        return getGrid(position);
    }

    @Override
    public long getItemId(int position) {
        return getGrid(position).getId();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(itemLayoutId, parent, false);
            viewHolder = new ViewHolder(convertView);
        } else {
            viewHolder = ViewHolder.from(convertView);
        }
        // The hot icon is set on every bind, so a recycled cell that showed it for a primary item
        // hides it again for a secondary one.
        viewHolder.bind(getGrid(position), position < primaryItems.size());

        return convertView;
    }

    public void clear() {
        primaryItems.clear();
        secondaryItems.clear();
        notifyDataSetChanged();
    }

    private static class ViewHolder {
        View hotIcon;
        ImageView coverView;
        TextView titleView;

        public ViewHolder(View convertView) {
            hotIcon = convertView.findViewById(R.id.ic_hot);
            coverView = (ImageView) convertView.findViewById(R.id.cover);
            titleView = (TextView) convertView.findViewById(R.id.title);
            convertView.setTag(this);
        }

        public static ViewHolder from(View view) {
            Object obj = view.getTag();
            // A view whose tag is not a ViewHolder gets a new holder, which also takes over the
            // tag.
            return obj instanceof ViewHolder ? (ViewHolder) obj : new ViewHolder(view);
        }

        public void bind(IGrid grid, boolean showHotIcon) {
            hotIcon.setVisibility(showHotIcon ? View.VISIBLE : View.GONE);
            titleView.setText(grid.getTitle());

            // The cover is requested at the ImageView's layout width, with the corner radius taken
            // from square_round_corner_size.
            ImageRequest request = ImageHelper.createRequest(grid, coverView.getLayoutParams().width,
                    ImageHelper.cachedDisplayerOptions(new RoundedBitmapDisplayer(
                            coverView.getContext().getResources()
                                    .getDimensionPixelSize(R.dimen.square_round_corner_size))));
            ImageHelper.display(coverView, request);
        }
    }

}
