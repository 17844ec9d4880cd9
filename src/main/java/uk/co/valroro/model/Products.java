/*
 * Holds the string array in the field android; toString prints its elements using Arrays.toString.
 */
package uk.co.valroro.model;

import java.util.Arrays;

public class Products {

    public String[] android;

    public String[] getAndroid() {
        return android;
    }

    @Override
    public String toString() {
        return "Products{" +
                "android=" + Arrays.toString(android) +
                '}';
    }
}
