/*
 * Turns incoming scheme URLs into actions on the play activity. onHandle switches on the parsed
 * host and reads the URI's path segments. Numeric ids start playback or queue fetch jobs, keyword
 * segments pick a screen through schemeJump, and chart names map to rank-type strings for
 * FetchRankSongsJob. The song, album, artist-songs, collect and recommend branches then issue the
 * currentPlay command. Malformed or unrecognised input is skipped without error.
 */
package com.selvanix.tv.activities;

import android.net.Uri;

import com.selvanix.tv.R;
import com.selvanix.tv.jobs.FetchArtistHotSongsJob;
import com.selvanix.tv.jobs.FetchRadioSongsJob;
import com.selvanix.tv.jobs.FetchRankSongsJob;
import com.selvanix.tv.jobs.FetchRecommendTodaySongsJob;

import fm.xiami.api.SchemeURL;
import fm.xiami.util.Logger;

import java.util.List;

/**
 *
 * 【外部跳转】
 * 分类:
			跳转到分类:xiami://category/type
			音乐:xiami://category/music
			MV:xiami://category/mv
			排行:xiami://category/chart
			热门歌手:xiami://category/hot-artist
			儿歌:xiami://category/children
			收藏:
			收藏的歌单:xiami://collect/59   (59 歌单id)
			喜欢的音乐:xiami://user/fav-all
			歌曲:xiami://song/40  (40 歌曲songid)

			专辑:xiami://album/40   (40 专辑id)

			歌手:
			歌手详情:xiami://artist/40   (40 歌手id)
			歌手-歌曲:xiami://artist/40/song   (40 歌手id)

			排行:
			音乐总榜:xiami://chart/music_all
				音乐榜(原创):xiami://chart/music_original
				音乐榜（翻唱）:xiami://chart/music_demo
				新歌总榜N:xiami://chart/newmusic_all
				hito 中国新歌榜:xiami://chart/hito
				jingge 中国新歌榜:xiami://chart/jingge
				uk 英文新歌榜(英国):xiami://chart/uk
				billboard 美国新歌榜:xiami://chart/billboard
				oricon 日本新歌榜:xiami://chart/oricon
				mnet 韩文新歌榜:xiami://chart/mnet

			MV:
			MV 播放(100305 MV id):xiami://mv/100305   (100305 MV id)
			搜索:
			搜索:xiami://search?query=...

			推荐:
			每日推荐:xiami://music/recommend

			小广播:xiami://radio/id   (id 为小广播id)

			启动页面:xiami://yuntv/voice?data="给我推荐些刘德华的歌"
 */
class SchemeUrlHandler extends SchemeURL {

    /**
     * All actions go through this activity: jobs are queued on it and screens are switched through
     * it.
     */
    final AbstractPlayActivity activity;

    SchemeUrlHandler(AbstractPlayActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public boolean onHandle(Host host, Uri uri) {
        // For host artist with path /40/song, the segments are [40, song]; the host is not among
        // them.
        List<String> paths = uri.getPathSegments();//第几个参数
        // Each case does its own null and size checks on paths. Hosts without a case fall to
        // default and do nothing.
        switch (host){
            case radio:
                if (paths != null && paths.size() > 0) {
                    String arrIDs = paths.get(0);
                    // radio/123 queues FetchRadioSongsJob with 0 and 123. A non-numeric id is
                    // ignored, and no currentPlay follows, unlike song or album.
                    if(arrIDs.matches("\\d+")) {
                        Logger.debug("---------radioId" + arrIDs);
                        activity.addJob(new FetchRadioSongsJob(0, Integer.parseInt(arrIDs)));
                    }
                }
                break;
            case song:  //playSong
                // The \d+ check runs before Long.parseLong. song/40 plays song 40 and then issues
                // currentPlay; song/abc does nothing.
                if (paths != null && paths.size() > 0 && paths.get(0).matches("\\d+")) {
                    String arrIDs = paths.get(0);
                    long songId = Long.parseLong(arrIDs);
                    activity.playSong(songId);
                    activity.handlerCommand(AbstractBaseActivity.Command.currentPlay, null);
                }
                break;
            case album:    //playAlbum
                // Same pattern as song: album/40 plays album 40, then currentPlay.
                if (paths != null && paths.size() > 0 && paths.get(0).matches("\\d+")) {
                    String arrIDs = paths.get(0);
                    activity.playAlbum(Long.parseLong(arrIDs));
                    activity.handlerCommand(AbstractBaseActivity.Command.currentPlay, null);
                }
                break;
            case artist:     //playArtist
                // Two or more segments take this branch first. artist/40/song queues hot songs for
                // artist 40 through the service and issues currentPlay. Any other second segment,
                // such as artist/40/album, does nothing and does not fall through to the artist
                // page.
                if (paths != null && paths.size() > 1) {
                    String arrType = paths.get(1);
                    if(arrType.equals("song") && paths.get(0).matches("\\d+")){
                        long artistId = Long.parseLong(paths.get(0));
                        activity.addJobWithService(new FetchArtistHotSongsJob(artistId,true));
                        activity.handlerCommand(AbstractBaseActivity.Command.currentPlay,null);
                    }
                } else if (paths != null && paths.size() > 0 && paths.get(0).matches("\\d+")) {
                    String arrIDs = paths.get(0);
                    activity.schemeJump(AbstractBaseActivity.Command.artist,Long.parseLong(arrIDs));
                }
                break;
            case collect:     //playCollect
                // collect/59 plays collection 59, then currentPlay.
                if (paths != null && paths.size() > 0 && paths.get(0).matches("\\d+")) {
                    String arrIDs = paths.get(0);
                    activity.playCollect(Long.parseLong(arrIDs));
                    activity.handlerCommand(AbstractBaseActivity.Command.currentPlay,null);
                }
                break;
            case mv:     //playMv
                // The first segment goes to schemeJump as a String, with no digit check, so
                // mv/100305 forwards "100305" unparsed.
                if (paths != null && paths.size() > 0) {
                    String arrIDs = paths.get(0);
                    activity.schemeJump(AbstractBaseActivity.Command.currentMVPlay,arrIDs);
                }
                break;
            case music:     //一键播放推荐歌曲
                // Only music/recommend is acted on: it queues today's recommended songs through
                // the service and issues currentPlay.
                if (paths != null && paths.size() > 0) {
                    String arrType = paths.get(0);
                    if("recommend".equals(arrType)){
                        activity.addJobWithService(new FetchRecommendTodaySongsJob());
                        activity.handlerCommand(AbstractBaseActivity.Command.currentPlay,null);
                    }
                }
                break;
            case user:     //喜欢的音乐
                // Only user/fav-all is acted on, opening the favourite songs screen.
                if (paths != null && paths.size() > 0) {
                    String arrType = paths.get(0);
                    if("fav-all".equals(arrType)){
                        activity.schemeJump(AbstractBaseActivity.Command.myFavSong,null);
                    }
                }
                break;
            case search:     //search
                // search reads the query parameter, not path segments. A URI without query= passes
                // null to schemeJump.
                String arrtext = uri.getQueryParameter("query");
                activity.schemeJump(AbstractBaseActivity.Command.search,arrtext);
                break;
            case category:     //儿歌/mv/排行/热门歌手/音乐
                //xiami://category/children --儿歌
                //xiami://category/mv --mv
                //xiami://category/chart --排行
                //xiami://category/hot-artist --热门歌手
                //xiami://category/music --音乐
                if (paths != null && paths.size() > 0) {
                    // The first segment selects one of five screens: children, mv, chart,
                    // hot-artist or music. Any other value is ignored.
                    String arrType = paths.get(0);
                    if("children".equals(arrType)){
                        activity.schemeJump(AbstractBaseActivity.Command.children,null);
                    }else if("mv".equals(arrType)){
                        activity.schemeJump(AbstractBaseActivity.Command.mv,null);
                    }else if("chart".equals(arrType)){
                        activity.schemeJump(AbstractBaseActivity.Command.chart,null);
                    }else if("hot-artist".equals(arrType)){
                        activity.schemeJump(AbstractBaseActivity.Command.hotArtist,null);
                    }else if("music".equals(arrType)){
                        activity.schemeJump(AbstractBaseActivity.Command.music,null);
                    }
                }
                break;
            case chart:     //排行榜
                if (paths != null && paths.size() > 0) {
                    // The flag is cleared before the name is matched, so even an unknown chart
                    // name clears it.
                    activity.mIsBackgroundForScheme = false;
                    String arrType = paths.get(0);
                    // Each chart name maps to a rank-type string resource for FetchRankSongsJob.
                    // For example, jingge uses power_rank_type and uk uses English_rank_type.
                    // Matching is case-sensitive, and unmatched names queue nothing.
                    if(arrType.equals("music_all")){
                        activity.addJob(new FetchRankSongsJob(activity.getString(R.string.xiami_music_rank_type)));
                    }else if(arrType.equals("newmusic_all")){
                        activity.addJob(new FetchRankSongsJob(activity.getString(R.string.xiami_new_rank_type)));
                    }else if(arrType.equals("music_original")){
                        activity.addJob(new FetchRankSongsJob(activity.getString(R.string.music_original_type)));
                    }else if(arrType.equals("music_demo")){
                        activity.addJob(new FetchRankSongsJob(activity.getString(R.string.music_demo_type)));
                    }else if(arrType.equals("hito")){
                        activity.addJob(new FetchRankSongsJob(activity.getString(R.string.hito_rank_type)));
                    }else if(arrType.equals("jingge")){
                        activity.addJob(new FetchRankSongsJob(activity.getString(R.string.power_rank_type)));
                    }else if(arrType.equals("uk")){
                        activity.addJob(new FetchRankSongsJob(activity.getString(R.string.English_rank_type)));
                    }else if(arrType.equals("billboard")){
                        activity.addJob(new FetchRankSongsJob(activity.getString(R.string.American_rank_type)));
                    }else if(arrType.equals("oricon")){
                        activity.addJob(new FetchRankSongsJob(activity.getString(R.string.oricon_rank_type)));
                    }else if(arrType.equals("mnet")){
                        activity.addJob(new FetchRankSongsJob(activity.getString(R.string.Korea_rank_type)));
                    }
                }
                break;
            case yuntv:     //语音识别
                // yuntv/voice passes the data query parameter, or null if it is absent, to
                // handleVoiceCommand. Other yuntv paths are ignored.
                if (paths != null && paths.size() > 0) {
                    String arrType = paths.get(0);
                    if ("voice".equals(arrType)) {
                        String data = uri.getQueryParameter("data");
                        activity.handleVoiceCommand(data);
                    }
                }
                break;
            default:
                break;
            }
        // Returns true for every host, whether or not any action was taken.
        return true;
    }
}
