/*
 * Creates a MakeModelRepository from a MakeModelDao and a BVService. get fetches each from its
 * provider in that order, casts them and hands them to the static provideMakeModelRepository,
 * which delegates to RepositoryModule. The DAO type matches what
 * RoomModule_ProvideMakeModelDaoFactory.get returns, so that factory's output fits this factory's
 * first provider.
 */
package com.elmetia.android.di.modules;

import ac.b_2;

import com.elmetia.android.data.remote.BVService;
import com.elmetia.android.vehicle.data.local.MakeModelDao;
import com.elmetia.android.vehicle.repository.MakeModelRepository;

import wc.a_2;

public final class RepositoryModule_ProvideMakeModelRepositoryFactory implements a_2 {
  private final RepositoryModule module;

  /**
   * If this provider yields anything other than a MakeModelDao, get throws ClassCastException
   * before the web service is requested.
   */
  private final a_2 makeModelDaoProvider;

  private final a_2 webServiceProvider;

  public RepositoryModule_ProvideMakeModelRepositoryFactory(RepositoryModule module,
      a_2 makeModelDaoProvider, a_2 webServiceProvider) {
    this.module = module;
    this.makeModelDaoProvider = makeModelDaoProvider;
    this.webServiceProvider = webServiceProvider;
  }

  @Override
  public MakeModelRepository get() {
    return provideMakeModelRepository(module, (MakeModelDao) makeModelDaoProvider.get(),
        (BVService) webServiceProvider.get());
  }

  public static RepositoryModule_ProvideMakeModelRepositoryFactory create(
      RepositoryModule module, a_2 makeModelDaoProvider,
      a_2 webServiceProvider) {
    return new RepositoryModule_ProvideMakeModelRepositoryFactory(module, makeModelDaoProvider, webServiceProvider);
  }

  public static MakeModelRepository provideMakeModelRepository(RepositoryModule instance,
      MakeModelDao makeModelDao, BVService webService) {
    return (MakeModelRepository) b_2.d(instance.provideMakeModelRepository(makeModelDao, webService));
  }
}
