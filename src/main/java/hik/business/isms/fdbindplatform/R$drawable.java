/*
 * Holds integer identifiers for drawable resources as public static final constants, so other code
 * can name a drawable by field instead of by raw number. The fields are grouped by name prefix,
 * not by numeric order, and none of them changes at run time. There are no methods or mutable
 * state. The private constructor keeps the class from being instantiated, and each value is a
 * compile-time constant that is copied into any class compiled against it, so no call order or
 * initialization step is involved.
 */
package hik.business.isms.fdbindplatform;

/**
 * Declared final so it cannot be subclassed. Together with the private constructor, this leaves
 * the constants as the only usable members. The dollar sign is part of the name as written, so
 * references in source must spell it exactly like this.
 */
public final class R$drawable {

  /**
   * The only constructor is private and empty, so no instance can be created from outside. No code
   * here needs an instance, because all fields are static.
   */
  private R$drawable() {}

  /**
   * Each initializer is an int literal, so every field is a constant variable in the Java sense. A
   * class that reads hdpiic_actionsheet_24 gets 2131230832 baked into its own bytecode. If this
   * number changes, any caller that is not recompiled keeps using the old value.
   */
  public static final int hdpiic_actionsheet_24 = 2131230832;
  public static final int hdpiic_actionsheet_56 = 2131230833;
  public static final int hdpiic_pagination_left = 2131230834;
  public static final int hdpiic_pagination_right = 2131230835;
  public static final int hdpiic_tagdot = 2131230836;
  /**
   * Values run on one by one from the previous block: hdpiic_tagdot is 2131230836 and this field
   * is 2131230837. The block continues without gaps through hui_searchbar_ic_empty_grey_24 at
   * 2131230854. Inserting a field in the middle does not renumber the others, because each number
   * is written out by hand.
   */
  public static final int hui_calendar_ic_angle_left_grey_md_dis_24 = 2131230837;
  public static final int hui_calendar_ic_angle_left_grey_md_nor_24 = 2131230838;
  public static final int hui_calendar_ic_angle_left_grey_selector = 2131230839;
  public static final int hui_calendar_ic_angle_right_grey_md_dis_24 = 2131230840;
  public static final int hui_calendar_ic_angle_right_grey_md_nor_24 = 2131230841;
  public static final int hui_calendar_ic_angle_right_grey_selector = 2131230842;
  public static final int hui_calendar_shadow_top_shape = 2131230843;
  public static final int hui_dialog_bottom_corner_shape = 2131230844;
  public static final int hui_dialog_bottomleft_corner_shape = 2131230845;
  public static final int hui_dialog_bottomright_corner_shape = 2131230846;
  public static final int hui_dialog_corner_shape = 2131230847;
  public static final int hui_dialog_cursor_shape = 2131230848;
  public static final int hui_dialog_input_corner_shape = 2131230849;
  public static final int hui_edittext_cursor_shape = 2131230850;
  public static final int hui_edittext_ic_empty_grey_24 = 2131230851;
  public static final int hui_searchbar_corner_shape = 2131230852;
  public static final int hui_searchbar_cursor_shape = 2131230853;
  public static final int hui_searchbar_ic_empty_grey_24 = 2131230854;
  /**
   * This block carries on the same sequence from 2131230855 to ic_launcher at 2131230862, with no
   * skipped values.
   */
  public static final int ic_actionsheet_24 = 2131230855;
  public static final int ic_actionsheet_56 = 2131230856;
  public static final int ic_calendar_black_24dp = 2131230857;
  public static final int ic_clear_black_24dp = 2131230858;
  public static final int ic_edit_black_24dp = 2131230859;
  public static final int ic_keyboard_arrow_left_black_24dp = 2131230860;
  public static final int ic_keyboard_arrow_right_black_24dp = 2131230861;
  public static final int ic_launcher = 2131230862;
  /**
   * The sequence has a gap here. ic_launcher is 2131230862 and this field is 2131230865, so
   * 2131230863 and 2131230864 are not used by any field in this class. A new constant could take
   * one of them without clashing.
   */
  public static final int ic_menu_arrow_down_black_24dp = 2131230865;
  public static final int ic_menu_arrow_up_black_24dp = 2131230866;
  /**
   * Another gap follows: 2131230866 is followed by 2131230871. The values 2131230867 to 2131230870
   * are not lost, though. They belong to the ic_mtrl_ fields declared further down.
   */
  public static final int ic_pagination_left = 2131230871;
  public static final int ic_pagination_right = 2131230872;
  /**
   * The values 2131230873 to 2131230876 that lie between ic_pagination_right and this field belong
   * to the ic_segcon fields near the end. The order of field declarations never affects the
   * values, since each is an explicit literal.
   */
  public static final int ic_tagcamera = 2131230877;
  public static final int ic_tagdelete = 2131230878;
  public static final int ic_tagdot = 2131230879;
  /**
   * The isms_ic_ block jumps ahead to 2131230952. The earlier numbers 2131230938 to 2131230951 go
   * to the isms_fdbindplatform_ fields declared after this block.
   */
  public static final int isms_ic_add_black_24 = 2131230952;
  public static final int isms_ic_add_white_24 = 2131230953;
  public static final int isms_ic_arrow_lg_left_w_black_24 = 2131230954;
  public static final int isms_ic_arrow_lg_left_w_white_24 = 2131230955;
  public static final int isms_ic_arrow_md_right_e_black_24 = 2131230956;
  public static final int isms_ic_arrow_md_right_e_white_24 = 2131230957;
  public static final int isms_ic_camera_change_white_24 = 2131230958;
  public static final int isms_ic_check_black_24 = 2131230959;
  public static final int isms_ic_check_black_sel_24_skin = 2131230960;
  public static final int isms_ic_choose_resource_white_24 = 2131230961;
  public static final int isms_ic_circle_xs_black_24 = 2131230962;
  public static final int isms_ic_clear_black_16 = 2131230963;
  public static final int isms_ic_clear_white_16 = 2131230964;
  public static final int isms_ic_close_black_24 = 2131230965;
  public static final int isms_ic_close_white_24 = 2131230966;
  public static final int isms_ic_collect_f_white_dis_24 = 2131230967;
  public static final int isms_ic_collect_f_white_nor_24 = 2131230968;
  public static final int isms_ic_collect_to_white_dis_24 = 2131230969;
  public static final int isms_ic_collect_to_white_nor_24 = 2131230970;
  public static final int isms_ic_collect_white_dis_24 = 2131230971;
  /**
   * isms_ic_collect_white_nor_24 ends the first run at 2131230972.
   */
  public static final int isms_ic_collect_white_nor_24 = 2131230972;
  /**
   * The next field skips 2131230973, which no constant in this class uses, and resumes at
   * 2131230974.
   */
  public static final int isms_ic_delete_black_dis_24 = 2131230974;
  public static final int isms_ic_delete_black_nor_24 = 2131230975;
  public static final int isms_ic_delete_white_dis_24 = 2131230976;
  public static final int isms_ic_delete_white_nor_24 = 2131230977;
  public static final int isms_ic_edit_black_24 = 2131230978;
  public static final int isms_ic_edit_white_24 = 2131230979;
  public static final int isms_ic_filter_black_24 = 2131230980;
  public static final int isms_ic_menu_white_24 = 2131230981;
  public static final int isms_ic_menu_with_dot_white_24 = 2131230982;
  public static final int isms_ic_move_black_24 = 2131230983;
  public static final int isms_ic_radio_24_skin = 2131230984;
  public static final int isms_ic_refresh_black_24 = 2131230985;
  public static final int isms_ic_refresh_white_24 = 2131230986;
  public static final int isms_ic_retry_white_24 = 2131230987;
  public static final int isms_ic_search_black_16 = 2131230988;
  public static final int isms_ic_search_black_24 = 2131230989;
  public static final int isms_ic_search_grey_sm_24 = 2131230990;
  public static final int isms_ic_search_white_24 = 2131230991;
  public static final int isms_ic_tree_center_24 = 2131230992;
  public static final int isms_ic_tree_group_24 = 2131230993;
  public static final int isms_ic_tree_person_nor_24 = 2131230994;
  public static final int isms_ic_upload_white_24 = 2131230995;
  /**
   * The isms_image_, isms_img_, isms_loading_ and isms_shape_ fields continue the same sequence up
   * to 2131231005, directly after isms_ic_upload_white_24 at 2131230995.
   */
  public static final int isms_image_cancel = 2131230996;
  public static final int isms_img_loading = 2131230997;
  public static final int isms_img_placeholder_black_md = 2131230998;
  public static final int isms_img_placeholder_black_sm = 2131230999;
  public static final int isms_img_placeholder_white_md = 2131231000;
  public static final int isms_img_placeholder_white_sm = 2131231001;
  public static final int isms_loading_anim = 2131231002;
  public static final int isms_shape_common_loading_bg = 2131231003;
  public static final int isms_shape_edit_text_cursor = 2131231004;
  public static final int isms_shape_loading_bg = 2131231005;
  /**
   * The isms_fdbindplatform_ fields fill 2131230938 to 2131230951 in order, ending one below
   * isms_ic_add_black_24 at 2131230952. Declaring them after the larger numbers changes nothing
   * for callers, which only ever see the literal.
   */
  public static final int isms_fdbindplatform_arrow_back = 2131230938;
  public static final int isms_fdbindplatform_icon_edittext_clear = 2131230939;
  public static final int isms_fdbindplatform_icon_success = 2131230940;
  public static final int isms_fdbindplatform_img_success = 2131230941;
  public static final int isms_fdbindplatform_input_confirm_dis = 2131230942;
  public static final int isms_fdbindplatform_input_confirm_nor = 2131230943;
  public static final int isms_fdbindplatform_logo = 2131230944;
  public static final int isms_fdbindplatform_qr_code_bg = 2131230945;
  public static final int isms_fdbindplatform_rect_red_normal_bg = 2131230946;
  public static final int isms_fdbindplatform_rect_red_select_bg = 2131230947;
  public static final int isms_fdbindplatform_red_button_bg = 2131230948;
  public static final int isms_fdbindplatform_scan_code_line = 2131230949;
  public static final int isms_fdbindplatform_shape_address_confirm = 2131230950;
  public static final int isms_fdbindplatform_shape_loading_black80_bg = 2131230951;
  /**
   * The isms_default_ block uses 2131230882 to 2131230891. Its first member by value,
   * isms_default_error_md at 2131230881, is declared last, after this block.
   */
  public static final int isms_default_invalid_md = 2131230882;
  public static final int isms_default_no_data_md = 2131230883;
  public static final int isms_default_no_pic_black_md = 2131230884;
  public static final int isms_default_no_pic_black_sm = 2131230885;
  public static final int isms_default_no_pic_white_md = 2131230886;
  public static final int isms_default_no_pic_white_sm = 2131230887;
  public static final int isms_default_no_pic_white_xs = 2131230888;
  public static final int isms_default_no_result_md = 2131230889;
  public static final int isms_default_pic_black_sm = 2131230890;
  public static final int isms_default_pic_white_sm = 2131230891;
  /**
   * Its value, 2131230881, sits just below isms_default_invalid_md at 2131230882, even though it
   * is declared after that block. A search that assumes numeric order in the source would miss it.
   */
  public static final int isms_default_error_md = 2131230881;
  /**
   * The abc_ block holds the smallest value in the class, 2131230727. Counting 86 fields from here
   * to abc_vector_test gives 2131230727 + 85 = 2131230812, with no gaps.
   */
  public static final int abc_ab_share_pack_mtrl_alpha = 2131230727;
  public static final int abc_action_bar_item_background_material = 2131230728;
  public static final int abc_btn_borderless_material = 2131230729;
  public static final int abc_btn_check_material = 2131230730;
  public static final int abc_btn_check_material_anim = 2131230731;
  public static final int abc_btn_check_to_on_mtrl_000 = 2131230732;
  public static final int abc_btn_check_to_on_mtrl_015 = 2131230733;
  public static final int abc_btn_colored_material = 2131230734;
  public static final int abc_btn_default_mtrl_shape = 2131230735;
  public static final int abc_btn_radio_material = 2131230736;
  public static final int abc_btn_radio_material_anim = 2131230737;
  public static final int abc_btn_radio_to_on_mtrl_000 = 2131230738;
  public static final int abc_btn_radio_to_on_mtrl_015 = 2131230739;
  public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230740;
  public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230741;
  public static final int abc_cab_background_internal_bg = 2131230742;
  public static final int abc_cab_background_top_material = 2131230743;
  public static final int abc_cab_background_top_mtrl_alpha = 2131230744;
  public static final int abc_control_background_material = 2131230745;
  public static final int abc_dialog_material_background = 2131230746;
  public static final int abc_edit_text_material = 2131230747;
  public static final int abc_ic_ab_back_material = 2131230748;
  public static final int abc_ic_arrow_drop_right_black_24dp = 2131230749;
  public static final int abc_ic_clear_material = 2131230750;
  public static final int abc_ic_commit_search_api_mtrl_alpha = 2131230751;
  public static final int abc_ic_go_search_api_material = 2131230752;
  public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131230753;
  public static final int abc_ic_menu_cut_mtrl_alpha = 2131230754;
  public static final int abc_ic_menu_overflow_material = 2131230755;
  public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131230756;
  public static final int abc_ic_menu_selectall_mtrl_alpha = 2131230757;
  public static final int abc_ic_menu_share_mtrl_alpha = 2131230758;
  public static final int abc_ic_search_api_material = 2131230759;
  public static final int abc_ic_star_black_16dp = 2131230760;
  public static final int abc_ic_star_black_36dp = 2131230761;
  public static final int abc_ic_star_black_48dp = 2131230762;
  public static final int abc_ic_star_half_black_16dp = 2131230763;
  public static final int abc_ic_star_half_black_36dp = 2131230764;
  public static final int abc_ic_star_half_black_48dp = 2131230765;
  public static final int abc_ic_voice_search_api_material = 2131230766;
  public static final int abc_item_background_holo_dark = 2131230767;
  public static final int abc_item_background_holo_light = 2131230768;
  public static final int abc_list_divider_material = 2131230769;
  public static final int abc_list_divider_mtrl_alpha = 2131230770;
  public static final int abc_list_focused_holo = 2131230771;
  public static final int abc_list_longpressed_holo = 2131230772;
  public static final int abc_list_pressed_holo_dark = 2131230773;
  public static final int abc_list_pressed_holo_light = 2131230774;
  public static final int abc_list_selector_background_transition_holo_dark = 2131230775;
  public static final int abc_list_selector_background_transition_holo_light = 2131230776;
  public static final int abc_list_selector_disabled_holo_dark = 2131230777;
  public static final int abc_list_selector_disabled_holo_light = 2131230778;
  public static final int abc_list_selector_holo_dark = 2131230779;
  public static final int abc_list_selector_holo_light = 2131230780;
  public static final int abc_menu_hardkey_panel_mtrl_mult = 2131230781;
  public static final int abc_popup_background_mtrl_mult = 2131230782;
  public static final int abc_ratingbar_indicator_material = 2131230783;
  public static final int abc_ratingbar_material = 2131230784;
  public static final int abc_ratingbar_small_material = 2131230785;
  public static final int abc_scrubber_control_off_mtrl_alpha = 2131230786;
  public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131230787;
  public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131230788;
  public static final int abc_scrubber_primary_mtrl_alpha = 2131230789;
  public static final int abc_scrubber_track_mtrl_alpha = 2131230790;
  public static final int abc_seekbar_thumb_material = 2131230791;
  public static final int abc_seekbar_tick_mark_material = 2131230792;
  public static final int abc_seekbar_track_material = 2131230793;
  public static final int abc_spinner_mtrl_am_alpha = 2131230794;
  public static final int abc_spinner_textfield_background_material = 2131230795;
  public static final int abc_switch_thumb_material = 2131230796;
  public static final int abc_switch_track_mtrl_alpha = 2131230797;
  public static final int abc_tab_indicator_material = 2131230798;
  public static final int abc_tab_indicator_mtrl_alpha = 2131230799;
  public static final int abc_text_cursor_material = 2131230800;
  public static final int abc_text_select_handle_left_mtrl_dark = 2131230801;
  public static final int abc_text_select_handle_left_mtrl_light = 2131230802;
  public static final int abc_text_select_handle_middle_mtrl_dark = 2131230803;
  public static final int abc_text_select_handle_middle_mtrl_light = 2131230804;
  public static final int abc_text_select_handle_right_mtrl_dark = 2131230805;
  public static final int abc_text_select_handle_right_mtrl_light = 2131230806;
  public static final int abc_textfield_activated_mtrl_alpha = 2131230807;
  public static final int abc_textfield_default_mtrl_alpha = 2131230808;
  public static final int abc_textfield_search_activated_mtrl_alpha = 2131230809;
  public static final int abc_textfield_search_default_mtrl_alpha = 2131230810;
  public static final int abc_textfield_search_material = 2131230811;
  /**
   * abc_vector_test at 2131230812 is the last abc_ value. The avd_ and btn_ fields on the next
   * lines continue at 2131230813.
   */
  public static final int abc_vector_test = 2131230812;
  /**
   * The run from avd_hide_password to fw__ic_clear covers 2131230813 to 2131230831. It ends one
   * below hdpiic_actionsheet_24 at 2131230832, where the first declared field starts.
   */
  public static final int avd_hide_password = 2131230813;
  public static final int avd_show_password = 2131230814;
  public static final int btn_checkbox_checked_mtrl = 2131230815;
  public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131230816;
  public static final int btn_checkbox_unchecked_mtrl = 2131230817;
  public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131230818;
  public static final int btn_radio_off_mtrl = 2131230819;
  public static final int btn_radio_off_to_on_mtrl_animation = 2131230820;
  public static final int btn_radio_on_mtrl = 2131230821;
  public static final int btn_radio_on_to_off_mtrl_animation = 2131230822;
  public static final int circle = 2131230823;
  public static final int circle_long = 2131230824;
  public static final int design_bottom_navigation_item_background = 2131230825;
  public static final int design_fab_background = 2131230826;
  public static final int design_ic_visibility = 2131230827;
  public static final int design_ic_visibility_off = 2131230828;
  public static final int design_password_eye = 2131230829;
  public static final int design_snackbar_background = 2131230830;
  /**
   * fw__ic_clear keeps its double underscore as written. Code refers to it only through this exact
   * field name.
   */
  public static final int fw__ic_clear = 2131230831;
  /**
   * These four fields fill the gap 2131230867 to 2131230870 left between
   * ic_menu_arrow_up_black_24dp and ic_pagination_left.
   */
  public static final int ic_mtrl_checked_circle = 2131230867;
  public static final int ic_mtrl_chip_checked_black = 2131230868;
  public static final int ic_mtrl_chip_checked_circle = 2131230869;
  public static final int ic_mtrl_chip_close_circle = 2131230870;
  /**
   * These four fields fill 2131230873 to 2131230876, between ic_pagination_right at 2131230872 and
   * ic_tagcamera at 2131230877.
   */
  public static final int ic_segconcircle_nor = 2131230873;
  public static final int ic_segconcircle_sel = 2131230874;
  public static final int ic_segconstar_nor = 2131230875;
  public static final int ic_segconstar_sel = 2131230876;
  /**
   * The mtrl_ run starts at 2131231006, directly after isms_shape_loading_bg at 2131231005.
   */
  public static final int mtrl_dialog_background = 2131231006;
  public static final int mtrl_dropdown_arrow = 2131231007;
  public static final int mtrl_ic_arrow_drop_down = 2131231008;
  public static final int mtrl_ic_arrow_drop_up = 2131231009;
  public static final int mtrl_ic_cancel = 2131231010;
  public static final int mtrl_ic_error = 2131231011;
  /**
   * This field is declared before mtrl_popupmenu_background but holds the larger number,
   * 2131231013 against 2131231012. Declaration order and value order differ here.
   */
  public static final int mtrl_popupmenu_background_dark = 2131231013;
  /**
   * With 2131231012 placed here, the range 2131231006 to 2131231014 has no holes. No two fields in
   * this class share a value. Because of that, any set of these constants can be used together as
   * case labels in one switch without a duplicate-label compile error.
   */
  public static final int mtrl_popupmenu_background = 2131231012;
  /**
   * Values continue without gaps from 2131231014 through notify_panel_notification_icon_bg at
   * 2131231027.
   */
  public static final int mtrl_tabs_default_indicator = 2131231014;
  public static final int navigation_empty_icon = 2131231015;
  public static final int notification_action_background = 2131231016;
  public static final int notification_bg = 2131231017;
  public static final int notification_bg_low = 2131231018;
  public static final int notification_bg_low_normal = 2131231019;
  public static final int notification_bg_low_pressed = 2131231020;
  public static final int notification_bg_normal = 2131231021;
  public static final int notification_bg_normal_pressed = 2131231022;
  public static final int notification_icon_background = 2131231023;
  public static final int notification_template_icon_bg = 2131231024;
  public static final int notification_template_icon_low_bg = 2131231025;
  public static final int notification_tile_bg = 2131231026;
  public static final int notify_panel_notification_icon_bg = 2131231027;
  /**
   * The sequence jumps from 2131231027 to 2131231038, so 2131231028 to 2131231037 are not used by
   * any field here.
   */
  public static final int shape_mytoast_roundrect = 2131231038;
  public static final int shape_oval = 2131231039;
  public static final int slider_background = 2131231040;
  public static final int test_custom_background = 2131231041;
  public static final int tooltip_frame_dark = 2131231042;
  /**
   * tooltip_frame_light holds the largest value in the class, 2131231043. Every constant therefore
   * lies between 2131230727 and 2131231043, apart from the unused gaps noted above.
   */
  public static final int tooltip_frame_light = 2131231043;
}
