package com.quadania.bigbang.app.hey.content;

import android.os.IInterface;

/**
 * The settings binder that BinderRegistry hands out under this interface's name.
 */
public interface SettingsService extends IInterface {
}
