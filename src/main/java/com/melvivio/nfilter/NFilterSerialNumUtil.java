/*
 * Runs an on-screen numeric keypad for serial-number entry: it finds the keypad views in the
 * activity, sizes and styles them, shuffles the digit keys into twelve slots with blank gaps, and
 * reports every change to registered NFilterOnClickListener objects. A key press (onKeyRelease) or
 * a paste (NFilterSerialNumUtilPasteClickListener) appends one entry to the parallel arrays
 * pinValues, pinBytes and maskChars and advances pinCount; remove() takes the last entry back off.
 * After each change notifyListeners builds an NFilterTO per listener from those arrays, the
 * permutation helper and the server key. getResource must run before any key event, and
 * applyKeyLayout clears input each time it reshuffles.
 */
package com.melvivio.nfilter;

import android.content.Context;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.melvivio.nfilter.command.view.NFilterOnClickListener;
import com.melvivio.nfilter.command.view.NFilterTO;
import com.melvivio.nfilter.command.view.NFilterViewTO;
import com.melvivio.nfilter.util.DisplaySizeManager;
import com.melvivio.nfilter.util.NFAESEncryptor;
import com.melvivio.nfilter.util.NFilterLOG;
import com.melvivio.nfilter.util.NFilterUtils;

import java.util.Arrays;

public class NFilterSerialNumUtil extends NFilterCommonUtil {
	private String[] candidateStrings = new String[] {
			decodeString(562, -encodedTable[798], -encodedTable[438]),
			decodeString(562, encodedTable[247], -encodedTable[438]),
			decodeString(562, encodedTable[79], -encodedTable[438]),
			decodeString(562, encodedTable[19], -encodedTable[438]),
			decodeString(562, encodedTable[34], -encodedTable[438]),
			decodeString(562, encodedTable[594], -encodedTable[438]),
			decodeString(562, encodedTable[202], -encodedTable[438]),
			decodeString(562, encodedTable[100], -encodedTable[438]),
			decodeString(562, -encodedTable[216], -encodedTable[438]),
			decodeString(562, encodedTable[396], -encodedTable[438]) };
	/**
	 * Base64 form of a string built by decodeString; notifyListeners puts it between the public
	 * key and the encrypted data unless the view options ask for no padding, and
	 * resetWithOutViewClear drops it.
	 */
	private String base64Token = NFilterUtils
			.base64Encode(decodeString(baseCode | 0x109, encodedTable[280], encodedTable[695]).getBytes());
	private boolean plainData = false;
	private boolean plainNormalData = false;
	private ImageButton replaceButton = null;
	private ImageButton deleteButton = null;
	private ImageButton doneButton = null;
	private Button replaceTextButton = null;
	/**
	 * Set by remove() when masking is on and cleared by each key press or paste, so listeners can
	 * tell a deletion from an addition through NFilterTO.setDeleting.
	 */
	boolean deleting = false;
	private LinearLayout rootLayout;
	private ViewGroup bezelLayout;
	private ViewGroup keypadLayout;
	private int btnWidth;
	private int btnHeight;
	/**
	 * Slot of the button currently shown pressed in fake-press mode; set on ACTION_DOWN and read
	 * again on ACTION_UP, so it stays -1 until the first touch.
	 */
	int pressedIndex = -1;
	private int backgroundDrawableId = 0;
	/**
	 * Maps the n-th enabled digit button to its slot index 0..11, filled in slot order by
	 * applyKeyLayout; indexInMap searches it in reverse.
	 */
	int[] indexMap = new int[10];

	/**
	 * One character per entered position taken from a SHA-256 string; a zero char marks an empty
	 * position and is skipped when the dummy data is built.
	 */
	private char[] maskChars = null;
	/**
	 * Per-entry string made from a seeded random table with the key's permutation index placed at
	 * a random position; the concatenation of the first pinCount entries becomes the click data.
	 */
	String[] pinValues = null;
	/**
	 * Per-entry single byte cut from an encrypted form of the digit; notifyListeners copies the
	 * first pinCount bytes as the value that all payloads derive from.
	 */
	byte[] pinBytes = null;
	/**
	 * Number of filled entries; onKeyRelease and the paste listener stop adding once it equals
	 * maxLength, and remove() returns early at zero.
	 */
	int pinCount = 0;
	/**
	 * Capacity of the entry arrays; the constructors replace this default with the view options'
	 * maximum length before allocating.
	 */
	int maxLength = 18;

	/**
	 * Both constructors size the three entry arrays to the configured maximum length and allocate
	 * twelve key slots, matching the twelve positions createKeyOrder produces.
	 */
	public NFilterSerialNumUtil(Context _context, String activityName,
			NFilterViewTO _nFilterViewTO) {
		super(_context, activityName, _nFilterViewTO);

		maxLength = _nFilterViewTO.getMaxLength();

		keyButton = new ImageButton[12];
		pinValues = new String[maxLength];
		pinBytes = new byte[maxLength];
		maskChars = new char[maxLength];

		this.plainNormalData = _nFilterViewTO.isPlainNormalData();
		this.plainData = _nFilterViewTO.isPlainData();
	}

	public NFilterSerialNumUtil(Context _context, NFilterViewTO _nFilterViewTO) {
		super(_context, _nFilterViewTO);

		maxLength = _nFilterViewTO.getMaxLength();

		keyButton = new ImageButton[12];
		pinValues = new String[maxLength];
		pinBytes = new byte[maxLength];
		maskChars = new char[maxLength];

		this.plainNormalData = _nFilterViewTO.isPlainNormalData();
		this.plainData = _nFilterViewTO.isPlainData();
	}

	/**
	 * Binds and configures every keypad view, then lays out the keys; it returns false without
	 * touching any view if the permutation helper cannot be initialised.
	 */
	@Override
	public boolean getResource(DisplaySizeManager dz) {
		// 1.엔세이퍼를 참조한다.
		if (!this.init_nsafer()) return false;
		int layoutId = this.resources.getIdentifier(decodeString(769, encodedTable[607], encodedTable[214] - 1),
				decodeString(702, encodedTable[300], encodedTable[0]), defPackage);
		
		NFilterLOG.i(decodeString(60, -encodedTable[224], encodedTable[280]),
				decodeString(852, encodedTable[56], 43) + layoutId);
		this.rootLayout = (LinearLayout) this.activity.findViewById(layoutId);
		
		// Outside the one run mode tested here, a root layout used as a linear container is pulled
		// up by the decor view's height through a negative top margin.
		if (!nFilterViewTO.getRunMode().equals(decodeString(530, -encodedTable[224], encodedTable[355]))
				&&nFilterViewTO.isUsingRootLinearLayout()){
			ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) this.rootLayout.getLayoutParams();
			 
			params.topMargin = - this.activity.getWindow().getDecorView().getHeight();
			this.rootLayout.setLayoutParams(params);
		}
		NFilterLOG.i(decodeString(649, encodedTable[280], encodedTable[280] - 4),
				decodeString(701, encodedTable[520] - 1, -encodedTable[18]) + backgroundClickable);
		if (!nFilterViewTO.getRunMode().equals(decodeString(530, -encodedTable[224], encodedTable[355]))
				){
			// A clickable background makes the root layout itself non-clickable and transparent,
			// so touches pass to what lies behind it.
			if (backgroundClickable){
				rootLayout.setClickable(!backgroundClickable);
				rootLayout.setBackgroundColor(0);
			}
		}
		
		// Only when the background is not clickable and close-on-background is set does tapping
		// outside the keys hide the keypad and send the background-close code to listeners.
		if (!backgroundClickable&&BackgroundClickClose){

			rootLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					rootLayout.setVisibility(View.GONE);
					notifyListeners(203009789166367937L);
				}
			});
		}

		
		// The bezel is drawn only when both a size and a colour are given; the size becomes equal
		// padding on all four sides.
		if (nFilterViewTO.getBezelSize() != 0
				&& nFilterViewTO.getBezelColor() != 0) {
			int padding = nFilterViewTO.getBezelSize();

			
			this.bezelLayout = (ViewGroup) findViewById(decodeString(629, encodedTable[607], encodedTable[75]));
			if (bezelLayout != null) {
				bezelLayout.setBackgroundColor(nFilterViewTO.getBezelColor());
				bezelLayout
						.setPadding(padding, padding, padding, padding);
			}
		}

		if (nFilterViewTO.getKeypadBackGroundColor() != 0) {

			int bgColor = nFilterViewTO.getKeypadBackGroundColor();

			this.keypadLayout = (ViewGroup) findViewById(decodeString(553, encodedTable[607], 43));

			if (keypadLayout != null) {
				keypadLayout.setBackgroundColor(bgColor);
			}

		}

		// A configured button height wins over the display-derived one; width always comes from
		// the DisplaySizeManager.
		if(nFilterViewTO.getNumKeyPadButtonHeight()==0){
			this.btnHeight = dz.getBtnHeight();
		}else{
			this.btnHeight = nFilterViewTO.getNumKeyPadButtonHeight();
		}
		this.btnWidth = dz.getBtnWidth();

		
		NFilterLOG.i(decodeString(840, -encodedTable[70], -encodedTable[387]),
				decodeString(159, 63, encodedTable[208]) + btnHeight );
		
		// The toolbar is laid out before the bottom buttons because layoutKeypad also recomputes
		// btnHeight from the same options.
		layoutKeypad(dz);
		
		// 삭제키.
		this.deleteButton = (ImageButton) findViewById(decodeString(116, encodedTable[607], -encodedTable[13]));
		if (this.deleteButton != null) {
			this.deleteButton.setContentDescription(
                    decodeString(703, 49293, encodedTable[0])
               );
			this.deleteButton.setSoundEffectsEnabled(!nFilterViewTO.isNoSound());
			
			// Index 0 of the drawable set is the image and index 1 the background; a name that
			// resolves to no resource (id 0) leaves the layout's default in place.
			int drawableId = getIdentifier(nFilterViewTO.getDeleteButtonDrawableSet()[0], 
					NFilterCommonUtil.type.drawable);
			if (drawableId > 0)
				this.deleteButton.setImageResource(drawableId);
			
			drawableId = getIdentifier(nFilterViewTO.getDeleteButtonDrawableSet()[1], 
					NFilterCommonUtil.type.drawable);
			if (drawableId > 0)
				this.deleteButton.setBackgroundResource(drawableId);
			
			setButtonSize(deleteButton, btnWidth, btnHeight);
			deleteButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					remove();
					
				}
			});

			// A long press clears any queued message 0 before posting a new one, so repeated long
			// presses never stack more than one pending message.
			this.deleteButton.setOnLongClickListener(new View.OnLongClickListener() {

				@Override
				public boolean onLongClick(View v) {
					mHandler.removeMessages(0);
					mHandler.sendEmptyMessage(0);
					return true;
				}
			});

			// Releasing the finger drops pending messages to end the long-press work; returning
			// false leaves click and long-click handling to the button.
			this.deleteButton.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (event.getAction() == MotionEvent.ACTION_UP) {
						mHandler.removeMessages(0);
					}
					return false;
				}
			});

			if(!bottomDeleteButtonVisible){
				deleteButton.setVisibility(View.GONE);
			}
		}
		
		this.replaceButton = (ImageButton) findViewById(decodeString(723, encodedTable[607], encodedTable[208]));
		if (this.replaceButton != null) {
			this.replaceButton.setContentDescription(
                    decodeString(baseCode | 0x10b, 51084, encodedTable[0] - 1)
               );
			this.replaceButton.setSoundEffectsEnabled(!nFilterViewTO.isNoSound());
			
			int drawableId = getIdentifier(nFilterViewTO.getReplaceButtonDrawableSet()[0], 
					NFilterCommonUtil.type.drawable);
			if(drawableId > 0)
				this.replaceButton.setImageResource(drawableId);
			
			drawableId = getIdentifier(nFilterViewTO.getReplaceButtonDrawableSet()[1], 
					NFilterCommonUtil.type.drawable);
			if(drawableId > 0)
				this.replaceButton.setBackgroundResource(drawableId);
			
			setButtonSize(replaceButton, btnWidth, btnHeight);
			
			// Reshuffling calls createKeyOrder and then applyKeyLayout, which also wipes every
			// entered digit and notifies listeners with empty data.
			this.replaceButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					applyKeyLayout(createKeyOrder());
				}
			});

			if(!bottomReplaceButtonVisible){
				this.replaceButton.setVisibility(View.GONE);	
			}
		}

		this.replaceTextButton = (Button) findViewById(decodeString(283, encodedTable[607], encodedTable[112]));
		if (this.replaceTextButton != null) {
			this.replaceTextButton.setContentDescription(
                    decodeString(baseCode | 0x10b, 51084, encodedTable[0] - 1)
               );
			
			this.replaceTextButton.setSoundEffectsEnabled(!nFilterViewTO.isNoSound());
			
			// For the text variant, index 0 of the replace drawable set is used as the button
			// label rather than an image name, and only when it is non-empty.
			if(nFilterViewTO.getReplaceButtonDrawableSet()[0]!=null&&
					!nFilterViewTO.getReplaceButtonDrawableSet()[0].equals("")) this.replaceTextButton.setText(nFilterViewTO.getReplaceButtonDrawableSet()[0]);
			
			int drawableId = getIdentifier(nFilterViewTO.getReplaceButtonDrawableSet()[1], 
					NFilterCommonUtil.type.drawable);
			if (drawableId > 0)
				this.replaceTextButton.setBackgroundResource(drawableId);
			
			
			setButtonSize(replaceTextButton, btnWidth, btnHeight);
			
			this.replaceTextButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					applyKeyLayout(createKeyOrder());
				}
			});

			if(!bottomReplaceButtonVisible){
				this.replaceTextButton.setVisibility(View.GONE);	
			}
		}
		
		doneButton = (ImageButton) this.activity.findViewById(
				this.resources.getIdentifier(decodeString(680, encodedTable[607], encodedTable[217]),
						decodeString(702, encodedTable[300], encodedTable[0]), defPackage));
		if (this.doneButton != null) {
			this.doneButton.setContentDescription(
                    decodeString(139, 54837, encodedTable[0])
               );
			this.doneButton.setSoundEffectsEnabled(!nFilterViewTO.isNoSound());
			setButtonSize(doneButton, btnWidth, btnHeight);
			this.doneButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					notifyListeners(-5743565934200411539L);
				}
			});

			// The done button is hidden in the same run mode that skips the margin and background
			// handling above, or when the bottom done button is turned off.
			if(nFilterViewTO.getRunMode().equals(decodeString(530, -encodedTable[224], encodedTable[355]))
					||!bottomDoneButtonVisible){
				this.doneButton.setVisibility(View.GONE);
			}
		}
		// The first key layout is applied last, after every button exists, and it starts listeners
		// off with an empty NFilterTO.
		applyKeyLayout(createKeyOrder());
		return true;
	}

	/**
	 * Only the top toolbar is resized on a configuration change; the digit keys keep the sizes set
	 * when applyKeyLayout last ran.
	 */
	@Override
	public void configurationChanged(DisplaySizeManager dz) {
		layoutKeypad(dz);
	}

	/**
	 * Sizes the top toolbar and its previous, next, paste and close buttons. A configured layout
	 * string "width<sep>height" overrides the defaults, and a part that is not an integer makes
	 * Integer.parseInt throw NumberFormatException.
	 */
	private void layoutKeypad(DisplaySizeManager dz) {
		int btnWidth = dz.getBtnWidth();
		if(nFilterViewTO.getNumKeyPadButtonHeight()==0){
			this.btnHeight = dz.getBtnHeight();
		}else{
			this.btnHeight = nFilterViewTO.getNumKeyPadButtonHeight();
		}
		
		// Default toolbar buttons are half a key wide and four-fifths of a key high: btnWidth 150
		// and btnHeight 100 give 75 by 80 (100 - 100/5).
		int btnGabLength = btnWidth/2;
		int buttonHeight = btnHeight-(btnHeight/5);

		
		RelativeLayout settingLinearLayout = (RelativeLayout)this.activity.findViewById(this.resources.getIdentifier(
				decodeString(baseCode & 0x3bf, encodedTable[607], encodedTable[214]),
				decodeString(702, encodedTable[300], encodedTable[0]), defPackage));
		// When the top toolbar is not wanted it is hidden and none of its buttons get listeners or
		// sizes.
		if(!viewTopLayoutable){
			settingLinearLayout.setVisibility(View.GONE);	
			return;
		}
		
		if(!nFilterViewTO.isCustomTopToolbar()){
			 android.widget.LinearLayout.LayoutParams layoutParams = (android.widget.LinearLayout.LayoutParams) settingLinearLayout.getLayoutParams();
			 // A zero toolbar height falls back to twice the status bar height, e.g. a 24 px
			 // status bar gives 48 px.
			 int height = 
					 nFilterViewTO.getTopToolbarHeight()==0?NFilterUtils.getStatusBarHeight(activity)*2:
					nFilterViewTO.getTopToolbarHeight();
			 layoutParams.height = height;
			 settingLinearLayout.setLayoutParams(layoutParams);
		}
		
		ImageButton preButton = (ImageButton)this.activity.findViewById(this.resources.getIdentifier(
				decodeString(442, encodedTable[607], encodedTable[208]),
				decodeString(702, encodedTable[300], encodedTable[0]), defPackage));
		preButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				notifyListeners(7265331176354107495L);
			}
		});

		if(nFilterViewTO.getPreButtonLayout()==null){
			setButtonSize(preButton, btnGabLength, buttonHeight);
		}else{
			String positionLayout = nFilterViewTO.getPreButtonLayout();
			// The first split part is the width and the second the height; a string without the
			// separator leaves only one part and indexing [1] throws.
			String[] buttonLayoutSplitStep = positionLayout.split(decodeString(603, encodedTable[32], -encodedTable[438]));
			setButtonSize(preButton, Integer.parseInt(buttonLayoutSplitStep[0]), Integer.parseInt(buttonLayoutSplitStep[1]));
		}
		
		ImageButton nextButton = (ImageButton)this.activity.findViewById(this.resources.getIdentifier(
				decodeString(830, encodedTable[607], -encodedTable[18]),
				decodeString(702, encodedTable[300], encodedTable[0]), defPackage));
		nextButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				notifyListeners(660169175562888022L);
			}
		});
		if(nFilterViewTO.getNextButtonLayout()==null){
			setButtonSize(nextButton, btnGabLength, buttonHeight);
		}else{
			String positionLayout = nFilterViewTO.getNextButtonLayout();
			String[] buttonLayoutSplitStep = positionLayout.split(decodeString(603, encodedTable[32], -encodedTable[438]));
			setButtonSize(nextButton, Integer.parseInt(buttonLayoutSplitStep[0]), Integer.parseInt(buttonLayoutSplitStep[1]));		
		}
		
		ImageButton doneBtn = (ImageButton)this.activity.findViewById(this.resources.getIdentifier(
				decodeString(523, encodedTable[607], -encodedTable[74]),
				decodeString(702, encodedTable[300], encodedTable[0]), defPackage));
		// 클립보드의 숫자를 붙여넣는다.
		doneBtn.setOnClickListener(new NFilterSerialNumUtilPasteClickListener(this));
		// The paste button is one and a half times as wide as the others, with the product
		// truncated by the int cast: 75 becomes 112.
		if(nFilterViewTO.getDoneButtonLayout()==null){
			setButtonSize(doneBtn, 
				(int)(btnGabLength*1.5), buttonHeight);
		}else{
			String positionLayout = nFilterViewTO.getDoneButtonLayout();
			String[] buttonLayoutSplitStep = positionLayout.split(decodeString(603, encodedTable[32], -encodedTable[438]));
			setButtonSize(doneBtn, 
					(int)(Integer.parseInt(buttonLayoutSplitStep[0])*1.5), Integer.parseInt(buttonLayoutSplitStep[1]));
		}
		
		ImageButton closeButton = (ImageButton)this.activity.findViewById(this.resources.getIdentifier(
				decodeString(encodedTable[594], encodedTable[607], -encodedTable[18]),
				decodeString(702, encodedTable[300], encodedTable[0]), defPackage));
		closeButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				notifyListeners(-5743565934200411539L);
			}
			
		});
		// The close button takes its size from the done-button layout string as well, but without
		// the 1.5 width factor applied to the paste button.
		if(nFilterViewTO.getDoneButtonLayout()==null){
			setButtonSize(closeButton, 
					btnGabLength, buttonHeight);
		}else{
			String positionLayout = nFilterViewTO.getDoneButtonLayout();
			String[] buttonLayoutSplitStep = positionLayout.split(decodeString(603, encodedTable[32], -encodedTable[438]));
			setButtonSize(closeButton, 
					Integer.parseInt(buttonLayoutSplitStep[0]), Integer.parseInt(buttonLayoutSplitStep[1]));
		}	
	}
	
	/**
	 * Applies a width and a height to a view, with the height reduced by the view's vertical
	 * margins, e.g. 80 with margins 5 and 5 gives 70; custom toolbars keep their own sizes.
	 */
	private void setButtonSize(View buttonTarget, int btnGabLength, int buttonHeight) {
		if(nFilterViewTO.isCustomTopToolbar())return;
		 ViewGroup.MarginLayoutParams buttonLayoutParams = (ViewGroup.MarginLayoutParams)buttonTarget.getLayoutParams();
		 buttonLayoutParams.width = btnGabLength;
		 buttonLayoutParams.height = 
				 buttonHeight - (buttonLayoutParams.topMargin + buttonLayoutParams.bottomMargin);
		 buttonTarget.setLayoutParams(buttonLayoutParams);
	}
	
	/**
	 * Removes the last entry, recomputes the click data from the entries that remain, tells the
	 * permutation helper to drop one input, and notifies listeners with code 0.
	 */
	@Override
	protected void remove() {
		int keyIndex = -1;
		// Returns at once when pinCount is 0, so the pinCount - 1 indexes below are never -1.
		if (pinCount - 1 == keyIndex)
			return;

		pinValues[pinCount - 1] = null;
		pinBytes[pinCount - 1] = -1;
		maskChars[pinCount - 1] = 0;

		if (pinCount > 0)
			pinCount = pinCount - 1;
		
		// With masking enabled the next notification is flagged as a deletion; the next key press
		// resets the flag.
		if( nFilterViewTO.getMasking() != 0)		
			deleting = true;

		String pinString = "";
        for (int x = 0; x < pinCount; x++) {
            if (!pinValues[x].equals(null)) {
            	pinString += pinValues[x];
            } else {
                NFilterLOG.i(decodeString(138, encodedTable[607], encodedTable[388]), decodeString(541, 51064, 44));
            }
        }

		// The helper's own remove runs before the click data is replaced, keeping its input count
		// in step with pinCount.
		safer.remove();		
		
		nFilterViewTO.setClickData(pinString.getBytes());
		this.notifyListeners(0L);
	}

	/**
	 * Starts a new empty entry set at the same capacity; the paste listener calls this before it
	 * reads the clipboard.
	 */
	@Override
	public void resetData() {
        pinValues = new String[maxLength];
		maskChars = new char[maxLength];
		pinBytes = new byte[maxLength];
		pinCount = 0;		
	}

	/*
	 * 전달된 키패드코드가 실제입력값과 동일할경우 그 인덱스를 리턴 찾지 못했을경우는 -1 return
	 */
	static int indexOfValue(Integer keyPadCode, int[] candidates) {
		NFilterLOG.i(decodeString(encodedTable[75], encodedTable[50], encodedTable[355] - 1),
				decodeString(747, -encodedTable[49], -encodedTable[718]));
		// The Integer argument is unboxed when compared with each int, so values, not references,
		// are compared; the first match wins and -1 means not found.
		int index = -1;
		for (int x = 0; x < candidates.length; x++) {
			if (keyPadCode == candidates[x]) {
				index = x;
				break;
			}
		}
		NFilterLOG.i(decodeString(encodedTable[75], encodedTable[50], encodedTable[355] - 1),
				decodeString(encodedTable[549], encodedTable[300], encodedTable[214] - 1) + index);
		return index;
	}

	/**
	 * Asks the helper for a fresh 10-element permutation, masking each byte to 0..255. If that
	 * fails it recreates the helper up to five times and asks with GenPermutation instead; when
	 * every attempt fails the result stays all zeros.
	 */
	protected int[] reGenPermutation(){
		byte[] permutationBytes = null;
		int permutation[] = new int[10];

		permutationBytes = safer.reGenPermutation(10);
		if (permutationBytes != null) {
			for (int x = 0; x < permutationBytes.length; x++) {
				permutation[x] = permutationBytes[x] & 0xFF;
			}
		} else {
			// Each retry replaces the shared safer field, so later calls in this class use the new
			// helper instance.
			for (int i = 0; i < 5; i++) {
				safer = new NFilterIP(this.activity);
				permutationBytes = safer.GenPermutation(10);
				if (permutationBytes != null) {
					for (int x = 0; x < permutationBytes.length; x++) {
						permutation[x] = permutationBytes[x] & 0xFF;
					}
					break;
				}
			}
		}
		
		return permutation;
	}

	/**
	 * Draws the twelve slots from permutationTechnique (digits and the blank marker 10) and draws
	 * a new 10-element permutation that key presses later index into. Each slot is either disabled
	 * as a blank or enabled with a "slot<sep>value" tag and a press listener, then sized. A null
	 * layout does nothing; otherwise the method ends by clearing all input and notifying
	 * listeners.
	 */
	private void applyKeyLayout(int[] permutationTechnique) {
		if (permutationTechnique == null)
			return;		
					
		byte[] permutationBytes= null;
		int permutation[] = new int[10];

		// This permutation is captured by each key's listener, so a press encodes its digit
		// relative to the permutation current when the keys were last laid out.
		permutationBytes = safer.GenPermutation(10);
		if (permutationBytes != null) {
			for (int x = 0; x < permutationBytes.length; x++) {
				permutation[x] = permutationBytes[x] & 0xFF;
			}
		} else {
			for (int i = 0; i < 5; i++) {
				safer = new NFilterIP(this.activity);
				permutationBytes = safer.GenPermutation(10);
				if (permutationBytes != null) {
					for (int x = 0; x < permutationBytes.length; x++) {
						permutation[x] = permutationBytes[x] & 0xFF;
					}
					break;
				}
			}
		}

		

		NFilterLOG.i(decodeString(456, encodedTable[520], encodedTable[165]),
				decodeString(354, encodedTable[112], encodedTable[15]));
		int keyButtonIndex = 0;

		String drawableName = decodeString(encodedTable[708], encodedTable[607], 43);
		this.backgroundDrawableId = getIdentifier(backgroundDrawableName, NFilterCommonUtil.type.drawable);
		
		NFilterLOG.i(decodeString(456, encodedTable[520], encodedTable[165]),
				decodeString(412, encodedTable[280], encodedTable[41])+nFilterViewTO.getForegroundImageSet());
		NFilterLOG.i(decodeString(456, encodedTable[520], encodedTable[165]),
				decodeString(603, encodedTable[280], encodedTable[5])+nFilterViewTO.getBackgroundDrawableName());
		
		// Walks all twelve slots; a slot's image comes either from a custom list of ten names
		// indexed by the slot value, or from the base drawable name with the value appended.
		for (int i = 0; i < 12; i++) {
			int btnDrawableIDs = 0;
			if((foregroundDrawableNameSet!=null&&foregroundDrawableNameSet.size()==10)){
				btnDrawableIDs = getIdentifier(foregroundDrawableNameSet.get((permutationTechnique[i])), 
						NFilterCommonUtil.type.drawable);
			}
			else{
				btnDrawableIDs = this.resources.getIdentifier(drawableName + permutationTechnique[i],
										decodeString(656, -encodedTable[55], encodedTable[355]), defPackage);
			}
			NFilterLOG.i(decodeString(456, encodedTable[520], encodedTable[165]),
					decodeString(encodedTable[214], encodedTable[56], -encodedTable[387]) +drawableName + permutationTechnique[i]);
			// A slot whose image resolves to no resource is shown but disabled, with the
			// empty-button image if one is configured, and gets no listener and no indexMap entry.
			if (btnDrawableIDs <= 0) {
				int btnId = this.resources.getIdentifier(
						decodeString(553, encodedTable[607], 43) + (i + 1),
						decodeString(702, encodedTable[300], encodedTable[0]),
						defPackage);
				keyButton[i] = (ImageButton) this.activity.findViewById(btnId);
				keyButton[i].setVisibility(View.VISIBLE);
				keyButton[i].setEnabled(false);
	            if(nFilterViewTO.getEmptyButtonRes()!=null){
	            	keyButton[i].setImageDrawable(this.resources.getDrawable(getIdentifier(
	            			nFilterViewTO.getEmptyButtonRes(), NFilterCommonUtil.type.drawable)));
	            	if(android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN)
	            		keyButton[i].setBackgroundDrawable(null);
	            	else
	            		keyButton[i].setBackground(null);
	            }else{
					keyButton[i].setImageDrawable(null);
					if(android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN)
						keyButton[i].setBackgroundDrawable(resources.getDrawable(getIdentifier(decodeString(225, encodedTable[607], encodedTable[100]), NFilterCommonUtil.type.drawable)));
					else
						keyButton[i].setBackground(resources.getDrawable(getIdentifier(decodeString(225, encodedTable[607], encodedTable[100]), NFilterCommonUtil.type.drawable)));
	            }
				keyButton[i].setContentDescription("");
				NFilterLOG.i(decodeString(456, encodedTable[520], encodedTable[165]),
						decodeString(809, encodedTable[607], encodedTable[208]));
            } else {

	            // keyButtonIndex counts only enabled buttons, so indexMap holds their slots in
	            // ascending order, e.g. {0,1,2,4,...} when slot 3 is blank.
	            indexMap[keyButtonIndex] = i;
				
				int btnId = this.resources.getIdentifier(decodeString(553, encodedTable[607], 43) + (i + 1),
						decodeString(702, encodedTable[300], encodedTable[0]), defPackage);
				keyButton[i] = (ImageButton) this.activity.findViewById(btnId);
				keyButton[i].setVisibility(View.VISIBLE);
				keyButton[i].setEnabled(true);
				NFilterLOG.i(decodeString(456, encodedTable[520], encodedTable[165]),
						decodeString(299, encodedTable[50], encodedTable[214]));
	            int permutationValue = permutationTechnique[i];
	            // The tag holds the slot index first and the key value second; getTagValue reads
	            // back only the slot index.
	            keyButton[i].setTag(i + "" + decodeString(603, encodedTable[32], -encodedTable[438]) + permutationValue);

				NFilterLOG.i(decodeString(456, encodedTable[520], encodedTable[165]),
						decodeString(encodedTable[15], -encodedTable[49], encodedTable[355])+i);
				NFilterLOG.i(decodeString(368, encodedTable[520], encodedTable[165]),
						decodeString(562, encodedTable[3], encodedTable[280])+i);

				if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN)
					keyButton[i].setBackgroundDrawable(resources.getDrawable(getIdentifier(decodeString(225, encodedTable[607], encodedTable[100]), NFilterCommonUtil.type.drawable)));
				else
					keyButton[i].setBackground(resources.getDrawable(getIdentifier(decodeString(225, encodedTable[607], encodedTable[100]), NFilterCommonUtil.type.drawable)));

	            keyButtonIndex++;
	            if (keyButton[i] == null)
					NFilterLOG.i(decodeString(456, encodedTable[520], encodedTable[165]),
							decodeString(258, encodedTable[607], encodedTable[202]));

	            // In fake-press mode the entry is made on ACTION_UP from a touch listener instead
	            // of a click; returning false lets the view keep its normal touch handling.
	            if( nFilterViewTO.isFakeBtnPress()){
					final int[] FinalPermu1 = permutationTechnique;
					final int[] Permu = permutation;


					keyButton[i].setOnTouchListener(new View.OnTouchListener() {

						@Override
						public boolean onTouch(View v, MotionEvent event) {


							if(event.getAction() == MotionEvent.ACTION_DOWN){
								int thisButtonTag = Integer.parseInt(getTagValue(v));
								// The touched slot is turned into its position among the enabled
								// keys, that position goes through getFakeIndex, and indexMap
								// turns the result back into a slot, so the highlighted button is
								// not necessarily the one touched.
								pressedIndex = indexMap[getFakeIndex(10, indexInMap(thisButtonTag))];

								keyButton[pressedIndex].setPressed(true);
							}else if(event.getAction() == MotionEvent.ACTION_UP){
								// The digit recorded still comes from v, the touched view, not
								// from the highlighted button.
								keyButton[pressedIndex].setPressed(false);
								onKeyRelease(v, FinalPermu1, Permu);
							}
							return false;
						}
					});
				}else {
					final int[] FinalPermu1 = permutationTechnique;
					final int[] Permu = permutation;


					keyButton[i].setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							onKeyRelease(v, FinalPermu1, Permu);
						}
					});
				}
            }
            // 버튼의 크기를 설정한다.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)keyButton[i].getLayoutParams();
            // Each key fills its btnWidth by btnHeight cell minus its own margins on that axis.
            params.height = btnHeight-(params.topMargin + params.bottomMargin);
            params.width = btnWidth-(params.leftMargin + params.rightMargin);
            //기기 자체가 소리 모드로 설정되어 있어도 무음으로.
            keyButton[i].setSoundEffectsEnabled(!nFilterViewTO.isNoSound());
            keyButton[i].setLayoutParams(params);

			// Image and background failures are logged per slot and do not stop the loop, so the
			// remaining keys are still set up.
			try {
                if (btnDrawableIDs > 0)
                    keyButton[i].setImageDrawable(this.resources.getDrawable(btnDrawableIDs));

                if(this.backgroundDrawableId > 0)
                	keyButton[i].setBackgroundResource(this.backgroundDrawableId);
				
			} catch (Exception e) {
                Log.i(decodeString(138, encodedTable[607], encodedTable[388]),
                		decodeString(97, encodedTable[607], encodedTable[208]) + e);
                NFilterLOG.i(decodeString(456, encodedTable[520], encodedTable[165]),
                		decodeString(809, encodedTable[607], encodedTable[208]) + i);
			}
		}		
		// A relayout invalidates entries tied to the old permutation, so the first pinCount
		// entries are cleared and listeners receive the empty state.
		int index = 0;
		for (; index < pinCount; index++) {
			pinValues[index] = null;
			pinBytes[index] = -1;
			maskChars[index] = 0;
		}
		pinCount = 0;
		this.notifyListeners(0L);
	}


	
	/**
	 * Detaches the key views and root-layout listeners; any exception during this is swallowed so
	 * the data wipe below still happens.
	 */
	@Override
	public void resetWithViewClear() {		
		try {
			for (int i = 0; i < keyButton.length; i++) {
				resetView(this.keyButton[i]);
				this.keyButton[i] = null;
			}
			this.keyButton = null;
			
			if(rootLayout != null){
				rootLayout.setOnClickListener(null);
				rootLayout.setOnTouchListener(null);
				rootLayout.setOnLongClickListener(null);
				rootLayout.setAnimation(null);
			}

		} catch (Exception e) {
			// 정리 중 오류는 무시하고 아래에서 나머지를 정리한다.
		}finally{
			// Runs whether or not the view cleanup threw.
			resetWithOutViewClear();	
		}
	}

	/**
	 * Overwrites the entry arrays before releasing them, drops the key buttons and token, then
	 * lets the parent class clear its own state.
	 */
	@Override
	public void resetWithOutViewClear() {
		if(pinValues != null){
			for(int x = 0, length = pinValues.length; x < length; x++)
				pinValues[x] = null;
			pinValues = null;
		}
		
		if(pinBytes != null){
			for(int x = 0, length = pinBytes.length; x < length; x++)
				pinBytes[x] = 0;
			pinBytes = null;
		}
		
		this.keyButton = null;
		this.base64Token = null;

		super.resetWithOutViewClear();
	}

	/**
	 * Detaches the digit key, replace and delete listeners before the parent removes its
	 * listeners; it needs keyButton to be non-null, so it must run before either reset method.
	 */
	@Override
	public void removeListener() {
		int index = 0;
		for (; index < keyButton.length; index++) {
			keyButton[index].setOnClickListener(null);
			keyButton[index].setOnTouchListener(null);
		}

		if (this.replaceButton != null)
			this.replaceButton.setOnClickListener(null);

		if (this.replaceTextButton != null)
			this.replaceTextButton.setOnClickListener(null);

		if (this.deleteButton != null) {
			this.deleteButton.setOnTouchListener(null);
			this.deleteButton.setOnLongClickListener(null);
		}

		if (replaceButton != null)
			replaceButton.setOnClickListener(null);

		super.removeListener();
	}
	
	/**
	 * Sends one new NFilterTO per registered listener, carrying the field name, a fixed keypad
	 * type and the given event code as focus. Code 0 with at least one entry fills the encrypted,
	 * plain and dummy payloads. Other codes with entries leave those fields at NFilterTO defaults,
	 * and with no entries every payload field is cleared.
	 */
	void notifyListeners(long keyPadType) {
		int index = 0;
		int length = listeners.size();
		NFilterOnClickListener onClickListener;
		for (; index < length; index++) {
			onClickListener = listeners.elementAt(index);
			NFilterTO nFilterTO;
			nFilterTO = new NFilterTO();
			nFilterTO.setFieldName(nFilterViewTO.getFieldName());
			nFilterTO.setKeyPadType(-2515736638855147762L);
			nFilterTO.setFocus(keyPadType);

			// Only the first pinCount bytes are copied, so unused array slots never reach the
			// payloads.
			if (pinCount > 0) {
				byte maskedValues[] = null;
	            if(keyPadType == 0L) {
	                maskedValues = new byte[pinCount];
	                for (int i = 0; i < pinCount; i++) {
	                    maskedValues[i] = pinBytes[i];
	                }
	                
                	// keyStr is built with the same decodeString key for the decrypt and the
                	// Base64-encrypt calls, and feeds both the AES payload and the optional
                	// plain-normal data.
                	String keyStr = NFilterUtils.getInstance().encryptBase64(decodeString(baseCode | 0x218, encodedTable[247], encodedTable[280]),
                					NFilterUtils.getInstance().decrypt(decodeString(baseCode | 0x218, encodedTable[247], encodedTable[280]), maskedValues));
	                try {
						byte[] sclipBytes = NFilterUtils.getInstance().nSaferDecryptWithBase64( keyStr);					
						// The AES key comes from the helper's server public key; if decryption or
						// encryption throws, the stack trace is printed and the AES field is left
						// unset while the other fields are still filled.
						nFilterTO.setAESEncData( NFAESEncryptor.getInstance().encrypt(this.AESKeyGenerator(safer.getServerPublicKey()), sclipBytes) );
						// The intermediate bytes are zeroed as soon as they have been encrypted.
						for ( int i = 0; i<sclipBytes.length; i++){
							sclipBytes[i] = 0;
						}
	                } catch (Exception e) {
						e.printStackTrace();
	                }
	                
	                if (this.plainData)
	                	nFilterTO.setPlainData(NFilterUtils.base64Encode(maskedValues));
	                
	    			nFilterTO.setPlainLength(pinCount);

	    			if (this.plainNormalData)
	    				nFilterTO.setPlainNormalData(keyStr);

					nFilterTO.setDeleting(this.deleting);
					String encryptedData = safer.encrypt(nFilterViewTO.getClickData());
	    			// The encrypted data is always prefixed with the helper's public key; the
	    			// Base64 token sits between them unless no-padding is set.
	    			if(nFilterViewTO.isNoPadding()){
	    				nFilterTO.setEncData( safer.GetPublicKey()+ encryptedData );
	    			}
	    			else{
		    			nFilterTO.setEncData( safer.GetPublicKey() + base64Token + encryptedData );
						NFilterLOG.i(decodeString(baseCode - 3, encodedTable[280], -encodedTable[74]),
								decodeString(baseCode | 0x131, encodedTable[15], encodedTable[15] | 0x2b)+safer.GetPublicKey());
						NFilterLOG.i(decodeString(baseCode - 3, encodedTable[280], -encodedTable[74]),
								decodeString(789, encodedTable[15], encodedTable[388])+(new String((NFilterUtils.base64Decode(base64Token)))));
						NFilterLOG.i(decodeString(baseCode - 3, encodedTable[280], -encodedTable[74]),
								decodeString(783, encodedTable[15], encodedTable[165])+ encryptedData);
	    			}
	    			
					// Dummy data is one masked character per entry, taken from the SHA-256 of the
					// current byte values, so its length follows pinCount.
					nFilterTO.setDummyData(getMaskedValue(NFilterUtils.getInstance().getSHA256(new String(maskedValues))));

				}
			} else {
				// With no entries, listeners receive explicit empty values rather than stale ones.
				nFilterTO.setPlainData(null);
				nFilterTO.setEncData("");
				nFilterTO.setDummyData("");
				nFilterTO.setPlainLength(0);
			}
			onClickListener.onNFilterClick(nFilterTO);
		}
	}

	/**
	 * Places the digits 1..9 then 0, in that order, into twelve slots and marks the gap positions
	 * with 10. Gap positions come from sorted helper bytes; after the last gap the offset wraps to
	 * 0. Gaps 3 and 7 give 1,2,3,10,4,5,6,10,7,8,9,0.
	 */
	final int[] createKeyOrder() {	
		int index;
		int technique[];
		int shuffled[] = new int[12];
		byte random[] = safer.GenKeyGapString(1, 11);
		int rand[] = new int[random.length];

		for (index = 0; index < random.length; index++) {
			rand[index] = random[index] & 0xFF;
		}

		Arrays.sort(rand);
		technique = new int[]{1,2,3,4,5,6,7,8,9,0};

		int offset;
		int valueIndex = 0;

		// Because rand is sorted, each gap matches in one left-to-right pass; after the wrap,
		// rand[0] lies behind the index and matches no more.
		for (index = 0, offset = 0; index < shuffled.length; index++) {
			if (index == rand[offset]) {
				shuffled[index] = 10;// 빈 버튼 자리
				offset++;
				if (offset == rand.length)
					offset = 0;
			} else {
				shuffled[index] = technique[valueIndex];
				valueIndex++;
			}
		}
		return shuffled;
	}

	/**
	 * Writes the second character of the hash into the newest entry's mask position and returns
	 * every non-zero mask character in order, e.g. entries A, B and C give "ABC". It must run
	 * after pinCount has been advanced, because it writes to index pinCount - 1.
	 */
	private String getMaskedValue(String value) {
		StringBuffer tempBuffer = new StringBuffer();
		char[] tempValues = null;

		NFilterUtils.getInstance().permutation(maxLength);
		// The result of the permutation(maxLength) call above is not used; only this mask write
		// and the concatenation below shape the return value.
		this.maskChars[pinCount - 1] = value.charAt(1);

		tempValues = this.maskChars;
		for (char tempValue : tempValues) {
			if (tempValue != 0)
				tempBuffer.append(tempValue);
		}
		return tempBuffer.toString();
	}

	/**
	 * Returns the slot index part of a "slot<sep>value" tag as a string; it throws if the view has
	 * no tag.
	 */
	static String getTagValue(View v) {
		return v.getTag().toString().trim().split(decodeString(603, encodedTable[32], -encodedTable[438]))[0];
	}

	/**
	 * Reverse lookup in indexMap: gives the position of a slot among the enabled keys, or -1; the
	 * Integer is unboxed for each comparison.
	 */
	private int indexInMap(Integer keyPadCode) {
		NFilterLOG.i(decodeString(encodedTable[75], encodedTable[50], encodedTable[355] - 1),
				decodeString(747, -encodedTable[49], -encodedTable[718])+ keyPadCode);
		int index = -1;
		for (int x = 0; x < indexMap.length; x++) {
			if (keyPadCode == indexMap[x]) {
				index = x;
				break;
			}
		}
		NFilterLOG.i(decodeString(encodedTable[75], encodedTable[50], encodedTable[355] - 1),
				decodeString(encodedTable[549], encodedTable[300], encodedTable[214] - 1) + index);
		return index;
	}

	/**
	 * Adds one entry for the pressed key while there is room. The slot from the view's tag selects
	 * the digit from FinalPermu; the digit's position in Permu is stored at a random index of a
	 * seeded random table; the table's digits become the entry string. One byte of an encrypted
	 * form of the digit becomes pinBytes. Finally the click data is rebuilt and listeners get code
	 * 0.
	 */
	private void onKeyRelease(View v, int[] FinalPermu, int[] Permu){
		deleting = false;
		if(maxLength != pinCount){
			String result = "";
			// The two helper bytes are masked to 0..255 and serve as the random-table seed and the
			// index that receives the key's position.
			byte gap[] = safer.GenPadString(1, 10);
			int seed = gap[0] & 0xFF;

			int position = gap[1] & 0xFF;

			int[] randomTable = safer.GenRandFromSeed(seed);

			// relativePos is -1 when the digit is absent from Permu, for example when every
			// permutation attempt failed and Permu is all zeros.
			int relativePos = indexOfValue(FinalPermu[Integer.valueOf(getTagValue(v))], Permu);
			randomTable[position] = relativePos;

			String rValue = "";
			String pValue = "";

			// Each table value is appended in decimal with no separator, e.g. {3,12,0} becomes
			// "3120".
			for(int i = 0; i < randomTable.length; i++){
				rValue += randomTable[i];
			}

			for(int i = 0; i < pinCount%16; i++){
				pValue += decodeString(656, encodedTable[15], -encodedTable[438]);
			}

			// The padding prefix repeats pinCount % 16 times, and the byte kept is at the same
			// index, e.g. the 18th entry (pinCount 17) uses one repetition and byte 1.
			pinBytes[pinCount] = NFilterUtils.getInstance().nSaferEncrypt((pValue + FinalPermu[Integer.valueOf(getTagValue(v))]).getBytes())[pinCount%16];
			pinValues[pinCount] = rValue;
			pinCount += 1;
            // The click data is the concatenation of all entry strings, recomputed in full on
            // every press.
            for (int i = 0; i < pinCount; i++) {
                if (!pinValues[i].equals(null)) {
                	 result += pinValues[i];
                } else {
                    NFilterLOG.i(decodeString(138, encodedTable[607], encodedTable[388]), decodeString(541, 51064, 44));
                }
            }

			NFilterLOG.i(decodeString(171, 80, 43),
					decodeString(752, -encodedTable[49], encodedTable[695]) + Integer.valueOf(getTagValue(v)));
			NFilterLOG.i(decodeString(171, 80, 43),
					decodeString(baseCode | 0x11a, (baseCode | 0x11a) & 0x70, -encodedTable[718]));
			NFilterLOG.i(decodeString(171, 80, 43),
					decodeString(422, encodedTable[300], -encodedTable[387]));
			NFilterLOG.i(decodeString(171, 80, 43),
					decodeString(489, encodedTable[50], 44));
			NFilterLOG.i(decodeString(171, 80, 43),
					decodeString(636, encodedTable[73], encodedTable[355]) + result);
			this.nFilterViewTO.setClickData(result.getBytes());
			this.notifyListeners(0L);
		}
	}
	
	/**
	 * Shared by every decodeString call in this class: each call reads a run of consecutive
	 * entries starting at 856 minus its first argument, so editing any entry changes the strings
	 * whose runs include it.
	 */
	static final short[] encodedTable = { 54, -18, 127, 83, -13, 14, -4, 6, -3, -15, 2, -28, -5, -36, 26, 0, -2, 15,
			-34, 19, 14, -4, 6, -3, -15, 2, -8, -7, 7, 15, -7, -15, 12, -6, 20, -26, 20, -14, 13, -9, -8, 11, -13, 15,
			-9, 19, -4, 1, 5, -84, 70, 9, 6, -7, -10, -68, 82, -13, 14, -4, 6, -3, -15, 2, -69, 26, -26, 52, 13, 6,
			-71, 26, -26, 69, -33, 29, 19, -19, -14, 18, -2, 18, -3, -13, -69, 26, -26, -8, -7, 15, 7, -8, -14, 20,
			-14, 13, -9, -8, 11, -13, 23, -13, -4, 18, -19, 6, -71, 26, -26, -19, 6, -71, 30, 0, 0, 0, 0, 0, 0, 0, 0,
			0, 0, -30, 1, 1, 1, 1, 1, 1, 1, 1, -9, -8, -7, 7, 15, -7, -15, 20, -14, 13, -9, -8, 11, -13, 19, -13, 11,
			-4, -11, 2, 2, 1903, -5, -1, 2, 8, -4, 11, -3, 6, -7, -10, -33, 41, -3, -6, 8, -10, 1, 10, -7, -69, 26, 0,
			-8, -7, 7, 15, -7, -15, 3, 13, 5, 0, -5, -2, -14, 20, -14, 13, -9, -8, 11, -13, 5, 11, -1, -9, 14, -17,
			22, -22, 1, 10, -7, -8, 35, 3, 8, -15, 13, -36, 39, -8, -24, 31, -11, 3, -33, 29, 19, -19, -65, 26, -26,
			-8, -7, 20, -14, 13, -9, -8, 11, -13, 15, 7, -8, -14, 12, -6, 20, -9, -15, 3, -5, 17, -15, 17, -13, 9, 6,
			-8, 35, 3, 8, -15, 13, -28, 19, -4, 18, -35, -5, -33, 57, -2, 15, -50, 31, 2, 8, -4, 8, 3, 3, -7, -10,
			-32, 46, -17, 22, -22, 1, 10, -7, -23, 19, 12, -8, -69, 29, -29, -14, 15, -32, 13, 6, -71, 73, 10, -83, -8,
			-7, 12, -6, 20, -26, 20, -14, 13, -9, -8, 11, -3293, -1695, 19460, -15052, 4324, 28, 10700, -21518, 21518,
			-14491, -3936, 2, 17, -11, 13, -13, 11, 5, -8, -7, 7, 15, -7, -15, 12, -6, 20, -26, 20, -14, 13, -9, -8,
			11, -13, 17, -15, 18, 1, -15, 48, 37, -19, 10, -3, -6, 8, -6, 20, -89, 26, -26, 3, 5, -10, -27, 37, -10,
			1, 19, -88, 26, -26, -11, 13, -5, 8, -1, -19, 8, 6, -1, -45, 49, 0, -82, 26, -26, -2940, 2500, -8, 25, -17,
			7, -8, 5, -7, 13, -7, -2, -19, 19, 14, -4, 6, -3, -15, 2, 14, -8, -7, 7, 15, -7, -15, 12, -6, 20, -26, 20,
			-14, 13, -9, -8, 11, -13, 17, 2, -13, 5, -10, 1, 19, -55, 49, 0, -82, 26, -26, -8, 35, 3, 8, -15, 13, -28,
			19, -4, 18, -35, -5, -33, 57, -2, 15, -46, 41, 3, -13, 2, 11, -3, 6, -7, -10, -32, 46, -17, 22, -22, 1, 10,
			-7, -23, 19, 12, -8, -18, 18, 15, -84, 29, -29, 5, -7, 6, 7, -9, -19, 19, 14, -4, 6, -3, -15, 2, 14, 0, 0,
			0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, -30, 67, 5, -7, 13, -7, -2, -19, 19, 14, -4, 6, -3, -15, 2,
			14, -75, -8, 70, 3, 5, -13, 11, -76, 73, 5, 6, -25, 2, -61, 77, -12, 19, -2, -9, 15, -88, 9, 9, 6, -7, -10,
			-68, 82, -13, 14, -4, 6, -3, -15, 2, -69, 26, -26, -8, -7, 7, 15, -7, -15, 20, -14, 13, -9, -8, 11, -13,
			19, -13, 11, -4, -11, 2, 2, -6, 21, -15, 19, -4, 1, 5, -84, 70, 9, 6, -7, -10, -68, 78, -8, 3, 3, 8, -15,
			13, -19, 15, 7, -8, -14, 12, -6, 20, -26, 23, -13, -4, 18, -73, 74, -11, -1, -8, -7, 3, 18, -6, -15, 12,
			-6, 20, -26, 20, -14, 13, -9, -8, 11, -13, 15, 7, -8, -14, 3, 5, -8, 20, -14, 7, -7, -2, 17, -5, 3, -8, 35,
			3, 8, -15, 13, -36, 39, -8, -77, 82, -13, 14, 2, -9, 8, -34, 19, 15, 1, -3, -4, 2, -13, 14, 0, -14, -1,
			-25, 26, 20, -55, 50, -6, 9, -3, 4, -2, 1, 12, -21, 12, -6, 20, -55, 51, -1, 0, -5, -1, -78, 29, 1, -30,
			-3805, -40, 35, 3, 8, -15, 13, -8, -7, 7, 15, -7, -15, 20, -14, 13, -9, -8, 11, -13, 21, -5, 1, -8, -7, 7,
			15, -7, -15, 20, -14, 13, -9, -8, 11, -13, 5, 1, 7, -7, 15, -15, 7, -8, -77, 67, 5, -7, 13, -7, -2, -19,
			19, 14, -4, 6, -3, -15, 2, 14, -83, 69, 5, -10, 1, 19, -88, 30, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, -30, 3, 0,
			-16, 27, 0, -3, 8, -11, 7, -8, -7, 20, -14, 13, -9, -8, 11, -13, 15, 7, -8, -13, 14, -4, 6, -3, -15, 2,
			-69, 26, -26, 3, 5, -10, -27, 37, -10, 1, 19, -8, -7, 7, 15, -7, -15, 12, -6, 20, -26, 20, -14, 13, -9, -8,
			11, -13, 5, 11, -1, -9, -19, 6, -71, 73, -73, 26, -26 };
	/**
	 * Combined with offsets by bitwise OR, AND or subtraction to form some decodeString arguments,
	 * so changing it alters every such string.
	 */
	static int baseCode = 196;

    /**
     * Builds a string of 56 - seedThreeKey characters: the first char code is seedTwoKey + 32, and
     * each next code adds the next encodedTable entry, starting at index 856 - seedOneKey. The
     * result is interned, so equal arguments yield the same String instance.
     */
    private static String decodeString(int seedOneKey, int seedTwoKey, int seedThreeKey) {
        int base = seedTwoKey + 32;
        short[] table = encodedTable;
        int pos = 855 - seedOneKey;
        char[] buf = new char[56 - seedThreeKey];
        int x = 0;
        if (table == null) {
            base += pos;
            x = 0;
        }
        // pos is advanced before the character is written, so the first table entry read is one
        // past the initial 855 - seedOneKey.
        while (true) {
            pos++;
            buf[x] = (char) base;
            if (x == buf.length - 1)
                return new String(buf).intern();
            x++;
            base = table[pos] + base;
        }
    }
}
