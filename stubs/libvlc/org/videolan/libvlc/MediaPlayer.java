// Stand-in for the native libVLC media player (the native player can't run on the JVM). play() fetches the media URL
// with an HTTP GET on a background thread and raises Playing and Vout (1 output) when it answers 2xx, EncounteredError
// otherwise; pause() and stop() raise Paused and Stopped. Events arrive on the main looper. The streams played here are
// live: length 0 and position 0 while playing, time counts the milliseconds played. One audio track (id 1) plus
// "Disable" (id -1) while media is playing or paused.
package org.videolan.libvlc;

import android.os.Handler;
import android.os.Looper;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import org.videolan.libvlc.util.VLCVideoLayout;

public class MediaPlayer {

    public static class Event {
        public static final int Buffering = 1;
        public static final int Playing = 2;
        public static final int Paused = 3;
        public static final int Stopped = 4;
        public static final int EncounteredError = 5;
        public static final int Vout = 6;

        public final int type;
        private final float buffering;
        private final int voutCount;

        Event(int type, float buffering, int voutCount) {
            this.type = type;
            this.buffering = buffering;
            this.voutCount = voutCount;
        }

        public float getBuffering() {
            return buffering;
        }

        public int getVoutCount() {
            return voutCount;
        }
    }

    public interface EventListener {
        void onEvent(Event event);
    }

    public enum ScaleType {
        SURFACE_FILL
    }

    public static class TrackDescription {
        public final int id;
        public final String name;

        TrackDescription(int id, String name) {
            this.id = id;
            this.name = name;
        }
    }

    private static final int IDLE = 0, OPENING = 1, PLAYING = 2, PAUSED = 3;
    private static final int AUDIO_TRACK_ID = 1;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile EventListener listener;
    private volatile boolean released;
    private Media media;
    private int state = IDLE;
    // Bumped by every play/stop/release, so a fetch that finishes late raises nothing.
    private int generation;
    private long playedMs;
    private long resumedAtNanos;
    private int audioTrack = -1;
    private String aspectRatio;
    private ScaleType videoScale;
    private int volume = 100;
    private VLCVideoLayout videoLayout;

    public MediaPlayer(LibVLC libVLC) {
    }

    public void setEventListener(EventListener listener) {
        this.listener = listener;
    }

    public synchronized Media getMedia() {
        return media;
    }

    public synchronized void setMedia(Media media) {
        this.media = media;
    }

    public synchronized void play() {
        if (released || media == null) return;
        if (state == PAUSED) {
            state = PLAYING;
            resumedAtNanos = System.nanoTime();
            post(new Event(Event.Playing, 0f, 0));
            return;
        }
        if (state != IDLE) return;
        state = OPENING;
        final int gen = ++generation;
        final Media m = media;
        Thread fetch = new Thread(() -> open(gen, m), "libvlc-stand-in-open");
        fetch.setDaemon(true);
        fetch.start();
    }

    private void open(int gen, Media m) {
        boolean ok;
        try {
            URLConnection c = new URL(m.uri.toString()).openConnection();
            c.setConnectTimeout(10_000);
            c.setReadTimeout(10_000);
            String userAgent = m.option("http-user-agent");
            if (userAgent != null) c.setRequestProperty("User-Agent", userAgent);
            String referrer = m.option("http-referrer");
            if (referrer != null) c.setRequestProperty("Referer", referrer);
            ok = !(c instanceof HttpURLConnection) || ((HttpURLConnection) c).getResponseCode() / 100 == 2;
            if (ok) {
                try (InputStream in = c.getInputStream()) {
                    in.readAllBytes();
                }
            }
        } catch (IOException | RuntimeException e) {
            ok = false;
        }
        synchronized (this) {
            if (gen != generation || released) return;
            if (ok) {
                state = PLAYING;
                playedMs = 0;
                resumedAtNanos = System.nanoTime();
                audioTrack = AUDIO_TRACK_ID;
                post(new Event(Event.Playing, 0f, 0));
                post(new Event(Event.Vout, 0f, 1));
            } else {
                state = IDLE;
                post(new Event(Event.EncounteredError, 0f, 0));
            }
        }
    }

    public synchronized void pause() {
        if (state != PLAYING) return;
        playedMs = getTime();
        state = PAUSED;
        post(new Event(Event.Paused, 0f, 0));
    }

    public synchronized void stop() {
        if (state == IDLE) return;
        generation++;
        state = IDLE;
        playedMs = 0;
        audioTrack = -1;
        post(new Event(Event.Stopped, 0f, 0));
    }

    public synchronized void release() {
        generation++;
        released = true;
        state = IDLE;
        media = null;
        videoLayout = null;
    }

    public boolean isReleased() {
        return released;
    }

    public synchronized boolean isPlaying() {
        return state == PLAYING;
    }

    public synchronized long getTime() {
        if (state == PLAYING) return playedMs + (System.nanoTime() - resumedAtNanos) / 1_000_000L;
        return state == PAUSED ? playedMs : 0L;
    }

    /** Live streams report length 0 while playing; -1 without playing media. */
    public synchronized long getLength() {
        return state == PLAYING || state == PAUSED ? 0L : -1L;
    }

    public float getPosition() {
        return 0f;
    }

    /** A live stream can't seek, so the position stays 0. */
    public void setPosition(float position) {
    }

    public synchronized void setVolume(int volume) {
        this.volume = volume;
    }

    public synchronized String getAspectRatio() {
        return aspectRatio;
    }

    public synchronized void setAspectRatio(String aspectRatio) {
        this.aspectRatio = aspectRatio;
    }

    public synchronized ScaleType getVideoScale() {
        return videoScale;
    }

    public synchronized void setVideoScale(ScaleType videoScale) {
        this.videoScale = videoScale;
    }

    public synchronized int getAudioTracksCount() {
        return hasTracks() ? 2 : 0;
    }

    public synchronized int getAudioTrack() {
        return hasTracks() ? audioTrack : -1;
    }

    public synchronized TrackDescription[] getAudioTracks() {
        if (!hasTracks()) return null;
        return new TrackDescription[] {new TrackDescription(-1, "Disable"), new TrackDescription(AUDIO_TRACK_ID, "Track 1")};
    }

    public synchronized boolean setAudioTrack(int index) {
        if (!hasTracks() || (index != -1 && index != AUDIO_TRACK_ID)) return false;
        audioTrack = index;
        return true;
    }

    /** Nothing is drawn; the layout is only remembered. */
    public synchronized void attachViews(VLCVideoLayout layout, Object displayManager, boolean enableSubtitles, boolean useTextureView) {
        videoLayout = layout;
    }

    public synchronized void detachViews() {
        videoLayout = null;
    }

    public void updateVideoSurfaces() {
    }

    private boolean hasTracks() {
        return state == PLAYING || state == PAUSED;
    }

    private void post(Event event) {
        mainHandler.post(() -> {
            EventListener l = listener;
            if (l != null && !released) l.onEvent(event);
        });
    }
}
