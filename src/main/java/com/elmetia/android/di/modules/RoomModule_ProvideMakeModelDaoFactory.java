/*
 * Derives a MakeModelDao from an AppDatabase. get casts what appDatabaseProvider returns and
 * forwards it to the static provideMakeModelDao, which calls RoomModule and casts the outcome.
 * That is the type RepositoryModule_ProvideMakeModelRepositoryFactory expects from its DAO
 * provider.
 */
package com.elmetia.android.di.modules;

import ac.b_2;

import com.elmetia.android.data.AppDatabase;
import com.elmetia.android.vehicle.data.local.MakeModelDao;

import wc.a_2;

public final class RoomModule_ProvideMakeModelDaoFactory implements a_2 {
  private final RoomModule module;

  private final a_2 appDatabaseProvider;

  public RoomModule_ProvideMakeModelDaoFactory(RoomModule module,
      a_2 appDatabaseProvider) {
    this.module = module;
    this.appDatabaseProvider = appDatabaseProvider;
  }

  @Override
  public MakeModelDao get() {
    return provideMakeModelDao(module, (AppDatabase) appDatabaseProvider.get());
  }

  public static RoomModule_ProvideMakeModelDaoFactory create(RoomModule module,
      a_2 appDatabaseProvider) {
    return new RoomModule_ProvideMakeModelDaoFactory(module, appDatabaseProvider);
  }

  /**
   * Can be used with a database already in hand, bypassing the provider.
   */
  public static MakeModelDao provideMakeModelDao(RoomModule instance, AppDatabase appDatabase) {
    return (MakeModelDao) b_2.d(instance.provideMakeModelDao(appDatabase));
  }
}
