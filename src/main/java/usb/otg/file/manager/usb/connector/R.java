package usb.otg.file.manager.usb.connector;

public final class R {
    private R() {
    }

    public static final class color {
        public static int black = 0x7f050021;
        public static int blacks = 0x7f050022;
        public static int blue = 0x7f050023;
        public static int colorPrimary = 0x7f050036;
        public static int colorPrimaryDark = 0x7f050037;
        public static int dark = 0x7f050043;
        public static int dark2 = 0x7f050044;
        public static int gradient_end = 0x7f050073;
        public static int gradient_end_green = 0x7f050074;
        public static int gradient_start = 0x7f050075;
        public static int gradient_start_green = 0x7f050076;
        public static int grey = 0x7f050077;
        public static int storge_colour = 0x7f050318;
        public static int white = 0x7f050321;

        private color() {
        }
    }

    public static final class drawable {
        public static int bg_blue_feedback = 0x7f0700b6;
        public static int bg_blue_s = 0x7f0700b7;
        public static int bg_grey = 0x7f0700b8;
        public static int bg_grey_blue_storke = 0x7f0700b9;
        public static int blue_elips = 0x7f0700ba;
        public static int btn_grey = 0x7f0700bf;
        public static int btn_grey_feedback = 0x7f0700c0;
        public static int close = 0x7f0700c5;
        public static int code_file = 0x7f0700c6;
        public static int curves_blue = 0x7f0700da;
        public static int custom_check_box = 0x7f0700db;
        public static int doc = 0x7f0700e1;
        public static int green_elips = 0x7f0700e4;
        public static int ic_arabic = 0x7f0700e5;
        public static int ic_arrow = 0x7f0700e6;
        public static int ic_blank_star = 0x7f0700e8;
        public static int ic_change_language = 0x7f0700ef;
        public static int ic_close = 0x7f0700f2;
        public static int ic_close__1_ = 0x7f0700f3;
        public static int ic_congruation_feedback = 0x7f0700f4;
        public static int ic_contanct_us = 0x7f0700f5;
        public static int ic_copy = 0x7f0700f6;
        public static int ic_dark = 0x7f0700f7;
        public static int ic_delete = 0x7f0700f8;
        public static int ic_device = 0x7f0700f9;
        public static int ic_empty_file = 0x7f0700fa;
        public static int ic_english = 0x7f0700fb;
        public static int ic_exit = 0x7f0700fc;
        public static int ic_feedback = 0x7f0700fd;
        public static int ic_file = 0x7f0700fe;
        public static int ic_filipino = 0x7f0700ff;
        public static int ic_french = 0x7f070100;
        public static int ic_hindi = 0x7f070101;
        public static int ic_indonesian = 0x7f070102;
        public static int ic_info = 0x7f070103;
        public static int ic_info_1 = 0x7f070104;
        public static int ic_japan = 0x7f070105;
        public static int ic_korea = 0x7f070107;
        public static int ic_launcher_background = 0x7f070108;
        public static int ic_launcher_foreground = 0x7f070109;
        public static int ic_malay = 0x7f07010d;
        public static int ic_menu = 0x7f07010e;
        public static int ic_move_file = 0x7f07010f;
        public static int ic_no_connected_usb = 0x7f070114;
        public static int ic_otg_speed = 0x7f070115;
        public static int ic_permission = 0x7f070116;
        public static int ic_portugal = 0x7f070117;
        public static int ic_premium_1 = 0x7f070118;
        public static int ic_primium = 0x7f070119;
        public static int ic_primium_setting = 0x7f07011a;
        public static int ic_privacy_policy = 0x7f07011b;
        public static int ic_rate_us = 0x7f07011c;
        public static int ic_rename = 0x7f07011d;
        public static int ic_search = 0x7f07011e;
        public static int ic_select = 0x7f070120;
        public static int ic_selected = 0x7f070121;
        public static int ic_setting_1 = 0x7f070122;
        public static int ic_share = 0x7f070123;
        public static int ic_share_1 = 0x7f070124;
        public static int ic_spanish = 0x7f070125;
        public static int ic_star__1_ = 0x7f070126;
        public static int ic_thailand = 0x7f070127;
        public static int ic_turkish = 0x7f070128;
        public static int ic_unselect = 0x7f070129;
        public static int ic_usb_support = 0x7f07012a;
        public static int icon128 = 0x7f07012b;
        public static int image = 0x7f07012c;
        public static int img_back = 0x7f07012d;
        public static int mandarin_chinese = 0x7f07013a;
        public static int mp3 = 0x7f070145;
        public static int obb = 0x7f070179;
        public static int pdf = 0x7f07017c;
        public static int pointicon = 0x7f07017d;
        public static int ppt = 0x7f07017e;
        public static int progress_drawable = 0x7f07017f;
        public static int progress_drawable_green = 0x7f070180;
        public static int rate = 0x7f070181;
        public static int rate_1 = 0x7f070182;
        public static int rate_2 = 0x7f070183;
        public static int rate_3 = 0x7f070184;
        public static int rate_4 = 0x7f070185;
        public static int rate_5 = 0x7f070186;
        public static int rectangle_blue = 0x7f070187;
        public static int splash_txt = 0x7f070188;
        public static int splsh_back = 0x7f070189;
        public static int stroke_blue = 0x7f07018a;
        public static int stroke_blue_light = 0x7f07018b;
        public static int stroke_green = 0x7f07018c;
        public static int stroke_grey = 0x7f07018d;
        public static int toggle = 0x7f07018f;
        public static int toggle_on = 0x7f070190;
        public static int txt = 0x7f070193;
        public static int usb_otg_connector = 0x7f070194;
        public static int video = 0x7f070195;
        public static int xlsx = 0x7f070196;
        public static int zip = 0x7f070197;

        private drawable() {
        }
    }

    public static final class font {
        public static int roboto_bold = 0x7f080000;
        public static int roboto_medium = 0x7f080001;
        public static int roboto_regular = 0x7f080002;
        public static int roboto_semi_bold = 0x7f080003;

        private font() {
        }
    }

    public static final class id {
        public static int adView = 0x7f090047;
        public static int card_10_mb = 0x7f090072;
        public static int card_25_mb = 0x7f090073;
        public static int card_50_mb = 0x7f090074;
        public static int card_edit = 0x7f090075;
        public static int card_otg_speed_test = 0x7f090076;
        public static int card_usb_support = 0x7f090077;
        public static int check_10_MB = 0x7f090081;
        public static int check_25_MB = 0x7f090082;
        public static int check_50_MB = 0x7f090083;
        public static int chk_Select = 0x7f090086;
        public static int chk_chose_all = 0x7f090087;
        public static int custom_rating_bar = 0x7f09009f;
        public static int edit = 0x7f0900c5;
        public static int edt_new_name = 0x7f0900c8;
        public static int edt_rename_txt = 0x7f0900c9;
        public static int et_details = 0x7f0900d2;
        public static int et_find = 0x7f0900d3;
        public static int file_size = 0x7f0900d8;
        public static int filter_name = 0x7f0900dd;
        public static int filter_size = 0x7f0900de;
        public static int filter_time = 0x7f0900df;
        /**
         * Image IDs
         */
        public static int image = 0x7f090104;
        public static int img_Details = 0x7f090105;
        public static int img_Duplicate = 0x7f090106;
        public static int img_Options = 0x7f090107;
        public static int img_Remove = 0x7f090108;
        public static int img_Send = 0x7f090109;
        public static int img_area_mesurmet = 0x7f09010a;
        public static int img_back = 0x7f09010b;
        public static int img_cancel = 0x7f09010c;
        public static int img_check = 0x7f09010d;
        public static int img_clean = 0x7f09010e;
        public static int img_clear = 0x7f09010f;
        public static int img_close = 0x7f090110;
        public static int img_contact_us = 0x7f090111;
        public static int img_cut = 0x7f090112;
        public static int img_dark = 0x7f090113;
        public static int img_dark_mode = 0x7f090114;
        public static int img_device = 0x7f090115;
        public static int img_dimond = 0x7f090116;
        public static int img_elips = 0x7f090117;
        public static int img_elips_2 = 0x7f090118;
        public static int img_empty = 0x7f090119;
        public static int img_exit = 0x7f09011a;
        public static int img_icon = 0x7f09011b;
        public static int img_info = 0x7f09011c;
        public static int img_launguges = 0x7f09011d;
        public static int img_next_arrow = 0x7f09011e;
        public static int img_next_arrow_2 = 0x7f09011f;
        public static int img_next_arrow_3 = 0x7f090120;
        public static int img_next_arrow_4 = 0x7f090121;
        public static int img_next_arrow_5 = 0x7f090122;
        public static int img_next_arrow_6 = 0x7f090123;
        public static int img_no_supported = 0x7f090124;
        public static int img_primium = 0x7f090125;
        public static int img_privacy_policy = 0x7f090126;
        public static int img_rate = 0x7f090127;
        public static int img_rate_us = 0x7f090128;
        public static int img_rename = 0x7f090129;
        public static int img_setting = 0x7f09012a;
        public static int img_share = 0x7f09012b;
        public static int img_speed = 0x7f09012c;
        public static int internalLottieView = 0x7f090131;
        public static int iv_flag = 0x7f090136;
        public static int layout_file_details = 0x7f09013b;
        public static int lin = 0x7f090140;
        public static int lin_Delet = 0x7f090141;
        public static int lin_Replace = 0x7f090142;
        public static int lin_allow = 0x7f090143;
        public static int lin_base = 0x7f090144;
        public static int lin_cancel = 0x7f090145;
        public static int lin_data = 0x7f090146;
        public static int lin_details = 0x7f090147;
        public static int lin_file_name = 0x7f090148;
        public static int lin_file_path = 0x7f090149;
        public static int lin_last_modified = 0x7f09014a;
        public static int lin_lottie = 0x7f09014b;
        public static int lin_no = 0x7f09014c;
        public static int lin_okay = 0x7f09014d;
        public static int lin_pick_folder = 0x7f09014e;
        public static int lin_purchase = 0x7f09014f;
        public static int lin_rename = 0x7f090150;
        public static int lin_skip = 0x7f090151;
        public static int lin_storge = 0x7f090152;
        public static int lin_top_details = 0x7f090153;
        public static int lin_total_files = 0x7f090154;
        public static int lin_yes = 0x7f090155;
        public static int llayout_ok = 0x7f09015b;
        public static int lottieAnim_complete = 0x7f09015c;
        public static int lottieAnim_incomplete = 0x7f09015d;
        public static int lottieAnim_splash = 0x7f09015e;
        public static int new_folder = 0x7f0901a6;
        public static int order_forward = 0x7f0901c3;
        public static int order_reverse = 0x7f0901c4;
        public static int pr_storge = 0x7f0901d6;
        public static int privacy_webview = 0x7f0901d8;
        public static int rLayout_bg = 0x7f0901db;
        public static int rLayout_dont = 0x7f0901dc;
        public static int rLayout_experice = 0x7f0901dd;
        public static int rLayout_faild = 0x7f0901de;
        public static int rLayout_other = 0x7f0901df;
        public static int rLayout_submit = 0x7f0901e0;
        public static int rating_bar = 0x7f0901e2;
        public static int rcv_file_manager = 0x7f0901e4;
        public static int rel_Feedback = 0x7f0901e6;
        public static int rel_Step_1 = 0x7f0901e7;
        public static int rel_Step_2 = 0x7f0901e8;
        public static int rel_Step_3 = 0x7f0901e9;
        public static int rel_Step_4 = 0x7f0901ea;
        public static int rel_apply = 0x7f0901eb;
        public static int rel_contanct_us = 0x7f0901ec;
        public static int rel_create = 0x7f0901ed;
        public static int rel_details = 0x7f0901ee;
        public static int rel_empty_directory = 0x7f0901ef;
        public static int rel_languges = 0x7f0901f0;
        public static int rel_later = 0x7f0901f1;
        public static int rel_main = 0x7f0901f2;
        public static int rel_not_otg_connected = 0x7f0901f3;
        public static int rel_ok = 0x7f0901f4;
        public static int rel_primium = 0x7f0901f5;
        public static int rel_privacy_policy = 0x7f0901f6;
        public static int rel_rate = 0x7f0901f7;
        public static int rel_rate_us = 0x7f0901f8;
        public static int rel_share = 0x7f0901f9;
        public static int rel_steps = 0x7f0901fa;
        public static int rel_top = 0x7f0901fb;
        public static int rv_avlible_storge = 0x7f090206;
        public static int rv_languge = 0x7f090207;
        public static int storageResultTextView = 0x7f090242;
        public static int storge_detials = 0x7f090243;
        public static int tabs = 0x7f090249;
        public static int toolBar = 0x7f09026c;
        public static int toolbar = 0x7f09026d;
        public static int tv_dot_know = 0x7f09027c;
        public static int tv_fail = 0x7f09027d;
        public static int tv_langugename = 0x7f09027e;
        public static int tv_name = 0x7f09027f;
        public static int tv_other = 0x7f090280;
        public static int tv_total_files = 0x7f090281;
        public static int tv_user_experice = 0x7f090282;
        public static int txt_10_MB = 0x7f090283;
        public static int txt_10_MB_Resulat = 0x7f090284;
        public static int txt_25_MB = 0x7f090285;
        public static int txt_25_MB_Resulat = 0x7f090286;
        public static int txt_50_MB = 0x7f090287;
        public static int txt_50_MB_Resulat = 0x7f090288;
        public static int txt_Cancel = 0x7f090289;
        public static int txt_Rate_this = 0x7f09028a;
        public static int txt_Step_by_step = 0x7f09028b;
        public static int txt_confirm_deletions = 0x7f09028c;
        public static int txt_create = 0x7f09028d;
        public static int txt_direction = 0x7f09028e;
        public static int txt_directory_name = 0x7f09028f;
        public static int txt_exit = 0x7f090290;
        public static int txt_exit_sure = 0x7f090291;
        public static int txt_file_details = 0x7f090292;
        public static int txt_file_name = 0x7f090293;
        public static int txt_file_path = 0x7f090294;
        public static int txt_file_size = 0x7f090295;
        public static int txt_free_storge = 0x7f090296;
        public static int txt_how_to_use = 0x7f090297;
        public static int txt_last_modified = 0x7f090298;
        public static int txt_mode = 0x7f090299;
        public static int txt_name = 0x7f09029a;
        public static int txt_no_supported = 0x7f09029b;
        public static int txt_otg_Speed = 0x7f09029c;
        public static int txt_otg_Supported = 0x7f09029d;
        public static int txt_path = 0x7f09029e;
        public static int txt_percentange = 0x7f09029f;
        public static int txt_pick_folder = 0x7f0902a0;
        public static int txt_rate = 0x7f0902a1;
        public static int txt_remining = 0x7f0902a2;
        public static int txt_request = 0x7f0902a3;
        public static int txt_size = 0x7f0902a4;
        public static int txt_step_1 = 0x7f0902a5;
        public static int txt_step_2 = 0x7f0902a6;
        public static int txt_step_3 = 0x7f0902a7;
        public static int txt_step_4 = 0x7f0902a8;
        public static int txt_sumbmit = 0x7f0902a9;
        public static int txt_supported = 0x7f0902aa;
        public static int txt_surity = 0x7f0902ab;
        public static int txt_switch_mode = 0x7f0902ac;
        public static int txt_title = 0x7f0902ad;
        public static int txt_total_storge = 0x7f0902ae;
        public static int txt_type = 0x7f0902af;
        public static int txt_usb_support = 0x7f0902b0;
        public static int txt_used = 0x7f0902b1;
        public static int txt_used_storge = 0x7f0902b2;
        public static int viewpager = 0x7f0902c0;

        private id() {
        }
    }

    public static final class layout {
        /**
         * Activity layouts
         */
        public static int activity_base = 0x7f0c001c;
        public static int activity_feed_back = 0x7f0c001d;
        public static int activity_folder_manger = 0x7f0c001e;
        public static int activity_information = 0x7f0c001f;
        public static int activity_languge = 0x7f0c0020;
        public static int activity_otg_speed_test = 0x7f0c0021;
        public static int activity_setting = 0x7f0c0022;
        public static int activity_splash = 0x7f0c0023;
        public static int activity_start = 0x7f0c0024;
        public static int activity_usbcontral = 0x7f0c0025;
        /**
         * Fragment layouts
         */
        public static int afl_permission_fragment = 0x7f0c0027;
        public static int afl_privacy_fragment = 0x7f0c0028;
        /**
         * Other layouts
         */
        public static int dialog_mange_extrnal = 0x7f0c003b;
        public static int diloge_create_folder = 0x7f0c003c;
        public static int diloge_delet = 0x7f0c003d;
        public static int diloge_exit = 0x7f0c003e;
        public static int diloge_feedback_complated = 0x7f0c003f;
        public static int diloge_info = 0x7f0c0040;
        public static int diloge_purchse = 0x7f0c0041;
        public static int diloge_rating = 0x7f0c0042;
        public static int diloge_rename = 0x7f0c0043;
        public static int diloge_rename_replace = 0x7f0c0044;
        public static int diloge_request_feedback = 0x7f0c0045;
        public static int item_directory = 0x7f0c0048;
        public static int item_languge_list = 0x7f0c0049;
        public static int item_storagelist = 0x7f0c004a;
        public static int privacy_policy_activity = 0x7f0c0085;

        private layout() {
        }
    }

    public static final class menu {
        /**
         * Menu definitions
         */
        public static int popup_menu = 0x7f0e0000;

        private menu() {
        }
    }

    public static final class mipmap {
        /**
         * Launcher icons
         */
        public static int ic_launcher = 0x7f0f0000;
        public static int ic_launcher_round = 0x7f0f0001;

        private mipmap() {
        }
    }

    public static final class raw {
        public static int fail = 0x7f110002;
        public static int splash_lottie = 0x7f110005;
        public static int support = 0x7f110006;
        public static int wrong = 0x7f110007;

        private raw() {
        }
    }

    public static final class string {
        public static int _10_mb = 0x7f120000;
        public static int _25_mb = 0x7f120001;
        public static int _50_mb = 0x7f120002;
        public static int allow = 0x7f12001e;
        public static int app_name = 0x7f120020;
        public static int are_you_sure_you_want_to_delete_the_selected_files = 0x7f120022;
        public static int are_you_sure_you_want_to_exit = 0x7f120023;
        public static int cancel = 0x7f120031;
        public static int change_language = 0x7f120032;
        public static int check_otg_supported = 0x7f120036;
        public static int checking_otg = 0x7f120037;
        public static int click_on_the_otg_connection_option = 0x7f120039;
        public static int com_google_firebase_crashlytics_mapping_file_id = 0x7f12003a;
        public static int confirm_deletion = 0x7f12004d;
        public static int confirm_exit = 0x7f12004e;
        public static int contact_us = 0x7f12004f;
        public static int create = 0x7f120051;
        public static int delete = 0x7f120052;
        public static int device = 0x7f120053;
        public static int don_t_know_how_to_use = 0x7f120054;
        public static int enter_folder_name = 0x7f120055;
        public static int failed_to_add = 0x7f12005b;
        public static int feedback = 0x7f120060;
        public static int file_already_exists = 0x7f120061;
        public static int file_details = 0x7f120062;
        public static int file_explore = 0x7f120063;
        public static int file_name = 0x7f120064;
        public static int gcm_defaultSenderId = 0x7f120065;
        public static int google_api_key = 0x7f120066;
        public static int google_app_id = 0x7f120067;
        public static int google_crash_reporting_api_key = 0x7f120068;
        public static int google_storage_bucket = 0x7f120069;
        public static int how_to_activate_otg = 0x7f12006b;
        public static int how_to_activate_otg_1 = 0x7f12006c;
        public static int last_modified = 0x7f12006f;
        public static int later = 0x7f120070;
        public static int no = 0x7f1200d8;
        public static int ok = 0x7f1200e4;
        public static int once_activated_it_you_can_connect_other_device_to_your_phone = 0x7f1200e5;
        public static int otg_info = 0x7f1200e6;
        public static int otg_speed = 0x7f1200e7;
        public static int others = 0x7f1200e8;
        public static int path = 0x7f1200ea;
        public static int pick_folder = 0x7f1200ef;
        public static int please_enter_feedback = 0x7f1200f0;
        public static int please_give_us_a_feedback = 0x7f1200f1;
        public static int premium = 0x7f1200f2;
        public static int privacy_policy = 0x7f1200f3;
        public static int project_id = 0x7f1200f4;
        public static int purchase = 0x7f1200f5;
        public static int rate_us = 0x7f1200f6;
        public static int remove_ads = 0x7f1200f7;
        public static int rename = 0x7f1200f8;
        public static int replace = 0x7f1200f9;
        public static int result_will_show_here = 0x7f1200fa;
        public static int select_language = 0x7f120106;
        public static int setting = 0x7f120107;
        public static int share = 0x7f120108;
        public static int size = 0x7f12010b;
        public static int skip = 0x7f12010c;
        public static int step_1 = 0x7f12010e;
        public static int step_2 = 0x7f12010f;
        public static int step_3 = 0x7f120110;
        public static int step_4 = 0x7f120111;
        public static int storges = 0x7f120112;
        public static int submit = 0x7f120113;
        public static int tell_us_your_problem_nor_feedback = 0x7f120114;
        public static int testing = 0x7f120115;
        public static int thanks_for_your_feedback = 0x7f120116;
        public static int that_file_is_already_in_directory = 0x7f120117;
        public static int turn_on_the_otg_connection_to_activate_it = 0x7f120118;
        public static int usb_support = 0x7f120119;
        public static int user_experience = 0x7f12011a;
        public static int we_require_all_files_access_permission_to_access_your_device_s_storage_to_move_your_files_from_internal_storage_to_an_sd_card_or_pan_drive_as_well_as_from_an_sd_card_or_pen_drive_to_internal_storage = 0x7f12011c;
        public static int well_check_it_carefully_and_improve_n_your_experience = 0x7f12011d;
        public static int with_purchasing_this_premium_all_ads_from_application_will_be_removed = 0x7f12011e;
        public static int yes = 0x7f12011f;
        public static int your_feedback_would_be_appreciated_us = 0x7f120120;

        private string() {
        }
    }

    public static final class style {
        public static int Base_Theme_OTGCheckerUSBOTGConnector = 0x7f130078;
        /**
         * Application theme
         */
        public static int Theme_OTGCheckerUSBOTGConnector = 0x7f130276;
        /**
         * Toolbar theme
         */
        public static int ToolbarColoredBackBlue = 0x7f1302e9;

        private style() {
        }
    }

    public static final class xml {
        public static int backup_rules = 0x7f150000;
        public static int data_extraction_rules = 0x7f150002;
        public static int file_paths = 0x7f150003;

        private xml() {
        }
    }
}
