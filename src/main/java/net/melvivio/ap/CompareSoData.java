/*
 * Holds one file name with the distinct digest strings seen for files of that name, in the order
 * they were first added. addHash and isExistsHash scan the list with equals, and toString wraps
 * the name and each digest in decoded fragments. Callers set fileName directly, and
 * isEqualFileName throws NullPointerException if it was never set on this instance.
 */
package net.melvivio.ap;

import java.util.ArrayList;

public class CompareSoData {
    private static final byte[] encodedData = {25, 83, -47, -49, 114, -4, -4, 6, 22, -20, -13, 7, 68, -27, 25, -114, 112};
    private static int seed = 55;
    String fileName;
    private ArrayList<String> hashes = new ArrayList<>();

    /**
     * A digest already present returns its existing index instead of being stored twice. Otherwise
     * it is appended and the new last index is returned, so a first digest gets 0 and a later
     * repeat of it also gets 0.
     */
    public int addHash(String str) {
        int i = 0;
        while (i < this.hashes.size()) {
            if (this.hashes.get(i).equals(str)) {
                return i;
            }
            i++;
        }
        return !this.hashes.add(str) ? -1 : this.hashes.size() - 1;
    }

    /**
     * Throws IndexOutOfBoundsException for i outside 0 to getHashListCount() - 1.
     */
    public String getMD5HahFromList(int i) {
        return this.hashes.get(i);
    }

    public int getHashListCount() {
        return this.hashes.size();
    }

    public boolean isEqualFileName(CompareSoData compareSoData) {
        return this.fileName.equals(compareSoData.fileName);
    }

    public boolean isExistsHash(String str) {
        int size = this.hashes.size();
        for (int i = 0; i < size; i++) {
            if (this.hashes.get(i).equals(str)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public String toString() {
        String stringBuilder = new StringBuilder(decodeString(10, seed & 0x5f, 0)).append(this.fileName).toString();
        String str = new StringBuilder(String.valueOf(stringBuilder)).append(decodeString(0, 115, encodedData[11] + 1)).toString();
        for (String str2 : this.hashes) {
            str = new StringBuilder(String.valueOf(str)).append(decodeString(11, 116, 10)).append(str2).append(decodeString(11, encodedData[4] + 1, 10)).toString();
        }
        return new StringBuilder(String.valueOf(str)).append(decodeString(11, 0, 9)).toString();
    }

    // Rebuilds an obfuscated string from the running differences stored in encodedData.
    private static String decodeString(int start, int offset, int lengthDelta) {
        // Emits 11 - lengthDelta bytes, starting at 125 - offset. Each later byte subtracts the
        // next table byte from encodedData[15 - start] onward, plus one.
        int length = 11 - lengthDelta;
        int value = 125 - offset;
        byte[] bArr = encodedData;
        byte[] result = new byte[length];
        int last = length - 1;
        int index = 15 - start;
        int position = 0;
        while (true) {
            result[position] = (byte) value;
            if (position == last) {
                return new String(result, 0);
            }
            byte b = bArr[index];
            position++;
            index++;
            value = value + -b - 1;
        }
    }
}
