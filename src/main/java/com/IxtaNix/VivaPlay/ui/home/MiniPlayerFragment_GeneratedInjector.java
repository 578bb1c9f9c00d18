/*
 * Hilt entry point for injecting a MiniPlayerFragment's fields.
 */
package com.IxtaNix.VivaPlay.ui.home;

public interface MiniPlayerFragment_GeneratedInjector {
  void injectMiniPlayerFragment(MiniPlayerFragment miniPlayerFragment);
}
