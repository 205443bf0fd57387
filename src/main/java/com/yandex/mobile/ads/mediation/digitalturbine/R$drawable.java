/*
 * Maps drawable names to fixed int resource IDs, which callers pass to Android APIs that take a
 * drawable resource ID, such as Resources.getDrawable or ImageView.setImageResource; the class
 * holds no state and has no methods, so it has no call order.
 */
package com.yandex.mobile.ads.mediation.digitalturbine;

/**
 * Every field is a public static final int with a constant initializer, so each is a compile-time
 * constant. The Java compiler copies the number into every class that reads the field, which means
 * changing a value here does not reach callers built against the old value until they are rebuilt.
 * The same rule lets these fields serve as switch case labels.
 */
public final class R$drawable {
  /**
   * The values rise strictly in the order the fields are listed, and no two are equal. Any new
   * entry must keep its number distinct from all the others, or two names would resolve to the
   * same drawable.
   */
  public static final int button_background = 0x7f08014a;
  /**
   * This run and the entries after it are contiguous, from 0x7f080150 here to 0x7f08016e at
   * debug_panel_item_navigation_background. For example, the nineteen common_ entries run up to
   * 0x7f080162, since 0x162 - 0x150 + 1 = 0x13 = 19, and cursor_drawable takes the next value.
   */
  public static final int common_full_open_on_phone = 0x7f080150;
  public static final int common_google_signin_btn_icon_dark = 0x7f080151;
  /**
   * A base name and its _focused, _normal or _normal_background variants are separate ints.
   * Nothing in this class links one to another, so each must be referenced by its own field.
   */
  public static final int common_google_signin_btn_icon_dark_focused = 0x7f080152;
  public static final int common_google_signin_btn_icon_dark_normal = 0x7f080153;
  public static final int common_google_signin_btn_icon_dark_normal_background = 0x7f080154;
  public static final int common_google_signin_btn_icon_disabled = 0x7f080155;
  public static final int common_google_signin_btn_icon_light = 0x7f080156;
  public static final int common_google_signin_btn_icon_light_focused = 0x7f080157;
  public static final int common_google_signin_btn_icon_light_normal = 0x7f080158;
  public static final int common_google_signin_btn_icon_light_normal_background = 0x7f080159;
  public static final int common_google_signin_btn_text_dark = 0x7f08015a;
  public static final int common_google_signin_btn_text_dark_focused = 0x7f08015b;
  public static final int common_google_signin_btn_text_dark_normal = 0x7f08015c;
  public static final int common_google_signin_btn_text_dark_normal_background = 0x7f08015d;
  public static final int common_google_signin_btn_text_disabled = 0x7f08015e;
  public static final int common_google_signin_btn_text_light = 0x7f08015f;
  public static final int common_google_signin_btn_text_light_focused = 0x7f080160;
  public static final int common_google_signin_btn_text_light_normal = 0x7f080161;
  public static final int common_google_signin_btn_text_light_normal_background = 0x7f080162;
  public static final int cursor_drawable = 0x7f080163;
  /**
   * The eleven debug_panel_ entries fill 0x7f080164 through 0x7f08016e, since 0x16e - 0x164 + 1 =
   * 11. They continue the contiguous run with no skipped value.
   */
  public static final int debug_panel_icon_arrow_back = 0x7f080164;
  public static final int debug_panel_icon_arrow_navigate = 0x7f080165;
  public static final int debug_panel_icon_button_background = 0x7f080166;
  public static final int debug_panel_icon_error = 0x7f080167;
  public static final int debug_panel_icon_share = 0x7f080168;
  public static final int debug_panel_icon_success = 0x7f080169;
  public static final int debug_panel_icon_warning = 0x7f08016a;
  public static final int debug_panel_item_action_button_background = 0x7f08016b;
  public static final int debug_panel_item_mediation_adapter_background = 0x7f08016c;
  public static final int debug_panel_item_mediation_adapter_icon_shape = 0x7f08016d;
  public static final int debug_panel_item_navigation_background = 0x7f08016e;
  /**
   * The value jumps from 0x7f08016e to 0x7f080178, a step of 10 rather than 1. The numbers are not
   * a dense index, so code must read each field by name rather than work out one ID by adding an
   * offset to another.
   */
  public static final int div_button_background = 0x7f080178;
  public static final int div_gallery_item_border = 0x7f080179;
  public static final int error_counter_background = 0x7f08017a;
  /**
   * These two entries sit at 0x7f080188 and 0x7f080189, after a further gap from 0x7f08017a. Like
   * every entry here, they stand apart from the entries before them.
   */
  public static final int googleg_disabled_color_18 = 0x7f080188;
  public static final int googleg_standard_color_18 = 0x7f080189;
  /**
   * The ia_ entries form one contiguous block of 26 IDs, from 0x7f08018e to 0x7f0801a7, since
   * 0x1a7 - 0x18e + 1 = 0x1a = 26. Inserting a field inside the block with a new number would
   * break the sorted order unless the values after it were shifted as well.
   */
  public static final int ia_bg_circle_overlay = 0x7f08018e;
  public static final int ia_bg_green = 0x7f08018f;
  public static final int ia_bg_text_overlay = 0x7f080190;
  public static final int ia_circle_overlay_bg = 0x7f080191;
  public static final int ia_close = 0x7f080192;
  public static final int ia_collapse = 0x7f080193;
  public static final int ia_digital_turbine_logo = 0x7f080194;
  public static final int ia_expand = 0x7f080195;
  public static final int ia_fyber_clip_drawable = 0x7f080196;
  public static final int ia_fyber_info_button = 0x7f080197;
  public static final int ia_ib_background = 0x7f080198;
  public static final int ia_ib_close = 0x7f080199;
  public static final int ia_ib_left_arrow = 0x7f08019a;
  public static final int ia_ib_refresh = 0x7f08019b;
  public static final int ia_ib_right_arrow = 0x7f08019c;
  public static final int ia_ib_unleft_arrow = 0x7f08019d;
  public static final int ia_ib_unright_arrow = 0x7f08019e;
  public static final int ia_mute = 0x7f08019f;
  public static final int ia_play = 0x7f0801a0;
  public static final int ia_progress_bar_drawable = 0x7f0801a1;
  public static final int ia_round_overlay_bg = 0x7f0801a2;
  public static final int ia_round_overlay_bg_fyber = 0x7f0801a3;
  public static final int ia_round_overlay_bg_with_close = 0x7f0801a4;
  /**
   * The _sel_ entries are ordinary int IDs like their neighbours, and nothing here ties them to
   * ia_expand, ia_collapse, ia_mute or ia_unmute.
   */
  public static final int ia_sel_expand_collapse = 0x7f0801a5;
  public static final int ia_sel_mute = 0x7f0801a6;
  public static final int ia_unmute = 0x7f0801a7;
  /**
   * The six ic_call_ entries take 0x7f0801a8 through 0x7f0801ad, straight after ia_unmute at
   * 0x7f0801a7. The _low and _video suffixes each mark a separate ID.
   */
  public static final int ic_call_answer = 0x7f0801a8;
  public static final int ic_call_answer_low = 0x7f0801a9;
  public static final int ic_call_answer_video = 0x7f0801aa;
  public static final int ic_call_answer_video_low = 0x7f0801ab;
  public static final int ic_call_decline = 0x7f0801ac;
  public static final int ic_call_decline_low = 0x7f0801ad;
  /**
   * This single entry at 0x7f0801b4 follows a gap of 7 from 0x7f0801ad.
   */
  public static final int ic_more_vert_white_24dp = 0x7f0801b4;
  /**
   * The monetization_ads_ entries form the longest block, 80 contiguous IDs from 0x7f08027a to
   * 0x7f0802c9, since 0x2c9 - 0x27a + 1 = 0x50 = 80. The block ends at
   * monetization_ads_video_progress_bar_background.
   */
  public static final int monetization_ads_instream_internal_advertiser = 0x7f08027a;
  public static final int monetization_ads_instream_internal_advertiser_social = 0x7f08027b;
  public static final int monetization_ads_instream_internal_click_button = 0x7f08027c;
  public static final int monetization_ads_instream_internal_progress_display = 0x7f08027d;
  public static final int monetization_ads_instream_internal_progress_display_v2 = 0x7f08027e;
  public static final int monetization_ads_instream_internal_skip = 0x7f08027f;
  public static final int monetization_ads_instream_internal_skip_focused = 0x7f080280;
  public static final int monetization_ads_instream_internal_skip_unfocused = 0x7f080281;
  public static final int monetization_ads_internal_adtune_control_shape = 0x7f080282;
  public static final int monetization_ads_internal_adtune_webview_container_shape = 0x7f080283;
  public static final int monetization_ads_internal_adtune_white = 0x7f080284;
  public static final int monetization_ads_internal_call_to_action_background = 0x7f080285;
  public static final int monetization_ads_internal_call_to_action_background_dark = 0x7f080286;
  public static final int monetization_ads_internal_call_to_action_background_light = 0x7f080287;
  public static final int monetization_ads_internal_call_to_action_background_shape_blue = 0x7f080288;
  public static final int monetization_ads_internal_call_to_action_blue_solid_background = 0x7f080289;
  public static final int monetization_ads_internal_call_to_action_blue_stroke_background = 0x7f08028a;
  public static final int monetization_ads_internal_call_to_action_gradient_yellow_background = 0x7f08028b;
  public static final int monetization_ads_internal_circular_close_progress = 0x7f08028c;
  public static final int monetization_ads_internal_close_light = 0x7f08028d;
  public static final int monetization_ads_internal_controls_background = 0x7f08028e;
  public static final int monetization_ads_internal_default_adtune_feedback_icon = 0x7f08028f;
  public static final int monetization_ads_internal_feed_progress = 0x7f080290;
  /**
   * The _v1 and _v2 suffixes, like _focused and _unfocused, name independent IDs. For example, the
   * closed and open variants below differ by exactly 1, at 0x7f080292 and 0x7f080293.
   */
  public static final int monetization_ads_internal_fullscreen_content_v1_background_tile = 0x7f080291;
  public static final int monetization_ads_internal_fullscreen_content_v1_close_disabled = 0x7f080292;
  public static final int monetization_ads_internal_fullscreen_content_v1_close_enabled = 0x7f080293;
  public static final int monetization_ads_internal_google_play_icon_white = 0x7f080294;
  public static final int monetization_ads_internal_ic_close_gray = 0x7f080295;
  public static final int monetization_ads_internal_ic_sound_off_app_install = 0x7f080296;
  public static final int monetization_ads_internal_ic_sound_off_default = 0x7f080297;
  public static final int monetization_ads_internal_ic_sound_off_default_focused = 0x7f080298;
  public static final int monetization_ads_internal_ic_sound_off_default_unfocused = 0x7f080299;
  public static final int monetization_ads_internal_ic_sound_off_fullscreen_content_v1 = 0x7f08029a;
  public static final int monetization_ads_internal_ic_sound_off_fullscreen_content_v2 = 0x7f08029b;
  public static final int monetization_ads_internal_ic_sound_on_app_install = 0x7f08029c;
  public static final int monetization_ads_internal_ic_sound_on_default = 0x7f08029d;
  public static final int monetization_ads_internal_ic_sound_on_default_focused = 0x7f08029e;
  public static final int monetization_ads_internal_ic_sound_on_default_unfocused = 0x7f08029f;
  public static final int monetization_ads_internal_ic_sound_on_fullscreen_content_v1 = 0x7f0802a0;
  public static final int monetization_ads_internal_ic_sound_on_fullscreen_content_v2 = 0x7f0802a1;
  public static final int monetization_ads_internal_icon_empty = 0x7f0802a2;
  public static final int monetization_ads_internal_icon_grey_solid_background_small_corners = 0x7f0802a3;
  public static final int monetization_ads_internal_instream_adtune_control_v2 = 0x7f0802a4;
  public static final int monetization_ads_internal_instream_adtune_control_v2_focused = 0x7f0802a5;
  public static final int monetization_ads_internal_instream_adtune_control_v2_unfocused = 0x7f0802a6;
  public static final int monetization_ads_internal_instream_advertiser_block_background = 0x7f0802a7;
  public static final int monetization_ads_internal_instream_advertiser_block_background_focused = 0x7f0802a8;
  public static final int monetization_ads_internal_instream_advertiser_block_background_unfocused = 0x7f0802a9;
  public static final int monetization_ads_internal_instream_call_to_action_background = 0x7f0802aa;
  public static final int monetization_ads_internal_instream_ic_sound_off_v2 = 0x7f0802ab;
  public static final int monetization_ads_internal_instream_ic_sound_off_v2_focused = 0x7f0802ac;
  public static final int monetization_ads_internal_instream_ic_sound_on_v2 = 0x7f0802ad;
  public static final int monetization_ads_internal_instream_ic_sound_on_v2_focused = 0x7f0802ae;
  public static final int monetization_ads_internal_instream_skip_arrow = 0x7f0802af;
  public static final int monetization_ads_internal_instream_trademark_icon = 0x7f0802b0;
  public static final int monetization_ads_internal_landscape_close_button = 0x7f0802b1;
  public static final int monetization_ads_internal_multibanner_left_button_icon = 0x7f0802b2;
  public static final int monetization_ads_internal_multibanner_right_button_icon = 0x7f0802b3;
  /**
   * The three mute_checkable entries are their own IDs and share no value with the sound_on or
   * sound_off entries above them.
   */
  public static final int monetization_ads_internal_mute_checkable_app_install = 0x7f0802b4;
  public static final int monetization_ads_internal_mute_checkable_default = 0x7f0802b5;
  public static final int monetization_ads_internal_mute_checkable_fullscreen_content_v1 = 0x7f0802b6;
  public static final int monetization_ads_internal_qrcode_container_background = 0x7f0802b7;
  public static final int monetization_ads_internal_qrcode_view_background = 0x7f0802b8;
  public static final int monetization_ads_internal_rating_bar = 0x7f0802b9;
  public static final int monetization_ads_internal_rewarded_close = 0x7f0802ba;
  public static final int monetization_ads_internal_rewarded_close_verification_background = 0x7f0802bb;
  public static final int monetization_ads_internal_rewarded_close_verification_button_close_background = 0x7f0802bc;
  public static final int monetization_ads_internal_rewarded_close_verification_button_dismiss_background = 0x7f0802bd;
  public static final int monetization_ads_internal_rewarded_close_with_padding = 0x7f0802be;
  public static final int monetization_ads_internal_rewarded_feedback = 0x7f0802bf;
  public static final int monetization_ads_internal_rewarded_feedback_with_padding = 0x7f0802c0;
  public static final int monetization_ads_internal_rewarded_timer_background = 0x7f0802c1;
  public static final int monetization_ads_internal_sponsored_container_background = 0x7f0802c2;
  public static final int monetization_ads_internal_star_black = 0x7f0802c3;
  public static final int monetization_ads_internal_star_black_16dp = 0x7f0802c4;
  public static final int monetization_ads_internal_star_half_black = 0x7f0802c5;
  public static final int monetization_ads_internal_star_half_black_16dp = 0x7f0802c6;
  public static final int monetization_ads_mediation_api_feedback_icon = 0x7f0802c7;
  public static final int monetization_ads_video_ic_replay = 0x7f0802c8;
  public static final int monetization_ads_video_progress_bar_background = 0x7f0802c9;
  /**
   * These two values, 0x7f0802d4 and 0x7f0802d6, skip 0x7f0802d5, so two names can be adjacent in
   * the list without being adjacent in value.
   */
  public static final int native_animation_background = 0x7f0802d4;
  public static final int neutral_counter_background = 0x7f0802d6;
  /**
   * The notification entries run contiguously for 13 IDs, from 0x7f0802d7 to 0x7f0802e3, since
   * 0x2e3 - 0x2d7 + 1 = 13.
   */
  public static final int notification_action_background = 0x7f0802d7;
  public static final int notification_bg = 0x7f0802d8;
  public static final int notification_bg_low = 0x7f0802d9;
  public static final int notification_bg_low_normal = 0x7f0802da;
  public static final int notification_bg_low_pressed = 0x7f0802db;
  public static final int notification_bg_normal = 0x7f0802dc;
  public static final int notification_bg_normal_pressed = 0x7f0802dd;
  public static final int notification_icon_background = 0x7f0802de;
  public static final int notification_oversize_large_icon_bg = 0x7f0802df;
  public static final int notification_template_icon_bg = 0x7f0802e0;
  public static final int notification_template_icon_low_bg = 0x7f0802e1;
  public static final int notification_tile_bg = 0x7f0802e2;
  public static final int notify_panel_notification_icon_bg = 0x7f0802e3;
  /**
   * From here to the end, the values are sparse: 0x7f0802e9, then 0x7f08034b, then 0x7f0803bc.
   */
  public static final int overflow_menu_button = 0x7f0802e9;
  public static final int table_cell_background = 0x7f08034b;
  public static final int warning_counter_background = 0x7f0803bc;
  /**
   * The last entry is the largest value, 0x7f0803bd, exactly one above warning_counter_background.
   * Adding a name that sorts after it needs a value above this one to keep the ascending order.
   */
  public static final int warning_error_counter_background = 0x7f0803bd;
}
