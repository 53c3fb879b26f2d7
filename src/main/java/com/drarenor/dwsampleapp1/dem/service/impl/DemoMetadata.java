/*
 * Final class with no state and one empty package-private static method.
 */
package com.drarenor.dwsampleapp1.dem.service.impl;

public final class DemoMetadata {
	static void echo() {
		
	}
}
