/*
 * Creates the shared system fonts once, when the class loads, and derives text metrics from the
 * small bold font. Other code uses these metrics for layout.
 */
import javax.microedition.lcdui.Font;

public final class Fonts {

// Font instances
	public static final Font smallBoldFont= Font.getFont(Font.FACE_SYSTEM,Font.STYLE_BOLD,Font.SIZE_SMALL);

	static {
		Font.getFont(Font.FACE_SYSTEM,Font.STYLE_PLAIN,Font.SIZE_SMALL);
	}

	/**
	 * Static fields initialize in textual order, so fields derived from smallBoldFont must stay
	 * below its declaration.
	 */
	public static final Font mediumBoldFont= Font.getFont(Font.FACE_SYSTEM,Font.STYLE_BOLD,Font.SIZE_MEDIUM);

	public static final Font largeBoldFont= Font.getFont(Font.FACE_PROPORTIONAL,Font.STYLE_BOLD,Font.SIZE_LARGE);

	/**
	 * One pixel less than the font height, so lines sit tighter. For example, a height of 14 gives
	 * a step of 13.
	 */
	public static final int lineHeight= smallBoldFont.getHeight() - 1;

	/**
	 * Width of "m" in the small bold font, usable as a horizontal unit.
	 */
	public static final int emWidth= smallBoldFont.stringWidth("m");

	private static final int baseline= smallBoldFont.getBaselinePosition();
}
