/*
 * Derives a ReportDao from an AppDatabase by reading appDatabaseProvider in get and delegating to
 * RoomModule through the static provideReportDao. Both the report and the dark web report
 * repository factories cast their DAO input to this type.
 */
package com.elmetia.android.di.modules;

import ac.b_2;

import com.elmetia.android.data.AppDatabase;
import com.elmetia.android.data.local.dao.ReportDao;

import wc.a_2;

public final class RoomModule_ProvideReportDaoFactory implements a_2 {
  private final RoomModule module;

  private final a_2 appDatabaseProvider;

  public RoomModule_ProvideReportDaoFactory(RoomModule module,
      a_2 appDatabaseProvider) {
    this.module = module;
    this.appDatabaseProvider = appDatabaseProvider;
  }

  @Override
  public ReportDao get() {
    // Each call reads the database provider again and asks the module again, because nothing is
    // held here.
    return provideReportDao(module, (AppDatabase) appDatabaseProvider.get());
  }

  public static RoomModule_ProvideReportDaoFactory create(RoomModule module,
      a_2 appDatabaseProvider) {
    return new RoomModule_ProvideReportDaoFactory(module, appDatabaseProvider);
  }

  public static ReportDao provideReportDao(RoomModule instance, AppDatabase appDatabase) {
    return (ReportDao) b_2.d(instance.provideReportDao(appDatabase));
  }
}
