package com.valdezo.hipster;

public final class R {
    private R() {
    }

    public static final class array {
        public static final int recipebankspinner = 2130903040;

        private array() {
        }
    }

    public static final class attr {
        public static final int fullscreenBackgroundColor = 2130969073;
        public static final int fullscreenTextColor = 2130969074;

        private attr() {
        }
    }

    public static final class color {
        public static final int Red = 2131099648;
        public static final int Temp3_Dark_gray_toolbar = 2131099649;
        public static final int Temp3_White = 2131099650;
        public static final int Temp3_black_overlay = 2131099651;
        public static final int ValdeZo_Color_Black = 2131099652;
        public static final int ValdeZo_Color_Button = 2131099653;
        public static final int ValdeZo_Color_Edit_Lable = 2131099654;
        public static final int ValdeZo_Color_Header1 = 2131099655;
        public static final int ValdeZo_Color_Header2 = 2131099656;
        public static final int ValdeZo_Color_Headert3 = 2131099657;
        public static final int ValdeZo_Color_Lable_Enable = 2131099658;
        public static final int ValdeZo_Color_LightGray = 2131099659;
        public static final int ValdeZo_border = 2131099660;
        public static final int black_overlay = 2131099694;
        public static final int colorAccent = 2131099709;
        public static final int colorPrimary = 2131099710;
        public static final int colorPrimaryDark = 2131099711;
        public static final int light_blue_600 = 2131099760;
        public static final int light_blue_900 = 2131099761;
        public static final int light_blue_A200 = 2131099762;
        public static final int light_blue_A400 = 2131099763;

        private color() {
        }
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 2131165265;
        public static final int activity_vertical_margin = 2131165266;
        public static final int device_list_item_valdeZo_text_layout_marginLeft = 2131165328;
        public static final int fragment_device_scanner_button_height = 2131165334;
        public static final int fragment_device_scanner_button_margin_bottom = 2131165335;
        public static final int fragment_device_scanner_button_margin_top = 2131165336;
        public static final int fragment_device_scanner_button_width = 2131165337;
        public static final int fragment_device_scanner_list_height = 2131165338;
        public static final int fragment_horizontal_margin = 2131165339;
        public static final int fragment_recipe_values_slider_textsize = 2131165340;
        public static final int fragment_start_recipe_edit_button_height = 2131165341;
        public static final int fragment_start_recipe_edit_button_textsize = 2131165342;
        public static final int fragment_start_recipe_edit_button_width = 2131165343;
        public static final int fragment_start_recipe_plus_minus_button_height = 2131165344;
        public static final int fragment_start_recipe_plus_minus_button_margin = 2131165345;
        public static final int fragment_start_recipe_plus_minus_button_textsize = 2131165346;
        public static final int fragment_start_recipe_plus_minus_button_width = 2131165347;
        public static final int fragment_start_recipe_start_stop_button_height = 2131165348;
        public static final int fragment_start_recipe_start_stop_button_textsize = 2131165349;
        public static final int fragment_start_recipe_start_stop_button_width = 2131165350;
        public static final int fragment_start_recipe_start_stop_margin = 2131165351;
        public static final int fragment_vertical_margin = 2131165352;
        public static final int recipe_list_view_margin_left_recipename = 2131166001;
        public static final int recipe_list_view_margin_left_recipenumber = 2131166002;
        public static final int recipe_list_view_margin_right_recipetype = 2131166003;
        public static final int text_margin = 2131166004;
        public static final int toolbar_button_layout_height = 2131166005;
        public static final int toolbar_button_layout_width = 2131166006;
        public static final int valdeZo_brebrewphase_width = 2131166015;
        public static final int valdeZo_brewphase1_progress_height = 2131166016;
        public static final int valdeZo_brewphase2_progress_height = 2131166017;
        public static final int valdeZo_brewphase3_progress_height = 2131166018;
        public static final int valdeZo_brewphase_progress_width = 2131166019;
        public static final int valdeZo_editbutton_height = 2131166020;
        public static final int valdeZo_editbutton_width = 2131166021;
        public static final int valdeZo_header1_text = 2131166022;
        public static final int valdeZo_header2_text = 2131166023;
        public static final int valdeZo_onoff_button_height = 2131166024;
        public static final int valdeZo_onoff_button_width = 2131166025;
        public static final int valdeZo_pushbutton_height = 2131166026;
        public static final int valdeZo_pushbutton_width = 2131166027;
        public static final int valdeZo_recip_type_button_height = 2131166028;
        public static final int valdeZo_recip_type_button_width = 2131166029;
        public static final int valdeZo_recipenamewidth = 2131166030;
        public static final int valdeZo_textsize_big = 2131166031;
        public static final int valdeZo_textsize_big_big = 2131166032;
        public static final int valdeZo_textsize_medium = 2131166033;
        public static final int valdeZo_textsize_mini = 2131166034;
        public static final int valdeZo_textsize_mini_mini = 2131166035;
        public static final int valdeZo_textsize_normal = 2131166036;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int arrow_down45 = 2131230840;
        public static final int arrow_right45 = 2131230841;
        public static final int bg = 2131230844;
        public static final int bg_ljus = 2131230845;
        public static final int brewtypes_bg = 2131230846;
        public static final int button = 2131230855;
        public static final int button_lit = 2131230856;
        public static final int button_s1_default = 2131230857;
        public static final int button_s2_default = 2131230858;
        public static final int button_s2_small_active = 2131230859;
        public static final int button_s2_small_default = 2131230860;
        public static final int buttons3_active = 2131230861;
        public static final int buttons3_default = 2131230862;
        public static final int config = 2131230863;
        public static final int connect = 2131230864;
        public static final int copy_disabled = 2131230865;
        public static final int copy_enabled = 2131230866;
        public static final int delete_disabled = 2131230867;
        public static final int delete_enabled = 2131230868;
        public static final int divider = 2131230874;
        public static final int fragment_recipe_values_slider_border = 2131230875;
        public static final int hipsterfaceapp = 2131230876;
        public static final int ic_launcher_background = 2131230887;
        public static final int ic_launcher_foreground = 2131230888;
        public static final int icon = 2131230897;
        public static final int lit_button = 2131230899;
        public static final int paste_disabled = 2131230972;
        public static final int paste_enabled = 2131230973;
        public static final int pencil_transparent = 2131230974;
        public static final int pencil_transparent_big_canvas = 2131230975;
        public static final int progress_bar_vertical = 2131230976;
        public static final int recepiebg = 2131230977;
        public static final int scalablebutton_bg = 2131230978;
        public static final int scrollbar_to_listview = 2131230979;
        public static final int slider_bar = 2131230980;
        public static final int splashactivity = 2131230981;
        public static final int staticbuttons_bg = 2131230982;
        public static final int thumbnail_hipsterface = 2131230984;
        public static final int toolbar_border = 2131230985;
        public static final int vertical_pregress = 2131230988;

        private drawable() {
        }
    }

    public static final class id {
        public static final int AdjustmentButtons = 2131296257;
        public static final int Brew = 2131296260;
        public static final int BrewModeType = 2131296261;
        public static final int BrewRatioValSection = 2131296262;
        public static final int BrewtypeTabs = 2131296263;
        public static final int ButtonEditRecipe = 2131296264;
        public static final int Calibrate1 = 2131296266;
        public static final int Calibrate2 = 2131296267;
        public static final int CancelSaveButtonsLayout = 2131296268;
        public static final int CoffeAdjustmentButton = 2131296269;
        public static final int CoffeeValSection = 2131296270;
        public static final int Copy_Paste_Layout = 2131296271;
        public static final int CurrentRecipeNumber = 2131296272;
        public static final int DeviceButton = 2131296273;
        public static final int DeviceName = 2131296274;
        public static final int ExpandMenuHeader = 2131296275;
        public static final int ExtractionHatflowInput = 2131296276;
        public static final int ExtractionHatflowSection = 2131296277;
        public static final int ExtractionPulseInput = 2131296278;
        public static final int ExtractionPulseTimeInput = 2131296279;
        public static final int ExtractionPulsesSection = 2131296280;
        public static final int ExtractionTempSection = 2131296281;
        public static final int ExtractionTimeSection = 2131296282;
        public static final int FinishLabelY = 2131296284;
        public static final int FirstSection = 2131296285;
        public static final int GroupIndicator = 2131296286;
        public static final int HipsterLable = 2131296287;
        public static final int HorizontalDivider1 = 2131296288;
        public static final int HorizontalDivider2 = 2131296289;
        public static final int HorizontalDivider3 = 2131296290;
        public static final int IoRecipeTitle = 2131296291;
        public static final int LayoutOne = 2131296292;
        public static final int PrebrewTempSection = 2131296295;
        public static final int PrebrewTimeInput = 2131296296;
        public static final int PrebrewTimeSection = 2131296297;
        public static final int PrebrewVolumeInput = 2131296298;
        public static final int PrebrewVolumeSection = 2131296299;
        public static final int Preheat = 2131296300;
        public static final int ProgressDecrement = 2131296301;
        public static final int ProgressIncrement = 2131296302;
        public static final int RecipeEditorContainer = 2131296303;
        public static final int RecipeEditorHeader = 2131296304;
        public static final int RecipeEditorTitle = 2131296305;
        public static final int RecipeName = 2131296306;
        public static final int RecipeNameInput = 2131296307;
        public static final int RecipeNumber = 2131296308;
        public static final int RecipeType = 2131296309;
        public static final int Recipecontainer = 2131296310;
        public static final int RecipelistView = 2131296311;
        public static final int RunRecipePopup = 2131296312;
        public static final int Runcold = 2131296313;
        public static final int SecondSection = 2131296319;
        public static final int SecondSection_Fragment = 2131296320;
        public static final int SecondSection_TempPulses = 2131296321;
        public static final int SecondSection_Temp_AfterDrip = 2131296322;
        public static final int Section_DripTimeVal = 2131296323;
        public static final int SeekBarContentLayout = 2131296324;
        public static final int SetStandardConfiguration = 2131296325;
        public static final int SettingsMenu = 2131296326;
        public static final int SettingsPopup = 2131296327;
        public static final int Space_One = 2131296328;
        public static final int Space_Two = 2131296329;
        public static final int TempPhase3Section = 2131296332;
        public static final int TempPhase3SectionLayout = 2131296333;
        public static final int ThermosHeader = 2131296334;
        public static final int ThermosIDSection = 2131296335;
        public static final int ThermosIdLabel = 2131296336;
        public static final int ThermosSection = 2131296337;
        public static final int ThermosTimerLabel = 2131296338;
        public static final int ThermosTimerSection = 2131296339;
        public static final int TimeLeftTimer = 2131296340;
        public static final int TimeToFinishSection = 2131296341;
        public static final int UpdateApp = 2131296342;
        public static final int UpdateButtonPanel = 2131296343;
        public static final int UpdateFW = 2131296344;
        public static final int UpdateGraphicalButtonPanel = 2131296345;
        public static final int WaterAmountValSection = 2131296346;
        public static final int back_and_start_buttons = 2131296414;
        public static final int barcodeStarter = 2131296415;
        public static final int btnAfterDripTimeVal = 2131296423;
        public static final int btnBatchBrew_Type = 2131296424;
        public static final int btnBrewPulses = 2131296425;
        public static final int btnBrewRatioVal = 2131296426;
        public static final int btnCancel = 2131296427;
        public static final int btnCoffeeVal = 2131296428;
        public static final int btnColdBrew_Type = 2131296429;
        public static final int btnCopy = 2131296430;
        public static final int btnExtractionHatflowInput = 2131296431;
        public static final int btnExtractionPulseTimeInput = 2131296432;
        public static final int btnInfoCenter = 2131296433;
        public static final int btnInfoLeft = 2131296434;
        public static final int btnInfoRight = 2131296435;
        public static final int btnOK = 2131296436;
        public static final int btnPaste = 2131296437;
        public static final int btnPrebrewTimeInput = 2131296438;
        public static final int btnPrebrewVolumeInput = 2131296439;
        public static final int btnQRScan = 2131296440;
        public static final int btnRecipeBankCancel = 2131296441;
        public static final int btnRecipeBankLoad = 2131296442;
        public static final int btnRecipeBankOK = 2131296443;
        public static final int btnRecipeBankSave = 2131296444;
        public static final int btnSave = 2131296445;
        public static final int btnSingleBrew_Type = 2131296446;
        public static final int btnStartRecipe = 2131296447;
        public static final int btnStop = 2131296448;
        public static final int btnStopButton = 2131296449;
        public static final int btnTemp0 = 2131296450;
        public static final int btnTemp1 = 2131296451;
        public static final int btnTemp2 = 2131296452;
        public static final int btnTrash = 2131296453;
        public static final int btnWaterAmountVal = 2131296454;
        public static final int button_devices = 2131296456;
        public static final int button_settings = 2131296457;
        public static final int childItem = 2131296468;
        public static final int close = 2131296475;
        public static final int end_phase = 2131296525;
        public static final int extraction_phase = 2131296532;
        public static final int extraction_phase_layout = 2131296533;
        public static final int fragmentBrewGraph = 2131296548;
        public static final int fragmentBrewing = 2131296549;
        public static final int fragmentInfoWindow = 2131296550;
        public static final int fragmentRecipeEditor = 2131296551;
        public static final int fragmentScanDevices = 2131296552;
        public static final int fragmentSettings = 2131296553;
        public static final int fragmentStartRecipe = 2131296554;
        public static final int fragment_BrewGraph = 2131296555;
        public static final int fragment_reciepe_values_slider = 2131296557;
        public static final int fragment_values_slider = 2131296558;
        public static final int framgentLayout = 2131296559;
        public static final int graph = 2131296564;
        public static final int graph_view = 2131296565;
        public static final int idLinearLayoutPhase3 = 2131296577;
        public static final int lbStartMenuHeader1 = 2131296592;
        public static final int lblBrewPhase = 2131296593;
        public static final int lblBrewPulseWaterAmount = 2131296594;
        public static final int lblBrewRatio = 2131296595;
        public static final int lblCoffee = 2131296596;
        public static final int lblCoffeeVal = 2131296597;
        public static final int lblCurrWater = 2131296598;
        public static final int lblDripTime = 2131296599;
        public static final int lblExtractionHatflowInput = 2131296600;
        public static final int lblExtractionPulseTimeInput = 2131296601;
        public static final int lblExtractionTemperatureInput = 2131296602;
        public static final int lblHeader = 2131296603;
        public static final int lblMenuWaterButtons = 2131296604;
        public static final int lblOut1 = 2131296605;
        public static final int lblOut2 = 2131296606;
        public static final int lblOut3 = 2131296607;
        public static final int lblOut4 = 2131296608;
        public static final int lblPreBrewVolume = 2131296609;
        public static final int lblRecipeName = 2131296610;
        public static final int lblRow1 = 2131296611;
        public static final int lblRow2 = 2131296612;
        public static final int lblRow3 = 2131296613;
        public static final int lblRow4 = 2131296614;
        public static final int lblRow5 = 2131296615;
        public static final int lblStartMenuCoffee = 2131296616;
        public static final int lblStartMenuWaterLable = 2131296617;
        public static final int lblTemp0 = 2131296618;
        public static final int lblTemp1 = 2131296619;
        public static final int lblTemp2 = 2131296620;
        public static final int lblTemp3 = 2131296621;
        public static final int lblTempPhase1 = 2131296622;
        public static final int lblTempPhase3 = 2131296623;
        public static final int lblWater = 2131296624;
        public static final int lblWaterAmountVal = 2131296625;
        public static final int lblpreBrewTime_sec = 2131296626;
        public static final int linearLayout = 2131296633;
        public static final int liveDataFragment = 2131296636;
        public static final int loRecipeBrewing = 2131296637;
        public static final int loRecipeDataColumnLeft = 2131296638;
        public static final int loRecipeDataColumnRight = 2131296639;
        public static final int loRecipeEditDataColumnLeft = 2131296640;
        public static final int loRecipeEditDataColumnRight = 2131296641;
        public static final int machineID = 2131296643;
        public static final int mainActivityLayout = 2131296644;
        public static final int my_toolbar = 2131296703;
        public static final int my_toolbar_container = 2131296704;
        public static final int pre_brew_phase = 2131296751;
        public static final int prebrew_n_volume_0_15 = 2131296752;
        public static final int rescanDevices_buttonBack = 2131296760;
        public static final int rescanDevices_buttonRescan = 2131296761;
        public static final int rescanDevices_deviceList = 2131296762;
        public static final int rescanDevices_deviceListlayout = 2131296763;
        public static final int rescanDevices_deviceListlayout_Buttons = 2131296764;
        public static final int savebuttonContainer = 2131296774;
        public static final int seekbar = 2131296793;
        public static final int seekbar_layout = 2131296794;
        public static final int simpleExpandableListView = 2131296802;
        public static final int specialRoutines = 2131296811;
        public static final int spinner = 2131296813;
        public static final int startPopup_CoffeeDecrease = 2131296825;
        public static final int startPopup_CoffeeIncrease = 2131296826;
        public static final int startPopup_CoffeeInput = 2131296827;
        public static final int startPopup_ThermosIDDecrease = 2131296828;
        public static final int startPopup_ThermosIDIncrease = 2131296829;
        public static final int startPopup_ThermosIDInput = 2131296830;
        public static final int startPopup_ThermosTimeDecrease = 2131296831;
        public static final int startPopup_ThermosTimeInput = 2131296832;
        public static final int startPopup_ThermosTimerIncrease = 2131296833;
        public static final int startPopup_WaterDecrease = 2131296834;
        public static final int startPopup_WaterIncrease = 2131296835;
        public static final int startPopup_WaterInput = 2131296836;
        public static final int startPopup_backButton = 2131296837;
        public static final int startPopup_startButton = 2131296838;
        public static final int swiEnabled = 2131296847;
        public static final int systemUpdate = 2131296848;
        public static final int tableLayout = 2131296850;
        public static final int tbOut1Val = 2131296864;
        public static final int tbOut2Val = 2131296865;
        public static final int tbOut3Val = 2131296866;
        public static final int tbOut4Val = 2131296867;
        public static final int txtBrewPhaseVal = 2131296903;
        public static final int txtBrewRatioVal = 2131296904;
        public static final int txtCoffeeVal = 2131296905;
        public static final int txtCurrWaterVal = 2131296906;
        public static final int txtDripTimeVal = 2131296907;
        public static final int txtLable = 2131296908;
        public static final int txtProgressValues = 2131296909;
        public static final int txtProgressValues_layout = 2131296910;
        public static final int txtRecipeName = 2131296911;
        public static final int txtTemp0 = 2131296912;
        public static final int txtTemp0Val = 2131296913;
        public static final int txtTemp1 = 2131296914;
        public static final int txtTemp1Val = 2131296915;
        public static final int txtTemp2 = 2131296916;
        public static final int txtTemp2Val = 2131296917;
        public static final int txtTemp3Val = 2131296918;
        public static final int txtUnit = 2131296919;
        public static final int txtWaterAmountVal = 2131296920;
        public static final int vertical_progressbar = 2131296926;
        public static final int vertical_progressbar_2 = 2131296927;
        public static final int vertical_progressbar_3 = 2131296928;

        private id() {
        }
    }

    public static final class layout {
        public static final int activity_main = 2131492892;
        public static final int child_list_items = 2131492893;
        public static final int devicelistitem = 2131492910;
        public static final int fragment_brew_graph = 2131492911;
        public static final int fragment_brewing = 2131492912;
        public static final int fragment_device_scanner = 2131492913;
        public static final int fragment_information_window = 2131492914;
        public static final int fragment_live_data = 2131492915;
        public static final int fragment_reciepe_values_slider = 2131492916;
        public static final int fragment_recipe_bank = 2131492917;
        public static final int fragment_recipe_editor = 2131492918;
        public static final int fragment_save_to_recipebank = 2131492919;
        public static final int fragment_settings = 2131492920;
        public static final int fragment_special_state = 2131492921;
        public static final int fragment_start_recipe = 2131492922;
        public static final int group_list_items = 2131492923;
        public static final int recipe_list_view = 2131492983;
        public static final int recipelistview = 2131492984;
        public static final int toolbar = 2131492989;

        private layout() {
        }
    }

    public static final class menu {
        public static final int settings_dropdown_menu = 2131623936;

        private menu() {
        }
    }

    public static final class mipmap {
        public static final int ic_launcher = 2131689472;
        public static final int ic_launcher_round = 2131689473;
        public static final int icon = 2131689474;

        private mipmap() {
        }
    }

    public static final class string {
        public static final int HipsterTB4Exception_AfterdripTime_High = 2131820544;
        public static final int HipsterTB4Exception_AfterdripTime_Low = 2131820545;
        public static final int HipsterTB4Exception_PreBrewDelay_High = 2131820546;
        public static final int HipsterTB4Exception_PreBrewDelay_Min = 2131820547;
        public static final int HipsterTB4Exception_PreBrewPercent_High = 2131820548;
        public static final int HipsterTB4Exception_PreBrewPercent_Min = 2131820549;
        public static final int HipsterTB4Exception_Pulses_High = 2131820550;
        public static final int HipsterTB4Exception_Pulses_Low = 2131820551;
        public static final int HipsterTB4Exception_TempT0_High = 2131820552;
        public static final int HipsterTB4Exception_TempT0_Low = 2131820553;
        public static final int HipsterTB4Exception_TempT1_High = 2131820554;
        public static final int HipsterTB4Exception_TempT1_Low = 2131820555;
        public static final int HipsterTB4Exception_TempT2_High = 2131820556;
        public static final int HipsterTB4Exception_TempT2_Low = 2131820557;
        public static final int HipsterTB4Exception_ThermosID_High = 2131820558;
        public static final int HipsterTB4Exception_ThermosID_Low = 2131820559;
        public static final int HipsterTB4Exception_ThermosTime_High = 2131820560;
        public static final int HipsterTB4Exception_ThermosTime_Low = 2131820561;
        public static final int HipsterTB4Exception_WaterAmount_High = 2131820562;
        public static final int HipsterTB4Exception_WaterAmount_Low = 2131820563;
        public static final int HipsterTB4Exception_WaterPulseVolume_High = 2131820564;
        public static final int HipsterTB4Exception_WaterRaito_High = 2131820565;
        public static final int HipsterTB4Exception_WaterRaito_Low = 2131820566;
        public static final int Out1 = 2131820567;
        public static final int Out2 = 2131820568;
        public static final int Out3 = 2131820569;
        public static final int Out4 = 2131820570;
        public static final int action_sign_in = 2131820598;
        public static final int action_sign_in_short = 2131820599;
        public static final int actionbartitle = 2131820600;
        public static final int activeLabel = 2131820601;
        public static final int app_name = 2131820603;
        public static final int betaVersion = 2131820605;
        public static final int brewratio = 2131820612;
        public static final int brewratio_brew = 2131820613;
        public static final int btnBack = 2131820614;
        public static final int btnQRReadRecipe = 2131820615;
        public static final int btnRecipbankLoader = 2131820616;
        public static final int btnRecipbankSaver = 2131820617;
        public static final int btnSave = 2131820618;
        public static final int btnStartBrew = 2131820619;
        public static final int btnStartScreenEditRecipe = 2131820620;
        public static final int btnStopBrew = 2131820621;
        public static final int button_rescan = 2131820622;
        public static final int capital_off = 2131820630;
        public static final int capital_on = 2131820631;
        public static final int coffee = 2131820636;
        public static final int coffee_brew = 2131820637;
        public static final int copyrightYear = 2131820638;
        public static final int curr_phase = 2131820639;
        public static final int curr_water = 2131820640;
        public static final int driptime_sec = 2131820641;
        public static final int driptimer_brew = 2131820642;
        public static final int dummy_button = 2131820643;
        public static final int dummy_content = 2131820644;
        public static final int edit = 2131820645;
        public static final int end_phase = 2131820646;
        public static final int extraction_phase = 2131820650;
        public static final int hello_blank_fragment = 2131820653;
        public static final int invalid_password = 2131820656;
        public static final int invalid_username = 2131820657;
        public static final int lblBatchBrew = 2131820659;
        public static final int lblColdBrew = 2131820660;
        public static final int lblEditRecipeTypeHeader = 2131820661;
        public static final int lblSingleBrew = 2131820662;
        public static final int lblStartMenuCoffee = 2131820663;
        public static final int lblStartMenuHeader1 = 2131820664;
        public static final int lblStartMenuThermosHeader = 2131820665;
        public static final int lblStartMenuThermosID = 2131820666;
        public static final int lblStartMenuThermosTime = 2131820667;
        public static final int lblStartMenuWater = 2131820668;
        public static final int lblTraditionalBrew = 2131820669;
        public static final int login_failed = 2131820670;
        public static final int pre_brew_phase = 2131820776;
        public static final int prebrew_n_time_sec = 2131820777;
        public static final int prebrew_n_volume_0_15 = 2131820778;
        public static final int prebrew_n_volume_0_20 = 2131820779;
        public static final int prompt_email = 2131820780;
        public static final int prompt_password = 2131820781;
        public static final int recipe_menu = 2131820782;
        public static final int select_desired_recipe = 2131820787;
        public static final int singlebrew_flow_const = 2131820790;
        public static final int target_temp = 2131820792;
        public static final int temp0 = 2131820793;
        public static final int temp1 = 2131820794;
        public static final int temp2 = 2131820795;
        public static final int temp3 = 2131820796;
        public static final int temperature_celsius1 = 2131820797;
        public static final int temperature_celsius2 = 2131820798;
        public static final int temperature_celsius3 = 2131820799;
        public static final int time_between_npulses_sec = 2131820800;
        public static final int title_activity_hipster_status = 2131820801;
        public static final int toolbar_img = 2131820802;
        public static final int water = 2131820803;
        public static final int water_brew = 2131820804;
        public static final int welcome = 2131820805;

        private string() {
        }
    }

    public static final class style {
        public static final int AppTheme = 2131886091;
        public static final int SplashTheme = 2131886484;
        public static final int ThemeOverlay_Hipster_Runner_New_FullscreenContainer = 2131886720;
        public static final int Widget_AppTheme_ButtonBar_Fullscreen = 2131886898;
        public static final int popupMenuStyle = 2131887210;
        public static final int verticalTextStyle = 2131887211;

        private style() {
        }
    }

    public static final class styleable {
        public static final int[] FullscreenAttrs = new int[]{2130969073, 2130969074};
        public static final int FullscreenAttrs_fullscreenBackgroundColor = 0;
        public static final int FullscreenAttrs_fullscreenTextColor = 1;

        private styleable() {
        }
    }

    public static final class xml {
        public static final int backup_rules = 2132017152;
        public static final int data_extraction_rules = 2132017153;

        private xml() {
        }
    }
}
