/*
 * Maps names to integer identifiers through public static final int fields of a single final class
 * with no methods. Fields written with a hex literal are compile-time constants that javac copies
 * into any class that uses them, while the 46 blank fields get their values from the static
 * initializer at the end and are read at run time after that initializer has run. Every value has
 * the high half 0x7f11 and the numbers strictly increase in declaration order when the
 * static-block values are slotted in, so each field has a distinct value.
 */
package com.calsato.ocr;

/**
 * The final modifier blocks subclassing; the class holds only fields, so all use is through static
 * reads such as StringRes.ok.
 */
public final class StringRes {
    /**
     * The first value, 0x7f110000, has a low half of zero; in decimal it is 2131820544, which is
     * 0x7f11 times 65536.
     */
    public static final int abc_action_bar_home_description = 0x7f110000;
    public static final int abc_action_bar_up_description = 0x7f110001;
    public static final int abc_action_menu_overflow_description = 0x7f110002;
    public static final int abc_action_mode_done = 0x7f110003;
    public static final int abc_activity_chooser_view_see_all = 0x7f110004;
    public static final int abc_activitychooserview_choose_application = 0x7f110005;
    public static final int abc_capital_off = 0x7f110006;
    public static final int abc_capital_on = 0x7f110007;
    public static final int abc_menu_alt_shortcut_label = 0x7f110008;
    public static final int abc_menu_ctrl_shortcut_label = 0x7f110009;
    public static final int abc_menu_delete_shortcut_label = 0x7f11000a;
    public static final int abc_menu_enter_shortcut_label = 0x7f11000b;
    public static final int abc_menu_function_shortcut_label = 0x7f11000c;
    public static final int abc_menu_meta_shortcut_label = 0x7f11000d;
    public static final int abc_menu_shift_shortcut_label = 0x7f11000e;
    public static final int abc_menu_space_shortcut_label = 0x7f11000f;
    public static final int abc_menu_sym_shortcut_label = 0x7f110010;
    public static final int abc_prepend_shortcut_label = 0x7f110011;
    public static final int abc_search_hint = 0x7f110012;
    public static final int abc_searchview_description_clear = 0x7f110013;
    public static final int abc_searchview_description_query = 0x7f110014;
    public static final int abc_searchview_description_search = 0x7f110015;
    public static final int abc_searchview_description_submit = 0x7f110016;
    public static final int abc_searchview_description_voice = 0x7f110017;
    public static final int abc_shareactionprovider_share_with = 0x7f110018;
    public static final int abc_shareactionprovider_share_with_application = 0x7f110019;
    public static final int abc_toolbar_collapse_description = 0x7f11001a;
    /**
     * 0x7f11001c comes after 0x7f11001a on the line above, skipping one number, so neighbors do
     * not reliably differ by one. In decimal it is 2131820544 plus 28, that is 2131820572.
     */
    public static final int app_name = 0x7f11001c;
    public static final int appbar_scrolling_view_behavior = 0x7f11001d;
    public static final int beautifytooltip = 0x7f11001e;
    /**
     * Blank final assigned 0x7f11001f in the static block. Reading it from another class
     * initializes this class first; reading a literal field such as app_name does not, because
     * that value is already compiled into the reader.
     */
    public static final int bg_str;
    public static final int bottom_sheet_behavior = 0x7f110020;
    public static final int bottomsheet_action_expand_halfway = 0x7f110021;
    public static final int camera_error = 0x7f110022;
    /**
     * Blank final set to 0x7f110023, between 0x7f110022 on the line above and 0x7f110024 below.
     */
    public static final int cannot_extract_overlay;
    public static final int capture_button = 0x7f110024;
    public static final int character_counter_content_description = 0x7f110025;
    public static final int character_counter_overflowed_content_description = 0x7f110026;
    public static final int character_counter_pattern = 0x7f110027;
    public static final int chip_text = 0x7f110028;
    public static final int clear_text_end_icon_content_description = 0x7f110029;
    /**
     * Literal values run consecutively from 0x7f11002a through 0x7f11003b in this stretch, all
     * usable as switch case labels.
     */
    public static final int common_google_play_services_enable_button = 0x7f11002a;
    public static final int common_google_play_services_enable_text = 0x7f11002b;
    public static final int common_google_play_services_enable_title = 0x7f11002c;
    public static final int common_google_play_services_install_button = 0x7f11002d;
    public static final int common_google_play_services_install_text = 0x7f11002e;
    public static final int common_google_play_services_install_title = 0x7f11002f;
    public static final int common_google_play_services_notification_channel_name = 0x7f110030;
    public static final int common_google_play_services_notification_ticker = 0x7f110031;
    public static final int common_google_play_services_unknown_issue = 0x7f110032;
    public static final int common_google_play_services_unsupported_text = 0x7f110033;
    public static final int common_google_play_services_update_button = 0x7f110034;
    public static final int common_google_play_services_update_text = 0x7f110035;
    public static final int common_google_play_services_update_title = 0x7f110036;
    public static final int common_google_play_services_updating_text = 0x7f110037;
    public static final int common_google_play_services_wear_update_text = 0x7f110038;
    public static final int common_open_on_phone = 0x7f110039;
    public static final int common_signin_button_text = 0x7f11003a;
    public static final int common_signin_button_text_long = 0x7f11003b;
    /**
     * A run of blank finals begins here; their values 0x7f11003c to 0x7f110041 appear only in the
     * static block, with 0x7f11003f not used by any field.
     */
    public static final int copied_clip;
    public static final int could_notsave_image_permission;
    public static final int cs_str;
    public static final int da_str;
    public static final int de_str;
    /**
     * 0x7f110042 follows de_str's static-block value 0x7f110041, keeping the ascending order
     * across literal and blank fields.
     */
    public static final int detected_text_here = 0x7f110042;
    public static final int dismiss = 0x7f110043;
    /**
     * Skips from dismiss's 0x7f110043 to 0x7f110045.
     */
    public static final int dragger_sheet = 0x7f110045;
    public static final int el_str;
    public static final int en_str;
    public static final int engb_str;
    public static final int error_icon_content_description = 0x7f110049;
    /**
     * A switch that uses en_str or es_str as a case label does not compile, because these blank
     * finals are not constant expressions; comparing with == or if-else works.
     */
    public static final int es_str;
    public static final int et_str;
    public static final int exposed_dropdown_menu_content_description = 0x7f11004c;
    /**
     * Blank final set to 0x7f11004d, between 0x7f11004c above and 0x7f11004e below.
     */
    public static final int extract_failed;
    public static final int fab_transformation_scrim_behavior = 0x7f11004e;
    public static final int fab_transformation_sheet_behavior = 0x7f11004f;
    public static final int failed_save;
    public static final int fi_str;
    public static final int fr_str;
    public static final int from_lang;
    public static final int hide_bottom_view_on_scroll_behavior = 0x7f110054;
    public static final int hu_str;
    public static final int icon_content_description = 0x7f110056;
    public static final int id_str;
    public static final int it_str;
    public static final int item_view_role_description = 0x7f110059;
    public static final int ja_str;
    /**
     * Blank final set to 0x7f110064, ten above ja_str's 0x7f11005a, so the low half jumps from 90
     * to 100 in decimal between these adjacent fields.
     */
    public static final int long_click_to_save;
    public static final int lt_str;
    public static final int lv_str;
    /**
     * Literal values resume at 0x7f110067 and climb by one through 0x7f11007a.
     */
    public static final int material_clock_display_divider = 0x7f110067;
    public static final int material_clock_toggle_content_description = 0x7f110068;
    public static final int material_hour_selection = 0x7f110069;
    public static final int material_hour_suffix = 0x7f11006a;
    public static final int material_minute_selection = 0x7f11006b;
    public static final int material_minute_suffix = 0x7f11006c;
    public static final int material_motion_easing_accelerated = 0x7f11006d;
    public static final int material_motion_easing_decelerated = 0x7f11006e;
    public static final int material_motion_easing_emphasized = 0x7f11006f;
    public static final int material_motion_easing_linear = 0x7f110070;
    public static final int material_motion_easing_standard = 0x7f110071;
    public static final int material_slider_range_end = 0x7f110072;
    public static final int material_slider_range_start = 0x7f110073;
    public static final int material_timepicker_am = 0x7f110074;
    public static final int material_timepicker_clock_mode_description = 0x7f110075;
    public static final int material_timepicker_hour = 0x7f110076;
    public static final int material_timepicker_minute = 0x7f110077;
    public static final int material_timepicker_pm = 0x7f110078;
    public static final int material_timepicker_select_time = 0x7f110079;
    public static final int material_timepicker_text_input_mode_description = 0x7f11007a;
    /**
     * These two blank finals take 0x7f11007b and 0x7f11007c in the static block, bridging the
     * literal runs on either side.
     */
    public static final int may_not_support;
    public static final int missing_trans;
    public static final int mtrl_badge_numberless_content_description = 0x7f11007d;
    public static final int mtrl_chip_close_icon_content_description = 0x7f11007e;
    public static final int mtrl_exceed_max_badge_number_content_description = 0x7f11007f;
    public static final int mtrl_exceed_max_badge_number_suffix = 0x7f110080;
    public static final int mtrl_picker_a11y_next_month = 0x7f110081;
    public static final int mtrl_picker_a11y_prev_month = 0x7f110082;
    public static final int mtrl_picker_announce_current_selection = 0x7f110083;
    public static final int mtrl_picker_cancel = 0x7f110084;
    public static final int mtrl_picker_confirm = 0x7f110085;
    public static final int mtrl_picker_date_header_selected = 0x7f110086;
    public static final int mtrl_picker_date_header_title = 0x7f110087;
    public static final int mtrl_picker_date_header_unselected = 0x7f110088;
    public static final int mtrl_picker_day_of_week_column_header = 0x7f110089;
    public static final int mtrl_picker_invalid_format = 0x7f11008a;
    public static final int mtrl_picker_invalid_format_example = 0x7f11008b;
    public static final int mtrl_picker_invalid_format_use = 0x7f11008c;
    public static final int mtrl_picker_invalid_range = 0x7f11008d;
    public static final int mtrl_picker_navigate_to_year_description = 0x7f11008e;
    public static final int mtrl_picker_out_of_range = 0x7f11008f;
    public static final int mtrl_picker_range_header_only_end_selected = 0x7f110090;
    public static final int mtrl_picker_range_header_only_start_selected = 0x7f110091;
    public static final int mtrl_picker_range_header_selected = 0x7f110092;
    public static final int mtrl_picker_range_header_title = 0x7f110093;
    public static final int mtrl_picker_range_header_unselected = 0x7f110094;
    public static final int mtrl_picker_save = 0x7f110095;
    public static final int mtrl_picker_text_input_date_hint = 0x7f110096;
    public static final int mtrl_picker_text_input_date_range_end_hint = 0x7f110097;
    public static final int mtrl_picker_text_input_date_range_start_hint = 0x7f110098;
    public static final int mtrl_picker_text_input_day_abbr = 0x7f110099;
    public static final int mtrl_picker_text_input_month_abbr = 0x7f11009a;
    public static final int mtrl_picker_text_input_year_abbr = 0x7f11009b;
    public static final int mtrl_picker_toggle_to_calendar_input_mode = 0x7f11009c;
    public static final int mtrl_picker_toggle_to_day_selection = 0x7f11009d;
    public static final int mtrl_picker_toggle_to_text_input_mode = 0x7f11009e;
    public static final int mtrl_picker_toggle_to_year_selection = 0x7f11009f;
    /**
     * Blank final set to 0x7f1100a1, the first value after mtrl_picker_toggle_to_year_selection's
     * 0x7f11009f, with 0x7f1100a0 not used by any field.
     */
    public static final int nl_str;
    public static final int no_text_detected_yet;
    /**
     * 0x7f1100aa follows no_text_detected_yet's 0x7f1100a2, so seven numbers between them belong
     * to no field here.
     */
    public static final int ok = 0x7f1100aa;
    public static final int overlay_help = 0x7f1100ab;
    public static final int overlay_scan_str;
    public static final int password_toggle_content_description = 0x7f1100ae;
    public static final int path_password_eye = 0x7f1100af;
    public static final int path_password_eye_mask_strike_through = 0x7f1100b0;
    public static final int path_password_eye_mask_visible = 0x7f1100b1;
    public static final int path_password_strike_through = 0x7f1100b2;
    public static final int pic_desc = 0x7f1100b3;
    public static final int picture = 0x7f1100b4;
    public static final int pl_str;
    public static final int please_translate_first;
    public static final int pr_str;
    /**
     * Blank final with the name premission_req as written; it receives 0x7f1100b8 in the static
     * block.
     */
    public static final int premission_req;
    public static final int pt_br_str;
    /**
     * 0x7f1100bb sits between pt_br_str's 0x7f1100ba and ro_str's 0x7f1100bc, both assigned only
     * in the static block.
     */
    public static final int request_permission = 0x7f1100bb;
    public static final int ro_str;
    public static final int ru_str;
    /**
     * Blank final set to 0x7f1100c5, a jump from ru_str's 0x7f1100bd.
     */
    public static final int saved_succes;
    public static final int saving_image;
    /**
     * 0x7f1100c7 and the next line's 0x7f1100c8 follow saving_image's static-block value
     * 0x7f1100c6 directly.
     */
    public static final int search_menu_title = 0x7f1100c7;
    public static final int sheet_main_title = 0x7f1100c8;
    public static final int sk_str;
    public static final int sl_str;
    public static final int status_bar_notification_info_overflow = 0x7f1100cb;
    public static final int sv_str;
    public static final int switcher = 0x7f1100cd;
    /**
     * Blank final set to 0x7f1100cf, one below the literal 0x7f1100d0 on torch_button.
     */
    public static final int to_lang;
    public static final int torch_button = 0x7f1100d0;
    public static final int tr_str;
    public static final int translation_map_empty;
    public static final int try_again = 0x7f1100d3;
    public static final int uk_str;
    /**
     * Blank final holding the highest value in the class, 0x7f1100d5, a low half of 213 in
     * decimal.
     */
    public static final int zh_str;

    static {
        bg_str = 0x7f11001f;
        cannot_extract_overlay = 0x7f110023;
        copied_clip = 0x7f11003c;
        could_notsave_image_permission = 0x7f11003d;
        cs_str = 0x7f11003e;
        da_str = 0x7f110040;
        de_str = 0x7f110041;
        el_str = 0x7f110046;
        en_str = 0x7f110047;
        engb_str = 0x7f110048;
        es_str = 0x7f11004a;
        et_str = 0x7f11004b;
        extract_failed = 0x7f11004d;
        failed_save = 0x7f110050;
        fi_str = 0x7f110051;
        fr_str = 0x7f110052;
        from_lang = 0x7f110053;
        hu_str = 0x7f110055;
        id_str = 0x7f110057;
        it_str = 0x7f110058;
        ja_str = 0x7f11005a;
        long_click_to_save = 0x7f110064;
        lt_str = 0x7f110065;
        lv_str = 0x7f110066;
        may_not_support = 0x7f11007b;
        missing_trans = 0x7f11007c;
        nl_str = 0x7f1100a1;
        no_text_detected_yet = 0x7f1100a2;
        overlay_scan_str = 0x7f1100ac;
        pl_str = 0x7f1100b5;
        please_translate_first = 0x7f1100b6;
        pr_str = 0x7f1100b7;
        premission_req = 0x7f1100b8;
        pt_br_str = 0x7f1100ba;
        ro_str = 0x7f1100bc;
        ru_str = 0x7f1100bd;
        saved_succes = 0x7f1100c5;
        saving_image = 0x7f1100c6;
        sk_str = 0x7f1100c9;
        sl_str = 0x7f1100ca;
        sv_str = 0x7f1100cc;
        to_lang = 0x7f1100cf;
        tr_str = 0x7f1100d1;
        translation_map_empty = 0x7f1100d2;
        uk_str = 0x7f1100d4;
        zh_str = 0x7f1100d5;
    }
}
