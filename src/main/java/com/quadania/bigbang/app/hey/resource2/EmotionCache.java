package com.quadania.bigbang.app.hey.resource2;

import com.quadania.bigbang.app.hey.image.FileUtil;
import com.quadania.bigbang.app.hey.resource.share.RefreshableCache;
import com.quadania.bigbang.lib.base.app.AppContextHolder;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Room emotions read from "emotion.json" in the files directory, e.g.
 * {"emotion":[{"id":1,"name":"笑","image":"emotion_1.png","frames":["emotion_1_1.png"],"duration":100,"repeat":3}]};
 * image and frame paths are relative to the files directory (a bundled asset of that name is copied
 * there when missing). Reloaded when that resource is updated.
 */
public class EmotionCache extends RefreshableCache<List<EmotionCache.Emotion>> {

    private static volatile EmotionCache instance = null;

    private EmotionCache() {
        super("emotion.json");
    }

    public static EmotionCache getInstance() {
        if (instance == null) {
            synchronized (EmotionCache.class) {
                if (instance == null) {
                    instance = new EmotionCache();
                }
            }
        }
        return instance;
    }

    /**
     * The current list; empty while the resource could not be read.
     */
    public List<Emotion> subscribeReload() {
        List<Emotion> list = getValue();
        return list == null ? new ArrayList<Emotion>() : list;
    }

    public Emotion getEmotion(int id) {
        for (Emotion emotion : subscribeReload()) {
            if (emotion.getId() == id) {
                return emotion;
            }
        }
        return null;
    }

    @Override
    protected List<Emotion> createValue() {
        JSONArray array = ResourceFiles.readArray("emotion.json", "emotion");
        if (array == null) {
            return null;
        }
        List<Emotion> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            Emotion emotion = new Emotion();
            ResourceFiles.fill(emotion, item);
            list.add(emotion);
        }
        return list;
    }

    /**
     * One animated emotion: its id, name, preview image and frame images, the duration of one
     * frame round and how often the round repeats.
     */
    public static class Emotion {
        int id;
        String signName;
        String imagePath;
        List<String> imageSequence = new ArrayList<>();
        int animationDuration;
        int repeatCount;

        public int getId() {
            return id;
        }

        public String getSignName() {
            return signName;
        }

        public String getImagePath() {
            return imagePath;
        }

        public List<String> getImageSequence() {
            return imageSequence;
        }

        public int getAnimationDuration() {
            return animationDuration;
        }

        public int getRepeatCount() {
            return repeatCount;
        }
    }

    /**
     * Reads the resource files shared by the emotion and game caches.
     */
    static class ResourceFiles {

        static JSONArray readArray(String fileName, String key) {
            File file = new File(AppContextHolder.context.getFilesDir(), fileName);
            try {
                java.io.FileInputStream in = new java.io.FileInputStream(file);
                try {
                    byte[] data = new byte[(int) file.length()];
                    int read = 0;
                    while (read < data.length) {
                        int n = in.read(data, read, data.length - read);
                        if (n < 0) {
                            break;
                        }
                        read += n;
                    }
                    return new JSONObject(new String(data, 0, read, "UTF-8")).getJSONArray(key);
                } finally {
                    in.close();
                }
            } catch (Exception e) {
                return null;
            }
        }

        /**
         * A file not yet in the files directory is copied there from the bundled assets.
         */
        static String path(String relative) {
            File file = new File(AppContextHolder.context.getFilesDir(), relative);
            if (!file.exists()) {
                FileUtil.copyAsset(AppContextHolder.context, relative, AppContextHolder.context.getFilesDir().getPath());
            }
            return file.getAbsolutePath();
        }

        static List<String> paths(JSONArray array) {
            List<String> list = new ArrayList<>();
            for (int i = 0; array != null && i < array.length(); i++) {
                list.add(path(array.optString(i)));
            }
            return list;
        }

        static void fill(Emotion emotion, JSONObject item) {
            emotion.id = item.optInt("id");
            emotion.signName = item.optString("name");
            emotion.imagePath = path(item.optString("image"));
            emotion.imageSequence = paths(item.optJSONArray("frames"));
            emotion.animationDuration = item.optInt("duration");
            emotion.repeatCount = item.optInt("repeat", 1);
        }
    }
}
