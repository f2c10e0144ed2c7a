package com.tt.magicmaze;

public final class R {

	private R() {
	}

	public static final class array {
		public static final int com_google_android_gms_fonts_certs = 2130903040;
		public static final int com_google_android_gms_fonts_certs_dev = 2130903041;
		public static final int com_google_android_gms_fonts_certs_prod = 2130903042;
		public static final int preloaded_fonts = 2130903046;

		private array() {
		}
	}

	public static final class color {
		public static final int active_indicator = 2131099675;
		public static final int black = 2131099683;
		public static final int btn_txt_color = 2131099690;
		public static final int editext_bg = 2131099750;
		public static final int et_text_color = 2131099753;
		public static final int grey_text = 2131099756;
		public static final int header_title = 2131099757;
		public static final int ic_launcher_background = 2131099760;
		public static final int inactive_indicator = 2131099761;
		public static final int primary_bg = 2131100387;
		public static final int primary_green = 2131100390;
		public static final int purple_200 = 2131100397;
		public static final int purple_500 = 2131100398;
		public static final int purple_700 = 2131100399;
		public static final int teal_200 = 2131100412;
		public static final int teal_700 = 2131100413;
		public static final int txt_color_white = 2131100416;
		public static final int white = 2131100417;

		private color() {
		}
	}

	public static final class dimen {
		public static final int bottom_margin_last_item = 2131165266;
		public static final int button_height_50 = 2131165267;
		public static final int divider_height = 2131165330;
		public static final int dp_30 = 2131165331;
		public static final int dp_90 = 2131165332;
		public static final int et_text_size = 2131165333;
		public static final int font_16 = 2131165338;
		public static final int margin_5 = 2131165711;
		public static final int margin_top_10 = 2131165712;
		public static final int margin_top_20 = 2131165713;
		public static final int margin_top_30 = 2131165714;
		public static final int margin_top_5 = 2131165715;
		public static final int margin_top_6 = 2131165716;
		public static final int multiline_edittext_height = 2131165950;
		public static final int padding_12 = 2131165966;
		public static final int padding_horizontal_20 = 2131165967;
		public static final int padding_start_10 = 2131165968;
		public static final int profile_medium = 2131165969;
		public static final int profile_small = 2131165970;
		public static final int radius_12 = 2131165971;
		public static final int radius_16 = 2131165972;
		public static final int radius_8 = 2131165973;
		public static final int splash_logo_size = 2131165974;
		public static final int tab_title_size = 2131165975;
		public static final int thumbnail_height = 2131165976;
		public static final int title = 2131165977;
		public static final int title_font = 2131165978;

		private dimen() {
		}
	}

	public static final class drawable {
		public static final int accept = 2131230978;
		public static final int add_circle = 2131230979;
		public static final int add_user = 2131230980;
		public static final int circle_bg = 2131230991;
		public static final int cornered_bg = 2131231011;
		public static final int editext_bg = 2131231017;
		public static final int gradient_bg = 2131231022;
		public static final int home = 2131231023;
		public static final int ic_baseline_arrow_forward_24 = 2131231025;
		public static final int ic_baseline_audiotrack_24 = 2131231026;
		public static final int ic_baseline_groups_24 = 2131231027;
		public static final int ic_baseline_logout_24 = 2131231028;
		public static final int ic_baseline_pause_circle_outline_24 = 2131231029;
		public static final int ic_baseline_play_circle_outline_24 = 2131231030;
		public static final int ic_launcher_background = 2131231034;
		public static final int ic_launcher_foreground = 2131231035;
		public static final int ic_no_items = 2131231043;
		public static final int ic_search = 2131231044;
		public static final int magic_maze_logo = 2131231057;
		public static final int notification = 2131231106;
		public static final int onboarding_bg = 2131231119;
		public static final int onboarding_indicator_active = 2131231120;
		public static final int onboarding_indicator_inactive = 2131231121;
		public static final int profile = 2131231122;
		public static final int request_sent = 2131231123;
		public static final int search = 2131231124;
		public static final int search_layer_icon = 2131231125;
		public static final int slide_one = 2131231126;
		public static final int slide_three = 2131231127;
		public static final int slide_two = 2131231128;
		public static final int splash_bg = 2131231129;

		private drawable() {
		}
	}

	public static final class font {
		public static final int poppins = 2131296256;
		public static final int poppins_bold = 2131296257;
		public static final int poppins_medium = 2131296258;

		private font() {
		}
	}

	public static final class id {
		public static final int animationView = 2131361872;
		public static final int audio_player_container = 2131361878;
		public static final int back_btn = 2131361884;
		public static final int bottomAppBar = 2131361892;
		public static final int bottomNavigationView = 2131361893;
		public static final int buttonOnBoardingAction = 2131361898;
		public static final int create = 2131361934;
		public static final int current_duration = 2131361936;
		public static final int dob = 2131361961;
		public static final int fab = 2131361986;
		public static final int fragment_container = 2131362005;
		public static final int friend_request_container = 2131362007;
		public static final int full_image = 2131362009;
		public static final int fullname = 2131362010;
		public static final int got_it = 2131362016;
		public static final int home = 2131362025;
		public static final int imageOnboarding = 2131362036;
		public static final int layoutOnboardingIndicators = 2131362049;
		public static final int loader = 2131362059;
		public static final int login = 2131362060;
		public static final int logout_container = 2131362061;
		public static final int memories_bgm_url = 2131362089;
		public static final int memories_description = 2131362090;
		public static final int memories_name = 2131362091;
		public static final int memories_recycler = 2131362092;
		public static final int memories_short_desc = 2131362093;
		public static final int memories_thumbnail = 2131362094;
		public static final int memories_thumbnail_url = 2131362095;
		public static final int memory_name = 2131362096;
		public static final int memory_short_desc = 2131362097;
		public static final int memory_with = 2131362098;
		public static final int my_friends_container = 2131362133;
		public static final int my_profile_container = 2131362134;
		public static final int no_internet_available = 2131362147;
		public static final int no_items_container = 2131362148;
		public static final int notification = 2131362152;
		public static final int onboardingViewPager = 2131362159;
		public static final int password_et = 2131362169;
		public static final int placeholder = 2131362176;
		public static final int play_pause_btn = 2131362177;
		public static final int profile = 2131362181;
		public static final int profile_picture = 2131362182;
		public static final int request_status = 2131362188;
		public static final int scrollView = 2131362206;
		public static final int search = 2131362208;
		public static final int search_et = 2131362215;
		public static final int search_input_layout = 2131362217;
		public static final int seekBar = 2131362235;
		public static final int select_friend = 2131362237;
		public static final int textDescription = 2131362295;
		public static final int textTitle = 2131362300;
		public static final int title = 2131362312;
		public static final int toolbar = 2131362316;
		public static final int total_duration = 2131362319;
		public static final int user_recycler = 2131362334;
		public static final int username = 2131362335;
		public static final int username_et = 2131362336;
		public static final int username_value = 2131362337;

		private id() {
		}
	}

	public static final class layout {
		public static final int activity_create_memories = 2131558428;
		public static final int activity_friend_request = 2131558429;
		public static final int activity_full_photo = 2131558430;
		public static final int activity_login = 2131558431;
		public static final int activity_main = 2131558432;
		public static final int activity_memory_details = 2131558433;
		public static final int activity_my_friends = 2131558434;
		public static final int activity_notification = 2131558435;
		public static final int activity_onboarding = 2131558436;
		public static final int activity_profile = 2131558437;
		public static final int activity_search = 2131558438;
		public static final int activity_splash = 2131558439;
		public static final int custom_loader_layout = 2131558441;
		public static final int divider = 2131558458;
		public static final int fragment_home = 2131558460;
		public static final int fragment_profile = 2131558461;
		public static final int memory_item = 2131558481;
		public static final int onboarding_item = 2131558520;
		public static final int toolbar = 2131558525;
		public static final int toolbar_with_title = 2131558526;
		public static final int user_item = 2131558527;
		public static final int wear_headphones_item = 2131558528;
		public static final int weight_item = 2131558529;

		private layout() {
		}
	}

	public static final class menu {
		public static final int bottom_navigation_menu = 2131689472;

		private menu() {
		}
	}

	public static final class mipmap {
		public static final int ic_launcher = 2131755008;
		public static final int ic_launcher_foreground = 2131755009;
		public static final int ic_launcher_round = 2131755010;

		private mipmap() {
		}
	}

	public static final class raw {
		public static final int animation = 2131886080;
		public static final int earphones = 2131886081;
		public static final int loading = 2131886083;
		public static final int no_internet = 2131886084;
		public static final int rocket_loading = 2131886085;

		private raw() {
		}
	}

	public static final class string {
		public static final int app_name = 2131951645;
		public static final int default_notification_channel_id = 2131951677;
		public static final int default_web_client_id = 2131951678;
		public static final int gcm_defaultSenderId = 2131951692;
		public static final int google_api_key = 2131951694;
		public static final int google_app_id = 2131951695;
		public static final int google_crash_reporting_api_key = 2131951696;
		public static final int google_storage_bucket = 2131951697;
		public static final int hello_blank_fragment = 2131951698;
		public static final int home = 2131951700;
		public static final int profile = 2131951807;
		public static final int project_id = 2131951808;

		private string() {
		}
	}

	public static final class style {
		public static final int MyAlertDialogStyle = 2132017457;
		public static final int SplashTheme = 2132017548;
		public static final int Theme_MagicMaze = 2132017697;

		private style() {
		}
	}

	public static final class xml {
		public static final int backup_rules = 2132148224;
		public static final int data_extraction_rules = 2132148225;

		private xml() {
		}
	}
}
