/*
 * Supplies a SessionRepository by reading a BVService from webServiceProvider and passing it to
 * RepositoryModule.provideSessionRepository through the static helper; no value is kept between
 * get calls.
 */
package com.elmetia.android.di.modules;

import ac.b_2;

import com.elmetia.android.data.remote.BVService;
import com.elmetia.android.data.repository.SessionRepository;

import wc.a_2;

public final class RepositoryModule_ProvideSessionRepositoryFactory implements a_2 {
  private final RepositoryModule module;

  /**
   * Read on every get call, and its value is cast to BVService, so any other type fails with
   * ClassCastException.
   */
  private final a_2 webServiceProvider;

  public RepositoryModule_ProvideSessionRepositoryFactory(RepositoryModule module,
      a_2 webServiceProvider) {
    this.module = module;
    this.webServiceProvider = webServiceProvider;
  }

  @Override
  public SessionRepository get() {
    return provideSessionRepository(module, (BVService) webServiceProvider.get());
  }

  public static RepositoryModule_ProvideSessionRepositoryFactory create(RepositoryModule module,
      a_2 webServiceProvider) {
    return new RepositoryModule_ProvideSessionRepositoryFactory(module, webServiceProvider);
  }

  public static SessionRepository provideSessionRepository(RepositoryModule instance,
      BVService webService) {
    return (SessionRepository) b_2.d(instance.provideSessionRepository(webService));
  }
}
