package net.priverix.common;

public final class R {
    public static final class anim {
        public static final int fade=0x7f040000;
        public static final int move=0x7f040001;
        public static final int slide_in_right=0x7f040002;
        public static final int slide_out_left=0x7f040003;
    }
    public static final class attr {
        /** <p>Can be one of the following constant values.</p>
<table>
<colgroup align="left" />
<colgroup align="left" />
<thead>
<tr><th>Constant</th><th>Value</th><th>Description</th></tr>
</thead>
<tbody>
<tr><td><code>behind</code></td><td>0</td><td></td></tr>
<tr><td><code>above</code></td><td>1</td><td></td></tr>
<tr><td><code>slideAndFade</code></td><td>2</td><td></td></tr>
</tbody>
</table>
         */
        public static final int mode=0x7f010000;
        /**  View tag of the view to slide 
         */
        public static final int viewAbove=0x7f010001;
        /**  View tag of the view to show behind 
         */
        public static final int viewBehind=0x7f010002;
        /**  Margin of the menu view when behind 
         */
        public static final int behindOffset=0x7f010003;
        /**  Width of the menu view when behind 
         */
        public static final int behindWidth=0x7f010004;
        /**  Scale of the back menu view when behind 
         */
        public static final int behindScrollScale=0x7f010005;
        /** <p>Can be one of the following constant values.</p>
<table>
<colgroup align="left" />
<colgroup align="left" />
<thead>
<tr><th>Constant</th><th>Value</th><th>Description</th></tr>
</thead>
<tbody>
<tr><td><code>margin</code></td><td>0</td><td></td></tr>
<tr><td><code>fullscreen</code></td><td>1</td><td></td></tr>
<tr><td><code>selected_view</code></td><td>2</td><td></td></tr>
</tbody>
</table>
         */
        public static final int touchModeAbove=0x7f010006;
        /** <p>Can be one of the following constant values.</p>
<table>
<colgroup align="left" />
<colgroup align="left" />
<thead>
<tr><th>Constant</th><th>Value</th><th>Description</th></tr>
</thead>
<tbody>
<tr><td><code>margin</code></td><td>0</td><td></td></tr>
<tr><td><code>fullscreen</code></td><td>1</td><td></td></tr>
<tr><td><code>selected_view</code></td><td>2</td><td></td></tr>
</tbody>
</table>
         */
        public static final int touchModeBehind=0x7f010007;
        /**  Drawable used for the shadow 
         */
        public static final int shadowDrawable=0x7f010008;
        /**  Width of the shadow 
         */
        public static final int shadowWidth=0x7f010009;
        /**  Whether the sliding behavior should fade 
         */
        public static final int fadeEnabled=0x7f01000a;
        /**  How much to fade the main content 
         */
        public static final int fadeDegree=0x7f01000b;
        /**  Whether or not to draw the selector over the shadow - default is false. 
         */
        public static final int selectorEnabled=0x7f01000c;
        /**  The "selector" drawable to draw over the shadow. 
         */
        public static final int selectorDrawable=0x7f01000d;
        /** Summary to use when the {@link android.widget.Switch Switch} widget is
             checked.
         */
        public static final int summaryOn=0x7f01000e;
        /** Summary to use when the {@link android.widget.Switch Switch} widget is
             unchecked.
         */
        public static final int summaryOff=0x7f01000f;
        /** Text to display on the switch when it is "On".
         */
        public static final int switchTextOn=0x7f010010;
        /** Text to display on the switch when it is "Off".
         */
        public static final int switchTextOff=0x7f010011;
        /** Whether tapping this switch should disable dependent preferences.
         */
        public static final int disableDependentsState=0x7f010012;
        /**  Drawable displayed at the "thumb" of the switch. 
         */
        public static final int thumb=0x7f010013;
        /**  Drawable displayed at the "track" of the switch. 
         */
        public static final int track=0x7f010014;
        /**  Text displayed on the thumb when on. 
         */
        public static final int textOn=0x7f010015;
        /**  Text displayed on the thumb when off. 
         */
        public static final int textOff=0x7f010016;
        /**  Compound padding in pixels between the thumb and the text. 
         */
        public static final int thumbTextPadding=0x7f010017;
        /**  TextAppearance style for text displayed on the switch thumb. 
         */
        public static final int switchTextAppearance=0x7f010018;
        /**  Minimum width for the switch component 
         */
        public static final int switchMinWidth=0x7f010019;
        /**  Minimum space between the switch and caption text 
         */
        public static final int switchPadding=0x7f01001a;
        /**  Name of the switch style to apply in your theme. 
         */
        public static final int switchStyle=0x7f01001b;
        /**  Name of the switch preference style to apply in your theme. 
         */
        public static final int switchPreferenceStyle=0x7f01001c;
    }
    public static final class dimen {
        /**  Padding on either side of preference items. 
        */
        public static final int preference_item_padding_side=0x7f060000;
        public static final int preference_item_padding_inner=0x7f060001;
        /**  The minimum width of a preference item icon 
         */
        public static final int preference_icon_minWidth=0x7f060002;
        /**  The preferred width of preference widgets. 
         */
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
        public static final int left=0x7f050000;
        public static final int margin=0x7f050002;
        public static final int progressBarWS=0x7f050015;
        public static final int right=0x7f050001;
        public static final int selected_view=0x7f050004;
        public static final int switchWidget=0x7f050119;
        public static final int loadingScreen=0x7f050084;
        public static final int horizontalSeparatorScreen=0x7f050085;
        public static final int imageView2=0x7f050086;
        public static final int imageView3=0x7f050087;
        public static final int redarrow=0x7f050088;
        public static final int viewPagerLayout=0x7f05014f;
        public static final int slidingmenumain=0x7f05014e;
        public static final int relativeLayoutProgressBar=0x7f05011a;
        public static final int viewPager=0x7f050150;
        public static final int radioPager=0x7f05012d;
        public static final int webViewDidacticiel=0x7f050152;
        public static final int relativeLayoutScreenWebViewPager=0x7f050151;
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
        public static final int app_name=0x7f070000;
        public static final int alert_popup_title=0x7f070001;
        public static final int alert_network_error=0x7f070002;
        public static final int alert_button_ok=0x7f070003;
        public static final int visite_end_description=0x7f070004;
        public static final int switch_on=0x7f070005;
        public static final int switch_off=0x7f070006;
    }
    public static final class style {
        public static final int AppTheme=0x7f080000;
        public static final int Widget_Holo_CompoundButton_Switch=0x7f080001;
        public static final int Widget_Holo_Light_CompoundButton_Switch=0x7f080002;
        public static final int Preference_SwitchPreference=0x7f080003;
    }
    public static final class styleable {
        /**  Text attributes (textSize, typeface, textStyle, textColor, textColorHighlight,
             textColorHint, textColorLink). 
        */
        public static final int[] Android = { 0x01010095, 0x01010096, 0x01010097, 0x01010098, 0x01010099, 0x0101009a, 0x0101009b };
        /** 	Common attributes for {@link android.widget.TextView}.
             <p>This symbol is the offset where the {@link android.R.attr#textSize}
        attribute's value can be found in the {@link #Android} array.
             @attr name android:textSize
        */
        public static final int Android_android_textSize = 0;
        /** 	Common attributes for {@link android.widget.TextView}.
             <p>This symbol is the offset where the {@link android.R.attr#typeface}
        attribute's value can be found in the {@link #Android} array.
             @attr name android:typeface
        */
        public static final int Android_android_typeface = 1;
        /** 	Common attributes for {@link android.widget.TextView}.
             <p>This symbol is the offset where the {@link android.R.attr#textStyle}
        attribute's value can be found in the {@link #Android} array.
             @attr name android:textStyle
        */
        public static final int Android_android_textStyle = 2;
        /** 	Common attributes for {@link android.widget.TextView}.
             <p>This symbol is the offset where the {@link android.R.attr#textColor}
        attribute's value can be found in the {@link #Android} array.
             @attr name android:textColor
        */
        public static final int Android_android_textColor = 3;
        /** 	Common attributes for {@link android.widget.TextView}.
             <p>This symbol is the offset where the {@link android.R.attr#textColorHighlight}
        attribute's value can be found in the {@link #Android} array.
             @attr name android:textColorHighlight
        */
        public static final int Android_android_textColorHighlight = 4;
        /** 	Common attributes for {@link android.widget.TextView}.
             <p>This symbol is the offset where the {@link android.R.attr#textColorHint}
        attribute's value can be found in the {@link #Android} array.
             @attr name android:textColorHint
        */
        public static final int Android_android_textColorHint = 5;
        /** 	Common attributes for {@link android.widget.TextView}.
             <p>This symbol is the offset where the {@link android.R.attr#textColorLink}
        attribute's value can be found in the {@link #Android} array.
             @attr name android:textColorLink
        */
        public static final int Android_android_textColorLink = 6;
        /**  Theme attributes.
             <p>Includes the following attributes:</p>
             <table>
             <colgroup align="left" />
             <colgroup align="left" />
             <tr><th>Attribute</th><th>Description</th></tr>
             <tr><td><code>{@link net.priverix.common.R.attr#switchPreferenceStyle net.priverix.common:switchPreferenceStyle}</code></td><td> Name of the switch preference style to apply in your theme.</td></tr>
             <tr><td><code>{@link net.priverix.common.R.attr#switchStyle net.priverix.common:switchStyle}</code></td><td> Name of the switch style to apply in your theme.</td></tr>
             </table>
             @see #Theme_switchPreferenceStyle
             @see #Theme_switchStyle
        */
        public static final int[] Theme = { 0x7f01001b, 0x7f01001c };
        /**
          <p>This symbol is the offset where the {@link net.priverix.common.R.attr#switchPreferenceStyle}
          attribute's value can be found in the {@link #Theme} array.


          <p>Name of the switch preference style to apply in your theme.
          @attr name net.priverix.common:switchPreferenceStyle
        */
        public static final int Theme_switchPreferenceStyle = 1;
        /**
          <p>This symbol is the offset where the {@link net.priverix.common.R.attr#switchStyle}
          attribute's value can be found in the {@link #Theme} array.


          <p>Name of the switch style to apply in your theme.
          @attr name net.priverix.common:switchStyle
        */
        public static final int Theme_switchStyle = 0;
        /**  Style for Switch 
             <p>Includes the following attributes:</p>
             <table>
             <colgroup align="left" />
             <colgroup align="left" />
             <tr><th>Attribute</th><th>Description</th></tr>
             <tr><td><code>{@link net.priverix.common.R.attr#switchMinWidth net.priverix.common:switchMinWidth}</code></td><td> Minimum width for the switch component</td></tr>
             <tr><td><code>{@link net.priverix.common.R.attr#switchPadding net.priverix.common:switchPadding}</code></td><td> Minimum space between the switch and caption text</td></tr>
             <tr><td><code>{@link net.priverix.common.R.attr#switchTextAppearance net.priverix.common:switchTextAppearance}</code></td><td>  TextAppearance style for text displayed on the switch thumb.</td></tr>
             <tr><td><code>{@link net.priverix.common.R.attr#textOff net.priverix.common:textOff}</code></td><td> Text displayed on the thumb when off.</td></tr>
             <tr><td><code>{@link net.priverix.common.R.attr#textOn net.priverix.common:textOn}</code></td><td> Text displayed on the thumb when on.</td></tr>
             <tr><td><code>{@link net.priverix.common.R.attr#thumb net.priverix.common:thumb}</code></td><td> Drawable displayed at the "thumb" of the switch.</td></tr>
             <tr><td><code>{@link net.priverix.common.R.attr#thumbTextPadding net.priverix.common:thumbTextPadding}</code></td><td> Compound padding in pixels between the thumb and the text.</td></tr>
             <tr><td><code>{@link net.priverix.common.R.attr#track net.priverix.common:track}</code></td><td> Drawable displayed at the "track" of the switch.</td></tr>
             </table>
             @see #Switch_switchMinWidth
             @see #Switch_switchPadding
             @see #Switch_switchTextAppearance
             @see #Switch_textOff
             @see #Switch_textOn
             @see #Switch_thumb
             @see #Switch_thumbTextPadding
             @see #Switch_track
        */
        public static final int[] Switch = { 0x7f010013, 0x7f010014, 0x7f010015, 0x7f010016, 0x7f010017, 0x7f010018, 0x7f010019, 0x7f01001a };
        /**
          <p>This symbol is the offset where the {@link net.priverix.common.R.attr#switchMinWidth}
          attribute's value can be found in the {@link #Switch} array.


          <p>Minimum width for the switch component
          @attr name net.priverix.common:switchMinWidth
        */
        public static final int Switch_switchMinWidth = 6;
        /**
          <p>This symbol is the offset where the {@link net.priverix.common.R.attr#switchPadding}
          attribute's value can be found in the {@link #Switch} array.


          <p>Minimum space between the switch and caption text
          @attr name net.priverix.common:switchPadding
        */
        public static final int Switch_switchPadding = 7;
        /**
          <p>This symbol is the offset where the {@link net.priverix.common.R.attr#switchTextAppearance}
          attribute's value can be found in the {@link #Switch} array.


          <p> TextAppearance style for text displayed on the switch thumb.
          @attr name net.priverix.common:switchTextAppearance
        */
        public static final int Switch_switchTextAppearance = 5;
        /**
          <p>This symbol is the offset where the {@link net.priverix.common.R.attr#textOff}
          attribute's value can be found in the {@link #Switch} array.


          <p> Text displayed on the thumb when off.
          @attr name net.priverix.common:textOff
        */
        public static final int Switch_textOff = 3;
        /**
          <p>This symbol is the offset where the {@link net.priverix.common.R.attr#textOn}
          attribute's value can be found in the {@link #Switch} array.


          <p> Text displayed on the thumb when on.
          @attr name net.priverix.common:textOn
        */
        public static final int Switch_textOn = 2;
        /**
          <p>This symbol is the offset where the {@link net.priverix.common.R.attr#thumb}
          attribute's value can be found in the {@link #Switch} array.


          <p> Drawable displayed at the "thumb" of the switch.
          @attr name net.priverix.common:thumb
        */
        public static final int Switch_thumb = 0;
        /**
          <p>This symbol is the offset where the {@link net.priverix.common.R.attr#thumbTextPadding}
          attribute's value can be found in the {@link #Switch} array.


          <p> Compound padding in pixels between the thumb and the text.
          @attr name net.priverix.common:thumbTextPadding
        */
        public static final int Switch_thumbTextPadding = 4;
        /**
          <p>This symbol is the offset where the {@link net.priverix.common.R.attr#track}
          attribute's value can be found in the {@link #Switch} array.


          <p> Drawable displayed at the "track" of the switch.
          @attr name net.priverix.common:track
        */
        public static final int Switch_track = 1;
        /**  Styles for preferences. 
             <p>Includes the following attributes:</p>
             <table>
             <colgroup align="left" />
             <colgroup align="left" />
             <tr><th>Attribute</th><th>Description</th></tr>
             <tr><td><code>{@link net.priverix.common.R.attr#disableDependentsState net.priverix.common:disableDependentsState}</code></td><td> Whether tapping this switch should disable dependent preferences.</td></tr>
             <tr><td><code>{@link net.priverix.common.R.attr#summaryOff net.priverix.common:summaryOff}</code></td><td> Summary to use when the {@link android.widget.Switch Switch} widget is   unchecked.</td></tr>
             <tr><td><code>{@link net.priverix.common.R.attr#summaryOn net.priverix.common:summaryOn}</code></td><td> Summary to use when the {@link android.widget.Switch Switch} widget is   checked.</td></tr>
             <tr><td><code>{@link net.priverix.common.R.attr#switchTextOff net.priverix.common:switchTextOff}</code></td><td> Text to display on the switch when it is "Off".</td></tr>
             <tr><td><code>{@link net.priverix.common.R.attr#switchTextOn net.priverix.common:switchTextOn}</code></td><td> Text to display on the switch when it is "On".</td></tr>
             </table>
             @see #SwitchPreference_disableDependentsState
             @see #SwitchPreference_summaryOff
             @see #SwitchPreference_summaryOn
             @see #SwitchPreference_switchTextOff
             @see #SwitchPreference_switchTextOn
        */
        public static final int[] SwitchPreference = { 0x7f01000e, 0x7f01000f, 0x7f010010, 0x7f010011, 0x7f010012 };
        /**
          <p>This symbol is the offset where the {@link net.priverix.common.R.attr#disableDependentsState}
          attribute's value can be found in the {@link #SwitchPreference} array.


          <p> Whether tapping this switch should disable dependent preferences.
          @attr name net.priverix.common:disableDependentsState
        */
        public static final int SwitchPreference_disableDependentsState = 4;
        /**
          <p>This symbol is the offset where the {@link net.priverix.common.R.attr#summaryOff}
          attribute's value can be found in the {@link #SwitchPreference} array.


          <p> Summary to use when the {@link android.widget.Switch Switch} widget is
                   unchecked.
          @attr name net.priverix.common:summaryOff
        */
        public static final int SwitchPreference_summaryOff = 1;
        /**
          <p>This symbol is the offset where the {@link net.priverix.common.R.attr#summaryOn}
          attribute's value can be found in the {@link #SwitchPreference} array.


          <p> Summary to use when the {@link android.widget.Switch Switch} widget is
                   checked.
          @attr name net.priverix.common:summaryOn
        */
        public static final int SwitchPreference_summaryOn = 0;
        /**
          <p>This symbol is the offset where the {@link net.priverix.common.R.attr#switchTextOff}
          attribute's value can be found in the {@link #SwitchPreference} array.


          <p> Text to display on the switch when it is "Off".
          @attr name net.priverix.common:switchTextOff
        */
        public static final int SwitchPreference_switchTextOff = 3;
        /**
          <p>This symbol is the offset where the {@link net.priverix.common.R.attr#switchTextOn}
          attribute's value can be found in the {@link #SwitchPreference} array.


          <p> Text to display on the switch when it is "On".
          @attr name net.priverix.common:switchTextOn
        */
        public static final int SwitchPreference_switchTextOn = 2;
        /**  Attributes that can be used with a SlidingMenu. 
             <p>Includes the following attributes:</p>
             <table>
             <colgroup align="left" />
             <colgroup align="left" />
             <tr><th>Attribute</th><th>Description</th></tr>
             <tr><td><code>{@link net.priverix.common.R.attr#behindOffset net.priverix.common:behindOffset}</code></td><td>  Margin of the menu view when behind</td></tr>
             <tr><td><code>{@link net.priverix.common.R.attr#behindScrollScale net.priverix.common:behindScrollScale}</code></td><td>  Scale of the back menu view when behind</td></tr>
             <tr><td><code>{@link net.priverix.common.R.attr#behindWidth net.priverix.common:behindWidth}</code></td><td>  Width of the menu view when behind</td></tr>
             <tr><td><code>{@link net.priverix.common.R.attr#fadeDegree net.priverix.common:fadeDegree}</code></td><td>  How much to fade the main content</td></tr>
             <tr><td><code>{@link net.priverix.common.R.attr#fadeEnabled net.priverix.common:fadeEnabled}</code></td><td>  Whether the sliding behavior should fade</td></tr>
             <tr><td><code>{@link net.priverix.common.R.attr#mode net.priverix.common:mode}</code></td><td></td></tr>
             <tr><td><code>{@link net.priverix.common.R.attr#selectorDrawable net.priverix.common:selectorDrawable}</code></td><td>  The "selector" drawable to draw over the shadow.</td></tr>
             <tr><td><code>{@link net.priverix.common.R.attr#selectorEnabled net.priverix.common:selectorEnabled}</code></td><td>  Whether or not to draw the selector over the shadow - default is false.</td></tr>
             <tr><td><code>{@link net.priverix.common.R.attr#shadowDrawable net.priverix.common:shadowDrawable}</code></td><td>  Drawable used for the shadow</td></tr>
             <tr><td><code>{@link net.priverix.common.R.attr#shadowWidth net.priverix.common:shadowWidth}</code></td><td>  Width of the shadow</td></tr>
             <tr><td><code>{@link net.priverix.common.R.attr#touchModeAbove net.priverix.common:touchModeAbove}</code></td><td></td></tr>
             <tr><td><code>{@link net.priverix.common.R.attr#touchModeBehind net.priverix.common:touchModeBehind}</code></td><td></td></tr>
             <tr><td><code>{@link net.priverix.common.R.attr#viewAbove net.priverix.common:viewAbove}</code></td><td>  View tag of the view to slide</td></tr>
             <tr><td><code>{@link net.priverix.common.R.attr#viewBehind net.priverix.common:viewBehind}</code></td><td>  View tag of the view to show behind</td></tr>
             </table>
             @see #SlidingMenu_behindOffset
             @see #SlidingMenu_behindScrollScale
             @see #SlidingMenu_behindWidth
             @see #SlidingMenu_fadeDegree
             @see #SlidingMenu_fadeEnabled
             @see #SlidingMenu_mode
             @see #SlidingMenu_selectorDrawable
             @see #SlidingMenu_selectorEnabled
             @see #SlidingMenu_shadowDrawable
             @see #SlidingMenu_shadowWidth
             @see #SlidingMenu_touchModeAbove
             @see #SlidingMenu_touchModeBehind
             @see #SlidingMenu_viewAbove
             @see #SlidingMenu_viewBehind
        */
        public static final int[] SlidingMenu = { 0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003, 0x7f010004, 0x7f010005, 0x7f010006, 0x7f010007, 0x7f010008, 0x7f010009, 0x7f01000a, 0x7f01000b, 0x7f01000c, 0x7f01000d };
        /**
          <p>This symbol is the offset where the {@link net.priverix.common.R.attr#behindOffset}
          attribute's value can be found in the {@link #SlidingMenu} array.


          <p> Margin of the menu view when behind
          @attr name net.priverix.common:behindOffset
        */
        public static final int SlidingMenu_behindOffset = 3;
        /**
          <p>This symbol is the offset where the {@link net.priverix.common.R.attr#behindScrollScale}
          attribute's value can be found in the {@link #SlidingMenu} array.


          <p> Scale of the back menu view when behind
          @attr name net.priverix.common:behindScrollScale
        */
        public static final int SlidingMenu_behindScrollScale = 5;
        /**
          <p>This symbol is the offset where the {@link net.priverix.common.R.attr#behindWidth}
          attribute's value can be found in the {@link #SlidingMenu} array.


          <p> Width of the menu view when behind
          @attr name net.priverix.common:behindWidth
        */
        public static final int SlidingMenu_behindWidth = 4;
        /**
          <p>This symbol is the offset where the {@link net.priverix.common.R.attr#fadeDegree}
          attribute's value can be found in the {@link #SlidingMenu} array.


          <p> How much to fade the main content
          @attr name net.priverix.common:fadeDegree
        */
        public static final int SlidingMenu_fadeDegree = 11;
        /**
          <p>This symbol is the offset where the {@link net.priverix.common.R.attr#fadeEnabled}
          attribute's value can be found in the {@link #SlidingMenu} array.


          <p> Whether the sliding behavior should fade
          @attr name net.priverix.common:fadeEnabled
        */
        public static final int SlidingMenu_fadeEnabled = 10;
        /**
          <p>This symbol is the offset where the {@link net.priverix.common.R.attr#mode}
          attribute's value can be found in the {@link #SlidingMenu} array.

          <p>May be one of the following constant values.</p>
          <table>
          <colgroup align="left" />
          <colgroup align="left" />
          <colgroup align="left" />
          <thead>
          <tr><th>Constant</th><th>Value</th><th>Description</th></tr>
          </thead>
          <tbody>
          <tr><td><code>behind</code></td><td>0</td><td></td></tr>
          <tr><td><code>above</code></td><td>1</td><td></td></tr>
          <tr><td><code>slideAndFade</code></td><td>2</td><td></td></tr>
          </tbody>
          </table>

          @attr name net.priverix.common:mode
        */
        public static final int SlidingMenu_mode = 0;
        /**
          <p>This symbol is the offset where the {@link net.priverix.common.R.attr#selectorDrawable}
          attribute's value can be found in the {@link #SlidingMenu} array.


          <p> The "selector" drawable to draw over the shadow.
          @attr name net.priverix.common:selectorDrawable
        */
        public static final int SlidingMenu_selectorDrawable = 13;
        /**
          <p>This symbol is the offset where the {@link net.priverix.common.R.attr#selectorEnabled}
          attribute's value can be found in the {@link #SlidingMenu} array.


          <p> Whether or not to draw the selector over the shadow - default is false.
          @attr name net.priverix.common:selectorEnabled
        */
        public static final int SlidingMenu_selectorEnabled = 12;
        /**
          <p>This symbol is the offset where the {@link net.priverix.common.R.attr#shadowDrawable}
          attribute's value can be found in the {@link #SlidingMenu} array.


          <p> Drawable used for the shadow
          @attr name net.priverix.common:shadowDrawable
        */
        public static final int SlidingMenu_shadowDrawable = 8;
        /**
          <p>This symbol is the offset where the {@link net.priverix.common.R.attr#shadowWidth}
          attribute's value can be found in the {@link #SlidingMenu} array.


          <p> Width of the shadow
          @attr name net.priverix.common:shadowWidth
        */
        public static final int SlidingMenu_shadowWidth = 9;
        /**
          <p>This symbol is the offset where the {@link net.priverix.common.R.attr#touchModeAbove}
          attribute's value can be found in the {@link #SlidingMenu} array.

          <p>May be one of the following constant values.</p>
          <table>
          <colgroup align="left" />
          <colgroup align="left" />
          <colgroup align="left" />
          <thead>
          <tr><th>Constant</th><th>Value</th><th>Description</th></tr>
          </thead>
          <tbody>
          <tr><td><code>margin</code></td><td>0</td><td></td></tr>
          <tr><td><code>fullscreen</code></td><td>1</td><td></td></tr>
          <tr><td><code>selected_view</code></td><td>2</td><td></td></tr>
          </tbody>
          </table>

          @attr name net.priverix.common:touchModeAbove
        */
        public static final int SlidingMenu_touchModeAbove = 6;
        /**
          <p>This symbol is the offset where the {@link net.priverix.common.R.attr#touchModeBehind}
          attribute's value can be found in the {@link #SlidingMenu} array.

          <p>May be one of the following constant values.</p>
          <table>
          <colgroup align="left" />
          <colgroup align="left" />
          <colgroup align="left" />
          <thead>
          <tr><th>Constant</th><th>Value</th><th>Description</th></tr>
          </thead>
          <tbody>
          <tr><td><code>margin</code></td><td>0</td><td></td></tr>
          <tr><td><code>fullscreen</code></td><td>1</td><td></td></tr>
          <tr><td><code>selected_view</code></td><td>2</td><td></td></tr>
          </tbody>
          </table>

          @attr name net.priverix.common:touchModeBehind
        */
        public static final int SlidingMenu_touchModeBehind = 7;
        /**
          <p>This symbol is the offset where the {@link net.priverix.common.R.attr#viewAbove}
          attribute's value can be found in the {@link #SlidingMenu} array.


          <p> View tag of the view to slide
          @attr name net.priverix.common:viewAbove
        */
        public static final int SlidingMenu_viewAbove = 1;
        /**
          <p>This symbol is the offset where the {@link net.priverix.common.R.attr#viewBehind}
          attribute's value can be found in the {@link #SlidingMenu} array.


          <p> View tag of the view to show behind
          @attr name net.priverix.common:viewBehind
        */
        public static final int SlidingMenu_viewBehind = 2;
    }
}
