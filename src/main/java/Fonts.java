import javax.microedition.lcdui.Font;

public final class Fonts {

// Font instances
	public static final Font smallBoldFont= Font.getFont(0,1,8);

	static {
		Font.getFont(0,0,8);
	}

	public static final Font mediumBoldFont= Font.getFont(0,1,0);

	public static final Font monoLargeFont= Font.getFont(64,1,16);

	public static final int lineHeight= smallBoldFont.getHeight() - 1;

	public static final int emWidth= smallBoldFont.stringWidth("m");

	private static final int baseline= smallBoldFont.getBaselinePosition();

	static {
		int[] portraitWidths= {20,33,17};
		int[] colorPalette= {65535,0,255,16711935,8421504,32768,65280,8388608,128,8421376,8388736,16711680,12632256,32896,16777215,16776960};
	}
}
