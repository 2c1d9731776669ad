/*
 * Handles the keypad's paste button by replacing the current input with the digits from the
 * clipboard. Each digit, up to the owning keypad's maximum length, is stored in the same entry
 * arrays a key press uses, then click data is rebuilt and listeners are notified once per digit.
 * Each digit is encoded against a fresh permutation from reGenPermutation instead of the one the
 * visible keys use. An empty or missing clipboard only shows the configured empty message.
 */
package com.melvivio.nfilter;

import android.view.View;
import android.widget.Toast;

import com.melvivio.nfilter.util.NFilterLOG;
import com.melvivio.nfilter.util.NFilterUtils;

final class NFilterSerialNumUtilPasteClickListener implements View.OnClickListener
{
    /**
     * Clears existing input first, so a paste replaces the entry rather than appending to it.
     */
    public final void onClick(View view)
    {
        int permutation;
        int permutation1;
        byte[] bytes;
        int randomIndicies[];
        outer.resetData();
        String clipboardText = outer.readFromClipboard( outer.context );
        if( clipboardText != null &&  !clipboardText.equals("")){
            byte[] clipboardBytes = outer.getOnlyDigit( clipboardText );
            for( int index=0; index<clipboardBytes.length; index++ ){
                outer.deleting = false;
                // Stops part-way once the keypad is full, e.g. twenty pasted digits with capacity
                // 18 keep the first 18.
                if( outer.maxLength == outer.pinCount )
                    return;
                bytes = outer.safer.GenPadString(1, 10);
                permutation = bytes[0] & 0xFF;

                permutation1 = bytes[1] & 0xFF;

                randomIndicies = outer.safer.GenRandFromSeed(permutation);
                String cValue = "" + (char) clipboardBytes[index];
                // A new permutation is drawn for every digit, so two equal pasted digits can yield
                // different stored positions.
                int myArray[] = outer.reGenPermutation();
                randomIndicies[permutation1] = NFilterSerialNumUtil.indexOfValue(Integer.parseInt( cValue ), myArray);

                String rValue = "";

                for (int i = 0; i < randomIndicies.length; i++) {
                    rValue += randomIndicies[i];
                }

                // Only the first byte of this encryption is kept; unlike a key press, no
                // pinCount-based padding or byte index is applied.
                byte[] safereRetBytes = NFilterUtils.getInstance().encrypt(decodeString(encodedTable[4] + 1, -encodedTable[26], -encodedTable[26] - 3).intern(), cValue.getBytes());

                outer.pinBytes[(outer.pinCount)] = safereRetBytes[0];
                outer.pinValues[(outer.pinCount)] = rValue;
                outer.pinCount += 1;

                String result = "";
                for (int i = 0; i < outer.pinCount; i++) {
                    if (!outer.pinValues[i].equals(null)) {
                        result += outer.pinValues[i];
                    } else {
                        NFilterLOG.i( decodeString(baseCode, encodedTable[4] + 1, (encodedTable[4] + 1) | 0x3d).intern(), decodeString(encodedTable[12], encodedTable[12] - 4, 0xc762 | (encodedTable[12] - 4)).intern());
                    }
                }

                outer.nFilterViewTO.setClickData(result.getBytes());
                // Listeners get code 0 after every digit, so a paste of n digits produces n
                // notifications.
                outer.notifyListeners( 0L );

            }
        }else {
            if(outer.nFilterViewTO.getEmptyMessage() != null) {
                Toast.makeText(outer.context, outer.nFilterViewTO.getEmptyMessage(), Toast.LENGTH_SHORT).show();
            }
        }

    }

    /**
     * Read only by this class's decodeString, which subtracts consecutive entries starting at
     * index seedOneKey + 4.
     */
    private static final short[] encodedTable
            =
            {
                    33, -39, -111, -50, -1, -1, -1, -1, -1, -1, -1, -1, 9,
                            3293, 1695, -19460, 15052, -4324, -28, -10700, 21518,
                            -21518, 14491, 3936, 40, -35, -3, -8, 15, -13
            };

    private static int baseCode = 20;
    /**
     * The keypad whose entry arrays, helper and listeners this handler updates directly.
     */
    final NFilterSerialNumUtil outer;

    NFilterSerialNumUtilPasteClickListener(NFilterSerialNumUtil util){
        super();
        outer = util;
    }

    /**
     * Builds a string of seedTwoKey + 7 characters whose first char code is seedThreeKey + 49,
     * subtracting successive encodedTable entries from index seedOneKey + 4 to get each following
     * code.
     */
    private static String decodeString (int seedOneKey, int seedTwoKey, int seedThreeKey)
    {
        short[] table = encodedTable;
        char[] buf = new char[seedTwoKey + 7];
        int base = seedThreeKey + 49;
        int pos = seedOneKey + 4;
        int x = -1;
        if (table == null) {
            base += -pos;
            pos++;
            x = -1;
        }
        while (true) {
            x++;
            buf[x] = (char) base;
            if (x == buf.length - 1)
                return new String(buf);
            base += -table[pos];
            pos++;
        }
    }
}
