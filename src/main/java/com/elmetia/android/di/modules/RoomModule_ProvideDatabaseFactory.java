/*
 * Supplies the AppDatabase by calling RoomModule.provideDatabase with no inputs; the three DAO
 * factories in this package cast their appDatabaseProvider values to this type.
 */
package com.elmetia.android.di.modules;

import ac.b_2;

import com.elmetia.android.data.AppDatabase;

import wc.a_2;

public final class RoomModule_ProvideDatabaseFactory implements a_2 {
  private final RoomModule module;

  public RoomModule_ProvideDatabaseFactory(RoomModule module) {
    this.module = module;
  }

  @Override
  public AppDatabase get() {
    // Calls the module again on each get, since this class stores no database.
    return provideDatabase(module);
  }

  public static RoomModule_ProvideDatabaseFactory create(RoomModule module) {
    return new RoomModule_ProvideDatabaseFactory(module);
  }

  public static AppDatabase provideDatabase(RoomModule instance) {
    return (AppDatabase) b_2.d(instance.provideDatabase());
  }
}
