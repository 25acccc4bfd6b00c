/*
 * Holds a fixed table of named int identifiers, all inside the nested Attr class, so other code
 * can refer to them by name instead of by raw number. Every field is a static final int set from a
 * literal, which makes it a compile-time constant that the compiler copies into each class that
 * reads it. A changed value therefore reaches those classes only when they are recompiled as well.
 * There is no state, no method and no call order to respect.
 */
package com.quadania.bigbang.resources;

/**
 * Serves only as a namespace: it declares no fields or methods of its own, and being final it
 * cannot be subclassed.
 */
public final class ResourceIds {
    /**
     * Nested statically, so its constants are read as ResourceIds.Attr.name without any outer
     * instance. Because each field is a constant expression, it can also be used as a switch case
     * label or an annotation value. The long first run is listed by name, not by value, so code
     * must not assume that numeric order follows name order.
     */
    public static final class Attr {
        /**
         * The eleven actionBar entries take values from 2130772084 to 2130772096. The two missing
         * numbers in that span, 2130772087 and 2130772088, belong to actionOverflowButtonStyle and
         * actionOverflowMenuStyle, so entries that sit far apart by name can share one numeric
         * block.
         */
        public static final int actionBarDivider = 2130772095;
        public static final int actionBarItemBackground = 2130772096;
        public static final int actionBarPopupTheme = 2130772089;
        public static final int actionBarSize = 2130772094;
        public static final int actionBarSplitStyle = 2130772091;
        public static final int actionBarStyle = 2130772090;
        public static final int actionBarTabBarStyle = 2130772085;
        public static final int actionBarTabStyle = 2130772084;
        public static final int actionBarTabTextStyle = 2130772086;
        public static final int actionBarTheme = 2130772092;
        public static final int actionBarWidgetTheme = 2130772093;
        public static final int actionButtonStyle = 2130772122;
        public static final int actionDropDownStyle = 2130772118;
        public static final int actionLayout = 2130772273;
        public static final int actionMenuTextAppearance = 2130772097;
        public static final int actionMenuTextColor = 2130772098;
        /**
         * The thirteen actionMode entries fill 2130772099 to 2130772111 with no gaps, but in a
         * different order from their names. For example, actionModeStyle holds the lowest value
         * and actionModePopupWindowStyle the highest.
         */
        public static final int actionModeBackground = 2130772101;
        public static final int actionModeCloseButtonStyle = 2130772100;
        public static final int actionModeCloseDrawable = 2130772103;
        public static final int actionModeCopyDrawable = 2130772105;
        public static final int actionModeCutDrawable = 2130772104;
        public static final int actionModeFindDrawable = 2130772109;
        public static final int actionModePasteDrawable = 2130772106;
        public static final int actionModePopupWindowStyle = 2130772111;
        public static final int actionModeSelectAllDrawable = 2130772107;
        public static final int actionModeShareDrawable = 2130772108;
        public static final int actionModeSplitBackground = 2130772102;
        public static final int actionModeStyle = 2130772099;
        public static final int actionModeWebSearchDrawable = 2130772110;
        public static final int actionOverflowButtonStyle = 2130772087;
        public static final int actionOverflowMenuStyle = 2130772088;
        public static final int actionProviderClass = 2130772275;
        public static final int actionViewClass = 2130772274;
        public static final int activityChooserViewStyle = 2130772130;
        public static final int alertDialogButtonGroupStyle = 2130772166;
        public static final int alertDialogCenterButtons = 2130772167;
        public static final int alertDialogStyle = 2130772165;
        public static final int alertDialogTheme = 2130772168;
        public static final int allowStacking = 2130772192;
        public static final int alpha = 2130772225;
        /**
         * arrowHeadLength, arrowShaftLength, barLength, thickness, gapBetweenBars, drawableSize,
         * spinBars and color hold the consecutive values 2130772239 to 2130772246, even though
         * their names spread them across the whole list.
         */
        public static final int arrowHeadLength = 2130772243;
        public static final int arrowShaftLength = 2130772244;
        public static final int autoCompleteTextViewStyle = 2130772173;
        public static final int background = 2130772036;
        public static final int backgroundSplit = 2130772038;
        public static final int backgroundStacked = 2130772037;
        /**
         * backgroundTint and backgroundTintMode carry 2130772388 and 2130772389, the largest
         * values in Attr, directly after theme at 2130772387.
         */
        public static final int backgroundTint = 2130772388;
        public static final int backgroundTintMode = 2130772389;
        public static final int barLength = 2130772245;
        public static final int borderlessButtonStyle = 2130772127;
        public static final int buttonBarButtonStyle = 2130772124;
        public static final int buttonBarNegativeButtonStyle = 2130772171;
        public static final int buttonBarNeutralButtonStyle = 2130772172;
        public static final int buttonBarPositiveButtonStyle = 2130772170;
        public static final int buttonBarStyle = 2130772123;
        public static final int buttonGravity = 2130772377;
        public static final int buttonPanelSideLayout = 2130772058;
        public static final int buttonStyle = 2130772174;
        public static final int buttonStyleSmall = 2130772175;
        /**
         * buttonTint and buttonTintMode are 2130772226 and 2130772227, right after alpha at
         * 2130772225, so these three form one small consecutive block.
         */
        public static final int buttonTint = 2130772226;
        public static final int buttonTintMode = 2130772227;
        public static final int checkboxStyle = 2130772176;
        public static final int checkedTextViewStyle = 2130772177;
        public static final int closeIcon = 2130772302;
        public static final int closeItemLayout = 2130772054;
        public static final int collapseContentDescription = 2130772379;
        public static final int collapseIcon = 2130772378;
        /**
         * The entry named just color sits apart from the color-prefixed entries. Those run from
         * colorPrimary at 2130772155 to colorBackgroundFloating at 2130772164, with
         * controlBackground placed at 2130772163 between them, so a shared prefix does not imply
         * nearby values.
         */
        public static final int color = 2130772239;
        public static final int colorAccent = 2130772157;
        public static final int colorBackgroundFloating = 2130772164;
        public static final int colorButtonNormal = 2130772161;
        public static final int colorControlActivated = 2130772159;
        public static final int colorControlHighlight = 2130772160;
        public static final int colorControlNormal = 2130772158;
        public static final int colorPrimary = 2130772155;
        public static final int colorPrimaryDark = 2130772156;
        public static final int colorSwitchThumbNormal = 2130772162;
        public static final int commitIcon = 2130772307;
        public static final int contentInsetEnd = 2130772047;
        public static final int contentInsetEndWithActions = 2130772051;
        public static final int contentInsetLeft = 2130772048;
        public static final int contentInsetRight = 2130772049;
        public static final int contentInsetStart = 2130772046;
        public static final int contentInsetStartWithNavigation = 2130772050;
        public static final int controlBackground = 2130772163;
        public static final int customNavigationLayout = 2130772039;
        public static final int defaultQueryHint = 2130772301;
        public static final int dialogPreferredPadding = 2130772116;
        public static final int dialogTheme = 2130772115;
        public static final int displayOptions = 2130772029;
        public static final int divider = 2130772035;
        public static final int dividerHorizontal = 2130772129;
        public static final int dividerPadding = 2130772269;
        public static final int dividerVertical = 2130772128;
        public static final int drawableSize = 2130772241;
        /**
         * drawerArrowStyle, height and isLightTheme hold 2130771982, 2130771983 and 2130771985,
         * which sit below every other value in the name-ordered run.
         */
        public static final int drawerArrowStyle = 2130771982;
        public static final int dropDownListViewStyle = 2130772147;
        public static final int dropdownListPreferredItemHeight = 2130772119;
        public static final int editTextBackground = 2130772136;
        public static final int editTextColor = 2130772135;
        public static final int editTextStyle = 2130772178;
        public static final int elevation = 2130772052;
        public static final int expandActivityOverflowButtonDrawable = 2130772056;
        public static final int gapBetweenBars = 2130772242;
        public static final int goIcon = 2130772303;
        public static final int height = 2130771983;
        public static final int hideOnContentScroll = 2130772045;
        public static final int homeAsUpIndicator = 2130772121;
        public static final int homeLayout = 2130772040;
        public static final int icon = 2130772033;
        /**
         * The search-related entries iconifiedByDefault through submitBackground, together with
         * layout just before them, occupy 2130772298 to 2130772310 in one block.
         */
        public static final int iconifiedByDefault = 2130772299;
        public static final int imageButtonStyle = 2130772137;
        public static final int indeterminateProgressStyle = 2130772042;
        public static final int initialActivityCount = 2130772055;
        public static final int isLightTheme = 2130771985;
        public static final int itemPadding = 2130772044;
        public static final int layout = 2130772298;
        public static final int listChoiceBackgroundIndicator = 2130772154;
        public static final int listDividerAlertDialog = 2130772117;
        public static final int listItemLayout = 2130772062;
        public static final int listLayout = 2130772059;
        public static final int listMenuViewStyle = 2130772186;
        public static final int listPopupWindowStyle = 2130772148;
        public static final int listPreferredItemHeight = 2130772142;
        public static final int listPreferredItemHeightLarge = 2130772144;
        public static final int listPreferredItemHeightSmall = 2130772143;
        public static final int listPreferredItemPaddingLeft = 2130772145;
        public static final int listPreferredItemPaddingRight = 2130772146;
        public static final int logo = 2130772034;
        public static final int logoDescription = 2130772382;
        public static final int maxButtonHeight = 2130772376;
        public static final int measureWithLargestChild = 2130772267;
        public static final int multiChoiceItemLayout = 2130772060;
        public static final int navigationContentDescription = 2130772381;
        public static final int navigationIcon = 2130772380;
        public static final int navigationMode = 2130772028;
        public static final int overlapAnchor = 2130772288;
        public static final int paddingBottomNoButtons = 2130772290;
        public static final int paddingEnd = 2130772386;
        public static final int paddingStart = 2130772385;
        public static final int paddingTopNoTitle = 2130772291;
        public static final int panelBackground = 2130772151;
        public static final int panelMenuListTheme = 2130772153;
        public static final int panelMenuListWidth = 2130772152;
        public static final int popupMenuStyle = 2130772133;
        public static final int popupTheme = 2130772053;
        public static final int popupWindowStyle = 2130772134;
        public static final int preserveIconSpacing = 2130772276;
        public static final int progressBarPadding = 2130772043;
        public static final int progressBarStyle = 2130772041;
        public static final int queryBackground = 2130772309;
        public static final int queryHint = 2130772300;
        public static final int radioButtonStyle = 2130772179;
        public static final int ratingBarStyle = 2130772180;
        public static final int ratingBarStyleIndicator = 2130772181;
        public static final int ratingBarStyleSmall = 2130772182;
        public static final int searchHintIcon = 2130772305;
        public static final int searchIcon = 2130772304;
        public static final int searchViewStyle = 2130772141;
        public static final int seekBarStyle = 2130772183;
        public static final int selectableItemBackground = 2130772125;
        public static final int selectableItemBackgroundBorderless = 2130772126;
        public static final int showAsAction = 2130772272;
        public static final int showDividers = 2130772268;
        public static final int showText = 2130772337;
        public static final int showTitle = 2130772063;
        public static final int singleChoiceItemLayout = 2130772061;
        public static final int spinBars = 2130772240;
        public static final int spinnerDropDownItemStyle = 2130772120;
        public static final int spinnerStyle = 2130772184;
        public static final int splitTrack = 2130772336;
        public static final int srcCompat = 2130772069;
        public static final int state_above_anchor = 2130772289;
        public static final int subMenuArrow = 2130772277;
        public static final int submitBackground = 2130772310;
        public static final int subtitle = 2130772030;
        public static final int subtitleTextAppearance = 2130772369;
        public static final int subtitleTextColor = 2130772384;
        public static final int subtitleTextStyle = 2130772032;
        public static final int suggestionRowLayout = 2130772308;
        public static final int switchMinWidth = 2130772334;
        public static final int switchPadding = 2130772335;
        public static final int switchStyle = 2130772185;
        public static final int switchTextAppearance = 2130772333;
        public static final int textAllCaps = 2130772073;
        public static final int textAppearanceLargePopupMenu = 2130772112;
        public static final int textAppearanceListItem = 2130772149;
        public static final int textAppearanceListItemSmall = 2130772150;
        public static final int textAppearancePopupMenuHeader = 2130772114;
        public static final int textAppearanceSearchResultSubtitle = 2130772139;
        public static final int textAppearanceSearchResultTitle = 2130772138;
        public static final int textAppearanceSmallPopupMenu = 2130772113;
        public static final int textColorAlertDialogListItem = 2130772169;
        public static final int textColorSearchUrl = 2130772140;
        public static final int theme = 2130772387;
        public static final int thickness = 2130772246;
        public static final int thumbTextPadding = 2130772332;
        public static final int thumbTint = 2130772327;
        public static final int thumbTintMode = 2130772328;
        public static final int tickMark = 2130772070;
        public static final int tickMarkTint = 2130772071;
        public static final int tickMarkTintMode = 2130772072;
        public static final int title = 2130772026;
        /**
         * titleMargin through titleMargins use 2130772370 to 2130772375. They follow
         * titleTextAppearance at 2130772368 and subtitleTextAppearance at 2130772369, so a new
         * entry inserted by name here would not keep the values consecutive.
         */
        public static final int titleMargin = 2130772370;
        public static final int titleMarginBottom = 2130772374;
        public static final int titleMarginEnd = 2130772372;
        public static final int titleMarginStart = 2130772371;
        public static final int titleMarginTop = 2130772373;
        public static final int titleMargins = 2130772375;
        public static final int titleTextAppearance = 2130772368;
        public static final int titleTextColor = 2130772383;
        public static final int titleTextStyle = 2130772031;
        public static final int toolbarNavigationButtonStyle = 2130772132;
        public static final int toolbarStyle = 2130772131;
        public static final int track = 2130772329;
        public static final int trackTint = 2130772330;
        public static final int trackTintMode = 2130772331;
        public static final int voiceIcon = 2130772306;
        /**
         * The ten window entries fill 2130772074 to 2130772083 without gaps. That block runs
         * straight into actionBarTabStyle at 2130772084, even though the two groups sort at
         * opposite ends of the list.
         */
        public static final int windowActionBar = 2130772074;
        public static final int windowActionBarOverlay = 2130772076;
        public static final int windowActionModeOverlay = 2130772077;
        public static final int windowFixedHeightMajor = 2130772081;
        public static final int windowFixedHeightMinor = 2130772079;
        public static final int windowFixedWidthMajor = 2130772078;
        public static final int windowFixedWidthMinor = 2130772080;
        public static final int windowMinWidthMajor = 2130772082;
        public static final int windowMinWidthMinor = 2130772083;
        public static final int windowNoTitle = 2130772075;

        /**
         * These last five fields follow a blank line, use snake_case names and stay outside the
         * name-ordered run above. Their values, 2130771970 to 2130771981, are the five lowest in
         * Attr.
         */
        public static final int color_accent = 2130771970;
        public static final int color_accent_focus = 2130771971;
        public static final int color_accent_text = 2130771972;
        public static final int default_black = 2130771980;
        public static final int default_yellow = 2130771981;
    }
}
