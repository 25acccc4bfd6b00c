package com.quadania.bigbang.standin;

import com.google.gson.reflect.TypeToken;
import com.quadania.bigbang.app.hey.proto.HttpSystem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The app's releases (catalogue versions.json, oldest first; a test may publish a newer one) and
 * the version each user's app runs, as its gateway login tells it. system/remotever answers the
 * newest release; system/curver the release the caller runs, forced when a newer release is
 * marked forced (then the gateway refuses that version's login with 20111).
 */
public class Versions {
    static final int MUST_UPDATE = 20111;

    /** One release, as versions.json lists it. */
    public static class Release {
        public String verName;
        public int upVersion;
        public int isForce;
        public String verDesc = "";
        public String url = "";
        public String md5 = "";
    }

    private final List<Release> releases;
    private final Map<Long, String> running = new ConcurrentHashMap<>();

    Versions(StandInServer server) {
        releases = Data.load("versions.json", new TypeToken<ArrayList<Release>>() {
        }.getType());
        server.getApi().on("system/remotever/", req ->
                HttpSystem.RetGetCurVer.newBuilder().setVer(info(newest(), newest().isForce)).build());
        server.getApi().on("system/curver/", req -> {
            String version = running.get(server.getApi().caller(req).uid);
            Release release = version == null ? newest() : find(version);
            return HttpSystem.RetGetCurVer.newBuilder().setVer(info(release, mustUpdate(release.verName) ? 1 : 0)).build();
        });
    }

    public synchronized void publish(Release release) {
        releases.add(release);
    }

    /** Noted at each gateway login; true when that version must update before it logs in. */
    boolean loginMustUpdate(long uid, String version) {
        running.put(uid, version);
        return mustUpdate(version);
    }

    private synchronized boolean mustUpdate(String version) {
        for (Release release : releases) {
            if (release.isForce == 1 && compare(release.verName, version) > 0) {
                return true;
            }
        }
        return false;
    }

    private synchronized Release newest() {
        return releases.get(releases.size() - 1);
    }

    /** The release of that name; a version the catalogue doesn't list gets a bare record. */
    private synchronized Release find(String version) {
        for (Release release : releases) {
            if (release.verName.equals(version)) {
                return release;
            }
        }
        Release unknown = new Release();
        unknown.verName = version;
        return unknown;
    }

    private static HttpSystem.VersionInfo info(Release release, int isForce) {
        return HttpSystem.VersionInfo.newBuilder().setVerName(release.verName).setUpVersion(release.upVersion)
                .setIsForce(isForce).setVerDesc(release.verDesc).setUrl(release.url).setMd5(release.md5).build();
    }

    /** Compares "1.13.1" and "1.14" part by part, as numbers. */
    static int compare(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int u = i < x.length ? Integer.parseInt(x[i]) : 0;
            int v = i < y.length ? Integer.parseInt(y[i]) : 0;
            if (u != v) {
                return Integer.compare(u, v);
            }
        }
        return 0;
    }
}
