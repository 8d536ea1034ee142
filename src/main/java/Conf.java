/*
 * Constants shared across the program. SIZE is the pixel width of the source image, which
 * Block.createImage uses as its row stride. The MODE_ values are distinct codes from 0 to 5.
 */
import java.awt.Color;

interface Conf {
	static final String COPYRIGHT = "Copyright (C) 2005 Example Author";

	static final int AP_W = 430;
	static final int AP_H = 330;
	
	static final int SIZE = 320;

	static final String [] FONT = new String [] {
		"TimesRoman", "Serif"
	};
	static final Color LINE_COLOR = new Color(255, 255, 200);
	static final int FIRST_LV = 2;
	static final int MAX_LV = 10;
	static final int MAX_SUB_LV = Integer.MAX_VALUE;
	static final int OPEN_TIME = 1500;
	static final int FULL_OPEN_TIME = 500;
	static final int MISS_DISP_TIME = 1000;
	
	static final int MODE_TITLE = 0;
	static final int MODE_PLAY = 1;
	static final int MODE_OPEN = 2;
	static final int MODE_MISS = 3;
	static final int MODE_END_OPEN = 4;
	static final int MODE_END = 5;
}
