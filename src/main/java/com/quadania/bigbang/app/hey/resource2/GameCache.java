package com.quadania.bigbang.app.hey.resource2;

import com.quadania.bigbang.app.hey.resource.share.RefreshableCache;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Room mini games read from "game.json" in the files directory: the fields of an emotion plus
 * "results" (one image per outcome) and "resultDuration"; a game with "hotspots" (each with x, y,
 * width, height and its own "results") and a "background" shows one outcome per hotspot.
 * Reloaded when that resource is updated.
 */
public class GameCache extends RefreshableCache<List<GameCache.GameEntry>> {

    private static volatile GameCache instance = null;

    private GameCache() {
        super("game.json");
    }

    public static GameCache getInstance() {
        if (instance == null) {
            synchronized (GameCache.class) {
                if (instance == null) {
                    instance = new GameCache();
                }
            }
        }
        return instance;
    }

    /**
     * The current list; empty while the resource could not be read.
     */
    public List<GameEntry> subscribeReload() {
        List<GameEntry> list = getValue();
        return list == null ? new ArrayList<GameEntry>() : list;
    }

    public GameEntry getGame(int id) {
        for (GameEntry game : subscribeReload()) {
            if (game.getId() == id) {
                return game;
            }
        }
        return null;
    }

    @Override
    protected List<GameEntry> createValue() {
        JSONArray array = EmotionCache.ResourceFiles.readArray("game.json", "game");
        if (array == null) {
            return null;
        }
        List<GameEntry> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            JSONArray hotspots = item.optJSONArray("hotspots");
            GameEntry game;
            if (hotspots != null) {
                MultiResultGame multi = new MultiResultGame();
                multi.background = EmotionCache.ResourceFiles.path(item.optString("background"));
                for (int j = 0; j < hotspots.length(); j++) {
                    JSONObject spot = hotspots.optJSONObject(j);
                    Region region = new Region();
                    region.x = (float) spot.optDouble("x");
                    region.y = (float) spot.optDouble("y");
                    region.width = (float) spot.optDouble("width");
                    region.height = (float) spot.optDouble("height");
                    region.results = EmotionCache.ResourceFiles.paths(spot.optJSONArray("results"));
                    multi.hotspots.add(region);
                }
                game = multi;
            } else {
                game = new GameEntry();
            }
            EmotionCache.ResourceFiles.fill(game, item);
            game.resultImages = EmotionCache.ResourceFiles.paths(item.optJSONArray("results"));
            game.resultDuration = item.optInt("resultDuration");
            list.add(game);
        }
        return list;
    }

    /**
     * A game: an emotion whose animation ends on one of its result images.
     */
    public static class GameEntry extends EmotionCache.Emotion {
        List<String> resultImages = new ArrayList<>();
        int resultDuration;

        public List<String> getResultImages() {
            return resultImages;
        }

        public int getResultDuration() {
            return resultDuration;
        }
    }

    /**
     * A game that ends on a background with one result image in each of its hotspots.
     */
    public static class MultiResultGame extends GameEntry {
        String background;
        List<Region> hotspots = new ArrayList<>();

        public String getBackground() {
            return background;
        }

        public List<Region> getHotspots() {
            return hotspots;
        }
    }

    /**
     * A hotspot of a MultiResultGame, in fractions of the background, with its result images.
     */
    public static class Region {
        float x;
        float y;
        float width;
        float height;
        List<String> results = new ArrayList<>();

        public float getX() {
            return x;
        }

        public float getY() {
            return y;
        }

        public float getWidth() {
            return width;
        }

        public float getHeight() {
            return height;
        }

        public List<String> getResults() {
            return results;
        }
    }
}
