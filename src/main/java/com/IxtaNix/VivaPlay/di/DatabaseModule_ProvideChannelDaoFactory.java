/*
 * Supplies ChannelDao by taking an IptvDatabase from its provider and passing it to
 * DatabaseModule.provideChannelDao, with a null result rejected by checkNotNullFromProvides.
 */
package com.IxtaNix.VivaPlay.di;

import com.IxtaNix.VivaPlay.data.local.ChannelDao;
import com.IxtaNix.VivaPlay.data.local.IptvDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Asks the database for its DAO on each get call; nothing here caches it.
 */
public final class DatabaseModule_ProvideChannelDaoFactory implements Factory<ChannelDao> {
  /**
   * A provider rather than an instance, so the database is requested only when get runs.
   */
  private final Provider<IptvDatabase> databaseProvider;

  public DatabaseModule_ProvideChannelDaoFactory(Provider<IptvDatabase> databaseProvider) {
    this.databaseProvider = databaseProvider;
  }

  @Override
  public ChannelDao get() {
    return provideChannelDao(databaseProvider.get());
  }

  public static DatabaseModule_ProvideChannelDaoFactory create(
      Provider<IptvDatabase> databaseProvider) {
    return new DatabaseModule_ProvideChannelDaoFactory(databaseProvider);
  }

  public static ChannelDao provideChannelDao(IptvDatabase database) {
    // A null from the module method throws NullPointerException here instead of being injected.
    return Preconditions.checkNotNullFromProvides(DatabaseModule.INSTANCE.provideChannelDao(database));
  }
}
