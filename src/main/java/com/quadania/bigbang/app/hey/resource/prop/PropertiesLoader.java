/*
 * Loads a Java properties resource into a shared Properties map. It prefers the copy in the files
 * directory when its recorded version is newer than the bundled asset's, and otherwise reads the
 * asset. Parsing goes into a fresh map whose contents then replace the shared map's in one
 * synchronized step, after which the onLoaded hook runs; getBoolean reads from that shared map.
 */
package com.quadania.bigbang.app.hey.resource.prop;

import android.content.Context;
import android.text.TextUtils;

import com.quadania.bigbang.lib.base.app.AppContextHolder;
import com.quadania.bigbang.app.hey.image.FileUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Properties;

public class PropertiesLoader {

    /**
     * Shared by loads and reads, so a reader sees either the old contents or the new ones.
     */
    protected final Properties properties = new Properties();

    protected void reload(Context context, String resName, String encoding) {

        // Replaced as a whole so keys removed from the file do not remain. If loading then fails, the
        // map ends up empty and getters return their defaults.
        loadProperties(context, resName, encoding);

    }

    protected void load(Context context, String resName) {
        // Always reads as UTF-8 text.
        reload(context, resName, "utf-8");
    }

    private void loadProperties(Context context, String resName, String encoding) {

        InputStream is = null;
        // Parsing into a separate map keeps readers from seeing the shared map half filled while
        // the file is read.
        Properties loaded = new Properties();

        try {
            is = openStream(context, resName);

            // With no encoding given, Properties.load(InputStream) decodes the bytes as
            // ISO-8859-1.
            if (TextUtils.isEmpty(encoding)) {
                loaded.load(is);
            } else {
                Reader reader = new InputStreamReader(is, encoding);
                loaded.load(reader);
            }
        } catch (Exception e) {

        } finally {
            if (is != null) {

                try {
                    is.close();
                } catch (IOException e) {

                }
            }
        }

        // clear and putAll happen under a single hold of the map's own monitor, so other code
        // locking that map sees the swap as one step.
        synchronized (properties) {
            properties.clear();
            properties.putAll(loaded);
        }

        // Runs on whichever thread performed the load, after the new contents are in place.
        onLoaded();
    }

    /**
     * Chooses the source by version: for example, a local version of 4 and an asset version of 3
     * opens the files-directory copy, while equal versions open the asset. If the local file
     * cannot be opened, the asset is used instead.
     */
    protected InputStream openStream(Context context, String resName) throws IOException {
        String fileName = resName;

        InputStream is = null;

        long local = FileUtil.readVersion(context, fileName);
        long asset = FileUtil.readVersionFromAssets(context, fileName);

        if (local > asset) {
            try {
                is = new FileInputStream(AppContextHolder.context.getFilesDir() + File.separator + fileName);
            } catch (Exception e) {
                is = context.getAssets().open(resName);
            }
        } else {
            is = context.getAssets().open(resName);
        }

        return is;

    }

    /**
     * Hook for subclasses, called after every load; it does nothing by default.
     */
    protected void onLoaded() {

    }


    /**
     * A missing key falls back to the default's text, which is then parsed. Boolean.parseBoolean
     * is true only for "true" in any letter case, so a stored "yes" reads as false.
     */
    public boolean getBoolean(String key, boolean defaultValue) {

        boolean rt = defaultValue;
        try {
            String pt = properties.getProperty(key, String.valueOf(defaultValue));
            rt = Boolean.parseBoolean(pt);
        } catch (Exception e) {

        }

        return rt;
    }
}
