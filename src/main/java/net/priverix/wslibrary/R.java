package net.priverix.wslibrary;

public final class R {
    public static final class anim {
        public static final int fade=0x7f040000;
        public static final int move=0x7f040001;
        public static final int slide_in_right=0x7f040002;
        public static final int slide_out_left=0x7f040003;
    }
    public static final class attr {
        public static final int behindOffset=0x7f010003;
        public static final int behindScrollScale=0x7f010005;
        public static final int behindWidth=0x7f010004;
        public static final int disableDependentsState=0x7f010012;
        public static final int fadeDegree=0x7f01000b;
        public static final int fadeEnabled=0x7f01000a;
        public static final int mode=0x7f010000;
        public static final int selectorDrawable=0x7f01000d;
        public static final int selectorEnabled=0x7f01000c;
        public static final int shadowDrawable=0x7f010008;
        public static final int shadowWidth=0x7f010009;
        public static final int summaryOff=0x7f01000f;
        public static final int summaryOn=0x7f01000e;
        public static final int switchMinWidth=0x7f010019;
        public static final int switchPadding=0x7f01001a;
        public static final int switchPreferenceStyle=0x7f01001c;
        public static final int switchStyle=0x7f01001b;
        public static final int switchTextAppearance=0x7f010018;
        public static final int switchTextOff=0x7f010011;
        public static final int switchTextOn=0x7f010010;
        public static final int textOff=0x7f010016;
        public static final int textOn=0x7f010015;
        public static final int thumb=0x7f010013;
        public static final int thumbTextPadding=0x7f010017;
        public static final int touchModeAbove=0x7f010006;
        public static final int touchModeBehind=0x7f010007;
        public static final int track=0x7f010014;
        public static final int viewAbove=0x7f010001;
        public static final int viewBehind=0x7f010002;
    }
    public static final class dimen {
        public static final int preference_icon_minWidth=0x7f060002;
        public static final int preference_item_padding_inner=0x7f060001;
        public static final int preference_item_padding_side=0x7f060000;
        public static final int preference_widget_width=0x7f060003;
    }
    public static final class drawable {
        public static final int animation_attente=0x7f020001;
        public static final int button_normal=0x7f020029;
        public static final int button_touch=0x7f02002a;
        public static final int checkbox_checked=0x7f02002c;
        public static final int checkbox_normal=0x7f02002e;
        public static final int fleche_rouge=0x7f020063;
        public static final int fond=0x7f020064;
        public static final int ic_launcher=0x7f02006e;
        public static final int switch_bg_disabled_holo_dark=0x7f0200a2;
        public static final int switch_bg_disabled_holo_light=0x7f0200a3;
        public static final int switch_bg_focused_holo_dark=0x7f0200a4;
        public static final int switch_bg_focused_holo_light=0x7f0200a5;
        public static final int switch_bg_holo_dark=0x7f0200a6;
        public static final int switch_bg_holo_light=0x7f0200a7;
        public static final int switch_inner_holo_dark=0x7f0200a8;
        public static final int switch_inner_holo_light=0x7f0200a9;
        public static final int switch_thumb_activated_holo_dark=0x7f0200aa;
        public static final int switch_thumb_activated_holo_light=0x7f0200ab;
        public static final int switch_thumb_disabled_holo_dark=0x7f0200ac;
        public static final int switch_thumb_disabled_holo_light=0x7f0200ad;
        public static final int switch_thumb_holo_dark=0x7f0200ae;
        public static final int switch_thumb_holo_light=0x7f0200af;
        public static final int switch_thumb_pressed_holo_dark=0x7f0200b0;
        public static final int switch_thumb_pressed_holo_light=0x7f0200b1;
        public static final int switch_track_holo_dark=0x7f0200b2;
        public static final int switch_track_holo_light=0x7f0200b3;
        public static final int textfield_error=0x7f0200b5;
        public static final int textfield_normal=0x7f0200b6;
        public static final int textfield_touch=0x7f0200b7;
        public static final int topmenu=0x7f0200b9;
        public static final int transparency=0x7f0200bb;
        public static final int xml_button=0x7f0200d2;
        public static final int xml_checkbox=0x7f0200d3;
        public static final int xml_listview=0x7f0200dc;
        public static final int xml_textfield=0x7f0200de;
    }
    public static final class id {
        public static final int fullscreen=0x7f050003;
        public static final int horizontalSeparatorScreen=0x7f050085;
        public static final int imageView2=0x7f050086;
        public static final int imageView3=0x7f050087;
        public static final int left=0x7f050000;
        public static final int loadingScreen=0x7f050084;
        public static final int margin=0x7f050002;
        public static final int progressBarWS=0x7f050015;
        public static final int radioPager=0x7f05012d;
        public static final int redarrow=0x7f050088;
        public static final int relativeLayoutProgressBar=0x7f05011a;
        public static final int relativeLayoutScreenWebViewPager=0x7f050151;
        public static final int right=0x7f050001;
        public static final int selected_view=0x7f050004;
        public static final int slidingmenumain=0x7f05014e;
        public static final int switchWidget=0x7f050119;
        public static final int viewPager=0x7f050150;
        public static final int viewPagerLayout=0x7f05014f;
        public static final int webViewDidacticiel=0x7f050152;
    }
    public static final class layout {
        public static final int loading_screen=0x7f030020;
        public static final int preference=0x7f030032;
        public static final int preference_widget_switch=0x7f030033;
        public static final int progress_bar=0x7f030034;
        public static final int slidingmenumain=0x7f030045;
        public static final int view_pager=0x7f030047;
        public static final int web_view_pager=0x7f030049;
    }
    public static final class string {
        public static final int alert_button_ok=0x7f070003;
        public static final int alert_network_error=0x7f070002;
        public static final int alert_popup_title=0x7f070001;
        public static final int app_name=0x7f070000;
        public static final int connection_impossible=0x7f070007;
        public static final int switch_off=0x7f070006;
        public static final int switch_on=0x7f070005;
        public static final int visite_end_description=0x7f070004;
    }
    public static final class style {
        public static final int AppTheme=0x7f080000;
        public static final int Preference_SwitchPreference=0x7f080003;
        public static final int Widget_Holo_CompoundButton_Switch=0x7f080001;
        public static final int Widget_Holo_Light_CompoundButton_Switch=0x7f080002;
    }
    public static final class styleable {
        public static final int[] Android={
            0x01010095, 0x01010096, 0x01010097, 0x01010098,
            0x01010099, 0x0101009a, 0x0101009b
        };
        public static final int Android_android_textColor=3;
        public static final int Android_android_textColorHighlight=4;
        public static final int Android_android_textColorHint=5;
        public static final int Android_android_textColorLink=6;
        public static final int Android_android_textSize=0;
        public static final int Android_android_textStyle=2;
        public static final int Android_android_typeface=1;
        public static final int[] SlidingMenu={
            0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003,
            0x7f010004, 0x7f010005, 0x7f010006, 0x7f010007,
            0x7f010008, 0x7f010009, 0x7f01000a, 0x7f01000b,
            0x7f01000c, 0x7f01000d
        };
        public static final int SlidingMenu_behindOffset=3;
        public static final int SlidingMenu_behindScrollScale=5;
        public static final int SlidingMenu_behindWidth=4;
        public static final int SlidingMenu_fadeDegree=11;
        public static final int SlidingMenu_fadeEnabled=10;
        public static final int SlidingMenu_mode=0;
        public static final int SlidingMenu_selectorDrawable=13;
        public static final int SlidingMenu_selectorEnabled=12;
        public static final int SlidingMenu_shadowDrawable=8;
        public static final int SlidingMenu_shadowWidth=9;
        public static final int SlidingMenu_touchModeAbove=6;
        public static final int SlidingMenu_touchModeBehind=7;
        public static final int SlidingMenu_viewAbove=1;
        public static final int SlidingMenu_viewBehind=2;
        public static final int[] Switch={
            0x7f010013, 0x7f010014, 0x7f010015, 0x7f010016,
            0x7f010017, 0x7f010018, 0x7f010019, 0x7f01001a
        };
        public static final int[] SwitchPreference={
            0x7f01000e, 0x7f01000f, 0x7f010010, 0x7f010011,
            0x7f010012
        };
        public static final int SwitchPreference_disableDependentsState=4;
        public static final int SwitchPreference_summaryOff=1;
        public static final int SwitchPreference_summaryOn=0;
        public static final int SwitchPreference_switchTextOff=3;
        public static final int SwitchPreference_switchTextOn=2;
        public static final int Switch_switchMinWidth=6;
        public static final int Switch_switchPadding=7;
        public static final int Switch_switchTextAppearance=5;
        public static final int Switch_textOff=3;
        public static final int Switch_textOn=2;
        public static final int Switch_thumb=0;
        public static final int Switch_thumbTextPadding=4;
        public static final int Switch_track=1;
        public static final int[] Theme={
            0x7f01001b, 0x7f01001c
        };
        public static final int Theme_switchPreferenceStyle=1;
        public static final int Theme_switchStyle=0;
    }
}
