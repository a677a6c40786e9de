/*
 * Holds integer identifiers under fixed names as public static final fields of a class that cannot
 * be instantiated, so other code can refer to them as R$id.field. Most fields get their value from
 * an initializer and are therefore compile-time constants. The rest are declared blank and receive
 * their values in the static initializer near the end, which runs once when the class is
 * initialized. Across the listing the values rise as the names advance. Names are ordered by
 * character code, so uppercase names come first and an underscore sorts after letters of either
 * case. No method reads or changes the values.
 */
package hik.bussiness.isms.personmanagephone;

/**
 * Declared final with only a private constructor, so it can be neither subclassed nor
 * instantiated, and every member is static.
 */
public final class R$id {
    /**
     * Uppercase names sort before every lowercase name by character code, so these four hold the
     * smallest values, 2131296257 through 2131296265. The values 2131296259 to 2131296263 belong
     * to no field here.
     */
    public static final int BOTTOM_END = 2131296257;
    public static final int BOTTOM_START = 2131296258;
    public static final int TOP_END = 2131296264;
    public static final int TOP_START = 2131296265;
    public static final int accessibility_action_clickable_span = 2131296269;
    /**
     * Suffixes sort as text, not as numbers. action_0 is 2131296270 and action_1 is 2131296271,
     * then action_10 takes 2131296272, and action_2 only comes at 2131296282. Code that picks one
     * of these by index therefore cannot add the index to action_0: adding 2 to 2131296270 gives
     * 2131296272, which is action_10. A lookup has to name each field or use a table kept in
     * suffix order.
     */
    public static final int accessibility_custom_action_0 = 2131296270;
    public static final int accessibility_custom_action_1 = 2131296271;
    public static final int accessibility_custom_action_10 = 2131296272;
    public static final int accessibility_custom_action_11 = 2131296273;
    public static final int accessibility_custom_action_12 = 2131296274;
    public static final int accessibility_custom_action_13 = 2131296275;
    public static final int accessibility_custom_action_14 = 2131296276;
    public static final int accessibility_custom_action_15 = 2131296277;
    public static final int accessibility_custom_action_16 = 2131296278;
    public static final int accessibility_custom_action_17 = 2131296279;
    public static final int accessibility_custom_action_18 = 2131296280;
    public static final int accessibility_custom_action_19 = 2131296281;
    public static final int accessibility_custom_action_2 = 2131296282;
    public static final int accessibility_custom_action_20 = 2131296283;
    public static final int accessibility_custom_action_21 = 2131296284;
    public static final int accessibility_custom_action_22 = 2131296285;
    public static final int accessibility_custom_action_23 = 2131296286;
    public static final int accessibility_custom_action_24 = 2131296287;
    public static final int accessibility_custom_action_25 = 2131296288;
    public static final int accessibility_custom_action_26 = 2131296289;
    public static final int accessibility_custom_action_27 = 2131296290;
    public static final int accessibility_custom_action_28 = 2131296291;
    public static final int accessibility_custom_action_29 = 2131296292;
    public static final int accessibility_custom_action_3 = 2131296293;
    public static final int accessibility_custom_action_30 = 2131296294;
    public static final int accessibility_custom_action_31 = 2131296295;
    public static final int accessibility_custom_action_4 = 2131296296;
    public static final int accessibility_custom_action_5 = 2131296297;
    public static final int accessibility_custom_action_6 = 2131296298;
    public static final int accessibility_custom_action_7 = 2131296299;
    public static final int accessibility_custom_action_8 = 2131296300;
    public static final int accessibility_custom_action_9 = 2131296301;
    /**
     * From here the names are lowercase and keep ascending. action_bar at 2131296302 up to
     * activity_chooser_view_content at 2131296320 use consecutive values with no gaps.
     */
    public static final int action_bar = 2131296302;
    public static final int action_bar_activity_content = 2131296303;
    public static final int action_bar_container = 2131296304;
    public static final int action_bar_root = 2131296305;
    public static final int action_bar_spinner = 2131296306;
    public static final int action_bar_subtitle = 2131296307;
    public static final int action_bar_title = 2131296308;
    public static final int action_container = 2131296309;
    public static final int action_context_bar = 2131296310;
    public static final int action_divider = 2131296311;
    public static final int action_image = 2131296312;
    public static final int action_menu_divider = 2131296313;
    public static final int action_menu_presenter = 2131296314;
    public static final int action_mode_bar = 2131296315;
    public static final int action_mode_bar_stub = 2131296316;
    public static final int action_mode_close_button = 2131296317;
    public static final int action_text = 2131296318;
    public static final int actions = 2131296319;
    public static final int activity_chooser_view_content = 2131296320;
    /**
     * Values need not be consecutive. 2131296321 through 2131296324 are used by no field in this
     * class, so the next value after activity_chooser_view_content is 2131296325. A value's
     * distance from its neighbours says nothing about the field.
     */
    public static final int add = 2131296325;
    /**
     * Mixed-case names keep the case shown. Because the listing compares character codes,
     * alertTitle (2131296328) follows add and precedes async.
     */
    public static final int alertTitle = 2131296328;
    public static final int async = 2131296332;
    public static final int auto = 2131296333;
    public static final int barrier = 2131296334;
    public static final int blocking = 2131296336;
    public static final int bottom = 2131296337;
    public static final int bottom_bg = 2131296339;
    public static final int bottom_tip_text = 2131296340;
    public static final int buttonPanel = 2131296341;
    public static final int cancel_button = 2131296342;
    public static final int center = 2131296343;
    public static final int chains = 2131296346;
    public static final int checkbox = 2131296347;
    public static final int checked = 2131296348;
    public static final int chip = 2131296349;
    public static final int chip_group = 2131296350;
    public static final int chronometer = 2131296351;
    public static final int clear_text = 2131296352;
    public static final int compound_drawable = 2131296358;
    public static final int confirm_button = 2131296360;
    /**
     * Blank final: it has no initializer, so it is not a compile-time constant and takes
     * 2131296361 from the static initializer below, the value between confirm_button (2131296360)
     * and content (2131296362). A read of it from another class loads the value from this class at
     * run time and triggers this class's initialization. It cannot serve as a case label in a
     * switch.
     */
    public static final int container;
    /**
     * An initialized field such as content is a compile-time constant. Other classes that read it
     * get the value fixed in when they are compiled, and the read does not trigger this class's
     * initialization, so changing the number here does not reach them until they are recompiled.
     */
    public static final int content = 2131296362;
    public static final int contentPanel = 2131296363;
    public static final int content_bg = 2131296364;
    /**
     * content_text (2131296365) and content_viewPager (2131296366) are blank finals set in the
     * static initializer; they fill the two values between content_bg (2131296364) and coordinator
     * (2131296367).
     */
    public static final int content_text;
    public static final int content_viewPager;
    public static final int coordinator = 2131296367;
    public static final int custom = 2131296368;
    public static final int customPanel = 2131296369;
    public static final int cut = 2131296371;
    public static final int date_picker_actions = 2131296372;
    public static final int decor_content_parent = 2131296373;
    /**
     * The trailing underscore is part of the field name, and references must spell it as default_.
     */
    public static final int default_ = 2131296374;
    public static final int default_activity_button = 2131296375;
    public static final int design_bottom_sheet = 2131296376;
    public static final int design_menu_item_action_area = 2131296377;
    public static final int design_menu_item_action_area_stub = 2131296378;
    public static final int design_menu_item_text = 2131296379;
    public static final int design_navigation_view = 2131296380;
    /**
     * Blank final set below to 2131296381, the value between design_navigation_view (2131296380)
     * and dialog_button (2131296382). Callers must use the name exactly as spelled here.
     */
    public static final int detaction_again_text;
    public static final int dialog_button = 2131296382;
    public static final int dimensions = 2131296383;
    public static final int direct = 2131296384;
    public static final int dropdown_menu = 2131296387;
    public static final int edit_query = 2131296388;
    public static final int emphasize = 2131296392;
    public static final int empty = 2131296393;
    public static final int empty_text = 2131296394;
    public static final int end = 2131296395;
    public static final int error = 2131296398;
    public static final int error_text = 2131296399;
    public static final int expand_activities_button = 2131296402;
    public static final int expanded_menu = 2131296403;
    /**
     * face_bg_image (2131296406) and face_rect_view (2131296416) are blank finals. Between
     * expanded_menu (2131296403) and fade (2131296419) no other field here takes a value, so
     * 2131296404 to 2131296405, 2131296407 to 2131296415 and 2131296417 to 2131296418 belong to no
     * field in this class.
     */
    public static final int face_bg_image;
    public static final int face_rect_view;
    public static final int fade = 2131296419;
    public static final int fill = 2131296420;
    public static final int filled = 2131296423;
    public static final int filter_chip = 2131296424;
    public static final int fixed = 2131296427;
    public static final int forever = 2131296428;
    public static final int fri = 2131296433;
    public static final int full_round = 2131296434;
    /**
     * Blank final set below to 2131296443, one below ghost_view.
     */
    public static final int gather_status_text;
    public static final int ghost_view = 2131296444;
    public static final int glide_custom_view_target_tag = 2131296445;
    public static final int gone = 2131296446;
    public static final int gray = 2131296447;
    public static final int grid_viewpager = 2131296448;
    public static final int group_divider = 2131296449;
    public static final int heavy = 2131296451;
    public static final int higher = 2131296453;
    /**
     * Blank final set below to 2131296454, between higher (2131296453) and home (2131296455).
     */
    public static final int history_group;
    public static final int home = 2131296455;
    public static final int horizontal = 2131296457;
    /**
     * The hui_ names run from 2131296458 to 2131296519 with consecutive values, so the 62 fields
     * in this group each hold one value of that range. hui_calendar_confirm_btn and
     * hui_calendar_confirm_btn2 are distinct fields one apart.
     */
    public static final int hui_calendar_confirm_btn = 2131296458;
    public static final int hui_calendar_confirm_btn2 = 2131296459;
    public static final int hui_calendar_date_textview = 2131296460;
    public static final int hui_calendar_divide_line = 2131296461;
    public static final int hui_calendar_go_back = 2131296462;
    public static final int hui_calendar_go_forward = 2131296463;
    public static final int hui_calendar_recyclerview = 2131296464;
    public static final int hui_calendar_recyclerview_divide_line = 2131296465;
    public static final int hui_calendar_select_date_show_view = 2131296466;
    public static final int hui_calendar_selected_confirm_layout = 2131296467;
    public static final int hui_calendar_viewpager = 2131296468;
    public static final int hui_calendar_viewpager_divide_line = 2131296469;
    public static final int hui_calendar_week_title = 2131296470;
    public static final int hui_corner_edittext = 2131296471;
    public static final int hui_corner_edittext_top_text = 2131296472;
    public static final int hui_dialog_add_layout = 2131296473;
    public static final int hui_dialog_button_layout1 = 2131296474;
    public static final int hui_dialog_button_layout2 = 2131296475;
    public static final int hui_dialog_button_layout3 = 2131296476;
    public static final int hui_dialog_close_img = 2131296477;
    public static final int hui_dialog_content = 2131296478;
    public static final int hui_dialog_divide_line = 2131296479;
    public static final int hui_dialog_img = 2131296480;
    public static final int hui_dialog_input = 2131296481;
    public static final int hui_dialog_layout = 2131296482;
    public static final int hui_dialog_layout1_button1 = 2131296483;
    public static final int hui_dialog_layout2_button1 = 2131296484;
    public static final int hui_dialog_layout2_button2 = 2131296485;
    public static final int hui_dialog_layout3_button1 = 2131296486;
    public static final int hui_dialog_layout3_button2 = 2131296487;
    public static final int hui_dialog_layout3_button3 = 2131296488;
    public static final int hui_dialog_layout_divide = 2131296489;
    public static final int hui_dialog_nonmodal_button_view = 2131296490;
    public static final int hui_dialog_nonmodal_tip_view = 2131296491;
    public static final int hui_dialog_title = 2131296492;
    public static final int hui_extend_edittext = 2131296493;
    public static final int hui_extend_edittext_bottom_line = 2131296494;
    public static final int hui_extend_edittext_clear_ic = 2131296495;
    public static final int hui_extend_edittext_left_ic = 2131296496;
    public static final int hui_extend_edittext_left_text = 2131296497;
    public static final int hui_extend_edittext_right_button_layout = 2131296498;
    public static final int hui_extend_edittext_top_text = 2131296499;
    public static final int hui_extend_exittext_layout = 2131296500;
    public static final int hui_md_edittext = 2131296501;
    public static final int hui_md_hint_text = 2131296502;
    public static final int hui_searchbar_center_text = 2131296503;
    public static final int hui_searchbar_divide_line = 2131296504;
    public static final int hui_searchbar_edittext = 2131296505;
    public static final int hui_searchbar_edittext_layout = 2131296506;
    public static final int hui_searchbar_left_label = 2131296507;
    public static final int hui_searchbar_right_ic = 2131296508;
    public static final int hui_searchbar_right_text = 2131296509;
    public static final int hui_seek_bar = 2131296510;
    public static final int hui_seek_bubble = 2131296511;
    public static final int hui_select_divide_line = 2131296512;
    public static final int hui_select_edittext = 2131296513;
    public static final int hui_select_left_label = 2131296514;
    public static final int hui_select_right_ic = 2131296515;
    public static final int hui_tablayout_bottom_line = 2131296516;
    public static final int hui_tablayout_content_view = 2131296517;
    public static final int hui_tablayout_img_view = 2131296518;
    public static final int hui_tablayout_tablayout = 2131296519;
    public static final int icon = 2131296520;
    public static final int icon_group = 2131296521;
    public static final int icon_image = 2131296522;
    public static final int icon_view = 2131296523;
    public static final int image = 2131296525;
    public static final int info = 2131296528;
    public static final int insideInset = 2131296529;
    public static final int insideOverlay = 2131296530;
    public static final int invisible = 2131296534;
    /**
     * The isms_common_titlebar_ fields use 2131296536 to 2131296539. italic follows at 2131296550,
     * leaving 2131296540 through 2131296549 to no field here.
     */
    public static final int isms_common_titlebar_left_tv = 2131296536;
    public static final int isms_common_titlebar_right1_tv = 2131296537;
    public static final int isms_common_titlebar_right2_tv = 2131296538;
    public static final int isms_common_titlebar_title_tv = 2131296539;
    public static final int italic = 2131296550;
    public static final int item_name_view = 2131296551;
    public static final int item_touch_helper_previous_elevation = 2131296552;
    public static final int item_type_view = 2131296553;
    public static final int iv_image = 2131296554;
    public static final int iv_left = 2131296555;
    public static final int iv_right = 2131296556;
    public static final int labeled = 2131296557;
    public static final int large = 2131296558;
    public static final int largeLabel = 2131296559;
    public static final int left = 2131296560;
    public static final int light = 2131296562;
    public static final int line1 = 2131296563;
    public static final int line3 = 2131296564;
    public static final int listMode = 2131296566;
    public static final int list_item = 2131296567;
    public static final int ll_bottom = 2131296568;
    public static final int ll_title = 2131296569;
    public static final int loaded_empty_image = 2131296570;
    public static final int loaded_error_image = 2131296571;
    /**
     * loading_layout (2131296573) and loading_view (2131296575) are blank finals, while
     * loading_progress between them at 2131296574 has an initializer. Whether a field is blank
     * does not follow from its value or its neighbours, so each has to be checked where it is
     * declared.
     */
    public static final int loading_layout;
    public static final int loading_progress = 2131296574;
    public static final int loading_view;
    /**
     * lower follows loading_view (2131296575) at 2131296596, so 2131296576 through 2131296595
     * belong to no field here.
     */
    public static final int lower = 2131296596;
    public static final int lv_list_dialog = 2131296597;
    public static final int masked = 2131296601;
    public static final int message = 2131296602;
    public static final int middle = 2131296603;
    public static final int mini = 2131296604;
    public static final int mode_fixed = 2131296605;
    public static final int mode_scrollable = 2131296606;
    public static final int mon = 2131296608;
    public static final int month_day = 2131296609;
    public static final int month_grid = 2131296610;
    public static final int month_navigation_bar = 2131296611;
    public static final int month_navigation_fragment_toggle = 2131296612;
    public static final int month_navigation_next = 2131296613;
    public static final int month_navigation_previous = 2131296614;
    public static final int month_title = 2131296615;
    /**
     * Blank final set below to 2131296616, right after month_title (2131296615) and before the
     * mtrl_ fields.
     */
    public static final int more_image;
    /**
     * The mtrl_ fields run consecutively from 2131296617 to 2131296635, nineteen fields on
     * nineteen values.
     */
    public static final int mtrl_calendar_day_selector_frame = 2131296617;
    public static final int mtrl_calendar_days_of_week = 2131296618;
    public static final int mtrl_calendar_frame = 2131296619;
    public static final int mtrl_calendar_months = 2131296620;
    public static final int mtrl_calendar_selection_frame = 2131296621;
    public static final int mtrl_calendar_text_input_frame = 2131296622;
    public static final int mtrl_calendar_year_selector_frame = 2131296623;
    public static final int mtrl_card_checked_layer_id = 2131296624;
    public static final int mtrl_child_content_container = 2131296625;
    public static final int mtrl_internal_children_alpha_tag = 2131296626;
    public static final int mtrl_picker_fullscreen = 2131296627;
    public static final int mtrl_picker_header = 2131296628;
    public static final int mtrl_picker_header_selection_text = 2131296629;
    public static final int mtrl_picker_header_title_and_selection = 2131296630;
    public static final int mtrl_picker_header_toggle = 2131296631;
    public static final int mtrl_picker_text_input_date = 2131296632;
    public static final int mtrl_picker_text_input_range_end = 2131296633;
    public static final int mtrl_picker_text_input_range_start = 2131296634;
    public static final int mtrl_picker_title_text = 2131296635;
    public static final int multicolor = 2131296636;
    public static final int multiply = 2131296637;
    public static final int navigation_header_container = 2131296638;
    public static final int navigator_name_view = 2131296639;
    public static final int none = 2131296642;
    public static final int normal = 2131296643;
    public static final int normal_input = 2131296644;
    public static final int normal_round = 2131296645;
    public static final int notification_background = 2131296646;
    public static final int notification_main_column = 2131296647;
    public static final int notification_main_column_container = 2131296648;
    public static final int off = 2131296649;
    public static final int on = 2131296651;
    public static final int only_click = 2131296652;
    /**
     * Of the five org_ fields, org_icon_image (2131296655) has an initializer. The other four are
     * blank finals set below to 2131296654, 2131296656, 2131296657 and 2131296658. Only
     * org_icon_image can appear as a switch case label or inside another constant expression.
     */
    public static final int org_empty_text;
    public static final int org_icon_image = 2131296655;
    public static final int org_list;
    public static final int org_name_text;
    public static final int org_path_text;
    public static final int other = 2131296659;
    public static final int outline = 2131296660;
    public static final int outsideInset = 2131296661;
    public static final int outsideOverlay = 2131296662;
    public static final int packed = 2131296663;
    public static final int pagination = 2131296664;
    public static final int parallax = 2131296665;
    public static final int parent = 2131296666;
    public static final int parentPanel = 2131296667;
    public static final int parent_matrix = 2131296668;
    public static final int password_toggle = 2131296672;
    public static final int percent = 2131296674;
    /**
     * The person_ fields and picture_image are blank finals, set below to 2131296675 through
     * 2131296679 and to 2131296681. percent (2131296674) and pin (2131296682) around them are
     * constants, and 2131296680 belongs to no field here.
     */
    public static final int person_empty_text;
    public static final int person_list;
    public static final int person_name_text;
    public static final int person_path_text;
    public static final int person_photo_image;
    public static final int picture_image;
    public static final int pin = 2131296682;
    public static final int primary = 2131296684;
    public static final int progress = 2131296686;
    public static final int progressBar = 2131296687;
    public static final int progress_bar = 2131296688;
    public static final int progress_circular = 2131296689;
    public static final int progress_horizontal = 2131296690;
    public static final int ptr_layout = 2131296691;
    public static final int radio = 2131296694;
    public static final int range = 2131296695;
    /**
     * recyclerView (2131296696) and recycler_view (2131296699) are two separate fields. By
     * character code an uppercase V (86) sorts before an underscore (95), so recyclerView comes
     * first. Lowercase recyclerview_bottom (2131296700) sorts after every recycler_ name because v
     * (118) is above the underscore.
     */
    public static final int recyclerView = 2131296696;
    /**
     * recycler_empty_view, recycler_progress and recycler_view are blank finals holding
     * 2131296697, 2131296698 and 2131296699.
     */
    public static final int recycler_empty_view;
    public static final int recycler_progress;
    public static final int recycler_view;
    public static final int recyclerview_bottom = 2131296700;
    public static final int recyclerview_top = 2131296701;
    /**
     * Blank final set below to 2131296702, between recyclerview_top (2131296701) and
     * resource_name_text (2131296703), which is itself blank. resource_num_text right after has an
     * initializer.
     */
    public static final int region_name_bottom_recycler;
    public static final int resource_name_text;
    public static final int resource_num_text = 2131296704;
    public static final int resource_path_name = 2131296705;
    public static final int resource_window_organize_name_tv = 2131296706;
    public static final int right = 2131296707;
    public static final int right_icon = 2131296708;
    public static final int right_side = 2131296709;
    public static final int rl_left = 2131296710;
    public static final int rl_right = 2131296711;
    public static final int rounded = 2131296712;
    public static final int rv_fragment = 2131296713;
    public static final int sat = 2131296714;
    public static final int save_image_matrix = 2131296715;
    public static final int save_non_transition_alpha = 2131296716;
    public static final int save_scale_type = 2131296717;
    public static final int scale = 2131296718;
    public static final int screen = 2131296719;
    public static final int scrollIndicatorDown = 2131296721;
    public static final int scrollIndicatorUp = 2131296722;
    public static final int scrollView = 2131296723;
    public static final int scrollable = 2131296724;
    public static final int search_badge = 2131296725;
    public static final int search_bar = 2131296726;
    public static final int search_button = 2131296727;
    public static final int search_close_btn = 2131296728;
    public static final int search_divider = 2131296729;
    public static final int search_edit_frame = 2131296730;
    /**
     * From search_empty_view to search_voice_btn the search_ fields cover 2131296731 through
     * 2131296745, one value each, and mix both kinds. search_empty_view, search_group,
     * search_history_clear_button, search_layout, search_tablayout, search_tag_layout, search_text
     * and search_viewpager are blank finals. search_go_btn, search_history_record_text,
     * search_mag_icon, search_plate, search_src_text, search_tag_scroll_layout and
     * search_voice_btn have initializers.
     */
    public static final int search_empty_view;
    public static final int search_go_btn = 2131296732;
    public static final int search_group;
    public static final int search_history_clear_button;
    public static final int search_history_record_text = 2131296735;
    public static final int search_layout;
    public static final int search_mag_icon = 2131296737;
    public static final int search_plate = 2131296738;
    public static final int search_src_text = 2131296739;
    public static final int search_tablayout;
    public static final int search_tag_layout;
    public static final int search_tag_scroll_layout = 2131296742;
    public static final int search_text;
    public static final int search_viewpager;
    public static final int search_voice_btn = 2131296745;
    public static final int select_dialog_listview = 2131296746;
    public static final int selected = 2131296747;
    public static final int shortcut = 2131296749;
    public static final int simple = 2131296753;
    public static final int single = 2131296754;
    public static final int slide = 2131296756;
    public static final int small = 2131296757;
    public static final int smallLabel = 2131296758;
    public static final int snackbar_action = 2131296759;
    public static final int snackbar_text = 2131296760;
    public static final int spacer = 2131296763;
    public static final int split_action_bar = 2131296764;
    public static final int spread = 2131296765;
    public static final int spread_inside = 2131296766;
    public static final int src_atop = 2131296767;
    public static final int src_in = 2131296768;
    public static final int src_over = 2131296769;
    public static final int standard = 2131296770;
    public static final int start = 2131296771;
    public static final int stretch = 2131296772;
    public static final int submenuarrow = 2131296773;
    public static final int submit_area = 2131296774;
    public static final int sun = 2131296775;
    /**
     * Blank final set below to 2131296777. Its neighbours are sun (2131296775) and swipe_content
     * (2131296778), and 2131296776 belongs to no field here.
     */
    public static final int surface_view;
    public static final int swipe_content = 2131296778;
    public static final int swipe_left = 2131296779;
    public static final int swipe_right = 2131296780;
    /**
     * Blank final set below to 2131296781, one below tabMode.
     */
    public static final int switch_camera_image;
    public static final int tabMode = 2131296782;
    /**
     * The tag_ fields take 2131296783 through 2131296790 consecutively and are constants, like the
     * test_ fields that follow.
     */
    public static final int tag_accessibility_actions = 2131296783;
    public static final int tag_accessibility_clickable_spans = 2131296784;
    public static final int tag_accessibility_heading = 2131296785;
    public static final int tag_accessibility_pane_title = 2131296786;
    public static final int tag_screen_reader_focusable = 2131296787;
    public static final int tag_transition_group = 2131296788;
    public static final int tag_unhandled_key_event_manager = 2131296789;
    public static final int tag_unhandled_key_listeners = 2131296790;
    public static final int test_checkbox_android_button_tint = 2131296791;
    public static final int test_checkbox_app_button_tint = 2131296792;
    public static final int text = 2131296793;
    public static final int text2 = 2131296794;
    public static final int textSpacerNoButtons = 2131296796;
    public static final int textSpacerNoTitle = 2131296797;
    public static final int text_input_end_icon = 2131296799;
    public static final int text_input_start_icon = 2131296800;
    public static final int textinput_counter = 2131296801;
    public static final int textinput_error = 2131296802;
    public static final int textinput_helper_text = 2131296803;
    public static final int thur = 2131296804;
    public static final int time = 2131296805;
    public static final int tip_text = 2131296806;
    public static final int title = 2131296807;
    public static final int titleDividerNoCustom = 2131296808;
    /**
     * Blank final set below to 2131296809. titleDividerNoCustom (2131296808) precedes it because
     * uppercase D sorts before the underscore. title_template (2131296810) follows because b sorts
     * before t.
     */
    public static final int title_bar;
    public static final int title_template = 2131296810;
    public static final int toast_icon = 2131296811;
    public static final int toast_text = 2131296812;
    public static final int top = 2131296813;
    public static final int topPanel = 2131296814;
    /**
     * top_search_layout (2131296815) and top_tip_text (2131296816) are blank finals. topPanel at
     * 2131296814 comes first since P sorts before the underscore.
     */
    public static final int top_search_layout;
    public static final int top_tip_text;
    public static final int touch_outside = 2131296817;
    public static final int transition_current_scene = 2131296818;
    public static final int transition_layout_save = 2131296819;
    public static final int transition_position = 2131296820;
    public static final int transition_scene_layoutid_cache = 2131296821;
    public static final int transition_transform = 2131296822;
    public static final int tue = 2131296823;
    public static final int turn_bar_add_btn = 2131296824;
    public static final int turn_bar_minus_btn = 2131296825;
    public static final int tv_cancel = 2131296826;
    public static final int tv_image = 2131296827;
    public static final int tv_list_dialog_cancel = 2131296828;
    public static final int tv_load_more_message = 2131296829;
    public static final int tv_negative = 2131296830;
    public static final int tv_positive = 2131296831;
    public static final int tv_text = 2131296832;
    public static final int tv_title = 2131296833;
    public static final int tv_title_description = 2131296834;
    public static final int unchecked = 2131296837;
    public static final int uniform = 2131296838;
    public static final int unlabeled = 2131296839;
    public static final int up = 2131296840;
    /**
     * Blank final set below to 2131296841, after up (2131296840). vertical is at 2131296851, so
     * 2131296842 through 2131296850 go to no field here.
     */
    public static final int upload_text;
    public static final int vertical = 2131296851;
    public static final int view = 2131296852;
    public static final int view_offset_helper = 2131296853;
    public static final int visible = 2131296854;
    public static final int wen = 2131296859;
    public static final int wrap = 2131296862;
    public static final int wrap_content = 2131296863;
    /**
     * Holds the largest value in the class, 2131296864, as the last name in the listing.
     */
    public static final int year_month = 2131296864;

    static {
        // Runs once, when the class is first initialized, for example on the first read of
        // container from another class; reads of the initialized constants above do not start it.
        // Java requires every blank final static field to be assigned exactly once here. Adding a
        // blank field without a line below, or assigning one twice, fails to compile, and a field
        // that already has an initializer cannot be assigned here. The assignments follow the
        // order of the declarations, each value above the previous one.
        container = 2131296361;
        content_text = 2131296365;
        content_viewPager = 2131296366;
        detaction_again_text = 2131296381;
        face_bg_image = 2131296406;
        face_rect_view = 2131296416;
        gather_status_text = 2131296443;
        history_group = 2131296454;
        loading_layout = 2131296573;
        loading_view = 2131296575;
        more_image = 2131296616;
        org_empty_text = 2131296654;
        org_list = 2131296656;
        org_name_text = 2131296657;
        org_path_text = 2131296658;
        person_empty_text = 2131296675;
        person_list = 2131296676;
        person_name_text = 2131296677;
        person_path_text = 2131296678;
        person_photo_image = 2131296679;
        picture_image = 2131296681;
        recycler_empty_view = 2131296697;
        recycler_progress = 2131296698;
        recycler_view = 2131296699;
        region_name_bottom_recycler = 2131296702;
        resource_name_text = 2131296703;
        search_empty_view = 2131296731;
        search_group = 2131296733;
        search_history_clear_button = 2131296734;
        search_layout = 2131296736;
        search_tablayout = 2131296740;
        search_tag_layout = 2131296741;
        search_text = 2131296743;
        search_viewpager = 2131296744;
        surface_view = 2131296777;
        switch_camera_image = 2131296781;
        title_bar = 2131296809;
        top_search_layout = 2131296815;
        top_tip_text = 2131296816;
        upload_text = 2131296841;
    }

    /**
     * Private and empty so that no instance can be made from outside this class; all access goes
     * through the static fields.
     */
    private R$id() {
    }
}
