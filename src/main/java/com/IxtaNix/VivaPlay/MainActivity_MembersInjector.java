/*
 * Fills MainActivity's navigation, session and preferences fields from three Providers.
 * injectMembers draws one value from each provider, in constructor order, and passes it to a
 * static setter that assigns the field directly. The setters can also be called on their own with
 * an instance already in hand. No value is checked, so a null from a provider leaves that field
 * null.
 */
package com.IxtaNix.VivaPlay;

import com.IxtaNix.VivaPlay.data.local.SessionManager;
import com.IxtaNix.VivaPlay.data.local.UserPreferencesManager;
import com.IxtaNix.VivaPlay.di.NavigationManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
    private final Provider<NavigationManager> navigationManagerProvider;
    private final Provider<SessionManager> sessionManagerProvider;
    private final Provider<UserPreferencesManager> userPreferencesManagerProvider;

    public MainActivity_MembersInjector(Provider<NavigationManager> navigationManagerProvider, Provider<SessionManager> sessionManagerProvider, Provider<UserPreferencesManager> userPreferencesManagerProvider) {
        this.navigationManagerProvider = navigationManagerProvider;
        this.sessionManagerProvider = sessionManagerProvider;
        this.userPreferencesManagerProvider = userPreferencesManagerProvider;
    }

    public static MembersInjector<MainActivity> create(Provider<NavigationManager> navigationManagerProvider, Provider<SessionManager> sessionManagerProvider, Provider<UserPreferencesManager> userPreferencesManagerProvider) {
        return new MainActivity_MembersInjector(navigationManagerProvider, sessionManagerProvider, userPreferencesManagerProvider);
    }

    @Override // dagger.MembersInjector
    public void injectMembers(MainActivity instance) {
        // Each get() runs once per injection. If a provider throws, the sequence stops there:
        // fields already assigned keep their values and later ones stay unset.
        injectNavigationManager(instance, this.navigationManagerProvider.get());
        injectSessionManager(instance, this.sessionManagerProvider.get());
        injectUserPreferencesManager(instance, this.userPreferencesManagerProvider.get());
    }

    /**
     * The three setters write fields of MainActivity directly, so those fields must be visible
     * from this package.
     */
    public static void injectNavigationManager(MainActivity instance, NavigationManager navigationManager) {
        instance.navigationManager = navigationManager;
    }

    public static void injectSessionManager(MainActivity instance, SessionManager sessionManager) {
        instance.sessionManager = sessionManager;
    }

    public static void injectUserPreferencesManager(MainActivity instance, UserPreferencesManager userPreferencesManager) {
        instance.userPreferencesManager = userPreferencesManager;
    }
}
