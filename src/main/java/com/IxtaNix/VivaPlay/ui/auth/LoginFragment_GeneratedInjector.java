/*
 * Hilt entry point through which a LoginFragment receives its injected fields.
 */
package com.IxtaNix.VivaPlay.ui.auth;

public interface LoginFragment_GeneratedInjector {
  void injectLoginFragment(LoginFragment loginFragment);
}
