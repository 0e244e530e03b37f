package com.ixtato.activity;

public final class R {

    public static final class style {
        /** Base application theme. */
        public static final int AppBaseTheme=0x7f070000;
        /** Application theme. */
        public static final int AppTheme=0x7f070001;
		public static final int UmengActionbarDefault = 0x7f07002a;
		public static final int UmengActionBarItem = 0x7f07002b;

		public static final int MunionActionBarTransparent = 0x7f070005;
		public static final int MunionActionBarHomeLogo = 0x7f07000a;
		public static final int MunionActionBarItem = 0x7f070006;
		public static final int MunionActionBar = 0x7f070004;
		public static final int MunionActionBarHomeItem = 0x7f070009;
		public static final int MunionActionProgressBarItem = 0x7f070007;
		public static final int MunionActionBarButtonItem = 0x7f070008;
		public static final int MunionActionBarProgressBar = 0x7f07000b;
		/**
		 * sina weibo sdk login style
		 */
	    public static final int com_sina_weibo_sdk_loginview_default_style=0x7f070002;
	    public static final int com_sina_weibo_sdk_loginview_silver_style=0x7f070003;

    	public static final int dialog=0x7f07001c;
    	public static final int dialogWindowAnim=0x7f07001d;
        public static final int AnimationSlideLeft = 0x7f07000e;
        public static final int AnimationSlideRight = 0x7f07000f;
        public static final int column_textview_style = 0x7f07000d;
        public static final int main_tab_bottom = 0x7f07000c;
        
        public static final int AnimationFade = 0x7f070010;
        public static final int AnimationSlideDown = 0x7f070011;
    	public static final int theme=0x7f07001b;
    	public static final int ActionBar=0x7f070016;
        public static final int ActionBarItem = 0x7f070017;
        public static final int ActionBarHomeLogo=0x7f070019;
        public static final int ActionBarProgressBar=0x7f07001a;
        public static final int ActionBarHomeItem = 0x7f070018;
        public static final int myProgressDialog=0x7f070013;
    	public static final int NavBarRowTitle=0x7f070012;
    	public static final int CustomCheckboxTheme = 0x7f070014;
    	public static final int DashboardButton = 0x7f070015;

    	public static final int FetionTheme_Dialog_PopMenu = 0x7f07001e;
        public static final int FetionTheme_Animation_InputMethod = 0x7f07001f;
        public static final int NotificationText = 0x7f070020;
        public static final int NotificationTitle = 0x7f070021;
        public static final int StyledIndicators = 0x7f07002c;

        public static final int umeng_xp_dialog_download = 0x7f070022;
        public static final int umeng_xp_dialog_download_window = 0x7f070023;
    	public static final int umeng_xp_dialog_animations = 0x7f070024;
		public static final int umeng_xp_suppose_cell_image = 0x7f070025;
		public static final int umeng_xp_suppose_cell_text = 0x7f070026;
		public static final int umeng_xp_welcome_dialog_animation = 0x7f070027;
		public static final int umeng_xp_cloud_dialog_animation = 0x7f070028;
		public static final int umeng_xp_welcome_dialog_style = 0x7f070029;
		
		/**
		 * ViewPagerIndicator
		 */
		public static final int CustomTabPageIndicator = 0x7f07002d;
		public static final int CustomTabPageIndicator_Text = 0x7f07002e;
        public static final int Widget = 0x7f07002f;

        /** Default Tab page indicator style */
        public static final int Widget_TabPageIndicator = 0x7f070030;

        public static final int TextAppearance_TabPageIndicator = 0x7f070031;

        /** Default icon page indicator style */
        public static final int Widget_IconPageIndicator = 0x7f070032;
    }
    public static final class styleable {
    	/* aspect, default_show_cell_src, default_touch_cell_src, indicator_lock_point_area_default,
    	   indicator_code_lock_point_area_normal, indicator_code_lock_point_area_warn,
    	   indicator_code_lock_drag_direction_normal, indicator_code_lock_drag_direction_warn */
    	public static final int[] LockPatternView = {2130772019, 2130772020, 2130772021, 2130772022, 2130772023,
    			2130772024, 2130772025, 2130772026};
       	public static final int LockPatternView_aspect=0x00;
       	public static final int LockPatternView_default_show_cell_src=0x01;
       	public static final int LockPatternView_default_touch_cell_src=0x02;
       	public static final int LockPatternView_indicator_lock_point_area_default=0x03;
       	public static final int LockPatternView_indicator_code_lock_point_area_normal = 0x04;
       	public static final int LockPatternView_indicator_code_lock_point_area_warn = 0x05;
	    public static final int LockPatternView_indicator_code_lock_drag_direction_normal= 0x06;
	    public static final int LockPatternView_indicator_code_lock_drag_direction_warn= 0x07;

    	public static final int[] FlyInMenu = {
    		2130772003, // hostOffset
    	};
         public static final int FlyInMenu_hostOffset = 0;

         public static final int[] Theme = {
         	android.R.attr.disabledAlpha,
         };
         public static final int Theme_android_disabledAlpha = 0;

         public static final int[] RoundAngleImageView = {
        	 2130772001, 2130772002 // roundWidth, roundHeight
         };
         public static final int RoundAngleImageView_roundWidth = 0x00;
         
         public static final int RoundAngleImageView_roundHeight = 0x01;
    
         public static final int SmoothButton_transitionDrawable = 0;  
         public static final int SmoothButton_transitionDrawableLength = 1;
         public static final int SmoothButton_transitionTextColorUp =2;
         public static final int SmoothButton_transitionTextColorDown =3;

         public static final int[] SmoothButton = new int[]{2130772012,2130772013,
         	2130772014,2130772015};
         
    	/* Android标准控件 */
        public static final int[] ProgressBar = {
            android.R.attr.maxWidth,
            android.R.attr.maxHeight,
            // 进度最大值
            android.R.attr.max,
            android.R.attr.progress,
            android.R.attr.secondaryProgress,
            android.R.attr.progressDrawable,
            android.R.attr.minWidth,
            android.R.attr.minHeight
            };
        public static final int ProgressBar_android_maxWidth = 0;
        public static final int ProgressBar_android_maxHeight = 1;
        public static final int ProgressBar_android_max = 2;
        public static final int ProgressBar_android_progress = 3;
        public static final int ProgressBar_android_secondaryProgress = 4;
        public static final int ProgressBar_android_progressDrawable = 5;
        public static final int ProgressBar_android_minWidth = 6;
        public static final int ProgressBar_android_minHeight = 7;
        
        public static final int[] SeekBar = {
        	android.R.attr.thumb, android.R.attr.thumbOffset	
        };
        public static final int SeekBar_android_thumb = 0;
        public static final int SeekBar_android_thumbOffset = 1;
        
        /* 本地控件 */
        public static final int[] RectFlowIndicator = {
        		2130772016, 2130772017 // rectColor, marginGap
        };
        public static final int RectFlowIndicator_rectColor = 0;
        public static final int RectFlowIndicator_marginGap = 1;
        
        public static final int[] ActionBar = new int[] { 2130772018 };

        public static final int ActionBar_title = 0;
        
        public static final int[] PullToRefresh = {
    		/* 0 */ 2130771982,
    		/* 1 */ 2130771983,
    		/* 2 */ 2130771984,
    		/* 3 */ 2130771985,
    		/* 4 */ 2130771986,
    		/* 5 */ 2130771987,
    		/* 6 */ 2130771988,
    		/* 7 */ 2130771989,
    		/* 8 */ 2130771990,
    		/* 9 */ 2130771991,
    		/* 10 */ 2130771992,
    		/* 11 */ 2130771993,
    		/* 12 */ 2130771994,
    		/* 13 */ 2130771995,
    		/* 14 */ 2130771996,
    		/* 15 */ 2130771997,
    		/* 16 */ 2130771998,
    		/* 17 */ 2130771999,
    		/* 18 */ 2130772000
    	};
    	public static final int PullToRefresh_ptrRefreshableViewBackground = 0;
    	public static final int PullToRefresh_ptrHeaderBackground = 1;
    	public static final int PullToRefresh_ptrHeaderTextColor = 2;
    	public static final int PullToRefresh_ptrHeaderSubTextColor = 3;
    	public static final int PullToRefresh_ptrMode = 4;
    	public static final int PullToRefresh_ptrShowIndicator = 5;
    	public static final int PullToRefresh_ptrDrawable = 6;
    	public static final int PullToRefresh_ptrDrawableStart = 7;
    	public static final int PullToRefresh_ptrDrawableEnd = 8;
    	public static final int PullToRefresh_ptrOverScroll = 9;
    	public static final int PullToRefresh_ptrHeaderTextAppearance = 10;
    	public static final int PullToRefresh_ptrSubHeaderTextAppearance = 11;
    	public static final int PullToRefresh_ptrAnimationStyle = 12;
    	public static final int PullToRefresh_ptrScrollingWhileRefreshingEnabled = 13;
    	public static final int PullToRefresh_ptrListViewExtrasEnabled = 14;
    	public static final int PullToRefresh_ptrRotateDrawableWhilePulling = 15;
    	public static final int PullToRefresh_ptrAdapterViewBackground = 16;
    	public static final int PullToRefresh_ptrDrawableTop = 17;
    	public static final int PullToRefresh_ptrDrawableBottom = 18;
    	
    	public static final int[] Panel={
    		2130772004, // animationDuration
    		2130772005, // position
    		2130772006, // handle
    		2130772007, // content
    	    2130772008, // linearFlying
    	    2130772009, // weight
    	    2130772010, // openedHandle
    	    2130772011  // closedHandle
    	};

    	public static final int Panel_animationDuration = 0;
    	public static final int Panel_position = 1;
    	public static final int Panel_handle = 2;
    	public static final int Panel_content= 3;
    	public static final int Panel_linearFlying=4;
    	public static final int Panel_weight=5;
    	public static final int Panel_openedHandle=6;
    	public static final int Panel_closedHandle=7;
    	
        public static final int[] SlidingMenu={
          2130771968, // mode
          2130771969, // viewAbove
          2130771970, // viewBehind
          2130771971, // behindOffset
          2130771972, // behindWidth
          2130771973, // behindScrollScale
          2130771974, // touchModeAbove
          2130771975, // touchModeBehind
          2130771976, // shadowDrawable
          2130771977, // shadowWidth
          2130771978, // fadeEnabled
          2130771979, // fadeDegree
          2130771980, // selectorEnabled
          2130771981, // selectorDrawable
          
        };
        public static final int SlidingMenu_mode=0;
        public static final int SlidingMenu_viewAbove=1;
        public static final int SlidingMenu_viewBehind=2;
        public static final int SlidingMenu_behindOffset=3;
        public static final int SlidingMenu_behindWidth=4;
        public static final int SlidingMenu_behindScrollScale=5;
        public static final int SlidingMenu_touchModeAbove=6;
        public static final int SlidingMenu_touchModeBehind=7;
        public static final int SlidingMenu_shadowDrawable=8;
        public static final int SlidingMenu_shadowWidth=9;
        public static final int SlidingMenu_fadeEnabled=10;
        public static final int SlidingMenu_fadeDegree=11;
        public static final int SlidingMenu_selectorEnabled=12;
        public static final int SlidingMenu_selectorDrawable=13;
        
        public static final int[] ViewPagerIndicator={
           2130772027 // vpiTabPageIndicatorStyle
        };
         
    	 public static final int ViewPagerIndicator_vpiTabPageIndicatorStyle=0;
    }
}
