/*
 * Builds ids of ID_LENGTH characters from a seed string: the current time in decimal, or a
 * randomised long in decimal or upper-case hex. Random decimal digits from fresh SecureRandom
 * instances are appended until the seed reaches that length. Seeds already that long or longer are
 * returned without trimming.
 */
package com.dalleria.touchen.onepass.lib.ids;

import java.security.SecureRandom;

public class SecureIdGenerator implements IdGenerator {

    // Sleeps 1 ms so consecutive calls get distinct timestamps, then pads with random digits
    @Override
    public synchronized String nextUniqueId() {
        // If the sleep is interrupted this stays 0, which gives "0" followed by 19 random digits.
        long currentTime = 0;
        try {
            Thread.sleep(1);
            currentTime = System.currentTimeMillis();
        } catch (InterruptedException ignored) {
        }

        String currentTimeString = Long.toString(currentTime);
        // A 13-digit millisecond time leaves 7, so seven random digits are appended after the
        // timestamp.
        int leftLength = ID_LENGTH - currentTimeString.length();
        int difference = leftLength;
        while (0 < difference) {
            currentTimeString = new StringBuilder().insert(0, currentTimeString).append(new SecureRandom().nextInt(10)).toString();
            --difference;
        }

        return currentTimeString;
    }

    @Override
    public String nextRandomId() {
        int difference;
        // A 19-digit result gets one appended digit, and a 17-digit result gets three.
        String nonNormalizedId = Long.toString(Math.abs((System.currentTimeMillis() & new SecureRandom().nextLong() | new SecureRandom().nextLong()) ^ new SecureRandom().nextLong()));
        int leftLength = ID_LENGTH - nonNormalizedId.length();
        for (difference = leftLength; 0 < difference; --difference) {
            nonNormalizedId = new StringBuilder().insert(0, nonNormalizedId).append(new SecureRandom().nextInt(10)).toString();
        }

        return nonNormalizedId;
    }

    @Override
    public String nextHexId() {
        int difference;
        // toHexString yields at most 16 characters, so at least four decimal digits are appended.
        // Those digits are still valid hex characters.
        String nonNormalizedId = Long.toHexString((System.currentTimeMillis() & new SecureRandom().nextLong() | new SecureRandom().nextLong()) ^ new SecureRandom().nextLong()).toUpperCase();
        int leftLength = ID_LENGTH - nonNormalizedId.length();
        for (difference = leftLength; 0 < difference; --difference) {
            nonNormalizedId = new StringBuilder().insert(0, nonNormalizedId).append(new SecureRandom().nextInt(10)).toString();
        }

        return nonNormalizedId;
    }

}
