/*
 * Integer ids for the app's string resources, each a public static final int so any class can pass
 * it to a lookup such as Context.getString, as PaidAppDialogListener does with the link pattern.
 * The class holds no logic or state; only the numbers matter. Because these are compile-time
 * constants, Java copies each value into the classes that read it, so after a value changes every
 * class that uses it must be rebuilt or it keeps the old id.
 */
package it.lorvebex.smarttaf;

/**
 * Final and made only of constants, so it is never subclassed and its fields are read statically;
 * callers refer to entries by field name, so renaming a field breaks each reference.
 */
public final class StringRes {
	/**
	 * Declaration order does not follow the values: app_name comes first but hello holds the lower
	 * id, and later groups jump back and forth, so an id cannot be inferred from a field's
	 * position.
	 */
	public static final int app_name = 2131230721;
	public static final int hello = 2131230720;
	public static final int actionbar_activity_not_found = 2131230722;
	public static final int com_crashlytics_android_build_id = 2131230723;
	public static final int eventi = 2131230809;
	public static final int offerte = 2131230810;
	public static final int italpos = 2131230811;
	public static final int agenzie = 2131230812;
	public static final int contatti = 2131230813;
	public static final int trovafiduciali = 2131230814;
	public static final int info_activity_title = 2131230816;
	public static final int comunemap_activity_no_valid_points = 2131230815;
	public static final int map_activity_menu_show_my_location = 2131230817;
	public static final int map_activity_menu_hide_my_location = 2131230818;
	public static final int map_activity_menu_go_to_my_location = 2131230819;
	public static final int map_activity_menu_go_to_my_location_toast = 2131230820;
	/**
	 * PaidAppDialogListener passes this text to String.format with the package name as the only
	 * argument and then appends .full. A pattern without a format specifier comes back unchanged,
	 * since extra arguments are ignored, while a pattern asking for two or more arguments throws
	 * MissingFormatArgumentException at click time.
	 */
	public static final int paid_app_google_play_partial_link = 2131230825;
	public static final int monografia_download_initial_message = 2131230821;
	public static final int monografia_buy_app = 2131230822;
	public static final int buy_app_dialog_text = 2131230823;
	public static final int buy_app_dialog_text_aractivity = 2131230824;
	public static final int novita = 2131230808;
	/**
	 * The aroundme_activity_gps fields come in title, message and button sets whose ids run
	 * consecutively from 2131230802 to 2131230806, with aroundme_activity_empty_text at 2131230807
	 * and novita at 2131230808 right after.
	 */
	public static final int aroundme_activity_gps_disabled_dialog_title = 2131230802;
	public static final int aroundme_activity_gps_disabled_dialog_message = 2131230803;
	public static final int aroundme_activity_gps_disabled_dialog_button = 2131230804;
	public static final int aroundme_activity_gps_dialog_title = 2131230805;
	public static final int aroundme_activity_gps_dialog_message = 2131230806;
	public static final int aroundme_activity_empty_text = 2131230807;
	public static final int taf_menu_download = 2131230747;
	public static final int taf_menu_browse_all = 2131230741;
	public static final int taf_menu_browse_near = 2131230743;
	public static final int taf_menu_browse_map = 2131230745;
	public static final int taf_submenu_browse_all = 2131230742;
	public static final int taf_submenu_browse_map = 2131230746;
	public static final int taf_submenu_browse_near = 2131230744;
	public static final int taf_submenu_download = 2131230748;
	public static final int taf_download_dialog_title = 2131230771;
	public static final int taf_download_dialog_button_cancel = 2131230774;
	public static final int taf_download_dialog_button_download = 2131230773;
	public static final int taf_download_dialog_message = 2131230772;
	public static final int taf_download_error_dialog_title = 2131230775;
	public static final int taf_download_error_dialog_message = 2131230776;
	public static final int taf_download_error_dialog_button_ok = 2131230777;
	public static final int taf_delete_confirm_dialog_title = 2131230778;
	public static final int taf_delete_confirm_dialog_message = 2131230779;
	public static final int taf_delete_confirm_dialog_button_confirm = 2131230780;
	public static final int taf_delete_confirm_dialog_button_cancel = 2131230781;
	public static final int provincia_download_progress_title = 2131230782;
	public static final int provincia_download_progress_initial_message = 2131230783;
	public static final int provincia_download_progress_progress_message = 2131230784;
	public static final int provincia_list_empty_text = 2131230765;
	public static final int provincia_list_item_date_null = 2131230763;
	public static final int provincia_list_item_date_prefix = 2131230764;
	public static final int comuni_list_empty = 2131230756;
	public static final int taf_download_or_delete_dialog_title = 2131230766;
	public static final int taf_download_or_delete_dialog_message = 2131230767;
	public static final int taf_download_or_delete_dialog_button_update = 2131230768;
	public static final int taf_download_or_delete_dialog_button_delete = 2131230769;
	public static final int taf_download_or_delete_dialog_button_cancel = 2131230770;
	public static final int no_taf_message = 2131230762;
	public static final int label_foglio = 2131230758;
	public static final int wait_for_gps = 2131230757;
	public static final int label_comune = 2131230759;
	public static final int label_distanza = 2131230760;
	public static final int label_precisione = 2131230761;
	public static final int contentDescription_dummy = 2131230753;
	public static final int placeholder = 2131230752;
	public static final int first_use_after_db_init_dialog_message = 2131230751;
	public static final int search_comuni_hint = 2131230754;
	public static final int search_comuni_pf_hint = 2131230755;
	public static final int preparedb_dialog_title = 2131230749;
	public static final int preparedb_dialog_message = 2131230750;
	public static final int main_menu_browse_all = 2131230724;
	public static final int main_menu_novita = 2131230725;
	public static final int main_submenu_novita = 2131230726;
	public static final int main_menu_prodotti = 2131230727;
	public static final int main_submenu_prodotti = 2131230728;
	public static final int main_menu_eventi = 2131230729;
	public static final int main_submenu_eventi = 2131230730;
	public static final int main_menu_agenzie = 2131230731;
	public static final int main_submenu_agenzie = 2131230732;
	public static final int main_menu_contatti = 2131230733;
	public static final int main_submenu_contatti = 2131230734;
	public static final int main_menu_italpos = 2131230735;
	public static final int main_submenu_italpos = 2131230736;
	public static final int main_menu_smarttaf = 2131230737;
	public static final int main_submenu_smarttaf = 2131230738;
	public static final int main_menu_freetaf = 2131230739;
	public static final int main_submenu_freetaf = 2131230740;
	/**
	 * The fiduciale_ fields form one unbroken run, 2131230787 through 2131230801, in the same
	 * order as they are declared, unlike most of the table.
	 */
	public static final int fiduciale_nome_canonico = 2131230787;
	public static final int fiduciale_codice_comune = 2131230788;
	public static final int fiduciale_foglio = 2131230789;
	public static final int fiduciale_allegato = 2131230790;
	public static final int fiduciale_fiduciale = 2131230791;
	public static final int fiduciale_codice_sezione = 2131230792;
	public static final int fiduciale_particella = 2131230793;
	public static final int fiduciale_mon_plan = 2131230794;
	public static final int fiduciale_coord_n = 2131230795;
	public static final int fiduciale_coord_e = 2131230796;
	public static final int fiduciale_attend = 2131230797;
	public static final int fiduciale_mon_alt = 2131230798;
	public static final int fiduciale_att_alt = 2131230799;
	public static final int fiduciale_lat = 2131230800;
	public static final int fiduciale_lon = 2131230801;
	public static final int fiduciali_list_activity_empty_text = 2131230786;
	public static final int dialog_button_concel = 2131230785;
	/**
	 * google_maps_apikey and flurry_apikey are plain int ids like every other field here; the key
	 * text itself is not in this class and is only obtained when the id is resolved against the
	 * app's resources.
	 */
	public static final int google_maps_apikey = 2131230834;
	public static final int flurry_apikey = 2131230835;
	public static final int short_app_name = 2131230832;
	public static final int paid_app_name = 2131230833;
	public static final int crash_toast_text = 2131230826;
	public static final int crash_dialog_title = 2131230829;
	public static final int crash_dialog_text = 2131230827;
	/**
	 * ic_dialog_info is declared among the crash_ string ids and its value, 2131230828, falls
	 * inside their run, so it belongs to this string table despite its name.
	 */
	public static final int ic_dialog_info = 2131230828;
	public static final int crash_dialog_comment_prompt = 2131230830;
	/**
	 * Each of the 116 fields holds a different value, and together they cover every number from
	 * 2131230720 through 2131230835 exactly once, so no two names share a resource and a value
	 * outside that span does not belong to this table.
	 */
	public static final int crash_dialog_ok_toast = 2131230831;
}
