/*
 * Obtains a ComplaintDao from an AppDatabase. get reads the database from appDatabaseProvider,
 * casts it and calls the static provideComplaintDao, which asks RoomModule for the DAO. Its return
 * type matches the complaintDaoProvider cast in
 * RepositoryModule_ProvideComplaintRepositoryFactory.
 */
package com.elmetia.android.di.modules;

import ac.b_2;

import com.elmetia.android.data.AppDatabase;
import com.elmetia.android.data.local.dao.ComplaintDao;

import wc.a_2;

public final class RoomModule_ProvideComplaintDaoFactory implements a_2 {
  private final RoomModule module;

  /**
   * Expected to yield the AppDatabase type that RoomModule_ProvideDatabaseFactory.get returns.
   */
  private final a_2 appDatabaseProvider;

  public RoomModule_ProvideComplaintDaoFactory(RoomModule module,
      a_2 appDatabaseProvider) {
    this.module = module;
    this.appDatabaseProvider = appDatabaseProvider;
  }

  @Override
  public ComplaintDao get() {
    return provideComplaintDao(module, (AppDatabase) appDatabaseProvider.get());
  }

  public static RoomModule_ProvideComplaintDaoFactory create(RoomModule module,
      a_2 appDatabaseProvider) {
    return new RoomModule_ProvideComplaintDaoFactory(module, appDatabaseProvider);
  }

  public static ComplaintDao provideComplaintDao(RoomModule instance, AppDatabase appDatabase) {
    return (ComplaintDao) b_2.d(instance.provideComplaintDao(appDatabase));
  }
}
