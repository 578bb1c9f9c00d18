// Stand-in for the native libVLC instance (the native player can't run on the JVM). Keeps its options.
package org.videolan.libvlc;

import android.content.Context;
import java.util.ArrayList;
import java.util.List;

public class LibVLC {

    final List<String> options;
    private volatile boolean released;

    public LibVLC(Context context, List<String> options) {
        this.options = options == null ? new ArrayList<>() : new ArrayList<>(options);
    }

    public LibVLC(Context context) {
        this(context, null);
    }

    public void release() {
        released = true;
    }

    /** Value of "--name=value", or null. */
    String option(String name) {
        String value = null;
        for (String o : options) {
            if (o.startsWith("--" + name + "=")) value = o.substring(name.length() + 3);
        }
        return value;
    }
}
