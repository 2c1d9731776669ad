/*
 * Returns a new array one longer than the input with the element at the end, leaving the input
 * unchanged.
 */
package com.priretec.fido.uaf.util;

import com.priretec.fido.uaf.protocol.UAFObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class UAFArray {
    public static UAFObject[] append(final UAFObject element, final UAFObject[] array){
        // Arrays.asList gives a fixed-size view, so copying it into an ArrayList is what lets add
        // work; a null array fails here.
        List<UAFObject> list = new ArrayList<>(Arrays.asList(array));
        list.add(element);
        return list.toArray(new UAFObject[list.size()]);
    }

    public static Object[] append(final Object element, final Object[] array){
        List<Object> list = new ArrayList<>(Arrays.asList(array));
        list.add(element);
        return list.toArray(new Object[list.size()]);
    }
}
