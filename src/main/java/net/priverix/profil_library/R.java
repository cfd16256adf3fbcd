package net.priverix.profil_library;

public final class R {
    public static final class anim {
        public static final int fade=0x7f040000;
        public static final int move=0x7f040001;
        public static final int slide_in_right=0x7f040002;
        public static final int slide_out_left=0x7f040003;
    }

    public static final class attr {
        public static final int mode=0x7f010000;
        public static final int viewAbove=0x7f010001;
        public static final int viewBehind=0x7f010002;
        public static final int behindOffset=0x7f010003;
        public static final int behindWidth=0x7f010004;
        public static final int behindScrollScale=0x7f010005;
        public static final int touchModeAbove=0x7f010006;
        public static final int touchModeBehind=0x7f010007;
        public static final int shadowDrawable=0x7f010008;
        public static final int shadowWidth=0x7f010009;
        public static final int fadeEnabled=0x7f01000a;
        public static final int fadeDegree=0x7f01000b;
        public static final int selectorEnabled=0x7f01000c;
        public static final int selectorDrawable=0x7f01000d;
        public static final int thumb=0x7f010013;
        public static final int track=0x7f010014;
        public static final int textOn=0x7f010015;
        public static final int textOff=0x7f010016;
        public static final int thumbTextPadding=0x7f010017;
        public static final int switchTextAppearance=0x7f010018;
        public static final int switchMinWidth=0x7f010019;
        public static final int switchPadding=0x7f01001a;
        public static final int switchStyle=0x7f01001b;
        public static final int switchPreferenceStyle=0x7f01001c;
        public static final int switchTextOn=0x7f010010;
        public static final int summaryOn=0x7f01000e;
        public static final int switchTextOff=0x7f010011;
        public static final int summaryOff=0x7f01000f;
        public static final int disableDependentsState=0x7f010012;
        public static final int extra_fields=0x7f01001e;
        public static final int show_pictures=0x7f01001d;
        public static final int show_title_bar=0x7f01001f;
        public static final int title_text=0x7f010020;
        public static final int done_button_text=0x7f010021;
        public static final int title_bar_background=0x7f010022;
        public static final int done_button_background=0x7f010023;
        public static final int multi_select=0x7f010024;
        public static final int radius_in_meters=0x7f010025;
        public static final int results_limit=0x7f010026;
        public static final int search_text=0x7f010027;
        public static final int show_search_box=0x7f010028;
        public static final int confirm_logout=0x7f010029;
        public static final int fetch_user_info=0x7f01002a;
        public static final int login_text=0x7f01002b;
        public static final int logout_text=0x7f01002c;
        public static final int preset_size=0x7f01002d;
        public static final int is_cropped=0x7f01002e;
    }

    public static final class color {
        public static final int com_facebook_blue=0x7f090000;
        public static final int com_facebook_usersettingsfragment_connected_text_color=0x7f090001;
        public static final int com_facebook_usersettingsfragment_connected_shadow_color=0x7f090002;
        public static final int com_facebook_usersettingsfragment_not_connected_text_color=0x7f090003;
        public static final int com_facebook_loginview_text_color=0x7f090004;
    }

    public static final class dimen {
        public static final int preference_item_padding_side=0x7f060000;
        public static final int preference_item_padding_inner=0x7f060001;
        public static final int preference_icon_minWidth=0x7f060002;
        public static final int preference_widget_width=0x7f060003;
        public static final int com_facebook_usersettingsfragment_profile_picture_width=0x7f060004;
        public static final int com_facebook_usersettingsfragment_profile_picture_height=0x7f060005;
        public static final int com_facebook_loginview_padding_left=0x7f060006;
        public static final int com_facebook_loginview_padding_right=0x7f060007;
        public static final int com_facebook_loginview_padding_top=0x7f060008;
        public static final int com_facebook_loginview_padding_bottom=0x7f060009;
        public static final int com_facebook_loginview_width=0x7f06000a;
        public static final int com_facebook_loginview_height=0x7f06000b;
        public static final int com_facebook_loginview_text_size=0x7f06000c;
        public static final int com_facebook_profilepictureview_preset_size_small=0x7f06000d;
        public static final int com_facebook_profilepictureview_preset_size_normal=0x7f06000e;
        public static final int com_facebook_profilepictureview_preset_size_large=0x7f06000f;
        public static final int layout_checkbox_paddingLeft=0x7f060010;
        public static final int layout_auth_margintop=0x7f060011;
        public static final int layout_creation_margintop=0x7f060012;
        public static final int layout_modify_margintop=0x7f060013;
        public static final int layout_modify_photo_margintop=0x7f060014;
        public static final int layout_modify_genre_margintop=0x7f060015;
    }

    public static final class drawable {
        public static final int btn_ajouter_normal=0x7f020012;
        public static final int btn_ajouter_touch=0x7f020013;
        public static final int btn_big_photo_normal=0x7f020014;
        public static final int btn_big_photo_touch=0x7f020015;
        public static final int btn_connexion_normal=0x7f020019;
        public static final int btn_connexion_touch=0x7f02001a;
        public static final int btn_facebook_normal=0x7f02001b;
        public static final int btn_facebook_touch=0x7f02001c;
        public static final int btn_moins_normal=0x7f02001e;
        public static final int btn_moins_touch=0x7f02001f;
        public static final int btn_ok_normal=0x7f020020;
        public static final int btn_ok_touch=0x7f020021;
        public static final int btn_retour_normal=0x7f020022;
        public static final int btn_retour_touch=0x7f020023;
        public static final int btn_simple_normal=0x7f020024;
        public static final int btn_simple_touch=0x7f020025;
        public static final int btn_suivant=0x7f020026;
        public static final int btn_suivant_normal=0x7f020027;
        public static final int btn_suivant_touch=0x7f020028;
        public static final int button_normal=0x7f020029;
        public static final int button_touch=0x7f02002a;
        public static final int checkbox_checked=0x7f02002c;
        public static final int checkbox_hover=0x7f02002d;
        public static final int checkbox_normal=0x7f02002e;
        public static final int droplist_normal=0x7f020057;
        public static final int droplist_touch=0x7f020058;
        public static final int femme_normal=0x7f020061;
        public static final int femme_touch=0x7f020062;
        public static final int fleche_rouge=0x7f020063;
        public static final int fond=0x7f020064;
        public static final int header_popup=0x7f02006b;
        public static final int homme_normal=0x7f02006c;
        public static final int homme_touch=0x7f02006d;
        public static final int ligne_pointille=0x7f020085;
        public static final int logo=0x7f020087;
        public static final int photo_normal_full=0x7f020094;
        public static final int photo_touch_full=0x7f020095;
        public static final int pointille=0x7f020097;
        public static final int popup=0x7f020098;
        public static final int selecteur_fond_ext=0x7f02009c;
        public static final int selecteur_fond=0x7f02009b;
        public static final int textfield_error=0x7f0200b5;
        public static final int textfield_normal=0x7f0200b6;
        public static final int textfield_touch=0x7f0200b7;
        public static final int topmenu=0x7f0200b9;
        public static final int transparency=0x7f0200bb;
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
        public static final int com_facebook_button_check=0x7f02002f;
        public static final int com_facebook_button_check_off=0x7f020030;
        public static final int com_facebook_button_check_on=0x7f020031;
        public static final int com_facebook_button_grey_focused=0x7f020032;
        public static final int com_facebook_button_grey_normal=0x7f020033;
        public static final int com_facebook_button_grey_pressed=0x7f020034;
        public static final int com_facebook_close=0x7f020035;
        public static final int com_facebook_icon=0x7f020036;
        public static final int com_facebook_list_divider=0x7f020037;
        public static final int com_facebook_list_section_header_background=0x7f020038;
        public static final int com_facebook_loginbutton_blue=0x7f020039;
        public static final int com_facebook_loginbutton_blue_focused=0x7f02003a;
        public static final int com_facebook_loginbutton_blue_normal=0x7f02003b;
        public static final int com_facebook_loginbutton_blue_pressed=0x7f02003c;
        public static final int com_facebook_loginbutton_silver=0x7f02003d;
        public static final int com_facebook_logo=0x7f02003e;
        public static final int com_facebook_picker_item_background=0x7f02003f;
        public static final int com_facebook_picker_list_focused=0x7f020040;
        public static final int com_facebook_picker_list_longpressed=0x7f020041;
        public static final int com_facebook_picker_list_pressed=0x7f020042;
        public static final int com_facebook_picker_list_selector=0x7f020043;
        public static final int com_facebook_picker_list_selector_background_transition=0x7f020044;
        public static final int com_facebook_picker_list_selector_disabled=0x7f020045;
        public static final int com_facebook_picker_top_button=0x7f020046;
        public static final int com_facebook_place_default_icon=0x7f020047;
        public static final int com_facebook_profile_default_icon=0x7f020048;
        public static final int com_facebook_profile_picture_blank_portrait=0x7f020049;
        public static final int com_facebook_profile_picture_blank_square=0x7f02004a;
        public static final int com_facebook_top_background=0x7f02004b;
        public static final int com_facebook_top_button=0x7f02004c;
        public static final int com_facebook_usersettingsfragment_background_gradient=0x7f02004d;
        public static final int xml_border_ui=0x7f0200be;
        public static final int xml_listview=0x7f0200dc;
        public static final int xml_btn_connexion=0x7f0200c4;
        public static final int xml_btn_facebookconnect=0x7f0200c5;
        public static final int xml_btn_femme=0x7f0200c6;
        public static final int xml_btn_homme=0x7f0200c7;
        public static final int xml_btn_moins=0x7f0200c8;
        public static final int xml_btn_ok=0x7f0200c9;
        public static final int xml_btn_photo=0x7f0200ca;
        public static final int xml_btn_plus=0x7f0200cb;
        public static final int xml_btn_profile_photo=0x7f0200cc;
        public static final int xml_btn_retour=0x7f0200ce;
        public static final int xml_btn_simple=0x7f0200d0;
        public static final int xml_btn_suivant=0x7f0200d1;
        public static final int xml_button=0x7f0200d2;
        public static final int xml_checkbox=0x7f0200d3;
        public static final int xml_textfield=0x7f0200de;
        public static final int animation_attente=0x7f020001;
        public static final int avatar_1=0x7f020002;
        public static final int avatar_2=0x7f020003;
        public static final int avatar_3=0x7f020004;
        public static final int avatar_4=0x7f020005;
        public static final int avatar_5=0x7f020006;
        public static final int ic_launcher=0x7f02006e;
    }

    public static final class id {
        public static final int btnViewScreenAccountCreationStep1PseudoOk=0x7f050013;
        public static final int btnViewScreenAccountCreationfacebook=0x7f050014;
        public static final int checkBoxHasNewLetter=0x7f050012;
        public static final int ll_buttons=0x7f05001c;
        public static final int buttonPopupValidation=0x7f050018;
        public static final int buttonPopupCancel=0x7f050019;
        public static final int ScreenAccountCreationStep1PseudoTitle=0x7f050009;
        public static final int editTextScreenAccountCreationStep1Pseudo=0x7f05000b;
        public static final int viewPager=0x7f050150;
        public static final int com_facebook_picker_activity_circle=0x7f050052;
        public static final int com_facebook_picker_list_view=0x7f050051;
        public static final int com_facebook_login_activity_progress_bar=0x7f050053;
        public static final int small=0x7f050005;
        public static final int normal=0x7f050006;
        public static final int large=0x7f050007;
        public static final int selected_view=0x7f050004;
        public static final int imageBreadCrumb=0x7f05002f;
        public static final int ScreenForgotPassTitle=0x7f050031;
        public static final int editTextScreenForgotPassPseudo=0x7f050038;
        public static final int textViewScreenForgotPassPseudoError=0x7f050039;
        public static final int textViewScreenDescriptionForgotPassPlus=0x7f05003a;
        public static final int editTextScreenForgotPassEmail=0x7f05003b;
        public static final int textViewScreenForgotPassEmailError=0x7f05003c;
        public static final int btnScreenForgotPassOk=0x7f05003d;
        public static final int textViewScreenForgotPassSmsPhone=0x7f05004e;
        public static final int editTextScreenForgotPassSmsPhone=0x7f05004d;
        public static final int relativeLayoutScreenForgotPassSms=0x7f05004a;
        public static final int editTextScreenForgotPassSmsPseudo=0x7f05004b;
        public static final int textViewScreenForgotPassSmsPseudoError=0x7f05004c;
        public static final int relativeLayoutScreenForgotPseudo=0x7f050030;
        public static final int buttonForgotPseudoEmail=0x7f050033;
        public static final int horizontalSeparatorScreen=0x7f050085;
        public static final int relativeLayoutScreenForgotPseudoSms=0x7f050044;
        public static final int buttonForgotPseudoSms=0x7f050035;
        public static final int relativeLayoutScreenForgotPass=0x7f050036;
        public static final int buttonForgotPassEmail=0x7f05003e;
        public static final int buttonForgotPassSms=0x7f05003f;
        public static final int imageView2=0x7f050086;
        public static final int imageView3=0x7f050087;
        public static final int textViewScreenAccountCreationStep1EndDescription=0x7f0500bb;
        public static final int redarrow=0x7f050088;
        public static final int ScreenForgotPseudoTitle=0x7f050040;
        public static final int ScreenModifyProfileStep3Title=0x7f0500bf;
        public static final int buttonPassToCompleteProfil=0x7f0500bd;
        public static final int buttonViewPhotoProfile=0x7f0500bc;
        public static final int buttonViewGenderFemale=0x7f0500c2;
        public static final int linearLayoutScreenModifyProfileStep3Female=0x7f0500c1;
        public static final int linearLayoutScreenModifyProfileStep3Male=0x7f0500c4;
        public static final int buttonViewGenderMale=0x7f0500c5;
        public static final int com_facebook_picker_title=0x7f050058;
        public static final int fullscreen=0x7f050003;
        public static final int left=0x7f050000;
        public static final int right=0x7f050001;
        public static final int margin=0x7f050002;
        public static final int com_facebook_picker_image=0x7f050056;
        public static final int com_facebook_picker_checkbox=0x7f050055;
        public static final int com_facebook_picker_row_activity_circle=0x7f050054;
        public static final int picker_subtitle=0x7f050062;
        public static final int com_facebook_picker_profile_pic_stub=0x7f050057;
        public static final int com_facebook_picker_title_bar_stub=0x7f05005e;
        public static final int com_facebook_picker_checkbox_stub=0x7f050059;
        public static final int search_box=0x7f050061;
        public static final int com_facebook_picker_list_section_header=0x7f05005a;
        public static final int com_facebook_picker_divider=0x7f05005d;
        public static final int com_facebook_picker_top_bar=0x7f05005b;
        public static final int com_facebook_picker_done_button=0x7f05005c;
        public static final int com_facebook_picker_title_bar=0x7f05005f;
        public static final int com_facebook_placepickerfragment_search_box_stub=0x7f050060;
        public static final int loadingScreen=0x7f050084;
        public static final int textViewLine=0x7f050083;
        public static final int buttonDeconnection=0x7f050082;
        public static final int relativeLayoutScreenPopup=0x7f05001b;
        public static final int ll_cgu=0x7f050017;
        public static final int progressBarWS=0x7f050015;
        public static final int imageAvatar=0x7f050016;
        public static final int relativeLayoutScreen2Connected=0x7f05006c;
        public static final int textVisiteConnected=0x7f05006d;
        public static final int textAccountCreation=0x7f050070;
        public static final int textAccountCreationDetail=0x7f050071;
        public static final int linearLayoutRegister=0x7f05006e;
        public static final int textAccountLogin=0x7f050074;
        public static final int textAccountLoginDetail=0x7f050075;
        public static final int linearLayoutLogin=0x7f050072;
        public static final int relativeLayoutScreenEnd=0x7f05006a;
        public static final int textViewScreenEnd=0x7f05006b;
        public static final int btnRegister=0x7f05006f;
        public static final int btnLogin=0x7f050073;
        public static final int editTextScreenLoginPseudo=0x7f050029;
        public static final int textViewScreenLoginPseudoForgotError=0x7f050028;
        public static final int textViewScreenLoginPseudoForgot=0x7f05002a;
        public static final int editTextScreenLoginPass=0x7f05002c;
        public static final int textViewScreenLoginPassForgotError=0x7f05002b;
        public static final int textViewScreenLoginPassForgot=0x7f05002d;
        public static final int btnScreenLoginOk=0x7f05002e;
        public static final int textViewScreenDescription=0x7f050032;
        public static final int btnScreenForgotOk=0x7f050043;
        public static final int editTextScreenForgotEmail=0x7f050041;
        public static final int textViewScreenForgotEmailError=0x7f050042;
        public static final int textViewScreenForgotDescription=0x7f050037;
        public static final int editTextScreenForgotPseudoPhone=0x7f050048;
        public static final int textViewScreenForgotPseudoPhoneError=0x7f050049;
        public static final int textViewScreenDescriptionPseudoPlus=0x7f050047;
        public static final int editTextScreenForgotPseudoMail=0x7f050045;
        public static final int textViewScreenForgotPseudoMailError=0x7f050046;
        public static final int textViewScreenDescriptionOr=0x7f050034;
        public static final int editTextScreenAccountCreationStep1Email=0x7f05000d;
        public static final int textViewEmailError=0x7f05000c;
        public static final int editTextScreenAccountCreationStep1Password=0x7f05000f;
        public static final int textViewPasswordError=0x7f05000e;
        public static final int editTextScreenAccountCreationStep1PasswordConfirm=0x7f050011;
        public static final int textViewPassword2Error=0x7f050010;
        public static final int textViewPseudoError=0x7f05000a;
        public static final int buttonValideStep=0x7f0500b6;
        public static final int datePickerTemp=0x7f0500c9;
        public static final int frameLayoutPreview=0x7f0500d4;
        public static final int buttonClick=0x7f0500d5;
        public static final int linearLayoutButtons=0x7f0500d6;
        public static final int buttonReset=0x7f0500d7;
        public static final int buttonValidate=0x7f0500d8;
        public static final int editTextScreenModifyAccountStep1Pseudo=0x7f05009a;
        public static final int editTextScreenModifyAccountStep1Email=0x7f05009d;
        public static final int editTextScreenModifyAccountStep1Name=0x7f0500a0;
        public static final int editTextScreenModifyAccountStep1Firstname=0x7f0500a4;
        public static final int linearLayoutScreenModifyProfileStep2Langues=0x7f0500ae;
        public static final int listViewScreenModifyProfileStep2Jobs=0x7f0500b7;
        public static final int webViewDidacticiel=0x7f050152;
        public static final int com_facebook_usersettingsfragment_profile_name=0x7f050064;
        public static final int com_facebook_usersettingsfragment_logo_image=0x7f050063;
        public static final int com_facebook_usersettingsfragment_login_button=0x7f050065;
        public static final int image_modify_profile=0x7f050097;
        public static final int relativeLayout1=0x7f050098;
        public static final int textViewScreenModifyAccountStep1Pseudo=0x7f050099;
        public static final int editTextScreenModifyProfileStep2CodePostal=0x7f0500b2;
        public static final int editTextScreenModifyProfileStep2Phone=0x7f0500b4;
        public static final int textViewScreenModifyProfileStep2PhoneError=0x7f0500b5;
        public static final int relativeLayout3=0x7f05009e;
        public static final int textViewFirstNameError=0x7f0500a5;
        public static final int textViewScreenModifyAccountStep1Title=0x7f0500a8;
        public static final int textViewScreenModifyAccountStep2=0x7f0500b9;
        public static final int listViewScreenModifyProfileStep2Langues=0x7f0500b8;
        public static final int editTextScreenModifyProfileStep2Langues=0x7f0500af;
        public static final int relativeLayout4=0x7f0500a2;
        public static final int textViewYear=0x7f0500d1;
        public static final int textViewMonth=0x7f0500ce;
        public static final int textViewDay=0x7f0500cb;
        public static final int relativeLayoutScreenModifyAccountStep1=0x7f050095;
        public static final int relativeLayout2=0x7f05009b;
        public static final int buttonValideStep3=0x7f0500d3;
        public static final int textViewNameError=0x7f0500a1;
        public static final int relativeLayout5=0x7f0500a6;
        public static final int relativeLayoutScreenModifyProfileStep3=0x7f0500be;
        public static final int gender=0x7f0500c7;
        public static final int textViewScreenModifyProfileStep3Gender=0x7f0500c0;
        public static final int textViewScreenModifyProfileStep3Age=0x7f0500c8;
        public static final int buttonDayMore=0x7f0500ca;
        public static final int textViewScreenModifyProfileStep3GenderFemale=0x7f0500c3;
        public static final int textViewScreenModifyProfileStep3GenderMale=0x7f0500c6;
        public static final int scrollView1=0x7f050096;
        public static final int switchWidget=0x7f050119;
        public static final int slidingmenumain=0x7f05014e;
        public static final int viewPagerLayout=0x7f05014f;
        public static final int radioPager=0x7f05012d;
        public static final int relativeLayoutScreenAccountCreationStep1Pseudo=0x7f050008;
        public static final int previewContent=0x7f0500d9;
        public static final int relativeLayoutScreenAccountCreationStep1End=0x7f0500ba;
        public static final int relativeLayoutScreenWebViewPager=0x7f050151;
        public static final int webViewMentions=0x7f05001a;
        public static final int ScreenLoginTitle=0x7f050027;
        public static final int relativeLayoutScreenLogin=0x7f050026;
        public static final int btnViewScreenModifyAccountStep1Ok=0x7f0500a7;
        public static final int buttonDayLess=0x7f0500cc;
        public static final int buttonMonthMore=0x7f0500cd;
        public static final int buttonMonthLess=0x7f0500cf;
        public static final int buttonYearMore=0x7f0500d0;
        public static final int buttonYearLess=0x7f0500d2;
        public static final int editTextScreenModifyAccountStep2Job=0x7f0500ac;
        public static final int listViewFocusOn=0x7f0500aa;
        public static final int relativeLayoutProgressBar=0x7f05011a;
        public static final int relativeLayoutScreenCompleteProfileStep3City=0x7f0500a9;
        public static final int textViewScreenModifyAccountStep1Email=0x7f05009c;
        public static final int textViewScreenModifyAccountStep1Name=0x7f05009f;
        public static final int textViewScreenModifyAccountStep1Firstname=0x7f0500a3;
        public static final int textViewScreenModifyAccountStep2Job=0x7f0500ab;
        public static final int textViewScreenModifyAccountStep2Langue=0x7f0500ad;
        public static final int textViewScreenModifyProfileStep2LanguesError=0x7f0500b0;
        public static final int textViewScreenModifyAccountStep2CodePostal=0x7f0500b1;
        public static final int textViewScreenModifyAccountStep2Phone=0x7f0500b3;
    }

    public static final class layout {
        public static final int com_facebook_friendpickerfragment=0x7f03000b;
        public static final int com_facebook_login_activity_layout=0x7f03000c;
        public static final int com_facebook_picker_activity_circle_row=0x7f03000d;
        public static final int com_facebook_picker_checkbox=0x7f03000e;
        public static final int com_facebook_picker_image=0x7f03000f;
        public static final int com_facebook_picker_list_row=0x7f030010;
        public static final int com_facebook_picker_list_section_header=0x7f030011;
        public static final int com_facebook_picker_search_box=0x7f030012;
        public static final int com_facebook_picker_title_bar=0x7f030013;
        public static final int com_facebook_picker_title_bar_stub=0x7f030014;
        public static final int com_facebook_placepickerfragment=0x7f030015;
        public static final int com_facebook_placepickerfragment_list_row=0x7f030016;
        public static final int com_facebook_usersettingsfragment=0x7f030017;
        public static final int account_creation20=0x7f030001;
        public static final int modify_profile10=0x7f030026;
        public static final int authentification25=0x7f030008;
        public static final int preference=0x7f030032;
        public static final int preference_widget_switch=0x7f030033;
        public static final int account_creation00=0x7f030000;
        public static final int image_modify_profile=0x7f03001d;
        public static final int view_pager=0x7f030047;
        public static final int modify_profile20=0x7f030028;
        public static final int authentification00=0x7f030003;
        public static final int listview_row=0x7f03001f;
        public static final int modify_profile30=0x7f030029;
        public static final int listview_header=0x7f03001e;
        public static final int slidingmenumain=0x7f030045;
        public static final int authentification10=0x7f030005;
        public static final int complete_profile100=0x7f030019;
        public static final int web_view_pager=0x7f030049;
        public static final int modify_profile15=0x7f030027;
        public static final int authentification20=0x7f030007;
        public static final int connected_visite00=0x7f03001a;
        public static final int authentification35=0x7f030009;
        public static final int modify_profile00=0x7f030025;
        public static final int authentification05=0x7f030004;
        public static final int authentification15=0x7f030006;
        public static final int loading_screen=0x7f030020;
        public static final int progress_bar=0x7f030034;
    }

    public static final class string {
        public static final int menu_settings=0x7f070024;
        public static final int menu_news=0x7f0700e1;
        public static final int app_name=0x7f070000;
        public static final int alert_popup_title=0x7f070001;
        public static final int screen_authentification_end_modify=0x7f0700b0;
        public static final int alert_button_ok=0x7f070003;
        public static final int alert_network_error=0x7f070002;
        public static final int welcome_sciencesonaute=0x7f070025;
        public static final int button_connection=0x7f070026;
        public static final int visite_end_description=0x7f070004;
        public static final int created_facebook_failed=0x7f0700d9;
        public static final int screen_account_creation_step1_facebook=0x7f070055;
        public static final int screen_account_creation_step1_email_error=0x7f07005f;
        public static final int screen_account_creation_step1_pseudo_error=0x7f070054;
        public static final int menu_jeux=0x7f0700e2;
        public static final int connection_impossible=0x7f070007;
        public static final int clever_error_link=0x7f070008;
        public static final int app_name_facebook=0x7f070023;
        public static final int switch_on=0x7f070005;
        public static final int switch_off=0x7f070006;
        public static final int mandatory_field=0x7f07002b;
        public static final int button_cancel=0x7f07002a;
        public static final int screen_account_creation_step1_pseudo_title=0x7f070050;
        public static final int screen_account_creation_step1_further=0x7f07007f;
        public static final int screen_account_creation_step1_end=0x7f070060;
        public static final int screen_account_creation_step1_end_description=0x7f070061;
        public static final int screen_account_creation_step1_newsletter=0x7f070063;
        public static final int screen_complete_profil_step3_title=0x7f070064;
        public static final int screen_complete_profile_step3_name_title=0x7f07006a;
        public static final int screen_complete_profile_step3_gender=0x7f070065;
        public static final int screen_complete_profile_step3_gender_female=0x7f070066;
        public static final int screen_complete_profile_step3_gender_male=0x7f070067;
        public static final int screen_complete_profile_step3_gender_age=0x7f070069;
        public static final int screen_complete_profile_step3_city_title=0x7f07006e;
        public static final int screen_complete_profile_step3_city_languages=0x7f070070;
        public static final int screen_complete_profile_step3_city_phone=0x7f070072;
        public static final int menu_notification=0x7f0700e0;
        public static final int popup_button_retour=0x7f0700cb;
        public static final int popup_create_visiteur_already_exist_email_update=0x7f0700d3;
        public static final int taking_photo_failed=0x7f0700be;
        public static final int created_visite_failed=0x7f0700da;
        public static final int screen_modify_profile_step3_gender=0x7f070098;
        public static final int screen_modify_profile_step3_gender_female=0x7f070099;
        public static final int screen_modify_profile_step3_gender_male=0x7f07009a;
        public static final int screen_modify_profile_step3_validation=0x7f07009b;
        public static final int screen_modify_profile_step3_gender_age=0x7f07009c;
        public static final int screen_modify_account_step1_pseudo_error=0x7f07008e;
        public static final int screen_modify_account_step1_name_error=0x7f070090;
        public static final int screen_end_didacticiel=0x7f0700e9;
        public static final int popup_rfid_failed=0x7f0700d4;
        public static final int popup_redirect_creation=0x7f0700dc;
        public static final int popup_redirect_authentification=0x7f0700db;
        public static final int popup_close=0x7f0700b3;
        public static final int screen_modify_profil_step3_title=0x7f07009d;
        public static final int popup_update_visiteur_failed=0x7f0700b5;
        public static final int popup_create_visite_failed=0x7f0700b4;
        public static final int com_facebook_loading=0x7f07001a;
        public static final int popup_sent_mail_failed=0x7f0700bf;
        public static final int popup_authentification_failed=0x7f0700b2;
        public static final int menu_notifications=0x7f0700e6;
        public static final int com_facebook_picker_done_button_text=0x7f070017;
        public static final int com_facebook_dialogloginactivity_ok_button=0x7f070009;
        public static final int popup_create_visiteur_failed=0x7f0700b9;
        public static final int popup_create_visiteur_already_exist=0x7f0700d2;
        public static final int popup_create_visiteur_anonymous_failed=0x7f0700bb;
        public static final int popup_sent_mail_pseudo_success=0x7f0700c0;
        public static final int screen_modify_account_title=0x7f07009e;
        public static final int screen_account_creation_step1_pass_error=0x7f07005a;
        public static final int screen_account_creation_step1_pass_confirm_error=0x7f07005c;
        public static final int screen_forgot_pseudo_sms_phone_error=0x7f0700c8;
        public static final int screen_forgot_pass_pseudo_length_error=0x7f0700c9;
        public static final int com_facebook_logo_content_description=0x7f070010;
        public static final int com_facebook_loginview_logged_in_as=0x7f07000c;
        public static final int com_facebook_internet_permission_error_message=0x7f07001c;
        public static final int com_facebook_internet_permission_error_title=0x7f07001b;
        public static final int screen_account_creation_step1_passw_error=0x7f070059;
        public static final int screen_account_creation_step1_end_pass=0x7f070062;
        public static final int screen_account_creation_step1_pseudo=0x7f070053;
        public static final int screen_account_creation_step1_email=0x7f07005e;
        public static final int screen_account_creation_step1_pass=0x7f070057;
        public static final int screen_account_creation_step1_pass_confirm=0x7f070058;
        public static final int screen_login_pass=0x7f070079;
        public static final int screen_modify_account_step1_pseudo=0x7f07008a;
        public static final int menu_parcours=0x7f0700df;
        public static final int com_facebook_usersettingsfragment_logged_in=0x7f070012;
        public static final int com_facebook_loginview_log_out_button=0x7f07000a;
        public static final int popup_sent_mail_pass_success=0x7f0700c1;
        public static final int popup_forgot_pseudo=0x7f0700c2;
        public static final int popup_forgot_pass=0x7f0700c3;
        public static final int menu_profil=0x7f0700de;
        public static final int screen_login_pass_forgot=0x7f07007a;
        public static final int screen_login_pass_forgot_underlined=0x7f07007b;
        public static final int screen_end_terminated=0x7f07007e;
        public static final int screen_breadcrumb=0x7f07002e;
        public static final int screen_welcome=0x7f07002d;
        public static final int screen_forgot_title=0x7f07002f;
        public static final int complete_page_title=0x7f0700e3;
        public static final int button_inscription=0x7f070027;
        public static final int popup_sent_sms_pseudo_unknown=0x7f0700cf;
        public static final int screen_authentification_end=0x7f0700b1;
        public static final int screen_modify_account_step1_firstname_error=0x7f070091;
        public static final int screen_login_pseudo_forgot_underlined=0x7f070078;
        public static final int screen_forgot_pseudo_breadcrumb=0x7f0700c4;
        public static final int screen_complete_profile_step3_firstname_error=0x7f0700ab;
        public static final int screen_complete_profile_step3_city_error=0x7f0700ac;
        public static final int screen_login_pass_forgot_error=0x7f0700d1;
        public static final int screen_complete_profile_step3_city_phone_error=0x7f0700d6;
        public static final int screen_complete_profile_step3_name_error=0x7f0700aa;
        public static final int btn_cancel=0x7f07007d;
        public static final int screen_didacticiel_breadcrumb=0x7f0700bc;
        public static final int popup_sent_sms_failed=0x7f0700ca;
        public static final int com_facebook_choose_friends=0x7f070018;
        public static final int screen_modify_profile_breadcrumb=0x7f0700bd;
        public static final int screen_login_pseudo_forgot=0x7f070077;
        public static final int popup_accueil_failed=0x7f0700ba;
        public static final int screen_modify_profile=0x7f0700b8;
        public static final int screen_modify_account_photo_description=0x7f0700d7;
        public static final int screen_modify_account_photo_title=0x7f0700d8;
        public static final int popup_sent_mail_pass_unknown=0x7f0700cc;
        public static final int popup_sent_mail_pseudo_unknown=0x7f0700cd;
        public static final int com_facebook_loginview_cancel_action=0x7f07000f;
        public static final int home_popup_complete_profil=0x7f0700af;
        public static final int screen_forgot_pseudo_title=0x7f070030;
        public static final int button_back_form=0x7f07002c;
        public static final int screen_forgot_pseudo_sms_description=0x7f070041;
        public static final int screen_forgot_pseudo=0x7f070031;
        public static final int popup_sent_sms_pseudo_success=0x7f0700c6;
        public static final int popup_connection_failed=0x7f0700e7;
        public static final int button_deconnection=0x7f0700e8;
        public static final int home_popup_message=0x7f0700ad;
        public static final int home_popup_back_home=0x7f0700ae;
        public static final int screen_modify_account_step2_title=0x7f070092;
        public static final int title_connexion=0x7f0700e5;
        public static final int screen_forgot_pass=0x7f07009f;
        public static final int screen_forgot_pass_title=0x7f070032;
        public static final int step1=0x7f070085;
        public static final int screen1_simple_visit=0x7f070043;
        public static final int screen_modify_account_step2_codepostale=0x7f070094;
        public static final int screen_modify_account_step2_jobs=0x7f070095;
        public static final int screen2_connected_breadcrumb=0x7f07004f;
        public static final int connected_title=0x7f070028;
        public static final int screen_modify_account_step1_email=0x7f07008b;
        public static final int screen_modify_profile_title=0x7f0700b7;
        public static final int screen_modify_account_step2_langue_error=0x7f0700b6;
        public static final int screen_forgot_pseudo_end_title=0x7f070081;
        public static final int com_facebook_requesterror_reconnect=0x7f070020;
        public static final int screen1_welcome=0x7f070042;
        public static final int screen_forgot_pseudo_sms_validation=0x7f07003d;
        public static final int com_facebook_loginview_log_out_action=0x7f07000e;
        public static final int screen1_simple_visit_text=0x7f070044;
        public static final int com_facebook_loginview_logged_in_using_facebook=0x7f07000d;
        public static final int step2=0x7f070086;
        public static final int step3=0x7f070087;
        public static final int screen_forgot_pseudo_end_description=0x7f070082;
        public static final int com_facebook_nearby=0x7f070019;
        public static final int screen_forgot_return=0x7f070088;
        public static final int com_facebook_requesterror_relogin=0x7f07001e;
        public static final int com_facebook_usersettingsfragment_not_logged_in=0x7f070013;
        public static final int com_facebook_usersettingsfragment_log_in_button=0x7f070011;
        public static final int popup_sent_sms_pass_unknown=0x7f0700ce;
        public static final int com_facebook_requesterror_web_login=0x7f07001d;
        public static final int popup_sent_sms_pass_success=0x7f0700c7;
        public static final int screen_forgot_email=0x7f070037;
        public static final int screen_modify_account_step1_name=0x7f07008c;
        public static final int screen_forgot_pseudo_description_tel=0x7f070036;
        public static final int screen_forgot_pseudo_mail=0x7f0700a9;
        public static final int com_facebook_requesterror_permissions=0x7f070021;
        public static final int screen_forgot_pseudo_phone=0x7f0700a8;
        public static final int app_id=0x7f070022;
        public static final int screen_forgot_pseudo_email_validation=0x7f07003c;
        public static final int screen_forgot_pseudo_description_mail=0x7f070035;
        public static final int button_validation=0x7f070029;
        public static final int com_facebook_loginview_log_in_button=0x7f07000b;
        public static final int com_facebook_placepicker_subtitle_format=0x7f070014;
        public static final int com_facebook_placepicker_subtitle_catetory_only_format=0x7f070015;
        public static final int com_facebook_placepicker_subtitle_were_here_only_format=0x7f070016;
        public static final int com_facebook_requesterror_password_changed=0x7f07001f;
        public static final int inscription_page_title=0x7f0700e4;
        public static final int not_connected_title=0x7f0700dd;
        public static final int screen1_connected_visit=0x7f070045;
        public static final int screen1_connected_visit_text=0x7f070046;
        public static final int screen1_breadcrumb=0x7f070047;
        public static final int screen2_connected_login=0x7f070048;
        public static final int screen2_connected_login_detail=0x7f070049;
        public static final int screen2_connected_register=0x7f07004a;
        public static final int screen2_connected_register_detail=0x7f07004b;
        public static final int screen2_connected_facebook=0x7f07004c;
        public static final int screen2_connected_title=0x7f07004d;
        public static final int screen_createAccount_breadcrumb=0x7f07004e;
        public static final int screen_account_creation_step1_pass_hint=0x7f070051;
        public static final int screen_account_creation_step1_pass_confirm_hint=0x7f070052;
        public static final int screen_account_creation_step1_pass_title=0x7f070056;
        public static final int screen_account_creation_step1_pass_length_error=0x7f07005b;
        public static final int screen_account_creation_step1_email_title=0x7f07005d;
        public static final int screen_complete_profile_step3_validation=0x7f070068;
        public static final int screen_complete_profile_step3_pass=0x7f07006b;
        public static final int screen_complete_profile_step3_name=0x7f07006c;
        public static final int screen_complete_profile_step3_firstname=0x7f07006d;
        public static final int screen_complete_profile_step3_city_job=0x7f07006f;
        public static final int screen_complete_profile_step3_city_town=0x7f070071;
        public static final int screen_complete_profile_step3_retry=0x7f070073;
        public static final int screen_complete_profile_step3_validate=0x7f070074;
        public static final int screen_login=0x7f070075;
        public static final int screen_login_pseudo=0x7f070076;
        public static final int screen_login_pseudo_forgot_error=0x7f0700d0;
        public static final int screen_end=0x7f07007c;
        public static final int screen_forgot_pseudo_or=0x7f070080;
        public static final int screen_forgot_pass_end_title=0x7f070083;
        public static final int screen_forgot_pass_end_description=0x7f070084;
        public static final int screen_forgot_pass_breadcrumb=0x7f0700c5;
        public static final int screen_forgot_pass_description_mail=0x7f070033;
        public static final int screen_forgot_pass_description_tel=0x7f070034;
        public static final int screen_forgot_phone=0x7f070038;
        public static final int screen_forgot_password=0x7f070039;
        public static final int screen_forgot_password_description=0x7f07003a;
        public static final int screen_forgot_pseudo_validation_description=0x7f07003b;
        public static final int screen_forgot_pass_validation_description=0x7f07003e;
        public static final int screen_forgot_pass_email_validation=0x7f07003f;
        public static final int screen_forgot_pass_sms_validation=0x7f070040;
        public static final int screen_pass_pseudo_or=0x7f0700a0;
        public static final int screen_forgot_pass_sms_description=0x7f0700a1;
        public static final int screen_forgot_pass_pseudo=0x7f0700a2;
        public static final int screen_forgot_pass_email=0x7f0700a3;
        public static final int screen_forgot_pass_plus=0x7f0700a4;
        public static final int screen_forgot_pass_phone=0x7f0700a5;
        public static final int screen_forgot_pass_sms_pseudo=0x7f0700a6;
        public static final int screen_forgot_pass_sms_phone=0x7f0700a7;
        public static final int screen_modify_account_step1_title=0x7f070089;
        public static final int screen_modify_account_step1_firstname=0x7f07008d;
        public static final int screen_modify_account_step1_email_error=0x7f07008f;
        public static final int screen_modify_account_step2_city=0x7f070093;
        public static final int screen_modify_account_step2_langues=0x7f070096;
        public static final int screen_modify_account_step2_phone=0x7f070097;
        public static final int screen_modify_account_step2_phone_error=0x7f0700d5;
    }

    public static final class style {
        public static final int AppTheme=0x7f080000;
        public static final int Widget_Holo_CompoundButton_Switch=0x7f080001;
        public static final int Widget_Holo_Light_CompoundButton_Switch=0x7f080002;
        public static final int Preference_SwitchPreference=0x7f080003;
        public static final int com_facebook_loginview_default_style=0x7f080004;
        public static final int com_facebook_loginview_silver_style=0x7f080005;
        public static final int AppBaseTheme=0x7f080006;
    }

    public static final class styleable {
        public static final int[] SlidingMenu={
            0x7f010000,
            0x7f010001,
            0x7f010002,
            0x7f010003,
            0x7f010004,
            0x7f010005,
            0x7f010006,
            0x7f010007,
            0x7f010008,
            0x7f010009,
            0x7f01000a,
            0x7f01000b,
            0x7f01000c,
            0x7f01000d
        };
        public static final int SlidingMenu_mode=0;
        public static final int[] Android={
            0x01010095,
            0x01010096,
            0x01010097,
            0x01010098,
            0x01010099,
            0x0101009a,
            0x0101009b
        };
        public static final int Android_android_textSize=0;
        public static final int Android_android_typeface=1;
        public static final int Android_android_textStyle=2;
        public static final int Android_android_textColor=3;
        public static final int Android_android_textColorHighlight=4;
        public static final int Android_android_textColorHint=5;
        public static final int Android_android_textColorLink=6;
        public static final int SlidingMenu_viewAbove=1;
        public static final int SlidingMenu_viewBehind=2;
        public static final int SlidingMenu_behindOffset=3;
        public static final int SlidingMenu_behindWidth=4;
        public static final int SlidingMenu_behindScrollScale=5;
        public static final int SlidingMenu_touchModeAbove=6;
        public static final int SlidingMenu_touchModeBehind=7;
        public static final int SlidingMenu_shadowDrawable=8;
        public static final int com_facebook_profile_picture_view_preset_size=0;
        public static final int SlidingMenu_shadowWidth=9;
        public static final int com_facebook_friend_picker_fragment_multi_select=0;
        public static final int SlidingMenu_fadeEnabled=10;
        public static final int SlidingMenu_fadeDegree=11;
        public static final int SlidingMenu_selectorEnabled=12;
        public static final int SlidingMenu_selectorDrawable=13;
        public static final int[] SwitchPreference={
            0x7f01000e,
            0x7f01000f,
            0x7f010010,
            0x7f010011,
            0x7f010012
        };
        public static final int SwitchPreference_summaryOn=0;
        public static final int[] Theme={
            0x7f01001b,
            0x7f01001c
        };
        public static final int[] com_facebook_profile_picture_view={
            0x7f01002d,
            0x7f01002e
        };
        public static final int com_facebook_profile_picture_view_is_cropped=0x00000001;
        public static final int SwitchPreference_summaryOff=1;
        public static final int SwitchPreference_switchTextOn=2;
        public static final int SwitchPreference_switchTextOff=3;
        public static final int SwitchPreference_disableDependentsState=4;
        public static final int com_facebook_login_view_confirm_logout=0;
        public static final int com_facebook_login_view_fetch_user_info=1;
        public static final int com_facebook_login_view_login_text=2;
        public static final int com_facebook_place_picker_fragment_radius_in_meters=0;
        public static final int com_facebook_login_view_logout_text=3;
        public static final int com_facebook_place_picker_fragment_results_limit=1;
        public static final int[] Switch={
            0x7f010013,
            0x7f010014,
            0x7f010015,
            0x7f010016,
            0x7f010017,
            0x7f010018,
            0x7f010019,
            0x7f01001a
        };
        public static final int Switch_thumb=0;
        public static final int[] com_facebook_place_picker_fragment={
            0x7f010025,
            0x7f010026,
            0x7f010027,
            0x7f010028
        };
        public static final int[] com_facebook_picker_fragment={
            0x7f01001d,
            0x7f01001e,
            0x7f01001f,
            0x7f010020,
            0x7f010021,
            0x7f010022,
            0x7f010023
        };
        public static final int com_facebook_picker_fragment_show_pictures=0;
        public static final int Switch_track=1;
        public static final int com_facebook_picker_fragment_extra_fields=1;
        public static final int Switch_textOn=2;
        public static final int com_facebook_picker_fragment_show_title_bar=2;
        public static final int Switch_textOff=3;
        public static final int com_facebook_picker_fragment_title_bar_background=5;
        public static final int com_facebook_picker_fragment_done_button_text=4;
        public static final int com_facebook_picker_fragment_title_text=3;
        public static final int Switch_thumbTextPadding=4;
        public static final int Switch_switchTextAppearance=5;
        public static final int com_facebook_picker_fragment_done_button_background=6;
        public static final int Switch_switchMinWidth=6;
        public static final int com_facebook_place_picker_fragment_show_search_box=3;
        public static final int com_facebook_place_picker_fragment_search_text=2;
        public static final int Switch_switchPadding=7;
        public static final int Theme_switchStyle=0;
        public static final int[] com_facebook_friend_picker_fragment={
            0x7f010024
        };
        public static final int Theme_switchPreferenceStyle=1;
        public static final int[] com_facebook_login_view={
            0x7f010029,
            0x7f01002a,
            0x7f01002b,
            0x7f01002c
        };
    }
}
