/*
 * Returns the Glide request manager for a context, cast to the GlideRequests subtype.
 */
package com.quadania.bigbang.app.hey.e;

import android.content.Context;

public final class GlideHelper {
    public static GlideRequests getGlideApp(Context context) {
        return (GlideRequests) com.bumptech.glide.Glide.with(context);
    }
}
