/*
 * Declares a table of named int constants. There are 1370 of them, and in declaration order each
 * value is one more than the one before, from 2131296256 to 2131297625. The names are declared in
 * plain character-code order, so uppercase names come before lowercase ones and '_' comes after
 * digits and uppercase letters but before lowercase letters. A field's number therefore depends on
 * where its name sorts among all the others. There are no methods, no mutable state and no
 * required call order: callers only read the constants.
 */
package app.resource.ids;

/**
 * The class is final and holds only static constants, so callers read values as ViewIds.NAME and
 * never need an instance. Each field is a public static final int with a literal initializer,
 * which makes it a compile-time constant. Java copies such values into the classes that use them,
 * so a changed number reaches a caller only after that caller is recompiled.
 */
public final class ViewIds {
    /**
     * The first field holds the base value. Every later field equals the base plus its zero-based
     * position in the table; for example SHIFT is at position 6, so its value is 2131296256 + 6 =
     * 2131296262.
     */
    public static final int ALT = 2131296256;

    public static final int BOTTOM_END = 2131296257;

    public static final int BOTTOM_START = 2131296258;

    public static final int CTRL = 2131296259;

    public static final int FUNCTION = 2131296260;

    public static final int META = 2131296261;

    public static final int SHIFT = 2131296262;

    public static final int SYM = 2131296263;

    /**
     * TOP_END comes before TOP_START because 'E' sorts before 'S', so TOP_END is 2131296264 and
     * TOP_START is 2131296265.
     */
    public static final int TOP_END = 2131296264;

    public static final int TOP_START = 2131296265;

    /**
     * This is the first lowercase name. It follows TOP_START because every uppercase letter has a
     * lower character code than any lowercase letter, so its value is 2131296265 + 1 = 2131296266.
     */
    public static final int accept_request_button = 2131296266;

    public static final int accessibility_action_clickable_span = 2131296267;

    /**
     * The numeric suffixes in this run sort as text, not as numbers: _0, _1, _10 to _19, _2, _20
     * to _29, _3, _30, _31, then _4 to _9. So accessibility_custom_action_2 is 2131296280, not
     * 2131296268 + 2. Code that needs action n cannot compute it as _0 plus n.
     */
    public static final int accessibility_custom_action_0 = 2131296268;

    public static final int accessibility_custom_action_1 = 2131296269;

    /**
     * Because _10 sorts directly after _1, its value 2131296270 is only one above _1 (2131296269).
     */
    public static final int accessibility_custom_action_10 = 2131296270;

    public static final int accessibility_custom_action_11 = 2131296271;

    public static final int accessibility_custom_action_12 = 2131296272;

    public static final int accessibility_custom_action_13 = 2131296273;

    public static final int accessibility_custom_action_14 = 2131296274;

    public static final int accessibility_custom_action_15 = 2131296275;

    public static final int accessibility_custom_action_16 = 2131296276;

    public static final int accessibility_custom_action_17 = 2131296277;

    public static final int accessibility_custom_action_18 = 2131296278;

    public static final int accessibility_custom_action_19 = 2131296279;

    /**
     * _2 lands after the whole _1x run, at 2131296280, eleven above _1.
     */
    public static final int accessibility_custom_action_2 = 2131296280;

    public static final int accessibility_custom_action_20 = 2131296281;

    public static final int accessibility_custom_action_21 = 2131296282;

    public static final int accessibility_custom_action_22 = 2131296283;

    public static final int accessibility_custom_action_23 = 2131296284;

    public static final int accessibility_custom_action_24 = 2131296285;

    public static final int accessibility_custom_action_25 = 2131296286;

    public static final int accessibility_custom_action_26 = 2131296287;

    public static final int accessibility_custom_action_27 = 2131296288;

    public static final int accessibility_custom_action_28 = 2131296289;

    public static final int accessibility_custom_action_29 = 2131296290;

    /**
     * _3 follows _29 and sits at 2131296291. The single-digit suffixes are spaced apart by however
     * many two-digit names share their first digit.
     */
    public static final int accessibility_custom_action_3 = 2131296291;

    public static final int accessibility_custom_action_30 = 2131296292;

    public static final int accessibility_custom_action_31 = 2131296293;

    /**
     * From _4 upward there are no longer two-digit suffixes with the same first digit, so _4 to _9
     * run consecutively from 2131296294 to 2131296299.
     */
    public static final int accessibility_custom_action_4 = 2131296294;

    public static final int accessibility_custom_action_5 = 2131296295;

    public static final int accessibility_custom_action_6 = 2131296296;

    public static final int accessibility_custom_action_7 = 2131296297;

    public static final int accessibility_custom_action_8 = 2131296298;

    public static final int accessibility_custom_action_9 = 2131296299;

    /**
     * action0 sorts before action_bar because the digit '0' has a lower character code than '_'.
     */
    public static final int action0 = 2131296300;

    public static final int action_bar = 2131296301;

    public static final int action_bar_activity_content = 2131296302;

    public static final int action_bar_container = 2131296303;

    /**
     * action_bar_root (2131296304) comes after action_bar_container (2131296303) and before
     * action_bar_spinner (2131296305), matching the text order of 'c', 'r', 's'.
     */
    public static final int action_bar_root = 2131296304;

    public static final int action_bar_spinner = 2131296305;

    public static final int action_bar_subtitle = 2131296306;

    public static final int action_bar_title = 2131296307;

    public static final int action_container = 2131296308;

    public static final int action_context_bar = 2131296309;

    public static final int action_divider = 2131296310;

    public static final int action_image = 2131296311;

    public static final int action_menu_divider = 2131296312;

    public static final int action_menu_presenter = 2131296313;

    public static final int action_mode_bar = 2131296314;

    public static final int action_mode_bar_stub = 2131296315;

    public static final int action_mode_close_button = 2131296316;

    public static final int action_search = 2131296317;

    public static final int action_settings = 2131296318;

    public static final int action_text = 2131296319;

    /**
     * The 32 names starting with action_to_ form one unbroken run from 2131296320 to 2131296351.
     * Within the run, ordering follows the text after the prefix, with uppercase letters inside it
     * counted by character code.
     */
    public static final int action_to_archiveFolderFragment = 2131296320;

    public static final int action_to_articleCommentsFragment = 2131296321;

    public static final int action_to_articleFragment = 2131296322;

    public static final int action_to_commentsFragment = 2131296323;

    public static final int action_to_conversationDetailFragment = 2131296324;

    public static final int action_to_editAccountActivity = 2131296325;

    public static final int action_to_eventMembersFragment = 2131296326;

    public static final int action_to_eventViewFragment = 2131296327;

    public static final int action_to_events = 2131296328;

    public static final int action_to_fmAddFriendFragment = 2131296329;

    public static final int action_to_fmChatFragment = 2131296330;

    public static final int action_to_fmNewMessageFragment = 2131296331;

    public static final int action_to_friendProfileFragment = 2131296332;

    public static final int action_to_friendsPagerFragment = 2131296333;

    /**
     * action_to_friends_and_messages sorts after action_to_friendsPagerFragment because 'P' sorts
     * before '_'. That gives it 2131296334, one above 2131296333.
     */
    public static final int action_to_friends_and_messages = 2131296334;

    public static final int action_to_group = 2131296335;

    public static final int action_to_groupInfoFragment = 2131296336;

    public static final int action_to_groupsFragment = 2131296337;

    public static final int action_to_likesFragment = 2131296338;

    public static final int action_to_mediaViewActivity = 2131296339;

    public static final int action_to_membersFragment = 2131296340;

    public static final int action_to_musicPagerFragment = 2131296341;

    public static final int action_to_musicPlayerActivity = 2131296342;

    public static final int action_to_musicTrackFragment = 2131296343;

    public static final int action_to_postOnWallActivity = 2131296344;

    public static final int action_to_profile = 2131296345;

    public static final int action_to_searchArchiveFragment = 2131296346;

    public static final int action_to_searchHashtagFragment = 2131296347;

    public static final int action_to_videoPlayerFragment = 2131296348;

    public static final int action_to_viewLiveStreamFragment = 2131296349;

    public static final int action_to_wallPagerImmersiveFragment = 2131296350;

    /**
     * This is the last action_to_ name. The next name, actionbar, sorts after the whole run
     * because at the seventh character 'b' comes after '_'.
     */
    public static final int action_to_webViewFragment = 2131296351;

    public static final int actionbar = 2131296352;

    public static final int actionbar_layout = 2131296353;

    public static final int actions = 2131296354;

    /**
     * activityImage (2131296355) comes before activity_chooser_view_content (2131296356) because
     * 'I' sorts before '_'.
     */
    public static final int activityImage = 2131296355;

    public static final int activity_chooser_view_content = 2131296356;

    /**
     * add sorts before every longer name that starts with it, so add is 2131296357 and
     * addFriendBtn follows at 2131296358.
     */
    public static final int add = 2131296357;

    /**
     * addFriendBtn and addFriendButton have different values, 2131296358 and 2131296359, so one
     * cannot stand in for the other in a lookup or comparison.
     */
    public static final int addFriendBtn = 2131296358;

    public static final int addFriendButton = 2131296359;

    public static final int addFriendLayout = 2131296360;

    public static final int addFromCamera = 2131296361;

    public static final int addFromGallery = 2131296362;

    /**
     * addMedia sorts before add_as_friend because 'M' comes before '_', so the camel-case add
     * names all come before the underscore ones.
     */
    public static final int addMedia = 2131296363;

    public static final int add_as_friend = 2131296364;

    public static final int add_comment_cancel = 2131296365;

    public static final int add_comment_post_button = 2131296366;

    public static final int add_comment_save = 2131296367;

    public static final int add_friend = 2131296368;

    public static final int add_friend_icon = 2131296369;

    public static final int add_friend_text = 2131296370;

    public static final int add_gif_button = 2131296371;

    public static final int add_icon = 2131296372;

    /**
     * adjust_height sorts before adjust_width, giving 2131296373 and 2131296374.
     */
    public static final int adjust_height = 2131296373;

    public static final int adjust_width = 2131296374;

    public static final int advanced_options_button = 2131296375;

    public static final int album_copyright = 2131296376;

    public static final int album_cover = 2131296377;

    public static final int album_date = 2131296378;

    public static final int album_image = 2131296379;

    public static final int album_image_shimmer = 2131296380;

    public static final int album_length = 2131296381;

    public static final int album_name = 2131296382;

    public static final int album_numtracks = 2131296383;

    public static final int alertTitle = 2131296384;

    public static final int all = 2131296385;

    /**
     * always is 2131296386. It is an ordinary int here, and its meaning depends only on whatever
     * code compares against it.
     */
    public static final int always = 2131296386;

    /**
     * app_bar (2131296387) sorts before appbar (2131296388) because '_' comes before 'b'. These
     * two and appbar_layout (2131296389) are three separate values.
     */
    public static final int app_bar = 2131296387;

    public static final int appbar = 2131296388;

    public static final int appbar_layout = 2131296389;

    public static final int approveLayout = 2131296390;

    public static final int archiveFolderFragment = 2131296391;

    public static final int archive_coordinator = 2131296392;

    /**
     * The archive_filter_ names run from 2131296393 to 2131296397 in text order, so live and photo
     * fall between all and video.
     */
    public static final int archive_filter_all = 2131296393;

    public static final int archive_filter_live = 2131296394;

    public static final int archive_filter_photo = 2131296395;

    public static final int archive_filter_selected_text_color = 2131296396;

    public static final int archive_filter_video = 2131296397;

    public static final int archive_premium_indicator = 2131296398;

    public static final int arrow = 2131296399;

    public static final int articleCommentsFragment = 2131296400;

    public static final int articleFragment = 2131296401;

    public static final int article_time = 2131296402;

    public static final int article_time_container = 2131296403;

    public static final int article_title = 2131296404;

    public static final int artist_post = 2131296405;

    public static final int artist_recycle_parent_layout = 2131296406;

    public static final int artist_stream_live = 2131296407;

    public static final int async = 2131296408;

    public static final int atmention_background = 2131296409;

    public static final int atmention_chooser = 2131296410;

    public static final int attachLayout = 2131296411;

    public static final int auto = 2131296412;

    public static final int automatic = 2131296413;

    /**
     * avatar (2131296414) comes just before avatar1, because a name sorts before every longer name
     * that starts with it.
     */
    public static final int avatar = 2131296414;

    /**
     * avatar1 to avatar4 are consecutive, 2131296415 to 2131296418, so avatar1 + (k - 1) equals
     * avatarK for k from 1 to 4. This holds only while no other name sorts between them; a name
     * such as avatar10 would fall between avatar1 and avatar2 and move the others up.
     */
    public static final int avatar1 = 2131296415;

    public static final int avatar2 = 2131296416;

    public static final int avatar3 = 2131296417;

    public static final int avatar4 = 2131296418;

    /**
     * avatar_change follows avatar4 because '_' sorts after every digit, giving 2131296419.
     */
    public static final int avatar_change = 2131296419;

    public static final int avatar_frame = 2131296420;

    public static final int avatar_image = 2131296421;

    public static final int avatar_info = 2131296422;

    public static final int avatar_party = 2131296423;

    public static final int avatar_single = 2131296424;

    /**
     * badge (2131296425) and badge_title (2131296426) are distinct values despite the shared
     * prefix.
     */
    public static final int badge = 2131296425;

    public static final int badge_title = 2131296426;

    public static final int bandwidth_progress = 2131296427;

    public static final int bar = 2131296428;

    public static final int barrier = 2131296429;

    public static final int beginning = 2131296430;

    public static final int blocking = 2131296431;

    public static final int bottom = 2131296432;

    public static final int bottom_arrow_icon = 2131296433;

    public static final int bottom_bar = 2131296434;

    public static final int bottom_container = 2131296435;

    public static final int bottom_divider = 2131296436;

    public static final int bottom_nav_view = 2131296437;

    public static final int bottom_padding = 2131296438;

    public static final int bottom_separator = 2131296439;

    public static final int bottom_sheet = 2131296440;

    public static final int box_count = 2131296441;

    public static final int broadcast_surface = 2131296442;

    public static final int browser_actions_header_text = 2131296443;

    public static final int browser_actions_menu_item_icon = 2131296444;

    public static final int browser_actions_menu_item_text = 2131296445;

    public static final int browser_actions_menu_items = 2131296446;

    public static final int browser_actions_menu_view = 2131296447;

    public static final int btnReviewRequests = 2131296448;

    /**
     * The btn_ names run from 2131296449 to 2131296462 in text order, so btn_accept is the lowest
     * and btn_view_replies the highest.
     */
    public static final int btn_accept = 2131296449;

    public static final int btn_cancel = 2131296450;

    public static final int btn_close = 2131296451;

    public static final int btn_continue = 2131296452;

    public static final int btn_like_selector = 2131296453;

    public static final int btn_new_post = 2131296454;

    public static final int btn_next = 2131296455;

    public static final int btn_open_email = 2131296456;

    public static final int btn_play = 2131296457;

    public static final int btn_reply = 2131296458;

    public static final int btn_reset_password = 2131296459;

    public static final int btn_stop_reply = 2131296460;

    public static final int btn_unfollow = 2131296461;

    public static final int btn_view_replies = 2131296462;

    public static final int bufferingProgress = 2131296463;

    public static final int busy_overlay = 2131296464;

    /**
     * button (2131296465) comes before button1 and button2, which follow at 2131296466 and
     * 2131296467.
     */
    public static final int button = 2131296465;

    public static final int button1 = 2131296466;

    public static final int button2 = 2131296467;

    public static final int buttonGooglePlay = 2131296468;

    /**
     * buttonOne, buttonThree and buttonTwo are not consecutive. Text order puts buttonPanel,
     * buttonSkip and buttonStartTrial between One and Three, and puts Three before Two. The values
     * are 2131296469, 2131296473 and 2131296474.
     */
    public static final int buttonOne = 2131296469;

    public static final int buttonPanel = 2131296470;

    public static final int buttonSkip = 2131296471;

    public static final int buttonStartTrial = 2131296472;

    public static final int buttonThree = 2131296473;

    public static final int buttonTwo = 2131296474;

    /**
     * button_fanclub_login follows every camel-case button name because '_' sorts after the
     * uppercase letters.
     */
    public static final int button_fanclub_login = 2131296475;

    public static final int buttons = 2131296476;

    public static final int buttons_layout = 2131296477;

    public static final int calendar_frame = 2131296478;

    public static final int call_to_action_border_round = 2131296479;

    public static final int call_to_action_view = 2131296480;

    public static final int calligraphy_tag_id = 2131296481;

    public static final int camera_live_button = 2131296482;

    public static final int camera_standby_button = 2131296483;

    public static final int camera_stop_button = 2131296484;

    public static final int cancel_action = 2131296485;

    public static final int cancel_button = 2131296486;

    public static final int cancel_image = 2131296487;

    public static final int cancel_image_background = 2131296488;

    public static final int cancel_request_button = 2131296489;

    public static final int card_image = 2131296490;

    /**
     * center, center_horizontal and center_vertical are consecutive, 2131296491 to 2131296493.
     */
    public static final int center = 2131296491;

    public static final int center_horizontal = 2131296492;

    public static final int center_vertical = 2131296493;

    public static final int chains = 2131296494;

    public static final int chat_limited_why = 2131296495;

    public static final int checkbox = 2131296496;

    public static final int checked = 2131296497;

    public static final int child_scroll = 2131296498;

    public static final int chip = 2131296499;

    /**
     * chip1 to chip3 are consecutive, 2131296500 to 2131296502, between chip (2131296499) and
     * chip_group (2131296503).
     */
    public static final int chip1 = 2131296500;

    public static final int chip2 = 2131296501;

    public static final int chip3 = 2131296502;

    public static final int chip_group = 2131296503;

    public static final int choose_other = 2131296504;

    public static final int choose_spotify = 2131296505;

    public static final int chronometer = 2131296506;

    public static final int circle_close_button = 2131296507;

    public static final int clear_text = 2131296508;

    /**
     * clip_horizontal (2131296509) and clip_vertical (2131296510) are adjacent. Their values carry
     * no meaning beyond being distinct.
     */
    public static final int clip_horizontal = 2131296509;

    public static final int clip_vertical = 2131296510;

    public static final int close = 2131296511;

    public static final int close_button = 2131296512;

    public static final int collapseActionView = 2131296513;

    public static final int collapsing_toolbar = 2131296514;

    /**
     * The ten names starting with com_facebook_ form one run from 2131296515 to 2131296524.
     */
    public static final int com_facebook_body_frame = 2131296515;

    public static final int com_facebook_button_xout = 2131296516;

    public static final int com_facebook_device_auth_instructions = 2131296517;

    public static final int com_facebook_fragment_container = 2131296518;

    public static final int com_facebook_login_fragment_progress_bar = 2131296519;

    public static final int com_facebook_smart_instructions_0 = 2131296520;

    public static final int com_facebook_smart_instructions_or = 2131296521;

    public static final int com_facebook_tooltip_bubble_view_bottom_pointer = 2131296522;

    public static final int com_facebook_tooltip_bubble_view_text_body = 2131296523;

    public static final int com_facebook_tooltip_bubble_view_top_pointer = 2131296524;

    /**
     * commentButtonImg (2131296525) comes before comment_button (2131296526) because 'B' sorts
     * before '_'.
     */
    public static final int commentButtonImg = 2131296525;

    public static final int comment_button = 2131296526;

    public static final int comment_count = 2131296527;

    public static final int comment_fan_avatar = 2131296528;

    public static final int comment_header = 2131296529;

    public static final int comment_icon = 2131296530;

    public static final int comment_layout = 2131296531;

    public static final int comment_on_post_button_icon = 2131296532;

    public static final int comment_save_button_text_color = 2131296533;

    public static final int comment_text = 2131296534;

    public static final int commenting_bar_container = 2131296535;

    public static final int commentsFragment = 2131296536;

    public static final int confirm_button = 2131296537;

    public static final int confirmation_code = 2131296538;

    public static final int connecting_error_overlay = 2131296539;

    public static final int connecting_overlay = 2131296540;

    public static final int connection_overlay = 2131296541;

    public static final int constraint_layout = 2131296542;

    public static final int contact = 2131296543;

    /**
     * container is followed by containerBottom and containerMiddle, at 2131296544, 2131296545 and
     * 2131296546.
     */
    public static final int container = 2131296544;

    public static final int containerBottom = 2131296545;

    public static final int containerMiddle = 2131296546;

    public static final int content = 2131296547;

    public static final int contentPanel = 2131296548;

    public static final int content_image = 2131296549;

    public static final int content_image_container = 2131296550;

    public static final int content_image_container_left_arrow = 2131296551;

    public static final int content_image_container_right_arrow = 2131296552;

    public static final int content_image_container_wrap = 2131296553;

    public static final int continueButton = 2131296554;

    public static final int conversationDetailFragment = 2131296555;

    public static final int coordinator = 2131296556;

    public static final int counter = 2131296557;

    public static final int create_anonymous_user = 2131296558;

    public static final int custom = 2131296559;

    public static final int customPanel = 2131296560;

    public static final int custom_data_container = 2131296561;

    public static final int custom_data_container_collapse = 2131296562;

    public static final int cut = 2131296563;

    public static final int dark = 2131296564;

    public static final int date = 2131296565;

    public static final int date_picker_actions = 2131296566;

    public static final int debugBlock = 2131296567;

    public static final int debug_stuff = 2131296568;

    public static final int decor_content_parent = 2131296569;

    /**
     * deepLink (2131296570) comes first, and its suffixed forms follow in text order: 10, 11, 13,
     * 14, 15, 16, 2, 20, 3, 31, then 4 through 9.
     */
    public static final int deepLink = 2131296570;

    public static final int deepLink10 = 2131296571;

    public static final int deepLink11 = 2131296572;

    public static final int deepLink13 = 2131296573;

    public static final int deepLink14 = 2131296574;

    public static final int deepLink15 = 2131296575;

    public static final int deepLink16 = 2131296576;

    /**
     * deepLink2 is 2131296577, seven places above deepLink, because the names with suffixes 10
     * through 16 sort ahead of it.
     */
    public static final int deepLink2 = 2131296577;

    public static final int deepLink20 = 2131296578;

    public static final int deepLink3 = 2131296579;

    public static final int deepLink31 = 2131296580;

    public static final int deepLink4 = 2131296581;

    public static final int deepLink5 = 2131296582;

    public static final int deepLink6 = 2131296583;

    public static final int deepLink7 = 2131296584;

    public static final int deepLink8 = 2131296585;

    /**
     * deepLink9 ends the run at 2131296586. The suffix digits cannot be turned into values by
     * arithmetic from deepLink.
     */
    public static final int deepLink9 = 2131296586;

    public static final int default_activity_button = 2131296587;

    public static final int default_focus = 2131296588;

    public static final int demote_common_words = 2131296589;

    public static final int demote_rfc822_hostnames = 2131296590;

    public static final int description = 2131296591;

    /**
     * design_bottom_sheet through design_navigation_view are consecutive from 2131296592 to
     * 2131296596.
     */
    public static final int design_bottom_sheet = 2131296592;

    public static final int design_menu_item_action_area = 2131296593;

    public static final int design_menu_item_action_area_stub = 2131296594;

    public static final int design_menu_item_text = 2131296595;

    public static final int design_navigation_view = 2131296596;

    public static final int dialog_button = 2131296597;

    /**
     * The dialog_ names run from 2131296597 to 2131296604. dialog_change_name_cancel_button and
     * dialog_change_name_update_button are adjacent because no other name sorts between them.
     */
    public static final int dialog_change_name_cancel_button = 2131296598;

    public static final int dialog_change_name_update_button = 2131296599;

    public static final int dialog_content = 2131296600;

    public static final int dialog_progressbar = 2131296601;

    public static final int dialog_title = 2131296602;

    public static final int dialog_title_container = 2131296603;

    public static final int dialog_update_progress = 2131296604;

    public static final int dimensions = 2131296605;

    public static final int direct = 2131296606;

    public static final int disableHome = 2131296607;

    public static final int display_always = 2131296608;

    public static final int dotsIndicator = 2131296609;

    public static final int dotsIndicatorWrap = 2131296610;

    public static final int download_button = 2131296611;

    public static final int download_image = 2131296612;

    public static final int download_progress = 2131296613;

    public static final int drop_shadow = 2131296614;

    public static final int dropdown_menu = 2131296615;

    public static final int duration = 2131296616;

    public static final int editAccountActivity = 2131296617;

    public static final int edit_query = 2131296618;

    public static final int element = 2131296619;

    /**
     * email (2131296620) comes before email_contact_support_link, and the email_ names continue in
     * text order through email_sent_desc (2131296627).
     */
    public static final int email = 2131296620;

    public static final int email_contact_support_link = 2131296621;

    public static final int email_didnt_receive_desc = 2131296622;

    public static final int email_layout = 2131296623;

    public static final int email_not_correct_desc = 2131296624;

    public static final int email_resend_link = 2131296625;

    public static final int email_resend_progress = 2131296626;

    public static final int email_sent_desc = 2131296627;

    public static final int empty_view = 2131296628;

    public static final int end = 2131296629;

    public static final int end_padder = 2131296630;

    public static final int enterAlways = 2131296631;

    public static final int enterAlwaysCollapsed = 2131296632;

    public static final int eq_indicator = 2131296633;

    public static final int error_snackbar = 2131296634;

    public static final int et_code = 2131296635;

    public static final int et_code_layout = 2131296636;

    public static final int et_email_layout = 2131296637;

    public static final int et_input = 2131296638;

    public static final int eventListFragment = 2131296639;

    public static final int eventMembersFragment = 2131296640;

    public static final int eventViewFragment = 2131296641;

    /**
     * event_button_1 to event_button_3 are consecutive, 2131296642 to 2131296644.
     * event_button_layout_id follows because '_' sorts after the digits.
     */
    public static final int event_button_1 = 2131296642;

    public static final int event_button_2 = 2131296643;

    public static final int event_button_3 = 2131296644;

    public static final int event_button_layout_id = 2131296645;

    public static final int event_button_layout_id_detail = 2131296646;

    public static final int event_card_view = 2131296647;

    public static final int event_description_detail = 2131296648;

    public static final int event_filled_round_corners_button = 2131296649;

    public static final int event_image = 2131296650;

    public static final int event_item_calendar = 2131296651;

    public static final int event_list_separator_1 = 2131296652;

    public static final int event_list_separator_2 = 2131296653;

    public static final int event_round_corners_button = 2131296654;

    public static final int event_separator = 2131296655;

    public static final int event_separator_2 = 2131296656;

    public static final int event_subtitle = 2131296657;

    public static final int event_upper_part = 2131296658;

    public static final int exclusiveContainer = 2131296659;

    public static final int exitUntilCollapsed = 2131296660;

    /**
     * The 17 names starting with exo_ form one run from 2131296661 to 2131296677. exo_next and
     * exo_prev are not adjacent, because names starting with o and p sort between them.
     */
    public static final int exo_artwork = 2131296661;

    public static final int exo_content_frame = 2131296662;

    public static final int exo_controller = 2131296663;

    public static final int exo_controller_placeholder = 2131296664;

    public static final int exo_duration = 2131296665;

    public static final int exo_ffwd = 2131296666;

    public static final int exo_next = 2131296667;

    public static final int exo_overlay = 2131296668;

    public static final int exo_pause = 2131296669;

    public static final int exo_play = 2131296670;

    public static final int exo_position = 2131296671;

    public static final int exo_prev = 2131296672;

    public static final int exo_progress = 2131296673;

    public static final int exo_repeat_toggle = 2131296674;

    public static final int exo_rew = 2131296675;

    public static final int exo_shutter = 2131296676;

    public static final int exo_subtitles = 2131296677;

    public static final int expand_activities_button = 2131296678;

    public static final int expanded_menu = 2131296679;

    public static final int facebook_register_button = 2131296680;

    public static final int facebook_register_button_text = 2131296681;

    public static final int fade = 2131296682;

    public static final int fan_post_detail_delete = 2131296683;

    public static final int fan_post_detail_edit = 2131296684;

    public static final int fan_post_detail_report = 2131296685;

    public static final int fan_post_notification_block = 2131296686;

    /**
     * fanclub_email, fanclub_forgot_password and fanclub_password are consecutive, 2131296687 to
     * 2131296689.
     */
    public static final int fanclub_email = 2131296687;

    public static final int fanclub_forgot_password = 2131296688;

    public static final int fanclub_password = 2131296689;

    public static final int fb_display_name = 2131296690;

    /**
     * fill, fill_horizontal and fill_vertical are consecutive, 2131296691 to 2131296693. filled
     * (2131296694) comes after them because '_' sorts before 'e'.
     */
    public static final int fill = 2131296691;

    public static final int fill_horizontal = 2131296692;

    public static final int fill_vertical = 2131296693;

    public static final int filled = 2131296694;

    public static final int filterHottest = 2131296695;

    public static final int filters = 2131296696;

    public static final int filters_layout = 2131296697;

    public static final int fit = 2131296698;

    public static final int fitToContents = 2131296699;

    /**
     * fixed, fixed_height and fixed_width take 2131296700 to 2131296702.
     */
    public static final int fixed = 2131296700;

    public static final int fixed_height = 2131296701;

    public static final int fixed_width = 2131296702;

    /**
     * The camel-case fm names (fmAddFriendFragment to fmPagerFragment, 2131296703 to 2131296706)
     * sort before the fm_ names because uppercase letters come before '_'.
     */
    public static final int fmAddFriendFragment = 2131296703;

    public static final int fmChatFragment = 2131296704;

    public static final int fmNewMessageFragment = 2131296705;

    public static final int fmPagerFragment = 2131296706;

    public static final int fm_add_friend_cta = 2131296707;

    public static final int fm_cancel = 2131296708;

    public static final int fm_chat_content = 2131296709;

    public static final int fm_chat_send = 2131296710;

    public static final int fm_chat_to = 2131296711;

    public static final int fm_chat_to_frame = 2131296712;

    public static final int fm_conv_timestamp = 2131296713;

    public static final int fm_messages_no_chats_cta = 2131296714;

    public static final int fm_profile_header_avatar = 2131296715;

    public static final int fm_profile_round_button_negative = 2131296716;

    public static final int fm_profile_round_button_positive = 2131296717;

    public static final int fm_search_box = 2131296718;

    /**
     * fmprofile_block_user (2131296719) comes after every fm_ name because the lowercase 'p' sorts
     * after '_'.
     */
    public static final int fmprofile_block_user = 2131296719;

    public static final int focusable_et = 2131296720;

    public static final int follow_action = 2131296721;

    public static final int follow_button = 2131296722;

    public static final int follow_progress = 2131296723;

    public static final int follow_unfollow_container = 2131296724;

    public static final int follow_unfollow_indicator = 2131296725;

    public static final int followingRecycler = 2131296726;

    public static final int forever = 2131296727;

    public static final int fragment_container = 2131296728;

    public static final int fragment_container_view_tag = 2131296729;

    public static final int fragment_error_message = 2131296730;

    public static final int fragment_error_ok = 2131296731;

    public static final int fragment_loader_error_icon = 2131296732;

    public static final int fragment_post_wrap = 2131296733;

    public static final int fragment_welcome_subscribe_background = 2131296734;

    public static final int frameLayout = 2131296735;

    public static final int friendProfileFragment = 2131296736;

    public static final int friendProgressBar = 2131296737;

    public static final int friend_action = 2131296738;

    public static final int friend_avatar_1 = 2131296739;

    public static final int friend_avatar_2 = 2131296740;

    public static final int friend_button_progress = 2131296741;

    public static final int friend_profile_page_add_friend_plus_icon = 2131296742;

    public static final int friend_profile_page_follow_icon = 2131296743;

    /**
     * friend_request_accept and friend_request_decline are adjacent, 2131296744 and 2131296745.
     */
    public static final int friend_request_accept = 2131296744;

    public static final int friend_request_decline = 2131296745;

    public static final int friend_status_button = 2131296746;

    public static final int friendsCount = 2131296747;

    public static final int friendsDesc = 2131296748;

    public static final int friendsPagerFragment = 2131296749;

    public static final int friends_names_assistants = 2131296750;

    public static final int full_screen_parent = 2131296751;

    public static final int getStartedProgress = 2131296752;

    public static final int getstarted = 2131296753;

    public static final int ghost_view = 2131296754;

    public static final int ghost_view_holder = 2131296755;

    public static final int gif_image = 2131296756;

    public static final int gif_switcher = 2131296757;

    /**
     * The gigevent_ names run from 2131296758 to 2131296779. Each base name is directly followed
     * by its _detail form, for example gigevent_date (2131296758) and gigevent_date_detail
     * (2131296759).
     */
    public static final int gigevent_date = 2131296758;

    public static final int gigevent_date_detail = 2131296759;

    public static final int gigevent_date_ic = 2131296760;

    public static final int gigevent_date_ic_detail = 2131296761;

    public static final int gigevent_dayofmonth = 2131296762;

    public static final int gigevent_dayofweek = 2131296763;

    public static final int gigevent_image = 2131296764;

    public static final int gigevent_location = 2131296765;

    public static final int gigevent_location_detail = 2131296766;

    public static final int gigevent_location_ic = 2131296767;

    public static final int gigevent_location_ic_detail = 2131296768;

    public static final int gigevent_month = 2131296769;

    public static final int gigevent_name = 2131296770;

    public static final int gigevent_name_detail = 2131296771;

    public static final int gigevent_time = 2131296772;

    public static final int gigevent_time_detail = 2131296773;

    public static final int gigevent_time_ic = 2131296774;

    public static final int gigevent_time_ic_detail = 2131296775;

    public static final int gigevent_time_layout = 2131296776;

    public static final int gigevent_venue = 2131296777;

    public static final int gigevent_venue_detail = 2131296778;

    public static final int gigevent_year = 2131296779;

    public static final int giphy_search_term = 2131296780;

    public static final int glide_custom_view_target_tag = 2131296781;

    public static final int glowing_live_indicator = 2131296782;

    public static final int go_live_button = 2131296783;

    public static final int go_live_overlay = 2131296784;

    /**
     * gone is 2131296785 and, like the other short names here, means only what the code that reads
     * it decides.
     */
    public static final int gone = 2131296785;

    public static final int google_register = 2131296786;

    public static final int google_register_text = 2131296787;

    public static final int gridview = 2131296788;

    public static final int groupInfoFragment = 2131296789;

    public static final int group_arrow = 2131296790;

    public static final int group_description = 2131296791;

    public static final int group_divider = 2131296792;

    /**
     * The five group_info_button_ names run from 2131296793 to 2131296797 in text order: cancel,
     * join, leave, loading, request_to_join.
     */
    public static final int group_info_button_cancel = 2131296793;

    public static final int group_info_button_join = 2131296794;

    public static final int group_info_button_leave = 2131296795;

    public static final int group_info_button_loading = 2131296796;

    public static final int group_info_button_request_to_join = 2131296797;

    public static final int group_info_extra_info = 2131296798;

    public static final int group_info_member_avatar = 2131296799;

    public static final int group_info_member_avatar_container = 2131296800;

    public static final int group_info_member_avatar_overlay = 2131296801;

    public static final int group_info_member_name = 2131296802;

    public static final int group_info_members = 2131296803;

    public static final int group_info_round_corners = 2131296804;

    public static final int groups = 2131296805;

    public static final int groups_background = 2131296806;

    public static final int groups_background_blur = 2131296807;

    public static final int groups_no_groups = 2131296808;

    /**
     * The guideline names sort by their suffix text: Bottom, Center, H, Left, One, Right, Top,
     * Two, V. That gives guidelineOne 2131296813 and guidelineTwo 2131296816.
     */
    public static final int guidelineBottom = 2131296809;

    public static final int guidelineCenter = 2131296810;

    public static final int guidelineH = 2131296811;

    public static final int guidelineLeft = 2131296812;

    public static final int guidelineOne = 2131296813;

    public static final int guidelineRight = 2131296814;

    public static final int guidelineTop = 2131296815;

    public static final int guidelineTwo = 2131296816;

    public static final int guidelineV = 2131296817;

    /**
     * The three hashtag_follwoing_ names take 2131296818 to 2131296820. A replacement name spelled
     * differently would sort elsewhere and receive a different number.
     */
    public static final int hashtag_follwoing_count = 2131296818;

    public static final int hashtag_follwoing_image = 2131296819;

    public static final int hashtag_follwoing_tag = 2131296820;

    /**
     * headerTitle (2131296821) and header_title (2131296822) are separate constants that differ
     * only in naming style, so using one for the other gives a different value.
     */
    public static final int headerTitle = 2131296821;

    public static final int header_title = 2131296822;

    /**
     * heart_off sorts before heart_on because 'f' comes before 'n', giving 2131296823 and
     * 2131296824.
     */
    public static final int heart_off = 2131296823;

    public static final int heart_on = 2131296824;

    public static final int height = 2131296825;

    public static final int hideable = 2131296826;

    public static final int home = 2131296827;

    public static final int homeAsUp = 2131296828;

    public static final int horizontal = 2131296829;

    public static final int html = 2131296830;

    public static final int iap_buy_button = 2131296831;

    public static final int iap_description = 2131296832;

    public static final int iap_title = 2131296833;

    public static final int ic_play = 2131296834;

    public static final int icon = 2131296835;

    public static final int icon_frame = 2131296836;

    public static final int icon_group = 2131296837;

    public static final int icon_only = 2131296838;

    public static final int icon_response_state = 2131296839;

    public static final int icon_uri = 2131296840;

    public static final int icons_divider = 2131296841;

    public static final int id = 2131296842;

    public static final int ifRoom = 2131296843;

    /**
     * image (2131296844) is followed by image1 and image2 (2131296845 and 2131296846), then by the
     * camel-case and underscore image names.
     */
    public static final int image = 2131296844;

    public static final int image1 = 2131296845;

    public static final int image2 = 2131296846;

    public static final int imageContainer = 2131296847;

    public static final int imageLoader = 2131296848;

    public static final int imagePlay = 2131296849;

    public static final int imageView = 2131296850;

    public static final int image_background = 2131296851;

    public static final int image_background_overlay = 2131296852;

    public static final int image_container = 2131296853;

    public static final int image_follow = 2131296854;

    public static final int image_frame = 2131296855;

    public static final int image_layout = 2131296856;

    public static final int image_loading_progressbar = 2131296857;

    public static final int image_preview = 2131296858;

    public static final int image_view = 2131296859;

    public static final int immersive_container = 2131296860;

    public static final int immersive_margin = 2131296861;

    public static final int index_entity_types = 2131296862;

    public static final int info = 2131296863;

    public static final int info_container = 2131296864;

    public static final int info_content_container = 2131296865;

    public static final int info_indicator = 2131296866;

    public static final int info_progress_bar = 2131296867;

    public static final int info_text = 2131296868;

    public static final int infobutton = 2131296869;

    public static final int inline = 2131296870;

    public static final int instant_message = 2131296871;

    public static final int intent_action = 2131296872;

    public static final int intent_activity = 2131296873;

    public static final int intent_data = 2131296874;

    public static final int intent_data_id = 2131296875;

    public static final int intent_extra_data = 2131296876;

    /**
     * invisible is 2131296877. It is unrelated by value to gone (2131296785) and visible
     * (2131297578); the three are far apart only because of where their names sort.
     */
    public static final int invisible = 2131296877;

    public static final int italic = 2131296878;

    public static final int item_bottom_container = 2131296879;

    public static final int item_detail = 2131296880;

    public static final int item_detail_container = 2131296881;

    public static final int item_gigsevent_rsvp = 2131296882;

    public static final int item_gigsevent_rsvp_buttons = 2131296883;

    public static final int item_group_badge = 2131296884;

    public static final int item_group_image = 2131296885;

    public static final int item_group_more_groups_txt = 2131296886;

    public static final int item_group_name = 2131296887;

    public static final int item_group_new_posts = 2131296888;

    /**
     * item_list (2131296889) comes after item_group_new_posts and before
     * item_notification_overlay, following the text after item_.
     */
    public static final int item_list = 2131296889;

    public static final int item_notification_overlay = 2131296890;

    public static final int item_one_feed_group_image = 2131296891;

    public static final int item_one_feed_group_name = 2131296892;

    public static final int item_one_feed_group_switcher = 2131296893;

    public static final int item_post_group_header_container = 2131296894;

    public static final int item_post_group_header_list = 2131296895;

    public static final int item_post_group_header_separator = 2131296896;

    public static final int item_suggestion_left_txt = 2131296897;

    public static final int item_suggestion_right_txt = 2131296898;

    /**
     * item_touch_helper_previous_elevation is 2131296899, a plain constant like every other field
     * here.
     */
    public static final int item_touch_helper_previous_elevation = 2131296899;

    public static final int item_wall_immersive_header_overlay = 2131296900;

    public static final int item_wall_immersive_header_overlay_container = 2131296901;

    public static final int item_wall_immersive_header_overlay_icon = 2131296902;

    public static final int keyline = 2131296903;

    public static final int label_group_name = 2131296904;

    public static final int labeled = 2131296905;

    public static final int large = 2131296906;

    public static final int largeLabel = 2131296907;

    public static final int large_icon_uri = 2131296908;

    public static final int last_message = 2131296909;

    public static final int layout_buy = 2131296910;

    public static final int layout_info = 2131296911;

    public static final int layout_info_label = 2131296912;

    public static final int layout_no_friend = 2131296913;

    public static final int layout_tick = 2131296914;

    public static final int leave_conversation = 2131296915;

    /**
     * left, leftIcon, leftSpacer and left_indent take 2131296916 to 2131296919; the uppercase
     * second words sort before '_'.
     */
    public static final int left = 2131296916;

    public static final int leftIcon = 2131296917;

    public static final int leftSpacer = 2131296918;

    public static final int left_indent = 2131296919;

    public static final int length = 2131296920;

    public static final int light = 2131296921;

    public static final int like_btn_img = 2131296922;

    /**
     * like_button (2131296923) and like_comment_button (2131296924) are neighbours because
     * "like_b" sorts before "like_c".
     */
    public static final int like_button = 2131296923;

    public static final int like_comment_button = 2131296924;

    public static final int like_comment_button_icon = 2131296925;

    public static final int like_comment_button_text = 2131296926;

    public static final int like_count = 2131296927;

    public static final int like_post_button = 2131296928;

    public static final int like_post_button_icon = 2131296929;

    public static final int like_progress = 2131296930;

    public static final int like_progress_bar = 2131296931;

    public static final int likesFragment = 2131296932;

    public static final int likes_count = 2131296933;

    /**
     * line1 (2131296934) is followed by line3 (2131296935), so a line number cannot be turned into
     * a value by adding to line1.
     */
    public static final int line1 = 2131296934;

    public static final int line3 = 2131296935;

    public static final int line_divider = 2131296936;

    public static final int linearLayout2 = 2131296937;

    public static final int link_preview = 2131296938;

    public static final int listMode = 2131296939;

    public static final int list_empty_message = 2131296940;

    public static final int list_item = 2131296941;

    public static final int listview = 2131296942;

    public static final int listviewContainer = 2131296943;

    public static final int listview_header = 2131296944;

    /**
     * The camel-case liveStream names (2131296945 to 2131296947) come before live_chat_view
     * (2131296948) because 'S' sorts before '_'.
     */
    public static final int liveStreamChat = 2131296945;

    public static final int liveStreamPlayer = 2131296946;

    public static final int liveStreamView = 2131296947;

    public static final int live_chat_view = 2131296948;

    public static final int live_indicator = 2131296949;

    public static final int live_preview = 2131296950;

    public static final int live_stream_banner = 2131296951;

    public static final int live_stream_close = 2131296952;

    public static final int live_stream_text = 2131296953;

    public static final int live_stream_too_full = 2131296954;

    public static final int livelayout = 2131296955;

    public static final int loader = 2131296956;

    public static final int loading = 2131296957;

    public static final int loading_container = 2131296958;

    public static final int loading_overlay = 2131296959;

    public static final int loading_text_view = 2131296960;

    public static final int logLevelSpinner = 2131296961;

    public static final int login = 2131296962;

    public static final int login_register_title = 2131296963;

    public static final int logout = 2131296964;

    public static final int mShare = 2131296965;

    public static final int magazine_artist = 2131296966;

    public static final int magazine_fan = 2131296967;

    public static final int magazine_image = 2131296968;

    public static final int mail_list = 2131296969;

    public static final int mail_list_label = 2131296970;

    public static final int main_data = 2131296971;

    public static final int marketing = 2131296972;

    public static final int masked = 2131296973;

    public static final int match_global_nicknames = 2131296974;

    public static final int mediaPlayerInfo = 2131296975;

    public static final int mediaPlayerInfoOverlay = 2131296976;

    public static final int mediaViewActivity2 = 2131296977;

    public static final int media_actions = 2131296978;

    public static final int media_bar_layout = 2131296979;

    public static final int media_player_container = 2131296980;

    public static final int media_remove_icon = 2131296981;

    public static final int media_thumb = 2131296982;

    public static final int media_thumb_frame = 2131296983;

    public static final int media_thumb_frame_small = 2131296984;

    public static final int media_thumb_image = 2131296985;

    public static final int membersFragment = 2131296986;

    public static final int members_label = 2131296987;

    public static final int members_layout = 2131296988;

    public static final int mention_users_recycler = 2131296989;

    public static final int menu = 2131296990;

    public static final int menu_progress_bar = 2131296991;

    public static final int message = 2131296992;

    public static final int middle = 2131296993;

    public static final int mini = 2131296994;

    public static final int misc_prefs = 2131296995;

    public static final int month_grid = 2131296996;

    public static final int month_navigation_bar = 2131296997;

    public static final int month_navigation_fragment_toggle = 2131296998;

    /**
     * month_navigation_next is 2131296999 and month_navigation_previous is 2131297000. The decimal
     * carry changes nothing; each value is still one above the last.
     */
    public static final int month_navigation_next = 2131296999;

    public static final int month_navigation_previous = 2131297000;

    public static final int month_title = 2131297001;

    /**
     * The 20 names starting with mtrl_ run from 2131297002 to 2131297021 in text order.
     */
    public static final int mtrl_calendar_day_selector_frame = 2131297002;

    public static final int mtrl_calendar_days_of_week = 2131297003;

    public static final int mtrl_calendar_frame = 2131297004;

    public static final int mtrl_calendar_main_pane = 2131297005;

    public static final int mtrl_calendar_months = 2131297006;

    public static final int mtrl_calendar_selection_frame = 2131297007;

    public static final int mtrl_calendar_text_input_frame = 2131297008;

    public static final int mtrl_calendar_year_selector_frame = 2131297009;

    public static final int mtrl_card_checked_layer_id = 2131297010;

    public static final int mtrl_child_content_container = 2131297011;

    public static final int mtrl_internal_children_alpha_tag = 2131297012;

    public static final int mtrl_picker_fullscreen = 2131297013;

    public static final int mtrl_picker_header = 2131297014;

    public static final int mtrl_picker_header_selection_text = 2131297015;

    public static final int mtrl_picker_header_title_and_selection = 2131297016;

    public static final int mtrl_picker_header_toggle = 2131297017;

    public static final int mtrl_picker_text_input_date = 2131297018;

    public static final int mtrl_picker_text_input_range_end = 2131297019;

    public static final int mtrl_picker_text_input_range_start = 2131297020;

    public static final int mtrl_picker_title_text = 2131297021;

    public static final int multiply = 2131297022;

    public static final int musicPagerFragment = 2131297023;

    public static final int musicPlayerActivity = 2131297024;

    public static final int musicTrackFragment = 2131297025;

    /**
     * The music_ names run from 2131297026 to 2131297035. music_playpause, music_repeat and
     * music_rewind are consecutive, but music_ffwd is separated from them by music_footer and
     * music_header.
     */
    public static final int music_album_image = 2131297026;

    public static final int music_album_image_loader = 2131297027;

    public static final int music_ffwd = 2131297028;

    public static final int music_footer = 2131297029;

    public static final int music_header = 2131297030;

    public static final int music_playpause = 2131297031;

    public static final int music_repeat = 2131297032;

    public static final int music_rewind = 2131297033;

    public static final int music_scrubber = 2131297034;

    public static final int music_shuffle = 2131297035;

    public static final int mute_switch = 2131297036;

    public static final int my_content = 2131297037;

    public static final int name = 2131297038;

    public static final int name_date_container = 2131297039;

    public static final int nano_stats = 2131297040;

    public static final int nav_bar_header = 2131297041;

    public static final int nav_bar_user_avatar = 2131297042;

    public static final int nav_bar_user_name = 2131297043;

    public static final int nav_controller_view_tag = 2131297044;

    public static final int nav_drawer_background = 2131297045;

    public static final int nav_element_extra_alert = 2131297046;

    public static final int nav_element_icon = 2131297047;

    public static final int nav_element_title = 2131297048;

    public static final int nav_host_fragment = 2131297049;

    public static final int nav_host_fragment_container = 2131297050;

    public static final int nav_listview = 2131297051;

    /**
     * The nav_social_ names take 2131297052 to 2131297059. nav_social_icon and
     * nav_social_icon_separator sit between facebook and instagram in text order.
     */
    public static final int nav_social_facebook = 2131297052;

    public static final int nav_social_icon = 2131297053;

    public static final int nav_social_icon_separator = 2131297054;

    public static final int nav_social_instagram = 2131297055;

    public static final int nav_social_soundcloud = 2131297056;

    public static final int nav_social_spotify = 2131297057;

    public static final int nav_social_twitter = 2131297058;

    public static final int nav_social_youtube = 2131297059;

    public static final int navbar_notification_bubble = 2131297060;

    public static final int navigation_header_container = 2131297061;

    public static final int navigation_home = 2131297062;

    public static final int navigation_menu = 2131297063;

    public static final int navigation_notifications = 2131297064;

    public static final int navigation_profile = 2131297065;

    public static final int net_stats = 2131297066;

    /**
     * never (2131297067) and never_display (2131297068) are distinct values.
     */
    public static final int never = 2131297067;

    public static final int never_display = 2131297068;

    public static final int newPostImageView = 2131297069;

    public static final int newPostText = 2131297070;

    public static final int new_group_on_post_border = 2131297071;

    public static final int new_messages = 2131297072;

    public static final int new_post_page_wall_type_element_text = 2131297073;

    public static final int next_button = 2131297074;

    public static final int noConnectionRetry = 2131297075;

    public static final int noScroll = 2131297076;

    public static final int no_music_service_popup_title = 2131297077;

    public static final int no_music_service_popup_upper_text = 2131297078;

    public static final int no_results = 2131297079;

    public static final int none = 2131297080;

    public static final int normal = 2131297081;

    public static final int not_now = 2131297082;

    /**
     * The notification_ names run from 2131297083 to 2131297100. notification_play and
     * notification_rewind are not adjacent to notification_fastforward because other names sort
     * between them.
     */
    public static final int notification_album = 2131297083;

    public static final int notification_background = 2131297084;

    public static final int notification_banner_chat = 2131297085;

    public static final int notification_banner_chat_close = 2131297086;

    public static final int notification_banner_chat_text = 2131297087;

    public static final int notification_centre_icon = 2131297088;

    public static final int notification_centre_icon_alert = 2131297089;

    public static final int notification_centre_icon_container = 2131297090;

    public static final int notification_centre_root = 2131297091;

    public static final int notification_close = 2131297092;

    public static final int notification_fastforward = 2131297093;

    public static final int notification_image = 2131297094;

    public static final int notification_main_column = 2131297095;

    public static final int notification_main_column_container = 2131297096;

    public static final int notification_play = 2131297097;

    public static final int notification_rewind = 2131297098;

    public static final int notification_text_container = 2131297099;

    public static final int notification_track = 2131297100;

    public static final int notifications = 2131297101;

    /**
     * off, on and one are 2131297102, 2131297105 and 2131297106; on comes before one because it is
     * a shorter prefix of it.
     */
    public static final int off = 2131297102;

    public static final int omnibox_title_section = 2131297103;

    public static final int omnibox_url_section = 2131297104;

    public static final int on = 2131297105;

    public static final int one = 2131297106;

    public static final int open_graph = 2131297107;

    public static final int open_in_browser = 2131297108;

    public static final int outline = 2131297109;

    public static final int packed = 2131297110;

    public static final int page = 2131297111;

    public static final int pager = 2131297112;

    public static final int pager_title_strip = 2131297113;

    public static final int parallax = 2131297114;

    public static final int parent = 2131297115;

    public static final int parentPanel = 2131297116;

    public static final int parent_matrix = 2131297117;

    public static final int participants = 2131297118;

    public static final int participants_label = 2131297119;

    public static final int password_sub_text = 2131297120;

    public static final int password_text_input = 2131297121;

    public static final int password_toggle = 2131297122;

    public static final int paywalltext1 = 2131297123;

    public static final int paywalltext2 = 2131297124;

    public static final int peekHeight = 2131297125;

    public static final int percent = 2131297126;

    public static final int pin = 2131297127;

    public static final int placeholder = 2131297128;

    public static final int plain = 2131297129;

    public static final int play = 2131297130;

    public static final int playPauseContainer = 2131297131;

    public static final int play_image = 2131297132;

    public static final int player = 2131297133;

    public static final int playerDebugCheck = 2131297134;

    public static final int playerDebugText = 2131297135;

    public static final int pnSwitchContainer = 2131297136;

    /**
     * The 17 poll_ names run from 2131297137 to 2131297153 in text order.
     */
    public static final int poll_bar_chart = 2131297137;

    public static final int poll_button = 2131297138;

    public static final int poll_container = 2131297139;

    public static final int poll_frame = 2131297140;

    public static final int poll_question_border = 2131297141;

    public static final int poll_question_solid = 2131297142;

    public static final int poll_questions = 2131297143;

    public static final int poll_result = 2131297144;

    public static final int poll_result_frame = 2131297145;

    public static final int poll_result_percent = 2131297146;

    public static final int poll_results = 2131297147;

    public static final int poll_results_announced = 2131297148;

    public static final int poll_results_flipper = 2131297149;

    public static final int poll_return_to_poll = 2131297150;

    public static final int poll_show_the_results = 2131297151;

    public static final int poll_thanks_for_voting = 2131297152;

    public static final int poll_view_switcher = 2131297153;

    public static final int popular_hashtags_label = 2131297154;

    public static final int post = 2131297155;

    public static final int postDetails = 2131297156;

    public static final int postMessage = 2131297157;

    public static final int postOnWallActivity = 2131297158;

    public static final int postRecyclerView = 2131297159;

    public static final int post_action_button = 2131297160;

    public static final int post_background = 2131297161;

    public static final int post_background_ripple = 2131297162;

    public static final int post_button = 2131297163;

    public static final int post_button_text_color = 2131297164;

    public static final int post_detail = 2131297165;

    public static final int post_detail_share = 2131297166;

    public static final int post_dropdown_icon = 2131297167;

    public static final int post_dropdown_menu = 2131297168;

    public static final int post_fan_avatar = 2131297169;

    public static final int post_fan_name = 2131297170;

    public static final int post_highlight_avatar = 2131297171;

    public static final int post_highlight_nametext = 2131297172;

    public static final int post_highlight_text = 2131297173;

    public static final int post_link = 2131297174;

    public static final int post_link_bkg = 2131297175;

    public static final int post_media_listview_item_id = 2131297176;

    /**
     * post_settings_button, post_settings_exclusive_switch and post_settings_pn_switch are
     * consecutive, 2131297177 to 2131297179.
     */
    public static final int post_settings_button = 2131297177;

    public static final int post_settings_exclusive_switch = 2131297178;

    public static final int post_settings_pn_switch = 2131297179;

    public static final int post_text = 2131297180;

    public static final int post_tint = 2131297181;

    public static final int post_video_divider = 2131297182;

    public static final int post_video_options = 2131297183;

    public static final int post_video_options_bottom = 2131297184;

    public static final int post_video_options_upper = 2131297185;

    public static final int post_wall_likesandcomments = 2131297186;

    public static final int postsCount = 2131297187;

    public static final int postsDesc = 2131297188;

    public static final int pp = 2131297189;

    public static final int premium_content = 2131297190;

    public static final int premium_indicator = 2131297191;

    public static final int premium_label = 2131297192;

    public static final int press_the_red_button = 2131297193;

    public static final int preview_container = 2131297194;

    public static final int profile = 2131297195;

    public static final int profileImage = 2131297196;

    public static final int profile_button_edit = 2131297197;

    public static final int profile_button_edit_container = 2131297198;

    public static final int profile_button_follow_container = 2131297199;

    public static final int profile_button_friend = 2131297200;

    public static final int profile_button_friend_icon = 2131297201;

    public static final int profile_button_friend_text = 2131297202;

    public static final int profile_button_progress_bar = 2131297203;

    public static final int profile_buttons_friend = 2131297204;

    public static final int profile_edit_container = 2131297205;

    public static final int profile_header_custom_data_item_label = 2131297206;

    public static final int profile_header_custom_data_item_value = 2131297207;

    public static final int profile_round_corners_button = 2131297208;

    public static final int profile_save_button = 2131297209;

    public static final int profile_verified = 2131297210;

    /**
     * progress (2131297211) starts a run that includes progressBar (2131297212) and progress_bar
     * (2131297214). These are different constants, and only progressContainer lies between the two
     * bar names.
     */
    public static final int progress = 2131297211;

    public static final int progressBar = 2131297212;

    public static final int progressContainer = 2131297213;

    public static final int progress_bar = 2131297214;

    public static final int progress_bar_container = 2131297215;

    public static final int progress_circular = 2131297216;

    public static final int progress_horizontal = 2131297217;

    public static final int pubnub_message = 2131297218;

    public static final int pubnub_state = 2131297219;

    public static final int question_title = 2131297220;

    public static final int radio = 2131297221;

    public static final int recycler = 2131297222;

    public static final int recycler_view = 2131297223;

    public static final int reg_email = 2131297224;

    public static final int reg_email_container = 2131297225;

    public static final int reg_email_label = 2131297226;

    public static final int reg_password = 2131297227;

    public static final int reg_password_container = 2131297228;

    public static final int reg_password_label = 2131297229;

    public static final int register = 2131297230;

    public static final int register_background_image_blurred = 2131297231;

    public static final int register_background_image_overlay = 2131297232;

    public static final int remove_icon = 2131297233;

    public static final int report_popup_message = 2131297234;

    public static final int report_popup_reason_text = 2131297235;

    public static final int request_sent = 2131297236;

    public static final int requestsLayout = 2131297237;

    public static final int requests_label = 2131297238;

    public static final int reset_password_image = 2131297239;

    public static final int reset_password_image_overlay = 2131297240;

    public static final int reset_password_logo = 2131297241;

    public static final int response_button = 2131297242;

    public static final int response_button_progress = 2131297243;

    public static final int results_message_switcher = 2131297244;

    public static final int retest_button = 2131297245;

    public static final int review_request_button = 2131297246;

    public static final int rfc822 = 2131297247;

    public static final int right = 2131297248;

    public static final int rightSpacer = 2131297249;

    public static final int right_bar = 2131297250;

    public static final int right_content_container = 2131297251;

    public static final int right_icon = 2131297252;

    public static final int right_side = 2131297253;

    /**
     * root, rootView and root_view are three separate values, 2131297254 to 2131297256, so they
     * are not interchangeable.
     */
    public static final int root = 2131297254;

    public static final int rootView = 2131297255;

    public static final int root_view = 2131297256;

    public static final int rounded = 2131297257;

    /**
     * The three rsvp_ button names are each directly followed by their _layout form: going
     * 2131297258 and 2131297259, interested 2131297260 and 2131297261, not_going 2131297262 and
     * 2131297263.
     */
    public static final int rsvp_going_button = 2131297258;

    public static final int rsvp_going_button_layout = 2131297259;

    public static final int rsvp_interested_button = 2131297260;

    public static final int rsvp_interested_button_layout = 2131297261;

    public static final int rsvp_not_going_button = 2131297262;

    public static final int rsvp_not_going_button_layout = 2131297263;

    public static final int save_button = 2131297264;

    public static final int save_button_selector = 2131297265;

    public static final int save_button_text_color = 2131297266;

    public static final int save_non_transition_alpha = 2131297267;

    public static final int save_overlay_view = 2131297268;

    public static final int scale = 2131297269;

    public static final int screen = 2131297270;

    public static final int scroll = 2131297271;

    public static final int scrollIndicatorDown = 2131297272;

    public static final int scrollIndicatorUp = 2131297273;

    public static final int scrollView = 2131297274;

    public static final int scroll_content = 2131297275;

    public static final int scrollable = 2131297276;

    public static final int scrollingText = 2131297277;

    public static final int searchArchiveFragment = 2131297278;

    public static final int searchHashtagFragment = 2131297279;

    /**
     * The search_ names run from 2131297280 to 2131297291. search_src_text and search_voice_btn
     * are the last two because 's' and 'v' sort last among their starting letters.
     */
    public static final int search_badge = 2131297280;

    public static final int search_bar = 2131297281;

    public static final int search_button = 2131297282;

    public static final int search_close_btn = 2131297283;

    public static final int search_edit_frame = 2131297284;

    public static final int search_go_btn = 2131297285;

    public static final int search_indicator = 2131297286;

    public static final int search_mag_icon = 2131297287;

    public static final int search_plate = 2131297288;

    public static final int search_src_text = 2131297289;

    public static final int search_suggestions_list_divider = 2131297290;

    public static final int search_voice_btn = 2131297291;

    public static final int secondary_image = 2131297292;

    public static final int see_more = 2131297293;

    public static final int seekBar1 = 2131297294;

    public static final int seekbar = 2131297295;

    public static final int seekbar_value = 2131297296;

    public static final int select = 2131297297;

    public static final int select_dialog_listview = 2131297298;

    public static final int select_group_item_color = 2131297299;

    public static final int selected = 2131297300;

    public static final int selector_archive_filter = 2131297301;

    public static final int send_a_message = 2131297302;

    public static final int send_message = 2131297303;

    public static final int sender = 2131297304;

    public static final int separator = 2131297305;

    /**
     * separator1 to separator4 are consecutive, 2131297306 to 2131297309, right after separator
     * (2131297305).
     */
    public static final int separator1 = 2131297306;

    public static final int separator2 = 2131297307;

    public static final int separator3 = 2131297308;

    public static final int separator4 = 2131297309;

    public static final int settings_button = 2131297310;

    public static final int share_comment_button = 2131297311;

    public static final int share_comment_button_icon = 2131297312;

    public static final int share_comment_button_text = 2131297313;

    public static final int share_count = 2131297314;

    public static final int share_indicator = 2131297315;

    public static final int share_label = 2131297316;

    public static final int share_post_button = 2131297317;

    public static final int share_post_button_icon = 2131297318;

    public static final int share_progress_bar = 2131297319;

    public static final int shimmer_letter = 2131297320;

    public static final int shimmer_value_top_right = 2131297321;

    public static final int shortcut = 2131297322;

    public static final int showCustom = 2131297323;

    public static final int showHome = 2131297324;

    public static final int showMore = 2131297325;

    public static final int showTitle = 2131297326;

    public static final int sideInfoFriends = 2131297327;

    public static final int sideInfoPosts = 2131297328;

    public static final int side_menu_background = 2131297329;

    public static final int side_menu_tint = 2131297330;

    public static final int sign_up_p_log_in_button = 2131297331;

    public static final int sign_up_p_sign_up_button = 2131297332;

    public static final int single_image_container = 2131297333;

    public static final int skipCollapsed = 2131297334;

    public static final int slide = 2131297335;

    public static final int sliding_tabs = 2131297336;

    public static final int small = 2131297337;

    public static final int smallLabel = 2131297338;

    public static final int snackbar_action = 2131297339;

    public static final int snackbar_text = 2131297340;

    public static final int snap = 2131297341;

    public static final int snapMargins = 2131297342;

    public static final int social_icons = 2131297343;

    public static final int spacer = 2131297344;

    public static final int spinner = 2131297345;

    public static final int split_action_bar = 2131297346;

    public static final int spread = 2131297347;

    public static final int spread_inside = 2131297348;

    /**
     * src_atop, src_in and src_over are consecutive, 2131297349 to 2131297351.
     */
    public static final int src_atop = 2131297349;

    public static final int src_in = 2131297350;

    public static final int src_over = 2131297351;

    public static final int standard = 2131297352;

    public static final int standby_mode = 2131297353;

    public static final int standby_mode_waiting_period_text = 2131297354;

    public static final int standby_overlay = 2131297355;

    public static final int standby_time_layout = 2131297356;

    public static final int start = 2131297357;

    public static final int start_new_chat = 2131297358;

    public static final int status_bar_latest_event_content = 2131297359;

    public static final int statusitem_datetext = 2131297360;

    public static final int statusitem_group_name = 2131297361;

    public static final int statusitem_nametext = 2131297362;

    public static final int statusitem_post = 2131297363;

    public static final int statusitem_postedbythumb = 2131297364;

    public static final int statusitem_postedbythumb_add = 2131297365;

    public static final int statusitem_postedbythumb_interim = 2131297366;

    public static final int statusitem_sponsored = 2131297367;

    public static final int statusitem_to = 2131297368;

    public static final int sticker_dialog_gridview = 2131297369;

    public static final int sticker_icon = 2131297370;

    public static final int sticker_image = 2131297371;

    public static final int sticker_mode_icon = 2131297372;

    public static final int sticker_pack_buy_button = 2131297373;

    public static final int sticker_pack_description = 2131297374;

    public static final int sticker_pager_progress_bar = 2131297375;

    public static final int stickerpack_premium_info = 2131297376;

    public static final int stickers_frame = 2131297377;

    public static final int stickers_view_container = 2131297378;

    public static final int streamInfo = 2131297379;

    public static final int stream_standby_mode_we_require = 2131297380;

    public static final int stream_standyby_mode_time = 2131297381;

    public static final int streamingInfoOverlay = 2131297382;

    public static final int stretch = 2131297383;

    public static final int submenuarrow = 2131297384;

    public static final int submit_area = 2131297385;

    public static final int subscription_cost = 2131297386;

    public static final int subscription_cost_container = 2131297387;

    public static final int subscription_cost_desc = 2131297388;

    public static final int subscription_explanation = 2131297389;

    public static final int subscription_free_trial_text = 2131297390;

    public static final int subscription_save = 2131297391;

    public static final int subscription_save_container = 2131297392;

    public static final int subscription_save_triangle = 2131297393;

    public static final int subscription_text_info = 2131297394;

    public static final int subscription_type = 2131297395;

    public static final int subscriptions_list = 2131297396;

    public static final int subscriptions_list_container = 2131297397;

    public static final int subtitle = 2131297398;

    public static final int surface_view = 2131297399;

    public static final int swipe_refresh = 2131297400;

    public static final int switchWidget = 2131297401;

    public static final int switch_camera_button = 2131297402;

    public static final int symbol = 2131297403;

    public static final int tabMode = 2131297404;

    public static final int tab_icon = 2131297405;

    /**
     * The eight tag_ names run from 2131297406 to 2131297413. The four tag_accessibility_ names
     * come first, ordered actions, clickable_spans, heading, pane_title.
     */
    public static final int tag_accessibility_actions = 2131297406;

    public static final int tag_accessibility_clickable_spans = 2131297407;

    public static final int tag_accessibility_heading = 2131297408;

    public static final int tag_accessibility_pane_title = 2131297409;

    public static final int tag_screen_reader_focusable = 2131297410;

    public static final int tag_transition_group = 2131297411;

    public static final int tag_unhandled_key_event_manager = 2131297412;

    public static final int tag_unhandled_key_listeners = 2131297413;

    public static final int tc = 2131297414;

    public static final int tcpp_container = 2131297415;

    public static final int test_checkbox_android_button_tint = 2131297416;

    public static final int test_checkbox_app_button_tint = 2131297417;

    public static final int testing_connection_status = 2131297418;

    public static final int testing_connection_status2 = 2131297419;

    public static final int testing_overlay = 2131297420;

    /**
     * text (2131297421) is followed by text1 and text2, then by the camel-case textBottom to
     * textStart, and only then by text_input_edittext, because '_' sorts after both digits and
     * uppercase letters.
     */
    public static final int text = 2131297421;

    public static final int text1 = 2131297422;

    public static final int text2 = 2131297423;

    public static final int textBottom = 2131297424;

    public static final int textCenter = 2131297425;

    public static final int textEnd = 2131297426;

    public static final int textSpacerNoButtons = 2131297427;

    public static final int textSpacerNoTitle = 2131297428;

    public static final int textStart = 2131297429;

    public static final int text_input_edittext = 2131297430;

    public static final int text_input_end_icon = 2131297431;

    public static final int text_input_layout = 2131297432;

    public static final int text_input_start_icon = 2131297433;

    public static final int text_response_state = 2131297434;

    /**
     * The six textinput_ names (2131297435 to 2131297440) come after every text_ name because 'i'
     * sorts after '_'.
     */
    public static final int textinput_counter = 2131297435;

    public static final int textinput_error = 2131297436;

    public static final int textinput_helper_text = 2131297437;

    public static final int textinput_placeholder = 2131297438;

    public static final int textinput_prefix_text = 2131297439;

    public static final int textinput_suffix_text = 2131297440;

    public static final int texture_view = 2131297441;

    public static final int thing_proto = 2131297442;

    public static final int this_way_up_overlay = 2131297443;

    public static final int three_dots_user_profile = 2131297444;

    public static final int time = 2131297445;

    public static final int time_duration_container = 2131297446;

    public static final int time_in_standby_secs = 2131297447;

    public static final int timestamp = 2131297448;

    public static final int title = 2131297449;

    public static final int titleDivider = 2131297450;

    public static final int titleDividerNoCustom = 2131297451;

    public static final int title_sticker = 2131297452;

    public static final int title_template = 2131297453;

    public static final int title_text = 2131297454;

    public static final int toggle_pubnub = 2131297455;

    public static final int toggle_streaming = 2131297456;

    public static final int too_full_message = 2131297457;

    public static final int too_full_overlay = 2131297458;

    public static final int toolbar = 2131297459;

    public static final int toolbar_icons = 2131297460;

    public static final int toolbar_image = 2131297461;

    public static final int toolbar_layout = 2131297462;

    public static final int toolbar_shadow = 2131297463;

    public static final int toolbar_text = 2131297464;

    public static final int top = 2131297465;

    public static final int topPanel = 2131297466;

    public static final int top_bar = 2131297467;

    public static final int top_bar_background = 2131297468;

    public static final int top_bar_text = 2131297469;

    public static final int top_bar_tint = 2131297470;

    public static final int top_intend = 2131297471;

    public static final int touch_outside = 2131297472;

    public static final int trackProgressBar = 2131297473;

    public static final int track_album = 2131297474;

    public static final int track_details = 2131297475;

    public static final int track_main_layout = 2131297476;

    public static final int track_name = 2131297477;

    public static final int track_position = 2131297478;

    public static final int track_time_played = 2131297479;

    public static final int track_time_remain = 2131297480;

    public static final int track_title = 2131297481;

    public static final int transition_current_scene = 2131297482;

    public static final int transition_layout_save = 2131297483;

    public static final int transition_position = 2131297484;

    public static final int transition_scene_layoutid_cache = 2131297485;

    public static final int transition_transform = 2131297486;

    public static final int triangle = 2131297487;

    public static final int tv_emtpy_message = 2131297488;

    public static final int tv_request_sent = 2131297489;

    /**
     * The 44 names starting with tw__ form one run from 2131297490 to 2131297533. tw__tweet_ names
     * come after tw__state_control because "tw" sorts after "st".
     */
    public static final int tw__allow_btn = 2131297490;

    public static final int tw__app_image = 2131297491;

    public static final int tw__app_info_layout = 2131297492;

    public static final int tw__app_install_button = 2131297493;

    public static final int tw__app_name = 2131297494;

    public static final int tw__app_store_name = 2131297495;

    public static final int tw__author_attribution = 2131297496;

    public static final int tw__author_avatar = 2131297497;

    public static final int tw__card_view = 2131297498;

    public static final int tw__char_count = 2131297499;

    public static final int tw__composer_close = 2131297500;

    public static final int tw__composer_header = 2131297501;

    public static final int tw__composer_profile_divider = 2131297502;

    public static final int tw__composer_scroll_view = 2131297503;

    public static final int tw__composer_toolbar = 2131297504;

    public static final int tw__composer_toolbar_divider = 2131297505;

    public static final int tw__composer_view = 2131297506;

    public static final int tw__current_time = 2131297507;

    public static final int tw__duration = 2131297508;

    public static final int tw__edit_tweet = 2131297509;

    public static final int tw__gif_badge = 2131297510;

    public static final int tw__not_now_btn = 2131297511;

    public static final int tw__post_tweet = 2131297512;

    public static final int tw__progress = 2131297513;

    public static final int tw__share_email_desc = 2131297514;

    public static final int tw__spinner = 2131297515;

    public static final int tw__state_control = 2131297516;

    public static final int tw__tweet_action_bar = 2131297517;

    public static final int tw__tweet_author_avatar = 2131297518;

    public static final int tw__tweet_author_full_name = 2131297519;

    public static final int tw__tweet_author_screen_name = 2131297520;

    public static final int tw__tweet_author_verified = 2131297521;

    public static final int tw__tweet_like_button = 2131297522;

    public static final int tw__tweet_media = 2131297523;

    public static final int tw__tweet_media_badge = 2131297524;

    public static final int tw__tweet_media_container = 2131297525;

    public static final int tw__tweet_retweeted_by = 2131297526;

    public static final int tw__tweet_share_button = 2131297527;

    public static final int tw__tweet_text = 2131297528;

    public static final int tw__tweet_timestamp = 2131297529;

    public static final int tw__tweet_view = 2131297530;

    public static final int tw__twitter_logo = 2131297531;

    public static final int tw__video_duration = 2131297532;

    public static final int tw__web_view = 2131297533;

    public static final int txt = 2131297534;

    public static final int umg_tc = 2131297535;

    /**
     * unchecked (2131297536) is far from checked (2131296497); the distance comes only from how
     * their names sort.
     */
    public static final int unchecked = 2131297536;

    public static final int underline = 2131297537;

    public static final int uniform = 2131297538;

    public static final int unknown = 2131297539;

    public static final int unlabeled = 2131297540;

    public static final int up = 2131297541;

    public static final int update_profile_p_done_button = 2131297542;

    public static final int update_user_background_image = 2131297543;

    public static final int update_user_background_overlay = 2131297544;

    public static final int update_username_container = 2131297545;

    public static final int url = 2131297546;

    public static final int useLogo = 2131297547;

    public static final int user_screen_container = 2131297548;

    public static final int username_and_message = 2131297549;

    public static final int verified_content_image = 2131297550;

    public static final int verified_layout = 2131297551;

    public static final int verified_mark = 2131297552;

    public static final int verified_user_layout = 2131297553;

    public static final int vertical = 2131297554;

    /**
     * videoPlayerFragment (2131297555) and videoPlayerFragment2 (2131297556) are adjacent,
     * separate values.
     */
    public static final int videoPlayerFragment = 2131297555;

    public static final int videoPlayerFragment2 = 2131297556;

    public static final int video_comment_button = 2131297557;

    public static final int video_control_view = 2131297558;

    public static final int video_controls_overlay = 2131297559;

    public static final int video_corner_like_button_text = 2131297560;

    public static final int video_frame = 2131297561;

    public static final int video_icon = 2131297562;

    public static final int video_like_button = 2131297563;

    public static final int video_like_button_text = 2131297564;

    public static final int video_progress_view = 2131297565;

    public static final int video_share_all_button_image = 2131297566;

    public static final int video_share_fb_button_image = 2131297567;

    public static final int video_share_twitter_button_image = 2131297568;

    public static final int video_view = 2131297569;

    public static final int viewLiveStreamFragment = 2131297570;

    /**
     * viewSwitcher (2131297572) and viewswitcher (2131297577) differ only in letter case but are
     * separate values. The uppercase 'S' sorts first, and view_offset_helper,
     * view_previous_comments and the viewers names fall between them.
     */
    public static final int viewPager = 2131297571;

    public static final int viewSwitcher = 2131297572;

    public static final int view_offset_helper = 2131297573;

    public static final int view_previous_comments = 2131297574;

    public static final int viewers_count = 2131297575;

    public static final int viewers_icon = 2131297576;

    public static final int viewswitcher = 2131297577;

    public static final int visible = 2131297578;

    public static final int visible_removing_fragment_view_tag = 2131297579;

    public static final int wallFragment = 2131297580;

    public static final int wallPagerImmersiveFragment = 2131297581;

    public static final int wall_background = 2131297582;

    public static final int wall_button = 2131297583;

    public static final int wall_detail = 2131297584;

    public static final int wall_filter_border_button = 2131297585;

    public static final int wall_filter_hottest = 2131297586;

    public static final int wall_filter_latest = 2131297587;

    public static final int wall_filter_solid_button = 2131297588;

    public static final int wall_post_dropdown_menu = 2131297589;

    public static final int wall_post_highlighted_comment = 2131297590;

    public static final int wall_post_horizontal_buttons = 2131297591;

    public static final int wall_text = 2131297592;

    public static final int wall_tint = 2131297593;

    /**
     * webView (2131297594) and webview (2131297606) are likewise distinct. webViewFragment and
     * webViewFragment2 follow webView directly, at 2131297595 and 2131297596.
     */
    public static final int webView = 2131297594;

    public static final int webViewFragment = 2131297595;

    public static final int webViewFragment2 = 2131297596;

    public static final int web_preview_container = 2131297597;

    public static final int web_preview_image = 2131297598;

    public static final int web_preview_title = 2131297599;

    public static final int web_preview_url = 2131297600;

    public static final int webcontrol_back = 2131297601;

    public static final int webcontrol_forward = 2131297602;

    public static final int webcontrol_more = 2131297603;

    public static final int webcontrol_refresh = 2131297604;

    public static final int webcontrols = 2131297605;

    /**
     * webview, webviewBotomButton, webviewTitle and webview_progress are consecutive, 2131297606
     * to 2131297609.
     */
    public static final int webview = 2131297606;

    public static final int webviewBotomButton = 2131297607;

    public static final int webviewTitle = 2131297608;

    public static final int webview_progress = 2131297609;

    public static final int welcome_buttons = 2131297610;

    public static final int welcome_image = 2131297611;

    public static final int welcome_image_overlay = 2131297612;

    public static final int welcome_page_logo = 2131297613;

    public static final int welcome_page_placement_image = 2131297614;

    public static final int welcome_subscribe_background = 2131297615;

    public static final int welcome_subscribe_background_overlay = 2131297616;

    public static final int wide = 2131297617;

    public static final int width = 2131297618;

    public static final int withText = 2131297619;

    /**
     * wrap (2131297620) and wrap_content (2131297621) are distinct values.
     */
    public static final int wrap = 2131297620;

    public static final int wrap_content = 2131297621;

    public static final int write_comment = 2131297622;

    public static final int write_comment_textview = 2131297623;

    public static final int zoomed_frame = 2131297624;

    /**
     * This last field holds the highest value, 2131297625. That is 2131296256 + 1369, which
     * matches 1370 fields with no gaps. It leaves 2147483647 − 2131297625 = 16186022 values below
     * the int maximum, and a name added after it under the same pattern would get 2131297626.
     */
    public static final int zoomed_image = 2131297625;
}
