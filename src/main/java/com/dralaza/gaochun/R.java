package com.dralaza.gaochun;

public final class R {
    public static final class anim {
        public static final int push_bottom_in=0x7f040000;
        public static final int push_bottom_out=0x7f040001;
        public static final int push_left_in=0x7f040002;
        public static final int push_left_out=0x7f040003;
        public static final int slide_in_from_bottom=0x7f040004;
        public static final int slide_in_from_top=0x7f040005;
        public static final int slide_out_to_bottom=0x7f040006;
        public static final int slide_out_to_top=0x7f040007;
        public static final int welcom_logo=0x7f040008;
    }
    public static final class attr {
        public static final int ptrAdapterViewBackground=0x7f010010;
        public static final int ptrAnimationStyle=0x7f01000c;
        public static final int ptrDrawable=0x7f010006;
        public static final int ptrDrawableBottom=0x7f010012;
        public static final int ptrDrawableEnd=0x7f010008;
        public static final int ptrDrawableStart=0x7f010007;
        public static final int ptrDrawableTop=0x7f010011;
        public static final int ptrHeaderBackground=0x7f010001;
        public static final int ptrHeaderSubTextColor=0x7f010003;
        public static final int ptrHeaderTextColor=0x7f010002;
        public static final int ptrMode=0x7f010004;
        public static final int ptrShowIndicator=0x7f010005;
        public static final int ptrSubHeaderTextAppearance=0x7f01000b;
        public static final int ptrHeaderTextAppearance=0x7f01000a;
        public static final int ptrOverScroll=0x7f010009;
        public static final int ptrScrollingWhileRefreshingEnabled=0x7f01000d;
        public static final int ptrListViewExtrasEnabled=0x7f01000e;
        public static final int ptrRotateDrawableWhilePulling=0x7f01000f;
        public static final int ptrRefreshableViewBackground=0x7f010000;
    }
    public static final class color {
        public static final int Gray=0x7f080035;
        public static final int activity_main_bg=0x7f08002a;
        public static final int baseinfo=0x7f080017;
        public static final int black=0x7f08000c;
        public static final int black_gray=0x7f080022;
        public static final int black_light=0x7f080033;
        public static final int black_light2=0x7f080034;
        public static final int blue=0x7f080012;
        public static final int blue2=0x7f080013;
        public static final int blue3=0x7f080014;
        public static final int choose_eara_item_press_color=0x7f080010;
        public static final int color1ForCoupon=0x7f080039;
        public static final int color2ForCoupon=0x7f08003a;
        public static final int color3ForCoupon=0x7f08003b;
        public static final int color4ForCoupon=0x7f08003c;
        public static final int coloroftitlebg=0x7f080003;
        public static final int common_color_7a7a7a=0x7f08002f;
        public static final int common_color_aeaeae=0x7f080030;
        public static final int common_color_bcbcbc=0x7f080031;
        public static final int common_color_eaeaea=0x7f080032;
        public static final int dark_gray=0x7f080021;
        public static final int face_backgroud=0x7f08001b;
        public static final int face_pick=0x7f08001a;
        public static final int fake_white=0x7f080016;
        public static final int fant_color=0x7f080023;
        public static final int gbad_color=0x7f080027;
        public static final int ghostwhite=0x7f08001c;
        public static final int gold=0x7f080037;
        public static final int good_color=0x7f080025;
        public static final int gray=0x7f080005;
        public static final int gray_bg=0x7f08001d;
        public static final int green=0x7f080024;
        public static final int half_transparent=0x7f08000b;
        public static final int high_gray=0x7f080009;
        public static final int light_blue=0x7f080020;
        public static final int linear_press_color=0x7f080028;
        public static final int listcolor=0x7f08001e;
        public static final int listcolorpress=0x7f08001f;
        public static final int logo_color=0x7f080011;
        public static final int low_gray=0x7f080006;
        public static final int md__defaultBackground=0x7f080029;
        public static final int medium_gray=0x7f080008;
        public static final int middle_color=0x7f080026;
        public static final int no_color=0x7f080000;
        public static final int orange=0x7f08002c;
        public static final int order_green=0x7f080019;
        public static final int popup_main_background=0x7f08000f;
        public static final int price_color=0x7f080018;
        public static final int rbs=0x7f080001;
        public static final int red=0x7f08000d;
        public static final int sub_gray=0x7f080007;
        public static final int super_sub_gray=0x7f080015;
        public static final int tab_textcolor_no_pressed=0x7f080036;
        public static final int title_red=0x7f08000e;
        public static final int transparent=0x7f08000a;
        public static final int transparent_background=0x7f080038;
        public static final int transparent_gray=0x7f080004;
        public static final int wb_login_text=0x7f08002b;
        public static final int wb_separator_line=0x7f08002e;
        public static final int wb_textedit_hit=0x7f08002d;
        public static final int white=0x7f080002;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f06000a;
        public static final int activity_vertical_margin=0x7f06000b;
        public static final int common_font_size_11=0x7f060028;
        public static final int common_font_size_12=0x7f060027;
        public static final int common_font_size_14=0x7f060026;
        public static final int eighty_height=0x7f060022;
        public static final int expand_tab_item_height=0x7f060005;
        public static final int expand_tab_item_height1=0x7f060006;
        public static final int gallery_circle=0x7f060008;
        public static final int gallery_circle_padding=0x7f060009;
        public static final int gallery_height=0x7f060007;
        public static final int header_footer_left_right_padding=0x7f060003;
        public static final int header_footer_top_bottom_padding=0x7f060004;
        public static final int indicator_corner_radius=0x7f060001;
        public static final int indicator_internal_padding=0x7f060002;
        public static final int indicator_right_padding=0x7f060000;
        public static final int main_frame_item_maintextsize=0x7f06001f;
        public static final int manager_account_margin=0x7f06001d;
        public static final int manager_account_textleft=0x7f060020;
        public static final int ninty_height=0x7f060023;
        public static final int t_margin_eight=0x7f060012;
        public static final int t_margin_eighty=0x7f06001c;
        public static final int t_margin_fifteen=0x7f060014;
        public static final int t_margin_fifty=0x7f060019;
        public static final int t_margin_five=0x7f060010;
        public static final int t_margin_forty=0x7f060018;
        public static final int t_margin_one=0x7f06000d;
        public static final int t_margin_seventy=0x7f06001b;
        public static final int t_margin_six=0x7f060011;
        public static final int t_margin_sixty=0x7f06001a;
        public static final int t_margin_ten=0x7f060013;
        public static final int t_margin_thirty=0x7f060017;
        public static final int t_margin_three=0x7f06000f;
        public static final int t_margin_twenty=0x7f060015;
        public static final int t_margin_twenty_five=0x7f060016;
        public static final int t_margin_two=0x7f06000e;
        public static final int template_frame_item_maintextsize=0x7f06001e;
        public static final int template_frame_item_secondtextsize=0x7f060021;
        public static final int textSize_sixteen=0x7f060025;
        public static final int three_hundred_eighty_height=0x7f060029;
        public static final int title_height=0x7f06000c;
        public static final int twenty_height=0x7f060024;
    }
    public static final class drawable {
        public static final int arrows=0x7f020000;
        public static final int auth_cb=0x7f020001;
        public static final int auth_follow_bg=0x7f020002;
        public static final int auth_follow_cb_chd=0x7f020003;
        public static final int auth_follow_cb_unc=0x7f020004;
        public static final int bg_brief_cell=0x7f020005;
        public static final int bg_circle_btn=0x7f020006;
        public static final int bg_custom_dialog_with_btns=0x7f020007;
        public static final int blue_btn_normal=0x7f020008;
        public static final int blue_btn_pressed=0x7f020009;
        public static final int btn_add=0x7f02000a;
        public static final int btn_add_click=0x7f02000b;
        public static final int btn_back_nor=0x7f02000c;
        public static final int btn_cancel_back=0x7f02000d;
        public static final int btn_menu_cancel_normal=0x7f02000e;
        public static final int btn_menu_cancel_pressed=0x7f02000f;
        public static final int btn_menu_edit_normal=0x7f020010;
        public static final int btn_menu_edit_pressed=0x7f020011;
        public static final int btn_style_alert_dialog_button_pressed=0x7f020012;
        public static final int btn_style_alert_dialog_cancel=0x7f020013;
        public static final int btn_style_alert_dialog_cancel_normal=0x7f020014;
        public static final int btn_style_alert_dialog_special=0x7f020015;
        public static final int btn_style_alert_dialog_special_normal=0x7f020016;
        public static final int btn_style_alert_dialog_special_pressed=0x7f020017;
        public static final int button_add=0x7f020018;
        public static final int button_bg_2=0x7f020019;
        public static final int button_bg_blue=0x7f02001a;
        public static final int button_menu_cancel=0x7f02001b;
        public static final int button_menu_edit=0x7f02001c;
        public static final int certificate=0x7f02001d;
        public static final int check_false=0x7f02001e;
        public static final int check_true=0x7f02001f;
        public static final int checkbox=0x7f020020;
        public static final int choose_eara_item_selector=0x7f020021;
        public static final int choose_item_right=0x7f020022;
        public static final int choose_item_selected=0x7f020023;
        public static final int choose_plate_item_selector=0x7f020024;
        public static final int choosearea_bg_left=0x7f020025;
        public static final int choosearea_bg_mid=0x7f020026;
        public static final int choosearea_bg_right=0x7f020027;
        public static final int common_yellow_bg=0x7f020028;
        public static final int coupons_detail_bg=0x7f020029;
        public static final int default_ptr_flip=0x7f02002a;
        public static final int default_ptr_rotate=0x7f02002b;
        public static final int dian1=0x7f02002c;
        public static final int dian2=0x7f02002d;
        public static final int dian_2=0x7f02002e;
        public static final int dingwei=0x7f02002f;
        public static final int divider=0x7f020030;
        public static final int edit=0x7f020031;
        public static final int edittext_back=0x7f020032;
        public static final int exit_dialog_bg=0x7f020033;
        public static final int exit_dialog_bg2=0x7f020034;
        public static final int favor=0x7f020035;
        public static final int function_2=0x7f020036;
        public static final int function_3=0x7f020037;
        public static final int function_4=0x7f020038;
        public static final int goodsclassification=0x7f020039;
        public static final int heng_tiao_gray=0x7f02003a;
        public static final int home_1=0x7f02003b;
        public static final int home_2=0x7f02003c;
        public static final int home_3=0x7f02003d;
        public static final int home_bg_1=0x7f02003e;
        public static final int home_btn_bg=0x7f02003f;
        public static final int home_btn_bg_d=0x7f020040;
        public static final int home_btn_bg_s=0x7f020041;
        public static final int home_post_image_loading=0x7f020042;
        public static final int home_post_image_loading_failed=0x7f020043;
        public static final int home_title=0x7f020044;
        public static final int homeblue=0x7f020045;
        public static final int homegreen=0x7f020046;
        public static final int homeimg1=0x7f020047;
        public static final int homeimg2=0x7f020048;
        public static final int homeimg3=0x7f020049;
        public static final int homeimg4=0x7f02004a;
        public static final int homeimg5=0x7f02004b;
        public static final int homeimg6=0x7f02004c;
        public static final int homepink=0x7f02004d;
        public static final int homeyellow=0x7f02004e;
        public static final int ic_launcher=0x7f02004f;
        public static final int icon=0x7f020050;
        public static final int icon_1_n=0x7f020051;
        public static final int icon_2_n=0x7f020052;
        public static final int icon_3_n=0x7f020053;
        public static final int icon_4_n=0x7f020054;
        public static final int icon_5_n=0x7f020055;
        public static final int icon_geo=0x7f020056;
        public static final int img_cancel=0x7f020057;
        public static final int indicator_arrow=0x7f020058;
        public static final int indicator_bg_bottom=0x7f020059;
        public static final int indicator_bg_top=0x7f02005a;
        public static final int input_textfield=0x7f02005b;
        public static final int input_textfiled_normal=0x7f02005c;
        public static final int input_textfiled_selected=0x7f02005d;
        public static final int item_bg=0x7f02005e;
        public static final int l_bottom=0x7f02005f;
        public static final int loading_bg=0x7f020060;
        public static final int loading_image=0x7f020061;
        public static final int loading_pb_drawable=0x7f020062;
        public static final int login_btn_normal=0x7f020063;
        public static final int login_btn_pressed=0x7f020064;
        public static final int logo_email=0x7f020065;
        public static final int logo_evernote=0x7f020066;
        public static final int logo_shortmessage=0x7f020067;
        public static final int logo_sinaweibo=0x7f020068;
        public static final int logo_tencentweibo=0x7f020069;
        public static final int logo_wechat=0x7f02006a;
        public static final int logo_wechatmoments=0x7f02006b;
        public static final int m_mycar_footer_bg=0x7f02006c;
        public static final int maintab_toolbar_bg=0x7f02006d;
        public static final int merchant_introduce=0x7f02006e;
        public static final int merchant_location=0x7f02006f;
        public static final int merchant_tel=0x7f020070;
        public static final int mm_title_back_focused=0x7f020071;
        public static final int mm_title_back_normal=0x7f020072;
        public static final int mm_title_back_pressed=0x7f020073;
        public static final int mm_title_btn_focused=0x7f020074;
        public static final int mm_title_btn_menu=0x7f020075;
        public static final int mm_title_btn_menu_disable=0x7f020076;
        public static final int mm_title_btn_menu_normal=0x7f020077;
        public static final int mm_title_btn_normal=0x7f020078;
        public static final int mm_title_btn_pressed=0x7f020079;
        public static final int more_about=0x7f02007a;
        public static final int more_clear=0x7f02007b;
        public static final int more_feedback=0x7f02007c;
        public static final int more_version_update=0x7f02007d;
        public static final int my_icon_default=0x7f02007e;
        public static final int mytask_bg=0x7f02007f;
        public static final int mytasks_empty=0x7f020080;
        public static final int order_biaoqian=0x7f020081;
        public static final int order_cancel=0x7f020082;
        public static final int order_cancel_normal=0x7f020083;
        public static final int order_cancel_press=0x7f020084;
        public static final int order_finish=0x7f020085;
        public static final int order_finish_nomal=0x7f020086;
        public static final int order_finish_press=0x7f020087;
        public static final int order_handle=0x7f020088;
        public static final int order_handle_normal=0x7f020089;
        public static final int order_handle_press=0x7f02008a;
        public static final int pic_bg=0x7f02008b;
        public static final int picture_back=0x7f02008c;
        public static final int pin=0x7f02008d;
        public static final int point=0x7f02008e;
        public static final int point_pressed=0x7f02008f;
        public static final int post_image_loading_failed=0x7f020090;
        public static final int post_image_loding=0x7f020091;
        public static final int pro_1=0x7f020092;
        public static final int pro_1_normal=0x7f020093;
        public static final int pro_1_press=0x7f020094;
        public static final int pro_2=0x7f020095;
        public static final int pro_2_normal=0x7f020096;
        public static final int pro_2_press=0x7f020097;
        public static final int pro_3=0x7f020098;
        public static final int pro_3_normal=0x7f020099;
        public static final int pro_3_press=0x7f02009a;
        public static final int rating_bar=0x7f02009b;
        public static final int ratingbar0=0x7f02009c;
        public static final int ratingbar1=0x7f02009d;
        public static final int s_amount=0x7f02009e;
        public static final int s_jia=0x7f02009f;
        public static final int s_jian=0x7f0200a0;
        public static final int search1=0x7f0200a1;
        public static final int select_address_item_bg=0x7f0200a2;
        public static final int select_linear_btn=0x7f0200a3;
        public static final int select_linear_item_bg=0x7f0200a4;
        public static final int select_linear_item_bg2=0x7f0200a5;
        public static final int select_linear_item_bg3=0x7f0200a6;
        public static final int select_task_item_bg=0x7f0200a7;
        public static final int shake_line_up=0x7f0200a8;
        public static final int shake_logo_down=0x7f0200a9;
        public static final int shake_logo_up=0x7f0200aa;
        public static final int shake_report_dragger_down=0x7f0200ab;
        public static final int shake_report_dragger_down_normal=0x7f0200ac;
        public static final int shake_report_dragger_down_pressed=0x7f0200ad;
        public static final int shake_report_dragger_up=0x7f0200ae;
        public static final int shake_report_dragger_up_normal=0x7f0200af;
        public static final int shake_report_dragger_up_pressed=0x7f0200b0;
        public static final int shangbiao=0x7f0200b1;
        public static final int share_tb_back=0x7f0200b2;
        public static final int share_vp_back=0x7f0200b3;
        public static final int ssdk_oks_ptr_ptr=0x7f0200b4;
        public static final int switch_off=0x7f0200b5;
        public static final int switch_on=0x7f0200b6;
        public static final int switch_point=0x7f0200b7;
        public static final int tab_highligh_mark=0x7f0200b8;
        public static final int task_caution=0x7f0200b9;
        public static final int task_complete=0x7f0200ba;
        public static final int task_filter_line=0x7f0200bb;
        public static final int task_income=0x7f0200bc;
        public static final int task_item_bg=0x7f0200bd;
        public static final int task_item_caution_bg=0x7f0200be;
        public static final int task_mytask=0x7f0200bf;
        public static final int task_not_complete=0x7f0200c0;
        public static final int task_not_settle=0x7f0200c1;
        public static final int task_percent=0x7f0200c2;
        public static final int task_sign_in=0x7f0200c3;
        public static final int task_taskhall=0x7f0200c4;
        public static final int title_back=0x7f0200c5;
        public static final int title_back_gradient=0x7f0200c6;
        public static final int title_bar=0x7f0200c7;
        public static final int title_btn_back=0x7f0200c8;
        public static final int title_btn_right=0x7f0200c9;
        public static final int title_shadow=0x7f0200ca;
        public static final int wb_autologin_checkbox=0x7f0200cb;
        public static final int wb_back_btn=0x7f0200cc;
        public static final int wb_back_btn_normal=0x7f0200cd;
        public static final int wb_back_btn_pressed=0x7f0200ce;
        public static final int wb_back_icon=0x7f0200cf;
        public static final int wb_background=0x7f0200d0;
        public static final int wb_btn=0x7f0200d1;
        public static final int wb_btn_noclick=0x7f0200d2;
        public static final int wb_btn_normal=0x7f0200d3;
        public static final int wb_btn_pressed=0x7f0200d4;
        public static final int wb_checkbox=0x7f0200d5;
        public static final int wb_checkbox_select=0x7f0200d6;
        public static final int wb_login_bg=0x7f0200d7;
        public static final int wb_login_btn_normal=0x7f0200d8;
        public static final int wb_login_btn_pressed=0x7f0200d9;
        public static final int wb_login_btn_xml=0x7f0200da;
        public static final int wb_search=0x7f0200db;
        public static final int wb_title=0x7f0200dc;
        public static final int welcome=0x7f0200dd;
        public static final int xian_1_58=0x7f0200de;
        public static final int xian_1_69=0x7f0200df;
    }
    public static final class id {
        public static final int ImageView1=0x7f050037;
        public static final int ImageView2=0x7f05010d;
        public static final int ImageView3=0x7f05010f;
        public static final int ImageView4=0x7f050111;
        public static final int MySettingAge=0x7f0500c0;
        public static final int MySettingMail=0x7f0500c2;
        public static final int MySettingName=0x7f0500b8;
        public static final int MySettingPhone=0x7f0500b6;
        public static final int MySettingQq=0x7f0500c1;
        public static final int MySettingUserName=0x7f0500b7;
        public static final int ScrollId=0x7f0500aa;
        public static final int TextView1=0x7f0500eb;
        public static final int about_head=0x7f05000c;
        public static final int activity_name=0x7f05001d;
        public static final int activity_r=0x7f05003a;
        public static final int actualamount=0x7f0500f3;
        public static final int addListView=0x7f050116;
        public static final int addlayout=0x7f0500a7;
        public static final int address=0x7f05002b;
        public static final int addressImg=0x7f05002a;
        public static final int addtoshopcard=0x7f0500f5;
        public static final int age=0x7f050089;
        public static final int albums=0x7f050050;
        public static final int allPrice=0x7f0500c9;
        public static final int announcement_r=0x7f05003b;
        public static final int area_bt=0x7f050026;
        public static final int arrawID=0x7f050154;
        public static final int autoGallery=0x7f050032;
        public static final int banner_gallery=0x7f050033;
        public static final int bmapView=0x7f050073;
        public static final int booking_r=0x7f050038;
        public static final int both=0x7f050003;
        public static final int bottom_ll=0x7f050115;
        public static final int btn_logout=0x7f050113;
        public static final int btn_minus=0x7f0500cc;
        public static final int btn_panel=0x7f050018;
        public static final int btn_plus=0x7f0500cd;
        public static final int buttom_ll=0x7f05013f;
        public static final int buyBtn=0x7f05009a;
        public static final int cancel=0x7f050051;
        public static final int certificate=0x7f050137;
        public static final int childList=0x7f05004e;
        public static final int childMessageContent=0x7f050041;
        public static final int childReleaseTime=0x7f050043;
        public static final int childStoreIcon=0x7f05003e;
        public static final int child_pic=0x7f050042;
        public static final int cityName=0x7f0500af;
        public static final int city_bt=0x7f050025;
        public static final int classification=0x7f050083;
        public static final int classification_btn=0x7f05012d;
        public static final int classification_head=0x7f050062;
        public static final int company_name=0x7f05001b;
        public static final int contact=0x7f05012b;
        public static final int content=0x7f0500ca;
        public static final int delete=0x7f050052;
        public static final int deleteBtn=0x7f0500ce;
        public static final int description=0x7f0500fa;
        public static final int disabled=0x7f050000;
        public static final int discount_coupon_pay=0x7f0500bf;
        public static final int door_to_door=0x7f050118;
        public static final int draw_r=0x7f05003c;
        public static final int editGridView=0x7f050046;
        public static final int editImageView=0x7f050048;
        public static final int editLinearLayout=0x7f050047;
        public static final int edit_address_head=0x7f050023;
        public static final int edit_feedback=0x7f050031;
        public static final int email=0x7f050128;
        public static final int emptylogo=0x7f0500d5;
        public static final int endTime=0x7f050094;
        public static final int enter=0x7f050138;
        public static final int et1=0x7f05006a;
        public static final int et_content=0x7f050045;
        public static final int exitBtn0=0x7f050010;
        public static final int exitBtn1=0x7f050013;
        public static final int exit_layout2=0x7f050011;
        public static final int explain=0x7f05011d;
        public static final int feedback_head=0x7f050030;
        public static final int fl_inner=0x7f0500ff;
        public static final int flip=0x7f050008;
        public static final int fortest=0x7f050129;
        public static final int gender=0x7f050088;
        public static final int get_coupon_btn=0x7f050021;
        public static final int get_it_self=0x7f050117;
        public static final int goodsCount=0x7f0500a2;
        public static final int goodsIcon=0x7f0500a0;
        public static final int goodsName=0x7f0500a1;
        public static final int goodsPrice=0x7f0500a3;
        public static final int goods_xian=0x7f0500a4;
        public static final int gotoshopcard=0x7f0500f6;
        public static final int gridview=0x7f050009;
        public static final int group_pic=0x7f05004b;
        public static final int guestName=0x7f0500ad;
        public static final int headUrl=0x7f050086;
        public static final int home=0x7f050082;
        public static final int hot_email_linear=0x7f050127;
        public static final int hot_phone_linear=0x7f050126;
        public static final int hot_talk_linear=0x7f050125;
        public static final int hot_talk_list=0x7f05003d;
        public static final int image=0x7f050060;
        public static final int image1=0x7f0500de;
        public static final int imageView1=0x7f0500ba;
        public static final int imageView2=0x7f0500bb;
        public static final int imageView3=0x7f0500bd;
        public static final int imageView4=0x7f0500be;
        public static final int integral_convert_tv=0x7f05006f;
        public static final int integral_pay=0x7f0500bc;
        public static final int integration_tv=0x7f05008b;
        public static final int integrationxian=0x7f05006e;
        public static final int isActivity=0x7f0500a6;
        public static final int isAutoLogin=0x7f05007e;
        public static final int isSign=0x7f05008a;
        public static final int item=0x7f05000e;
        public static final int item2_txt1=0x7f05000f;
        public static final int iv_line=0x7f05008d;
        public static final int left_btn=0x7f050019;
        public static final int left_expandtab_view=0x7f050063;
        public static final int linear1=0x7f0500b4;
        public static final int linearLayout2=0x7f050034;
        public static final int linear_isAutoLogin=0x7f05007d;
        public static final int linear_yzm=0x7f050107;
        public static final int listView=0x7f0500cb;
        public static final int ll2=0x7f0500ab;
        public static final int llForCoupon=0x7f050091;
        public static final int ll_focus_indicator_container=0x7f050035;
        public static final int lltoaddress=0x7f05011b;
        public static final int lltomap=0x7f050028;
        public static final int lodingTxt=0x7f050071;
        public static final int login_confirm_password=0x7f050106;
        public static final int login_head=0x7f050076;
        public static final int login_login=0x7f050080;
        public static final int login_login_button=0x7f050081;
        public static final int login_password=0x7f05007c;
        public static final int login_smsyzm=0x7f050109;
        public static final int login_username=0x7f050079;
        public static final int logistics=0x7f050119;
        public static final int look=0x7f050053;
        public static final int lucky_draw_head=0x7f0500b2;
        public static final int main_panel=0x7f050014;
        public static final int manualOnly=0x7f050004;
        public static final int map_title=0x7f050072;
        public static final int message=0x7f050017;
        public static final int messageContent=0x7f05004a;
        public static final int messageStoreName=0x7f05003f;
        public static final int messageToName=0x7f050040;
        public static final int middle_expandtab_view=0x7f05015a;
        public static final int money_tv=0x7f05011a;
        public static final int moneyvalue=0x7f05001c;
        public static final int more_1=0x7f05010b;
        public static final int more_2=0x7f05010c;
        public static final int more_3=0x7f05010e;
        public static final int more_4=0x7f050110;
        public static final int more_5=0x7f050112;
        public static final int my=0x7f050084;
        public static final int myAddressListView=0x7f0500ac;
        public static final int myCenterItemName=0x7f05008e;
        public static final int myCenterListView=0x7f05008c;
        public static final int myCouponListView=0x7f050090;
        public static final int myCoupon_head=0x7f05008f;
        public static final int myOrder_head=0x7f05009b;
        public static final int myWebView=0x7f05000d;
        public static final int my_fav_head=0x7f050095;
        public static final int my_receipt_address_head=0x7f0500a9;
        public static final int my_setting_head=0x7f050120;
        public static final int my_setting_layout=0x7f0500b3;
        public static final int my_shopping_cart_head=0x7f0500c7;
        public static final int mytask_head=0x7f0500cf;
        public static final int mytaskempty_tv1=0x7f0500d6;
        public static final int mytaskempty_tv2=0x7f0500d7;
        public static final int n_progress=0x7f0500e9;
        public static final int n_text=0x7f0500e8;
        public static final int n_title=0x7f0500e7;
        public static final int name=0x7f050024;
        public static final int normal_list=0x7f050130;
        public static final int noticeListView=0x7f0500e3;
        public static final int noticeName=0x7f0500e5;
        public static final int noticeTime=0x7f0500e6;
        public static final int orderCancel=0x7f05009f;
        public static final int orderFinish=0x7f05009e;
        public static final int orderHanle=0x7f05009d;
        public static final int orderInfo=0x7f05006b;
        public static final int orderName=0x7f0500a5;
        public static final int orderStatus=0x7f0500a8;
        public static final int orderTime=0x7f05006c;
        public static final int orderprice=0x7f0500f2;
        public static final int password_confirm_layout=0x7f050105;
        public static final int password_layout=0x7f05007b;
        public static final int periodvalidity=0x7f05001f;
        public static final int phone=0x7f05002c;
        public static final int phoneBtn=0x7f050012;
        public static final int pic_gallery=0x7f05005f;
        public static final int pic_image=0x7f05005d;
        public static final int picture_item_image=0x7f050058;
        public static final int picture_item_progress=0x7f05005b;
        public static final int picture_item_progress_layout=0x7f05005a;
        public static final int picture_item_progress_no_length=0x7f050059;
        public static final int picture_item_progress_text=0x7f05005c;
        public static final int popLeft=0x7f050066;
        public static final int popMiddle=0x7f05015b;
        public static final int popRight=0x7f050067;
        public static final int pro1=0x7f0500d1;
        public static final int pro11=0x7f050148;
        public static final int pro2=0x7f0500d2;
        public static final int pro22=0x7f050149;
        public static final int pro3=0x7f0500d3;
        public static final int pro33=0x7f05014a;
        public static final int pro4=0x7f0500d4;
        public static final int prodcutIcon=0x7f050097;
        public static final int productName=0x7f050098;
        public static final int productPrice=0x7f050099;
        public static final int product_detail_head=0x7f0500f4;
        public static final int product_detail_viewPager=0x7f050054;
        public static final int product_gridView=0x7f050096;
        public static final int product_item_back=0x7f050056;
        public static final int product_item_page=0x7f050057;
        public static final int product_item_title=0x7f050055;
        public static final int progressBar1=0x7f050070;
        public static final int promotionListView=0x7f0500fb;
        public static final int promotion_endtime=0x7f0500fe;
        public static final int promotion_img=0x7f0500fc;
        public static final int promotion_name=0x7f0500fd;
        public static final int pullDownFromTop=0x7f050005;
        public static final int pullFromEnd=0x7f050002;
        public static final int pullFromStart=0x7f050001;
        public static final int pullUpFromBottom=0x7f050006;
        public static final int pull_refresh_list=0x7f050065;
        public static final int pull_refresh_scrollview=0x7f05012f;
        public static final int pull_to_refresh_image=0x7f050100;
        public static final int pull_to_refresh_progress=0x7f050101;
        public static final int pull_to_refresh_sub_text=0x7f050103;
        public static final int pull_to_refresh_text=0x7f050102;
        public static final int quota=0x7f050093;
        public static final int radioGroup=0x7f0500d0;
        public static final int radioGroup1=0x7f05009c;
        public static final int ratingBar=0x7f0500f8;
        public static final int re_check=0x7f0500b9;
        public static final int reg_separator_confirm_line=0x7f050104;
        public static final int reg_separator_line=0x7f05007a;
        public static final int regionName=0x7f0500b0;
        public static final int register=0x7f05007f;
        public static final int rela_td_s_img=0x7f05014f;
        public static final int rela_td_t_img=0x7f050141;
        public static final int releaseTime=0x7f05004c;
        public static final int remainnumber=0x7f05001e;
        public static final int right_btn=0x7f05001a;
        public static final int right_expandtab_view=0x7f050064;
        public static final int rootLayout=0x7f05005e;
        public static final int rotate=0x7f050007;
        public static final int rubbler=0x7f05010a;
        public static final int save_btn=0x7f05002f;
        public static final int savebtn=0x7f05002e;
        public static final int scope=0x7f050020;
        public static final int scroe=0x7f0500f9;
        public static final int scrollview=0x7f05000b;
        public static final int scud_r=0x7f050036;
        public static final int select_add=0x7f050029;
        public static final int setting=0x7f050085;
        public static final int setting_head=0x7f0500ea;
        public static final int setting_pic=0x7f0500b5;
        public static final int settle_accounts=0x7f0500c6;
        public static final int settle_accounts_head=0x7f050114;
        public static final int settle_coupon_pay=0x7f05011f;
        public static final int settle_integral_pay=0x7f05011e;
        public static final int settle_line=0x7f05011c;
        public static final int shakeBg=0x7f050121;
        public static final int shakeImgDown=0x7f050123;
        public static final int shakeImgUp=0x7f050122;
        public static final int shopAddress=0x7f050124;
        public static final int shopInformation=0x7f05012c;
        public static final int shopName=0x7f050092;
        public static final int shop_recommend_product_head=0x7f05012a;
        public static final int shortestcycle=0x7f05015d;
        public static final int specific_category_head=0x7f05012e;
        public static final int storeAddr=0x7f050134;
        public static final int storeDis=0x7f050136;
        public static final int storeIcon=0x7f050049;
        public static final int storeImg=0x7f050131;
        public static final int storeName=0x7f050132;
        public static final int storePhone=0x7f050135;
        public static final int storeStyle=0x7f050133;
        public static final int sum_tv=0x7f0500c4;
        public static final int sv=0x7f050140;
        public static final int takePhotographs=0x7f05004f;
        public static final int task_detail_bt=0x7f0500d8;
        public static final int task_detail_iv2=0x7f050152;
        public static final int task_detail_iv3=0x7f050156;
        public static final int task_detail_ll1=0x7f05014b;
        public static final int task_detail_ll2=0x7f05014c;
        public static final int task_detail_ll3=0x7f05014e;
        public static final int task_detail_rl2=0x7f050153;
        public static final int task_detail_rl3=0x7f050157;
        public static final int task_head=0x7f05013b;
        public static final int task_img=0x7f0500da;
        public static final int task_income=0x7f0500e0;
        public static final int task_mytask=0x7f05013c;
        public static final int task_name=0x7f0500db;
        public static final int task_need_time=0x7f0500e1;
        public static final int task_num=0x7f05015c;
        public static final int task_process_img=0x7f0500e2;
        public static final int task_process_layout=0x7f0500dc;
        public static final int task_process_tv=0x7f0500dd;
        public static final int task_r=0x7f050039;
        public static final int task_remain_num=0x7f0500df;
        public static final int task_sign_in=0x7f05013d;
        public static final int task_taskhall=0x7f05013e;
        public static final int taskitem_parent_ly=0x7f0500d9;
        public static final int td_s_addr=0x7f050158;
        public static final int td_s_desc=0x7f050159;
        public static final int td_s_img=0x7f050150;
        public static final int td_s_name=0x7f050151;
        public static final int td_s_tel=0x7f050155;
        public static final int td_t_clicks=0x7f050144;
        public static final int td_t_desc=0x7f05014d;
        public static final int td_t_img=0x7f050142;
        public static final int td_t_limitNumEveryDay=0x7f050147;
        public static final int td_t_money=0x7f050145;
        public static final int td_t_name=0x7f050143;
        public static final int td_t_num=0x7f050146;
        public static final int temp=0x7f0500f7;
        public static final int tempPrice=0x7f0500c3;
        public static final int text=0x7f050061;
        public static final int textView1=0x7f05006d;
        public static final int time=0x7f0500e4;
        public static final int title=0x7f050016;
        public static final int title_left_btn=0x7f050139;
        public static final int title_left_txt_btn=0x7f050108;
        public static final int title_panel=0x7f050015;
        public static final int title_right_txt_btn=0x7f05013a;
        public static final int townName=0x7f0500b1;
        public static final int town_bt=0x7f050027;
        public static final int tv1=0x7f050068;
        public static final int tv2=0x7f050069;
        public static final int tv_TotalPrice=0x7f0500c5;
        public static final int tv_addr=0x7f050074;
        public static final int tv_address=0x7f0500ef;
        public static final int tv_comment=0x7f05004d;
        public static final int tv_content=0x7f050075;
        public static final int tv_coupon=0x7f0500f0;
        public static final int tv_integral_pay=0x7f0500f1;
        public static final int tv_order_id=0x7f0500ec;
        public static final int tv_reply=0x7f050044;
        public static final int tv_state=0x7f0500ed;
        public static final int tv_time=0x7f0500ee;
        public static final int use_coupon_btn=0x7f050022;
        public static final int user_password_layout=0x7f050077;
        public static final int username=0x7f050087;
        public static final int username_layout=0x7f050078;
        public static final int usualAddress=0x7f0500ae;
        public static final int webview=0x7f05000a;
        public static final int welcom_logo=0x7f05015e;
        public static final int wiperSwitch=0x7f05002d;
    }
    public static final class layout {
        public static final int about_activity=0x7f030000;
        public static final int choose_item=0x7f030001;
        public static final int choose_item2=0x7f030002;
        public static final int dialog_call_btn_item=0x7f030003;
        public static final int dialog_call_phone=0x7f030004;
        public static final int dialog_custom=0x7f030005;
        public static final int discount_coupon_activity=0x7f030006;
        public static final int edit_address_activity=0x7f030007;
        public static final int feedback_activity=0x7f030008;
        public static final int home_activity=0x7f030009;
        public static final int hot_talk_layout=0x7f03000a;
        public static final int hottalk_children_item=0x7f03000b;
        public static final int hottalk_edit_activity=0x7f03000c;
        public static final int hottalk_edit_grid_view_item=0x7f03000d;
        public static final int hottalk_groups_item=0x7f03000e;
        public static final int hottalk_menu_activity=0x7f03000f;
        public static final int hottalk_menu_activity2=0x7f030010;
        public static final int hottalk_photo_detail_activity=0x7f030011;
        public static final int hottalk_photo_detail_activity_item=0x7f030012;
        public static final int hottalk_pic_item=0x7f030013;
        public static final int hottalk_picture_view=0x7f030014;
        public static final int imagetext_layout=0x7f030015;
        public static final int industrycategory_activity=0x7f030016;
        public static final int integral_view=0x7f030017;
        public static final int integration_item=0x7f030018;
        public static final int integration_item1=0x7f030019;
        public static final int integration_item2=0x7f03001a;
        public static final int integration_layout=0x7f03001b;
        public static final int layout_listview_in_viewpager=0x7f03001c;
        public static final int loading=0x7f03001d;
        public static final int location_addr_activity=0x7f03001e;
        public static final int login_activiy=0x7f03001f;
        public static final int main_activity=0x7f030020;
        public static final int my_center_activity=0x7f030021;
        public static final int my_center_item=0x7f030022;
        public static final int my_coupon=0x7f030023;
        public static final int my_coupon_item=0x7f030024;
        public static final int my_fav_activity=0x7f030025;
        public static final int my_fav_item=0x7f030026;
        public static final int my_order_activity=0x7f030027;
        public static final int my_order_goods_item=0x7f030028;
        public static final int my_order_item=0x7f030029;
        public static final int my_receipt_address_activity=0x7f03002a;
        public static final int my_receipt_address_item=0x7f03002b;
        public static final int my_setting_activity=0x7f03002c;
        public static final int my_shopping_car_footer=0x7f03002d;
        public static final int my_shopping_cart_activity=0x7f03002e;
        public static final int my_shopping_cart_item=0x7f03002f;
        public static final int mytask_activity=0x7f030030;
        public static final int mytaskempty=0x7f030031;
        public static final int mytasking_item=0x7f030032;
        public static final int notice_activity=0x7f030033;
        public static final int notice_detailinfo_activity=0x7f030034;
        public static final int notice_item=0x7f030035;
        public static final int notification_dialog_custom=0x7f030036;
        public static final int notification_version=0x7f030037;
        public static final int order_detal_activity=0x7f030038;
        public static final int product_detail_layout=0x7f030039;
        public static final int promotion_activity=0x7f03003a;
        public static final int promotion_item=0x7f03003b;
        public static final int pull_to_refresh_header_horizontal=0x7f03003c;
        public static final int pull_to_refresh_header_vertical=0x7f03003d;
        public static final int register_activiy=0x7f03003e;
        public static final int rubber_activity=0x7f03003f;
        public static final int setting_activity=0x7f030040;
        public static final int settle_account_footer=0x7f030041;
        public static final int settle_accounts_activity=0x7f030042;
        public static final int settle_accounts_item=0x7f030043;
        public static final int shake_activity=0x7f030044;
        public static final int shop_recommend_contact_layout=0x7f030045;
        public static final int shop_recommend_grid_item=0x7f030046;
        public static final int shop_recommend_product_activity=0x7f030047;
        public static final int specific_category_layout=0x7f030048;
        public static final int store_info_listview_item=0x7f030049;
        public static final int t_common_title=0x7f03004a;
        public static final int task_activity=0x7f03004b;
        public static final int task_detail=0x7f03004c;
        public static final int task_detail_activity=0x7f03004d;
        public static final int task_detail_mearch=0x7f03004e;
        public static final int taskhall_activity=0x7f03004f;
        public static final int taskhall_item=0x7f030050;
        public static final int toggle_button=0x7f030051;
        public static final int view_left=0x7f030052;
        public static final int view_left_taskhall=0x7f030053;
        public static final int view_left_utils=0x7f030054;
        public static final int view_middle=0x7f030055;
        public static final int view_right=0x7f030056;
        public static final int welcome_activity=0x7f030057;
        public static final int welcome_layout=0x7f030058;
    }
    public static final class string {
        public static final int app_name=0x7f07001e;
        public static final int app_version=0x7f07001d;
        public static final int cancel=0x7f070006;
        public static final int capture_path_error=0x7f07004b;
        public static final int chat=0x7f07003a;
        public static final int classification=0x7f07003e;
        public static final int distance=0x7f07003f;
        public static final int email=0x7f07001b;
        public static final int emails=0x7f07003c;
        public static final int finish=0x7f070007;
        public static final int finished_str=0x7f070045;
        public static final int google_plus_client_inavailable=0x7f070014;
        public static final int list_friends=0x7f07000f;
        public static final int login_isauto_checkbox=0x7f070025;
        public static final int login_pass_comfirm_hint=0x7f070024;
        public static final int login_pass_hint=0x7f070022;
        public static final int login_text=0x7f070026;
        public static final int login_user_comfirm_pass=0x7f070023;
        public static final int login_user_name=0x7f07001f;
        public static final int login_user_pass=0x7f070021;
        public static final int login_username_hint=0x7f070020;
        public static final int multi_share=0x7f07000b;
        public static final int my_setting_age=0x7f070030;
        public static final int my_setting_agehint=0x7f070031;
        public static final int my_setting_mail=0x7f070034;
        public static final int my_setting_mailhint=0x7f070035;
        public static final int my_setting_man=0x7f07002e;
        public static final int my_setting_nickname=0x7f07002a;
        public static final int my_setting_nicknamehint=0x7f07002b;
        public static final int my_setting_phonenum=0x7f070029;
        public static final int my_setting_pic=0x7f070027;
        public static final int my_setting_qq=0x7f070032;
        public static final int my_setting_qqhint=0x7f070033;
        public static final int my_setting_sex=0x7f070036;
        public static final int my_setting_truename=0x7f07002c;
        public static final int my_setting_truenamehint=0x7f07002d;
        public static final int my_setting_unload_pic=0x7f070028;
        public static final int my_setting_woman=0x7f07002f;
        public static final int phone=0x7f07003b;
        public static final int pinterest_client_inavailable=0x7f070016;
        public static final int prompt2=0x7f070049;
        public static final int pull_to_refresh_from_bottom_pull_label=0x7f070003;
        public static final int pull_to_refresh_from_bottom_refreshing_label=0x7f070005;
        public static final int pull_to_refresh_from_bottom_release_label=0x7f070004;
        public static final int pull_to_refresh_pull_label=0x7f070000;
        public static final int pull_to_refresh_refreshing_label=0x7f070002;
        public static final int pull_to_refresh_release_label=0x7f070001;
        public static final int qq_client_inavailable=0x7f070015;
        public static final int sdcard_error=0x7f07004a;
        public static final int search=0x7f070041;
        public static final int search_fail=0x7f070040;
        public static final int select_one_plat_at_least=0x7f07000e;
        public static final int select_picture_error=0x7f07004c;
        public static final int share=0x7f07000a;
        public static final int share_canceled=0x7f07000d;
        public static final int share_completed=0x7f07000c;
        public static final int share_failed=0x7f070010;
        public static final int share_to=0x7f070009;
        public static final int sharing=0x7f070008;
        public static final int shop_address=0x7f070039;
        public static final int shop_name=0x7f070038;
        public static final int shortmessage=0x7f07001c;
        public static final int sinaweibo=0x7f070019;
        public static final int sm_item_fl_tc=0x7f070048;
        public static final int sm_item_fl_weibo=0x7f070047;
        public static final int sure=0x7f070037;
        public static final int task_failed_str=0x7f070046;
        public static final int temp=0x7f07003d;
        public static final int tencentweibo=0x7f07001a;
        public static final int today_finished_str=0x7f070042;
        public static final int today_not_finish_str=0x7f070043;
        public static final int today_not_settle_str=0x7f070044;
        public static final int wechat=0x7f070017;
        public static final int wechat_client_inavailable=0x7f070013;
        public static final int wechatmoments=0x7f070018;
        public static final int weibo_oauth_regiseter=0x7f070011;
        public static final int weibo_upload_content=0x7f070012;
    }
    public static final class style {
        public static final int AnimBottom=0x7f090003;
        public static final int BaseTitle=0x7f090006;
        public static final int ListArrowImageView=0x7f090008;
        public static final int LoginRegButtonStyle=0x7f09000e;
        public static final int MyDialogStyleBottom=0x7f090001;
        public static final int MySettingText=0x7f09000a;
        public static final int MySettingText1=0x7f09000b;
        public static final int RegisterEdit=0x7f09000c;
        public static final int RegisterText=0x7f090009;
        public static final int SeparatorLine=0x7f09000d;
        public static final int dialog1=0x7f090002;
        public static final int listViewStyle=0x7f090007;
        public static final int main_tab_bottom=0x7f090004;
        public static final int mytask_radio=0x7f090005;
        public static final int ratingBar=0x7f090011;
        public static final int task_item_shadow=0x7f09000f;
        public static final int task_item_surplus_days_more_10=0x7f090010;
        public static final int textStyle_TwentyTwoWhite=0x7f090026;
        public static final int textStyle_beuse=0x7f090013;
        public static final int textStyle_eighteenBlack=0x7f090027;
        public static final int textStyle_eighteenGray=0x7f090024;
        public static final int textStyle_eighteenWhite=0x7f090025;
        public static final int textStyle_fifteenBlack=0x7f09001e;
        public static final int textStyle_fifteenGray=0x7f09001c;
        public static final int textStyle_fifteenGrayNo=0x7f09001d;
        public static final int textStyle_fifteenWhite=0x7f09001b;
        public static final int textStyle_forteenBlack=0x7f090019;
        public static final int textStyle_forteenGray=0x7f09001a;
        public static final int textStyle_forteenWhite=0x7f090017;
        public static final int textStyle_forteenWhiteNo=0x7f090018;
        public static final int textStyle_sixteenBlack=0x7f090020;
        public static final int textStyle_sixteenGray=0x7f090022;
        public static final int textStyle_sixteenGray_Multiple_lines=0x7f090012;
        public static final int textStyle_sixteenGreen=0x7f09001f;
        public static final int textStyle_sixteenRed=0x7f090023;
        public static final int textStyle_sixteenWhite=0x7f090021;
        public static final int textStyle_twelveBlack=0x7f090015;
        public static final int textStyle_twelveGray=0x7f090016;
        public static final int textStyle_twelveWhite=0x7f090014;
        public static final int ui_parent_Wrap=0x7f090000;
    }
    public static final class styleable {
        /** Attributes that can be used with a PullToRefresh.
                   @see #PullToRefresh_ptrAdapterViewBackground
                   @see #PullToRefresh_ptrAnimationStyle
                   @see #PullToRefresh_ptrDrawable
                   @see #PullToRefresh_ptrDrawableBottom
                   @see #PullToRefresh_ptrDrawableEnd
                   @see #PullToRefresh_ptrDrawableStart
                   @see #PullToRefresh_ptrDrawableTop
                   @see #PullToRefresh_ptrHeaderBackground
                   @see #PullToRefresh_ptrHeaderSubTextColor
                   @see #PullToRefresh_ptrHeaderTextAppearance
                   @see #PullToRefresh_ptrHeaderTextColor
                   @see #PullToRefresh_ptrListViewExtrasEnabled
                   @see #PullToRefresh_ptrMode
                   @see #PullToRefresh_ptrOverScroll
                   @see #PullToRefresh_ptrRefreshableViewBackground
                   @see #PullToRefresh_ptrRotateDrawableWhilePulling
                   @see #PullToRefresh_ptrScrollingWhileRefreshingEnabled
                   @see #PullToRefresh_ptrShowIndicator
                   @see #PullToRefresh_ptrSubHeaderTextAppearance
                 */
        public static final int[] PullToRefresh={
            0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003,
            0x7f010004, 0x7f010005, 0x7f010006, 0x7f010007,
            0x7f010008, 0x7f010009, 0x7f01000a, 0x7f01000b,
            0x7f01000c, 0x7f01000d, 0x7f01000e, 0x7f01000f,
            0x7f010010, 0x7f010011, 0x7f010012
        };
        /**
          <p>This symbol is the offset where the {@link com.dralaza.gaochun.R.attr#ptrAdapterViewBackground}
          attribute's value can be found in the {@link #PullToRefresh} array.
          @attr name com.dralaza.gaochun:ptrAdapterViewBackground
        */
        public static final int PullToRefresh_ptrAdapterViewBackground=16;
        /**
          <p>This symbol is the offset where the {@link com.dralaza.gaochun.R.attr#ptrAnimationStyle}
          attribute's value can be found in the {@link #PullToRefresh} array.
          @attr name com.dralaza.gaochun:ptrAnimationStyle
        */
        public static final int PullToRefresh_ptrAnimationStyle=12;
        /**
          <p>This symbol is the offset where the {@link com.dralaza.gaochun.R.attr#ptrDrawable}
          attribute's value can be found in the {@link #PullToRefresh} array.
          @attr name com.dralaza.gaochun:ptrDrawable
        */
        public static final int PullToRefresh_ptrDrawable=6;
        /**
          <p>This symbol is the offset where the {@link com.dralaza.gaochun.R.attr#ptrDrawableBottom}
          attribute's value can be found in the {@link #PullToRefresh} array.
          @attr name com.dralaza.gaochun:ptrDrawableBottom
        */
        public static final int PullToRefresh_ptrDrawableBottom=18;
        /**
          <p>This symbol is the offset where the {@link com.dralaza.gaochun.R.attr#ptrDrawableEnd}
          attribute's value can be found in the {@link #PullToRefresh} array.
          @attr name com.dralaza.gaochun:ptrDrawableEnd
        */
        public static final int PullToRefresh_ptrDrawableEnd=8;
        /**
          <p>This symbol is the offset where the {@link com.dralaza.gaochun.R.attr#ptrDrawableStart}
          attribute's value can be found in the {@link #PullToRefresh} array.
          @attr name com.dralaza.gaochun:ptrDrawableStart
        */
        public static final int PullToRefresh_ptrDrawableStart=7;
        /**
          <p>This symbol is the offset where the {@link com.dralaza.gaochun.R.attr#ptrDrawableTop}
          attribute's value can be found in the {@link #PullToRefresh} array.
          @attr name com.dralaza.gaochun:ptrDrawableTop
        */
        public static final int PullToRefresh_ptrDrawableTop=17;
        /**
          <p>This symbol is the offset where the {@link com.dralaza.gaochun.R.attr#ptrHeaderBackground}
          attribute's value can be found in the {@link #PullToRefresh} array.
          @attr name com.dralaza.gaochun:ptrHeaderBackground
        */
        public static final int PullToRefresh_ptrHeaderBackground=1;
        /**
          <p>This symbol is the offset where the {@link com.dralaza.gaochun.R.attr#ptrHeaderSubTextColor}
          attribute's value can be found in the {@link #PullToRefresh} array.
          @attr name com.dralaza.gaochun:ptrHeaderSubTextColor
        */
        public static final int PullToRefresh_ptrHeaderSubTextColor=3;
        /**
          <p>This symbol is the offset where the {@link com.dralaza.gaochun.R.attr#ptrHeaderTextColor}
          attribute's value can be found in the {@link #PullToRefresh} array.
          @attr name com.dralaza.gaochun:ptrHeaderTextColor
        */
        public static final int PullToRefresh_ptrHeaderTextColor=2;
        /**
          <p>This symbol is the offset where the {@link com.dralaza.gaochun.R.attr#ptrMode}
          attribute's value can be found in the {@link #PullToRefresh} array.
          @attr name com.dralaza.gaochun:ptrMode
        */
        public static final int PullToRefresh_ptrMode=4;
        /**
          <p>This symbol is the offset where the {@link com.dralaza.gaochun.R.attr#ptrOverScroll}
          attribute's value can be found in the {@link #PullToRefresh} array.
          @attr name com.dralaza.gaochun:ptrOverScroll
        */
        public static final int PullToRefresh_ptrOverScroll=9;
        /**
          <p>This symbol is the offset where the {@link com.dralaza.gaochun.R.attr#ptrRefreshableViewBackground}
          attribute's value can be found in the {@link #PullToRefresh} array.
          @attr name com.dralaza.gaochun:ptrRefreshableViewBackground
        */
        public static final int PullToRefresh_ptrRefreshableViewBackground=0;
        /**
          <p>This symbol is the offset where the {@link com.dralaza.gaochun.R.attr#ptrRotateDrawableWhilePulling}
          attribute's value can be found in the {@link #PullToRefresh} array.
          @attr name com.dralaza.gaochun:ptrRotateDrawableWhilePulling
        */
        public static final int PullToRefresh_ptrRotateDrawableWhilePulling=15;
        /**
          <p>This symbol is the offset where the {@link com.dralaza.gaochun.R.attr#ptrScrollingWhileRefreshingEnabled}
          attribute's value can be found in the {@link #PullToRefresh} array.
          @attr name com.dralaza.gaochun:ptrScrollingWhileRefreshingEnabled
        */
        public static final int PullToRefresh_ptrScrollingWhileRefreshingEnabled=13;
        /**
          <p>This symbol is the offset where the {@link com.dralaza.gaochun.R.attr#ptrShowIndicator}
          attribute's value can be found in the {@link #PullToRefresh} array.
          @attr name com.dralaza.gaochun:ptrShowIndicator
        */
        public static final int PullToRefresh_ptrShowIndicator=5;
        /**
          <p>This symbol is the offset where the {@link com.dralaza.gaochun.R.attr#ptrSubHeaderTextAppearance}
          attribute's value can be found in the {@link #PullToRefresh} array.
          @attr name com.dralaza.gaochun:ptrSubHeaderTextAppearance
        */
        public static final int PullToRefresh_ptrSubHeaderTextAppearance=11;
        /**
          <p>This symbol is the offset where the {@link com.dralaza.gaochun.R.attr#ptrHeaderTextAppearance}
          attribute's value can be found in the {@link #PullToRefresh} array.
          @attr name com.dralaza.gaochun:ptrHeaderTextAppearance
        */
        public static final int PullToRefresh_ptrHeaderTextAppearance=10;
    }
}
