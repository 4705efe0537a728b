/*
 * Holds integer identifiers in four nested classes, Attr, Color, String and Styleable, made only
 * of public static fields and empty constructors, with no logic. The only link between classes is
 * that Styleable's arrays repeat some Attr values, and its index fields give positions within
 * those arrays. In each class the fields are declared in name order, not value order. Because the
 * int fields are static but not final, they are not compile-time constants. Their values are read
 * at run time rather than inlined, and they cannot serve as switch case labels.
 */
package fm.xiami.res;

/**
 * Declared final, so no subclass can add to or hide its nested classes. It has no explicit
 * constructor, so the compiler supplies a public no-argument one.
 */
public final class AppResources
{
    /**
     * Fourteen fields whose values cover 2130771968 through 2130771981 with no gaps or repeats.
     * tabPageIndicatorStyle holds the lowest value and isScale the highest. Three of these values
     * reappear as literals in Styleable, so changing bounce_direction, bounce_distance or isScale
     * here leaves the arrays holding the old numbers.
     */
    public static final class Attr
    {

        /**
         * Its value 2130771980 is element 1 of Styleable.BounceScrollView, the position named by
         * BounceScrollView_bounce_direction.
         */
        public static int bounce_direction = 2130771980;
        /**
         * Value 2130771979 is one below bounce_direction's and is element 0 of
         * Styleable.BounceScrollView.
         */
        public static int bounce_distance = 2130771979;
        /**
         * Value 2130771981 is the only element of Styleable.FocusFrameLayout.
         */
        public static int isScale = 2130771981;
        public static int shareBackgroundColor = 2130771978;
        public static int shareBottomBackground = 2130771971;
        public static int shareCancelButtonStyle = 2130771973;
        public static int shareContentStyle = 2130771976;
        public static int shareDividerDrawable = 2130771972;
        public static int shareHintStyle = 2130771977;
        public static int shareSendButtonStyle = 2130771974;
        public static int shareTitleStyle = 2130771975;
        public static int shareTopBackground = 2130771970;
        public static int tabPageIndicatorStyle = 2130771968;
        public static int vpiIconPageIndicatorStyle = 2130771969;

        /**
         * Empty public constructor; all data is static, so an instance carries nothing.
         */
        public Attr()
        {
        }
    }


    /**
     * Twenty-nine fields with values 2131099648 through 2131099676, each used once.
     * slideIndicatorCurrent holds the lowest value and black the highest, so the numbers, not the
     * declaration order, give the value order.
     */
    public static final class Color
    {

        public static int bg_cover = 2131099662;
        public static int black = 2131099676;
        /**
         * black_80alpha, white_10alpha, white and black take the four top values, 2131099673 to
         * 2131099676, though name order spreads them through the list.
         */
        public static int black_80alpha = 2131099674;
        public static int collect_tip_text_color = 2131099667;
        public static int dark_shadow = 2131099664;
        public static int divider_color = 2131099658;
        public static int lyric_highlight_text_color = 2131099670;
        public static int lyric_normal_text_color = 2131099669;
        public static int main_banner_mask_color = 2131099666;
        public static int main_text_shadow = 2131099655;
        public static int menu_list_item_text_shadow = 2131099657;
        public static int menu_text_color = 2131099659;
        public static int play_guide_mask_color = 2131099668;
        public static int slideIndicatorCurrent = 2131099648;
        public static int text_color_orange = 2131099656;
        public static int text_color_white_3 = 2131099665;
        public static int text_shadow_opt40 = 2131099671;
        public static int title_bar_bg = 2131099651;
        public static int title_bar_hint_text = 2131099653;
        public static int title_bar_name_text = 2131099652;
        public static int title_bar_search_text = 2131099654;
        public static int tui_color_search_gray = 2131099663;
        public static int tui_text_color_opt25_black = 2131099649;
        public static int tui_text_color_opt50 = 2131099650;
        public static int tui_text_color_white = 2131099660;
        public static int tui_text_color_white_2 = 2131099661;
        public static int voice_guide_text_color = 2131099672;
        public static int white = 2131099675;
        public static int white_10alpha = 2131099673;

        public Color()
        {
        }
    }


    /**
     * This nested String shadows java.lang.String everywhere inside AppResources. An unqualified
     * String in any class here names this class of int fields, so text there must be written
     * java.lang.String. From outside, it is reached as AppResources.String.
     */
    public static final class String
    {

        /**
         * Names that start with an uppercase letter sort first because the order is by character
         * code. Each *_rank field that has a *_rank_type partner sits exactly 10 below it, for
         * example 2131165292 here and 2131165302 for American_rank_type. original_rank and
         * demo_rank have no partner and take 2131165298 and 2131165299, between the two runs.
         */
        public static int American_rank = 2131165292;
        public static int American_rank_type = 2131165302;
        public static int English_rank = 2131165295;
        public static int English_rank_type = 2131165305;
        public static int Korea_rank = 2131165297;
        public static int Korea_rank_type = 2131165307;
        public static int app_desc = 2131165218;
        public static int app_name = 2131165217;
        public static int artist_detail_title = 2131165312;
        public static int artist_detail_title_bar_title = 2131165310;
        public static int artist_name = 2131165230;
        public static int artist_no_data_title = 2131165314;
        public static int artist_title_interval = 2131165313;
        public static int bo_request_invaild_token = 2131165208;
        public static int bo_unknown_request_err = 2131165207;
        public static int cancel = 2131165185;
        public static int children_title = 2131165365;
        public static int click_refresh = 2131165236;
        public static int collect_title = 2131165232;
        public static int content_tip = 2131165187;
        public static int covery_overlay = 2131165210;
        public static int demo_rank = 2131165299;
        public static int excel_children_song = 2131165367;
        public static int exit = 2131165205;
        public static int favorite_song_synced = 2131165220;
        public static int from_album = 2131165231;
        public static int guess_like_tip = 2131165240;
        public static int hito_rank = 2131165293;
        public static int hito_rank_type = 2131165303;
        public static int hot = 2131165250;
        public static int hot_children_song = 2131165366;
        public static int hot_rank_artists = 2131165364;
        public static int ime_grid_item_clear = 2131165244;
        public static int ime_grid_item_delete = 2131165245;
        public static int list_loop_mode = 2131165224;
        public static int load_radio = 2131165201;
        public static int load_roam_radio = 2131165202;
        public static int loading = 2131165199;
        public static int main_item_category = 2131165371;
        public static int main_item_child = 2131165369;
        public static int main_item_fav_song = 2131165373;
        public static int main_item_guess_like = 2131165374;
        public static int main_item_hot_artist = 2131165372;
        public static int main_item_mv = 2131165370;
        public static int main_item_rank = 2131165368;
        public static int mood = 2131165251;
        public static int movie = 2131165253;
        public static int music_category = 2131165249;
        public static int music_demo_type = 2131165309;
        public static int music_original_type = 2131165308;
        public static int mv_hot = 2131165247;
        public static int mv_loading = 2131165379;
        public static int mv_loading_text = 2131165378;
        public static int mv_network_error = 2131165377;
        public static int mv_new = 2131165248;
        public static int mv_recommend = 2131165246;
        public static int network_timeout_refresh = 2131165375;
        public static int no = 2131165204;
        public static int no_lyric_find = 2131165228;
        public static int no_song_loaded = 2131165235;
        public static int not_binded = 2131165206;
        public static int oricon_rank = 2131165296;
        public static int oricon_rank_type = 2131165306;
        public static int original_rank = 2131165298;
        public static int play_activity = 2131165221;
        public static int play_all = 2131165353;
        public static int play_artist_hot_songs = 2131165311;
        public static int play_failed = 2131165243;
        public static int play_list = 2131165222;
        public static int play_recommend = 2131165239;
        public static int play_service_name = 2131165219;
        public static int play_time = 2131165227;
        public static int playing = 2131165223;
        public static int power_rank = 2131165294;
        public static int power_rank_type = 2131165304;
        public static int random_mode = 2131165226;
        public static int rank = 2131165289;
        public static int refresh_page = 2131165376;
        public static int screen_size = 2131165213;
        public static int sdk_not_exit = 2131165211;
        public static int search = 2131165315;
        public static int search_default_hot_word = 2131165363;
        public static int search_detail_title = 2131165316;
        public static int search_detail_title_prefix = 2131165317;
        public static int search_head_tip = 2131165354;
        public static int search_input_tip = 2131165355;
        public static int search_no_result_tip = 2131165318;
        /**
         * The search_tip_prefix_ fields are declared in name order D, Q, Z. Their values are
         * 2131165359 for D, 2131165360 for Z and 2131165361 for Q. search_tip_3_insert follows at
         * 2131165362, so name order and value order differ here.
         */
        public static int search_tip_1 = 2131165356;
        public static int search_tip_2 = 2131165357;
        public static int search_tip_3 = 2131165358;
        public static int search_tip_3_insert = 2131165362;
        public static int search_tip_prefix_D = 2131165359;
        public static int search_tip_prefix_Q = 2131165361;
        public static int search_tip_prefix_Z = 2131165360;
        public static int send = 2131165186;
        public static int share = 2131165184;
        public static int share_bind_access_title = 2131165190;
        public static int share_bind_success = 2131165191;
        public static int share_fail = 2131165196;
        public static int share_fetch_fail = 2131165197;
        public static int share_loading = 2131165198;
        public static int share_not_binded = 2131165189;
        public static int share_success = 2131165195;
        public static int share_unbind_failed = 2131165194;
        public static int share_unbind_success = 2131165193;
        public static int share_unbind_warning = 2131165192;
        public static int single_loop_mode = 2131165225;
        public static int song_name = 2131165229;
        public static int songs = 2131165234;
        public static int songs_list_empty_toast = 2131165241;
        public static int style = 2131165252;
        /**
         * sub_ and typeid_ fields with the same suffix differ by no single amount. sub_sad
         * 2131165255 and typeid_sad 2131165319 differ by 64, sub_time_new 2131165279 and
         * typeid_new 2131165340 by 61, and sub_food 2131165277 and typeid_food 2131165350 by 73.
         * One cannot be derived from the other by arithmetic; each pairing is only by name.
         */
        public static int sub_beautiful = 2131165263;
        public static int sub_blue = 2131165269;
        public static int sub_country = 2131165274;
        public static int sub_easy = 2131165260;
        public static int sub_electron = 2131165273;
        public static int sub_film_songs = 2131165288;
        public static int sub_folk = 2131165266;
        public static int sub_food = 2131165277;
        public static int sub_happy = 2131165258;
        public static int sub_hiphop = 2131165275;
        public static int sub_homework = 2131165276;
        public static int sub_jazz = 2131165270;
        public static int sub_latin = 2131165272;
        public static int sub_light_music = 2131165267;
        public static int sub_lonely = 2131165262;
        public static int sub_metal = 2131165268;
        public static int sub_party = 2131165278;
        public static int sub_popular = 2131165271;
        public static int sub_quiet = 2131165261;
        public static int sub_rock = 2131165265;
        public static int sub_sad = 2131165255;
        public static int sub_sweet = 2131165259;
        public static int sub_think = 2131165256;
        /**
         * The sub_time_ values run 2131165279 for new, then 10, 00 and 90 down to 50 at
         * 2131165286, then 2131165287 for older, so within the group value order differs from name
         * order.
         */
        public static int sub_time_00 = 2131165281;
        public static int sub_time_10 = 2131165280;
        public static int sub_time_50 = 2131165286;
        public static int sub_time_60 = 2131165285;
        public static int sub_time_70 = 2131165284;
        public static int sub_time_80 = 2131165283;
        public static int sub_time_90 = 2131165282;
        public static int sub_time_new = 2131165279;
        public static int sub_time_older = 2131165287;
        public static int sub_touched = 2131165257;
        public static int sub_warm = 2131165264;
        public static int switch_to_second_channel = 2131165214;
        public static int switch_to_second_channel_subtitle = 2131165215;
        public static int time = 2131165254;
        public static int token_expired = 2131165216;
        public static int total = 2131165233;
        public static int ttid = 2131165212;
        /**
         * The typeid_ decade fields follow the same value sequence as their sub_time_
         * counterparts, starting at 2131165340 for typeid_new and ending at 2131165348 for
         * typeid_older.
         */
        public static int typeid_00S = 2131165342;
        public static int typeid_10S = 2131165341;
        public static int typeid_50S = 2131165347;
        public static int typeid_60S = 2131165346;
        public static int typeid_70S = 2131165345;
        public static int typeid_80S = 2131165344;
        public static int typeid_90S = 2131165343;
        public static int typeid_beauty = 2131165327;
        public static int typeid_blue = 2131165333;
        public static int typeid_country = 2131165338;
        public static int typeid_easy = 2131165324;
        public static int typeid_electron = 2131165337;
        public static int typeid_film = 2131165352;
        public static int typeid_folk = 2131165330;
        public static int typeid_food = 2131165350;
        public static int typeid_happy = 2131165322;
        public static int typeid_hiphop = 2131165339;
        public static int typeid_homework = 2131165349;
        public static int typeid_jazz = 2131165334;
        public static int typeid_latin = 2131165336;
        public static int typeid_light = 2131165331;
        public static int typeid_lonely = 2131165326;
        public static int typeid_metal = 2131165332;
        public static int typeid_new = 2131165340;
        public static int typeid_older = 2131165348;
        public static int typeid_party = 2131165351;
        public static int typeid_popular = 2131165335;
        public static int typeid_quiet = 2131165325;
        public static int typeid_rock = 2131165329;
        public static int typeid_sad = 2131165319;
        public static int typeid_sweet = 2131165323;
        public static int typeid_think = 2131165320;
        public static int typeid_touched = 2131165321;
        public static int typeid_warm = 2131165328;
        public static int unauthorized_toast = 2131165242;
        public static int uploading = 2131165200;
        public static int vertical_read_line = 2131165209;
        public static int voice_guide_tip1 = 2131165237;
        public static int voice_guide_tip2 = 2131165238;
        public static int warning_no_network = 2131165188;
        public static int xiami_music_rank = 2131165290;
        public static int xiami_music_rank_type = 2131165300;
        public static int xiami_new_rank = 2131165291;
        public static int xiami_new_rank_type = 2131165301;
        public static int yes = 2131165203;

        public String()
        {
        }
    }


    /**
     * Pairs each array of attribute values with int fields that give positions in it. For example,
     * BounceScrollView[BounceScrollView_bounce_direction] is BounceScrollView[1], which is
     * 2130771980, the value of Attr.bounce_direction. The arrays list their values in ascending
     * order, and the index fields follow that order rather than name order.
     */
    public static final class Styleable
    {

        /**
         * final fixes the array reference only, not its elements. The elements are literal numbers
         * equal to Attr values, not references to those fields, so they do not follow a change
         * made in Attr.
         */
        public static final int BounceScrollView[] = {
            2130771979, 2130771980
        };
        /**
         * Index 1 because 2130771980 is the larger of the two values. Reordering the array means
         * swapping this field's value with the next field's.
         */
        public static int BounceScrollView_bounce_direction = 1;
        public static int BounceScrollView_bounce_distance = 0;
        /**
         * One-element array, so its only valid index is 0.
         */
        public static final int FocusFrameLayout[] = {
            2130771981
        };
        /**
         * Position of 2130771981, the Attr.isScale value, in FocusFrameLayout.
         */
        public static int FocusFrameLayout_isScale = 0;

        public Styleable()
        {
        }
    }

}
