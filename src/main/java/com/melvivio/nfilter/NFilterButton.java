/*
 * A keypad ImageButton that builds spoken accessibility text for a key from the view's tag. Each
 * constructor fills four per-instance string tables by calling the static decode routine. decode
 * expands a seed and a run of encodedChars entries into short interned strings. When a hover-enter
 * event is populated and HeadSetIntentReceiver reports a headset, the tag is split into fields.
 * Those fields choose a fixed string, a cell of one of the tables, or the tag's own second field,
 * and the decorated result is the content description only while the superclass fills the event.
 * Hover entry also asks for accessibility focus on API 16 and up, and clearing focus re-sends a
 * hover-enter event so the text is produced again.
 */
package com.melvivio.nfilter;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.ImageButton;

import com.melvivio.nfilter.util.HeadSetIntentReceiver;

/**
 * Holds no mutable instance state beyond the four tables, which are built once in whichever
 * constructor runs and are only read afterwards, by onPopulateAccessibilityEvent.
 */
public class NFilterButton extends ImageButton {

	/**
	 * Programmatic constructor; it must assign all four final table fields, as the other two
	 * constructors do, or the class would not compile.
	 */
	public NFilterButton(Context context) {
		super(context);

		// Each table has four rows of 10, 10, 9 and 7 cells, so a valid column depends on the row:
		// row 2 accepts 0 to 8 and row 3 accepts 0 to 6. Every cell here passes lastIndex
		// (encodedChars[0] - 1) + 0 = 0, so each decode call returns a one-character string whose
		// code is 45824 minus the seed, and the offset argument is never used because the loop
		// returns before reading the table. For example, key & 0xF is 3, so the first seed is
		// 0xB2CC | 3 = 0xB2CF.
		final String[][] key_1 = {
				{ decode(key & 0xF, 0xB2CC | (key & 0xF), (encodedChars[0] - 1) + 0),
						decode(key & 0xF, 45774, (encodedChars[0] - 1) + 0),
						decode(key & 0xF, 45773, (encodedChars[0] - 1) + 0),
						decode(key & 0xF, 45772, (encodedChars[0] - 1) + 0),
						decode(key & 0xF, 0xB2C8 | (key & 0xF), (encodedChars[0] - 1) + 0),
						decode(key & 0xF, 45770, (encodedChars[0] - 1) + 0),
						decode(key & 0xF, 45769, (encodedChars[0] - 1) + 0),
						decode(key & 0xF, 45768, (encodedChars[0] - 1) + 0),
						decode(key & 0xF, 0xB2C4 | (key & 0xF), (encodedChars[0] - 1) + 0),
						decode(key & 0xF, 45776, (encodedChars[0] - 1) + 0) },
				{ decode(key & 0xF, 0xB28C | (key & 0xF), (encodedChars[0] - 1) + 0),
						decode(key & 0xF, 45705, (encodedChars[0] - 1) + 0),
						decode(key & 0xF, 0xB298 | (key & 0xF), (encodedChars[0] - 1) + 0),
						decode(key & 0xF, 45710, (encodedChars[0] - 1) + 0),
						decode(key & 0xF, 45708, (encodedChars[0] - 1) + 0),
						decode(6, 45703, (encodedChars[0] - 1) + 0),
						decode(key & 0xF, 0xB288 | (key & 0xF), (encodedChars[0] - 1) + 0),
						decode(key & 0xF, 0xB294 | (key & 0xF), (encodedChars[0] - 1) + 0),
						decode(key & 0xF, 45713, (encodedChars[0] - 1) + 0),
						decode(key & 0xF, 45712, (encodedChars[0] - 1) + 0) },
				{ decode(key & 0xF, 0xB29C | (key & 0xF), (encodedChars[0] - 1) + 0),
						decode(key & 0xF, 45709, (encodedChars[0] - 1) + 0),
						decode(key & 0xF, 45724, (encodedChars[0] - 1) + 0),
						decode(key & 0xF, 45722, (encodedChars[0] - 1) + 0),
						decode(key & 0xF, 45721, (encodedChars[0] - 1) + 0),
						decode(key & 0xF, 45720, (encodedChars[0] - 1) + 0),
						decode(key & 0xF, 45718, (encodedChars[0] - 1) + 0),
						decode(key & 0xF, 45717, (encodedChars[0] - 1) + 0),
						decode(key & 0xF, 45716, (encodedChars[0] - 1) + 0) },
				{ decode(6, 45702, (encodedChars[0] - 1) + 0),
						decode(6, 45704, (encodedChars[0] - 1) + 0),
						decode(key & 0xF, 45725, (encodedChars[0] - 1) + 0),
						decode(key & 0xF, 45706, (encodedChars[0] - 1) + 0),
						decode(key & 0xF, 45726, (encodedChars[0] - 1) + 0),
						decode(key & 0xF, 45714, (encodedChars[0] - 1) + 0),
						decode(key & 0xF, 0xB290 | (key & 0xF), (encodedChars[0] - 1) + 0) } };
		// Same 10/10/9/7 row shape as key_1 and built the same way, one character per cell; its
		// row 0 reappears unchanged as row 0 of key_4.
		final String[][] key_2 = {
				{ decode(key & 0xF, 0xB2DC | (key & 0xF), (encodedChars[0] - 1) + 0),
						decode(key & 0xF, 45760, (encodedChars[0] - 1) + 0),
						decode(key & 0xF, 45789, (encodedChars[0] - 1) + 0),
						decode(key & 0xF, 45788, (encodedChars[0] - 1) + 0),
						decode(key & 0xF, 0xB2D8 | (key & 0xF), (encodedChars[0] - 1) + 0),
						decode(key & 0xF, 45730, (encodedChars[0] - 1) + 0),
						decode(key & 0xF, 45786, (encodedChars[0] - 1) + 0),
						decode(key & 0xF, 45782, (encodedChars[0] - 1) + 0),
						decode(key & 0xF, 45784, (encodedChars[0] - 1) + 0),
						decode(key & 0xF, 0xB2D4 | (key & 0xF), (encodedChars[0] - 1) + 0) },
				{ decode(key & 0xF, 0xB2AC | (key & 0xF), (encodedChars[0] - 1) + 0),
						decode(key & 0xF, 45737, (encodedChars[0] - 1) + 0),
						decode(key & 0xF, 0xB2B8 | (key & 0xF), (encodedChars[0] - 1) + 0),
						decode(key & 0xF, 45742, (encodedChars[0] - 1) + 0),
						decode(key & 0xF, 45740, (encodedChars[0] - 1) + 0),
						decode(key & 0xF, 0xB2A4 | (key & 0xF), (encodedChars[0] - 1) + 0),
						decode(key & 0xF, 0xB2A8 | (key & 0xF), (encodedChars[0] - 1) + 0),
						decode(key & 0xF, 0xB2B4 | (key & 0xF), (encodedChars[0] - 1) + 0),
						decode(key & 0xF, 45745, (encodedChars[0] - 1) + 0),
						decode(key & 0xF, 45744, (encodedChars[0] - 1) + 0) },
				{ decode(key & 0xF, 0xB2BC | (key & 0xF), (encodedChars[0] - 1) + 0),
						decode(key & 0xF, 45741, (encodedChars[0] - 1) + 0),
						decode(key & 0xF, 45756, (encodedChars[0] - 1) + 0),
						decode(key & 0xF, 45754, (encodedChars[0] - 1) + 0),
						decode(key & 0xF, 45753, (encodedChars[0] - 1) + 0),
						decode(key & 0xF, 45752, (encodedChars[0] - 1) + 0),
						decode(key & 0xF, 45750, (encodedChars[0] - 1) + 0),
						decode(key & 0xF, 45749, (encodedChars[0] - 1) + 0),
						decode(key & 0xF, 45748, (encodedChars[0] - 1) + 0) },
				{ decode(key & 0xF, 45734, (encodedChars[0] - 1) + 0),
						decode(key & 0xF, 45736, (encodedChars[0] - 1) + 0),
						decode(key & 0xF, 45757, (encodedChars[0] - 1) + 0),
						decode(key & 0xF, 45738, (encodedChars[0] - 1) + 0),
						decode(key & 0xF, 45758, (encodedChars[0] - 1) + 0),
						decode(key & 0xF, 45746, (encodedChars[0] - 1) + 0),
						decode(key & 0xF, 0xB2B0 | (key & 0xF), (encodedChars[0] - 1) + 0) },
		};
		// Row 0 repeats the seeds of key_1's row 0 and rows 1 to 3 repeat key_2's rows 1 to 3, so
		// this table only differs from the others in how those rows are combined.
		final String[][] key_3 = {
				{ decode(key & 0xF, 0xB2CC | (key & 0xF), (encodedChars[0] - 1) + 0),
						decode(key & 0xF, 45774, (encodedChars[0] - 1) + 0),
						decode(key & 0xF, 45773, (encodedChars[0] - 1) + 0),
						decode(key & 0xF, 45772, (encodedChars[0] - 1) + 0),
						decode(key & 0xF, 0xB2C8 | (key & 0xF), (encodedChars[0] - 1) + 0),
						decode(key & 0xF, 45770, (encodedChars[0] - 1) + 0),
						decode(key & 0xF, 45769, (encodedChars[0] - 1) + 0),
						decode(key & 0xF, 45768, (encodedChars[0] - 1) + 0),
						decode(key & 0xF, 0xB2C4 | (key & 0xF), (encodedChars[0] - 1) + 0),
						decode(key & 0xF, 45776, (encodedChars[0] - 1) + 0) },
				{ decode(key & 0xF, 0xB2AC | (key & 0xF), (encodedChars[0] - 1) + 0),
						decode(key & 0xF, 45737, (encodedChars[0] - 1) + 0),
						decode(key & 0xF, 0xB2B8 | (key & 0xF), (encodedChars[0] - 1) + 0),
						decode(key & 0xF, 45742, (encodedChars[0] - 1) + 0),
						decode(key & 0xF, 45740, (encodedChars[0] - 1) + 0),
						decode(key & 0xF, 0xB2A4 | (key & 0xF), (encodedChars[0] - 1) + 0),
						decode(key & 0xF, 0xB2A8 | (key & 0xF), (encodedChars[0] - 1) + 0),
						decode(key & 0xF, 0xB2B4 | (key & 0xF), (encodedChars[0] - 1) + 0),
						decode(key & 0xF, 45745, (encodedChars[0] - 1) + 0),
						decode(key & 0xF, 45744, (encodedChars[0] - 1) + 0) },
				{ decode(key & 0xF, 0xB2BC | (key & 0xF), (encodedChars[0] - 1) + 0),
						decode(key & 0xF, 45741, (encodedChars[0] - 1) + 0),
						decode(key & 0xF, 45756, (encodedChars[0] - 1) + 0),
						decode(key & 0xF, 45754, (encodedChars[0] - 1) + 0),
						decode(key & 0xF, 45753, (encodedChars[0] - 1) + 0),
						decode(key & 0xF, 45752, (encodedChars[0] - 1) + 0),
						decode(key & 0xF, 45750, (encodedChars[0] - 1) + 0),
						decode(key & 0xF, 45749, (encodedChars[0] - 1) + 0),
						decode(key & 0xF, 45748, (encodedChars[0] - 1) + 0) },
				{ decode(key & 0xF, 45734, (encodedChars[0] - 1) + 0),
						decode(key & 0xF, 45736, (encodedChars[0] - 1) + 0),
						decode(key & 0xF, 45757, (encodedChars[0] - 1) + 0),
						decode(key & 0xF, 45738, (encodedChars[0] - 1) + 0),
						decode(key & 0xF, 45758, (encodedChars[0] - 1) + 0),
						decode(key & 0xF, 45746, (encodedChars[0] - 1) + 0),
						decode(key & 0xF, 0xB2B0 | (key & 0xF), (encodedChars[0] - 1) + 0) },
		};
		// Row 0 is identical to key_2's row 0. Rows 1 to 3 use their own seeds, and the last row
		// reuses several seeds from row 0, so the same character can sit in more than one cell.
		final String[][] key_4 = {
				{ decode(key & 0xF, 0xB2DC | (key & 0xF), (encodedChars[0] - 1) + 0),
						decode(key & 0xF, 45760, (encodedChars[0] - 1) + 0),
						decode(key & 0xF, 45789, (encodedChars[0] - 1) + 0),
						decode(key & 0xF, 45788, (encodedChars[0] - 1) + 0),
						decode(key & 0xF, 0xB2D8 | (key & 0xF), (encodedChars[0] - 1) + 0),
						decode(key & 0xF, 45730, (encodedChars[0] - 1) + 0),
						decode(key & 0xF, 45786, (encodedChars[0] - 1) + 0),
						decode(key & 0xF, 45782, (encodedChars[0] - 1) + 0),
						decode(key & 0xF, 45784, (encodedChars[0] - 1) + 0),
						decode(key & 0xF, 0xB2D4 | (key & 0xF), (encodedChars[0] - 1) + 0) },
				{ decode(key & 0xF, 0xB2D0 | (key & 0xF), (encodedChars[0] - 1) + 0),
						decode(key & 0xF, 0xB2C0 | (key & 0xF), (encodedChars[0] - 1) + 0),
						decode(key & 0xF, 45781, (encodedChars[0] - 1) + 0),
						decode(6, 45701, (encodedChars[0] - 1) + 0),
						decode(6, 45699, (encodedChars[0] - 1) + 0),
						decode(key & 0xF, 45733, (encodedChars[0] - 1) + 0),
						decode(key & 0xF, 0xB2A0 | (key & 0xF), (encodedChars[0] - 1) + 0),
						decode(key & 0xF, 45732, (encodedChars[0] - 1) + 0),
						decode(key & 0xF, 45766, (encodedChars[0] - 1) + 0),
						decode(key & 0xF, 45765, (encodedChars[0] - 1) + 0) },
				{ decode(key & 0xF, 45790, (encodedChars[0] - 1) + 0),
						decode(key & 0xF, 45785, (encodedChars[0] - 1) + 0),
						decode(key & 0xF, 45764, (encodedChars[0] - 1) + 0),
						decode(key & 0xF, 45762, (encodedChars[0] - 1) + 0),
						decode(key & 0xF, 45780, (encodedChars[0] - 1) + 0),
						decode(key & 0xF, 45778, (encodedChars[0] - 1) + 0),
						decode(key & 0xF, 45777, (encodedChars[0] - 1) + 0),
						decode(key & 0xF, 45761, (encodedChars[0] - 1) + 0),
						decode(6, 45700, (encodedChars[0] - 1) + 0) },
				{ decode(6, 45698, (encodedChars[0] - 1) + 0),
						decode(key & 0xF, 45728, (encodedChars[0] - 1) + 0),
						decode(key & 0xF, 45729, (encodedChars[0] - 1) + 0),
						decode(key & 0xF, 45732, (encodedChars[0] - 1) + 0),
						decode(key & 0xF, 45789, (encodedChars[0] - 1) + 0),
						decode(key & 0xF, 45760, (encodedChars[0] - 1) + 0),
						decode(key & 0xF, 0xB2DC | (key & 0xF), (encodedChars[0] - 1) + 0) },
		};
		// The locals are built first and assigned last so that all four final fields are set in
		// every constructor path; onPopulateAccessibilityEvent indexes them without null checks.
		primaryTable = key_1;
		secondaryTable = key_2;
		tertiaryTable = key_3;
		quaternaryTable = key_4;

	}
	
	/**
	 * Static and non-final, and read by every decode call: key & 0xF gives 3 and key & 0xE gives 2
	 * (0xB3 ends in binary 0011). Changing it shifts the offsets, seeds and lengths used
	 * throughout the class at once.
	 */
	private static int key = 0xB3;
	/**
	 * Entry 0 is 1 and serves as a length base: (encodedChars[0] - 1) + 0 is 0 and encodedChars[0]
	 * is 1. decode reads the later entries starting at index offset + 5, and the 22 entries make
	 * 21 the highest index any call may reach.
	 */
	private static final short encodedChars[] = { 1, -59, -73, -51, -1411, -1414, -1415, -1410, -1413, -1414, -1415, -1412, -1414,
			-1415, 15894, -7102, -1412, -1414, -1416, -3518, -4574, -15894 };

	/**
	 * Builds a string of lastIndex + 1 chars. The first char is 45824 - seed, and each later char
	 * is the previous one minus the next table entry minus 1414. Entries are read from index
	 * offset + 5 onward, so a call consumes table[offset + 5] through table[offset + 4 +
	 * lastIndex]. With lastIndex 0 no entry is read at all.
	 */
	private static String decode(int offset, int seed, int lastIndex) {
		short[] table = encodedChars;
		// The seed fixes only the first character; for example, seed 0 (passed as encodedChars[0]
		// - 1 in onPopulateAccessibilityEvent) starts the string at code 45824.
		int current = 45824 - seed;
		// A negative lastIndex below -1 would make the char array allocation throw
		// NegativeArraySizeException, and -1 would leave an empty array that the first store
		// overruns. Every call here passes 0 or more.
		int length = lastIndex + 1;
		// position is pre-incremented before each read, so the first entry used is offset + 5.
		// With offset -1, as in one of the tag checks, reading starts at index 4.
		int position = offset + 4;
		char[] chars = new char[length];
		int last = length - 1;
		int index = 0;

		// table is taken from the static array just above, so the first character normally comes
		// from the seed computed before this check.
		if (table == null) {
			current = position + -last - 1414;
			index = 0;
		}

		// each following char is derived from the previous one and the next table entry
		while (true) {
			// current is an int, and the char cast keeps only its low 16 bits, so values that
			// drift below 0 or above 65535 wrap instead of failing.
			chars[index] = (char) current;

			// The exit test runs after the store so the last slot is filled before returning.
			// intern() makes equal decoded strings share one pooled instance, although callers
			// still compare with equals.
			if (index == last)
				return new String(chars).intern();

			index++;

			position++;

			// Worked range: decode(14, 0, 3) makes 4 chars starting at code 45824 and reads
			// table[19], table[20] and table[21], the last valid entries. Any call with offset + 4
			// + lastIndex above 21 would throw ArrayIndexOutOfBoundsException partway through.
			current = current + -table[position] - 1414;
		}
	}

	/**
	 * Two-argument constructor, the one Android's layout inflater calls when the button is
	 * declared in XML; attrs go to ImageButton before the tables are built.
	 */
	public NFilterButton(Context context, AttributeSet attrs) {
		super(context, attrs);

		// key_1 to key_4 are declared in one statement here, but each holds the same decode calls,
		// in the same row layout, as in the single-argument constructor.
		final String[][] key_1 = {
				{ decode(key & 0xF, 0xB2CC | (key & 0xF), (encodedChars[0] - 1) + 0),
						decode(key & 0xF, 45774, (encodedChars[0] - 1) + 0),
						decode(key & 0xF, 45773, (encodedChars[0] - 1) + 0),
						decode(key & 0xF, 45772, (encodedChars[0] - 1) + 0),
						decode(key & 0xF, 0xB2C8 | (key & 0xF), (encodedChars[0] - 1) + 0),
						decode(key & 0xF, 45770, (encodedChars[0] - 1) + 0),
						decode(key & 0xF, 45769, (encodedChars[0] - 1) + 0),
						decode(key & 0xF, 45768, (encodedChars[0] - 1) + 0),
						decode(key & 0xF, 0xB2C4 | (key & 0xF), (encodedChars[0] - 1) + 0),
						decode(key & 0xF, 45776, (encodedChars[0] - 1) + 0) },
				{ decode(key & 0xF, 0xB28C | (key & 0xF), (encodedChars[0] - 1) + 0),
						decode(key & 0xF, 45705, (encodedChars[0] - 1) + 0),
						decode(key & 0xF, 0xB298 | (key & 0xF), (encodedChars[0] - 1) + 0),
						decode(key & 0xF, 45710, (encodedChars[0] - 1) + 0),
						decode(key & 0xF, 45708, (encodedChars[0] - 1) + 0),
						decode(6, 45703, (encodedChars[0] - 1) + 0),
						decode(key & 0xF, 0xB288 | (key & 0xF), (encodedChars[0] - 1) + 0),
						decode(key & 0xF, 0xB294 | (key & 0xF), (encodedChars[0] - 1) + 0),
						decode(key & 0xF, 45713, (encodedChars[0] - 1) + 0),
						decode(key & 0xF, 45712, (encodedChars[0] - 1) + 0) },
				{ decode(key & 0xF, 0xB29C | (key & 0xF), (encodedChars[0] - 1) + 0),
						decode(key & 0xF, 45709, (encodedChars[0] - 1) + 0),
						decode(key & 0xF, 45724, (encodedChars[0] - 1) + 0),
						decode(key & 0xF, 45722, (encodedChars[0] - 1) + 0),
						decode(key & 0xF, 45721, (encodedChars[0] - 1) + 0),
						decode(key & 0xF, 45720, (encodedChars[0] - 1) + 0),
						decode(key & 0xF, 45718, (encodedChars[0] - 1) + 0),
						decode(key & 0xF, 45717, (encodedChars[0] - 1) + 0),
						decode(key & 0xF, 45716, (encodedChars[0] - 1) + 0) },
				{ decode(6, 45702, (encodedChars[0] - 1) + 0),
						decode(6, 45704, (encodedChars[0] - 1) + 0),
						decode(key & 0xF, 45725, (encodedChars[0] - 1) + 0),
						decode(key & 0xF, 45706, (encodedChars[0] - 1) + 0),
						decode(key & 0xF, 45726, (encodedChars[0] - 1) + 0),
						decode(key & 0xF, 45714, (encodedChars[0] - 1) + 0),
						decode(key & 0xF, 0xB290 | (key & 0xF), (encodedChars[0] - 1) + 0) } },
				key_2 = {
						{ decode(key & 0xF, 0xB2DC | (key & 0xF), (encodedChars[0] - 1) + 0),
								decode(key & 0xF, 45760, (encodedChars[0] - 1) + 0),
								decode(key & 0xF, 45789, (encodedChars[0] - 1) + 0),
								decode(key & 0xF, 45788, (encodedChars[0] - 1) + 0),
								decode(key & 0xF, 0xB2D8 | (key & 0xF), (encodedChars[0] - 1) + 0),
								decode(key & 0xF, 45730, (encodedChars[0] - 1) + 0),
								decode(key & 0xF, 45786, (encodedChars[0] - 1) + 0),
								decode(key & 0xF, 45782, (encodedChars[0] - 1) + 0),
								decode(key & 0xF, 45784, (encodedChars[0] - 1) + 0),
								decode(key & 0xF, 0xB2D4 | (key & 0xF), (encodedChars[0] - 1) + 0) },
						{ decode(key & 0xF, 0xB2AC | (key & 0xF), (encodedChars[0] - 1) + 0),
								decode(key & 0xF, 45737, (encodedChars[0] - 1) + 0),
								decode(key & 0xF, 0xB2B8 | (key & 0xF), (encodedChars[0] - 1) + 0),
								decode(key & 0xF, 45742, (encodedChars[0] - 1) + 0),
								decode(key & 0xF, 45740, (encodedChars[0] - 1) + 0),
								decode(key & 0xF, 0xB2A4 | (key & 0xF), (encodedChars[0] - 1) + 0),
								decode(key & 0xF, 0xB2A8 | (key & 0xF), (encodedChars[0] - 1) + 0),
								decode(key & 0xF, 0xB2B4 | (key & 0xF), (encodedChars[0] - 1) + 0),
								decode(key & 0xF, 45745, (encodedChars[0] - 1) + 0),
								decode(key & 0xF, 45744, (encodedChars[0] - 1) + 0) },
						{ decode(key & 0xF, 0xB2BC | (key & 0xF), (encodedChars[0] - 1) + 0),
								decode(key & 0xF, 45741, (encodedChars[0] - 1) + 0),
								decode(key & 0xF, 45756, (encodedChars[0] - 1) + 0),
								decode(key & 0xF, 45754, (encodedChars[0] - 1) + 0),
								decode(key & 0xF, 45753, (encodedChars[0] - 1) + 0),
								decode(key & 0xF, 45752, (encodedChars[0] - 1) + 0),
								decode(key & 0xF, 45750, (encodedChars[0] - 1) + 0),
								decode(key & 0xF, 45749, (encodedChars[0] - 1) + 0),
								decode(key & 0xF, 45748, (encodedChars[0] - 1) + 0) },
						{ decode(key & 0xF, 45734, (encodedChars[0] - 1) + 0),
								decode(key & 0xF, 45736, (encodedChars[0] - 1) + 0),
								decode(key & 0xF, 45757, (encodedChars[0] - 1) + 0),
								decode(key & 0xF, 45738, (encodedChars[0] - 1) + 0),
								decode(key & 0xF, 45758, (encodedChars[0] - 1) + 0),
								decode(key & 0xF, 45746, (encodedChars[0] - 1) + 0),
								decode(key & 0xF, 0xB2B0 | (key & 0xF), (encodedChars[0] - 1) + 0) },
				},
				key_3 = {
						{ decode(key & 0xF, 0xB2CC | (key & 0xF), (encodedChars[0] - 1) + 0),
								decode(key & 0xF, 45774, (encodedChars[0] - 1) + 0),
								decode(key & 0xF, 45773, (encodedChars[0] - 1) + 0),
								decode(key & 0xF, 45772, (encodedChars[0] - 1) + 0),
								decode(key & 0xF, 0xB2C8 | (key & 0xF), (encodedChars[0] - 1) + 0),
								decode(key & 0xF, 45770, (encodedChars[0] - 1) + 0),
								decode(key & 0xF, 45769, (encodedChars[0] - 1) + 0),
								decode(key & 0xF, 45768, (encodedChars[0] - 1) + 0),
								decode(key & 0xF, 0xB2C4 | (key & 0xF), (encodedChars[0] - 1) + 0),
								decode(key & 0xF, 45776, (encodedChars[0] - 1) + 0) },
						{ decode(key & 0xF, 0xB2AC | (key & 0xF), (encodedChars[0] - 1) + 0),
								decode(key & 0xF, 45737, (encodedChars[0] - 1) + 0),
								decode(key & 0xF, 0xB2B8 | (key & 0xF), (encodedChars[0] - 1) + 0),
								decode(key & 0xF, 45742, (encodedChars[0] - 1) + 0),
								decode(key & 0xF, 45740, (encodedChars[0] - 1) + 0),
								decode(key & 0xF, 0xB2A4 | (key & 0xF), (encodedChars[0] - 1) + 0),
								decode(key & 0xF, 0xB2A8 | (key & 0xF), (encodedChars[0] - 1) + 0),
								decode(key & 0xF, 0xB2B4 | (key & 0xF), (encodedChars[0] - 1) + 0),
								decode(key & 0xF, 45745, (encodedChars[0] - 1) + 0),
								decode(key & 0xF, 45744, (encodedChars[0] - 1) + 0) },
						{ decode(key & 0xF, 0xB2BC | (key & 0xF), (encodedChars[0] - 1) + 0),
								decode(key & 0xF, 45741, (encodedChars[0] - 1) + 0),
								decode(key & 0xF, 45756, (encodedChars[0] - 1) + 0),
								decode(key & 0xF, 45754, (encodedChars[0] - 1) + 0),
								decode(key & 0xF, 45753, (encodedChars[0] - 1) + 0),
								decode(key & 0xF, 45752, (encodedChars[0] - 1) + 0),
								decode(key & 0xF, 45750, (encodedChars[0] - 1) + 0),
								decode(key & 0xF, 45749, (encodedChars[0] - 1) + 0),
								decode(key & 0xF, 45748, (encodedChars[0] - 1) + 0) },
						{ decode(key & 0xF, 45734, (encodedChars[0] - 1) + 0),
								decode(key & 0xF, 45736, (encodedChars[0] - 1) + 0),
								decode(key & 0xF, 45757, (encodedChars[0] - 1) + 0),
								decode(key & 0xF, 45738, (encodedChars[0] - 1) + 0),
								decode(key & 0xF, 45758, (encodedChars[0] - 1) + 0),
								decode(key & 0xF, 45746, (encodedChars[0] - 1) + 0),
								decode(key & 0xF, 0xB2B0 | (key & 0xF), (encodedChars[0] - 1) + 0) },
				},
				key_4 = {
						{ decode(key & 0xF, 0xB2DC | (key & 0xF), (encodedChars[0] - 1) + 0),
								decode(key & 0xF, 45760, (encodedChars[0] - 1) + 0),
								decode(key & 0xF, 45789, (encodedChars[0] - 1) + 0),
								decode(key & 0xF, 45788, (encodedChars[0] - 1) + 0),
								decode(key & 0xF, 0xB2D8 | (key & 0xF), (encodedChars[0] - 1) + 0),
								decode(key & 0xF, 45730, (encodedChars[0] - 1) + 0),
								decode(key & 0xF, 45786, (encodedChars[0] - 1) + 0),
								decode(key & 0xF, 45782, (encodedChars[0] - 1) + 0),
								decode(key & 0xF, 45784, (encodedChars[0] - 1) + 0),
								decode(key & 0xF, 0xB2D4 | (key & 0xF), (encodedChars[0] - 1) + 0) },
						{ decode(key & 0xF, 0xB2D0 | (key & 0xF), (encodedChars[0] - 1) + 0),
								decode(key & 0xF, 0xB2C0 | (key & 0xF), (encodedChars[0] - 1) + 0),
								decode(key & 0xF, 45781, (encodedChars[0] - 1) + 0),
								decode(6, 45701, (encodedChars[0] - 1) + 0),
								decode(6, 45699, (encodedChars[0] - 1) + 0),
								decode(key & 0xF, 45733, (encodedChars[0] - 1) + 0),
								decode(key & 0xF, 0xB2A0 | (key & 0xF), (encodedChars[0] - 1) + 0),
								decode(key & 0xF, 45732, (encodedChars[0] - 1) + 0),
								decode(key & 0xF, 45766, (encodedChars[0] - 1) + 0),
								decode(key & 0xF, 45765, (encodedChars[0] - 1) + 0) },
						{ decode(key & 0xF, 45790, (encodedChars[0] - 1) + 0),
								decode(key & 0xF, 45785, (encodedChars[0] - 1) + 0),
								decode(key & 0xF, 45764, (encodedChars[0] - 1) + 0),
								decode(key & 0xF, 45762, (encodedChars[0] - 1) + 0),
								decode(key & 0xF, 45780, (encodedChars[0] - 1) + 0),
								decode(key & 0xF, 45778, (encodedChars[0] - 1) + 0),
								decode(key & 0xF, 45777, (encodedChars[0] - 1) + 0),
								decode(key & 0xF, 45761, (encodedChars[0] - 1) + 0),
								decode(6, 45700, (encodedChars[0] - 1) + 0) },
						{ decode(6, 45698, (encodedChars[0] - 1) + 0),
								decode(key & 0xF, 45728, (encodedChars[0] - 1) + 0),
								decode(key & 0xF, 45729, (encodedChars[0] - 1) + 0),
								decode(key & 0xF, 45732, (encodedChars[0] - 1) + 0),
								decode(key & 0xF, 45789, (encodedChars[0] - 1) + 0),
								decode(key & 0xF, 45760, (encodedChars[0] - 1) + 0),
								decode(key & 0xF, 0xB2DC | (key & 0xF), (encodedChars[0] - 1) + 0) },
				};
		// Same final-field assignment as in the other constructors; leaving any of the four out
		// would break compilation, because the fields are final.
		primaryTable = key_1;
		secondaryTable = key_2;
		tertiaryTable = key_3;
		quaternaryTable = key_4;

	}

	/**
	 * Three-argument constructor that also forwards a default style attribute to ImageButton;
	 * apart from that it builds the same tables as the other two.
	 */
	public NFilterButton(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);

		// Rebuilds all four tables per instance, so every button pays for 144 single-character
		// decode calls (36 cells times four tables) at construction time.
		final String[][] key_1 = {
				{ decode(key & 0xF, 0xB2CC | (key & 0xF), (encodedChars[0] - 1) + 0),
						decode(key & 0xF, 45774, (encodedChars[0] - 1) + 0),
						decode(key & 0xF, 45773, (encodedChars[0] - 1) + 0),
						decode(key & 0xF, 45772, (encodedChars[0] - 1) + 0),
						decode(key & 0xF, 0xB2C8 | (key & 0xF), (encodedChars[0] - 1) + 0),
						decode(key & 0xF, 45770, (encodedChars[0] - 1) + 0),
						decode(key & 0xF, 45769, (encodedChars[0] - 1) + 0),
						decode(key & 0xF, 45768, (encodedChars[0] - 1) + 0),
						decode(key & 0xF, 0xB2C4 | (key & 0xF), (encodedChars[0] - 1) + 0),
						decode(key & 0xF, 45776, (encodedChars[0] - 1) + 0) },
				{ decode(key & 0xF, 0xB28C | (key & 0xF), (encodedChars[0] - 1) + 0),
						decode(key & 0xF, 45705, (encodedChars[0] - 1) + 0),
						decode(key & 0xF, 0xB298 | (key & 0xF), (encodedChars[0] - 1) + 0),
						decode(key & 0xF, 45710, (encodedChars[0] - 1) + 0),
						decode(key & 0xF, 45708, (encodedChars[0] - 1) + 0),
						decode(6, 45703, (encodedChars[0] - 1) + 0),
						decode(key & 0xF, 0xB288 | (key & 0xF), (encodedChars[0] - 1) + 0),
						decode(key & 0xF, 0xB294 | (key & 0xF), (encodedChars[0] - 1) + 0),
						decode(key & 0xF, 45713, (encodedChars[0] - 1) + 0),
						decode(key & 0xF, 45712, (encodedChars[0] - 1) + 0) },
				{ decode(key & 0xF, 0xB29C | (key & 0xF), (encodedChars[0] - 1) + 0),
						decode(key & 0xF, 45709, (encodedChars[0] - 1) + 0),
						decode(key & 0xF, 45724, (encodedChars[0] - 1) + 0),
						decode(key & 0xF, 45722, (encodedChars[0] - 1) + 0),
						decode(key & 0xF, 45721, (encodedChars[0] - 1) + 0),
						decode(key & 0xF, 45720, (encodedChars[0] - 1) + 0),
						decode(key & 0xF, 45718, (encodedChars[0] - 1) + 0),
						decode(key & 0xF, 45717, (encodedChars[0] - 1) + 0),
						decode(key & 0xF, 45716, (encodedChars[0] - 1) + 0) },
				{ decode(6, 45702, (encodedChars[0] - 1) + 0),
						decode(6, 45704, (encodedChars[0] - 1) + 0),
						decode(key & 0xF, 45725, (encodedChars[0] - 1) + 0),
						decode(key & 0xF, 45706, (encodedChars[0] - 1) + 0),
						decode(key & 0xF, 45726, (encodedChars[0] - 1) + 0),
						decode(key & 0xF, 45714, (encodedChars[0] - 1) + 0),
						decode(key & 0xF, 0xB290 | (key & 0xF), (encodedChars[0] - 1) + 0) } },
				key_2 = {
						{ decode(key & 0xF, 0xB2DC | (key & 0xF), (encodedChars[0] - 1) + 0),
								decode(key & 0xF, 45760, (encodedChars[0] - 1) + 0),
								decode(key & 0xF, 45789, (encodedChars[0] - 1) + 0),
								decode(key & 0xF, 45788, (encodedChars[0] - 1) + 0),
								decode(key & 0xF, 0xB2D8 | (key & 0xF), (encodedChars[0] - 1) + 0),
								decode(key & 0xF, 45730, (encodedChars[0] - 1) + 0),
								decode(key & 0xF, 45786, (encodedChars[0] - 1) + 0),
								decode(key & 0xF, 45782, (encodedChars[0] - 1) + 0),
								decode(key & 0xF, 45784, (encodedChars[0] - 1) + 0),
								decode(key & 0xF, 0xB2D4 | (key & 0xF), (encodedChars[0] - 1) + 0) },
						{ decode(key & 0xF, 0xB2AC | (key & 0xF), (encodedChars[0] - 1) + 0),
								decode(key & 0xF, 45737, (encodedChars[0] - 1) + 0),
								decode(key & 0xF, 0xB2B8 | (key & 0xF), (encodedChars[0] - 1) + 0),
								decode(key & 0xF, 45742, (encodedChars[0] - 1) + 0),
								decode(key & 0xF, 45740, (encodedChars[0] - 1) + 0),
								decode(key & 0xF, 0xB2A4 | (key & 0xF), (encodedChars[0] - 1) + 0),
								decode(key & 0xF, 0xB2A8 | (key & 0xF), (encodedChars[0] - 1) + 0),
								decode(key & 0xF, 0xB2B4 | (key & 0xF), (encodedChars[0] - 1) + 0),
								decode(key & 0xF, 45745, (encodedChars[0] - 1) + 0),
								decode(key & 0xF, 45744, (encodedChars[0] - 1) + 0) },
						{ decode(key & 0xF, 0xB2BC | (key & 0xF), (encodedChars[0] - 1) + 0),
								decode(key & 0xF, 45741, (encodedChars[0] - 1) + 0),
								decode(key & 0xF, 45756, (encodedChars[0] - 1) + 0),
								decode(key & 0xF, 45754, (encodedChars[0] - 1) + 0),
								decode(key & 0xF, 45753, (encodedChars[0] - 1) + 0),
								decode(key & 0xF, 45752, (encodedChars[0] - 1) + 0),
								decode(key & 0xF, 45750, (encodedChars[0] - 1) + 0),
								decode(key & 0xF, 45749, (encodedChars[0] - 1) + 0),
								decode(key & 0xF, 45748, (encodedChars[0] - 1) + 0) },
						{ decode(key & 0xF, 45734, (encodedChars[0] - 1) + 0),
								decode(key & 0xF, 45736, (encodedChars[0] - 1) + 0),
								decode(key & 0xF, 45757, (encodedChars[0] - 1) + 0),
								decode(key & 0xF, 45738, (encodedChars[0] - 1) + 0),
								decode(key & 0xF, 45758, (encodedChars[0] - 1) + 0),
								decode(key & 0xF, 45746, (encodedChars[0] - 1) + 0),
								decode(key & 0xF, 0xB2B0 | (key & 0xF), (encodedChars[0] - 1) + 0) },
				},
				key_3 = {
						{ decode(key & 0xF, 0xB2CC | (key & 0xF), (encodedChars[0] - 1) + 0),
								decode(key & 0xF, 45774, (encodedChars[0] - 1) + 0),
								decode(key & 0xF, 45773, (encodedChars[0] - 1) + 0),
								decode(key & 0xF, 45772, (encodedChars[0] - 1) + 0),
								decode(key & 0xF, 0xB2C8 | (key & 0xF), (encodedChars[0] - 1) + 0),
								decode(key & 0xF, 45770, (encodedChars[0] - 1) + 0),
								decode(key & 0xF, 45769, (encodedChars[0] - 1) + 0),
								decode(key & 0xF, 45768, (encodedChars[0] - 1) + 0),
								decode(key & 0xF, 0xB2C4 | (key & 0xF), (encodedChars[0] - 1) + 0),
								decode(key & 0xF, 45776, (encodedChars[0] - 1) + 0) },
						{ decode(key & 0xF, 0xB2AC | (key & 0xF), (encodedChars[0] - 1) + 0),
								decode(key & 0xF, 45737, (encodedChars[0] - 1) + 0),
								decode(key & 0xF, 0xB2B8 | (key & 0xF), (encodedChars[0] - 1) + 0),
								decode(key & 0xF, 45742, (encodedChars[0] - 1) + 0),
								decode(key & 0xF, 45740, (encodedChars[0] - 1) + 0),
								decode(key & 0xF, 0xB2A4 | (key & 0xF), (encodedChars[0] - 1) + 0),
								decode(key & 0xF, 0xB2A8 | (key & 0xF), (encodedChars[0] - 1) + 0),
								decode(key & 0xF, 0xB2B4 | (key & 0xF), (encodedChars[0] - 1) + 0),
								decode(key & 0xF, 45745, (encodedChars[0] - 1) + 0),
								decode(key & 0xF, 45744, (encodedChars[0] - 1) + 0) },
						{ decode(key & 0xF, 0xB2BC | (key & 0xF), (encodedChars[0] - 1) + 0),
								decode(key & 0xF, 45741, (encodedChars[0] - 1) + 0),
								decode(key & 0xF, 45756, (encodedChars[0] - 1) + 0),
								decode(key & 0xF, 45754, (encodedChars[0] - 1) + 0),
								decode(key & 0xF, 45753, (encodedChars[0] - 1) + 0),
								decode(key & 0xF, 45752, (encodedChars[0] - 1) + 0),
								decode(key & 0xF, 45750, (encodedChars[0] - 1) + 0),
								decode(key & 0xF, 45749, (encodedChars[0] - 1) + 0),
								decode(key & 0xF, 45748, (encodedChars[0] - 1) + 0) },
						{ decode(key & 0xF, 45734, (encodedChars[0] - 1) + 0),
								decode(key & 0xF, 45736, (encodedChars[0] - 1) + 0),
								decode(key & 0xF, 45757, (encodedChars[0] - 1) + 0),
								decode(key & 0xF, 45738, (encodedChars[0] - 1) + 0),
								decode(key & 0xF, 45758, (encodedChars[0] - 1) + 0),
								decode(key & 0xF, 45746, (encodedChars[0] - 1) + 0),
								decode(key & 0xF, 0xB2B0 | (key & 0xF), (encodedChars[0] - 1) + 0) },
				},
				key_4 = {
						{ decode(key & 0xF, 0xB2DC | (key & 0xF), (encodedChars[0] - 1) + 0),
								decode(key & 0xF, 45760, (encodedChars[0] - 1) + 0),
								decode(key & 0xF, 45789, (encodedChars[0] - 1) + 0),
								decode(key & 0xF, 45788, (encodedChars[0] - 1) + 0),
								decode(key & 0xF, 0xB2D8 | (key & 0xF), (encodedChars[0] - 1) + 0),
								decode(key & 0xF, 45730, (encodedChars[0] - 1) + 0),
								decode(key & 0xF, 45786, (encodedChars[0] - 1) + 0),
								decode(key & 0xF, 45782, (encodedChars[0] - 1) + 0),
								decode(key & 0xF, 45784, (encodedChars[0] - 1) + 0),
								decode(key & 0xF, 0xB2D4 | (key & 0xF), (encodedChars[0] - 1) + 0) },
						{ decode(key & 0xF, 0xB2D0 | (key & 0xF), (encodedChars[0] - 1) + 0),
								decode(key & 0xF, 0xB2C0 | (key & 0xF), (encodedChars[0] - 1) + 0),
								decode(key & 0xF, 45781, (encodedChars[0] - 1) + 0),
								decode(6, 45701, (encodedChars[0] - 1) + 0),
								decode(6, 45699, (encodedChars[0] - 1) + 0),
								decode(key & 0xF, 45733, (encodedChars[0] - 1) + 0),
								decode(key & 0xF, 0xB2A0 | (key & 0xF), (encodedChars[0] - 1) + 0),
								decode(key & 0xF, 45732, (encodedChars[0] - 1) + 0),
								decode(key & 0xF, 45766, (encodedChars[0] - 1) + 0),
								decode(key & 0xF, 45765, (encodedChars[0] - 1) + 0) },
						{ decode(key & 0xF, 45790, (encodedChars[0] - 1) + 0),
								decode(key & 0xF, 45785, (encodedChars[0] - 1) + 0),
								decode(key & 0xF, 45764, (encodedChars[0] - 1) + 0),
								decode(key & 0xF, 45762, (encodedChars[0] - 1) + 0),
								decode(key & 0xF, 45780, (encodedChars[0] - 1) + 0),
								decode(key & 0xF, 45778, (encodedChars[0] - 1) + 0),
								decode(key & 0xF, 45777, (encodedChars[0] - 1) + 0),
								decode(key & 0xF, 45761, (encodedChars[0] - 1) + 0),
								decode(6, 45700, (encodedChars[0] - 1) + 0) },
						{ decode(6, 45698, (encodedChars[0] - 1) + 0),
								decode(key & 0xF, 45728, (encodedChars[0] - 1) + 0),
								decode(key & 0xF, 45729, (encodedChars[0] - 1) + 0),
								decode(key & 0xF, 45732, (encodedChars[0] - 1) + 0),
								decode(key & 0xF, 45789, (encodedChars[0] - 1) + 0),
								decode(key & 0xF, 45760, (encodedChars[0] - 1) + 0),
								decode(key & 0xF, 0xB2DC | (key & 0xF), (encodedChars[0] - 1) + 0) },
				};
		// Completes the requirement that each constructor assigns every final table exactly once.
		primaryTable = key_1;
		secondaryTable = key_2;
		tertiaryTable = key_3;
		quaternaryTable = key_4;

	}

	// lookup tables indexed by the row and column parsed from the button's tag
	private final String[][] primaryTable;
	/**
	 * Chosen when the fourth tag field equals decode(6, 45774, 3), a four-char string built from
	 * table entries 11 to 13.
	 */
	private final String[][] secondaryTable;
	/**
	 * Chosen when the fourth tag field equals decode(11, 45774, 3), a four-char string built from
	 * table entries 16 to 18.
	 */
	private final String[][] tertiaryTable;
	/**
	 * Chosen when the fourth tag field equals decode(-1, 45773, 3), a four-char string built from
	 * table entries 4 to 6.
	 */
	private final String[][] quaternaryTable;

	private final int firstId = 1001;
	private final int secondId = 2001;
	private final int thirdId = 2002;
	private final int fourthId = 3001;

	@Override
	@TargetApi(16)
	public boolean onHoverEvent(MotionEvent event) {
		// Only the entering edge of a hover triggers the focus request; move and exit events pass
		// straight through to the superclass.
		if (event.getAction() == MotionEvent.ACTION_HOVER_ENTER) {
			// ICE_CREAM_SANDWICH_MR1 is API 15, so this holds on API 16 and later, where
			// ACTION_ACCESSIBILITY_FOCUS exists. Focusing the view lets a screen reader announce
			// it as soon as the pointer enters.
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)
				this.performAccessibilityAction(AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS, null);
		}
		// Delegating keeps ImageButton's normal hover handling and its return value for every
		// action, including the hover-enter case.
		return super.onHoverEvent(event);
	}

	/**
	 * The empty body does not call super, so the default event setup that View performs for this
	 * button is skipped; the text for hover events is supplied in onPopulateAccessibilityEvent
	 * instead.
	 */
	@Override
	public void onInitializeAccessibilityEvent(AccessibilityEvent event) {
	}

	/**
	 * Pure delegation: the node info for this button is whatever ImageButton produces.
	 */
	@Override
	@TargetApi(14)
	public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
		super.onInitializeAccessibilityNodeInfo(info);
	}

	/**
	 * Fills the event text on hover entry, and on focus clearing re-sends a hover-enter event.
	 * Other event types are left unpopulated, because super is only called inside the headset
	 * branch.
	 */
	@Override
	@TargetApi(14)
	public void onPopulateAccessibilityEvent(AccessibilityEvent event) {
		// Only hover-enter events get a description; for them, content is added only when the
		// headset check below passes.
		if (event.getEventType() == AccessibilityEvent.TYPE_VIEW_HOVER_ENTER) {
			// When HeadSetIntentReceiver.isHeadsetPlug() returns false, nothing is added to the
			// event and the content description is not touched.
			if (HeadSetIntentReceiver.isHeadsetPlug()) {
				// The separator is decode(3, 45780, 0), a single character read from the seed
				// alone. String.split treats it as a regular expression, and split drops trailing
				// empty fields. getTag() must be non-null for toString to run.
				String[] description = this.getTag().toString()
						.split(decode(key & 0xF, 45780, (encodedChars[0] - 1) + 0));
				// value stays null unless a branch below assigns it; the uppercase check that
				// follows reads its first character.
				String value = null;

				// With three or more fields, the tag is read as row, column, a fixed-text marker
				// and a table selector. With two or fewer, the second field is used as the text
				// directly, so the tag needs at least two fields.
				if (description.length > 2)
				{
					// The third field is first compared with a two-char string, decode(2, 0xB2C7,
					// 1), which reads table[7]; a match gives a fixed decoded text. Otherwise the
					// fourth field is matched in turn against four four-char selectors for
					// primaryTable (table entries 8 to 10), then secondary, tertiary and
					// quaternary. Fields 0 and 1 go through Integer.parseInt as row and column,
					// which throws NumberFormatException on non-numeric text and
					// ArrayIndexOutOfBoundsException past the 10/10/9/7 row bounds. Every path
					// that reaches this point needs a fourth field.
					if (description[2].equals(decode(key & 0xE, 0xB2C5 | (key & 0xE), (encodedChars[0]))))
						value = new String(decode(key & 0xF, 45792, (encodedChars[0] - 1) + 0).getBytes());
					else if (description[3]
							.equals(decode(key & 0xF, 0xB2CC | (key & 0xF), (0xB2CC | (key & 0xF)) & 0x03)))
						value = new String(primaryTable[Integer.parseInt(description[0])][Integer
								.parseInt(description[1])].getBytes());
					else if (description[3].equals(decode(6, 45774, key & 0xF)))
						value = new String(secondaryTable[Integer.parseInt(description[0])][Integer
								.parseInt(description[1])].getBytes());
					else if (description[3].equals(decode(11, 45774, key & 0xF)))
						value = new String(tertiaryTable[Integer.parseInt(description[0])][Integer
								.parseInt(description[1])].getBytes());
					else if (description[3].equals(decode(-(encodedChars[0]), 0xB2CD & -(encodedChars[0]), key & 0xF)))
						value = new String(quaternaryTable[Integer.parseInt(description[0])][Integer
								.parseInt(description[1])].getBytes());
				} else
					value = description[1];

				// An uppercase first letter gets a four-char prefix, decode(14, 0, 3) using table
				// entries 19 to 21, as well as the suffix. Other text gets only the suffix, the
				// three-char decode(9, 45792, 2) using entries 14 and 15. value must be non-empty
				// for charAt(0).
				if (Character.isUpperCase(value.charAt(0))) // 대문자 시작인경우
					value = decode(14, encodedChars[0] - 1, (encodedChars[0] - 1) + 3)
							+ value + decode(9, 45792, key & 0xE);
				else
					value += decode(9, 45792, key & 0xE);

				// The description must be set before the super call, because the superclass copies
				// the content description into the event text.
				setContentDescription(value);
				// This is the only call to the superclass populate method in the whole override,
				// so an event that misses the headset branch carries no text from this view.
				super.onPopulateAccessibilityEvent(event);
				// Clearing right after population means the spoken text exists only inside this
				// event and is not left on the view for later events or node queries.
				setContentDescription("");
			}
		} else if (event.getEventType() == AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUS_CLEARED) {
			// Re-sending a hover-enter event makes the framework populate it again through this
			// method, so the first branch rebuilds and attaches the description after focus is
			// lost.
			sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_HOVER_ENTER);
		}

	}

}
