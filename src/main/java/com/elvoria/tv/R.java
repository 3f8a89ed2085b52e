package com.elvoria.tv;

public final class R {

    public static final class anim {
        public static int bounce_anim = 2130771980;
        public static int fade_anim = 2130771997;
        public static int faid_1 = 2130771998;
        public static int faid_2 = 2130771999;
        public static int final_bounce = 2130772000;
        public static int shake = 2130772019;
        public static int text_movement = 2130772020;

        private anim() {
        }
    }

    public static final class color {
        public static int Degrado_1 = 2131099648;
        public static int Degrado_2 = 2131099649;
        public static int Degrado_3 = 2131099650;
        public static int DoradoOro = 2131099651;
        public static int Oops_green = 2131099652;
        public static int OscuroClaro = 2131099653;
        public static int WhiteSmoke = 2131099654;
        public static int accent = 2131099680;
        public static int amarillo = 2131099683;
        public static int black = 2131099690;
        public static int category_focused_color = 2131099705;
        public static int colorDarkDarkGray = 2131099706;
        public static int colorDarkGray = 2131099707;
        public static int colorLightGray = 2131099708;
        public static int colorPrimaryTres = 2131099709;
        public static int color_kraten = 2131099710;
        public static int color_tab = 2131099711;
        public static int gris_general = 2131099767;
        public static int ic_banner_background = 2131099770;
        public static int ic_launcher_background = 2131099771;
        public static int orange_active = 2131100670;
        public static int primary = 2131100671;
        public static int recycler_cat_description = 2131100680;
        public static int tab_position = 2131100693;
        public static int text_dos = 2131100694;
        public static int text_uno = 2131100697;
        public static int transparent = 2131100700;
        public static int verde_elvoria = 2131100703;
        public static int verde_elvoria_brillante = 2131100704;
        public static int verde_elvoria_oscuro = 2131100705;
        public static int white = 2131100706;

        private color() {
        }
    }

    public static final class dimen {
        public static int exo_custom_progress_thumb_size = 2131165330;
        public static int icon_size = 2131165376;
        public static int padding_large = 2131166502;
        public static int padding_medium = 2131166503;
        public static int padding_small = 2131166504;
        public static int pixel_20dp = 2131166510;
        public static int pixel_40dp = 2131166511;
        public static int tab_height = 2131166512;
        public static int toolbar_height = 2131166513;

        private dimen() {
        }
    }

    public static final class drawable {
        public static int aspect_ratio = 2131230839;
        public static int baseline_delete_forever_24 = 2131230842;
        public static int baseline_refresh_24 = 2131230843;
        public static int bg_btn_update = 2131230844;
        public static int bg_channel_box = 2131230845;
        public static int bg_channel_box_busqueda = 2131230846;
        public static int bg_dias_redondo = 2131230847;
        public static int bg_gradient_soft = 2131230848;
        public static int bg_slider_rounded = 2131230849;
        public static int bg_sugerencia = 2131230850;
        public static int borde_text = 2131230851;
        public static int border = 2131230852;
        public static int botton_rounded = 2131230853;
        public static int botton_rounded2 = 2131230854;
        public static int botton_rounded_email = 2131230855;
        public static int buttom_borde = 2131230864;
        public static int buttom_borde_edittxt = 2131230865;
        public static int buttom_borde_google = 2131230866;
        public static int buttom_borde_peliculas2 = 2131230867;
        public static int buttom_borde_tv = 2131230868;
        public static int buttom_serie = 2131230869;
        public static int button = 2131230870;
        public static int button_background_cuadrado = 2131230871;
        public static int button_dos = 2131230872;
        public static int button_red = 2131230873;
        public static int calendar = 2131230874;
        public static int card_view_bg = 2131230875;
        public static int category_item_background = 2131230876;
        public static int channel_focus_drawable = 2131230877;
        public static int channel_selector_busqueda = 2131230878;
        public static int circle_menu_focus = 2131230879;
        public static int circle_slider = 2131230880;
        public static int circle_slider_ui = 2131230881;
        public static int correo = 2131230882;
        public static int degradado_1 = 2131230889;
        public static int degradado_2 = 2131230890;
        public static int degrado_1 = 2131230891;
        public static int degrado_2 = 2131230892;
        public static int dialog_background = 2131230898;
        public static int fav_init_white = 2131230978;
        public static int foco_items = 2131230979;
        public static int foco_items2 = 2131230980;
        public static int fondo_card = 2131230981;
        public static int fondo_degradado = 2131230982;
        public static int fondo_degradado_tv = 2131230983;
        public static int fondo_degrade = 2131230984;
        public static int fondo_degrade_dos = 2131230985;
        public static int fondo_dialog_cerrar_sesion = 2131230986;
        public static int fondo_estrellas_verde = 2131230987;
        public static int fondo_play_tv = 2131230988;
        public static int fondo_popup_series = 2131230989;
        public static int green_padding = 2131230990;
        public static int hd_background = 2131230991;
        public static int hide = 2131230992;
        public static int ic_ads_back = 2131230993;
        public static int ic_ads_list_grilla = 2131230994;
        public static int ic_ads_next = 2131230995;
        public static int ic_ads_setting = 2131230996;
        public static int ic_ajustes = 2131230997;
        public static int ic_ajustes_tuerca = 2131230998;
        public static int ic_banner = 2131231002;
        public static int ic_baseline_calendar_today_24 = 2131231003;
        public static int ic_baseline_date_range_24 = 2131231004;
        public static int ic_baseline_delete_forever_24 = 2131231005;
        public static int ic_baseline_exit = 2131231006;
        public static int ic_baseline_navigate_before_24 = 2131231007;
        public static int ic_baseline_person_24 = 2131231008;
        public static int ic_baseline_phonelink_24 = 2131231009;
        public static int ic_cerrar_cuenta = 2131231016;
        public static int ic_cerrar_sesion = 2131231017;
        public static int ic_correo = 2131231021;
        public static int ic_exit = 2131231024;
        public static int ic_movies = 2131231069;
        public static int ic_outline_diamond_24 = 2131231206;
        public static int ic_outline_lock_24 = 2131231207;
        public static int ic_outline_unlock_24 = 2131231208;
        public static int ic_reset = 2131231209;
        public static int ic_search = 2131231210;
        public static int ic_series = 2131231212;
        public static int ic_suscripcion = 2131231213;
        public static int ic_teve = 2131231214;
        public static int icon_adelante = 2131231224;
        public static int icon_ajustar = 2131231225;
        public static int icon_atras = 2131231226;
        public static int icon_expandir = 2131231227;
        public static int icon_pause = 2131231228;
        public static int increase = 2131231229;
        public static int item_background = 2131231230;
        public static int item_canal_background = 2131231231;
        public static int lock = 2131231282;
        public static int mail = 2131231295;
        public static int mail2 = 2131231296;
        public static int menu_favoritos = 2131231307;
        public static int movies_png = 2131231308;
        public static int no_camera = 2131231377;
        public static int elvoria_logo = 2131231391;
        public static int pass = 2131231392;
        public static int pelicula_background = 2131231393;
        public static int peliculas_ic = 2131231394;
        public static int peliculas_selector = 2131231395;
        public static int play_24 = 2131231396;
        public static int popcorn_24 = 2131231397;
        public static int progress_update = 2131231398;
        public static int protect = 2131231399;
        public static int pw_ocultar = 2131231400;
        public static int pw_ojo = 2131231401;
        public static int raptor_logo = 2131231402;
        public static int redondeado = 2131231403;
        public static int redondeado_tres = 2131231404;
        public static int redondo = 2131231405;
        public static int redondo_2 = 2131231406;
        public static int round_keyboard_arrow_left_24 = 2131231407;
        public static int screen_24 = 2131231408;
        public static int search_24 = 2131231409;
        public static int selected_line_item = 2131231410;
        public static int selected_menu = 2131231411;
        public static int selector_border = 2131231412;
        public static int selector_focusable = 2131231413;
        public static int selector_menu = 2131231414;
        public static int series_ic = 2131231415;
        public static int series_png = 2131231416;
        public static int settings_png = 2131231417;
        public static int show = 2131231418;
        public static int show_pass = 2131231419;
        public static int tab_color_selector = 2131231420;
        public static int tab_colors = 2131231421;
        public static int tab_indicador = 2131231422;
        public static int telefono = 2131231423;
        public static int televisor = 2131231424;
        public static int text_border = 2131231426;
        public static int title_gradient = 2131231427;
        public static int tv_png = 2131231430;

        private drawable() {
        }
    }

    public static final class font {
        public static int bariol_bold = 2131296256;
        public static int ethnocentric_regular = 2131296257;
        public static int inter_extra_bold = 2131296258;
        public static int interbold = 2131296259;
        public static int nunito_bold = 2131296260;
        public static int open_sans_light = 2131296261;

        private font() {
        }
    }

    public static final class id {
        public static int CargaImagen = 2131427332;
        public static int LinearLayoutSuscripcion = 2131427338;
        public static int MainRecyclerView = 2131427340;
        public static int MovieIcon = 2131427341;
        public static int MovieTitle = 2131427342;
        public static int TVRecyclerView = 2131427351;
        public static int TVSubtitle = 2131427352;
        public static int TVTitle = 2131427353;
        public static int VolverAtras = 2131427355;
        public static int animation_view_loaging = 2131427429;
        public static int anterior_canal_button = 2131427430;
        public static int app_bar = 2131427433;
        public static int banner_rl = 2131427450;
        public static int blfNavBar = 2131427460;
        public static int boton_favoritos = 2131427462;
        public static int bottomSheetContainer = 2131427464;
        public static int btDevice1 = 2131427479;
        public static int btnAceptar = 2131427480;
        public static int btnActualizar = 2131427481;
        public static int btnCancelar = 2131427482;
        public static int btnChangeResizeMode = 2131427483;
        public static int btn_actualizar = 2131427484;
        public static int btn_back = 2131427485;
        public static int btn_buscador = 2131427486;
        public static int btn_configuracion = 2131427487;
        public static int btn_favoritos = 2131427488;
        public static int btn_login = 2131427489;
        public static int btn_movies = 2131427490;
        public static int btn_series = 2131427491;
        public static int btn_settings = 2131427492;
        public static int btn_tv = 2131427493;
        public static int btncambiopin = 2131427494;
        public static int btnsalir = 2131427495;
        public static int buscador = 2131427496;
        public static int calcelar_series = 2131427501;
        public static int cambiar_canal_button = 2131427503;
        public static int cardUpdate = 2131427506;
        public static int cerrar_salir = 2131427513;
        public static int channelIcon = 2131427517;
        public static int channelTitle = 2131427518;
        public static int channel_load_cadrd = 2131427519;
        public static int control_overlay = 2131427547;
        public static int controls_root = 2131427552;
        public static int coordinatorLayout = 2131427554;
        public static int correo = 2131427555;
        public static int d = 2131427564;
        public static int dialogMessage = 2131427590;
        public static int dialogTitle = 2131427591;
        public static int ds = 2131427610;
        public static int eliminar_dispositivo = 2131427620;
        public static int enterProgressBar = 2131427628;
        public static int et_busqueda = 2131427632;
        public static int et_email = 2131427633;
        public static int et_password = 2131427634;
        public static int et_search_channel = 2131427635;
        public static int exo_track_selection_view = 2131427684;
        public static int favoritosIcon = 2131427692;
        public static int favoritosTitle = 2131427693;
        public static int fechaVencimiento = 2131427694;
        public static int fl_horizontal = 2131427708;
        public static int fragmentContainer = 2131427713;
        public static int idEnterCode = 2131427767;
        public static int idEnterCode2 = 2131427768;
        public static int image_slider = 2131427773;
        public static int imgCanalLogo = 2131427775;
        public static int img_logo_canal_busqueda = 2131427776;
        public static int iv_password = 2131427792;
        public static int iv_search = 2131427793;
        public static int layoutContainer = 2131427799;
        public static int linearLayout4 = 2131427838;
        public static int listViewChannels = 2131427841;
        public static int listViewDevices = 2131427842;
        public static int list_item_bar = 2131427844;
        public static int ll_phone = 2131427845;
        public static int ll_tv = 2131427846;
        public static int loadingProgress = 2131427847;
        public static int logo = 2131427848;
        public static int menu = 2131427892;
        public static int menuContainer = 2131427893;
        public static int menu_buscador = 2131427894;
        public static int menu_favoritos = 2131427895;
        public static int menu_movies = 2131427896;
        public static int menu_series = 2131427897;
        public static int menu_tv = 2131427898;
        public static int nameTextoSeries = 2131427994;
        public static int negativeButton = 2131428006;
        public static int notice = 2131428015;
        public static int parent_layout = 2131428052;
        public static int plan = 2131428062;
        public static int player_view = 2131428067;
        public static int positiveButton = 2131428071;
        public static int poster_ico = 2131428073;
        public static int poster_image = 2131428074;
        public static int progresoUpdate = 2131428076;
        public static int progressBar_loading = 2131428077;
        public static int recyclerCanales = 2131428083;
        public static int recyclerFavoritos = 2131428084;
        public static int recyclerViewChannels = 2131428085;
        public static int recycler_resultados = 2131428086;
        public static int recycler_view = 2131428087;
        public static int refreshLayout = 2131428088;
        public static int relativeLayout = 2131428089;
        public static int root = 2131428099;
        public static int sample_title = 2131428105;
        public static int scroll = 2131428112;
        public static int select_tracks_button = 2131428130;
        public static int serieTitle = 2131428135;
        public static int seriesTitleTextView = 2131428136;
        public static int splashtext2 = 2131428156;
        public static int textInputVersion = 2131428200;
        public static int textViewKraten = 2131428205;
        public static int textViewLeanback = 2131428206;
        public static int textViewRecycler = 2131428207;
        public static int textViewVersion = 2131428208;
        public static int text_hd_tv = 2131428209;
        public static int title_in_player = 2131428226;
        public static int toolbar = 2131428231;
        public static int toolbar_layout = 2131428232;
        public static int topBar = 2131428234;
        public static int track_selection_dialog_cancel_button = 2131428239;
        public static int track_selection_dialog_ok_button = 2131428240;
        public static int track_selection_dialog_tab_layout = 2131428241;
        public static int track_selection_dialog_view_pager = 2131428242;
        public static int tvCanalNombre = 2131428256;
        public static int tvCategoriaTitulo = 2131428257;
        public static int tvDias = 2131428258;
        public static int tv_nombre_canal_busqueda = 2131428259;
        public static int txtDescripcionUpdate = 2131428260;
        public static int txtProgresoUpdate = 2131428261;
        public static int txtTituloUpdate = 2131428262;
        public static int volver_atras = 2131428284;
        public static int webView = 2131428285;

        private id() {
        }
    }

    public static final class layout {
        public static int activity_ajustes = 2131623964;
        public static int activity_favoritos = 2131623965;
        public static int activity_login = 2131623966;
        public static int activity_main = 2131623967;
        public static int activity_player = 2131623968;
        public static int activity_search = 2131623969;
        public static int activity_selection = 2131623970;
        public static int activity_splash = 2131623971;
        public static int adapter_buscador = 2131623972;
        public static int adapter_television = 2131623973;
        public static int adapter_television_phone = 2131623974;
        public static int custom_dialog_layout = 2131623976;
        public static int custom_list_channel = 2131623977;
        public static int dialog_cerrar_sesion = 2131623993;
        public static int dialog_channel_list = 2131623994;
        public static int dialog_pin = 2131623995;
        public static int dialog_pin_cambiar = 2131623996;
        public static int dialog_pin_cambiar2 = 2131623997;
        public static int dialog_popup_series = 2131623998;
        public static int dialog_siguiente_capitulo = 2131623999;
        public static int eliminar_dispositivo = 2131624000;
        public static int exo_track_selection_dialog = 2131624011;
        public static int item_canal = 2131624015;
        public static int item_canal_busqueda = 2131624016;
        public static int item_categoria = 2131624017;
        public static int item_device = 2131624018;
        public static int item_recyclerview_phone = 2131624019;
        public static int item_recyclerview_tv = 2131624020;
        public static int item_tv = 2131624021;
        public static int item_tv_phone = 2131624022;
        public static int item_view_series = 2131624023;
        public static int player_view = 2131624168;
        public static int track_selection_dialog = 2131624173;
        public static int update_dialog = 2131624174;
        public static int vista_favoritos = 2131624176;
        public static int vista_movie = 2131624177;
        public static int vista_series = 2131624178;
        public static int vista_tv = 2131624179;

        private layout() {
        }
    }

    public static final class mipmap {
        public static int ic_launcher = 2131755008;
        public static int ic_launcher_foreground = 2131755009;
        public static int ic_launcher_round = 2131755010;

        private mipmap() {
        }
    }

    public static final class raw {
        public static int loading = 2131886085;

        private raw() {
        }
    }

    public static final class string {
        public static int Terminos = 2131951616;
        public static int app_name = 2131951645;
        public static int email_error = 2131951669;
        public static int exo_track_selection_title_audio = 2131951717;
        public static int exo_track_selection_title_text = 2131951718;
        public static int exo_track_selection_title_video = 2131951719;
        public static int maximo_usuarios = 2131951878;
        public static int new_expiro_user_description = 2131951986;
        public static int new_expiro_user_titulo = 2131951987;
        public static int nombre_app = 2131951988;
        public static int password_error = 2131951991;
        public static int password_error_less_than = 2131951992;
        public static int select_quality = 2131952004;
        public static int user_datos_vacios = 2131952018;
        public static int user_incorrecto = 2131952019;

        private string() {
        }
    }

    public static final class style {
        public static int AppTheme = 2132017163;
        public static int Base_Theme_AppTV = 2132017241;
        public static int CustomTabLayout = 2132017447;
        public static int CustomTheme = 2132017448;
        public static int DialogStyle = 2132017449;
        public static int FondoTheme = 2132017487;
        public static int MenuItemStyle = 2132017508;
        public static int MySweetAlertDialogStyle = 2132017515;
        public static int PlayerTheme = 2132017530;
        public static int TabTextStyle = 2132017639;
        public static int Theme_AppTV = 2132017861;
        public static int TrackSelectionDialogThemeOverlay = 2132018082;
        public static int TransparentDialog = 2132018083;

        private style() {
        }
    }

    public static final class xml {
        public static int backup_rules = 2132213760;
        public static int data_extraction_rules = 2132213761;
        public static int file_paths = 2132213762;
        public static int provider_paths = 2132213767;

        private xml() {
        }
    }

    private R() {
    }
}
