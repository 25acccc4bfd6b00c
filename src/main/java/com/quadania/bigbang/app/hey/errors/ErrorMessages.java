/*
 * Builds one shared lookup from integer codes to text, reading the asset only when the first
 * caller asks for the instance. Later lookups hit the in-memory map and never reread the file.
 */
package com.quadania.bigbang.app.hey.errors;

import android.content.res.AssetManager;

import com.quadania.bigbang.lib.base.app.AppContextHolder;
import com.quadania.bigbang.app.hey.R;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Maps server error codes to messages loaded from the bundled error.json asset.
 */

public class ErrorMessages {
    /**
     * Volatile so that a thread passing the unsynchronized null check sees a fully constructed
     * object.
     */
    private static volatile ErrorMessages instance = null;

    private Map<Integer, String> messages;

    /**
     * AppContextHolder.context must be set before the first getInstance call, because getAssets
     * runs outside the try block.
     */
    private ErrorMessages() {
        messages = new HashMap<Integer, String>();
        loadMessages();
    }


    public static final ErrorMessages getInstance() {
        if (instance == null) {
            synchronized (ErrorMessages.class) {
                // Checked again under the lock so two racing callers do not both load the asset.
                if (instance == null) {
                    instance = new ErrorMessages();
                }
            }
        }
        return instance;
    }


    private void loadMessages() {
        InputStream inputStream = null;
        AssetManager am = AppContextHolder.context.getAssets();
        try {
            inputStream = am.open("error.json");
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
            String content;
            StringBuffer contentBuffer = new StringBuffer();
            // Lines are joined without their line breaks before parsing.
            while ((content = reader.readLine()) != null) {
                contentBuffer.append(content);
            }

            JSONObject json = new JSONObject(contentBuffer.toString());
            // Expects a shape like {"server_code":[{"code":500,"string":"..."}]}. A repeated code
            // keeps the text of its later entry.
            JSONArray errorArray = json.getJSONArray("server_code");
            int len = errorArray.length();

            if (len > 0) {
                for (int i = 0; i < len; i++) {
                    JSONObject error = errorArray.getJSONObject(i);
                    messages.put(error.getInt("code"), error.getString("string"));
                }
            }

        } catch (Exception e) {
            // A missing or malformed asset leaves the map with whatever was read so far.
        } finally {
            try {
                if (inputStream != null)
                    inputStream.close();
            } catch (Exception e) {
            }
        }
    }


    /**
     * A code absent from the map, such as any code after a failed load, returns the default
     * error_code_default string instead of null.
     */
    public String getMessage(int code) {
        String msg = messages.get(code);
        if (msg == null) {
            msg = AppContextHolder.context.getString(R.string.error_code_default);
        }

        return msg;
    }

}
