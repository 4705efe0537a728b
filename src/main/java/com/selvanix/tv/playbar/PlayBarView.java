/*
 * Shows the current song in a bar inflated into a given container: title, singers, a rounded cover
 * image and a play-state icon. The container itself is the bar's root, so setSong hides it with
 * GONE when there is no song and slides it in when a different song arrives, while setPlaying
 * swaps only the icon.
 */
package com.selvanix.tv.playbar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvanix.tv.R;
import com.selvanix.tv.animation.ViewAnimations;
import com.selvanix.tv.entities.Song;
import com.selvanix.tv.image.RoundedBitmapDisplayer;
import com.selvanix.tv.images.ImageHelper;
import com.selvanix.tv.images.ImageRequest;

public class PlayBarView
{
    private View parent;
    private ImageView coverView;
    private TextView titleView;
    private TextView subtitleView;
    private ImageView iconView;
    /**
     * Song last shown; compared with equals so repeated calls for the same song neither reload the
     * cover nor replay the slide-in.
     */
    private Song currentSong;

    public PlayBarView(ViewGroup container)
    {
        initViews(container);
    }

    private void initViews(ViewGroup container)
    {
        parent = container;
        final LayoutInflater inflater = (LayoutInflater)parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Attached directly to the container, so the findViewById calls below search the
        // container.
        inflater.inflate(R.layout.play_bar, container, true);

        titleView = (TextView) container.findViewById(R.id.play_bar_title);
        // TextView marquee scrolling runs only while the view is selected, so this lets a marquee
        // set in the layout scroll long titles.
        titleView.setSelected(true);
        subtitleView = (TextView) container.findViewById(R.id.play_bar_subtitle);
        subtitleView.setSelected(true);
        coverView = (ImageView) container.findViewById(R.id.play_bar_cover);
        iconView = (ImageView) container.findViewById(R.id.play_bar_icon);
    }

    public void setSong(Song song)
    {
        if (song == null)
        {
            parent.setVisibility(View.GONE);
            // Cleared so the next non-null song, even the same one, is treated as new and shows
            // the bar again.
            currentSong = null;
        }
        else
        {
            if (!song.equals(currentSong))
            {
                currentSong = song;
                titleView.setText(song.getSongName());
                subtitleView.setText(song.getSingers());
                // The cover view's layout width sets the requested image size, and the corner
                // radius comes from a dimension resource.
                ImageRequest request = ImageHelper.createRequest(song, coverView.getLayoutParams().width, ImageHelper.cachedDisplayerOptions(new RoundedBitmapDisplayer(coverView.getResources().getDimensionPixelSize(R.dimen.square_round_corner_size))));
                ImageHelper.display(coverView, request);
                show();
            }
        }
    }

    public void setPlaying(boolean isPlaying)
    {
        if (isPlaying)
        {
            iconView.setImageResource(R.drawable.play_bar_icon);
        }
        else
        {
            iconView.setImageResource(R.drawable.playing_5);
        }
    }

    public void show()
    {
        if (parent != null)
        {
            ViewAnimations.slideIn(parent);
        }
    }

    public boolean isShowing()
    {
        // True also while the slide-in is running, since slideIn makes the view visible before
        // animating.
        return parent.getVisibility() == View.VISIBLE;
    }
}
