package com.qualarex.communication.cmddata;

/**
 * One window of the data-source update capabilities (UpdateDataSource); the program reads none of
 * its parts.
 */
public class WindowList {
}
