/*
 * Turns a BVService into an AncestryReportRepository. get reads the service from
 * webServiceProvider on every call and forwards it to the static provideAncestryRepository, which
 * delegates to RepositoryModule and casts what b_2.d returns.
 */
package com.elmetia.android.di.modules;

import ac.b_2;

import com.elmetia.android.ancestry.domain.repository.AncestryReportRepository;
import com.elmetia.android.data.remote.BVService;

import wc.a_2;

public final class RepositoryModule_ProvideAncestryRepositoryFactory implements a_2 {
  private final RepositoryModule module;

  private final a_2 webServiceProvider;

  public RepositoryModule_ProvideAncestryRepositoryFactory(RepositoryModule module,
      a_2 webServiceProvider) {
    this.module = module;
    this.webServiceProvider = webServiceProvider;
  }

  @Override
  public AncestryReportRepository get() {
    return provideAncestryRepository(module, (BVService) webServiceProvider.get());
  }

  /**
   * Same as calling the constructor, offered as a static entry point so that wiring code can build
   * the factory without new.
   */
  public static RepositoryModule_ProvideAncestryRepositoryFactory create(RepositoryModule module,
      a_2 webServiceProvider) {
    return new RepositoryModule_ProvideAncestryRepositoryFactory(module, webServiceProvider);
  }

  public static AncestryReportRepository provideAncestryRepository(RepositoryModule instance,
      BVService webService) {
    return (AncestryReportRepository) b_2.d(instance.provideAncestryRepository(webService));
  }
}
