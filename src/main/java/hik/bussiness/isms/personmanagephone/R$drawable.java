/*
 * Maps drawable resource names to the integer identifiers Android uses to look them up, with one
 * public static final int per resource. Each value packs a package byte, a type byte and an entry
 * index. Every value here shares the upper bytes 0x7f08, so only the low 16 bits tell entries
 * apart. Most fields are compile-time constants, but six are blank finals that the static
 * initializer assigns, so they get their values only when the class is initialized. The class
 * holds no state beyond these values and cannot be instantiated.
 */
package hik.bussiness.isms.personmanagephone;

/**
 * Being final with a private constructor, the class serves only as a namespace. Callers read its
 * fields statically, such as R$drawable.circle, and never create or extend it.
 */
public final class R$drawable
{

    /**
     * How an id is laid out: 0x7f080007 splits into package byte 0x7f, type byte 0x08 and entry
     * index 0x0007. Values must match the resource table built alongside this class, and editing
     * one by hand points the name at a different entry or at none.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 0x7f080007;
    public static final int abc_action_bar_item_background_material = 0x7f080008;
    public static final int abc_btn_borderless_material = 0x7f080009;
    public static final int abc_btn_check_material = 0x7f08000a;
    public static final int abc_btn_check_material_anim = 0x7f08000b;
    public static final int abc_btn_check_to_on_mtrl_000 = 0x7f08000c;
    public static final int abc_btn_check_to_on_mtrl_015 = 0x7f08000d;
    public static final int abc_btn_colored_material = 0x7f08000e;
    public static final int abc_btn_default_mtrl_shape = 0x7f08000f;
    public static final int abc_btn_radio_material = 0x7f080010;
    public static final int abc_btn_radio_material_anim = 0x7f080011;
    public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f080012;
    public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f080013;
    /**
     * Entry indexes rise in the same order as the alphabetical names, so each name takes the next
     * value. abc_btn_radio_to_on_mtrl_015 at 0x13 is followed here by 0x14.
     */
    public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f080014;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f080015;
    public static final int abc_cab_background_internal_bg = 0x7f080016;
    public static final int abc_cab_background_top_material = 0x7f080017;
    public static final int abc_cab_background_top_mtrl_alpha = 0x7f080018;
    public static final int abc_control_background_material = 0x7f080019;
    public static final int abc_dialog_material_background = 0x7f08001a;
    public static final int abc_edit_text_material = 0x7f08001b;
    public static final int abc_ic_ab_back_material = 0x7f08001c;
    public static final int abc_ic_arrow_drop_right_black_24dp = 0x7f08001d;
    public static final int abc_ic_clear_material = 0x7f08001e;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7f08001f;
    public static final int abc_ic_go_search_api_material = 0x7f080020;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7f080021;
    public static final int abc_ic_menu_cut_mtrl_alpha = 0x7f080022;
    public static final int abc_ic_menu_overflow_material = 0x7f080023;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7f080024;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7f080025;
    public static final int abc_ic_menu_share_mtrl_alpha = 0x7f080026;
    public static final int abc_ic_search_api_material = 0x7f080027;
    public static final int abc_ic_star_black_16dp = 0x7f080028;
    public static final int abc_ic_star_black_36dp = 0x7f080029;
    public static final int abc_ic_star_black_48dp = 0x7f08002a;
    public static final int abc_ic_star_half_black_16dp = 0x7f08002b;
    public static final int abc_ic_star_half_black_36dp = 0x7f08002c;
    public static final int abc_ic_star_half_black_48dp = 0x7f08002d;
    public static final int abc_ic_voice_search_api_material = 0x7f08002e;
    public static final int abc_item_background_holo_dark = 0x7f08002f;
    public static final int abc_item_background_holo_light = 0x7f080030;
    public static final int abc_list_divider_material = 0x7f080031;
    public static final int abc_list_divider_mtrl_alpha = 0x7f080032;
    public static final int abc_list_focused_holo = 0x7f080033;
    public static final int abc_list_longpressed_holo = 0x7f080034;
    public static final int abc_list_pressed_holo_dark = 0x7f080035;
    public static final int abc_list_pressed_holo_light = 0x7f080036;
    public static final int abc_list_selector_background_transition_holo_dark = 0x7f080037;
    public static final int abc_list_selector_background_transition_holo_light = 0x7f080038;
    public static final int abc_list_selector_disabled_holo_dark = 0x7f080039;
    public static final int abc_list_selector_disabled_holo_light = 0x7f08003a;
    public static final int abc_list_selector_holo_dark = 0x7f08003b;
    public static final int abc_list_selector_holo_light = 0x7f08003c;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f08003d;
    public static final int abc_popup_background_mtrl_mult = 0x7f08003e;
    public static final int abc_ratingbar_indicator_material = 0x7f08003f;
    public static final int abc_ratingbar_material = 0x7f080040;
    public static final int abc_ratingbar_small_material = 0x7f080041;
    public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f080042;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f080043;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f080044;
    public static final int abc_scrubber_primary_mtrl_alpha = 0x7f080045;
    public static final int abc_scrubber_track_mtrl_alpha = 0x7f080046;
    public static final int abc_seekbar_thumb_material = 0x7f080047;
    public static final int abc_seekbar_tick_mark_material = 0x7f080048;
    public static final int abc_seekbar_track_material = 0x7f080049;
    public static final int abc_spinner_mtrl_am_alpha = 0x7f08004a;
    public static final int abc_spinner_textfield_background_material = 0x7f08004b;
    public static final int abc_switch_thumb_material = 0x7f08004c;
    public static final int abc_switch_track_mtrl_alpha = 0x7f08004d;
    public static final int abc_tab_indicator_material = 0x7f08004e;
    public static final int abc_tab_indicator_mtrl_alpha = 0x7f08004f;
    public static final int abc_text_cursor_material = 0x7f080050;
    public static final int abc_text_select_handle_left_mtrl_dark = 0x7f080051;
    public static final int abc_text_select_handle_left_mtrl_light = 0x7f080052;
    public static final int abc_text_select_handle_middle_mtrl_dark = 0x7f080053;
    public static final int abc_text_select_handle_middle_mtrl_light = 0x7f080054;
    public static final int abc_text_select_handle_right_mtrl_dark = 0x7f080055;
    public static final int abc_text_select_handle_right_mtrl_light = 0x7f080056;
    public static final int abc_textfield_activated_mtrl_alpha = 0x7f080057;
    public static final int abc_textfield_default_mtrl_alpha = 0x7f080058;
    public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f080059;
    public static final int abc_textfield_search_default_mtrl_alpha = 0x7f08005a;
    public static final int abc_textfield_search_material = 0x7f08005b;
    /**
     * Like every value given directly on its declaration line, this one is a constant variable.
     * javac copies 0x7f08005c into any class that reads it, so changing the value also requires
     * recompiling those readers.
     */
    public static final int abc_vector_test = 0x7f08005c;
    public static final int avd_hide_password = 0x7f08005d;
    public static final int avd_show_password = 0x7f08005e;
    public static final int btn_checkbox_checked_mtrl = 0x7f08005f;
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 0x7f080060;
    public static final int btn_checkbox_unchecked_mtrl = 0x7f080061;
    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 0x7f080062;
    public static final int btn_radio_off_mtrl = 0x7f080063;
    public static final int btn_radio_off_to_on_mtrl_animation = 0x7f080064;
    public static final int btn_radio_on_mtrl = 0x7f080065;
    public static final int btn_radio_on_to_off_mtrl_animation = 0x7f080066;
    /**
     * The field name alone is the lookup key here and must be unique within the class, because
     * Java allows only one field per name.
     */
    public static final int circle = 0x7f080067;
    public static final int circle_long = 0x7f080068;
    public static final int design_bottom_navigation_item_background = 0x7f080069;
    public static final int design_fab_background = 0x7f08006a;
    public static final int design_ic_visibility = 0x7f08006b;
    public static final int design_ic_visibility_off = 0x7f08006c;
    public static final int design_password_eye = 0x7f08006d;
    public static final int design_snackbar_background = 0x7f08006e;
    /**
     * Fields hold plain int values, so the compiler cannot stop one of these ids from being passed
     * where another resource type is expected. Only the 0x08 type byte marks it as belonging to
     * this group.
     */
    public static final int fw__ic_clear = 0x7f08006f;
    public static final int hdpiic_actionsheet_24 = 0x7f080070;
    public static final int hdpiic_actionsheet_56 = 0x7f080071;
    public static final int hdpiic_pagination_left = 0x7f080072;
    public static final int hdpiic_pagination_right = 0x7f080073;
    public static final int hdpiic_tagdot = 0x7f080074;
    public static final int hui_calendar_ic_angle_left_grey_md_dis_24 = 0x7f080075;
    public static final int hui_calendar_ic_angle_left_grey_md_nor_24 = 0x7f080076;
    public static final int hui_calendar_ic_angle_left_grey_selector = 0x7f080077;
    public static final int hui_calendar_ic_angle_right_grey_md_dis_24 = 0x7f080078;
    public static final int hui_calendar_ic_angle_right_grey_md_nor_24 = 0x7f080079;
    public static final int hui_calendar_ic_angle_right_grey_selector = 0x7f08007a;
    public static final int hui_calendar_shadow_top_shape = 0x7f08007b;
    public static final int hui_dialog_bottom_corner_shape = 0x7f08007c;
    public static final int hui_dialog_bottomleft_corner_shape = 0x7f08007d;
    public static final int hui_dialog_bottomright_corner_shape = 0x7f08007e;
    public static final int hui_dialog_corner_shape = 0x7f08007f;
    public static final int hui_dialog_cursor_shape = 0x7f080080;
    public static final int hui_dialog_input_corner_shape = 0x7f080081;
    public static final int hui_edittext_cursor_shape = 0x7f080082;
    public static final int hui_edittext_ic_empty_grey_24 = 0x7f080083;
    public static final int hui_searchbar_corner_shape = 0x7f080084;
    public static final int hui_searchbar_cursor_shape = 0x7f080085;
    public static final int hui_searchbar_ic_empty_grey_24 = 0x7f080086;
    public static final int ic_actionsheet_24 = 0x7f080087;
    public static final int ic_actionsheet_56 = 0x7f080088;
    public static final int ic_calendar_black_24dp = 0x7f080089;
    public static final int ic_clear_black_24dp = 0x7f08008a;
    public static final int ic_edit_black_24dp = 0x7f08008b;
    public static final int ic_keyboard_arrow_left_black_24dp = 0x7f08008c;
    public static final int ic_keyboard_arrow_right_black_24dp = 0x7f08008d;
    public static final int ic_launcher = 0x7f08008e;
    /**
     * The index jumps from 0x8e to 0x91 here. No field in this class carries 0x8f or 0x90, so
     * those two ids cannot be reached by name through this class.
     */
    public static final int ic_menu_arrow_down_black_24dp = 0x7f080091;
    public static final int ic_menu_arrow_up_black_24dp = 0x7f080092;
    public static final int ic_mtrl_checked_circle = 0x7f080093;
    public static final int ic_mtrl_chip_checked_black = 0x7f080094;
    public static final int ic_mtrl_chip_checked_circle = 0x7f080095;
    public static final int ic_mtrl_chip_close_circle = 0x7f080096;
    public static final int ic_pagination_left = 0x7f080097;
    public static final int ic_pagination_right = 0x7f080098;
    public static final int ic_segconcircle_nor = 0x7f080099;
    public static final int ic_segconcircle_sel = 0x7f08009a;
    public static final int ic_segconstar_nor = 0x7f08009b;
    public static final int ic_segconstar_sel = 0x7f08009c;
    public static final int ic_tagcamera = 0x7f08009d;
    public static final int ic_tagdelete = 0x7f08009e;
    public static final int ic_tagdot = 0x7f08009f;
    /**
     * A further skip, from 0x9f to 0xa1, leaves 0xa0 without a field in this class.
     */
    public static final int isms_default_error_md = 0x7f0800a1;
    public static final int isms_default_invalid_md = 0x7f0800a2;
    /**
     * This is a blank final with no value on this line; the static block gives it 0x7f0800a3.
     * Because it is not a constant variable, readers fetch it at run time, which initializes this
     * class first. It also cannot serve as a case label in a switch.
     */
    public static final int isms_default_no_data_md;
    public static final int isms_default_no_pic_black_md = 0x7f0800a4;
    public static final int isms_default_no_pic_black_sm = 0x7f0800a5;
    public static final int isms_default_no_pic_white_md = 0x7f0800a6;
    public static final int isms_default_no_pic_white_sm = 0x7f0800a7;
    public static final int isms_default_no_pic_white_xs = 0x7f0800a8;
    /**
     * Also assigned in the static block, to 0x7f0800a9, which keeps its place in the sequence
     * between its neighbours at 0xa8 and 0xaa.
     */
    public static final int isms_default_no_result_md;
    public static final int isms_default_pic_black_sm = 0x7f0800aa;
    public static final int isms_default_pic_white_sm = 0x7f0800ab;
    /**
     * The entry index leaps from 0xab to 0xe8 at this point. Ordering by name still holds, but the
     * numbers are not contiguous, so no id may be derived from another by arithmetic.
     */
    public static final int isms_ic_add_black_24 = 0x7f0800e8;
    public static final int isms_ic_add_white_24 = 0x7f0800e9;
    public static final int isms_ic_arrow_lg_left_w_black_24 = 0x7f0800ea;
    public static final int isms_ic_arrow_lg_left_w_white_24 = 0x7f0800eb;
    public static final int isms_ic_arrow_md_right_e_black_24 = 0x7f0800ec;
    public static final int isms_ic_arrow_md_right_e_white_24 = 0x7f0800ed;
    public static final int isms_ic_camera_change_white_24 = 0x7f0800ee;
    public static final int isms_ic_check_black_24 = 0x7f0800ef;
    public static final int isms_ic_check_black_sel_24_skin = 0x7f0800f0;
    public static final int isms_ic_choose_resource_white_24 = 0x7f0800f1;
    public static final int isms_ic_circle_xs_black_24 = 0x7f0800f2;
    public static final int isms_ic_clear_black_16 = 0x7f0800f3;
    public static final int isms_ic_clear_white_16 = 0x7f0800f4;
    public static final int isms_ic_close_black_24 = 0x7f0800f5;
    public static final int isms_ic_close_white_24 = 0x7f0800f6;
    public static final int isms_ic_collect_f_white_dis_24 = 0x7f0800f7;
    public static final int isms_ic_collect_f_white_nor_24 = 0x7f0800f8;
    public static final int isms_ic_collect_to_white_dis_24 = 0x7f0800f9;
    public static final int isms_ic_collect_to_white_nor_24 = 0x7f0800fa;
    public static final int isms_ic_collect_white_dis_24 = 0x7f0800fb;
    public static final int isms_ic_collect_white_nor_24 = 0x7f0800fc;
    /**
     * 0xfd is skipped between the previous field and this one.
     */
    public static final int isms_ic_delete_black_dis_24 = 0x7f0800fe;
    public static final int isms_ic_delete_black_nor_24 = 0x7f0800ff;
    public static final int isms_ic_delete_white_dis_24 = 0x7f080100;
    public static final int isms_ic_delete_white_nor_24 = 0x7f080101;
    public static final int isms_ic_edit_black_24 = 0x7f080102;
    public static final int isms_ic_edit_white_24 = 0x7f080103;
    public static final int isms_ic_filter_black_24 = 0x7f080104;
    public static final int isms_ic_menu_white_24 = 0x7f080105;
    public static final int isms_ic_menu_with_dot_white_24 = 0x7f080106;
    public static final int isms_ic_move_black_24 = 0x7f080107;
    public static final int isms_ic_radio_24_skin = 0x7f080108;
    public static final int isms_ic_refresh_black_24 = 0x7f080109;
    public static final int isms_ic_refresh_white_24 = 0x7f08010a;
    public static final int isms_ic_retry_white_24 = 0x7f08010b;
    public static final int isms_ic_search_black_16 = 0x7f08010c;
    public static final int isms_ic_search_black_24 = 0x7f08010d;
    public static final int isms_ic_search_grey_sm_24 = 0x7f08010e;
    public static final int isms_ic_search_white_24 = 0x7f08010f;
    public static final int isms_ic_tree_center_24 = 0x7f080110;
    public static final int isms_ic_tree_group_24 = 0x7f080111;
    public static final int isms_ic_tree_person_nor_24 = 0x7f080112;
    public static final int isms_ic_upload_white_24 = 0x7f080113;
    public static final int isms_image_cancel = 0x7f080114;
    public static final int isms_img_loading = 0x7f080115;
    public static final int isms_img_placeholder_black_md = 0x7f080116;
    public static final int isms_img_placeholder_black_sm = 0x7f080117;
    public static final int isms_img_placeholder_white_md = 0x7f080118;
    public static final int isms_img_placeholder_white_sm = 0x7f080119;
    public static final int isms_loading_anim = 0x7f08011a;
    public static final int isms_shape_common_loading_bg = 0x7f08011b;
    public static final int isms_shape_edit_text_cursor = 0x7f08011c;
    public static final int isms_shape_loading_bg = 0x7f08011d;
    /**
     * From here to the end of the list, the entry indexes rise by exactly one per field, counting
     * the ones set in the static block.
     */
    public static final int mtrl_dialog_background = 0x7f08011e;
    public static final int mtrl_dropdown_arrow = 0x7f08011f;
    public static final int mtrl_ic_arrow_drop_down = 0x7f080120;
    public static final int mtrl_ic_arrow_drop_up = 0x7f080121;
    public static final int mtrl_ic_cancel = 0x7f080122;
    public static final int mtrl_ic_error = 0x7f080123;
    public static final int mtrl_popupmenu_background = 0x7f080124;
    public static final int mtrl_popupmenu_background_dark = 0x7f080125;
    public static final int mtrl_tabs_default_indicator = 0x7f080126;
    public static final int navigation_empty_icon = 0x7f080127;
    public static final int notification_action_background = 0x7f080128;
    public static final int notification_bg = 0x7f080129;
    public static final int notification_bg_low = 0x7f08012a;
    public static final int notification_bg_low_normal = 0x7f08012b;
    public static final int notification_bg_low_pressed = 0x7f08012c;
    public static final int notification_bg_normal = 0x7f08012d;
    public static final int notification_bg_normal_pressed = 0x7f08012e;
    public static final int notification_icon_background = 0x7f08012f;
    public static final int notification_template_icon_bg = 0x7f080130;
    public static final int notification_template_icon_low_bg = 0x7f080131;
    public static final int notification_tile_bg = 0x7f080132;
    public static final int notify_panel_notification_icon_bg = 0x7f080133;
    /**
     * Four pmphone fields are blank finals. pmphone_face_detect_bg at 0x136 and
     * pmphone_ic_common_more_white_24 at 0x137 sit between them, and the static block fills 0x134,
     * 0x135, 0x138 and 0x139, so the run from 0x134 to 0x13d stays unbroken.
     */
    public static final int pmphone_default_no_pic_white_md;
    public static final int pmphone_default_no_pic_white_sm;
    public static final int pmphone_face_detect_bg = 0x7f080136;
    public static final int pmphone_ic_common_more_white_24 = 0x7f080137;
    public static final int pmphone_img_placeholder_white_md;
    public static final int pmphone_img_placeholder_white_sm;
    public static final int pmphone_selector_touch_feedback = 0x7f08013a;
    public static final int pmphone_shape_not_gathered = 0x7f08013b;
    public static final int pmphone_shape_resource_list_bg = 0x7f08013c;
    public static final int pmphone_shape_search_title_text_bg = 0x7f08013d;
    /**
     * Names outside the prefixed groups still sort by name. shape_mytoast_roundrect at 0x13e
     * precedes shape_oval at 0x13f because 'm' sorts before 'o'.
     */
    public static final int shape_mytoast_roundrect = 0x7f08013e;
    public static final int shape_oval = 0x7f08013f;
    public static final int slider_background = 0x7f080140;
    public static final int test_custom_background = 0x7f080141;
    public static final int tooltip_frame_dark = 0x7f080142;
    /**
     * This is the last entry and the highest id in the class, 0x7f080143.
     */
    public static final int tooltip_frame_light = 0x7f080143;

    /**
     * Runs once when the JVM initializes the class, before any of the blank finals above can be
     * read. Java requires each blank static final to be assigned exactly once here, so dropping or
     * duplicating a line fails compilation.
     */
    static 
    {
        // These two values fill 0xa3 and 0xa9, the slots between the isms neighbours declared with
        // constant values.
        isms_default_no_data_md = 0x7f0800a3;
        isms_default_no_result_md = 0x7f0800a9;
        // The pmphone values come in pairs, md before sm, which matches the alphabetical order of
        // their names: 0x134 then 0x135, and 0x138 then 0x139.
        pmphone_default_no_pic_white_md = 0x7f080134;
        pmphone_default_no_pic_white_sm = 0x7f080135;
        pmphone_img_placeholder_white_md = 0x7f080138;
        pmphone_img_placeholder_white_sm = 0x7f080139;
    }

    /**
     * Private and empty, so no instance can be created from outside the class. Since every member
     * is static, an instance would carry nothing anyway.
     */
    private R$drawable()
    {
    }
}
