/*
 * Checks that the bundled emotion pack is loaded first, and that a resource check then replaces it
 * with the server's newer pack, recorded as version 2.
 */
package com.quadania.bigbang.app.hey.resource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.quadania.bigbang.app.hey.StandInTest;
import com.quadania.bigbang.app.hey.image.FileUtil;
import com.quadania.bigbang.app.hey.resource2.EmotionCache;

import java.io.File;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * The expression pack: the bundled one (version 1) first, then the newer one the server offers,
 * downloaded and taken once its MD5 matches.
 */
public class GiftPackTest extends StandInTest {

    @Test
    public void aNewerPackIsDownloadedAndReplacesTheBundledEmotions() {
        EmotionCache emotions = EmotionCache.getInstance();
        // The bundled pack has emotion 2, with its image file on disk, but no emotion 3.
        assertEquals("哭", emotions.getEmotion(2).getSignName());
        assertTrue(new File(emotions.getEmotion(2).getImagePath()).isFile());
        assertNull(emotions.getEmotion(3));

        ResourceCache.getInstance().checkResource("emotion.json");
        // Emotion 3 appears only once the newer pack is taken, so its arrival marks the end of the
        // download.
        waitFor("the new pack", () -> emotions.getEmotion(3) != null);
        assertEquals(2, FileUtil.readVersion(RuntimeEnvironment.getApplication(), "emotion.json"));
        assertTrue(new File(emotions.getEmotion(3).getImageSequence().get(1)).isFile());
    }
}
