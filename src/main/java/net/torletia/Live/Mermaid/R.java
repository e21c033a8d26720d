package net.torletia.Live.Mermaid;

public final class R {
	public static final class anim {
		public static final int left_in = 0x7f040000;
		public static final int lift_out = 0x7f040001;
		public static final int right_in = 0x7f040002;
		public static final int right_out = 0x7f040003;
	}

	public static final class array {
		public static final int degree_values = 0x7f060001;

		public static final int list_choose = 0x7f060002;

		public static final int rotate_degree = 0x7f060000;
	}

	public static final class attr {
		public static final int adSize = 0x7f010000;

		public static final int adUnitId = 0x7f010001;
	}

	public static final class color {
		public static final int black = 0x7f080001;

		public static final int contents_current = 0x7f080002;

		public static final int contents_dark_yellow = 0x7f080004;

		public static final int contents_light_yellow = 0x7f080003;

		public static final int white = 0x7f080000;
	}

	public static final class dimen {
		public static final int text_size = 0x7f090000;
	}

	public static final class drawable {
		public static final int black = 0x7f020015;

		public static final int blue = 0x7f020013;

		public static final int button_press = 0x7f020000;

		public static final int button_select = 0x7f020001;

		public static final int darkgray = 0x7f020011;

		public static final int green = 0x7f020014;

		public static final int ic_launcher = 0x7f020002;

		public static final int ltgray = 0x7f020016;

		public static final int next1 = 0x7f020003;

		public static final int next_press1 = 0x7f020004;

		public static final int page_indicator_focused = 0x7f020005;

		public static final int page_indicator_unfocused = 0x7f020006;

		public static final int prev1 = 0x7f020007;

		public static final int prev_press1 = 0x7f020008;

		public static final int reset = 0x7f020009;

		public static final int set = 0x7f02000a;

		public static final int sky = 0x7f02000b;

		public static final int sky_bg = 0x7f02000c;
		
		public static final int thumbnail = 0x7f02000d;

		public static final int xml_btn_next1 = 0x7f02000e;

		public static final int xml_btn_prev1 = 0x7f02000f;

		public static final int xml_common_center = 0x7f020010;

		public static final int white = 0x7f020012;
		
		public static final int yeecai = 0x7f020017;
	}

	public static final class id {
		public static final int BANNER = 0x7f070000;

		public static final int IAB_MRECT = 0x7f070001;

		public static final int IAB_BANNER = 0x7f070002;

		public static final int IAB_LEADERBOARD = 0x7f070003;

		public static final int ad = 0x7f070006;

		public static final int adlayout = 0x7f070004;

		public static final int gridView1 = 0x7f070005;

		public static final int adview = 0x7f070007;

		public static final int linearLayout = 0x7f070008;

		public static final int adslayout = 0x7f070009;

		public static final int middle_linear = 0x7f07000a;

		public static final int pre_btn = 0x7f07000b;

		public static final int next_btn = 0x7f07000c;

		public static final int top_linear = 0x7f07000d;

		public static final int img_view = 0x7f07000e;

		public static final int img_progressbar = 0x7f07000f;

		public static final int txt_progress = 0x7f070010;

		public static final int imageView1 = 0x7f070011;

		public static final int large_image = 0x7f070012;

		public static final int lg_img_progressbar = 0x7f070013;

		public static final int lg_txt_progress = 0x7f070014;

		public static final int item_text = 0x7f070015;

		public static final int change_linear = 0x7f070016;

		public static final int gallery = 0x7f070017;

		public static final int imgShow = 0x7f070018;

		public static final int guang = 0x7f070019;

		public static final int shezhi = 0x7f07001a;

		public static final int set = 0x7f07001b;

		public static final int reset = 0x7f07001c;

		public static final int admobview = 0x7f07001d;

		public static final int main_layout = 0x7f07001e;

		public static final int pref_current_txt = 0x7f07001f;

		public static final int picimg = 0x7f070020;

		public static final int imageSwitcher1 = 0x7f070021;

		public static final int viewGroup = 0x7f070022;

		public static final int buttons = 0x7f070023;
	}

	public static final class integer {
		public static final int google_play_services_version = 0x7f0b0000;
	}

	public static final class layout {
		public static final int activity_main = 0x7f030000;

		public static final int ads = 0x7f030001;

		public static final int choose = 0x7f030002;

		public static final int exit = 0x7f030003;

		public static final int image_style = 0x7f030004;

		public static final int item = 0x7f030005;

		public static final int large_picture = 0x7f030006;

		public static final int list_item = 0x7f030007;

		public static final int local = 0x7f030008;

		public static final int localpic = 0x7f030009;

		public static final int main = 0x7f03000a;

		public static final int net_style = 0x7f03000b;

		public static final int show_photo = 0x7f03000c;
	}

	public static final class string {
		public static final int app_name = 0x7f0a0000;

		public static final int author = 0x7f0a0002;

		public static final int btn_more = 0x7f0a0030;

		public static final int btn_original = 0x7f0a002d;

		public static final int btn_rate = 0x7f0a0038;

		public static final int btn_rate_quit = 0x7f0a0037;

		public static final int btn_reset = 0x7f0a002f;

		public static final int btn_set = 0x7f0a002e;

		public static final int category_multiple = 0x7f0a001c;

		public static final int category_single = 0x7f0a001b;

		public static final int cube_back_summary = 0x7f0a0018;

		public static final int cube_back_title = 0x7f0a0017;

		public static final int cube_bg_summary = 0x7f0a0008;

		public static final int cube_bg_title = 0x7f0a0007;

		public static final int cube_bottom_summary = 0x7f0a0010;

		public static final int cube_bottom_title = 0x7f0a000f;

		public static final int cube_front_summary = 0x7f0a0016;

		public static final int cube_front_title = 0x7f0a0015;

		public static final int cube_img_summary = 0x7f0a0006;

		public static final int cube_img_title = 0x7f0a0005;

		public static final int cube_left_summary = 0x7f0a0012;

		public static final int cube_left_title = 0x7f0a0011;

		public static final int cube_right_summary = 0x7f0a0014;

		public static final int cube_right_title = 0x7f0a0013;

		public static final int cube_rotate_summary = 0x7f0a000a;

		public static final int cube_rotate_title = 0x7f0a0009;

		public static final int cube_settings = 0x7f0a0003;

		public static final int cube_single_summary = 0x7f0a001a;

		public static final int cube_single_title = 0x7f0a0019;

		public static final int cube_size_summary = 0x7f0a000c;

		public static final int cube_size_title = 0x7f0a000b;

		public static final int cube_top_summary = 0x7f0a000e;

		public static final int cube_top_title = 0x7f0a000d;

		public static final int delete_old = 0x7f0a0033;
		public static final int description = 0x7f0a0001;

		public static final int dxspeed_summary = 0x7f0a0022;

		public static final int dxspeed_title = 0x7f0a0021;

		public static final int dyspeed_summary = 0x7f0a0024;

		public static final int dyspeed_title = 0x7f0a0023;

		public static final int more_summary = 0x7f0a003c;

		public static final int no_images = 0x7f0a0029;

		public static final int no_network = 0x7f0a0027;

		public static final int no_resources = 0x7f0a0028;

		public static final int notice = 0x7f0a002c;

		public static final int rotate_settings = 0x7f0a0004;

		public static final int set_btn_txt = 0x7f0a0025;

		public static final int set_dialog_txt = 0x7f0a0026;

		public static final int set_success = 0x7f0a001d;

		public static final int share_summary = 0x7f0a003a;
		public static final int text_more = 0x7f0a003b;

		public static final int text_share = 0x7f0a0039;

		public static final int touch_rotate_summary = 0x7f0a001f;

		public static final int touch_rotate_title = 0x7f0a001e;

		public static final int unit = 0x7f0a0020;

		public static final int txt_firstimage_reached = 0x7f0a0032;

		public static final int txt_lastimage_reached = 0x7f0a0031;

		public static final int txt_no = 0x7f0a002b;

		public static final int txt_quit_body = 0x7f0a0035;

		public static final int txt_quit_title = 0x7f0a0034;

		public static final int txt_rate = 0x7f0a0036;

		public static final int txt_yes = 0x7f0a002a;
	}

	public static final class styleable {
		public static final int[] com_google_ads_AdView = { 0x7f010000,
				0x7f010001 };

		public static final int com_google_ads_AdView_adSize = 0;

		public static final int com_google_ads_AdView_adUnitId = 1;
	}

	public static final class xml {
		public static final int settings = 0x7f050000;

		public static final int wallpaper = 0x7f050001;
	}
}
