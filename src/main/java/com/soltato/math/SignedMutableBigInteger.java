/*
 * Keeps a sign beside the unsigned magnitude held by MutableBigInteger, so signed addition and
 * subtraction become a magnitude add or subtract. When the signs match, the magnitudes are added;
 * when they differ, the magnitudes are subtracted and the sign is multiplied by what subtract
 * returns. toString combines the magnitude and the sign into a BigInteger.
 */
package com.soltato.math;

class SignedMutableBigInteger extends MutableBigInteger {

    /**
     * New instances and copies start out positive.
     */
    int sign = 1;

    SignedMutableBigInteger() {
        super();
    }

    SignedMutableBigInteger(int paramInt) {
        super(paramInt);
    }

    SignedMutableBigInteger(MutableBigInteger paramMutableBigInteger) {
        super(paramMutableBigInteger);
    }

    /**
     * Example: this is +7 and the argument is -3, so the signs differ and the magnitudes are
     * subtracted.
     */
    void signedAdd(SignedMutableBigInteger paramSignedMutableBigInteger) {
        if (this.sign == paramSignedMutableBigInteger.sign)
            add(paramSignedMutableBigInteger);
        else
            this.sign *= subtract(paramSignedMutableBigInteger);
    }

    /**
     * A plain MutableBigInteger argument counts as positive.
     */
    void signedAdd(MutableBigInteger paramMutableBigInteger) {
        if (this.sign == 1)
            add(paramMutableBigInteger);
        else
            this.sign *= subtract(paramMutableBigInteger);
    }

    void signedSubtract(SignedMutableBigInteger paramSignedMutableBigInteger) {
        if (this.sign == paramSignedMutableBigInteger.sign)
            this.sign *= subtract(paramSignedMutableBigInteger);
        else
            add(paramSignedMutableBigInteger);
    }

    void signedSubtract(MutableBigInteger paramMutableBigInteger) {
        if (this.sign == 1)
            this.sign *= subtract(paramMutableBigInteger);
        else
            add(paramMutableBigInteger);
        // Only this overload resets the sign when the magnitude has no words left, so a zero from
        // it reads as positive.
        if (this.intLen == 0)
            this.sign = 1;
    }

    @Override
    public String toString() {
        return new BigInteger(this, this.sign).toString();
    }
}
