/*
 * Declares the method the activity component uses to inject MainActivity.
 */
package com.IxtaNix.VivaPlay;

public interface MainActivity_GeneratedInjector {
    void injectMainActivity(MainActivity mainActivity);
}
