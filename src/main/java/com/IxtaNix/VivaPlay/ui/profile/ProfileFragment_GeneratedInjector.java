/*
 * Declares the single hook through which ProfileFragment receives its injected dependencies.
 */
package com.IxtaNix.VivaPlay.ui.profile;

public interface ProfileFragment_GeneratedInjector {
  void injectProfileFragment(ProfileFragment profileFragment);
}
