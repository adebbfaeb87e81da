package com.ixvadex.lavapoollibrary;

public final class R {
    public static final class array {
        public static final int themes=0x7f080000;
    }
    public static final class attr {
        public static final int backgroundColor=0x7f010001;
        public static final int isGoneWithoutAd=0x7f010005;
        public static final int keywords=0x7f010003;
        public static final int refreshInterval=0x7f010004;
        public static final int testing=0x7f010000;
        public static final int textColor=0x7f010002;
    }
    public static final class drawable {
        public static final int admobbanner199=0x7f020000;
        public static final int appsharekucuk=0x7f020001;
        public static final int banner_myposition_199=0x7f020002;
        public static final int banner_smartcube_199=0x7f020003;
        public static final int black_opaque_box=0x7f020004;
        public static final int blue=0x7f020005;
        public static final int btn_star_big_on_selected=0x7f020006;
        public static final int camera_crop_height=0x7f020007;
        public static final int camera_crop_width=0x7f020008;
        public static final int gallery_background_1=0x7f020009;
        public static final int googleplus=0x7f02000a;
        public static final int grey=0x7f02000b;
        public static final int hourglasskucuk=0x7f02000c;
        public static final int ic_bullet_key_permission=0x7f02000d;
        public static final int ic_input_delete48=0x7f02000e;
        public static final int ic_launder_market_mini=0x7f02000f;
        public static final int ic_menu_compose=0x7f020010;
        public static final int ic_menu_delete=0x7f020011;
        public static final int ic_menu_edit=0x7f020012;
        public static final int ic_menu_gallery=0x7f020013;
        public static final int ic_menu_help=0x7f020014;
        public static final int ic_menu_info_details=0x7f020015;
        public static final int ic_menu_load=0x7f020016;
        public static final int ic_menu_preferences=0x7f020017;
        public static final int ic_menu_preferences_face48=0x7f020018;
        public static final int ic_menu_rotate=0x7f020019;
        public static final int ic_menu_save=0x7f02001a;
        public static final int ic_menu_share=0x7f02001b;
        public static final int icon=0x7f02001c;
        public static final int indicator_autocrop=0x7f02001d;
        public static final int livewallmini=0x7f02001e;
        public static final int mapsruler=0x7f02001f;
        public static final int miniscreenshot02=0x7f020020;
        public static final int mobileriselogo234=0x7f020021;
        public static final int myposition=0x7f020022;
        public static final int purple=0x7f020023;
        public static final int red=0x7f020024;
        public static final int sendtc=0x7f020025;
        public static final int smartcube48=0x7f020026;
        public static final int smartcubehighres=0x7f020027;
        public static final int streetviewlist=0x7f020028;
        public static final int title_bar_shadow=0x7f020029;
        public static final int uninstallerkucuk=0x7f02002a;
        public static final int white=0x7f02002b;
        public static final int white_box=0x7f02002c;
        public static final int widgettimer=0x7f02002d;
        public static final int widgettimerbanner=0x7f02002e;
        public static final int yellow=0x7f02002f;
    }
    public static final class id {
        public static final int HorizontalScrollViewToolBarMenu=0x7f090018;
        public static final int ImageButtonBuyPro=0x7f090006;
        public static final int ImageView01=0x7f090002;
        public static final int ImageView02=0x7f09000c;
        public static final int LinearLayout00=0x7f090005;
        public static final int LinearLayout01=0x7f090001;
        public static final int LinearLayout02=0x7f09000b;
        public static final int LinearLayoutBottomContainer=0x7f090016;
        public static final int LinearLayoutBottomMenu=0x7f090019;
        public static final int LinearLayoutContainerForRelative=0x7f09001b;
        public static final int LinearLayoutForAd=0x7f090014;
        public static final int LinearLayoutTitleBarShadow=0x7f09001a;
        public static final int LinearLayoutTitleContainer=0x7f090011;
        public static final int MyView=0x7f090015;
        public static final int OrientationButton=0x7f090008;
        public static final int ScrollView01=0x7f090000;
        public static final int TextView02=0x7f09000d;
        public static final int advertising_banner_view=0x7f090010;
        public static final int advertising_rectangle_view=0x7f090004;
        public static final int checkBoxTransparent=0x7f090017;
        public static final int discard=0x7f09000a;
        public static final int image=0x7f090007;
        public static final int message=0x7f09001d;
        public static final int myTitleBarLayout=0x7f090012;
        public static final int myTitleBarTextView=0x7f090013;
        public static final int picture=0x7f09001c;
        public static final int save=0x7f090009;
        public static final int text_view=0x7f090003;
        public static final int text_view03=0x7f09000e;
        public static final int webView1=0x7f09000f;
    }
    public static final class layout {
        public static final int about=0x7f030000;
        public static final int adsrow=0x7f030001;
        public static final int buypro=0x7f030002;
        public static final int cropimage=0x7f030003;
        public static final int eula=0x7f030004;
        public static final int help=0x7f030005;
        public static final int library=0x7f030006;
        public static final int otherapp=0x7f030007;
        public static final int preferenceadsbannerrow=0x7f030008;
        public static final int preferencebuyprobanner=0x7f030009;
        public static final int preferencebuyprobanner_smartcube=0x7f03000a;
        public static final int preferencebuyprobanner_widgettimer=0x7f03000b;
        public static final int sendtcactivity=0x7f03000c;
        public static final int settingsactivity=0x7f03000d;
        public static final int themeselectactivity=0x7f03000e;
        public static final int toastpicture=0x7f03000f;
        public static final int transparentactivity=0x7f030010;
    }
    public static final class raw {
        public static final int advanced=0x7f050000;
        public static final int ixvadex=0x7f050001;
        public static final int style=0x7f050002;
        public static final int touch=0x7f050003;
    }
    public static final class string {
        public static final int accept=0x7f060014;
        public static final int app_name=0x7f060000;
        public static final int cancel=0x7f060012;
        public static final int category_faces_select=0x7f06002b;
        public static final int context_menu_delete=0x7f06000d;
        public static final int cube2_settings=0x7f06002a;
        public static final int details_ok=0x7f060028;
        public static final int dialog_buypro_message=0x7f060025;
        public static final int dialog_buypro_title=0x7f060024;
        public static final int dialog_help_message=0x7f060018;
        public static final int dialog_help_message1=0x7f06002f;
        public static final int dialog_help_message2=0x7f060019;
        public static final int dialog_help_message3=0x7f06001a;
        public static final int dialog_help_message4=0x7f060030;
        public static final int dialog_info_message=0x7f060017;
        public static final int dialog_info_title=0x7f060016;
        public static final int dialog_otherapp_message=0x7f060020;
        public static final int dialog_otherapp_message0=0x7f060021;
        public static final int dialog_otherapp_message1=0x7f06001f;
        public static final int dialog_otherapp_message2=0x7f06001e;
        public static final int dialog_otherapp_message3=0x7f06001d;
        public static final int dialog_otherapp_message4=0x7f06001c;
        public static final int dialog_please_wait=0x7f060023;
        public static final int dialog_please_wait_uploading=0x7f060022;
        public static final int eula_string=0x7f060027;
        public static final int eula_title=0x7f060026;
        public static final int go=0x7f060015;
        public static final int mail_explanation=0x7f06000e;
        public static final int menu_about=0x7f060003;
        public static final int menu_clear=0x7f060002;
        public static final int menu_feedback=0x7f06000a;
        public static final int menu_help=0x7f060005;
        public static final int menu_load_image=0x7f060009;
        public static final int menu_otherapp=0x7f06000b;
        public static final int menu_save_image=0x7f060008;
        public static final int menu_search=0x7f060004;
        public static final int menu_send_sms=0x7f060029;
        public static final int menu_settings=0x7f06000c;
        public static final int menu_settings_face=0x7f06002e;
        public static final int menu_settingss=0x7f060006;
        public static final int menu_share=0x7f060007;
        public static final int multiface_crop_help=0x7f060034;
        public static final int newactivity_cancel=0x7f060001;
        public static final int no=0x7f060013;
        public static final int ok=0x7f060011;
        public static final int preference_select_background=0x7f06002c;
        public static final int preference_select_cube_faces=0x7f06002d;
        public static final int runningFaceDetection=0x7f060033;
        public static final int savingImage=0x7f060032;
        public static final int search_label=0x7f06001b;
        public static final int title_send_mail=0x7f06000f;
        public static final int toast_see_help=0x7f060010;
        public static final int wallpaper_picker_description=0x7f060031;
    }
    public static final class style {
        public static final int CategoryText=0x7f070006;
        public static final int TextAppearance=0x7f070005;
        public static final int TextAppearanceForBlackBackground=0x7f070004;
        public static final int TextAppearanceForWhiteBackground=0x7f070003;
        public static final int TextAppearance_CategoryText=0x7f070007;
        public static final int TextAppearance_WindowTitle=0x7f070002;
        public static final int WindowTitle=0x7f070001;
        public static final int WindowTitleBackground=0x7f070000;
        public static final int alarm_alert=0x7f070008;
        public static final int wallpaper_theme=0x7f070009;
    }
    public static final class styleable {
        /** Attributes that can be used with a com.admob.android.ads.AdView.
           @see #com_admob_android_ads_AdView_backgroundColor
           @see #com_admob_android_ads_AdView_isGoneWithoutAd
           @see #com_admob_android_ads_AdView_keywords
           @see #com_admob_android_ads_AdView_refreshInterval
           @see #com_admob_android_ads_AdView_testing
           @see #com_admob_android_ads_AdView_textColor
         */
        public static final int[] com_admob_android_ads_AdView = {
            0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003,
            0x7f010004, 0x7f010005
        };
        /**
          <p>This symbol is the offset where the {@link com.ixvadex.lavapoollibrary.R.attr#backgroundColor}
          attribute's value can be found in the {@link #com_admob_android_ads_AdView} array.
          @attr name com.ixvadex.lavapoollibrary:backgroundColor
        */
        public static final int com_admob_android_ads_AdView_backgroundColor = 1;
        /**
          <p>This symbol is the offset where the {@link com.ixvadex.lavapoollibrary.R.attr#isGoneWithoutAd}
          attribute's value can be found in the {@link #com_admob_android_ads_AdView} array.
          @attr name com.ixvadex.lavapoollibrary:isGoneWithoutAd
        */
        public static final int com_admob_android_ads_AdView_isGoneWithoutAd = 5;
        /**
          <p>This symbol is the offset where the {@link com.ixvadex.lavapoollibrary.R.attr#keywords}
          attribute's value can be found in the {@link #com_admob_android_ads_AdView} array.
          @attr name com.ixvadex.lavapoollibrary:keywords
        */
        public static final int com_admob_android_ads_AdView_keywords = 3;
        /**
          <p>This symbol is the offset where the {@link com.ixvadex.lavapoollibrary.R.attr#refreshInterval}
          attribute's value can be found in the {@link #com_admob_android_ads_AdView} array.
          @attr name com.ixvadex.lavapoollibrary:refreshInterval
        */
        public static final int com_admob_android_ads_AdView_refreshInterval = 4;
        /**
          <p>This symbol is the offset where the {@link com.ixvadex.lavapoollibrary.R.attr#testing}
          attribute's value can be found in the {@link #com_admob_android_ads_AdView} array.
          @attr name com.ixvadex.lavapoollibrary:testing
        */
        public static final int com_admob_android_ads_AdView_testing = 0;
        /**
          <p>This symbol is the offset where the {@link com.ixvadex.lavapoollibrary.R.attr#textColor}
          attribute's value can be found in the {@link #com_admob_android_ads_AdView} array.
          @attr name com.ixvadex.lavapoollibrary:textColor
        */
        public static final int com_admob_android_ads_AdView_textColor = 2;
    };
    public static final class xml {
        public static final int livewallpaper1=0x7f040000;
        public static final int preferences=0x7f040001;
    }
}
