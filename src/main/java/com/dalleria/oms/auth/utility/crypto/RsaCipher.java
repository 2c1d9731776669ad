/*
 * Performs RSA with PKCS#1 v1.5-style block layouts on big integers held as int word arrays.
 * encrypt and verify take a KeyMaterial public key, and decrypt and sign take a BigIntReader
 * private key. Each of these four sizes or checks bytes against a key length from
 * CryptoStrings.trimmedLength, then converts big-endian bytes to least-significant-first words
 * with bytesToInts. It exponentiates through a CryptoStrings instance and converts the result back
 * with intsToBytes. Padded blocks are one byte shorter than that key length. verifySignature is
 * separate: it passes raw key bytes to a native verifier.
 */
package com.dalleria.oms.auth.utility.crypto;

import com.dalleria.oms.asm.storage2.ColumnReader2;

public class RsaCipher
{
    public static final int BLOCK_SIZE = 64;

    /**
     * Pads to one byte less than the key length, so the block's top byte is zero when read as a
     * number. The result is then written back at the full paddedSize length.
     */
    public byte[] encrypt(KeyMaterial key, byte[] plain) throws CryptoException
    {
        int paddedSize = CryptoStrings.trimmedLength(key.modulus, key.maxWords);
        byte[] padded = padEncryption(plain, paddedSize - 1);
        int[] words = bytesToInts(padded);
        int[] result = applyPublicKey(key, words);
        return intsToBytes(result, paddedSize);
    }

    public byte[] decrypt(BigIntReader key, byte[] cipher) throws CryptoException
    {
        int keyLen = CryptoStrings.trimmedLength(key.modulus, key.modulusLength);

        // The ciphertext must be exactly the key length; a shorter or longer array is rejected
        // before any arithmetic.
        if (keyLen != cipher.length)
        {
            throw new CryptoException(ColumnReader2.unscramble(""));
        }

        int[] words = bytesToInts(cipher);
        int[] result = applyPrivateKey(key, words);
        // Written as keyLen-1 bytes, matching the padded block length used by encrypt, before the
        // padding is stripped.
        byte[] bytes = intsToBytes(result, keyLen - 1);
        return unpadEncryption(bytes);
    }

    public byte[] sign(BigIntReader key, byte[] data) throws CryptoException
    {
        int keyLen = CryptoStrings.trimmedLength(key.modulus, key.modulusLength);
        // The signature block is keyLen-1 bytes, and the signature itself is returned at the full
        // keyLen bytes.
        byte[] padded = padSignature(data, keyLen - 1);
        int[] words = bytesToInts(padded);
        int[] result = applyPrivateKeyChecked(key, words);
        return intsToBytes(result, keyLen);
    }

    public int verify(KeyMaterial key, byte[] data, byte[] signature) throws CryptoException
    {
        int keyLen = CryptoStrings.trimmedLength(key.modulus, key.maxWords);
        if (signature.length != keyLen)
        {
            throw new CryptoException(ColumnReader2.unscramble(""));
        }

        int[] words = bytesToInts(signature);
        int[] result = applyPublicKeyChecked(key, words);
        byte[] decrypted = intsToBytes(result, keyLen - 1);
        // Rebuilds the expected padded block from data and compares it with the whole recovered
        // block; the comparator's result is returned unchanged.
        byte[] expected = padSignature(data, keyLen - 1);

        ConstantTimeCompare comparator = new ConstantTimeCompare();
        int cmp = comparator.compare(decrypted, expected);
        return cmp;
    }

    public byte[] padEncryption(byte[] data, int targetLen) throws CryptoException
    {
        int dataLen = data.length;
        // Example: targetLen 63 with 20 data bytes gives numRandom = 41, laid out as 1 + 41 + 1 +
        // 20 = 63 bytes. Data longer than targetLen-10 is rejected, so at least 8 random bytes
        // remain.
        if (dataLen > targetLen - 10)
        {
            throw new CryptoException(
                ColumnReader2.unscramble("") + dataLen + ContentParser.unscramble("") + targetLen);
        }

        int numRandom = targetLen - dataLen - 2;

        RandomBytes rng = new RandomBytes((short) 1);
        byte[] randomBytes = rng.generate(numRandom);

        // padding bytes must all be non-zero
        int i = 0;
        // Each zero byte is redrawn one at a time until nonzero, so the only zero after the marker
        // is the separator that unpadEncryption searches for.
        while (i < numRandom)
        {
            if (randomBytes[i] == 0)
            {
                byte[] repl;
                do
                {
                    repl = rng.generate(1);
                    randomBytes[i] = repl[0];
                }
                while (randomBytes[i] == 0);
            }
            i++;
        }

        byte[] result = new byte[targetLen];
        byte marker = 2;
        int pos = 0;
        result[pos] = marker;
        pos++;

        System.arraycopy(randomBytes, 0, result, pos, numRandom);
        pos += numRandom;

        result[pos] = 0;
        pos++;

        System.arraycopy(data, 0, result, pos, dataLen);

        return result;
    }

    public byte[] unpadEncryption(byte[] padded) throws CryptoException
    {
        if (padded.length < 10)
        {
            throw new CryptoException(ColumnReader2.unscramble(""));
        }

        // A leading 2 starts the separator search at index 1. Any other first byte requires byte 1
        // to be 0, and the search then starts at index 2.
        int searchStart = 0;
        byte check = padded[0];
        if (check != 2)
        {
            if (padded[1] != 0)
            {
                throw new CryptoException(ContentParser.unscramble("") + padded[0]);
            }
            searchStart = 2;
        }
        else
        {
            searchStart = 1;
        }

        int i;
        // searchStart ends one past the first zero found. If no zero appears, the loop runs to its
        // end, i equals length-2, and the check below throws.
        for (i = 0; i < padded.length - 2; i++)
        {
            byte by = padded[searchStart];
            searchStart = searchStart + 1;
            if (by == 0)
            {
                break;
            }
        }

        if (i == padded.length - 2)
        {
            throw new CryptoException(ColumnReader2.unscramble(""));
        }

        byte by = 8;
        // A separator at index 6 or less leaves too few padding bytes, so the block is rejected.
        if (searchStart < by)
        {
            throw new CryptoException(ContentParser.unscramble(""));
        }

        byte[] unpadded = new byte[padded.length - searchStart];
        System.arraycopy(padded, searchStart, unpadded, 0, padded.length - searchStart);

        return unpadded;
    }

    public byte[] padSignature(byte[] message, int outputLen) throws CryptoException
    {
        // digestInfo is empty, so the payload after the separator is the 20-byte SHA-1 digest
        // alone.
        byte[] digestInfo = {};

        Sha1Digest sha1 = new Sha1Digest();
        byte[] digest = new byte[20];
        sha1.update(message, 0, message.length);
        sha1.writeDigest(digest, 0);

        int digestInfoLen = digestInfo.length + digest.length;
        byte[] digestInfoArr = new byte[digestInfoLen];
        System.arraycopy(digestInfo, 0, digestInfoArr, 0, digestInfo.length);
        System.arraycopy(digest, 0, digestInfoArr, digestInfo.length, digest.length);

        // Example: outputLen 63 gives psLen = 63-20-2 = 41 bytes of 0xFF (the -1 fill). An
        // outputLen below 30 leaves fewer than 8 and is rejected.
        int psLen = outputLen - digestInfoLen - 2;
        if (psLen < 8)
        {
            throw new CryptoException(ContentParser.unscramble("") + outputLen);
        }

        byte[] ps = new byte[psLen];
        int i = 0;
        while (i < psLen)
        {
            ps[i] = -1;
            i = i + 1;
        }

        byte[] result = new byte[outputLen];
        result[0] = 1;
        System.arraycopy(ps, 0, result, 1, ps.length);
        result[ps.length + 1] = 0;
        System.arraycopy(digestInfoArr, 0, result, ps.length + 1 + 1, digestInfoArr.length);

        return result;
    }

    public int[] applyPublicKey(KeyMaterial key, int[] input) throws CryptoException
    {
        CryptoStrings ops = new CryptoStrings();

        if (input.length > key.maxWords)
        {
            throw new CryptoException(ContentParser.unscramble("") + input.length + ColumnReader2.unscramble("") + key.maxWords);
        }

        return ops.modPow(
            input, input.length,
            key.exponent, key.exponent.length,
            key.modulus, key.modulus.length);
    }

    public int[] applyPrivateKey(BigIntReader key, int[] input) throws CryptoException
    {
        CryptoStrings ops = new CryptoStrings();

        if (input.length > key.modulusLength)
        {
            throw new CryptoException(ContentParser.unscramble("") + input.length);
        }

        // If any CRT component has length zero, the full private exponent is applied with
        // modPowDirect instead.
        boolean hasCrt = key.exponent1Length != 0 && key.exponent2Length != 0 && key.coefficientLength != 0;

        if (!hasCrt)
        {
            int[] result = ops.modPowDirect(input, key.privateExponent, key.modulus);
            return result;
        }

        // --- CRT decryption ---

        // Step 1: m1 = (input mod q)^b mod q
        int[] reduced = input.clone();
        int[] reducedModQ = ops.reduceMod(
            reduced, reduced.length,
            key.prime1, key.prime1Length);

        int[] m1 = ops.modPow(
            reducedModQ, reducedModQ.length,
            key.exponent1, key.exponent1Length,
            key.prime1, key.prime1Length);

        // Step 2: m2 = (input mod w)^i mod w
        System.arraycopy(input, 0, reduced, 0, input.length);
        // reduced has been refilled from input, so this second reduction starts from the original
        // value.
        int[] reducedModW = ops.reduceMod(
            reduced, reduced.length,
            key.prime2, key.prime2Length);

        int[] m2 = ops.modPow(
            reducedModW, reducedModW.length,
            key.exponent2, key.exponent2Length,
            key.prime2, key.prime2Length);

        // Step 3: combine the two halves modulo q
        int lenM2mM1 = ops.productLength(m1, m1.length, key.prime1, key.prime1Length);
        // ops.result and ops.scratch are read straight after the call that precedes each use here.
        // Placing another ops call in between would change what is read.
        int lenHdiff = ops.subtractMagnitude(
            ops.result, lenM2mM1,
            m2, m2.length);

        // Subtract q once if the difference exceeds it
        int lenH;
        int cmp = ops.compareMagnitude(
            ops.scratch, lenHdiff,
            key.prime1, key.prime1Length);
        if (cmp > 0)
        {
            lenH = ops.subtractMagnitude(
                ops.scratch, lenHdiff,
                key.prime1, key.prime1Length);
        }
        else
        {
            lenH = lenHdiff;
        }

        // Scale by n and reduce modulo q
        int[] hTimesBlocks = ops.modPowWith(
            ops.scratch, lenH,
            key.coefficient, key.coefficientLength);

        int[] hReduced = ops.reduceMod(
            hTimesBlocks, hTimesBlocks.length,
            key.prime1, key.prime1Length);

        // Step 4: recombine with w and m2
        int[] hModW = ops.modPowWith(
            hReduced, hReduced.length,
            key.prime2, key.prime2Length);

        int resultLen = ops.productLength(
            m2, m2.length,
            hModW, hModW.length);

        // Copies the product out of ops.result, sized by the length that productLength returned.
        int[] finalResult = new int[resultLen];
        System.arraycopy(ops.result, 0, finalResult, 0, resultLen);

        return finalResult;
    }

    /**
     * Checks the word count against key.maxWords, then delegates to applyPublicKey.
     */
    public int[] applyPublicKeyChecked(KeyMaterial key, int[] input) throws CryptoException
    {
        if (input.length > key.maxWords)
        {
            throw new CryptoException(ColumnReader2.unscramble(""));
        }
        return applyPublicKey(key, input);
    }

    public int[] applyPrivateKeyChecked(BigIntReader key, int[] input) throws CryptoException
    {
        if (input.length > key.modulusLength)
        {
            throw new CryptoException(ContentParser.unscramble("") + input.length);
        }
        return applyPrivateKey(key, input);
    }

    /**
     * Example: bytes {01 02 03 04 05} give two words, words[0] = 0x02030405 and words[1] = 0x01.
     * XOR into freshly zeroed words acts as OR.
     */
    public static int[] bytesToInts(byte[] bytes)
    {
        int nWords = (bytes.length + 3) / 4;
        int[] words = new int[nWords];

        int bytePos = 0;
        while (bytePos < bytes.length)
        {
            int wordIdx = bytePos >>> 2;
            int byteInWord = bytePos & 3;
            int shift = byteInWord * 8;
            int byteVal = (bytes[bytes.length - bytePos - 1] & 0xFF) << shift;
            words[wordIdx] = words[wordIdx] ^ byteVal;
            bytePos++;
        }

        return words;
    }

    /**
     * Converts only the last bytes.length-offset bytes, counting from the end, so the first offset
     * bytes are skipped. For example, offset 1 on five bytes reads indexes 4 down to 1.
     */
    public static int[] bytesToIntsFrom(byte[] bytes, int offset)
    {
        int nWords = (bytes.length - offset + 3) / 4;
        int[] words = new int[nWords];

        int bytePos = 0;
        while (bytePos < bytes.length - offset)
        {
            int wordIdx = bytePos >>> 2;
            int byteInWord = bytePos & 3;
            int shift = byteInWord * 8;
            int byteVal = (bytes[bytes.length - bytePos - 1] & 0xFF) << shift;
            words[wordIdx] = words[wordIdx] ^ byteVal;
            bytePos++;
        }

        return words;
    }

    /**
     * Inverse of bytesToInts: writes byteLen bytes big-endian. A byteLen shorter than
     * 4*words.length drops the high-order words, and a longer one throws
     * ArrayIndexOutOfBoundsException.
     */
    public static byte[] intsToBytes(int[] words, int byteLen)
    {
        byte[] bytes = new byte[byteLen];

        int bytePos = 0;
        while (bytePos < byteLen)
        {
            int wordIdx = bytePos >>> 2;
            int byteInWord = bytePos & 3;
            int shift = byteInWord << 3;
            int wordVal = words[wordIdx];
            int shifted = wordVal >>> shift;
            byte b = (byte) (shifted & 0xFF);
            int idx = byteLen - bytePos - 1;
            bytes[idx] = b;
            bytePos++;
        }

        return bytes;
    }

    /**
     * The key blob's algorithm chooses the algorithmId passed to the native verifier, which stays
     * 0 if neither comparison matches. A negative status throws; any other status is returned.
     */
    public static int verifySignature(byte[] data, byte[] signature, byte[] keyBytes) throws Exception
    {
        KeyBlob keyBlob = new KeyBlob(keyBytes);
        byte[] encodedKey = keyBlob.getEncoded();

        int algorithmId = 0;
        if (keyBlob.algorithm.equals(""))
        {
            algorithmId = 2;
        }
        else if (keyBlob.algorithm.equals(""))
        {
            algorithmId = 20;
        }

        int status = KSNative.nativePkcs1Verify(
            data, data.length,
            encodedKey, encodedKey.length,
            signature, signature.length,
            algorithmId);

        if (status < 0)
        {
            throw new Exception(ColumnReader2.unscramble("") + status);
        }

        return status;
    }
}
