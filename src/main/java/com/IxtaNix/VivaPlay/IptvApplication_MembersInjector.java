/*
 * Sets the application's UserPreferencesManager field from a Provider. injectMembers draws one
 * value per call and hands it to the static setter.
 */
package com.IxtaNix.VivaPlay;

import com.IxtaNix.VivaPlay.data.local.UserPreferencesManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class IptvApplication_MembersInjector implements MembersInjector<IptvApplication> {
    private final Provider<UserPreferencesManager> userPreferencesManagerProvider;

    public IptvApplication_MembersInjector(Provider<UserPreferencesManager> userPreferencesManagerProvider) {
        this.userPreferencesManagerProvider = userPreferencesManagerProvider;
    }

    public static MembersInjector<IptvApplication> create(Provider<UserPreferencesManager> userPreferencesManagerProvider) {
        return new IptvApplication_MembersInjector(userPreferencesManagerProvider);
    }

    @Override // dagger.MembersInjector
    public void injectMembers(IptvApplication instance) {
        // get() runs on every injection, so whether instances are shared depends on how the
        // provider's binding is scoped.
        injectUserPreferencesManager(instance, this.userPreferencesManagerProvider.get());
    }

    /**
     * Assigns the field directly, which requires that field to be visible from this package.
     */
    public static void injectUserPreferencesManager(IptvApplication instance, UserPreferencesManager userPreferencesManager) {
        instance.userPreferencesManager = userPreferencesManager;
    }
}
