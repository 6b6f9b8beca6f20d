/*
 * Stand-in for the ByteBrew SDK (not served by any registry here): the kinds of progression event.
 */
package com.bytebrew.bytebrewlibrary;

public enum ByteBrewProgressionType { Started, Completed, Failed }
