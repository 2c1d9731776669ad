package com.google.firebase.firebase_common;

public final class R {
   private R() {
   }

   // Reverses the alternating two-key XOR used on obfuscated strings, working from the last character.
   public static String decode(String encoded) {
      int length = encoded.length();
      char[] chars = new char[length];

      for(int index = length - 1; index >= 0; --index) {
         chars[index] = (char)(encoded.charAt(index) ^ 32);
         index += -1;
         if (index < 0) {
            break;
         }

         chars[index] = (char)(encoded.charAt(index) ^ 42);
      }

      return new String(chars);
   }

   public static final class attr {
      public static final int font = 2130968803;
      public static final int fontProviderAuthority = 2130968805;
      public static final int fontProviderCerts = 2130968806;
      public static final int fontProviderFetchStrategy = 2130968807;
      public static final int fontProviderFetchTimeout = 2130968808;
      public static final int fontProviderPackage = 2130968809;
      public static final int fontProviderQuery = 2130968810;
      public static final int fontStyle = 2130968811;
      public static final int fontWeight = 2130968813;

      private attr() {
      }
   }

   public static final class bool {
      public static final int abc_action_bar_embed_tabs = 2131034112;

      private bool() {
      }
   }

   public static final class color {
      public static final int notification_action_color_filter = 2131099785;
      public static final int notification_icon_bg_color = 2131099786;
      public static final int notification_material_background_media_default_color = 2131099787;
      public static final int primary_text_default_material_dark = 2131099815;
      public static final int ripple_material_light = 2131099831;
      public static final int secondary_text_default_material_dark = 2131099832;
      public static final int secondary_text_default_material_light = 2131099833;

      private color() {
      }
   }

   public static final class dimen {
      public static final int compat_button_inset_horizontal_material = 2131165265;
      public static final int compat_button_inset_vertical_material = 2131165266;
      public static final int compat_button_padding_horizontal_material = 2131165267;
      public static final int compat_button_padding_vertical_material = 2131165268;
      public static final int compat_control_corner_material = 2131165269;
      public static final int notification_action_icon_size = 2131165465;
      public static final int notification_action_text_size = 2131165466;
      public static final int notification_big_circle_margin = 2131165467;
      public static final int notification_content_margin_start = 2131165468;
      public static final int notification_large_icon_height = 2131165469;
      public static final int notification_large_icon_width = 2131165470;
      public static final int notification_main_column_padding_top = 2131165471;
      public static final int notification_media_narrow_margin = 2131165472;
      public static final int notification_right_icon_size = 2131165473;
      public static final int notification_right_side_padding_top = 2131165474;
      public static final int notification_small_icon_background_padding = 2131165475;
      public static final int notification_small_icon_size_as_large = 2131165476;
      public static final int notification_subtext_size = 2131165477;
      public static final int notification_top_pad = 2131165478;
      public static final int notification_top_pad_large_text = 2131165479;

      private dimen() {
      }
   }

   public static final class drawable {
      public static final int notification_action_background = 2131231545;
      public static final int notification_bg = 2131231546;
      public static final int notification_bg_low = 2131231547;
      public static final int notification_bg_low_normal = 2131231548;
      public static final int notification_bg_low_pressed = 2131231549;
      public static final int notification_bg_normal = 2131231550;
      public static final int notification_bg_normal_pressed = 2131231551;
      public static final int notification_icon_background = 2131231552;
      public static final int notification_template_icon_bg = 2131231553;
      public static final int notification_template_icon_low_bg = 2131231554;
      public static final int notification_tile_bg = 2131231555;
      public static final int notify_panel_notification_icon_bg = 2131231556;

      private drawable() {
      }
   }

   public static final class id {
      public static final int action0 = 2131296282;
      public static final int action_container = 2131296290;
      public static final int action_divider = 2131296293;
      public static final int action_image = 2131296294;
      public static final int action_text = 2131296300;
      public static final int actions = 2131296301;
      public static final int async = 2131296320;
      public static final int blocking = 2131296332;
      public static final int cancel_action = 2131296400;
      public static final int chronometer = 2131296418;
      public static final int end_padder = 2131296471;
      public static final int forever = 2131296508;
      public static final int icon = 2131296534;
      public static final int icon_group = 2131296535;
      public static final int info = 2131296554;
      public static final int italic = 2131296561;
      public static final int line1 = 2131296645;
      public static final int line3 = 2131296646;
      public static final int media_actions = 2131296723;
      public static final int normal = 2131296942;
      public static final int notification_background = 2131296943;
      public static final int notification_main_column = 2131296944;
      public static final int notification_main_column_container = 2131296945;
      public static final int right_icon = 2131296988;
      public static final int right_side = 2131296989;
      public static final int status_bar_latest_event_content = 2131297069;
      public static final int text = 2131297092;
      public static final int text2 = 2131297093;
      public static final int time = 2131297104;
      public static final int title = 2131297105;

      private id() {
      }
   }

   public static final class integer {
      public static final int cancel_button_image_alpha = 2131361796;
      public static final int google_play_services_version = 2131361800;
      public static final int status_bar_notification_info_maxnum = 2131361808;

      private integer() {
      }
   }

   public static final class layout {
      public static final int notification_action = 2131493016;
      public static final int notification_action_tombstone = 2131493017;
      public static final int notification_media_action = 2131493018;
      public static final int notification_media_cancel_action = 2131493019;
      public static final int notification_template_big_media = 2131493020;
      public static final int notification_template_big_media_custom = 2131493021;
      public static final int notification_template_big_media_narrow = 2131493022;
      public static final int notification_template_big_media_narrow_custom = 2131493023;
      public static final int notification_template_custom_big = 2131493024;
      public static final int notification_template_icon_group = 2131493025;
      public static final int notification_template_lines_media = 2131493026;
      public static final int notification_template_media = 2131493027;
      public static final int notification_template_media_custom = 2131493028;
      public static final int notification_template_part_chronometer = 2131493029;
      public static final int notification_template_part_time = 2131493030;

      private layout() {
      }
   }

   public static final class string {
      public static final int common_google_play_services_unknown_issue = 2131755319;
      public static final int status_bar_notification_info_overflow = 2131755905;

      private string() {
      }
   }

   public static final class style {
      public static final int TextAppearance_Compat_Notification = 2131820856;
      public static final int TextAppearance_Compat_Notification_Info = 2131820857;
      public static final int TextAppearance_Compat_Notification_Info_Media = 2131820858;
      public static final int TextAppearance_Compat_Notification_Line2 = 2131820859;
      public static final int TextAppearance_Compat_Notification_Line2_Media = 2131820860;
      public static final int TextAppearance_Compat_Notification_Media = 2131820861;
      public static final int TextAppearance_Compat_Notification_Time = 2131820862;
      public static final int TextAppearance_Compat_Notification_Time_Media = 2131820863;
      public static final int TextAppearance_Compat_Notification_Title = 2131820864;
      public static final int TextAppearance_Compat_Notification_Title_Media = 2131820865;
      public static final int Widget_Compat_NotificationActionContainer = 2131821036;
      public static final int Widget_Compat_NotificationActionText = 2131821037;

      private style() {
      }
   }

   public static final class styleable {
      public static final int FontFamilyFont_android_font = 0;
      public static final int FontFamilyFont_android_fontStyle = 2;
      public static final int FontFamilyFont_android_fontVariationSettings = 4;
      public static final int FontFamilyFont_android_fontWeight = 1;
      public static final int FontFamilyFont_android_ttcIndex = 3;
      public static final int[] FontFamily = new int[]{2130968805, 2130968806, 2130968807, 2130968808, 2130968809, 2130968810};
      public static final int[] FontFamilyFont = new int[0];
      public static final int FontFamilyFont_font = 5;
      public static final int FontFamilyFont_fontStyle = 6;
      public static final int FontFamilyFont_fontVariationSettings = 7;
      public static final int FontFamilyFont_fontWeight = 8;
      public static final int FontFamilyFont_ttcIndex = 9;
      public static final int FontFamily_fontProviderAuthority = 0;
      public static final int FontFamily_fontProviderCerts = 1;
      public static final int FontFamily_fontProviderFetchStrategy = 2;
      public static final int FontFamily_fontProviderFetchTimeout = 3;
      public static final int FontFamily_fontProviderPackage = 4;
      public static final int FontFamily_fontProviderQuery = 5;

      private styleable() {
      }
   }
}
