package cc.welbevia.wave;

public final class R {
	public static final class styleable {
		public static final int[] WaveSideBarView = new int[]{
				cc.welbevia.wave.R.attr.sidebarTextColor,
				cc.welbevia.wave.R.attr.sidebarBackgroundColor,
				cc.welbevia.wave.R.attr.sidebarChooseTextColor,
				cc.welbevia.wave.R.attr.sidebarTextSize,
				cc.welbevia.wave.R.attr.sidebarLargeTextSize,
				cc.welbevia.wave.R.attr.sidebarRadius,
				cc.welbevia.wave.R.attr.sidebarBallRadius,
		};

		public static final int WaveSideBarView_sidebarTextColor = 0;
		public static final int WaveSideBarView_sidebarBackgroundColor = 1;
		public static final int WaveSideBarView_sidebarChooseTextColor = 2;
		public static final int WaveSideBarView_sidebarTextSize = 3;
		public static final int WaveSideBarView_sidebarLargeTextSize = 4;
		public static final int WaveSideBarView_sidebarRadius = 5;
		public static final int WaveSideBarView_sidebarBallRadius = 6;
	}

	public static final class string {
		public static final int app_name = 2131297787;
	}

	public static final class dimen {
		public static final int ball_radius_sidebar = 2131427390;
		public static final int large_textSize_sidebar = 2131427391;
		public static final int radius_sidebar = 2131427392;
		public static final int textSize_sidebar = 2131427393;
		public static final int textSize_sidebar_choose = 2131427394;
		public static final int textSize_sidebar_padding = 2131427395;
	}

	public static final class attr {
		public static final int sidebarBackgroundColor = 2130772699;
		public static final int sidebarBallRadius = 2130772704;
		public static final int sidebarChooseTextColor = 2130772700;
		public static final int sidebarLargeTextSize = 2130772702;
		public static final int sidebarRadius = 2130772703;
		public static final int sidebarTextColor = 2130772698;
		public static final int sidebarTextSize = 2130772701;
	}

	public static final class array {
		public static final int waveSideBarLetters = 2131755024;
	}
}
