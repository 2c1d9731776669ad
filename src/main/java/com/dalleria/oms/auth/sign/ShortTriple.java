/*
 * Holds three independent short values with plain getters and setters; the no-argument constructor
 * leaves all three at zero.
 */
package com.dalleria.oms.auth.sign;

import com.dalleria.oms.asm.storage2.AsmStrings;
import com.dalleria.oms.bioserver.context.ContextStrings;

/**
 * A class which has member variables of short type and getter, setter method
 */
public class ShortTriple {

    private short first;
    private short second;
    private short third;

    public ShortTriple(){}

    /**
     * Stores the values in the given order, so getFirst, getSecond and getThird return them
     * unchanged.
     */
    public ShortTriple(short first, short second, short third ){
        this.first = first;
        this.second = second;
        this.third = third;
    }

    public short getThird(){return this.third;}
    public short getSecond(){return this.second;}
    public short getFirst(){return this.first;}

    public void setThird(short third){this.third=third;}
    public void setSecond(short second){this.second=second;}
    public void setFirst(short first){this.first=first;}

    @Override
    public String toString(){
        // Joins the three values in order, with separator text around and between them.
        return AsmStrings.decodeString("") + first + ContextStrings.decodeString("") + second + AsmStrings.decodeString("") + third + ContextStrings.decodeString("");
    }

}
