/*
 * Holds a message string given at construction and returns it unchanged on request.
 */
package com.drarenor.dwsampleapp1.common;

public class MySpringTester {
    String message;

    public MySpringTester(String message){
        this.message = message;
    }

    public String getMessage(){
        return this.message;
    }

}
