package com.quadania.bigbang.standin;

import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;

/**
 * The stand-in server's catalogues (channels, skins, gifts, goods, songs, games, versions): small
 * JSON files under stubs/server/resources/standin, read at start.
 */
public final class Data {
    private Data() {
    }

    public static <T> T load(String name, Type type) {
        try (InputStream in = Data.class.getResourceAsStream("/standin/" + name)) {
            if (in == null) {
                throw new IllegalStateException("no catalogue " + name);
            }
            Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8);
            return new Gson().fromJson(reader, type);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A file that the stand-in serves as it is (a song, a gift pack). */
    public static byte[] bytes(String name) {
        try (InputStream in = Data.class.getResourceAsStream("/standin/" + name)) {
            if (in == null) {
                throw new IllegalStateException("no file " + name);
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
