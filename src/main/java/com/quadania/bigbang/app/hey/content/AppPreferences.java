/*
 * A SharedPreferences subtype that declares no members of its own.
 */
package com.quadania.bigbang.app.hey.content;

import android.content.SharedPreferences;

public interface AppPreferences extends SharedPreferences {
}
