/*
 * Builds a one-shot AnimationDrawable from image sequences that ImageLoader loads asynchronously.
 * Each load method issues one load per frame, which is the sequence size times the repeat count,
 * and tags each load with its position. When every frame has arrived, the frames are sorted by
 * position and added, and then the caller's Runnable runs. loadFramesAt and loadLayeredFrames also
 * wait for a result drawable, which is appended after the sequence and shown for the result
 * duration. totalDuration is set at once from the game's timings, before any frame loads.
 */
package com.quadania.bigbang.app.hey.gift;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;

import com.quadania.bigbang.app.hey.image.ImageLoader;
import com.quadania.bigbang.app.hey.resource2.EmotionCache;
import com.quadania.bigbang.app.hey.resource2.GameCache;

import java.util.ArrayList;
import java.util.Collections;

/**
 * 帧动画实现类
 */

public class FrameAnimation extends AnimationDrawable {

    /**
     * Total play time in ms, set by the most recent load call. In the two result variants it
     * includes the result frame's duration.
     */
    private int totalDuration = 0;

    /**
     * 动画总时长，单位ms
     *
     * @return long
     */
    public long getTotalDuration() {
        return totalDuration;
    }

    /**
     * Loads repeat × imageCount frames for an emotion that has no result image. The callback runs
     * inside the load that completes the set.
     */
    public void loadFrames(final Context context, final EmotionCache.Emotion game,
                           final Runnable callback) {
        final int repeat = game.getRepeatCount();
        // Each frame's time is the animation duration split evenly over the images, using integer
        // division. For example, duration 600, repeat 2 and 3 images give totalDuration 1200 and 6
        // frames of 200 ms each. A zero repeat count or an empty sequence makes the division
        // throw.
        final int frameDuration = game.getAnimationDuration() * repeat;
        totalDuration = frameDuration;
        final int imageCount = game.getImageSequence().size();
        final int duration = frameDuration / repeat / imageCount;
        final ArrayList<FrameEntry> entries = new ArrayList<>();
        int currentIndex = 0;
        // The same image is requested once per repetition so that every frame slot gets its own
        // load. index runs from 0 to imageCount*repeat-1 across both loops.
        for (int i = 0; i < repeat; i++) {
            for (int j = 0; j < imageCount; j++) {
                final int index = currentIndex++;
                ImageLoader.loadDrawable(context, game.getImageSequence().get(j),
                        new ImageLoader.ResultCallback<Drawable>() {
                            @Override
                            public void onResult(Drawable drawable) {
                                // Loads may complete in any order, so each entry keeps its slot
                                // index and the list is sorted before frames are added.
                                entries.add(new FrameEntry(index, drawable));
                                // Frames are added only when the last load arrives, so the
                                // drawable has no frames before then.
                                if (entries.size() == imageCount * repeat) {
                                    Collections.sort(entries);
                                    for (FrameEntry entry : entries) {
                                        addFrame(entry.getDrawable(), duration);
                                    }
                                    if (callback != null) {
                                        callback.run();
                                    }
                                }
                            }
                        });
            }
        }
        // This runs right after the loads are started, not after they finish.
        setOneShot(true);
    }

    public void loadFramesAt(final Context context, final GameCache.GameEntry game, final int place,
                             final Runnable callback) {
        final int repeat = game.getRepeatCount();
        final int frameDuration = game.getAnimationDuration() * repeat;
        // The result image is shown after the sequence, so its duration is added to the total.
        totalDuration = frameDuration + game.getResultDuration();
        final int imageCount = game.getImageSequence().size();
        final int duration = frameDuration / repeat / imageCount;
        final ArrayList<FrameEntry> entries = new ArrayList<>();
        int currentIndex = 0;
        final ArrayList<Drawable> results = new ArrayList<>();
        // Shared completion step: it adds the sorted sequence frames, then the result image as the
        // last frame for the result duration.
        final Runnable finish = new Runnable() {
            @Override
            public void run() {
                Collections.sort(entries);
                for (FrameEntry entry : entries) {
                    addFrame(entry.getDrawable(), duration);
                }
                addFrame(results.get(0), game.getResultDuration());
                if (callback != null) {
                    callback.run();
                }
            }
        };
        for (int i = 0; i < repeat; i++) {
            for (int j = 0; j < imageCount; j++) {
                final int index = currentIndex++;
                ImageLoader.loadDrawable(context, game.getImageSequence().get(j),
                        new ImageLoader.ResultCallback<Drawable>() {
                            @Override
                            public void onResult(Drawable drawable) {
                                entries.add(new FrameEntry(index, drawable));
                                // Either the last sequence frame or the result image may arrive
                                // last, so both callbacks test the same two conditions before
                                // finishing.
                                if (entries.size() == imageCount * repeat && !results.isEmpty()) {
                                    finish.run();
                                }
                            }
                        });
            }
        }
        // place chooses which result image ends the animation, so it must be a valid index into
        // the game's result images.
        ImageLoader.loadDrawable(context, game.getResultImages().get(place),
                new ImageLoader.ResultCallback<Drawable>() {
                    @Override
                    public void onResult(Drawable drawable) {
                        results.add(drawable);
                        if (entries.size() == imageCount * repeat && !results.isEmpty()) {
                            finish.run();
                        }
                    }
                });
        setOneShot(true);
    }

    /**
     * Works like loadFramesAt, but the result frame is a LayeredDrawable made of a background plus
     * one image per hotspot. place[i] chooses the result image for hotspot i, so place needs at
     * least as many entries as there are hotspots.
     */
    public void loadLayeredFrames(final Context context, final GameCache.MultiResultGame game,
            final int[] place,final Runnable callback) {
        final int repeat = game.getRepeatCount();
        final int frameDuration = game.getAnimationDuration() * repeat;
        totalDuration = frameDuration + game.getResultDuration();
        final int imageCount = game.getImageSequence().size();
        final int duration = frameDuration / repeat / imageCount;
        final ArrayList<FrameEntry> entries = new ArrayList<>();
        int currentIndex = 0;
        final ArrayList<Drawable> results = new ArrayList<>();
        final Runnable finish = new Runnable() {
            @Override
            public void run() {
                Collections.sort(entries);
                for (FrameEntry entry : entries) {
                    addFrame(entry.getDrawable(), duration);
                }
                addFrame(results.get(0), game.getResultDuration());
                if (callback != null) {
                    callback.run();
                }
            }
        };
        for (int i = 0; i < repeat; i++) {
            for (int j = 0; j < imageCount; j++) {
                final int index = currentIndex++;
                ImageLoader.loadDrawable(context, game.getImageSequence().get(j),
                        new ImageLoader.ResultCallback<Drawable>() {
                            @Override
                            public void onResult(Drawable drawable) {
                                entries.add(new FrameEntry(index, drawable));
                                if (entries.size() == imageCount * repeat && !results.isEmpty()) {
                                    finish.run();
                                }
                            }
                        });
            }
        }
        // The layered drawable reports itself through the listener once the background and every
        // hotspot layer are set. That report counts as the arrival of the result.
        final LayeredDrawable layered = new LayeredDrawable(game.getHotspots().size(),
                new LayeredDrawable.LayerListener() {
                    @Override
                    public void onLayerReady(LayeredDrawable sender) {
                        results.add(sender);
                        if (entries.size() == imageCount * repeat && !results.isEmpty()) {
                            finish.run();
                        }
                    }
                });
        ImageLoader.loadDrawable(context, game.getBackground(),
                new ImageLoader.ResultCallback<Drawable>() {
                    @Override
                    public void onResult(Drawable drawable) {
                        layered.setBaseDrawable(drawable);
                    }
                });
        // Each hotspot's position and size are stored as ratios of the drawable's bounds and are
        // resolved when LayeredDrawable lays out its layers.
        int regionIndex = game.getHotspots().size();
        for (int i = 0; i < regionIndex; i++) {
            final GameCache.Region region = game.getHotspots().get(i);
            final LayeredDrawable.Layer layer = new LayeredDrawable.Layer();
            layer.setLeft(region.getX());
            layer.setTop(region.getY());
            layer.setWidthRatio(region.getWidth());
            layer.setHeightRatio(region.getHeight());
            final int index = i;
            ImageLoader.loadDrawable(context, region.getResults().get(place[index]),
                    new ImageLoader.ResultCallback<Drawable>() {
                        @Override
                        public void onResult(Drawable drawable) {
                            layer.setDrawable(drawable);
                            layered.setLayer(layer, index);
                        }
                    });
        }
        setOneShot(true);
    }

    /**
     * Pairs a loaded drawable with its frame position so that out-of-order loads can be sorted
     * back into sequence.
     */
    public static class FrameEntry implements Comparable {

        private int index;
        private Drawable drawable;

        public FrameEntry(int index, Drawable drawable) {
            this.index = index;
            this.drawable = drawable;
        }

        public int getIndex() {
            return index;
        }

        public Drawable getDrawable() {
            return drawable;
        }

        @Override
        public int compareTo(Object another) {
            return compareIndex((FrameEntry) another);
        }

        /**
         * Orders entries by ascending index. Indexes are small non-negative counters, so the
         * subtraction cannot overflow.
         */
        public int compareIndex(FrameEntry other) {
            return getIndex() - other.getIndex();
        }
    }

}
