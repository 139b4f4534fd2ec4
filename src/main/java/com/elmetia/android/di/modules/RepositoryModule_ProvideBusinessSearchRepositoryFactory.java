/*
 * Produces a BusinessSearchRepository by pulling a BVService from webServiceProvider and passing
 * it to RepositoryModule.provideBusinessSearchRepository through the static helper. The factory
 * holds no result of its own, so repeated get calls repeat both the provider lookup and the module
 * call.
 */
package com.elmetia.android.di.modules;

import ac.b_2;

import com.elmetia.android.business.domain.repository.BusinessSearchRepository;
import com.elmetia.android.data.remote.BVService;

import wc.a_2;

public final class RepositoryModule_ProvideBusinessSearchRepositoryFactory implements a_2 {
  private final RepositoryModule module;

  private final a_2 webServiceProvider;

  public RepositoryModule_ProvideBusinessSearchRepositoryFactory(RepositoryModule module,
      a_2 webServiceProvider) {
    this.module = module;
    this.webServiceProvider = webServiceProvider;
  }

  @Override
  public BusinessSearchRepository get() {
    return provideBusinessSearchRepository(module, (BVService) webServiceProvider.get());
  }

  public static RepositoryModule_ProvideBusinessSearchRepositoryFactory create(
      RepositoryModule module, a_2 webServiceProvider) {
    return new RepositoryModule_ProvideBusinessSearchRepositoryFactory(module, webServiceProvider);
  }

  /**
   * Can be called directly with a BVService already in hand, which skips the provider and the cast
   * in get.
   */
  public static BusinessSearchRepository provideBusinessSearchRepository(RepositoryModule instance,
      BVService webService) {
    return (BusinessSearchRepository) b_2.d(instance.provideBusinessSearchRepository(webService));
  }
}
