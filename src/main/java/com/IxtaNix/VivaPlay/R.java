package com.IxtaNix.VivaPlay;

public final class R {
    private R() {}

    public static final class attr {
        private attr() {}
        
        public static int dangerButtonColor = 2130903409;
        public static int dangerButtonTextColor = 2130903410;
        public static int primaryButtonColor = 2130903979;
        public static int primaryButtonTextColor = 2130903980;
        public static int syncButtonColor = 2130904123;
        public static int syncButtonTextColor = 2130904124;
    }
    
    public static final class bool {
        private bool() {}
        
        public static int is_television = 2130968578;
        public static int is_tv = 2130968579;
    }
    
    public static final class drawable {
        private drawable() {}
        
        // Iconos existentes
        public static int ic_play = 2131165385;
        public static int ic_pause = 2131165384;
        public static int ic_fullscreen = 2131165365;
        public static int ic_exit_fullscreen = 2131165362;
        public static int ic_volume = 2131165395;
        public static int ic_brightness = 2131165348;
        public static int ic_arrow_back = 2131165345;
        public static int ic_next_channel = 2131165382;
        public static int ic_previous_channel = 2131165387;
        public static int ic_favorite = 2131165363;
        public static int ic_favorite_border = 2131165364;
        public static int ic_clock = 2131165358;
        public static int ic_movies_black_24dp = 2131165377;
        public static int ic_search = 2131165389;
        public static int ic_tv = 2131165393;
        public static int ic_deportes = 2131165360;
        public static int ic_series_black_24dp = 2131165391;
        public static int ic_cine = 2131165356;
        public static int ic_refresh = 2131165388;
        public static int ic_wifi_off = 2131165396;
        public static int ic_logout = 2131165372;

        public static int ic_account = 2131165344;
        public static int ic_canales_nacionales = 2131165355;
        public static int ic_password = 2131165383;
        public static int ic_user = 2131165394;
        public static int ic_heart = 2131165366;
        public static int ic_moon = 2131165376;
        public static int ic_sun = 2131165392;
        public static int ic_play_arrow = 2131165386;
        public static int ic_arrow_forward = 2131165347;
        public static int ic_home_black_24dp = 2131165367;
        public static int ic_documentales = 2131165361;
        
        public static int bg_selectable_card = 2131165327;
        public static int bg_focus_search = 2131165318;
        public static int bg_glass_card = 2131165320;
        public static int bg_focus_card_solid = 2131165313;
        public static int bg_glass_button = 2131165319;
        public static int bg_focus_circle = 2131165315;
        public static int bg_glass_item = 2131165322;
        public static int bg_focus_highlight_card = 2131165317;
        public static int bg_live_badge = 2131165324;
        public static int bg_category_selectable_card = 2131165307;
        public static int bg_focus_highlight = 2131165316;
        public static int ic_iptv_logo = 2131165368;
        public static int gradient_bottom_overlay = 2131165342;
        public static int gradient_top_overlay = 2131165343;
        public static int modern_progress_bar = 2131165421;
        public static int modern_progress_bar_vertical = 2131165422;
        public static int bg_glass_controls = 2131165321;
        public static int tv_banner = 2131165479;
        public static int bg_gradient_bottom_up = 2131165323;
        public static int logo = 2131165398;
        public static int fg_selectable_overlay = 2131165341;
        public static int bg_focus_channel_selected = 2131165314;
        public static int selected_channel_background = 2131165474;
        public static int bg_channel_selected = 2131165308;
        public static int selected_channel_border = 2131165475;
        public static int login_background_gradient = 2131165397;
        public static int bg_login_card = 2131165325;
        public static int rounded_edittext_background = 2131165473;
        public static int bg_circle_blue = 2131165309;
        public static int bg_circle_glass_small = 2131165311;
        public static int bg_dot_red = 2131165312;
        public static int bg_next_indicator = 2131165326;
        public static int bg_button_primary = 2131165306;
        public static int ic_launcher_background = 2131165370;
        public static int ic_launcher_foreground = 2131165371;
        public static int bg_circle_glass = 2131165310;
    }

    public static final class id {
        private id() {}
        
        // Elementos principales
        public static int main_content = 2131231060;
        public static int player_container = 2131231201;
        public static int video_view = 2131231399;
        public static int fullscreen_overlay = 2131230971;
        public static int back_button = 2131230821;
        public static int top_bar = 2131231379;
        public static int fullscreen_channel_name = 2131230967;
        public static int player_ui_overlay = 2131231204;
        public static int fullscreen_epg_progress = 2131230968;
        public static int actions_card = 2131230799;
        public static int bottom_controls = 2131230830;
        public static int prev_channel_button = 2131231209;
        public static int main_play_pause_button = 2131231062;
        public static int next_channel_button = 2131231148;
        public static int next_content_card = 2131231149;
        public static int next_content_layout = 2131231150;
        public static int next_label = 2131231151;
        public static int fullscreen_now_playing = 2131230970;
        public static int next_program_time = 2131231152;
        public static int next_program_title = 2131231153;
        public static int selection_card = 2131231268;

        public static int volume_layout = 2131231408;
        
        // IDs de pantallas
        public static int nav_home = 2131231133;
        public static int nav_movies = 2131231136;
        public static int nav_series = 2131231137;
        
        // Navegación
        public static int mobile_navigation = 2131231100;
        public static int nav_host_fragment_content_main = 2131231135;
        
        public static int program_time = 2131231216;
        public static int error_message_text = 2131230944;
        public static int retry_button = 2131231228;
        public static int report_button = 2131231226;
        public static int channel_icon = 2131230861;
        public static int channel_name = 2131230862;
        public static int favorite_button = 2131230950;
        public static int epg_text = 2131230942;
        public static int guideline = 2131230981;
        public static int guideline_end = 2131230982;
        public static int guideline_vertical = 2131230986;
        public static int guideline_height_60 = 2131230983;
        
        // IDs para el reproductor de IPTV
        public static int player_snapshot = 2131231202;
        public static int loading_layout = 2131231047;
        public static int volume_percentage_text = 2131231409;
        public static int brightness_layout = 2131230836;
        public static int volume_progress = 2131231410;
        public static int brightness_progress = 2131230838;
        public static int channel_name_text_view = 2131230863;
        public static int loading_spinner = 2131231049;
        public static int brightness_percentage_text = 2131230837;
        public static int card_view = 2131230846;
        public static int label_favorites = 2131231029;
        public static int label = 2131231027;
        public static int imageView = 2131231007;
        public static int imageView2 = 2131231008;
        public static int imageView3 = 2131231009;
        public static int tag_original_card_bg = 2131231333;
        public static int title = 2131231372;
        public static int subtitle = 2131231313;
        public static int toggle_fullscreen_button = 2131231376;
        public static int offline_retry_button = 2131231164;
        public static int suggestions_recycler_view = 2131231315;
        public static int program_name = 2131231215;
        public static int channel_details_tv = 2131230859;
        public static int loading_progress_bar = 2131231048;
        public static int favorites_barrier = 2131230951;
        public static int sync_status_text = 2131231323;
        public static int sync_channels_button = 2131231320;
        public static int empty_favorites_card = 2131230929;
        
        public static int error_layout = 2131230943;
        
        // IDs para NewHomeFragment - Focus & UI Enhancement
        public static int continue_button = 2131230882;
        public static int scroll_container = 2131231250;
        
        // IDs para NewHomeFragment - New Components
        public static int main_icon_barrier = 2131231061;
        public static int branding_container = 2131230835;
        public static int offline_banner = 2131231163;
        
        // IDs adicionales para el reproductor
        public static int channel_header = 2131230860;
        public static int channel_number = 2131230864;
        public static int regresar_button = 2131231222;
        
        public static int latest_played_card = 2131231034;
        public static int latest_backdrop = 2131231032;
        public static int latest_channel_icon = 2131231033;
        public static int latest_program_title = 2131231036;
        public static int latest_program_desc = 2131231035;
        public static int btn_resume = 2131230840;
        public static int category_name = 2131230849;
        public static int selection_background = 2131231267;
        public static int rv_categories = 2131231237;
        public static int btn_favorite_mini = 2131230839;
        public static int history_barrier = 2131230990;
        public static int hero_barrier = 2131230988;
        
        // IDs for Theme Selection
        public static int theme_selector = 2131231370;
        public static int theme_light_button = 2131231369;
        public static int theme_dark_button = 2131231366;
        public static int theme_card = 2131231364;
        public static int theme_container = 2131231365;
        public static int theme_label = 2131231368;
        public static int theme_hint = 2131231367;
        
        // IDs para Profile Fragment
        public static int profile_card = 2131231212;
        public static int avatar_icon = 2131230819;
        public static int item_username = 2131231024;
        public static int item_status = 2131231022;
        public static int item_expiry = 2131231020;
        public static int item_created = 2131231019;
        public static int item_active = 2131231018;
        public static int item_max = 2131231021;
        
        // IDs para estados offline
        public static int empty_history_card = 2131230934;

        public static int action_homeFragment_to_loginFragment = 2131230783;
        public static int action_homeFragment_to_miniPlayerFragment = 2131230784;
        public static int action_homeFragment_to_profileFragment = 2131230785;
        public static int action_loginFragment_to_homeFragment = 2131230787;
        public static int action_miniPlayerFragment_to_loginFragment = 2131230790;
        public static int action_miniPlayerFragment_to_profileFragment = 2131230791;
        public static int action_profileFragment_to_loginFragment = 2131230795;
        public static int action_search = 2131230796;
        public static int category_icon = 2131230848;
        public static int category_root = 2131230850;
        public static int category_title = 2131230851;
        public static int empty_hero_card = 2131230930;
        public static int empty_hero_desc = 2131230931;
        public static int empty_hero_icon = 2131230932;
        public static int empty_hero_title = 2131230933;
        public static int empty_icon = 2131230935;
        public static int empty_text = 2131230936;
        public static int error_retry_button = 2131230945;
        public static int guideline_split_30 = 2131230984;
        public static int guideline_start = 2131230985;
        public static int history_channel_name = 2131230991;
        public static int history_icon = 2131230992;
        public static int history_root = 2131230993;
        public static int homeFragment = 2131230996;
        public static int icon_barrier = 2131231001;
        public static int label_explore = 2131231028;
        public static int label_history = 2131231030;
        public static int left_panel = 2131231040;
        public static int loginFragment = 2131231051;
        public static int login_button = 2131231052;
        public static int login_card = 2131231053;
        public static int login_inputs_container = 2131231054;
        public static int login_loading_progress = 2131231055;
        public static int logo = 2131231056;
        public static int logout_button = 2131231057;
        public static int miniPlayerFragment = 2131231092;
        public static int mini_actions = 2131231093;
        public static int mini_controls = 2131231094;
        public static int mini_favorite_button = 2131231095;
        public static int mini_fullscreen_button = 2131231096;
        public static int mini_next_button = 2131231097;
        public static int mini_play_pause_button = 2131231098;
        public static int mini_prev_button = 2131231099;
        public static int onboardingFragment = 2131231167;
        public static int onboarding_subtitle = 2131231168;
        public static int onboarding_title = 2131231169;
        public static int password = 2131231193;
        public static int password_layout = 2131231194;
        public static int profileFragment = 2131231210;
        public static int profile_button = 2131231211;
        public static int profile_details_container = 2131231213;
        public static int profile_loading_progress = 2131231214;
        public static int rv_favorites = 2131231238;
        public static int rv_history = 2131231239;
        public static int rv_search_results = 2131231240;
        public static int search_container = 2131231256;
        public static int search_empty_state = 2131231258;
        public static int search_icon = 2131231259;
        public static int search_input = 2131231260;
        public static int server_url = 2131231270;
        public static int server_url_layout = 2131231271;
        public static int sidebar_top_nav = 2131231278;
        public static int sync_overlay = 2131231321;
        public static int sync_progress_bar = 2131231322;
        public static int tag_original_background_tint = 2131231332;
        public static int tag_original_card_stroke_color = 2131231334;
        public static int tag_original_card_stroke_width = 2131231335;
        public static int tag_original_icon_tint = 2131231336;
        public static int tag_original_stroke_color = 2131231337;
        public static int tag_original_stroke_width = 2131231338;
        public static int tag_original_text_color = 2131231339;
        public static int username = 2131231394;
        public static int username_layout = 2131231395;
        public static int value = 2131231396;
    }

    public static final class navigation {
        private navigation() {}
        public static int mobile_navigation = 2131689472;
    }

    public static final class menu {
        private menu() {}
        public static int navigation_drawer = 2131558401;
        public static int home_menu = 2131558400;
    }
    
    public static final class string {
        private string() {}
        
        public static int app_name = 2131820572;
        public static int report_button_text = 2131820748;
        public static int resume_button = 2131820751;
        public static int back = 2131820574;
        public static int menu_settings = 2131820659;
        public static int categories_label = 2131820590;
        public static int navigation_drawer_open = 2131820729;
        public static int navigation_drawer_close = 2131820728;

        public static int live_tv = 2131820615;
        public static int movies = 2131820660;
        public static int series = 2131820758;
        public static int nav_header_desc = 2131820725;
        public static int nav_header_title = 2131820727;
        public static int nav_header_subtitle = 2131820726;
        public static int reconnecting = 2131820747;
        public static int unstable_connection = 2131820767;

        public static int loading_channel = 2131820616;
        public static int retry = 2131820752;
        public static int fullscreen = 2131820611;
        public static int search = 2131820753;
        
        // String para descripción de botones flotantes
        public static int fab_content_description = 2131820608;

        // Textos para pantalla de login
        public static int login_title = 2131820619;
        public static int login_subtitle = 2131820618;
        public static int login_button_text = 2131820617;
        public static int logout_button_text = 2131820620;

        public static int profile_title = 2131820745;
        public static int profile_loading = 2131820742;
        public static int profile_username = 2131820746;
        public static int profile_status = 2131820744;
        public static int profile_expiry = 2131820741;
        public static int profile_created = 2131820740;
        public static int profile_active_connections = 2131820739;
        public static int profile_max_connections = 2131820743;
        public static int onboarding_title = 2131820732;
        public static int onboarding_subtitle = 2131820731;
        public static int onboarding_continue = 2131820730;
        public static int theme_light = 2131820766;
        public static int theme_dark = 2131820763;
        public static int theme_label = 2131820765;
        public static int theme_hint = 2131820764;
        public static int report_saved = 2131820750;
        public static int report_failed = 2131820749;
        public static int username_hint = 2131820768;
        public static int password_hint = 2131820733;
        public static int server_url_hint = 2131820759;
        
        // Mensajes de error de la APP
        public static int error_empty_username = 2131820598;
        public static int error_empty_password = 2131820597;
        public static int error_invalid_url = 2131820601;
        public static int error_invalid_credentials = 2131820600;
        public static int error_server_not_found = 2131820604;
        public static int error_timeout = 2131820605;
		public static int error_no_network = 2131820602;
		public static int error_unknown = 2131820606;
		public static int error_profile_loading = 2131820603;
		public static int no_results_for = 2131820769;
    }

    public static final class layout {
        private layout() {}

        public static int activity_main = 2131427356;
        public static int activity_splash = 2131427357;
        public static int item_category_card = 2131427380;
        public static int item_category_header = 2131427381;
        public static int fragment_player = 2131427378;
        public static int item_channel = 2131427382;
        public static int item_empty_state = 2131427383;
        public static int layout_theme_selector = 2131427386;
        public static int fragment_login = 2131427374;
        public static int fragment_new_home = 2131427376;
        public static int fragment_profile = 2131427379;
        public static int item_profile_detail = 2131427385;
        public static int item_history_card = 2131427384;
        public static int fragment_mini_player = 2131427375;
        public static int fragment_onboarding = 2131427377;
    }
    
    public static final class color {
        private color() {}

        public static int black = 2131034148;
        public static int text_main = 2131034884;
        public static int slate_900 = 2131034872;
        public static int brand_blue = 2131034150;
        public static int bg_card_secondary = 2131034146;
        public static int slate_700 = 2131034870;
        public static int category_card_stroke = 2131034169;

        public static int sync_button_bg = 2131034880;
        public static int sync_button_text = 2131034881;
        public static int text_muted = 2131034885;

        public static int text_primary = 2131034886;
        public static int text_secondary = 2131034887;
        public static int text_tertiary = 2131034888;
        public static int bg_card = 2131034145;
        public static int category_selected_stroke = 2131034171;
        public static int category_selected_bg = 2131034170;
        public static int glass_card_bg = 2131034222;
        public static int border_color = 2131034149;

        public static int error_red = 2131034217;
        public static int transparent = 2131034891;

        public static int white = 2131034893;


        public static int dark_gray = 2131034172;
        public static int light_gray = 2131034226;
        public static int text_color_primary_dark = 2131034882;


        public static int text_color_secondary_dark = 2131034883;

        public static int bg_window = 2131034147;
        public static int brand_blue_dark = 2131034151;
        public static int brand_blue_focused_tint = 2131034152;
        public static int brand_blue_light = 2131034153;
        public static int category_card_bg = 2131034168;
        public static int glass_bg = 2131034220;
        public static int glass_border = 2131034221;
        public static int icon_tint = 2131034225;
        public static int login_field_stroke = 2131034227;
        public static int side_menu_overlay = 2131034869;
        public static int slate_800 = 2131034871;
        public static int success_green = 2131034873;
        public static int warning_yellow = 2131034892;
    }

    public static final class dimen {
        private dimen() {}

        public static int button_height = 2131099732;
        public static int button_corner_radius = 2131099731;
        public static int avatar_size = 2131099730;
        public static int card_corner_radius = 2131099733;
        public static int fragment_horizontal_margin = 2131099805;
        public static int card_padding = 2131099735;
        public static int channel_icon_size = 2131099739;
        public static int channel_item_margin = 2131099740;
        public static int text_size_headline = 2131100479;

        public static int home_item_card_width = 2131099814;
        public static int home_item_card_height = 2131099813;
        public static int home_item_icon_size = 2131099815;
        public static int home_latest_card_height = 2131099816;
        public static int home_section_margin_top = 2131099817;
        public static int home_text_title_size = 2131099819;
        public static int home_text_desc_size = 2131099818;
        public static int spacing_sm = 2131100467;
        public static int spacing_lg = 2131100465;
        public static int spacing_xxl = 2131100470;
        public static int card_corner_radius_large = 2131099734;
        public static int focused_card_stroke_width = 2131099804;
        public static int default_card_stroke_width = 2131099750;
        public static int login_card_margin_horizontal = 2131099826;
        public static int login_card_margin_top = 2131099827;
        public static int input_height = 2131099822;

        public static int login_logo_size = 2131099828;
        public static int profile_card_margin = 2131100461;
        public static int spacing_md = 2131100466;
        public static int text_size_title = 2131100480;
        public static int text_size_body_large = 2131100476;
        public static int text_size_body_medium = 2131100477;
        public static int text_size_body_small = 2131100478;
        public static int text_size_body = 2131100475;
        public static int player_control_icon_padding = 2131100459;
        public static int player_play_icon_padding = 2131100460;

        public static int icon_button_size = 2131099821;
        public static int icon_button_padding = 2131099820;
        public static int screen_horizontal_margin = 2131100462;
        public static int screen_vertical_margin = 2131100463;
        public static int spacing_xs = 2131100469;
        public static int spacing_xl = 2131100468;


    }
    
    public static final class xml {
        private xml() {}

        public static int backup_rules = 2132017152;
        public static int data_extraction_rules = 2132017153;
        public static int network_security_config = 2132017154;
    }
    
    public static final class style {
        private style() {}

        public static int App_Button_Base = 2131886091;
        public static int App_Button_Danger = 2131886092;
        public static int App_Button_Primary = 2131886093;
        public static int App_Button_Secondary = 2131886094;
        public static int CircleAppearance = 2131886374;
        public static int ShapeAppearanceOverlay_App_Corner16 = 2131886469;
        public static int ShapeAppearanceOverlay_App_Corner8 = 2131886470;
        public static int Theme_Iptv = 2131886643;
        public static int Theme_Iptv_AppBarOverlay = 2131886644;
        public static int Theme_Iptv_Dialog = 2131886645;
        public static int Theme_Iptv_NoActionBar = 2131886646;
        public static int Theme_Iptv_PopupOverlay = 2131886647;
    }

    public static final class integer {
        private integer() {}

        public static int search_grid_columns = 2131296323;
    }

    public static final class mipmap {
        private mipmap() {}

        public static int ic_launcher = 2131623936;
        public static int ic_launcher_round = 2131623937;
    }
}
