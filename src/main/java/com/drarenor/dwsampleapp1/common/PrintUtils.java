package com.drarenor.dwsampleapp1.common;

/**
 * PrintUtils.java
 */
public class PrintUtils {
    /**
     * print function
     *
     * @param content input value
     */
    public static void print(String content){
        // A null content prints the text "null"; each call ends the line.
        System.out.println(content);
    }
}
