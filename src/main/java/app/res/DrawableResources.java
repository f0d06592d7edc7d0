/*
 * Holds 188 named int values as public static fields of an abstract class, so code reads them as
 * DrawableResources.name and the class itself cannot be instantiated directly. The values rise
 * strictly with the alphabetical order of the field names, from 2131230770 to 2131238670. They
 * come in runs of consecutive numbers separated by gaps. Because the fields are not final, any
 * code can reassign one, and every later reader sees the new value. For the same reason none of
 * them is a constant expression, so none can serve as a switch case label or an annotation
 * argument.
 */
package app.res;

public abstract class DrawableResources {
    /**
     * The 79 abc_ fields form one unbroken run from 2131230770 up to 2131230848, and each is
     * exactly one above the field before it.
     */
    public static int abc_ab_share_pack_mtrl_alpha = 2131230770;
    public static int abc_action_bar_item_background_material = 2131230771;
    public static int abc_btn_borderless_material = 2131230772;
    public static int abc_btn_check_material = 2131230773;
    public static int abc_btn_check_material_anim = 2131230774;
    public static int abc_btn_check_to_on_mtrl_000 = 2131230775;
    public static int abc_btn_check_to_on_mtrl_015 = 2131230776;
    public static int abc_btn_colored_material = 2131230777;
    public static int abc_btn_default_mtrl_shape = 2131230778;
    public static int abc_btn_radio_material = 2131230779;
    public static int abc_btn_radio_material_anim = 2131230780;
    public static int abc_btn_radio_to_on_mtrl_000 = 2131230781;
    public static int abc_btn_radio_to_on_mtrl_015 = 2131230782;
    public static int abc_btn_switch_to_on_mtrl_00001 = 2131230783;
    public static int abc_btn_switch_to_on_mtrl_00012 = 2131230784;
    public static int abc_cab_background_internal_bg = 2131230785;
    public static int abc_cab_background_top_material = 2131230786;
    public static int abc_cab_background_top_mtrl_alpha = 2131230787;
    public static int abc_control_background_material = 2131230788;
    public static int abc_dialog_material_background = 2131230789;
    public static int abc_edit_text_material = 2131230790;
    public static int abc_ic_ab_back_material = 2131230791;
    public static int abc_ic_arrow_drop_right_black_24dp = 2131230792;
    public static int abc_ic_clear_material = 2131230793;
    public static int abc_ic_commit_search_api_mtrl_alpha = 2131230794;
    public static int abc_ic_go_search_api_material = 2131230795;
    public static int abc_ic_menu_copy_mtrl_am_alpha = 2131230796;
    public static int abc_ic_menu_cut_mtrl_alpha = 2131230797;
    public static int abc_ic_menu_overflow_material = 2131230798;
    public static int abc_ic_menu_paste_mtrl_am_alpha = 2131230799;
    public static int abc_ic_menu_selectall_mtrl_alpha = 2131230800;
    public static int abc_ic_menu_share_mtrl_alpha = 2131230801;
    public static int abc_ic_search_api_material = 2131230802;
    public static int abc_ic_voice_search_api_material = 2131230803;
    public static int abc_item_background_holo_dark = 2131230804;
    public static int abc_item_background_holo_light = 2131230805;
    public static int abc_list_divider_material = 2131230806;
    public static int abc_list_divider_mtrl_alpha = 2131230807;
    public static int abc_list_focused_holo = 2131230808;
    public static int abc_list_longpressed_holo = 2131230809;
    public static int abc_list_pressed_holo_dark = 2131230810;
    public static int abc_list_pressed_holo_light = 2131230811;
    public static int abc_list_selector_background_transition_holo_dark = 2131230812;
    public static int abc_list_selector_background_transition_holo_light = 2131230813;
    public static int abc_list_selector_disabled_holo_dark = 2131230814;
    public static int abc_list_selector_disabled_holo_light = 2131230815;
    public static int abc_list_selector_holo_dark = 2131230816;
    public static int abc_list_selector_holo_light = 2131230817;
    public static int abc_menu_hardkey_panel_mtrl_mult = 2131230818;
    public static int abc_popup_background_mtrl_mult = 2131230819;
    public static int abc_ratingbar_indicator_material = 2131230820;
    public static int abc_ratingbar_material = 2131230821;
    public static int abc_ratingbar_small_material = 2131230822;
    public static int abc_scrubber_control_off_mtrl_alpha = 2131230823;
    public static int abc_scrubber_control_to_pressed_mtrl_000 = 2131230824;
    public static int abc_scrubber_control_to_pressed_mtrl_005 = 2131230825;
    public static int abc_scrubber_primary_mtrl_alpha = 2131230826;
    public static int abc_scrubber_track_mtrl_alpha = 2131230827;
    public static int abc_seekbar_thumb_material = 2131230828;
    public static int abc_seekbar_tick_mark_material = 2131230829;
    public static int abc_seekbar_track_material = 2131230830;
    public static int abc_spinner_mtrl_am_alpha = 2131230831;
    public static int abc_spinner_textfield_background_material = 2131230832;
    public static int abc_star_black_48dp = 2131230833;
    public static int abc_star_half_black_48dp = 2131230834;
    public static int abc_switch_thumb_material = 2131230835;
    public static int abc_switch_track_mtrl_alpha = 2131230836;
    public static int abc_tab_indicator_material = 2131230837;
    public static int abc_tab_indicator_mtrl_alpha = 2131230838;
    public static int abc_text_cursor_material = 2131230839;
    public static int abc_text_select_handle_left_mtrl = 2131230840;
    public static int abc_text_select_handle_middle_mtrl = 2131230841;
    public static int abc_text_select_handle_right_mtrl = 2131230842;
    public static int abc_textfield_activated_mtrl_alpha = 2131230843;
    public static int abc_textfield_default_mtrl_alpha = 2131230844;
    public static int abc_textfield_search_activated_mtrl_alpha = 2131230845;
    public static int abc_textfield_search_default_mtrl_alpha = 2131230846;
    public static int abc_textfield_search_material = 2131230847;
    /**
     * abc_vector_test is the alphabetically last abc_ name, so it holds the run's top value,
     * 2131230848.
     */
    public static int abc_vector_test = 2131230848;
    /**
     * The avd_ pair starts a new run at 2131230911, 63 above abc_vector_test, so no field in this
     * class holds any of the 62 values in between.
     */
    public static int avd_hide_password = 2131230911;
    public static int avd_show_password = 2131230912;
    /**
     * The eight btn_ fields run from 2131231069 to 2131231076 with no gaps; the step up from
     * avd_show_password at 2131230912 skips 156 values.
     */
    public static int btn_checkbox_checked_mtrl = 2131231069;
    public static int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131231070;
    public static int btn_checkbox_unchecked_mtrl = 2131231071;
    public static int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131231072;
    public static int btn_radio_off_mtrl = 2131231073;
    public static int btn_radio_off_to_on_mtrl_animation = 2131231074;
    public static int btn_radio_on_mtrl = 2131231075;
    public static int btn_radio_on_to_off_mtrl_animation = 2131231076;
    /**
     * The five design_ fields take 2131231133 through 2131231137, 57 above the last btn_ value.
     */
    public static int design_fab_background = 2131231133;
    public static int design_ic_visibility = 2131231134;
    public static int design_ic_visibility_off = 2131231135;
    public static int design_password_eye = 2131231136;
    public static int design_snackbar_background = 2131231137;
    /**
     * ic_arrow_back_black_24 stands alone at 2131231209; the next field, ic_call_answer, is 8
     * higher, leaving 7 values that no field holds.
     */
    public static int ic_arrow_back_black_24 = 2131231209;
    /**
     * The six ic_call_ fields are consecutive, from 2131231217 to 2131231222, and alphabetical
     * order makes each base name alternate with its _low variant.
     */
    public static int ic_call_answer = 2131231217;
    public static int ic_call_answer_low = 2131231218;
    public static int ic_call_answer_video = 2131231219;
    public static int ic_call_answer_video_low = 2131231220;
    public static int ic_call_decline = 2131231221;
    public static int ic_call_decline_low = 2131231222;
    /**
     * From here to ic_keyboard_black_24dp, each value differs from both of its neighbours by more
     * than one: 2131231227, 2131231232 and 2131231291.
     */
    public static int ic_clear_black_24 = 2131231227;
    public static int ic_clock_black_24dp = 2131231232;
    public static int ic_keyboard_black_24dp = 2131231291;
    /**
     * The three ic_m3_chip_ fields run from 2131231294 to 2131231296. The four ic_mtrl_ fields
     * below run from 2131231435 to 2131231438, 139 higher.
     */
    public static int ic_m3_chip_check = 2131231294;
    public static int ic_m3_chip_checked_circle = 2131231295;
    public static int ic_m3_chip_close = 2131231296;
    public static int ic_mtrl_checked_circle = 2131231435;
    public static int ic_mtrl_chip_checked_black = 2131231436;
    public static int ic_mtrl_chip_checked_circle = 2131231437;
    public static int ic_mtrl_chip_close_circle = 2131231438;
    /**
     * ic_search_black_24 at 2131231454 and indeterminate_static at 2131231506 are single values
     * sitting between longer runs.
     */
    public static int ic_search_black_24 = 2131231454;
    public static int indeterminate_static = 2131231506;
    /**
     * The eleven m3_ fields fill 2131231538 to 2131231548 without gaps, starting 32 above
     * indeterminate_static.
     */
    public static int m3_avd_hide_password = 2131231538;
    public static int m3_avd_show_password = 2131231539;
    public static int m3_bottom_sheet_drag_handle = 2131231540;
    public static int m3_password_eye = 2131231541;
    public static int m3_popupmenu_background_overlay = 2131231542;
    public static int m3_radiobutton_ripple = 2131231543;
    public static int m3_selection_control_ripple = 2131231544;
    public static int m3_tabs_background = 2131231545;
    public static int m3_tabs_line_indicator = 2131231546;
    public static int m3_tabs_rounded_line_indicator = 2131231547;
    public static int m3_tabs_transparent_background = 2131231548;
    /**
     * The ten material_ fields follow at 2131231564 to 2131231573, again consecutive.
     */
    public static int material_cursor_drawable = 2131231564;
    public static int material_ic_calendar_black_24dp = 2131231565;
    public static int material_ic_clear_black_24dp = 2131231566;
    public static int material_ic_edit_black_24dp = 2131231567;
    public static int material_ic_keyboard_arrow_left_black_24dp = 2131231568;
    public static int material_ic_keyboard_arrow_next_black_24dp = 2131231569;
    public static int material_ic_keyboard_arrow_previous_black_24dp = 2131231570;
    public static int material_ic_keyboard_arrow_right_black_24dp = 2131231571;
    public static int material_ic_menu_arrow_down_black_24dp = 2131231572;
    public static int material_ic_menu_arrow_up_black_24dp = 2131231573;
    /**
     * The mtrl_ block is the longest run after abc_: 37 fields from 2131231620 to 2131231656, each
     * one above the last.
     */
    public static int mtrl_bottomsheet_drag_handle = 2131231620;
    public static int mtrl_checkbox_button = 2131231621;
    public static int mtrl_checkbox_button_checked_unchecked = 2131231622;
    public static int mtrl_checkbox_button_icon = 2131231623;
    public static int mtrl_checkbox_button_icon_checked_indeterminate = 2131231624;
    public static int mtrl_checkbox_button_icon_checked_unchecked = 2131231625;
    public static int mtrl_checkbox_button_icon_indeterminate_checked = 2131231626;
    public static int mtrl_checkbox_button_icon_indeterminate_unchecked = 2131231627;
    public static int mtrl_checkbox_button_icon_unchecked_checked = 2131231628;
    public static int mtrl_checkbox_button_icon_unchecked_indeterminate = 2131231629;
    public static int mtrl_checkbox_button_unchecked_checked = 2131231630;
    public static int mtrl_dialog_background = 2131231631;
    public static int mtrl_dropdown_arrow = 2131231632;
    public static int mtrl_ic_arrow_drop_down = 2131231633;
    public static int mtrl_ic_arrow_drop_up = 2131231634;
    public static int mtrl_ic_cancel = 2131231635;
    public static int mtrl_ic_check_mark = 2131231636;
    public static int mtrl_ic_checkbox_checked = 2131231637;
    public static int mtrl_ic_checkbox_unchecked = 2131231638;
    public static int mtrl_ic_error = 2131231639;
    public static int mtrl_ic_indeterminate = 2131231640;
    public static int mtrl_navigation_bar_item_background = 2131231641;
    public static int mtrl_popupmenu_background = 2131231642;
    public static int mtrl_popupmenu_background_overlay = 2131231643;
    /**
     * The ten mtrl_switch_thumb fields sit inside that run at 2131231644 to 2131231653, sorted so
     * the plain name comes before every suffixed variant.
     */
    public static int mtrl_switch_thumb = 2131231644;
    public static int mtrl_switch_thumb_checked = 2131231645;
    public static int mtrl_switch_thumb_checked_pressed = 2131231646;
    public static int mtrl_switch_thumb_checked_unchecked = 2131231647;
    public static int mtrl_switch_thumb_pressed = 2131231648;
    public static int mtrl_switch_thumb_pressed_checked = 2131231649;
    public static int mtrl_switch_thumb_pressed_unchecked = 2131231650;
    public static int mtrl_switch_thumb_unchecked = 2131231651;
    public static int mtrl_switch_thumb_unchecked_checked = 2131231652;
    public static int mtrl_switch_thumb_unchecked_pressed = 2131231653;
    public static int mtrl_switch_track = 2131231654;
    public static int mtrl_switch_track_decoration = 2131231655;
    /**
     * mtrl_tabs_default_indicator ends the mtrl_ run at 2131231656; navigation_empty_icon follows
     * 18 higher.
     */
    public static int mtrl_tabs_default_indicator = 2131231656;
    /**
     * navigation_empty_icon at 2131231674 starts a run that the notification_ fields continue up
     * to 2131231682.
     */
    public static int navigation_empty_icon = 2131231674;
    public static int notification_action_background = 2131231675;
    public static int notification_bg = 2131231676;
    public static int notification_bg_low = 2131231677;
    public static int notification_bg_low_normal = 2131231678;
    public static int notification_bg_low_pressed = 2131231679;
    public static int notification_bg_normal = 2131231680;
    public static int notification_bg_normal_pressed = 2131231681;
    public static int notification_icon_background = 2131231682;
    /**
     * Two single values are skipped in this stretch: 2131231683, just before
     * notification_oversize_large_icon_bg, and 2131231685, just before
     * notification_template_icon_bg.
     */
    public static int notification_oversize_large_icon_bg = 2131231684;
    public static int notification_template_icon_bg = 2131231686;
    public static int notification_template_icon_low_bg = 2131231687;
    public static int notification_tile_bg = 2131231688;
    public static int notify_panel_notification_icon_bg = 2131231689;
    /**
     * The last three fields jump to 2131238668, which is 6979 above
     * notify_panel_notification_icon_bg at 2131231689. They then run consecutively to 2131238670,
     * the largest value in the class.
     */
    public static int test_level_drawable = 2131238668;
    public static int tooltip_frame_dark = 2131238669;
    public static int tooltip_frame_light = 2131238670;
}
