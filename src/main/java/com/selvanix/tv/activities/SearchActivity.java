/*
 * Runs a TV music search screen where an on-screen key grid, spoken commands, launch extras and
 * hot-word taps each start a background search job. The matching onEventMainThread handler then
 * stores the artist and song lists it receives. refreshResult fills the two adapters, sets the
 * result title, shows or hides each list and points the key grid's right-hand focus at the first
 * non-empty result. When results arrive while the screen is not visible, dataDirty defers that
 * refresh to onResume. The default panel with search tips and hot words stays up until a search
 * produces results, and returns when the key is cleared.
 */
package com.selvanix.tv.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.selvanix.tv.R;
import com.selvanix.tv.adapters.GridAdapter;
import com.selvanix.tv.adapters.SongMenuAdapter;
import com.selvanix.tv.animation.ViewAnimations;
import com.selvanix.tv.entities.Artist;
import com.selvanix.tv.entities.SearchQuery;
import com.selvanix.tv.entities.Song;
import com.selvanix.tv.entities.VoiceCommand;
import com.selvanix.tv.images.BitmapProcessor;
import com.selvanix.tv.images.ImageHelper;
import com.selvanix.tv.ime.ImeExpandView;
import com.selvanix.tv.ime.ImeGridItem;
import com.selvanix.tv.jobs.ChineseSearchJob;
import com.selvanix.tv.jobs.FetchHotWordsJob;
import com.selvanix.tv.jobs.InitialsSearchJob;
import com.selvanix.tv.jobs.VoiceSearchJob;
import com.selvanix.tv.utils.ActivityLifecycleTracker;
import com.selvanix.tv.views.MyFocusHListView;
import com.selvanix.tv.views.MyFocusListView;
import com.selvanix.tv.views.MyFocusRelativeLayout;
import com.selvanix.tv.views.RowWrapLayout;
import com.yunos.tv.app.widget.focus.FocusHListView;
import com.yunos.tv.app.widget.focus.FocusTextView;

import fm.xiami.util.Logger;

import java.util.List;

public class SearchActivity extends AbstractPlayActivity implements View.OnClickListener {
	public static final String SEARCH_KEY = "query";
    /**
     * Shared by every instance and keyed by the numeric tag of each key view on the grid, which
     * onImeItemClicked parses to find the entry.
     */
    private static SparseArray<ImeGridItem> sGridItems = new SparseArray<ImeGridItem>();

    private SongMenuAdapter mAdapter;
    private GridAdapter mArtistAdapter;
    View mDefaultContent, mLastArtistView;
    EditText etKey;  
    FocusHListView mArtistListView;
    MyFocusListView mSongListView;
    MyFocusRelativeLayout mImeBoard;
    View mResultContent;
    ImageView mArtistCover;
    RowWrapLayout mHotWords;

    private List<Artist> mArtistList;
    private List<Song> mSongList;
    private List<SearchQuery> mHotWordList;

    /**
     * Set when a result event arrives while the screen is not visible, so onResume can call
     * refreshResult once the screen is back.
     */
    private boolean dataDirty = false;
    /**
     * Set only by Chinese search results, so refreshResult moves focus into the new results;
     * initials and voice results do not move focus.
     */
    private boolean needFreshFocus = false;
    
    PopupWindow pWindow;
    /**
     * Pixel offsets from the pressed key at which the letter popup is dropped down.
     */
    int offsetX; 
    int offsetY;
    private ImeExpandView mPinyinExtendView;
    private TextView mDetailTitle;
    
    /**
     * Target height for expanding a collapsed artist list; refreshResult expands it only when this
     * is above zero.
     */
    int mArtistContentHeight = 0;

    View.OnFocusChangeListener mFocusChangeListener = new SearchFocusChangeListener(this);
    OnKeyWordDetermineListener mImeKeyWordListener = new SearchKeyWordListener(this);
    private ImeExpandView.OnTextSelectedListener mOnTextSelectedListener = new SearchImeTextListener(this);


    static {
        sGridItems.put(1, new ImeGridItem("1"));
        sGridItems.put(2, new ImeGridItem("B", "A", "2", "C", null, true));
        sGridItems.put(3, new ImeGridItem("E", "D", "3", "F", null, true));
        sGridItems.put(4, new ImeGridItem("H", "G", "4", "I", null, true));
        sGridItems.put(5, new ImeGridItem("K", "J", "5", "L", null, true));
        sGridItems.put(6, new ImeGridItem("N", "M", "6", "O", null, true));
        sGridItems.put(7, new ImeGridItem("Q", "P", "7", "R", "S", true));
        sGridItems.put(8, new ImeGridItem("U", "T", "8", "V", null, true));
        sGridItems.put(9, new ImeGridItem("X", "W", "9", "Y", "Z", true));
        sGridItems.put(10, new ImeGridItem("清空", 1));
        sGridItems.put(11, new ImeGridItem("0"));
        sGridItems.put(12, new ImeGridItem("删除", 2));
    }


	@Override
	public void onCreate(final Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.activity_search);
	    initFocusManager();
	    initDefaultContent();
	    initArtistListView();
	    initSongListView();
	    initPinyinHolder();
	    initImeBoard();
        // Focus is requested last, after every view and listener has been wired.
        focusManager.requestFocus();
	} 
	
	@Override
	protected void onStart() {
        super.onStart();
        ActivityLifecycleTracker.trackStart(this);
        
    }
	
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent so the next onResume reads its voice command or query instead of
        // the launch intent.
        setIntent(intent);
    }
    
    @Override
    public void onResume() {
        super.onResume();

        // A voice command extra takes precedence over a text query. Whichever is used, the intent
        // is cleared so returning to this screen does not run the same search again; a text query
        // is shown as the hint while the input text stays empty.
        Intent intent = getIntent();
        if (intent != null) {
            VoiceCommand command = (VoiceCommand) intent.getSerializableExtra("voice_command");
            String text = intent.getStringExtra(SEARCH_KEY);
            if (command != null) {
                addJob(new VoiceSearchJob(command, 1));
                setIntent(null);
            } else if (!TextUtils.isEmpty(text)) {
                Logger.debug("search text=" + text);
                etKey.setText("");
            	etKey.setHint(text);
                addJob(new ChineseSearchJob(text, 1));
                setIntent(null);
            }
        }
        // Applies results that arrived while the screen was hidden.
        if (dataDirty) {
            refreshResult();
        }
    }
    
    @Override
    protected void onDestroy() {
        // Detaches adapters, empties their items and drops the cover image so the destroyed
        // activity no longer references them.
        super.onDestroy();
        if (mArtistCover != null) {
        	mArtistCover.setImageDrawable(null);
        	mArtistCover = null;
        }
        if (mArtistListView != null) {
        	mArtistListView.setAdapter(null);
        }
        if (mSongListView != null) {
        	mSongListView.setAdapter(null);
        }
        if (mAdapter != null) {
        	mAdapter.clearItems();
        	mAdapter = null;
        }
        if (mArtistAdapter != null) {
        	mArtistAdapter.clearItems();
        	mArtistAdapter = null;
        }
    }
    
    private void initDefaultContent() {
    	mDefaultContent = findViewById(R.id.search_default_view);
        mHotWords = (RowWrapLayout)findViewById(R.id.search_hot_words);
        mHotWords.setOnFocusChangeListener(mFocusChangeListener);
        mResultContent = findViewById(R.id.result_content);
 	   
        setDefaultViewTip();

        mArtistCover = (ImageView)findViewById(R.id.search_tip_cover);
       DisplayImageOptions options = ImageHelper.processorOptions(
                new BitmapProcessor.CornerCropConfig(getResources().getDimensionPixelSize(R.dimen.search_tip_cover_height), 
                getResources().getDimensionPixelSize(R.dimen.square_round_corner_size)));
 	   ImageHelper.displayResource(R.drawable.search_default_dzq_img, mArtistCover, options);
 	   // Starts the hot-words fetch; its event lands in onEventMainThread for HotWordsLoadedEvent,
 	   // which fills mHotWords.
 	   addJob(new FetchHotWordsJob());         
    }

    private void initImeBoard() {
        etKey = (EditText)findViewById(R.id.search_input_key);
        mImeBoard = (MyFocusRelativeLayout)findViewById(R.id.ime_grid);
        mImeBoard.setOnFocusChangeListener(mFocusChangeListener);
        offsetX = getResources().getDimensionPixelSize(R.dimen.imeboard_expand_acess_x);
        offsetY = getResources().getDimensionPixelSize(R.dimen.imeboard_expand_acess_y);
    }
    
    private void initPinyinHolder() {
         // Inflated once without a parent and reused as the content of every letter popup.
         mPinyinExtendView = (ImeExpandView)LayoutInflater.from(this).inflate(R.layout.ime_expand_view, null);
    }

    /**
     * Ignores views without a numeric tag; a numeric tag must be one of the grid keys 1 to 12,
     * because the looked-up entry is used directly. Example: tag "12" selects entry 12; type 1
     * clears, type 2 deletes, and any other type either sends the entry's text to onClicked or,
     * when expandable, opens the popup.
     */
    public void onImeItemClicked(View view) {
        final Object tag = view.getTag();
        if (tag != null && org.apache.commons.lang3.StringUtils.isNumeric(String.valueOf(tag))) {
            final int index = Integer.parseInt(String.valueOf(tag));
            final ImeGridItem item = sGridItems.get(index);
            if (item.type == 1) {
                if (mImeKeyWordListener != null)
                    mImeKeyWordListener.onClear();
            } else if (item.type == 2) {
                if (mImeKeyWordListener != null)
                    mImeKeyWordListener.onDelete();
            } else {
                if (!item.expandable) {
                    if (mImeKeyWordListener != null)
                        mImeKeyWordListener.onClicked(item.text);
                } else {
                    showExpandPopup(view, item);
                }
            }
        }
    }
    
    /**
     * Closes any earlier popup first so at most one is open. The popup is focusable so remote key
     * presses reach the expansion view, and setParams gives that view the window, the item and the
     * text listener.
     */
    private void showExpandPopup(View gridView, ImeGridItem item) {
        hidePopWindow();
        pWindow = new PopupWindow(mPinyinExtendView, getResources().getDimensionPixelSize(R.dimen.imeboard_layout_pinyin_expand_width), 
        		getResources().getDimensionPixelSize(R.dimen.imeboard_layout_pinyin_expand_height));
        mPinyinExtendView.setParams(pWindow, item, mOnTextSelectedListener);
        pWindow.setOutsideTouchable(false);
        pWindow.setFocusable(true);
        Logger.debug("showExpandPopup " + gridView);
        pWindow.showAsDropDown(gridView, offsetX, offsetY);
    }
    
    private void hidePopWindow() {
        if (pWindow != null) {
            pWindow.dismiss();
            // Nulling the field makes a second call a no-op.
            pWindow = null;
        }
    }
    
    private void initArtistListView() {
    	mDetailTitle = (TextView)findViewById(R.id.search_result_title);
    	mArtistListView = (MyFocusHListView)findViewById(R.id.artist_list);
        mArtistAdapter = new GridAdapter(getLayoutInflater(), R.layout.horizontal_list_item);
        mArtistListView.setHorizontalScrollBarEnabled(false);
        mArtistListView.setAdapter(mArtistAdapter);
        mArtistListView.setOnItemClickListener(new SearchArtistClickListener(this));
        mArtistListView.setOnItemSelectedListener(new SearchFocusListener(this));
    }
    
    private void initSongListView() {
        mSongListView = (MyFocusListView)findViewById(R.id.search_result);
        mAdapter = new SongMenuAdapter(getLayoutInflater(), R.layout.search_song_list_item);
        mSongListView.setAdapter(mAdapter);
        mSongListView.setOnItemClickListener(new SearchPlaylistClickListener(this));
     }
     
     /**
      * Appends one focusable item per hot word to whatever children mHotWords already holds,
      * relays out the wrapping row and makes it the grid's right-hand focus target. mHotWordList
      * must already be set, as the HotWordsLoadedEvent handler does just before calling this.
      */
     public void refreshHotWords() {
        if (mHotWords != null) {
        	for (SearchQuery query : mHotWordList) {
        		FocusTextView focusTextView = createHotWordItem(query);
        		mHotWords.addView(focusTextView); 
        	}
        	mHotWords.notifyLayoutChanged();
            mImeBoard.setNextFocusRightId(mHotWords.getId());
        }
     }
     
     /**
      * Clicks go to this activity's onClick, which runs a Chinese search for the item's text; the
      * gain-focus animation is switched off for all four flags.
      */
     private FocusTextView createHotWordItem(SearchQuery query) {
        FocusTextView textView = (FocusTextView)getLayoutInflater().inflate(R.layout.search_hot_item, null);
 	    textView.setText(query.getQuery());
 	    textView.setFocusable(true);
 	    textView.setOnClickListener(this);
 	    textView.setBackgroundResource(R.drawable.text_search_hot_bg);
 	    textView.setAnimateWhenGainFocus(false, false, false, false);
 	    textView.setFocusBackground(true);
 	    textView.setShadowLayer(3.0f, 0f, 3.0f, R.color.text_shadow_opt40);
 	    return textView;
     }
     
     /**
      * Drops stale results: the event is used only if its key equals the current input text, so a
      * late reply for an earlier keystroke cannot overwrite a newer search. Example: typing "D"
      * then "DZ" posts two jobs, and if the "D" reply arrives after the text is "DZ", it is
      * ignored.
      */
     public void onEventMainThread(InitialsSearchJob.InitialsSearchResultEvent event) {
         if (etKey == null || etKey.getText().toString().equals(event.getSearchKey())) {
             Logger.debug("search", "InitialsSearchJob.EventSearchDone..");
             mArtistList = event.getArtists();
             mSongList = event.getSongs();
             if (isVisible()) {
                 refreshResult();
             } else {
                 dataDirty = true;
             }
         }
     }
     
     /**
      * Unlike initials results these are not matched against the input, and they request that
      * focus move into the results.
      */
     public void onEventMainThread(ChineseSearchJob.SearchResult event) {
         mArtistList = event.getArtists();
         mSongList = event.getSongs();
         needFreshFocus = true;
         if (isVisible()) {
             refreshResult();
         } else {
             dataDirty = true;
         }
     }
     
     /**
      * Results for a play command are ignored here; for any other command the command text becomes
      * the hint and the results are shown like a typed search.
      */
     @Override
     public void onEventMainThread(VoiceSearchJob.VoiceSearchResultEvent event) {
         if (!"play".equals(event.getCommand().getCommand())) {
         	etKey.setText("");
         	etKey.setHint(event.getCommand().toString());
             mArtistList = event.getArtists();
             mSongList = event.getSongs();
             if (isVisible()) {
                 refreshResult();
             } else {
                 dataDirty = true;
             }
         }
     }
     
     public void onEventMainThread(FetchHotWordsJob.HotWordsLoadedEvent event) {
         mHotWordList = event.getWords();
         refreshHotWords();
     }
     
     /**
      * Clears dataDirty first so onResume does not refresh again. The grid's right-hand focus
      * target follows the results: the artist list if there are artists, else the song list if
      * there are songs, else the grid itself so right presses stay there.
      */
     public void refreshResult() {
         dataDirty = false;
     	if (mArtistListView.getVisibility() == View.GONE && mArtistContentHeight > 0) {
     		ViewAnimations.expandHeight(mArtistListView, mArtistContentHeight);
     	}
     	refreshArtistList();
     	refreshSongList();
     	
    	 
     	if (mDefaultContent.getVisibility() == View.VISIBLE) {
     		mDefaultContent.setVisibility(View.GONE);
     	} 
     	ViewAnimations.fadeIn(mResultContent);
    	 if (mArtistList != null && mArtistList.size() > 0) {
    	     mImeBoard.setNextFocusRightId(mArtistListView.getId());
    	 } else if (mSongList != null && mSongList.size() > 0) {
    	     mImeBoard.setNextFocusRightId(mSongListView.getId());
    	 } else {
    	     mImeBoard.setNextFocusRightId(mImeBoard.getId());
    	 }
    	 // Only after a Chinese search is focus reset and moved down into the first non-empty
    	 // list; if both lists are empty, focus is reset without a new request.
    	 if (needFreshFocus) {
    	     needFreshFocus = false;
    	     focusManager.resetFocused();
         	 if (mArtistList != null && mArtistList.size() > 0) {
         	     focusManager.requestFocus(mArtistListView, View.FOCUS_DOWN);
         	 } else if (mSongList != null && mSongList.size() > 0) {
         	     focusManager.requestFocus(mSongListView, View.FOCUS_DOWN);
             }
    	 }
     }
     
     private void refreshSongList() {
         // A null song list leaves the previous songs shown.
         if (mSongList != null) {
        	 mSongListView.resetList();
             mAdapter.replaceItems(mSongList);
             setDetailTitle();
             displayListView();
         }
     }

     private void refreshArtistList() {
         if (mArtistList != null) {
        	 mArtistAdapter.replaceItems(mArtistList);
        	 setDetailTitle();
        	 displayListView();
         }
     }
     
     /**
      * Returns to the default panel and points the grid's right-hand focus back at the hot words.
      */
     public void clearResult() {
     	 mAdapter.clearItems();
         mArtistAdapter.clearItems();
         mResultContent.setVisibility(View.GONE); 
         mDefaultContent.setVisibility(View.VISIBLE);
         mImeBoard.setNextFocusRightId(mHotWords.getId());
     }
     
     /**
      * An empty key shows the default panel without searching. Otherwise an initials search is
      * posted, and its event is checked against the input text when it arrives.
      */
     public void doSearch(String searchKey) {
         int count = searchKey.length();
         if (count == 0) {
        	 mDefaultContent.setVisibility(View.VISIBLE);
             mResultContent.setVisibility(View.GONE);
         } else {
            mDefaultContent.setVisibility(View.GONE);
            addJob(new InitialsSearchJob(searchKey));
         }
     }


    @Override
    public void onClick(View v) {
        // Only hot-word text views register this listener in this activity. A non-empty text
        // clears the input, shows the word as the hint and runs a Chinese search whose results
        // also move focus.
        if (v instanceof TextView) {
        	TextView textView = (TextView)v;
        	String query = textView.getText() == null ? "" : textView.getText().toString();
        	if (!com.google.api.client.util.Strings.isNullOrEmpty(query)) {
        		etKey.setText("");
            	etKey.setHint(query);
            	addJob(new ChineseSearchJob(query,1));
        	}
        }
    }
    
    /**
     * Colors the first character of each of the three prefix strings in the formatted tip orange,
     * found by indexOf, so each prefix must appear in the formatted text. The second tip colors
     * its inserted string plus one more character.
     */
    private void setDefaultViewTip() {
        TextView searchTip2 = (TextView) findViewById(R.id.search_input_tip);
        String tipStr = String.format(getResources().getString(R.string.search_tip_2),
                getResources().getString(R.string.search_tip_prefix_D),
                getResources().getString(R.string.search_tip_prefix_Z),
                getResources().getString(R.string.search_tip_prefix_Q));
        SpannableStringBuilder builder = new SpannableStringBuilder(tipStr);
        ForegroundColorSpan blackSpan_1 = new ForegroundColorSpan(getResources().getColor(R.color.text_color_orange));
        ForegroundColorSpan blackSpan_2 = new ForegroundColorSpan(getResources().getColor(R.color.text_color_orange));
        ForegroundColorSpan blackSpan_3 = new ForegroundColorSpan(getResources().getColor(R.color.text_color_orange));
        int start_1 = tipStr.indexOf(getResources().getString(R.string.search_tip_prefix_D));
        builder.setSpan(blackSpan_1, start_1, start_1 + 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        int start_2 = tipStr.indexOf(getResources().getString(R.string.search_tip_prefix_Z));
        builder.setSpan(blackSpan_2, start_2, start_2 + 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        int start_3 = tipStr.indexOf(getResources().getString(R.string.search_tip_prefix_Q));
        builder.setSpan(blackSpan_3, start_3, start_3 + 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        searchTip2.setText(builder);

        TextView searchTip3 = (TextView) findViewById(R.id.search_input_tip1);
        String tipStr3 = String.format(getResources().getString(R.string.search_tip_3),
                getResources().getString(R.string.search_tip_3_insert));
        SpannableStringBuilder builder3 = new SpannableStringBuilder(tipStr3);
        ForegroundColorSpan blackSpan_31 = new ForegroundColorSpan(getResources().getColor(R.color.text_color_orange));
        int start31 = tipStr3.indexOf(getResources().getString(R.string.search_tip_3_insert));
        builder3.setSpan(blackSpan_31, start31, start31 + getResources().getString(R.string.search_tip_3_insert).length() + 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        searchTip3.setText(builder3);
    }
    
    private void setDetailTitle() {
    	// Does nothing until both lists are set. The artist count is colored from just after the
    	// prefix, and the song count from one character after the first occurrence of the interval
    	// string. Example: 3 artists and 12 songs give a one-character span after the prefix and a
    	// span of characters 1 to 2 after the interval index.
    	if (mArtistList != null && mSongList != null) {
	    	final int artistsSize = mArtistList.size();
	        final int songsSize = mSongList.size();
	        if (artistsSize == 0 && songsSize == 0) {
	        	mDetailTitle.setText(getResources().getString(R.string.search_no_result_tip));
	        } else {
	        	String tipStr = getResources().getString(R.string.search_detail_title);
	        	String artist = String.valueOf(artistsSize);
	        	String song = String.valueOf(songsSize);
				String formatStr = String.format(tipStr, artist, song);
				SpannableStringBuilder builder = new SpannableStringBuilder(formatStr);
				
		        ForegroundColorSpan artistSpan = new ForegroundColorSpan(getResources().getColor(R.color.text_color_orange));
		        ForegroundColorSpan songSpan = new ForegroundColorSpan(getResources().getColor(R.color.text_color_orange));
		        String prefixStr = getResources().getString(R.string.search_detail_title_prefix);
		        String intervalStr = getResources().getString(R.string.artist_title_interval);
		        		
				int prefixIndex = formatStr.indexOf(prefixStr);
				int artistIndex = formatStr.indexOf(intervalStr);

				builder.setSpan(artistSpan, prefixIndex + prefixStr.length(), prefixIndex + prefixStr.length() + artist.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
				builder.setSpan(songSpan, artistIndex + 1, artistIndex + song.length() + 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
		        mDetailTitle.setText(builder);
		        mDetailTitle.setVisibility(View.VISIBLE);
	        }
    	}
    }
    
	void displayListView() {
		// Hides whichever list is empty, and the default panel, only once both result lists are
		// set.
		if (mArtistList != null && mSongList != null) {
			if (mArtistList.size() > 0) {
			    mArtistListView.setVisibility(View.VISIBLE);
			} else {
			    mArtistListView.setVisibility(View.GONE);
			}
			if (mSongList.size() > 0) {
			    mSongListView.setVisibility(View.VISIBLE);
			} else {
			    mSongListView.setVisibility(View.GONE);
			}
			mDefaultContent.setVisibility(View.GONE);
		}
	}
	
    /** 键盘点击回调   */
    public interface OnKeyWordDetermineListener {
        void onClicked(String rKeyWord);

        void onDelete();

        void onClear();
    }


}
