/*
 * Drives an on-screen character keypad of 36 image keys in rows of 10, 10, 9 and 7, whose images,
 * spacing and tags are redrawn by changeState whenever the page (normal, shift or symbol) changes.
 * getResource or configurationChanged must run first: each draws a fresh key-order permutation,
 * finds the root layout, sizes the top toolbar and function buttons, and then draws the current
 * page. Each accepted key release goes through handleKeyPress, which stores one encrypted byte per
 * character in dataBuffer and, unless padding is off, a random padded string in paddedStrings
 * whose concatenation becomes the view object's click data. notifyListeners then rebuilds the
 * encrypted payloads from those buffers and hands a new NFilterTO to each registered listener.
 * dataIndex is shared by every input path; it marks the last filled slot and is -1 when nothing is
 * entered.
 */
package com.melvivio.nfilter;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Debug;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.melvivio.nfilter.command.view.NFilterOnClickListener;
import com.melvivio.nfilter.command.view.NFilterTO;
import com.melvivio.nfilter.command.view.NFilterViewTO;
import com.melvivio.nfilter.util.DisplaySizeManager;
import com.melvivio.nfilter.util.NFAESEncryptor;
import com.melvivio.nfilter.util.NFilterLOG;
import com.melvivio.nfilter.util.NFilterUtils;

import java.util.Arrays;

public class NFilterCharUtil extends NFilterCommonUtil
{
	/**
	 * Step table for decodeString, which starts at a chosen offset and subtracts successive
	 * entries to form characters. Single entries are also read directly as small integer arguments
	 * throughout the class, for example scrambledTable[664] and -scrambledTable[234]. Editing,
	 * inserting or removing any entry therefore changes every label, resource name and log text
	 * built from it.
	 */
	private static final short[] scrambledTable = {1, -59, -73, -51, 8, 7, -3, -18, 6, 15, -12, 6, -20, 26, -7, -15, 7, 15, -20,
			11, -1, 3, -14, 21, -10, 6, -12, 1, 15, -16, 1, 13, -14, 4, -6, 3, 15, -2, 28, 5, 36, -26, 0, 8, 7, -3, -18,
			6, 15, -12, 6, -20, 26, -7, -15, 7, 15, -4, -5, 7, -13, 7, 2, 6, -20, 3, 17, -10, 6, -12, 1, 8, 7, -3, -18,
			6, 15, -15, -7, 8, 14, -12, 6, -20, 26, -3, -19, 19, 0, -10, 7, 6, -4, 2, -15, 38, -19, -19, 11, -13, 17,
			29, -29, 4, -15, 29, -22, -17, 21, 69, -26, 26, 8, 7, -3, -18, 6, 15, -15, -7, 8, 14, -12, 6, -20, 26, -3,
			-19, 19, 0, -10, 7, 6, -13, 8, 7, -7, -15, 7, 15, -21, 5, -1, 2, -15, 38, -19, -19, 11, -13, 17, 29, -29, 4,
			-15, 47, -43, 0, -3, 12, 2, -19, 15, 1, 17, -22, -17, 21, 69, -26, 26, -1, -1, -1, -1, -1, -1, -1, -1, 9,
			69, -1, 8, 7, -7, -15, 7, 15, -12, 6, -20, 26, -5, -11, 1, 9, -1903, 69, -2, 1, -1, -5, 5, 17, -4, -5, 7,
			-17, 13, -11, 4, 11, -2, -2, 19, -19, -14, 4, -6, 3, 15, -2, -14, 4, 1, -2, -8, 4, -11, 3, -6, 7, 10, 33,
			-41, 3, 6, -8, 10, -1, -10, 7, 69, -26, 0, -14, 17, -22, 22, -1, -10, 7, 8, 7, -7, -15, 7, 15, -12, 6, -20,
			26, -20, 3, 15, -2, -2, -12, -13, 4, 8, -25, 12, -1, 2, 13, -14, -2, 9, -8, 34, -19, -15, -1, 3, 4, 8, 7,
			-3, -18, 6, 15, -15, -7, 8, 14, -12, 6, -20, 26, -3, -19, 19, 0, -10, 7, 6, -19, 5, -5, 19, -11, 44, -45, 8,
			-8, -2, -3, -7, 57, -26, 26, -5, 7, -13, 7, 2, -8, -2, 11, -1, 37, -30, 0, 30, 8, -3, -3, -8, 15, -13, 19,
			-4, -5, 7, -17, 19, -21, 5, 0, 3, -8, 11, -7, 17, -23, 13, 4, -18, 69, -26, 8, 7, -7, -15, 7, 15, -12, 6,
			-20, 26, -5, -1, -7, 7, -15, 15, 3293, 1695, -19460, 15052, -4324, -28, -10700, 21518, -21518, 14491, 3936,
			14, -15, 36, -28, 11, -8, -5, 42, -29, -19, 19, 65, -78, -7, 9, 0, -2, -17, 11, -13, 13, -11, -5, -5, 7,
			-17, 82, -83, 14, -15, 84, -78, -7, 9, 0, 76, -26, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, -53, 13,
			-14, -2, 9, -8, 34, -19, -15, -1, 3, 4, 49, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 8, -35, -3, -8, 15, -13,
			47, -37, 7, -17, 29, -31, 11, -3, -5, 7, -17, -1, 83, -78, -7, 9, 0, 76, -26, 0, 26, 8, 7, -3, -18, 6, 15,
			-12, 6, -20, 26, -3, -19, 19, 0, -10, 7, 6, -13, 4257, 8, 7, -3, -18, 6, 15, -12, 6, -20, 26, -3, -19, 19,
			0, -10, 7, 6, -19, 8, 7, -12, 6, -20, 26, 8, -35, -3, -8, 15, -13, 47, -37, 7, -17, 29, -31, 11, -3, 76,
			-67, -5, 7, -13, 7, 2, 19, -19, -14, 4, -6, 3, 15, -2, -14, 2940, -2500, -1, -5, 84, -70, -9, -6, 7, 10, 68,
			-82, 13, -14, 4, -6, 3, 15, -2, 69, -17, -9, 26, -1, -5, 84, -70, -9, -6, 7, 10, 68, -78, 8, 7, -4, -5, 7,
			-17, 19, -23, 13, 4, -18, -11, 0, -3, 12, 2, -19, 11, -6, 1, 46, -45, 8, -8, -2, -3, -7, 57, -26, 26, -5, 7,
			-13, 7, 2, 19, -19, -14, 4, -6, 3, 15, -2, -14, 13, -11, 4, 11, -2, -2, 19, -19, -14, 33, -23, 2, -1, -12,
			39, -20, -17, 11, -2, -5, 78, -30, 0, 30, 8, 7, -7, -15, 7, 15, -12, 6, -20, 26, -17, -2, 13, 13, -11, 4,
			11, -2, -2, -6552, 8, 7, -15, 11, 8, 7, -13, 12, -23, 56, -45, 8, -8, -2, -3, -7, 57, -26, 26, 8, 7, -3,
			-18, 6, 15, -12, 6, -20, 26, -3, -19, 19, 0, -10, 7, 6, -4, 8, 7, -22, 8, 7, -20, -21, -1, 3, -14, -12, 13,
			0, 37, -45, 8, -8, -2, -3, -7, 57, -26, 26, 1, -1, -5, 5, 17, -3, -5, 8, -35, -3, -8, 15, -13, 47, -37, 7,
			-17, 29, -31, 11, -3, 62, -60, 9, -21, 21, 39, 8, 2, -2, 8, 7, -7, -15, 7, 15, -12, 6, -20, 26, -17, 15,
			-18, -1, 15, 2, -20, 2, 14, 69, -66, -23, 89, -26, 26, 8, 7, -7, -15, 7, 15, -12, 6, -20, 26, -20, 11, -1,
			3, -14, 8, -35, -3, -8, 15, -13, 47, -37, 7, -17, 29, -31, 11, -3, 62, -60, 9, -21, 21, 39, 8, 2, -6, -12,
			1, 8, -3, 2, -14, 3, 17, -19, 11, -6, 1, 43, -37, 7, -13, 7, 2, 1, 2, -15, 38, -19, -19, 11, -13, 17, 29,
			-29, 4, -15, 42, -44, 13, 0, 18, -22, -17, 21, 69, -26, 26, 8, 7, -7, -15, 7, 15, -12, 6, -20, 26, -19, 13,
			-11, 4, 11, -2, -2, -3900, 8, -35, -3, -8, 15, -13, 47, -37, 7, -17, 29, -31, 11, -3, 76, 0, -82, 13, -14,
			-2, 9, -8, 34, -19, -15, -1, 3, 4, 8, 7, -7, -15, 7, 15, -12, 6, -20, 26, -20, 3, 11, 2, -6, 8, -11, 8, 7,
			-7, -15, 7, 15, -12, 6, -20, 26, -4, -5, 7, -13, 7, 2, 8, 7, -7, -15, 7, 15, -12, 6, -20, 26, -15, 9, -19,
			4, 3805, 8, 7, -4, -5, 7, -17, 19, -2, -2, -17, 11, -13, 13, -11, -5, -1, -5, 84, -70, -9, -6, 7, 10, 68,
			-78, 8, 7, -4, -5, 7, -17, 19, -2, -2, -17, 11, -13, 13, -11, -5, 40, -35, -3, -8, 15, -13, 8, -35, -3, -8,
			15, -13, 47, -37, 7, -17, 29, -31, 11, -3, 76, -82, 13, -11, 4, 11, -2, -2, 19, -19, -14, 4, -6, 3, 15, -2,
			-14, 83, -30, 0, -3, 0, 16, -27, 0, 3, -8, 11, -7, 11, -24, 10, -6, 1, 21, -10, -5, 8, -6, 11, -19, 15, -13,
			8, 7, -7, -15, 7, 15, -3, -13, -5, 0, 5, 2, 14, -12, 6, -20, 26, -5, -11, 1, 9, 8, 7, -4, -5, 7, -17, 19,
			-23, 13, 4, -18, 8, 7, -3, -18, 6, 15, -12, 6, -20, 26, -7, -15, 7, 15, -20, 11, -1, 3, -14, 21, -10, 6,
			-12, 1, 8, 7, -3, -18, 6, 15, -12, 6, -20, 26, -7, -15, 7, 15, -4, -5, 7, -13, 7, 2, 6, -4, -5, 7, -17, 19,
			-10, 6, -12, 1};
	/**
	 * Combined with bit masks to form decodeString arguments; for example flagBase | 0x11 is 241
	 * and flagBase & 0x38 is 32. It is read by the field initializers below, so the label tables
	 * and resource names depend on its value.
	 */
	private static int flagBase = 224;
	private static int sharedCounter = 0;
	private static LinearLayout.LayoutParams sharedLayoutParams = null;
	/**
	 * Created only when the view object enables double-tap shift; otherwise it stays null and the
	 * shift button gets a plain click listener instead.
	 */
	private GestureDetector gestureDetector;
	private ImageButton deleteButton;       // 버튼 : Delete
	private ImageButton enterButton;        // 버튼 : Enter
	private ImageButton bottomDoneButton;   // 버튼 : bottom done
	private ImageButton shiftButton;        // 버튼 : Shift
	private ImageButton padToggleButton;    // 버튼 : 특수기호 패드로 전환
	private ImageButton modeButton;         // 버튼 : 특수기호/영문 전환
	private ImageButton tagButton;          // 버튼 : 고정 태그를 가진 입력 키
	/**
	 * topPopup holds the tooltip over the key actually touched, and bottomPopup the one over the
	 * decoy key when fake presses are on; dismissPopups closes and nulls both.
	 */
	private PopupWindow topPopup;
	private PopupWindow bottomPopup;
	/**
	 * Must equal the sum of the row sizes in setKeyImages (10 + 10 + 9 + 7 = 36), because keys are
	 * indexed 0 to 35 there and their buttons are looked up by ids numbered 1 to 36.
	 */
	private final int keyCount = 36; // 키보드 버튼 갯수
	private int unusedCounter = 0;
	/**
	 * The mode values are opaque long identifiers that are only compared for equality. currentMode
	 * holds one of the three; changeState also receives modeSpecial itself as a request to open
	 * the symbol page.
	 */
	private final long modeLowerCase = -6247240307665525874L; // 상태값 : 영어 소문자
	private final long modeUpperCase = -4249568308525616876L; // 상태값 : 영어 대문자 - 기본 상태
	private final long modeSpecial = -7938207085153043026L; // 상태값 : 특수기호
	/**
	 * Events passed to changeState: eventShiftToggle flips between modeUpperCase and modeLowerCase
	 * without moving keys, eventModeSwitch lands on the normal page, and eventReset redraws the
	 * current page with new random spacing.
	 */
	private final long eventShiftToggle = 854218771530054135L; // 이벤트 : 소문자/대문자
	private final long eventModeSwitch = -8357371130264045198L; // 이벤트 : 영문/특수기호
	private final long eventReset = -339311549335331991L; // 이벤트 : 현재 상태로 패드 다시 그리기
	/**
	 * Copied from changeState's isSetImage argument; when true, setKeyImages zeroes the entered
	 * bytes, sets dataIndex to -1 and sends an empty update after redrawing. Only the enter button
	 * passes true.
	 */
	private boolean clearOnRefresh = false;
	// 버튼 속성
	private int buttonHeight = 0;  // 버튼의 높이
	private int buttonWidth; // 버튼의 너비
	private int keyGap = 0;        // 버튼 사이의 공백
	// 암호화 관련
	private int maxLength = 18;
	/**
	 * Base64 of a decoded string; both constructors overwrite it with one of two variants chosen
	 * by plainData. notifyListeners places it between encodedKeyInfo and the encrypted click data
	 * in padded payloads.
	 */
	private String encodedSeparator = NFilterUtils.base64Encode(decodeString(86, scrambledTable[658], 176).getBytes());
	/**
	 * Placed after the public key in padded payloads; resetWithOutViewClear sets it to null.
	 */
	private String encodedKeyInfo = NFilterUtils.base64Encode(decodeString(scrambledTable[620], scrambledTable[40], 266).getBytes());
	/**
	 * Set by a double tap and cleared by a confirmed single tap; while true, a key release in
	 * modeLowerCase does not toggle back, so the shift page stays up.
	 */
	private boolean doubleTapShift = false; // 더블탭으로 Shift 전환 여부
	/**
	 * Slot i holds one encrypted byte for the (i + 1)th character; only indices 0 to dataIndex
	 * carry data.
	 */
	private byte[] dataBuffer = null; // 암호화 데이터를 입력 받는 배열
	private String[] paddedStrings = null; // PadString을 입력 받는 배열
	private char[] charBuffer = null; // 캐릭터를 입력 받는 배열
	// 사용자 입력 관련
	private int dataIndex = -1;
	private String pendingText = "";
	private boolean plainNormalData = false; // 평문 데이터 옵션
	private boolean plainData = false;
	/**
	 * When true, setKeyImages shows five positions of the symbol page blank and disabled.
	 */
	private boolean supportCertKeypad = false;
	/**
	 * Copied from the display size manager; setKeyLayout compares it with the Configuration
	 * orientation constants and setButtonHeight with 1, the portrait value.
	 */
	private int orientation = -1;
	// state 변수들
	private long currentMode = modeUpperCase;
	/**
	 * Set by remove when masking is on and cleared by the next key press; forwarded with every
	 * data update through setDeleting.
	 */
	private boolean deleting = false;
	/**
	 * When true, the shift page uses shiftNumberLabels and pageShiftNumber instead of shiftLabels
	 * and pageShift.
	 */
	private boolean shiftNumber; // Shift시 숫자 Label사용 설정
	// 페이지 관련
	private final int pageNormal = 1001; // 기본 알파벳
	private final int pageShift = 2001;
	private final int pageShiftNumber = 2002;
	private final int pageSymbol = 3001; // 특수기호
	/**
	 * Length of keyOrder; handleKeyPress turns a position in it into the character 33 + position,
	 * so positions 0 to 94 give codes 33 to 127.
	 */
	private final int charRangeSize = 95; // 0x20 ~ 0x7e
	/**
	 * Random permutation from createKeyPermutation, renewed by every getResource and
	 * configurationChanged; handleKeyPress searches it for a key's index to choose the substitute
	 * character placed in the padded string.
	 */
	private int[] keyOrder;
	private ViewGroup rootLayout;
	/**
	 * functionBarMode is only compared with fakeMode: in fakeMode the pad toggle button swaps its
	 * own image and does the page switching, and the mode button is hidden.
	 */
	private final long defaultMode = 2986451623921606016L; // 상태값 : BOTTOM_BAR 기본
	private final long fakeMode = 4634733121445232331L; // 상태값 : BOTTOM_BAR 전환 버튼 이미지 사용
	private int currentPageId = pageNormal; // 최초 실행시 알파벳 패드 우선 실행
	private long functionBarMode = defaultMode; // 상태값 : BOTTOM_BAR
	private String pendingKey = "";
	private boolean loggedMargin = false;
	/**
	 * Index of the decoy key currently shown pressed, or -1 before the first one; replaced on
	 * every key down while fake presses are enabled.
	 */
	private int fakeKeyIndex = -1;
	/**
	 * Labels of the normal page in four rows of 10, 10, 9 and 7 entries, which must match the row
	 * sizes in setKeyImages. getKeyBytes returns a label's bytes as the key value, and setKeyImage
	 * names the images of both the normal and the shift page from these labels.
	 */
	private final String[][] normalLabels = {
			{
					decodeString(scrambledTable[66], -scrambledTable[234], 271),
					decodeString(scrambledTable[876], -scrambledTable[234], 271),
					decodeString(scrambledTable[87], -scrambledTable[234], 282),
					decodeString(-scrambledTable[12], -scrambledTable[234], 282),
					decodeString(scrambledTable[23], -scrambledTable[234], 282),
					decodeString(scrambledTable[248], -scrambledTable[234], 282),
					decodeString(-scrambledTable[355], -scrambledTable[234], 304),
					decodeString(-scrambledTable[1067], -scrambledTable[234], 318),
					decodeString(-scrambledTable[271], -scrambledTable[234], 331),
					decodeString(scrambledTable[1059], -scrambledTable[234], 271)
			},
			{
					decodeString(scrambledTable[414] - 1, -scrambledTable[234], 533),
					decodeString(87, -scrambledTable[234], 607),
					decodeString(scrambledTable[109], -scrambledTable[234], flagBase | 0x11c),
					decodeString(scrambledTable[414], -scrambledTable[234], 533),
					decodeString(scrambledTable[418], -scrambledTable[234], 563),
					decodeString(scrambledTable[800], -scrambledTable[234], 626),
					decodeString(scrambledTable[418] + 1, -scrambledTable[234], 563),
					decodeString(-scrambledTable[2], -scrambledTable[234], -scrambledTable[234] | 0x1d4),
					decodeString(scrambledTable[664] + 1, -scrambledTable[234], 527),
					decodeString(80, -scrambledTable[234], 533)
			},
			{
					decodeString(scrambledTable[399], -scrambledTable[234], flagBase | 0x11c),
					decodeString(scrambledTable[485], -scrambledTable[234], 563),
					decodeString(scrambledTable[577], -scrambledTable[234], flagBase | 0x11c),
					decodeString(-scrambledTable[572], -scrambledTable[234], -scrambledTable[234] | 0x1d4),
					decodeString(71, -scrambledTable[234], -scrambledTable[234] | 0x1d4),
					decodeString(72, -scrambledTable[234], -scrambledTable[234] | 0x1d4),
					decodeString(74, -scrambledTable[234], -scrambledTable[234] | 0x1d4),
					decodeString(scrambledTable[423] - 1, -scrambledTable[234], 527),
					decodeString(scrambledTable[423], -scrambledTable[234], 527)
			},
			{
					decodeString(scrambledTable[800] + 1, -scrambledTable[234], 626),
					decodeString(scrambledTable[800] - 1, -scrambledTable[234], 607),
					decodeString(-scrambledTable[552], -scrambledTable[234], flagBase | 0x11c),
					decodeString(86, -scrambledTable[234], 586),
					decodeString(-scrambledTable[798], -scrambledTable[234], flagBase | 0x11c),
					decodeString(scrambledTable[664], -scrambledTable[234], 527),
					decodeString(scrambledTable[664] - 1, -scrambledTable[234], 527)
			}
	};
	/**
	 * Labels of the shift page when shiftNumber is false; its first row is the same as the first
	 * row of symbolLabels.
	 */
	private final String[][] shiftLabels = {
			{
					decodeString(scrambledTable[0], -scrambledTable[234], flagBase | 0x11),
					decodeString(flagBase & 0x38, -scrambledTable[234], 357),
					decodeString(scrambledTable[21], -scrambledTable[234], flagBase | 0x18),
					decodeString(scrambledTable[33], -scrambledTable[234], flagBase | 0x18),
					decodeString(scrambledTable[39], -scrambledTable[234], flagBase | 0x18),
					decodeString(scrambledTable[769], -scrambledTable[234], flagBase | 0x10a),
					decodeString(scrambledTable[8], -scrambledTable[234], 263),
					decodeString(scrambledTable[232], -scrambledTable[234], 266),
					decodeString(scrambledTable[4], -scrambledTable[234], 266),
					decodeString(scrambledTable[179], -scrambledTable[234], 266)
			},
			{
					decodeString(scrambledTable[453], -scrambledTable[234], 477),
					decodeString(scrambledTable[697] - 1, -scrambledTable[234], flagBase | 0x10a),
					decodeString(scrambledTable[331], -scrambledTable[234], 407),
					decodeString(scrambledTable[453] + 1, -scrambledTable[234], 477),
					decodeString(52, -scrambledTable[234], flagBase | 0x10a),
					decodeString(scrambledTable[319], -scrambledTable[234], flagBase | 0x10a),
					decodeString(-scrambledTable[441], -scrambledTable[234], flagBase | 0x10a),
					decodeString(-scrambledTable[234], -scrambledTable[234], 407),
					decodeString(scrambledTable[155], -scrambledTable[234], 463),
					decodeString(scrambledTable[453] - 1, -scrambledTable[234], 463)
			},
			{
					decodeString(scrambledTable[233], -scrambledTable[234], 384),
					decodeString(-scrambledTable[3], -scrambledTable[234], 477),
					decodeString(scrambledTable[40], -scrambledTable[234], 400),
					decodeString(scrambledTable[95], -scrambledTable[234], 407),
					decodeString(scrambledTable[658], -scrambledTable[234], 407),
					decodeString(scrambledTable[1017], -scrambledTable[234], 407),
					decodeString(scrambledTable[395], -scrambledTable[234], 422),
					decodeString(scrambledTable[853], -scrambledTable[234], 422),
					decodeString(scrambledTable[312], -scrambledTable[234], 422)
			},
			{
					decodeString(scrambledTable[319] + 1, -scrambledTable[234], flagBase | 0x10a),
					decodeString(scrambledTable[697], -scrambledTable[234], flagBase | 0x10a),
					decodeString(-scrambledTable[468], -scrambledTable[234], 400),
					decodeString(54, -scrambledTable[234], flagBase | 0x10a),
					decodeString(scrambledTable[280], -scrambledTable[234], 384),
					decodeString(scrambledTable[620], -scrambledTable[234], 422),
					decodeString(-scrambledTable[313], -scrambledTable[234], 422)
			}
	};
	/**
	 * Labels of the shift page when shiftNumber is true: its first row repeats the first row of
	 * normalLabels and its other three rows repeat those of shiftLabels.
	 */
	private final String[][] shiftNumberLabels = {
			{
					decodeString(scrambledTable[66], -scrambledTable[234], 271),
					decodeString(scrambledTable[876], -scrambledTable[234], 271),
					decodeString(scrambledTable[87], -scrambledTable[234], 282),
					decodeString(-scrambledTable[12], -scrambledTable[234], 282),
					decodeString(scrambledTable[23], -scrambledTable[234], 282),
					decodeString(scrambledTable[248], -scrambledTable[234], 282),
					decodeString(-scrambledTable[355], -scrambledTable[234], 304),
					decodeString(-scrambledTable[1067], -scrambledTable[234], 318),
					decodeString(-scrambledTable[271], -scrambledTable[234], 331),
					decodeString(scrambledTable[1059], -scrambledTable[234], 271)
			},
			{
					decodeString(scrambledTable[453], -scrambledTable[234], 477),
					decodeString(scrambledTable[697] - 1, -scrambledTable[234], flagBase | 0x10a),
					decodeString(scrambledTable[331], -scrambledTable[234], 407),
					decodeString(scrambledTable[453] + 1, -scrambledTable[234], 477),
					decodeString(52, -scrambledTable[234], flagBase | 0x10a),
					decodeString(scrambledTable[319], -scrambledTable[234], flagBase | 0x10a),
					decodeString(-scrambledTable[441], -scrambledTable[234], flagBase | 0x10a),
					decodeString(-scrambledTable[234], -scrambledTable[234], 407),
					decodeString(scrambledTable[155], -scrambledTable[234], 463),
					decodeString(scrambledTable[453] - 1, -scrambledTable[234], 463)
			},
			{
					decodeString(scrambledTable[233], -scrambledTable[234], 384),
					decodeString(-scrambledTable[3], -scrambledTable[234], 477),
					decodeString(scrambledTable[40], -scrambledTable[234], 400),
					decodeString(scrambledTable[95], -scrambledTable[234], 407),
					decodeString(scrambledTable[658], -scrambledTable[234], 407),
					decodeString(scrambledTable[1017], -scrambledTable[234], 407),
					decodeString(scrambledTable[395], -scrambledTable[234], 422),
					decodeString(scrambledTable[853], -scrambledTable[234], 422),
					decodeString(scrambledTable[312], -scrambledTable[234], 422)
			},
			{
					decodeString(scrambledTable[319] + 1, -scrambledTable[234], flagBase | 0x10a),
					decodeString(scrambledTable[697], -scrambledTable[234], flagBase | 0x10a),
					decodeString(-scrambledTable[468], -scrambledTable[234], 400),
					decodeString(54, -scrambledTable[234], flagBase | 0x10a),
					decodeString(scrambledTable[280], -scrambledTable[234], 384),
					decodeString(scrambledTable[620], -scrambledTable[234], 422),
					decodeString(-scrambledTable[313], -scrambledTable[234], 422)
			}
	};
	/**
	 * Labels of the symbol page; getKeyBytes reads them by row and column, while setKeyImage names
	 * the symbol images by key index rather than by label.
	 */
	private final String[][] symbolLabels = {
			{
					decodeString(scrambledTable[0], -scrambledTable[234], flagBase | 0x11),
					decodeString(flagBase & 0x38, -scrambledTable[234], 357),
					decodeString(scrambledTable[21], -scrambledTable[234], flagBase | 0x18),
					decodeString(scrambledTable[33], -scrambledTable[234], flagBase | 0x18),
					decodeString(scrambledTable[39], -scrambledTable[234], flagBase | 0x18),
					decodeString(scrambledTable[769], -scrambledTable[234], flagBase | 0x10a),
					decodeString(scrambledTable[8], -scrambledTable[234], 263),
					decodeString(scrambledTable[232], -scrambledTable[234], 266),
					decodeString(scrambledTable[4], -scrambledTable[234], 266),
					decodeString(scrambledTable[179], -scrambledTable[234], 266)
			},
			{
					decodeString(scrambledTable[31], -scrambledTable[234], 271),
					decodeString(scrambledTable[101], -scrambledTable[234], 355),
					decodeString(scrambledTable[19], -scrambledTable[234], 271),
					decodeString(91, -scrambledTable[234], 626),
					decodeString(93, -scrambledTable[234], 626),
					decodeString(-scrambledTable[1], -scrambledTable[234], flagBase | 0x10a),
					decodeString(scrambledTable[769] - 1, -scrambledTable[234], flagBase | 0x10a),
					decodeString(-scrambledTable[770], -scrambledTable[234], flagBase | 0x10a),
					decodeString(scrambledTable[13], -scrambledTable[234], 331),
					decodeString(-scrambledTable[1060], -scrambledTable[234], 331)
			},
			{
					decodeString(scrambledTable[62], -scrambledTable[234], flagBase | 0x11),
					decodeString(scrambledTable[5], -scrambledTable[234], 263),
					decodeString(scrambledTable[38], -scrambledTable[234], 331),
					decodeString(scrambledTable[334], -scrambledTable[234], 355),
					decodeString(scrambledTable[159], -scrambledTable[234], 271),
					decodeString(scrambledTable[80], -scrambledTable[234], 271),
					decodeString(scrambledTable[9], -scrambledTable[234], 271),
					decodeString(-scrambledTable[478], -scrambledTable[234], 357),
					decodeString(92, -scrambledTable[234], 626)
			},
			{
					decodeString(94, -scrambledTable[234], 626),
					decodeString(flagBase & 0x150, -scrambledTable[234], flagBase | 0x10a),
					decodeString(scrambledTable[769] + 1, -scrambledTable[234], flagBase | 0x10a),
					decodeString(-scrambledTable[770], -scrambledTable[234], flagBase | 0x10a),
					decodeString(scrambledTable[21], -scrambledTable[234], flagBase | 0x18),
					decodeString(flagBase & 0x38, -scrambledTable[234], 357),
					decodeString(scrambledTable[0], -scrambledTable[234], flagBase | 0x11)
			}
	};
	private final String[] combinedLabels = {
			decodeString(scrambledTable[414] - 1, -scrambledTable[234], 533),
			decodeString(87, -scrambledTable[234], 607),
			decodeString(scrambledTable[109], -scrambledTable[234], flagBase | 0x11c),
			decodeString(scrambledTable[414], -scrambledTable[234], 533),
			decodeString(scrambledTable[418], -scrambledTable[234], 563),
			decodeString(scrambledTable[800], -scrambledTable[234], 626),
			decodeString(scrambledTable[418] + 1, -scrambledTable[234], 563),
			decodeString(-scrambledTable[2], -scrambledTable[234], -scrambledTable[234] | 0x1d4),
			decodeString(scrambledTable[664] + 1, -scrambledTable[234], 527),
			decodeString(80, -scrambledTable[234], 533),
			decodeString(scrambledTable[233], -scrambledTable[234], 384),
			decodeString(-scrambledTable[3], -scrambledTable[234], 477),
			decodeString(scrambledTable[40], -scrambledTable[234], 400),
			decodeString(scrambledTable[95], -scrambledTable[234], 407),
			decodeString(scrambledTable[658], -scrambledTable[234], 407),
			decodeString(scrambledTable[1017], -scrambledTable[234], 407),
			decodeString(scrambledTable[395], -scrambledTable[234], 422),
			decodeString(scrambledTable[853], -scrambledTable[234], 422),
			decodeString(scrambledTable[312], -scrambledTable[234], 422),
			decodeString(94, -scrambledTable[234], 626),
			decodeString(flagBase & 0x150, -scrambledTable[234], flagBase | 0x10a),
			decodeString(92, -scrambledTable[234], 626),
			decodeString(-scrambledTable[1], -scrambledTable[234], flagBase | 0x10a),
			decodeString(scrambledTable[769] - 1, -scrambledTable[234], flagBase | 0x10a),
			decodeString(91, -scrambledTable[234], 626),
			decodeString(93, -scrambledTable[234], 626),
			decodeString(scrambledTable[38], -scrambledTable[234], 331),
			decodeString(scrambledTable[334], -scrambledTable[234], 355)
	};
	/**
	 * GestureDetector's constructor takes an OnGestureListener, and the double-tap callbacks below
	 * are attached on top of it; every callback here reports the event as not consumed.
	 */
	private GestureDetector.OnGestureListener gestureListener = new GestureDetector.OnGestureListener()
	{
		@Override
		public boolean onDown(MotionEvent event)
		{
			return false;
		}

		@Override
		public boolean onFling(MotionEvent event, MotionEvent event1, float velocityX, float velocityY)
		{
			return false;
		}

		@Override
		public void onLongPress(MotionEvent event)
		{
		}

		@Override
		public boolean onScroll(MotionEvent event, MotionEvent event1, float distanceX, float distanceY)
		{
			return false;
		}

		@Override
		public void onShowPress(MotionEvent event)
		{
		}

		@Override
		public boolean onSingleTapUp(MotionEvent event)
		{
			return false;
		}
	};
	/**
	 * A confirmed single tap toggles shift for one key: doubleTapShift becomes false, so the next
	 * key release flips back. A double tap toggles once and sets doubleTapShift, so the shift page
	 * stays until the shift button is tapped again.
	 */
	private GestureDetector.OnDoubleTapListener doubleTapListener = new GestureDetector.OnDoubleTapListener()
	{
		@Override
		public boolean onSingleTapConfirmed(MotionEvent event)
		{
			changeState(eventShiftToggle, false);
			doubleTapShift = false;
			return false;
		}

		@Override
		public boolean onDoubleTap(MotionEvent event)
		{
			changeState(eventShiftToggle, false);
			doubleTapShift = true;
			return true;
		}

		@Override
		public boolean onDoubleTapEvent(MotionEvent event)
		{
			return false;
		}
	};

	/**
	 * Constructor
	 *
	 * @param nFilterViewTO1 NFilterViewTO.java
	 */
	public NFilterCharUtil(Context context1, NFilterViewTO nFilterViewTO1)
	{
		// Both constructors do the same setup after the superclass call: a 36-slot key array,
		// buffers sized to the view object's maximum length, and option flags copied from it. The
		// key array stays empty here; setKeyImages fills it by resource id on the first draw.
		super(context1, nFilterViewTO1);
		keyButton = new ImageButton[keyCount];
		maxLength = nFilterViewTO1.getMaxLength();
		plainNormalData = nFilterViewTO1.isPlainNormalData();
		functionBarMode = nFilterViewTO1.getFunctionBar();
		shiftNumber = nFilterViewTO1.isShiftNumber(); // shift numbers
		dataBuffer = new byte[maxLength]; // dataBuffer
		paddedStrings = new String[maxLength]; // paddedString
		charBuffer = new char[maxLength]; // character string
		plainData = nFilterViewTO1.isPlainData();
		// The separator variant depends on plainData, replacing the value set by the field
		// initializer in either branch.
		if (plainData)
		{
			encodedSeparator = NFilterUtils.base64Encode(decodeString(86, scrambledTable[658], 176).getBytes());
		}
		else
		{
			encodedSeparator =
					NFilterUtils.base64Encode(decodeString(86, scrambledTable[658], 193).getBytes());
		}
		supportCertKeypad = nFilterViewTO1.isSupportCertKeypad();
	}

	/**
	 * Constructor
	 *
	 * @param Id         String
	 * @param nFilterViewTO1 NFilterViewTO.java
	 */
	public NFilterCharUtil(Context context1, String Id, NFilterViewTO nFilterViewTO1)
	{
		// Same setup as the first constructor; only the id passed to the superclass differs.
		super(context1, Id, nFilterViewTO1);
		keyButton = new ImageButton[keyCount];
		maxLength = nFilterViewTO1.getMaxLength();
		plainNormalData = nFilterViewTO1.isPlainNormalData();
		functionBarMode = nFilterViewTO1.getFunctionBar();
		shiftNumber = nFilterViewTO1.isShiftNumber(); // shift numbers
		dataBuffer = new byte[maxLength]; // dataBuffer
		paddedStrings = new String[maxLength]; // paddedString
		charBuffer = new char[maxLength]; // character string
		plainData = nFilterViewTO1.isPlainData();
		if (plainData)
		{
			encodedSeparator =
					NFilterUtils.base64Encode(decodeString(86, scrambledTable[658], 176).getBytes());
		}
		else
		{
			encodedSeparator =
					NFilterUtils.base64Encode(decodeString(86, scrambledTable[658], 193).getBytes());
		}
		supportCertKeypad = nFilterViewTO1.isSupportCertKeypad();
	}

	/**
	 * 키패드 View UI 초기화
	 *
	 * @param dsm display size manager
	 */
	@Override
	public boolean getResource(DisplaySizeManager dsm)
	{
		// If the superclass's init_nsafer fails, nothing is built and the caller gets false,
		// leaving keyOrder, the layout and the buttons unset.
		if (!init_nsafer())
		{
			return false;
		}

		// changeState at the end needs keyOrder from this call and shiftButton from
		// setupControlButtons, so the order of these steps matters; the final reset draws the
		// current page with fresh random spacing.
		keyOrder = createKeyPermutation();
		initRootLayout();
		// A configured key height takes precedence; zero means the display manager's height is
		// used.
		buttonHeight = nFilterViewTO.getCharKeyPadButtonHeight() == 0 ? dsm.getBtnHeight() : nFilterViewTO.getCharKeyPadButtonHeight();
		buttonWidth = dsm.getBtnWidth();
		keyGap = dsm.getKeyGap();
		orientation = dsm.orientation;
		layoutButtons(dsm);
		setupControlButtons();
		changeState(eventReset, false);
		return true;
	}

	/**
	 * Finds the root view group by a resource name that depends on the run mode and root layout
	 * options, then applies margin, background and background-click behaviour. In the run mode
	 * tested first, a fixed name is used and the margin and background changes are skipped.
	 */
	private void initRootLayout()
	{
		int rootLayoutId;
		if (nFilterViewTO.getRunMode().equals(decodeString(scrambledTable[399], scrambledTable[280], 400)))
		{
			rootLayoutId =
					getIdentifier(decodeString(scrambledTable[664], scrambledTable[13], 973),
							type.id);
			// A zero id means the name was not found; it is only logged, and findViewById below
			// then receives 0.
			if (rootLayoutId == 0)
			{
				NFilterLOG.i(decodeString(scrambledTable[620], scrambledTable[876], flagBase | 0x20f),
						decodeString(scrambledTable[664], scrambledTable[1059],
								scrambledTable[1059] | 0x3cc));
			}
		}
		else
		{
			// An empty configured root layout name falls back to a decoded default name.
			rootLayoutId =
					getIdentifier(nFilterViewTO.getRootLayoutName().equals("") ?
											decodeString(scrambledTable[664], scrambledTable[334], 1097) :
											nFilterViewTO.getRootLayoutName(),
									NFilterCommonUtil.type.id);

			if (rootLayoutId == 0)
			{
				NFilterLOG.i(decodeString(scrambledTable[620], scrambledTable[876], 814),
						decodeString(scrambledTable[664], -scrambledTable[12], 586));
			}
		}
		NFilterLOG.i(decodeString(scrambledTable[399], scrambledTable[399] >>> 1, 1053), decodeString(scrambledTable[414], scrambledTable[101], -scrambledTable[1060]) + rootLayoutId);

		rootLayout = (ViewGroup) findViewById(rootLayoutId);

		if (!nFilterViewTO.getRunMode().equals(decodeString(scrambledTable[399], scrambledTable[280], 400))
				&& nFilterViewTO.isUsingRootLinearLayout())
		{
			// Moves the layout up by the whole window height, e.g. a 1920 px decor view gives a
			// top margin of -1920; the cast requires the root's layout params to be
			// MarginLayoutParams.
			ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) rootLayout.getLayoutParams();
			lp.topMargin = -activity.getWindow().getDecorView().getHeight();
			rootLayout.setLayoutParams(lp);
		}

		NFilterLOG.i(decodeString(scrambledTable[620], -scrambledTable[1060], 463), decodeString(-scrambledTable[798], -scrambledTable[12], -scrambledTable[12] | 0xc8) + backgroundClickable);

		if (!nFilterViewTO.getRunMode().equals(decodeString(scrambledTable[399], scrambledTable[280], 400))
				&& backgroundClickable)
		{
			// backgroundClickable is true on this path, so the root becomes not clickable and its
			// background colour is set to 0, which is fully transparent.
			rootLayout.setClickable(!backgroundClickable);
			rootLayout.setBackgroundColor(0);
		}

		// Only when the background is not click-through and closing on a background click is
		// requested: a tap on the root hides the keypad and sends a fixed non-zero event, which
		// carries no input data.
		if (!backgroundClickable && BackgroundClickClose)
		{
			rootLayout.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					rootLayout.setVisibility(View.GONE);
					notifyListeners(203009789166367937L);
				}
			});
		}
	}

	/**
	 * Repeats getResource's setup without init_nsafer, drawing a new key permutation for the new
	 * display size; currentMode is kept, so the final reset redraws the same page.
	 */
	@Override
	public void configurationChanged(DisplaySizeManager dsm)
	{
		keyOrder = createKeyPermutation();
		initRootLayout();
		buttonHeight = nFilterViewTO.getCharKeyPadButtonHeight() == 0 ? dsm.getBtnHeight() : nFilterViewTO.getCharKeyPadButtonHeight();
		buttonWidth = dsm.getBtnWidth();
		keyGap = dsm.getKeyGap();
		orientation = dsm.orientation;
		layoutButtons(dsm);
		setupControlButtons();
		NFilterLOG.i(decodeString(-scrambledTable[552], scrambledTable[248], 837),
				decodeString(-scrambledTable[468], scrambledTable[38], scrambledTable[38] | 0x122) + currentMode);
		changeState(eventReset, false);
	}

	/**
	 * 툴팁 위치와 라벨 종류에 따른 툴팁 배경 리소스 이름
	 */
	private static String decodeLabel(int _index, int _type)
	{
		// Picks the tooltip background drawable name: _index 1 and 2 are the left- and right-edge
		// cases from showTooltip and any other value the centre case, while _type 2 selects a
		// second set of names. For example, index 2 with type 1 gives the right-edge name of the
		// first set.
		String s;
		switch (_index)
		{
			case 1:
				if (_type == 2)
				{
					s = decodeString(scrambledTable[664], scrambledTable[87], 108);
				}
				else
				{
					s = decodeString(scrambledTable[664], -scrambledTable[355], flagBase | 0x10a);
				}
				break;
			case 2:
				if (_type == 2)
				{
					s = decodeString(scrambledTable[664], scrambledTable[87], 282);
				}
				else
				{
					s = decodeString(scrambledTable[664], -scrambledTable[355], flagBase | 0x11d);
				}
				break;
			default:
				if (_type == 2)
				{
					s = decodeString(scrambledTable[664], scrambledTable[87], -scrambledTable[552]);
				}
				else
				{
					s = decodeString(scrambledTable[664], -scrambledTable[355], -scrambledTable[355] | 0x2a8);
				}
		}
		return s;
	}

	/**
	 * 상단 툴바의 버튼들을 초기화 한다.
	 */
	private void layoutButtons(DisplaySizeManager dsm)
	{
		// Sets up the top toolbar: it is hidden when the top layout is disabled, otherwise sized
		// and its four optional buttons wired. A button missing from the layout is skipped, and a
		// custom size string is split on a decoded separator into width and height.
		dsm.getBtnWidth();
		int h = dsm.getBtnHeight();
		// Default toolbar button width is twice the status bar height and height is the key height
		// minus a seventh (integer division); e.g. a 24 px status bar and a 70 px key give 48 x
		// 60.
		int pixels = 2 * NFilterUtils.getStatusBarHeight(activity);
		int pixelsSmall = h - h / 7;
		RelativeLayout topLayout = (RelativeLayout) findViewById(decodeString(scrambledTable[664], flagBase & 0x38, 130));
		if (topLayout != null)
		{
			if (!viewTopLayoutable)
			{
				topLayout.setVisibility(View.GONE);
			}
			else
			{
				if (!nFilterViewTO.isCustomTopToolbar())
				{
					LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) topLayout.getLayoutParams();
					// A zero configured toolbar height falls back to twice the status bar height.
					lp.height = nFilterViewTO.getTopToolbarHeight() == 0 ? NFilterUtils.getStatusBarHeight(activity) * 2 : nFilterViewTO.getTopToolbarHeight();
					topLayout.setLayoutParams(lp);
				}

				ImageButton imegebtn1 =
						(ImageButton) findViewById(decodeString(scrambledTable[664], scrambledTable[38], 664));
				if (imegebtn1 != null)
				{
					imegebtn1.setOnClickListener(new View.OnClickListener()
					{
						@Override
						public void onClick(View view)
						{
							// The first two toolbar buttons only report fixed event codes;
							// notifyListeners adds no input data for non-zero events.
							notifyListeners(7265331176354107495L);
						}
					});

					if (nFilterViewTO.getPreButtonLayout() == null)
					{
						setButtonSize(imegebtn1, pixels, pixelsSmall);
					}
					else
					{
						String size =
								nFilterViewTO.getPreButtonLayout();
						// The size string must hold two integers separated by the decoded
						// separator, otherwise parseInt or the array access throws.
						String[] imeSize = size.split(decodeString(scrambledTable[159], -scrambledTable[234], 271));
						setButtonSize(imegebtn1,
								Integer.parseInt(imeSize[0]), Integer.parseInt(imeSize[1]));
					}
				}

				ImageButton imegebtn2 =
						(ImageButton) findViewById(decodeString(scrambledTable[664], -scrambledTable[1060], 958));

				if (imegebtn2 != null) {
					imegebtn2.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {

							notifyListeners(660169175562888022L);
						}

					});
					if (nFilterViewTO.getNextButtonLayout() == null) {
						setButtonSize(imegebtn2, pixels, pixelsSmall);
					} else {
						String size =
								nFilterViewTO.getNextButtonLayout();
						String[] imeSize = size.split(decodeString(scrambledTable[159], -scrambledTable[234], 271));
						setButtonSize(imegebtn2,
								Integer.parseInt(imeSize[0]), Integer.parseInt(imeSize[1]));
					}
				}
				// 클립보드 붙여넣기 버튼
				ImageButton imeges3 =
						(ImageButton) findViewById(decodeString(scrambledTable[664], scrambledTable[13], 774));
				if (imeges3 != null) {
					imeges3.setOnClickListener(new View.OnClickListener() {
						// Step table for this listener's own decodeString; the nested flagBase
						// shadows the outer one inside this class, so flagBase & 0x57 here is 20.
						private final static short code[] = {
								16, -30, -83, -36, 1, 1, 1, 1, 1, 1,
								1, 1, -9, -3293, -1695, 19460, -15052, 4324, 28,
								10700, -21518, 21518, -14491, -3936, -40, 35, 3, 8,
								-15, 13
						};
						private static int flagBase = 188;

						@Override
						public void onClick(View view) {
							// Pasting replaces the input: the buffers are reset first, then only
							// the digits extracted from the clipboard are added, stopping once
							// maxLength characters are stored. An empty clipboard shows the
							// configured message, if there is one, and leaves the input empty.
							resetData();
							String clipboardData = readFromClipboard(context);
							if (clipboardData == null || clipboardData.equals("")) {
								if (nFilterViewTO.getEmptyMessage() != null) {
									Toast.makeText(context, nFilterViewTO.getEmptyMessage(), Toast.LENGTH_SHORT).show();
								}
							} else {
								byte yu_dataBuffer[] = getOnlyDigit(clipboardData);
								// Example: with maxLength 6 and a clipboard yielding 10 digits,
								// only the first 6 are stored.
								for (int i = 0; i < yu_dataBuffer.length && dataIndex + 1 < maxLength; i++) {

									//padstring
									dataIndex++;

									// Same padded-string scheme as handleKeyPress, except that the
									// hidden slot holds the digit byte itself rather than a
									// substitute from keyOrder.
									if (!nFilterViewTO.isNoPadding()) {
										byte[] padstring = nSafer.GenPadString(1, 10);
										int padCnt = padstring[0] & 0xFF;
										int randIdx = padstring[1] & 0xFF;
										byte[] randArray = nSafer.GenRandFromSeedChar(padCnt);

										randArray[randIdx] = yu_dataBuffer[i];

										StringBuffer str = new StringBuffer();
										for (int j = 0; j < randArray.length; j++) {
											int index;
											if (j == randIdx)
												index = (randArray[j] & 0xFF);
											else
												index = (randArray[j] & 0xFF) % 94 + 33;
											str.append((char) (index));
										}
										paddedStrings[dataIndex] = str.toString();
									}
									//data
									String s = String.valueOf((char) yu_dataBuffer[i]);
									// Stores the first byte of the digit encrypted with a decoded
									// key; handleKeyPress instead uses nSaferEncrypt and keeps the
									// byte at offset dataIndex % 16.
									dataBuffer[dataIndex] = (NFilterUtils.getInstance().encrypt(decodeString(51047, flagBase & 0x57, code[26] - 1).intern(), s.getBytes()))[0];
									//Data Get
									if (!nFilterViewTO.isNoPadding()) {
										String totalPadStr = "";
										for (int i1 = 0; i1 < dataIndex + 1; i1++) {
											if (!paddedStrings[i1].equals(null)) {
												totalPadStr = totalPadStr + paddedStrings[i1];
											} else {
												NFilterLOG.i(decodeString(50986, code[4] - 1, 5 + code[4] - 1).intern(),
														decodeString(code[4] - 1, (code[4] - 1) | 0xb, code[4] - 1).intern());
											}
										}
										nFilterViewTO.setClickData(totalPadStr.getBytes());
									}
									// Listeners get an update after each pasted digit, not once at
									// the end.
									notifyListeners(0L);
								}
							}
						}

						// Builds a string of 12 - arrSize characters: the first is 51096 - y, and
						// each next one adds code[i], starting at index 24 - x.
						private static String decodeString(int y, int x, int arrSize) {
							arrSize = 12 - arrSize;
							char cv[] = new char[arrSize];
							int o = 51096 - y;
							int i1 = 24 - x;
							short as[] = code;
							if (as == null) {
								o += i1++;
							}
							for (int j1 = 0; ; j1++) {
								cv[j1] = (char) o;
								if (j1 == arrSize - 1) {
									return new String(cv);
								}
								o += as[i1];
								i1++;
							}
						}
					});

					if (nFilterViewTO.getDoneButtonLayout() == null) {
						// The paste button is made half again as wide, e.g. 48 px becomes 72 px,
						// and it reads the done-button size option.
						setButtonSize(imeges3, (int) (pixels * 1.5), pixelsSmall);
					} else {
						String size =
								nFilterViewTO.getDoneButtonLayout();
						String[] imeSize = size.split(decodeString(scrambledTable[159], -scrambledTable[234], 271));
						setButtonSize(imeges3,
								(int) (Integer.parseInt(imeSize[0]) * 1.5),
								Integer.parseInt(imeSize[1]));
					}

				}

				// 취소 설정
				ImageButton imeges4 =
						(ImageButton) findViewById(decodeString(scrambledTable[664], -scrambledTable[1060], 178));
				if (imeges4 != null) {
					imeges4.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							// Sends the same event code as the bottom done button.
							notifyListeners(-5743565934200411539L);
						}
					});

					if (nFilterViewTO.getDoneButtonLayout() == null) {
						setButtonSize(imeges4, pixels, pixelsSmall);
					} else {
						String size =
								nFilterViewTO.getDoneButtonLayout();
						String[] imeSize = size.split(decodeString(scrambledTable[159], -scrambledTable[234], 271));
						setButtonSize(imeges4,
								Integer.parseInt(imeSize[0]),
								Integer.parseInt(imeSize[1]));
					}
				}
			}
		}
		buttonHeight = nFilterViewTO.getCharKeyPadButtonHeight() == 0 ? dsm.getBtnHeight() : nFilterViewTO.getCharKeyPadButtonHeight();
		buttonWidth = dsm.getBtnWidth();
		keyGap = dsm.getKeyGap();
	}

	/**
	 * 상단 툴바 버튼의 크기를 설정한다. (커스텀 툴바는 제외)
	 *
	 * @param button name of button
	 * @param width  width of button
	 * @param height height of button
	 */
	private void setButtonSize(ImageButton button, int width, int height)
	{
		// Custom toolbars keep their own sizes.
		if (nFilterViewTO.isCustomTopToolbar()) return;
		ViewGroup.LayoutParams lp = button.getLayoutParams();
		lp.width = width;
		lp.height = height;
		button.setLayoutParams(lp);
	}

	/**
	 * 패드 버튼의 높이를 설정한다. (태블릿이 아닌 세로 모드에서 높이 옵션이 없으면 제외)
	 */
	private void setButtonHeight(ImageButton button, int buttonheight)
	{
		// Orientation 1 is Configuration.ORIENTATION_PORTRAIT: phones in portrait keep the
		// layout's height unless a key height is configured, while tablets and other orientations
		// always get buttonheight. A zero height leaves the height unchanged, but the params are
		// still reapplied.
		if ((NFilterUtils.isTablet(context) || orientation != 1)
				|| (orientation == 1
				&& nFilterViewTO.getCharKeyPadButtonHeight() != 0))
		{
			ViewGroup.MarginLayoutParams layoutParams =
					(ViewGroup.MarginLayoutParams) button.getLayoutParams();
			if (buttonheight != 0)
			{
				layoutParams.height = buttonheight;
			}
			button.setLayoutParams(layoutParams);
		}
	}

	/**
	 * 패드의 기능 버튼들을 초기화 한다.
	 */
	@SuppressWarnings("deprecation")
	private void setupControlButtons()
	{

		// The gesture detector exists only in double-tap mode, and the shift button below chooses
		// its listener by the same option.
		if (nFilterViewTO.isShiftDoubleTap())
		{
			gestureDetector = new GestureDetector(context, gestureListener);
			gestureDetector.setOnDoubleTapListener(doubleTapListener);
		}

		new LinearLayout.LayoutParams(buttonWidth + keyGap, buttonHeight);
		// Delete button
		deleteButton = (ImageButton) findViewById(decodeString(scrambledTable[664], -scrambledTable[271], 357));
		if (deleteButton != null)
		{
			// A tap removes one character. A long press removes any pending message 0 from the
			// superclass handler and sends a new one, and lifting the finger removes pending
			// message 0; returning false from onTouch lets the click and long-click listeners
			// still run.
			setButtonHeight(deleteButton, buttonHeight);
			deleteButton.setSoundEffectsEnabled(!nFilterViewTO.isNoSound());

			deleteButton.setContentDescription(decodeString(49293, scrambledTable[1017], flagBase & 0x3d0));
			deleteButton.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					remove();
				}
			});

			//long press event
			deleteButton.setOnLongClickListener(new View.OnLongClickListener()
			{
				@Override
				public boolean onLongClick(View v)
				{
					mHandler.removeMessages(0);
					mHandler.sendEmptyMessage(0);
					return true;
				}
			});
			deleteButton.setOnTouchListener(new View.OnTouchListener()
			{
				@Override
				public boolean onTouch(View v, MotionEvent event)
				{
					if (event.getAction() == MotionEvent.ACTION_UP)
					{
						mHandler.removeMessages(0);
					}
					return false;
				}
			});
		}
		// Enter button
		enterButton = (ImageButton) findViewById(decodeString(scrambledTable[664], -scrambledTable[1067], 879));
		if (enterButton != null)
		{
			setButtonHeight(enterButton, buttonHeight);

			enterButton.setContentDescription(decodeString(51084, scrambledTable[658], 563));

			enterButton.setSoundEffectsEnabled(!nFilterViewTO.isNoSound());

			enterButton.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// Redraws the current page with isSetImage true, which clears the entered data
					// and sends an empty update, and then sends event 1000.
					changeState(eventReset, true);
					notifyListeners(1000L);
				}
			});
		}
		// done button
		bottomDoneButton = (ImageButton) findViewById(decodeString(scrambledTable[664], -scrambledTable[12], -scrambledTable[12] | 0x420));
		if (bottomDoneButton != null)
		{
			// The bottom done button is shown only when enabled and the run mode is not the one
			// initRootLayout tests first.
			if (bottomDoneButtonVisible && !nFilterViewTO.getRunMode().equals(decodeString(scrambledTable[399],
					scrambledTable[280], 400)))
			{
				bottomDoneButton.setVisibility(View.VISIBLE);
				setButtonHeight(bottomDoneButton, buttonHeight);
				bottomDoneButton.setContentDescription(decodeString(54837, scrambledTable[1017], 972));
				bottomDoneButton.setSoundEffectsEnabled(!nFilterViewTO.isNoSound());
				bottomDoneButton.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						notifyListeners(-5743565934200411539L);
					}
				});
			}
			else
			{
				bottomDoneButton.setVisibility(View.GONE);
			}
		}
		// shift button
		shiftButton = (ImageButton) findViewById(decodeString(scrambledTable[664], scrambledTable[13], scrambledTable[13] | 0x305));
		if (shiftButton != null)
		{
			setButtonHeight(shiftButton, buttonHeight);
			shiftButton.setContentDescription(decodeString(-scrambledTable[3], scrambledTable[331], 727));

			shiftButton.setSoundEffectsEnabled(!nFilterViewTO.isNoSound());
			// Without double-tap mode, a click toggles shift unless key mode is 1 or 2, the modes
			// in which changeState pins one page.
			if (!nFilterViewTO.isShiftDoubleTap())
			{
				shiftButton.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						if (nFilterViewTO.getKeyMode() != 2
								&& nFilterViewTO.getKeyMode() != 1)
						{
							changeState(eventShiftToggle, false);
						}
					}
				});
			}
			else
			{
				shiftButton.setOnTouchListener(new View.OnTouchListener()
				{
					@Override
					public boolean onTouch(View v, MotionEvent event)
					{
						// The touch is consumed by returning true, so no click fires and the
						// gesture detector alone tells a single tap from a double tap; in key mode
						// 2 shift touches are ignored.
						if (nFilterViewTO.getKeyMode() != 2 && gestureDetector != null)
						{
							gestureDetector.onTouchEvent(event);
						}
						return true;
					}
				});
			}

		}
		// special character pad button
		padToggleButton = (ImageButton) findViewById(decodeString(scrambledTable[664], -scrambledTable[1067], -scrambledTable[1067] | 0x385));
		if (padToggleButton != null)
		{
			setButtonHeight(padToggleButton, buttonHeight);
			padToggleButton.setContentDescription(decodeString(53913, scrambledTable[1017], scrambledTable[1017] | 0x1d4));
			padToggleButton.setSoundEffectsEnabled(!nFilterViewTO.isNoSound());
			int padOption = nFilterViewTO.getPadOption();
			// In fakeMode the button's image is chosen from currentMode here, and onClick swaps it
			// on every switch.
			if (functionBarMode == fakeMode)
			{
				if (currentMode == modeSpecial)
				{
					padToggleButton.setImageResource(getIdentifier(decodeString(scrambledTable[664],
									scrambledTable[19], 1132),
							NFilterCommonUtil.type.drawable));
				}
				else
				{
					padToggleButton.setImageResource(getIdentifier(decodeString(scrambledTable[664],
									scrambledTable[31], scrambledTable[658]),
							NFilterCommonUtil.type.drawable));
				}
			}
			// Pad option 2 hides this button; the tag button is hidden under the same option.
			if (padOption != 2)
			{
				padToggleButton.setOnClickListener(new View.OnClickListener()
				{
					private final static byte label[] = {
							89, -9, 13, -52, -5, -4, 6, 21, -3, -12,
							15, -3, 23, -23, 10, 18, -4, -12, 7, 8,
							-4, 16, -4, 1, -3, 23, 0, -14, 13, -3,
							15, 2, -5, -4, 6, 21, -3, -12, 15, -3,
							23, -23, 10, 18, -4, -12, 7, 8, -4, 16,
							-4, 1, -3, 7, 8, -4, 20, -16, 13, -3,
							15, 2
					};
					private static int index = 173;

					@Override
					public void onClick(View v)
					{
						// In fakeMode the button alternates between the symbol page and the normal
						// page and updates its own image; otherwise it only opens the symbol page
						// and does nothing when that page is already showing.
						if (functionBarMode == fakeMode)
						{
							if (currentMode == modeSpecial)
							{
								((ImageButton) v)
										.setImageResource(getIdentifier(decodeString
														(label[26], label[23], label[26]).intern(),
												NFilterCommonUtil.type.drawable));
								changeState(eventModeSwitch, false);
							}
							else if (currentMode == modeUpperCase || currentMode == modeLowerCase)
							{
								((ImageButton) v)
										.setImageResource(getIdentifier(decodeString
														(label[23], label[26], label[26]).intern(),
												NFilterCommonUtil.type.drawable));
								changeState(modeSpecial, false);
							}
						}
						else
						{
							if (currentMode != modeSpecial)
							{
								changeState(modeSpecial, false);
							}
						}
					}

					// Builds x * 2 + 29 bytes: the first is i * 4 + 110 and each next adds
					// label[l] - 3, with l starting at 32 - y * 28; the hibyte String constructor
					// then turns each byte into a char with high byte 0.
					private static String decodeString(int x, int y, int i) {
						int length = x * 2 + 29;
						int l = 32 - y * 28;
						byte as[] = label;
						int i1 = i * 4 + 110;
						byte cv[] = new byte[length];
						int j1 = -1;
						int last = length - 1;
						if (as == null) {
							i1 = last + l - 3;
							l++;
							j1 = -1;
						}
						while (true) {
							j1++;
							cv[j1] = (byte) i1;
							if (j1 == last) {
								return new String(cv, 0);
							}
							i1 = i1 + as[l] - 3;
							l++;
						}
					}
				});
			}
			else
			{
				padToggleButton.setVisibility(View.GONE);
			}
		}
		// change mode button
		modeButton = (ImageButton) findViewById(decodeString(scrambledTable[664], -scrambledTable[271], 942));
		if (modeButton != null)
		{
			// The mode button is shown only when the pad option is not 2 or key mode is 0, and the
			// function bar is not in fakeMode, where the pad toggle button does the switching.
			int padOption = nFilterViewTO.getPadOption();
			setButtonHeight(modeButton, buttonHeight);
			modeButton.setContentDescription(decodeString(48288, scrambledTable[1017], scrambledTable[1017] | 0x283));

			modeButton.setSoundEffectsEnabled(!nFilterViewTO.isNoSound());
			// telephone pad일 경우는 mode변경 버튼 및 기능이 필요 없다.
			if ((padOption != 2 || nFilterViewTO.getKeyMode() == 0)
					&& functionBarMode != fakeMode)
			{
				modeButton.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						// From the symbol page this returns to the normal page; from modeLowerCase
						// it also returns to the normal page unless key mode 2 pins the shift
						// page. On the normal page it does nothing.
						if (currentMode == modeSpecial)
						{
							changeState(eventModeSwitch, false);
						}
						else if (nFilterViewTO.getKeyMode() != 2
								&& currentMode != modeUpperCase)
						{
							changeState(eventModeSwitch, false);
						}
					}

				});
			}
			else
			{
				modeButton.setVisibility(View.GONE);
			}
		}
		// tag 버튼
		tagButton = (ImageButton) findViewById(decodeString(scrambledTable[664], scrambledTable[13], flagBase | 0x18));

		if (tagButton != null)
		{
			int padOption = nFilterViewTO.getPadOption();

			setButtonHeight(tagButton, buttonHeight);
			tagButton.setContentDescription(decodeString(44245, scrambledTable[1017], flagBase << 2));

			tagButton.setSoundEffectsEnabled(!nFilterViewTO.isNoSound());
			// telephone pad일 경우는 mode변경 버튼 및 기능이 필요 없다.
			if (padOption != 2)
			{
				// getKeyBytes checks the last field of a tag against a fixed decoded value and, on
				// a match, returns a fixed key value instead of a label lookup.
				tagButton.setTag(decodeString(scrambledTable[42], scrambledTable[95], 263));
				tagButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						handleKeyPress(v);
					}
				});
			}
			else
			{
				tagButton.setVisibility(View.GONE);
			}
		}

	}

	/**
	 * Masking 된 글자들중 1개를 지우고 그만큼 DataBuffer 의 내용을 삭제한다.
	 */
	@Override
	protected void remove()
	{
		try
		{
			// With no input (dataIndex -1) nothing is cleared, but listeners still get an empty
			// update. Otherwise the last slot is zeroed, dataIndex drops by one and, with padding,
			// the click data is rebuilt from the remaining padded strings; e.g. after three
			// characters it becomes the first two strings joined. Any exception is swallowed and
			// skips the notification.
			if (dataIndex >= 0)
			{

				if (nFilterViewTO.getMasking() != 0)
				{
					deleting = true;
				}
				dataBuffer[dataIndex] = 0;
				charBuffer[dataIndex] = 0;
				dataIndex = dataIndex - 1;
				if (!nFilterViewTO.isNoPadding())
				{
					String totalPadStr = "";

					for (int i = 0; i < dataIndex + 1; i++)
					{
						if (paddedStrings[i] != null)
						{
							totalPadStr = totalPadStr + paddedStrings[i];
						}
						else
						{
							NFilterLOG.i(decodeString(scrambledTable[664], -scrambledTable[468], flagBase | 0x315), decodeString(51064, scrambledTable[334], 373));
						}
					}

					nSafer.remove();

					nFilterViewTO.setClickData(totalPadStr.getBytes());

				}
			}
			notifyListeners(0L);
		} catch (Exception e)
		{
		}
	}

	/**
	 * 사용자의 입력데이터를 삭제하는 method
	 */
	@Override
	public void resetData()
	{
		// Allocates new zeroed buffers instead of clearing the old ones and sets dataIndex to -1;
		// it neither changes the click data nor notifies listeners.
		dataBuffer = new byte[maxLength];
		paddedStrings = new String[maxLength];
		charBuffer = new char[maxLength];
		dataIndex = -1;
	}

	/**
	 * 데이터와UI에서 사용되는 데이터 배열의 모든 데이터를 삭제한다.
	 */
	@Override
	public void resetWithViewClear()
	{
		try
		{
			// An exception stops the view teardown where it happens, but the finally block still
			// clears the data.
			int length = keyButton.length;
			for (int i = 0; i < length; ++i)
			{
				resetView(keyButton[i]);
				keyButton[i] = null;
			}
			keyButton = null;
			resetView(deleteButton);
			resetView(enterButton);
			resetView(bottomDoneButton);
			resetView(modeButton);
			resetView(tagButton);
			resetView(shiftButton);
			resetView(tagButton);
			rootLayout.setOnClickListener(null);
			rootLayout.setOnTouchListener(null);
			rootLayout.setOnLongClickListener(null);
			rootLayout.setAnimation(null);
		} catch (Exception ex)
		{
		} finally
		{
			resetWithOutViewClear();
		}

	}

	@Override
	public void removeListener()
	{
		// Expects the key array and every function button to be non-null, since each is
		// dereferenced; resetWithViewClear and recycle set them to null.
		for (int i = 0; i < keyButton.length; ++i)
		{
			keyButton[i].setOnClickListener(null);
			keyButton[i].setOnTouchListener(null);
		}
		deleteButton.setOnClickListener(null);
		deleteButton.setOnTouchListener(null);
		deleteButton.setOnLongClickListener(null);
		enterButton.setOnClickListener(null);
		bottomDoneButton.setOnClickListener(null);
		modeButton.setOnClickListener(null);
		tagButton.setOnClickListener(null);
		shiftButton.setOnClickListener(null);
		tagButton.setOnLongClickListener(null);
		super.removeListener();
	}

	/**
	 * 데이터만 삭제한다 (view(ui)는 클리어하지않는다.
	 */
	@Override
	public void resetWithOutViewClear()
	{
		// Zeroes the entered bytes and drops the padded strings before releasing the arrays, then
		// nulls the key array and encodedKeyInfo. Afterwards the buffers stay null until resetData
		// allocates new ones.
		int length = paddedStrings.length;
		for (int i = 0; i < length; ++i)
		{
			paddedStrings[i] = null;
		}
		length = dataBuffer.length;
		for (int i = 0; i < length; ++i)
		{
			dataBuffer[i] = 0;
		}
		paddedStrings = null;
		dataBuffer = null;
		keyButton = null;
		encodedKeyInfo = null;
		super.resetWithOutViewClear();
	}

	/**
	 * 첫 실행시나 기타 이벤트 조건문 및 UI변경을 수행한다
	 *
	 * @param state 이벤트 명령
	 */
	private void changeState(long state, boolean isSetImage)
	{
		String[][] labels = null;
		String prefix = "";
		boolean isFullImage = true;
		// Key mode can override the request first. With key mode 2, a mode switch becomes a redraw
		// in modeLowerCase, and modeUpperCase is changed to modeLowerCase before the request runs.
		// With key mode 1, a mode switch from the symbol page, or any request while in
		// modeUpperCase, becomes eventModeSwitch; e.g. a shift toggle on the normal page then
		// redraws the normal page.
		if (state != modeSpecial)
		{
			if (nFilterViewTO.getKeyMode() == 2 && currentMode == modeSpecial && state == eventModeSwitch)
			{
				currentMode = modeLowerCase;
				state = eventReset;
			}
			else if (nFilterViewTO.getKeyMode() == 2 && state == eventModeSwitch)
			{
				currentMode = modeLowerCase;
				state = eventReset;
			}
			else if (nFilterViewTO.getKeyMode() == 2
					&& currentMode == modeUpperCase)
			{
				currentMode = modeLowerCase;
			}
			else if (nFilterViewTO.getKeyMode() == 1
					&& currentMode == modeSpecial && state == eventModeSwitch)
			{
				currentMode = modeUpperCase;
				state = eventModeSwitch;
			}
			else if (nFilterViewTO.getKeyMode() == 1
					&& currentMode == modeUpperCase)
			{
				currentMode = modeUpperCase;
				state = eventModeSwitch;
			}
		}
		int padOption = nFilterViewTO.getPadOption();
		// modeSpecial as a request opens the symbol page; with pad option 2 it falls back to a
		// recursive redraw of the current page, and this call then ends with null labels, which
		// setKeyImages only logs.
		if (state == modeSpecial)
		{
			if (padOption != 2)
			{
				currentMode = modeSpecial;
				labels = symbolLabels;
				prefix =
						decodeString(scrambledTable[664], scrambledTable[95], 724);
				currentPageId = pageSymbol;
			}
			else
			{
				changeState(eventReset, false);
			}
		}
		else if (state == eventModeSwitch)
		{
			// Every mode lands on the normal page (modeUpperCase) here, with a full relayout.
			if (currentMode == modeUpperCase || currentMode == modeLowerCase)
			{
				currentMode = modeUpperCase;
				labels = normalLabels;
				prefix =
						decodeString(scrambledTable[664], scrambledTable[95], 688);
				currentPageId = pageNormal;
			}
			else
			{
				if (currentMode == modeSpecial)
				{
					currentMode = modeUpperCase;
					labels = normalLabels;
					prefix =
							decodeString(scrambledTable[664], scrambledTable[95], 688);
					currentPageId = pageNormal;
				}
			}
		}
		else if (state == eventShiftToggle)
		{
			// Shift 전환은 버튼 배치를 다시 하지 않는다
			isFullImage = false;
			// On the symbol page a shift toggle matches neither mode, so labels stay null and no
			// key is redrawn.
			if (currentMode == modeUpperCase || currentMode == modeLowerCase)
			{
				currentMode =
						currentMode == modeUpperCase ? modeLowerCase : modeUpperCase;
				labels = currentMode == modeUpperCase ? normalLabels
						: shiftNumber ? shiftNumberLabels : shiftLabels;
				currentPageId = currentMode != modeUpperCase ? shiftNumber ? pageShiftNumber : pageShift
						: pageNormal;
				prefix =
						currentMode == modeUpperCase ? decodeString(scrambledTable[664],
								scrambledTable[95], 688) : decodeString(scrambledTable[664],
								scrambledTable[95], 721);
			}
		}
		else if (state == eventReset)
		{
			// Redraws whichever page currentMode selects and moves the keys to new random gaps.
			if (currentMode == modeUpperCase || currentMode == modeLowerCase)
			{
				labels = currentMode == modeUpperCase ? normalLabels
						: shiftNumber ? shiftNumberLabels : shiftLabels;
				currentPageId = currentMode != modeUpperCase ? shiftNumber ? pageShiftNumber : pageShift
						: pageNormal;
				prefix =
						currentMode == modeUpperCase ? decodeString(scrambledTable[664],
								scrambledTable[95], 688) : decodeString(scrambledTable[664],
								scrambledTable[95], 721);
			}
			else if (currentMode == modeSpecial)
			{
				labels = symbolLabels;
				prefix =
						decodeString(scrambledTable[664], scrambledTable[95], 724);
				currentPageId = pageSymbol;
			}
			isFullImage = true;
		}
		// The shift button shows one image in modeLowerCase and another in every other mode.
		if (currentMode == modeLowerCase)
		{
			shiftButton.setImageResource(getIdentifier(decodeString(scrambledTable[664],
							scrambledTable[80], scrambledTable[42]),
					type.drawable));
		}
		else
		{
			try
			{
				shiftButton.setImageResource(getIdentifier(decodeString(scrambledTable[664], scrambledTable[66], 1108),
						type.drawable));
			} catch (Exception e)
			{
			}
		}
		// setKeyImages reads clearOnRefresh, so it must be set before that call.
		clearOnRefresh = isSetImage;
		setKeyImages(labels, prefix, isFullImage);
	}

	/**
	 * Symbol images are named prefix + key index; normal and shift images are named prefix + the
	 * normalLabels entry at the same row and column, so those two pages share label-based names
	 * and differ only by prefix.
	 */
	private void setKeyImage(String[][] labels, String prefix, int keyIndex, int row, int col)
	{
		if (labels == null)
		{
			NFilterLOG.i(decodeString(-scrambledTable[552], -scrambledTable[1060], 626), decodeString(-scrambledTable[552], scrambledTable[13], 407) + prefix);
			return;
		}
		StringBuilder builder;
		if (currentMode == modeSpecial)
		{
			builder = new StringBuilder(String.valueOf(prefix));
			builder.append(keyIndex);
		}
		else
		{
			builder = new StringBuilder(String.valueOf(prefix));
			builder.append(normalLabels[row][col]);
		}
		String resourceName = builder.toString();
		int resourceId = getIdentifier(resourceName, NFilterCommonUtil.type.drawable);

		// When the image is missing, only first-row keys (index below 10) on the normal or shift
		// page get a fallback; any other key gets resource 0, which clears its image.
		if (resourceId <= 0)
		{
			try
			{
				if ((currentMode != modeUpperCase && currentMode != modeLowerCase) || keyIndex >= 10)
				{
					resourceId = 0;
				}
				else
				{
					// Fallback name: in modeLowerCase without shiftNumber it is the symbol-page
					// prefix plus the key index; otherwise it is the prefix showTooltip uses for
					// first-row keys plus the label at column keyIndex, which in row 0 is the
					// key's own column.
					resourceName =
							currentMode != modeUpperCase && (currentMode != modeLowerCase || !shiftNumber) ? decodeString(scrambledTable[664],
									scrambledTable[95], 724) : decodeString(scrambledTable[664],
									scrambledTable[95], 684);
					int fallbackId;
					if (currentMode == modeLowerCase && !shiftNumber)
					{
						fallbackId = getIdentifier(resourceName + keyIndex, NFilterCommonUtil.type.drawable);
					}
					else
					{
						fallbackId = getIdentifier(resourceName + labels[row][keyIndex], NFilterCommonUtil.type.drawable);
					}
					if (fallbackId <= 0)
					{
						NFilterLOG.i(decodeString(-scrambledTable[552], -scrambledTable[1060], 626),
								decodeString(scrambledTable[664], -scrambledTable[12],
										-scrambledTable[12] | 0x221) + resourceName + labels[row][col]);
						Log.e(decodeString(scrambledTable[620], scrambledTable[19], 533),
								decodeString(scrambledTable[664], -scrambledTable[12],
										-scrambledTable[12] | 0x221) + resourceName + labels[row][col]);
					}
					resourceId = fallbackId;
				}
			} catch (Exception e)
			{
				Log.e(decodeString(scrambledTable[620], scrambledTable[19], 533),
						decodeString(scrambledTable[664], -scrambledTable[12], -scrambledTable[12] | 0x221) + resourceName + labels[row][col]
								+ decodeString(-scrambledTable[552], -scrambledTable[478], 789) + e.getMessage());
			}
		}
		try
		{
			// An OutOfMemoryError here triggers a garbage collection request and logs native heap
			// sizes and Java heap figures, most of them divided by 1048576 to give megabytes.
			keyButton[keyIndex].setImageResource(resourceId);
		} catch (OutOfMemoryError e)
		{
			System.gc();
			Log.e(decodeString(scrambledTable[664], -scrambledTable[468], flagBase | 0x315),
					decodeString(scrambledTable[109], scrambledTable[658], 355) + e.getMessage());
			Log.d(decodeString(scrambledTable[664], -scrambledTable[468], flagBase | 0x315),
					decodeString(71, scrambledTable[248], scrambledTable[800]) + Debug.getNativeHeapSize());
			Log.d(decodeString(scrambledTable[664], -scrambledTable[468], flagBase | 0x315),
					decodeString(71, scrambledTable[876], 856) + Debug.getNativeHeapFreeSize());
			Log.d(decodeString(scrambledTable[664], -scrambledTable[468], flagBase | 0x315),
					decodeString(71, scrambledTable[31], 139) + Debug.getNativeHeapAllocatedSize());
			Log.d(decodeString(scrambledTable[664], -scrambledTable[468], flagBase | 0x315),
					decodeString(52, -scrambledTable[1060], 304) + Runtime.getRuntime().totalMemory() / 1048576L
							+ decodeString(-scrambledTable[313], scrambledTable[1017], scrambledTable[1017] | 0x287));
			Log.d(decodeString(scrambledTable[664], -scrambledTable[468], flagBase | 0x315),
					decodeString(-scrambledTable[313], scrambledTable[101], 691) + Runtime.getRuntime().maxMemory() / 1048576L
							+ decodeString(-scrambledTable[313], scrambledTable[1017], scrambledTable[1017] | 0x287));
			Log.d(decodeString(scrambledTable[664], -scrambledTable[468], flagBase | 0x315),
					decodeString(scrambledTable[95], scrambledTable[38], 731) + Runtime.getRuntime().freeMemory() / 1048576L
							+ decodeString(-scrambledTable[313], scrambledTable[1017], scrambledTable[1017] | 0x287));
			Log.d(decodeString(scrambledTable[664], -scrambledTable[468], flagBase | 0x315),
					decodeString(scrambledTable[95], scrambledTable[38], 731) + Runtime.getRuntime().freeMemory());
			Log.d(decodeString(scrambledTable[664], -scrambledTable[468], flagBase | 0x315),
					decodeString(scrambledTable[233], scrambledTable[248], scrambledTable[248] | 0x249)
							+ (Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory()) / 1048576L
							+ decodeString(-scrambledTable[313], scrambledTable[1017], scrambledTable[1017] | 0x287));
		} catch (Exception e)
		{
			Log.e(decodeString(scrambledTable[620], scrambledTable[19], 533),
					decodeString(scrambledTable[664], -scrambledTable[12], -scrambledTable[12] | 0x221) + resourceName + labels[row][col]
							+ decodeString(-scrambledTable[552], -scrambledTable[478], 789) + e.getMessage());
		}
	}

	/**
	 * Fills a 95-entry table from nSafer's permutation, reading each byte as unsigned so that -3
	 * becomes 253; entries without a matching byte stay 0.
	 */
	private int[] createKeyPermutation()
	{
		int[] index = new int[charRangeSize];
		byte[] x = nSafer.GenPermutation(charRangeSize);
		for (int i = 0; i < x.length; i++)
		{
			index[i] = x[i] & 0xff;
		}
		return index;
	}

	/**
	 * Sets one key's margins and height and installs its touch handling. gap counts how often the
	 * key's column occurs in the sorted gap positions, ignoring the last entry, and each hit adds
	 * keyGap to one side. Example: positions {3, 3, 15} give column 3 a gap of 2, so in landscape
	 * that side's margin becomes 2 * keyGap + 1 dp.
	 */
	private void setKeyLayout(final int keyIndex, int[] distributedNumber, int keyLocation)
	{
		LinearLayout.LayoutParams layoutParams;
		int gap = 0;
		ImageButton button;
		button = keyButton[keyIndex];
		button.invalidate();

		for (int i = 0; i < distributedNumber.length - 1; i++)
		{
			if (distributedNumber[i] == keyLocation)
			{
				gap++;
			}
		}

		// Orientations other than landscape and portrait leave the layout params unchanged.
		switch (orientation)
		{
			case Configuration.ORIENTATION_LANDSCAPE:    // 가로 방향
			{
				layoutParams = (LinearLayout.LayoutParams) button.getLayoutParams();
				layoutParams.height = buttonHeight;

				if (!loggedMargin)
				{
					int length = layoutParams.rightMargin;
					loggedMargin = true;

					NFilterLOG.i(decodeString(scrambledTable[620], scrambledTable[5], flagBase | 0x31b),
							decodeString(scrambledTable[414], scrambledTable[66], 640) + length);
				}

				layoutParams.leftMargin = (int) NFilterUtils.convertDpToPixel(1.0f, context);
				layoutParams.rightMargin = (int) NFilterUtils.convertDpToPixel(1.0f, context);

				if (gap != 0)
				{
					// (int)(Math.random() * 3) is 0, 1 or 2, and dividing by 2 gives 0, 0 or 1, so
					// the extra space goes to the right margin about two times in three and to the
					// left otherwise.
					int lrLoc = (int) (Math.random() * 3d) / 2;

					if (lrLoc == 0)
					{
						layoutParams.rightMargin = keyGap * gap + (int) NFilterUtils.convertDpToPixel(1.0f, context);
					}
					else
					{
						layoutParams.leftMargin = keyGap * gap + (int) NFilterUtils.convertDpToPixel(1.0f, context);
					}
				}
				else
				{
					layoutParams.rightMargin = (int) NFilterUtils.convertDpToPixel(1.0f, context);
				}
				button.setLayoutParams(layoutParams);
				break;
			}

			case Configuration.ORIENTATION_PORTRAIT:
			{
				layoutParams = (LinearLayout.LayoutParams) button.getLayoutParams();
				// In portrait only tablets take buttonHeight, and a configured key height then
				// overrides either value.
				if (NFilterUtils.isTablet(context))
				{
					layoutParams.height = buttonHeight;
				}

				if (!loggedMargin)
				{
					int length = layoutParams.rightMargin;
					loggedMargin = true;

					NFilterLOG.i(decodeString(scrambledTable[620], scrambledTable[5], flagBase | 0x31b),
							decodeString(scrambledTable[414], scrambledTable[66], 640) + length);
				}

				layoutParams.leftMargin = (int) NFilterUtils.convertDpToPixel(0.5f, context);
				layoutParams.rightMargin = (int) NFilterUtils.convertDpToPixel(0.5f, context);

				if (gap != 0)
				{
					int lrLoc = (int) (Math.random() * 3d) / 2;

					if (lrLoc == 0)
					{
						layoutParams.rightMargin = layoutParams.rightMargin + keyGap * gap;
					}
					else
					{
						layoutParams.leftMargin = layoutParams.leftMargin + keyGap * gap;
					}
				}
				else
				{
					layoutParams.rightMargin = (int) NFilterUtils.convertDpToPixel(0.5f, context);
				}
				layoutParams.height = nFilterViewTO.getCharKeyPadButtonHeight() == 0 ? layoutParams.height : nFilterViewTO.getCharKeyPadButtonHeight();
				button.setLayoutParams(layoutParams);
				break;
			}
		}
		// 클릭사운드
		button.setSoundEffectsEnabled(!nFilterViewTO.isNoSound());

		// The click listener is empty; input is taken on ACTION_UP in the touch listener, which
		// returns false so the view's own touch handling still runs.
		button.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{

			}
		});

		button.setOnTouchListener(new ImageButton.OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				// Orientation is read from the current configuration here rather than from the
				// orientation field.
				final int orientation = context.getResources().getConfiguration().orientation;
				final int releaseVersion = NFilterUtils.getReleaseVersion(Build.VERSION.SDK_INT);

				if (event.getAction() == MotionEvent.ACTION_DOWN)
				{

					// With fake presses on, each key down releases the previous decoy and shows
					// another key, chosen by getFakeIndex, as pressed; the key up below releases
					// it again.
					if (nFilterViewTO != null && nFilterViewTO.isFakeBtnPress())
					{
						if (fakeKeyIndex != -1)
						{
							keyButton[fakeKeyIndex].setPressed(false);
						}
						fakeKeyIndex = getFakeIndex(keyCount, keyIndex);
						keyButton[fakeKeyIndex].setPressed(true);
					}
					// Tooltips are skipped in landscape and on the CUPCAKE release; with fake
					// presses the decoy gets its own tooltip, stored in bottomPopup.
					if (releaseVersion != Build.VERSION_CODES.CUPCAKE && orientation != Configuration.ORIENTATION_LANDSCAPE && nFilterViewTO != null && nFilterViewTO.isTooltip())
					{
						if (nFilterViewTO.isFakeBtnPress())
						{
							showTooltip(v, keyIndex, false);
							showTooltip(keyButton[fakeKeyIndex], fakeKeyIndex, true);
						}
						else
						{
							showTooltip(v, keyIndex, false);
						}
					}
				}
				else if (event.getAction() == MotionEvent.ACTION_UP)
				{
					if (nFilterViewTO != null && nFilterViewTO.isFakeBtnPress())
					{
						keyButton[fakeKeyIndex].setPressed(false);
					}
					if (releaseVersion != Build.VERSION_CODES.CUPCAKE && orientation != Configuration.ORIENTATION_LANDSCAPE && nFilterViewTO != null && nFilterViewTO.isTooltip())
					{
						dismissPopups();
					}

					// A key is accepted only while fewer than maxLength characters are stored.
					// Either way, a one-shot shift (modeLowerCase entered by a single tap in
					// double-tap mode) flips back on release.
					if (hasPendingInput())
					{
						handleKeyPress(v);
						if (currentMode == modeLowerCase && !doubleTapShift && nFilterViewTO != null && nFilterViewTO.isShiftDoubleTap())
						{
							changeState(eventShiftToggle, false);
						}
					}
					else
					{
						if (currentMode == modeLowerCase && !doubleTapShift && nFilterViewTO != null && nFilterViewTO.isShiftDoubleTap())
						{
							changeState(eventShiftToggle, false);
						}
					}
				}
				return false;
			}
		});
	}

	/**
	 * Nulling the fields lets showTooltip see that no tooltip is open.
	 */
	private void dismissPopups()
	{
		if (topPopup != null)
		{
			topPopup.dismiss();
			topPopup = null;
		}
		if (bottomPopup != null)
		{
			bottomPopup.dismiss();
			bottomPopup = null;
		}
	}

	/**
	 * Reads row and column from the first two tag fields and returns that label's bytes from the
	 * table of currentMode; the page field of the tag is not consulted. Returns null when
	 * currentMode matches no mode.
	 */
	private byte[] getKeyBytes(Object tag)
	{
		String tagString = (String) tag;
		String[] split = tagString.split(decodeString(scrambledTable[159], -scrambledTable[234], 271));
		String lastTag = split[split.length - 1];
		if (lastTag.equals(decodeString(-scrambledTable[271], scrambledTable[1017], flagBase - 5)))
		{
			return decodeString(scrambledTable[42], -scrambledTable[234], flagBase | 0x11).getBytes();
		}
		if (currentMode == modeUpperCase)
			return normalLabels[Integer.parseInt(split[0])][Integer.parseInt(split[1])].getBytes();
		else if (currentMode == modeLowerCase)
			if (shiftNumber)
				return shiftNumberLabels[Integer.parseInt(split[0])][Integer.parseInt(split[1])].getBytes();
			else
				return shiftLabels[Integer.parseInt(split[0])][Integer.parseInt(split[1])].getBytes();
		if (currentMode == modeSpecial)
			return symbolLabels[Integer.parseInt(split[0])][Integer.parseInt(split[1])].getBytes();
		return null;
	}

	/**
	 * Maps a key position to the third tag field by page. Examples: normal page key 5 gives 6;
	 * shift page key 3 gives 66 and key 12 gives 39; shift-number page key 3 gives 4; symbol page
	 * key 20 gives 83 and key 33 gives 65, since positions above 31 count down from 98. An unknown
	 * page gives 0.
	 */
	private int toKeyIndex(int index)
	{
		switch (currentPageId)
		{
			case pageSymbol:
				if (index > 31) return 35 - index + 63;
				return index + 63;
			case pageShift:
				if (index >= 10) return index + 27;
				else return index + 63;
			case pageShiftNumber:
				if (index >= 10) return index + 27;
				return index + 1;
			case pageNormal:
				return index + 1;
			default:
				return 0;
		}
	}

	/**
	 * 키버튼 및 키맵 이미지 변경로직.
	 */
	private void setKeyImages(String[][] labels, String prefix, boolean isFullImage)
	{
		// Null labels mean the request changed no page; they are logged and the keys are left as
		// they were.
		if (labels == null)
		{
			NFilterLOG.i(decodeString(scrambledTable[414], -scrambledTable[468], 677), decodeString(-scrambledTable[552], scrambledTable[38], scrambledTable[38] | 0x1c1) + currentMode);
			return;
		}
		int keyIndex = 0;
		// Row sizes must add up to keyCount; rowResolution holds each row's gap count, and
		// generateKeyGaps also gets twice the row's key count.
		int[] rowCount = {10, 10, 9, 7};
		int[] rowResolution = {2, 2, 4, 2};
		int[] gapPositions;

		for (int row = 0; row < rowCount.length; row++)
		{
			gapPositions = generateKeyGaps(rowResolution[row], rowCount[row] * 2);
			for (int col = 0; col < rowCount[row]; col++)
			{

				//resource
				if (keyButton[keyIndex] == null)
				{
					// Buttons are found lazily by resource name prefix + (keyIndex + 1), so after
					// recycle nulls the slots they are looked up again here.
					int resId =
							getIdentifier(decodeString(scrambledTable[664], -scrambledTable[468], 527) + (keyIndex + 1),
									NFilterCommonUtil.type.id);
					keyButton[keyIndex] = (ImageButton) findViewById(resId);
				}

				// The tag has four fields: row, col, toKeyIndex value and page id. getKeyBytes
				// reads the first two, and handleKeyPress reads the third one. Field order must not
				// change.
				keyButton[keyIndex].setTag(
						row + decodeString(scrambledTable[159], -scrambledTable[234], 271)
								+ col
								+ decodeString(scrambledTable[159], -scrambledTable[234], 271)
								+ toKeyIndex(keyIndex) + decodeString(scrambledTable[159], -scrambledTable[234], 271) + currentPageId
				);

				// Set Image
				setKeyImage(labels, prefix, keyIndex, row, col);

				// Only full redraws move keys; a shift toggle keeps the current spacing.
				if (isFullImage)
				{
					setKeyLayout(keyIndex, gapPositions, col);
				}

				// On the symbol page with cert keypad support, five positions are shown blank and
				// disabled and the other keys are not touched in this branch; every other case
				// shows and enables the key.
				if (currentMode == modeSpecial && supportCertKeypad)
				{
					if (row == 1 && col == 7)
					{
						keyButton[keyIndex].setVisibility(View.VISIBLE);
						keyButton[keyIndex].setEnabled(false);
						keyButton[keyIndex].setImageResource(0);
					}

					if (row == 2 && (col == 0 || col == 1 || col == 8))
					{
						keyButton[keyIndex].setVisibility(View.VISIBLE);
						keyButton[keyIndex].setEnabled(false);
						keyButton[keyIndex].setImageResource(0);
					}

					if (row == 3 && col == 3)
					{
						keyButton[keyIndex].setVisibility(View.VISIBLE);
						keyButton[keyIndex].setEnabled(false);
						keyButton[keyIndex].setImageResource(0);
					}
				}
				else
				{
					keyButton[keyIndex].setVisibility(View.VISIBLE);
					keyButton[keyIndex].setEnabled(true);
				}

				keyIndex++;
			}
		}
		// Clearing happens after the redraw: the entered bytes are zeroed, dataIndex goes to -1
		// and listeners get an empty update, while the padded strings are left as they are.
		if (clearOnRefresh)
		{
			for (int i = 0; i < dataIndex + 1; i++)
			{
				dataBuffer[i] = 0;
			}
			dataIndex = -1;
			notifyListeners(0L);
		}
	}

	/**
	 * Converts nSafer's gap bytes to unsigned ints and sorts them ascending, so equal positions
	 * sit next to each other for setKeyLayout to count.
	 */
	private int[] generateKeyGaps(int gapCount, int count)
	{
		byte[] bytes;
		bytes = nSafer.GenKeyGapString(gapCount, count);

		int[] res = new int[bytes.length];
		for (int i = 0; i < bytes.length; i++)
		{
			res[i] = bytes[i] & 0xff;
		}
		Arrays.sort(res);
		return res;
	}

	/**
	 * 사용자의 call back 함수를 이벤트(변화된 값)과 함께 NFilterOnClickListener 로 전달함.
	 *
	 * @param event 변화된 이벤트값.
	 */
	private void notifyListeners(long event)
	{
		NFilterLOG.i(decodeString(scrambledTable[620], scrambledTable[31], 897), decodeString(scrambledTable[101], scrambledTable[42], scrambledTable[42] | 0x1a6));

		// Each listener gets its own NFilterTO and, for event 0, its own run of the decryption and
		// encryption steps below.
		int size = listeners.size();
		for (int i = 0; i < size; ++i)
		{
			NFilterOnClickListener listener = listeners.elementAt(i);
			NFilterTO nFilterTO = new NFilterTO();
			nFilterTO.setFieldName(nFilterViewTO.getFieldName());
			nFilterTO.setKeyPadType(6868156910171058480L);
			nFilterTO.setFocus(event);
			// Only event 0 carries input data; other events send just the field name, keypad type
			// and event code.
			if (event == 0L)
			{
				if (dataIndex != -1)
				{
					// Copies the first dataIndex + 1 stored bytes, e.g. 3 bytes after three
					// characters.
					byte[] password = new byte[dataIndex + 1];
					for (int j = 0; j < dataIndex + 1; j++)
					{
						password[j] = dataBuffer[j];
					}

					// The stored bytes are decrypted with a fixed decoded key, re-encrypted to
					// Base64 with the same key and then decrypted again through nSafer to get
					// decStr, which the payloads below use and which is zeroed at the end.
					byte[] decData = NFilterUtils.getInstance().decrypt(decodeString(scrambledTable[66], flagBase & 0x38, (flagBase & 0x38) | 0x87), password);
					String encData = NFilterUtils.getInstance().encryptBase64(decodeString(scrambledTable[66], flagBase & 0x38, (flagBase & 0x38) | 0x87), decData);
					byte[] decStr = NFilterUtils.getInstance().nSaferDecryptWithBase64(encData);
					// Without padding the nSafer payload is public key + encrypted decStr; with
					// padding it is public key + encodedKeyInfo + encodedSeparator + the encrypted
					// click data built from the padded strings.
					if (nFilterViewTO.isNoPadding())
					{
						String data = nSafer.encrypt(decStr);
						nFilterTO.setEncData((nSafer.GetPublicKey()) + data);
					}
					else
					{
						String data = nSafer.encrypt(nFilterViewTO.getClickData());
						nFilterTO.setEncData(nSafer.GetPublicKey() + encodedKeyInfo + encodedSeparator + data);
					}

					// AES Encryption
					String accessdata = "";
					// If AES encryption throws, the stack trace is printed, no AES data is set and
					// accessdata stays empty.
					try
					{
						accessdata =
								NFAESEncryptor.getInstance().encrypt(AESKeyGenerator(nSafer.getServerPublicKey()), decStr);
						nFilterTO.setAESEncData(accessdata);
					} catch (Exception e)
					{
						e.printStackTrace();
					}
					nFilterTO.setPlainLength(dataIndex + 1); // dataBuffer index
					// Dummy data is dataIndex + 1 characters picked from the SHA-256 of the AES
					// output through permuteString, so its length matches the number of entered
					// characters.
					nFilterTO.setDummyData(permuteString(NFilterUtils.getInstance().getSHA256(accessdata),
							dataIndex + 1));
					// plainData exposes the stored encrypted bytes as Base64, and plainNormalData
					// exposes the Base64 string made with the fixed key.
					if (plainData)
					{
						// nFilter encData
						nFilterTO.setPlainData(NFilterUtils.base64Encode(password));
					}
					if (plainNormalData)
					{
						nFilterTO.setPlainNormalData(encData);
					}

					nFilterTO.setDeleting(deleting); // deleting check

					// 복호화된 평문 버퍼를 지운다
					for (int j = 0; j < decStr.length; j++)
					{
						decStr[j] = 0;
					}
				}
				else
				{
					// With no input, the data fields are sent empty and the plain length is 0.
					NFilterLOG.i(decodeString(scrambledTable[414], scrambledTable[334], 271), decodeString(scrambledTable[485], -scrambledTable[271], 384));
					nFilterTO.setEncData("");
					nFilterTO.setPlainLength(0); // dataBuffer index
					nFilterTO.setDummyData("");
					nFilterTO.setPlainData(null);
				}
			}
			listener.onNFilterClick(nFilterTO);
		}
	}

	/**
	 * 수집된 값들로 만들어진 문자열을 치환한다.
	 *
	 * @param seed 문자열
	 * @param len  결과 문자열의 길이
	 */
	private String permuteString(String seed, int len)
	{

		// Picks len characters of seed at positions from a new permutation of maxLength values;
		// e.g. len 3 with a permutation starting {5, 0, 2} gives seed[5], seed[0], seed[2].
		// Callers pass dataIndex + 1, which is at most maxLength.
		char[] receive = new char[len];
		int[] permutation = NFilterUtils.getInstance().permutation(maxLength);

		for (int i = 0; i < len; i++)
		{

			receive[i] = seed.charAt(permutation[i]);
		}
		return new String(receive);
	}

	/**
	 * 키이미지 리소스 해제
	 */
	public void recycle()
	{
		// Releases each key's drawing cache and image and nulls its slot; the array itself stays,
		// so setKeyImages can find the buttons again by id.
		int count = keyButton.length;
		for (int i = 0; i < count; i++)
		{
			keyButton[i].destroyDrawingCache();
			keyButton[i].setImageBitmap(null);
			keyButton[i] = null;
		}
	}

	/**
	 * 눌린 키의 값을 암호화하여 입력 버퍼에 추가하고 리스너에 알린다.
	 */
	private void handleKeyPress(View v)
	{

		// Does nothing once maxLength characters are stored. Otherwise it claims the next slot,
		// reads the key value from the tag, builds the padded string, stores one encrypted byte
		// and rebuilds the click data before notifying listeners.
		if (maxLength != dataIndex + 1)
		{
			deleting = false;
			dataIndex += 1;
			byte[] keyCode = getKeyBytes(v.getTag());

			if (!nFilterViewTO.isNoPadding())
			{
				NFilterLOG.i(decodeString(scrambledTable[414], scrambledTable[13], 204), decodeString(scrambledTable[414], scrambledTable[13], 204));
				Object buttonTag = v.getTag();
				int[] loc = keyOrder;
				String[] rawTag = ((String) buttonTag).split(decodeString(scrambledTable[159], -scrambledTable[234], 271));
				int resIdx = -1;
				// The third tag field is the value from toKeyIndex, which is 1-based, so 1 is
				// subtracted before searching keyOrder. If no keyOrder entry matches, resIdx stays
				// -1.
				int keyIndex = Integer.parseInt(rawTag[rawTag.length - 2]) - 1;
				// Example: a third tag field of 6 gives index 5; if keyOrder[40] is 5, resIdx is
				// 40 and the substitute character is 33 + 40 = 73.
				for (int i = 0; i < loc.length; i++)
				{
					if (loc[i] == keyIndex)
					{
						resIdx = i;
						break;
					}
				}

				char c = (char) (33 + resIdx);

				// GenPadString's first byte is the count passed to GenRandFromSeedChar and its
				// second picks the slot that holds the key. Other slots are mapped into 33 to 126
				// by % 94 + 33, e.g. 200 becomes 45, while the key slot keeps the key byte
				// (plainData) or the substitute character unchanged.
				byte[] padstring = nSafer.GenPadString(1, 10);
				int padCnt = padstring[0] & 0xFF;
				int randIdx = padstring[1] & 0xFF;
				byte[] randArray = nSafer.GenRandFromSeedChar(padCnt);

				randArray[randIdx] = plainData ? keyCode[0] : (byte) c;

				StringBuffer str = new StringBuffer();
				for (int i = 0; i < randArray.length; i++)
				{
					int index;
					if (i == randIdx)
						index = (randArray[i] & 0xFF);
					else
						index = (randArray[i] & 0xFF) % 94 + 33;
					str.append((char) (index));
				}
				paddedStrings[dataIndex] = str.toString();
			}

			String totalPadStr = "";
			String repeatPrefix = "";
			// The key character is preceded by dataIndex % 16 copies of a fixed decoded string,
			// and the byte kept from the encrypted result sits at that same offset. Example: the
			// fifth character (dataIndex 4) uses four copies and byte 4, and the seventeenth
			// (dataIndex 16) wraps to no copies and byte 0.
			for (int i = 0; i < dataIndex % 16; i++)
			{
				repeatPrefix = repeatPrefix + decodeString(scrambledTable[42], -scrambledTable[234], flagBase | 0x11);
			}

			// Only keyCode[0] is used, so a label longer than one byte contributes just its first
			// byte.
			dataBuffer[dataIndex] =
					(NFilterUtils.getInstance().nSaferEncrypt(
							(repeatPrefix + (char) (keyCode[0])).getBytes()))[dataIndex % 16];
			if (!nFilterViewTO.isNoPadding())
			{
				for (int i = 0; i < dataIndex + 1; i++)
				{
					if (!paddedStrings[i].equals(null))
					{
						totalPadStr = totalPadStr + paddedStrings[i];
					}
					else
					{
						NFilterLOG.i(decodeString(scrambledTable[664], -scrambledTable[468], flagBase | 0x315), decodeString(51064, scrambledTable[334], 373));
					}
				}

				nFilterViewTO.setClickData(totalPadStr.getBytes());
			}

			notifyListeners(0L);
		}
	}


	/**
	 * Shows an enlarged key image above btn. A call for the touched key first closes any open
	 * tooltips, and the new popup is stored as topPopup, or as bottomPopup for the decoy key.
	 */
	private void showTooltip(View btn, int i, boolean isFake)
	{
		if (topPopup != null && !isFake)
		{
			dismissPopups();
		}
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(decodeString(scrambledTable[423], -scrambledTable[1060], 1062));

		View layout =
				inflater.inflate(getIdentifier(decodeString(scrambledTable[664], scrambledTable[66], 331), type.layout), null);
		ImageView textView =
				(ImageView) layout.findViewById(getIdentifier(decodeString(80, scrambledTable[280], flagBase | 0x208),
						type.id));
		ImageView imageView =
				(ImageView) layout.findViewById(getIdentifier(decodeString(80, flagBase & 0x38, 195), type.id));
		LinearLayout.LayoutParams imgParam = (LinearLayout.LayoutParams) imageView.getLayoutParams();

		int[] location = new int[2];
		btn.getLocationOnScreen(location);

		int btnWidth = btn.getWidth();

		// rightLimit is the real display width. Edge check: on a 1080 px screen with a 100 px key,
		// a key at x 950 ends at 1050, past 1030, so it counts as the right edge (2); a key at x
		// 40 is left of 50, the left edge (1); any other position is centred (0).
		final int rightLimit = (NFilterUtils.getRealDisplaySize(context))[0];

		// 0 : 가운데, 1 : 왼쪽 끝, 2 : 오른쪽 끝
		int plusPoint =
				(location[0] + btnWidth > rightLimit - btnWidth / 2) ? 2 : (location[0] < btnWidth / 2 ? 1 : 0);
		String set_label;
		// The image prefix depends on mode and row; i up to 9 is the first row.
		if (currentMode == modeUpperCase)
		{
			if (i > 9)
			{
				set_label = decodeString(scrambledTable[664], scrambledTable[95], 688);
			}
			else
			{
				set_label = decodeString(scrambledTable[664], scrambledTable[95], 684);
			}
		}
		else if (currentMode == modeLowerCase)
		{
			if (shiftNumber)
			{
				set_label =
						i <= 9 ? decodeString(scrambledTable[664], scrambledTable[95], 684) : decodeString(scrambledTable[664], scrambledTable[95], 721);
			}
			else
			{
				set_label =
						i <= 9 ? decodeString(scrambledTable[664], scrambledTable[95], 724) : decodeString(scrambledTable[664], scrambledTable[95], 721);
			}
		}
		else if (currentMode == modeSpecial)
		{
			set_label = decodeString(scrambledTable[664], scrambledTable[95], 724);
		}
		else
		{
			set_label = "";
		}
		// With the symbol-page prefix the image is named by the key index; otherwise by the
		// lowercased label bytes taken from the tag.
		byte[] keycode =
				set_label.equals(decodeString(scrambledTable[664], scrambledTable[95], 724)) ? (i + "").getBytes()
						: getKeyBytes(btn.getTag());
		int drawableKey = resources.getIdentifier(set_label + new String(keycode).toLowerCase(), decodeString(scrambledTable[577], scrambledTable[280], flagBase | 0x11), defPackage);
		// btnKey picks the background set passed to decodeLabel: 1 for the normal or shift prefix,
		// 2 for the first-row prefix, 0 otherwise.
		int btnKey =
				set_label.equals(decodeString(scrambledTable[664], scrambledTable[95], 688)) || set_label.equals(decodeString(scrambledTable[664], scrambledTable[95], 721)) ? 1 : set_label.equals(decodeString(scrambledTable[664], scrambledTable[95], 684)) ? 2 : 0; // default

		// The popup is twice the key width and 2.5 times its height, e.g. 100 x 80 gives 200 x
		// 200, and is raised by its full height so it sits above the key.
		int popupWidth = btn.getWidth() * 2;
		int popupHeight = (int) (btn.getHeight() * 2.5);
		PopupWindow pw = new PopupWindow(layout, popupWidth, popupHeight);
		pw.setAnimationStyle(0);

		// At the right edge the popup is shifted left by half its width so its right side lines up
		// with the key's; at the left edge it starts at the key; in the centre it is shifted left
		// by a quarter so it is centred over the key. The edge cases also add 20 px to the image's
		// left or right margin respectively.
		switch (plusPoint)
		{
			case 2:
				textView.setBackgroundResource(getIdentifier(decodeLabel(plusPoint, btnKey),
						NFilterCommonUtil.type.drawable));
				imgParam.leftMargin += 20;
				pw.showAsDropDown(btn, -(popupWidth / 2), -popupHeight);
				break;
			case 1:
				textView.setBackgroundResource(getIdentifier(decodeLabel(plusPoint, btnKey),
						NFilterCommonUtil.type.drawable));
				imgParam.rightMargin += 20;
				pw.showAsDropDown(btn, 0, -popupHeight);
				break;
			default: // center
				pw.showAsDropDown(btn, -(popupWidth / 4), -popupHeight);
		}

		imageView.setImageDrawable(resources.getDrawable(drawableKey));
		imageView.setLayoutParams(imgParam);

		if (isFake)
		{
			bottomPopup = pw;
		}
		else
		{
			topPopup = pw;
		}
	}

	/**
	 * 최대 길이에 도달하지 않아 더 입력할 수 있는지 여부
	 */
	private boolean hasPendingInput()
	{
		// Example: with maxLength 18, input is accepted up to dataIndex 16 and refused once
		// dataIndex reaches 17.
		return !(maxLength == dataIndex + 1);
	}

	/**
	 * Builds a string of 42 - len characters: the first is iOffset + 32, and each next one
	 * subtracts the scrambledTable entry at arrSize + 4, arrSize + 5 and so on. The result is
	 * interned, so equal arguments give the same String instance.
	 */
	private static String decodeString(int iOffset, int len, int arrSize)
	{
		int i1 = arrSize + 4;
		int length = 42 - len;
		short as[] = scrambledTable;
		int o = iOffset + 32;
		char cv[] = new char[length];
		int j1 = -1;
		int last = length - 1;
		if (as == null)
		{
			o = last + -i1++;
		}
		while (true)
		{
			j1++;
			cv[j1] = (char) o;
			if (j1 == last)
			{
				return new String(cv).intern();
			}
			short step = as[i1];
			i1++;
			o += -step;
		}
	}
}
