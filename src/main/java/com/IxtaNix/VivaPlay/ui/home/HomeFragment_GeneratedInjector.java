/*
 * Hilt entry point for injecting a HomeFragment's fields.
 */
package com.IxtaNix.VivaPlay.ui.home;

public interface HomeFragment_GeneratedInjector {
  void injectHomeFragment(HomeFragment homeFragment);
}
