package androidx.core;

public final class R {
  private R() {}
  public static final class attr {
    private attr() {}
    public static final int alpha = 0x7f01000a;
    public static final int font = 0x7f010013;
    public static final int fontProviderAuthority = 0x7f01000b;
    public static final int fontProviderCerts = 0x7f01000e;
    public static final int fontProviderFetchStrategy = 0x7f01000f;
    public static final int fontProviderFetchTimeout = 0x7f010010;
    public static final int fontProviderPackage = 0x7f01000c;
    public static final int fontProviderQuery = 0x7f01000d;
    public static final int fontProviderSystemFontFamily = 0x7f010011;
    public static final int fontStyle = 0x7f010012;
    public static final int fontVariationSettings = 0x7f010015;
    public static final int fontWeight = 0x7f010014;
    public static final int ttcIndex = 0x7f010016;
  }
  public static final class color {
    private color() {}
    public static final int androidx_core_ripple_material_light = 0x7f0d0001;
    public static final int androidx_core_secondary_text_default_material_light = 0x7f0d0002;
    public static final int notification_action_color_filter = 0x7f0d0000;
    public static final int notification_icon_bg_color = 0x7f0d0003;
  }
  public static final class dimen {
    private dimen() {}
    public static final int compat_button_inset_horizontal_material = 0x7f0b000a;
    public static final int compat_button_inset_vertical_material = 0x7f0b000b;
    public static final int compat_button_padding_horizontal_material = 0x7f0b000c;
    public static final int compat_button_padding_vertical_material = 0x7f0b000d;
    public static final int compat_control_corner_material = 0x7f0b000e;
    public static final int compat_notification_large_icon_max_height = 0x7f0b000f;
    public static final int compat_notification_large_icon_max_width = 0x7f0b0010;
    public static final int notification_action_icon_size = 0x7f0b0011;
    public static final int notification_action_text_size = 0x7f0b0012;
    public static final int notification_big_circle_margin = 0x7f0b0013;
    public static final int notification_content_margin_start = 0x7f0b0007;
    public static final int notification_large_icon_height = 0x7f0b0014;
    public static final int notification_large_icon_width = 0x7f0b0015;
    public static final int notification_main_column_padding_top = 0x7f0b0008;
    public static final int notification_media_narrow_margin = 0x7f0b0009;
    public static final int notification_right_icon_size = 0x7f0b0016;
    public static final int notification_right_side_padding_top = 0x7f0b0006;
    public static final int notification_small_icon_background_padding = 0x7f0b0017;
    public static final int notification_small_icon_size_as_large = 0x7f0b0018;
    public static final int notification_subtext_size = 0x7f0b0019;
    public static final int notification_top_pad = 0x7f0b001a;
    public static final int notification_top_pad_large_text = 0x7f0b001b;
  }
  public static final class drawable {
    private drawable() {}
    public static final int notification_action_background = 0x7f0200c8;
    public static final int notification_bg = 0x7f0200c9;
    public static final int notification_bg_low = 0x7f0200ca;
    public static final int notification_bg_low_normal = 0x7f0200cb;
    public static final int notification_bg_low_pressed = 0x7f0200cc;
    public static final int notification_bg_normal = 0x7f0200cd;
    public static final int notification_bg_normal_pressed = 0x7f0200ce;
    public static final int notification_icon_background = 0x7f0200cf;
    public static final int notification_template_icon_bg = 0x7f0200d5;
    public static final int notification_template_icon_low_bg = 0x7f0200d6;
    public static final int notification_tile_bg = 0x7f0200d0;
    public static final int notify_panel_notification_icon_bg = 0x7f0200d1;
  }
  public static final class id {
    private id() {}
    public static final int accessibility_action_clickable_span = 0x7f0a0057;
    public static final int accessibility_custom_action_0 = 0x7f0a0058;
    public static final int accessibility_custom_action_1 = 0x7f0a0059;
    public static final int accessibility_custom_action_10 = 0x7f0a005a;
    public static final int accessibility_custom_action_11 = 0x7f0a005b;
    public static final int accessibility_custom_action_12 = 0x7f0a005c;
    public static final int accessibility_custom_action_13 = 0x7f0a005d;
    public static final int accessibility_custom_action_14 = 0x7f0a005e;
    public static final int accessibility_custom_action_15 = 0x7f0a005f;
    public static final int accessibility_custom_action_16 = 0x7f0a0060;
    public static final int accessibility_custom_action_17 = 0x7f0a0061;
    public static final int accessibility_custom_action_18 = 0x7f0a0062;
    public static final int accessibility_custom_action_19 = 0x7f0a0063;
    public static final int accessibility_custom_action_2 = 0x7f0a0064;
    public static final int accessibility_custom_action_20 = 0x7f0a0065;
    public static final int accessibility_custom_action_21 = 0x7f0a0066;
    public static final int accessibility_custom_action_22 = 0x7f0a0067;
    public static final int accessibility_custom_action_23 = 0x7f0a0068;
    public static final int accessibility_custom_action_24 = 0x7f0a0069;
    public static final int accessibility_custom_action_25 = 0x7f0a006a;
    public static final int accessibility_custom_action_26 = 0x7f0a006b;
    public static final int accessibility_custom_action_27 = 0x7f0a006c;
    public static final int accessibility_custom_action_28 = 0x7f0a006d;
    public static final int accessibility_custom_action_29 = 0x7f0a006e;
    public static final int accessibility_custom_action_3 = 0x7f0a006f;
    public static final int accessibility_custom_action_30 = 0x7f0a0070;
    public static final int accessibility_custom_action_31 = 0x7f0a0071;
    public static final int accessibility_custom_action_4 = 0x7f0a0072;
    public static final int accessibility_custom_action_5 = 0x7f0a0073;
    public static final int accessibility_custom_action_6 = 0x7f0a0074;
    public static final int accessibility_custom_action_7 = 0x7f0a0075;
    public static final int accessibility_custom_action_8 = 0x7f0a0076;
    public static final int accessibility_custom_action_9 = 0x7f0a0077;
    public static final int action_container = 0x7f0a01ee;
    public static final int action_divider = 0x7f0a01f9;
    public static final int action_image = 0x7f0a01ef;
    public static final int action_text = 0x7f0a01f0;
    public static final int actions = 0x7f0a01fa;
    public static final int async = 0x7f0a00a9;
    public static final int blocking = 0x7f0a00aa;
    public static final int chronometer = 0x7f0a01f8;
    public static final int dialog_button = 0x7f0a019e;
    public static final int forever = 0x7f0a00ab;
    public static final int icon = 0x7f0a016c;
    public static final int icon_group = 0x7f0a01fb;
    public static final int info = 0x7f0a01f4;
    public static final int italic = 0x7f0a00ac;
    public static final int line1 = 0x7f0a0078;
    public static final int line3 = 0x7f0a0079;
    public static final int normal = 0x7f0a00ad;
    public static final int notification_background = 0x7f0a01f6;
    public static final int notification_main_column = 0x7f0a01f2;
    public static final int notification_main_column_container = 0x7f0a01f1;
    public static final int right_icon = 0x7f0a01f5;
    public static final int right_side = 0x7f0a01f3;
    public static final int tag_accessibility_actions = 0x7f0a007a;
    public static final int tag_accessibility_clickable_spans = 0x7f0a007b;
    public static final int tag_accessibility_heading = 0x7f0a007c;
    public static final int tag_accessibility_pane_title = 0x7f0a007d;
    public static final int tag_on_apply_window_listener = 0x7f0a007e;
    public static final int tag_on_receive_content_listener = 0x7f0a007f;
    public static final int tag_on_receive_content_mime_types = 0x7f0a0080;
    public static final int tag_screen_reader_focusable = 0x7f0a0081;
    public static final int tag_state_description = 0x7f0a0082;
    public static final int tag_transition_group = 0x7f0a0083;
    public static final int tag_unhandled_key_event_manager = 0x7f0a0084;
    public static final int tag_unhandled_key_listeners = 0x7f0a0085;
    public static final int tag_window_insets_animation_callback = 0x7f0a0086;
    public static final int text = 0x7f0a0087;
    public static final int text2 = 0x7f0a0088;
    public static final int time = 0x7f0a01f7;
    public static final int title = 0x7f0a0044;
  }
  public static final class integer {
    private integer() {}
    public static final int status_bar_notification_info_maxnum = 0x7f0f0000;
  }
  public static final class layout {
    private layout() {}
    public static final int custom_dialog = 0x7f040028;
    public static final int notification_action = 0x7f040076;
    public static final int notification_action_tombstone = 0x7f040077;
    public static final int notification_template_custom_big = 0x7f040078;
    public static final int notification_template_icon_group = 0x7f040079;
    public static final int notification_template_part_chronometer = 0x7f04007a;
    public static final int notification_template_part_time = 0x7f04007b;
  }
  public static final class string {
    private string() {}
    public static final int status_bar_notification_info_overflow = 0x7f0c0000;
  }
  public static final class style {
    private style() {}
    public static final int TextAppearance_Compat_Notification = 0x7f0e0000;
    public static final int TextAppearance_Compat_Notification_Info = 0x7f0e0001;
    public static final int TextAppearance_Compat_Notification_Line2 = 0x7f0e0006;
    public static final int TextAppearance_Compat_Notification_Time = 0x7f0e0002;
    public static final int TextAppearance_Compat_Notification_Title = 0x7f0e0003;
    public static final int Widget_Compat_NotificationActionContainer = 0x7f0e0004;
    public static final int Widget_Compat_NotificationActionText = 0x7f0e0005;
  }
  public static final class styleable {
    private styleable() {}
    public static final int[] ColorStateListItem = { 0x010101a5, 0x0101031f, 0x7f01000a };
    public static final int ColorStateListItem_alpha = 2;
    public static final int ColorStateListItem_android_alpha = 1;
    public static final int ColorStateListItem_android_color = 0;
    public static final int[] FontFamily = { 0x7f01000b, 0x7f01000c, 0x7f01000d, 0x7f01000e, 0x7f01000f, 0x7f010010, 0x7f010011 };
    public static final int FontFamily_fontProviderAuthority = 0;
    public static final int FontFamily_fontProviderCerts = 3;
    public static final int FontFamily_fontProviderFetchStrategy = 4;
    public static final int FontFamily_fontProviderFetchTimeout = 5;
    public static final int FontFamily_fontProviderPackage = 1;
    public static final int FontFamily_fontProviderQuery = 2;
    public static final int FontFamily_fontProviderSystemFontFamily = 6;
    public static final int[] FontFamilyFont = { 0x01010532, 0x01010533, 0x0101053f, 0x0101056f, 0x01010570, 0x7f010012, 0x7f010013, 0x7f010014, 0x7f010015, 0x7f010016 };
    public static final int FontFamilyFont_android_font = 0;
    public static final int FontFamilyFont_android_fontStyle = 2;
    public static final int FontFamilyFont_android_fontVariationSettings = 4;
    public static final int FontFamilyFont_android_fontWeight = 1;
    public static final int FontFamilyFont_android_ttcIndex = 3;
    public static final int FontFamilyFont_font = 6;
    public static final int FontFamilyFont_fontStyle = 5;
    public static final int FontFamilyFont_fontVariationSettings = 8;
    public static final int FontFamilyFont_fontWeight = 7;
    public static final int FontFamilyFont_ttcIndex = 9;
    public static final int[] GradientColor = { 0x0101019d, 0x0101019e, 0x010101a1, 0x010101a2, 0x010101a3, 0x010101a4, 0x01010201, 0x0101020b, 0x01010510, 0x01010511, 0x01010512, 0x01010513 };
    public static final int GradientColor_android_centerColor = 7;
    public static final int GradientColor_android_centerX = 3;
    public static final int GradientColor_android_centerY = 4;
    public static final int GradientColor_android_endColor = 1;
    public static final int GradientColor_android_endX = 10;
    public static final int GradientColor_android_endY = 11;
    public static final int GradientColor_android_gradientRadius = 5;
    public static final int GradientColor_android_startColor = 0;
    public static final int GradientColor_android_startX = 8;
    public static final int GradientColor_android_startY = 9;
    public static final int GradientColor_android_tileMode = 6;
    public static final int GradientColor_android_type = 2;
    public static final int[] GradientColorItem = { 0x010101a5, 0x01010514 };
    public static final int GradientColorItem_android_color = 0;
    public static final int GradientColorItem_android_offset = 1;
  }
}
