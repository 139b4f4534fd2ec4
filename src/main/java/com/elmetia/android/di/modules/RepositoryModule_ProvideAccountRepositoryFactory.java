/*
 * Builds an AccountRepository from a BVService. get asks webServiceProvider for the service, casts
 * it and passes it, with the module, to the static provideAccountRepository, which calls the
 * module's own method. Nothing is cached here, so each get call fetches the service again and asks
 * the module for a new result.
 */
package com.elmetia.android.di.modules;

import ac.b_2;

import com.elmetia.android.data.remote.BVService;
import com.elmetia.android.data.repository.AccountRepository;

import wc.a_2;

public final class RepositoryModule_ProvideAccountRepositoryFactory implements a_2 {
  private final RepositoryModule module;

  /**
   * Must yield a BVService, or the cast in get throws ClassCastException.
   */
  private final a_2 webServiceProvider;

  public RepositoryModule_ProvideAccountRepositoryFactory(RepositoryModule module,
      a_2 webServiceProvider) {
    this.module = module;
    this.webServiceProvider = webServiceProvider;
  }

  @Override
  public AccountRepository get() {
    return provideAccountRepository(module, (BVService) webServiceProvider.get());
  }

  public static RepositoryModule_ProvideAccountRepositoryFactory create(RepositoryModule module,
      a_2 webServiceProvider) {
    return new RepositoryModule_ProvideAccountRepositoryFactory(module, webServiceProvider);
  }

  public static AccountRepository provideAccountRepository(RepositoryModule instance,
      BVService webService) {
    return (AccountRepository) b_2.d(instance.provideAccountRepository(webService));
  }
}
