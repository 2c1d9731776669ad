/*
 * Contract for three kinds of string id. All of its length constants equal MIN_LENGTH, which is
 * 20.
 */
package com.dalleria.touchen.onepass.lib.ids;

public interface IdGenerator {
    int MIN_LENGTH = 20;
    int DIGIT_LENGTH = MIN_LENGTH;
    int ID_LENGTH = MIN_LENGTH;

    String nextHexId();
    String nextRandomId();
    String nextUniqueId();
}
