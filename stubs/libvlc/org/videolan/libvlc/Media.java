// Stand-in for a native libVLC media item (the native player can't run on the JVM): a URI and its ":name=value" options.
package org.videolan.libvlc;

import android.net.Uri;
import java.util.ArrayList;
import java.util.List;

public class Media {

    final LibVLC libVLC;
    final Uri uri;
    private final List<String> options = new ArrayList<>();

    public Media(LibVLC libVLC, Uri uri) {
        this.libVLC = libVLC;
        this.uri = uri;
    }

    /** No decoder runs here, so the choice has no effect. */
    public void setHWDecoderEnabled(boolean enabled, boolean force) {
    }

    /** Drops the caller's reference; the player keeps the media it was given, and nothing native is held here. */
    public void release() {
    }

    public void addOption(String option) {
        synchronized (options) {
            options.add(option);
        }
    }

    /** Value of the last ":name=value" option, else the instance's "--name=value", else null. */
    String option(String name) {
        synchronized (options) {
            for (int i = options.size() - 1; i >= 0; i--) {
                String o = options.get(i);
                if (o.startsWith(":" + name + "=")) return o.substring(name.length() + 2);
            }
        }
        return libVLC.option(name);
    }
}
