/*
 * Marker type with no methods; SadpUtil stores registered instances.
 */
package com.lanrivio.activity;

public interface SadpListener {
}
