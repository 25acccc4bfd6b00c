/*
 * Caches the share title and summary read from "share.json" in the files directory and refreshes
 * them through RefreshableCache under that key. loadShareInfo reads the whole file, parses it as
 * JSON and takes the first element of its "share" array. Any failure gives null, which makes the
 * base class extract the bundled asset and try again.
 */
package com.quadania.bigbang.app.hey.resource.share;

import com.quadania.bigbang.lib.base.app.AppContextHolder;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;

public class ShareInfoCache extends RefreshableCache {

    private static volatile ShareInfoCache instance = null;

    private ShareInfoCache() {
        // The key must match the file name that loadShareInfo reads, so that update events for
        // that file refresh this cache.
        super("share.json");
    }


    public static ShareInfoCache getInstance() {
        if (instance == null) {
            synchronized (ShareInfoCache.class) {
                if (instance == null) {
                    instance = new ShareInfoCache();
                }
            }
        }
        return instance;
    }

    @Override
    protected Object createValue() {
        return loadShareInfo();
    }

    public ShareInfo getShareInfo() {
        // Null when no value has been loaded yet.
        return (ShareInfo) getValue();
    }

    protected ShareInfo loadShareInfo() {
        InputStream is = null;
        try {

            // Reads only from the files directory, so a first run depends on the base class
            // extracting the bundled copy there.
            String fileLocation = AppContextHolder.context.getFilesDir() + File.separator + "share.json";
            is = new FileInputStream(fileLocation);

            BufferedReader reader = new BufferedReader(new InputStreamReader(is));
            StringBuffer buffer = new StringBuffer();
            String line;
            // readLine drops line breaks and the lines are joined without a separator, which JSON
            // parsing tolerates between tokens.
            while ((line = reader.readLine()) != null) {
                buffer.append(line);
            }
            JSONObject jsonObject = new JSONObject(buffer.toString());
            JSONArray jsonArray = jsonObject.getJSONArray("share");


            // Only the first entry is used; for example, {"share":[{"title":"A","summary":"B"}]}
            // gives a ShareInfo with title "A" and summary "B". A missing key makes getString
            // throw, so the method returns null.
            JSONObject shareInfo = jsonArray.getJSONObject(0);
            String title = shareInfo.getString("title");
            String summary = shareInfo.getString("summary");
            return new ShareInfo(title, summary);

        } catch (Exception e) {

        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (Exception e) {

                }
            }
        }
        return null;
    }


    /**
     * Holder for one share entry, with its values set once through the constructor.
     */
    public static class ShareInfo {
        String title;
        String summary;

        public ShareInfo(String title, String summary) {
            this.title = title;
            this.summary = summary;
        }

        public String getTitle() {
            return title;
        }

        public String getSummary() {
            return summary;
        }
    }
}
