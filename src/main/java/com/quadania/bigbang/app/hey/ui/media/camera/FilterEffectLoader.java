/*
 * Reads filter effect definitions from a bundled asset text file, one effect per line, and turns
 * each well-formed line into a FilterEffect. If the asset cannot be opened, an empty list is
 * returned. A read error keeps whatever effects were parsed before it.
 */
package com.quadania.bigbang.app.hey.ui.media.camera;

import android.content.Context;

import com.quadania.bigbang.app.hey.model.FilterEffect;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * An util class for loading filter effects
 */
public class FilterEffectLoader {
    /**
     * Name of the file opened through the app's AssetManager, not a filesystem path.
     */
    private static final String ASSET_NAME = "effect_configs.txt";

    /**
     * Load filter effects from the given context
     * @param context the context
     * @return list of filter effects
     */
    public static List<FilterEffect> loadEffects(Context context) {
        List<FilterEffect> effects = new ArrayList<>();
        try {
            InputStream stream = context.getAssets().open(ASSET_NAME);
            BufferedReader reader = null;
            try {
                // Bytes are decoded as GBK, so the asset must be stored in that encoding for names
                // to read correctly.
                reader = new BufferedReader(new InputStreamReader(stream, "GBK"));
                String line = "";
                while ((line = reader.readLine()) != null) {
                    // each line: index|name|intensity|config
                    String[] parts = line.split("\\|");
                    // Lines without exactly four fields are skipped; for example "2|Warm|0.8"
                    // splits into three parts and is dropped. A non-numeric index or intensity
                    // throws NumberFormatException, which is not caught here.
                    if (parts.length == 4) {
                        FilterEffect effect = new FilterEffect();
                        effect.setIndex(Integer.valueOf(parts[0]));
                        effect.setName(parts[1]);
                        effect.setIntensity(Float.valueOf(parts[2]));
                        String config = parts[3];
                        // The literal text "null" in the config field is stored as an empty
                        // config.
                        if (config.equals("null")) {
                            config = "";
                        }
                        effect.setConfig(config);
                        effects.add(effect);
                    }
                }
            } catch (IOException e) {

            } finally {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException e) {

                    }
                }
            }
        } catch (IOException ioe) {
            // Opening the asset failed, so the still-empty list is returned.
            ioe.printStackTrace();
        }
        return effects;
    }
}
