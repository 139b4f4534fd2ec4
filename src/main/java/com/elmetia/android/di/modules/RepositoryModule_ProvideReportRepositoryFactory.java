/*
 * Yields a ReportRepository from a ReportDao and a BVService. It takes the same two input types as
 * the dark web report factory but calls RepositoryModule.provideReportRepository instead. get
 * reads the DAO provider first, then the service provider, and delegates to the static method.
 */
package com.elmetia.android.di.modules;

import ac.b_2;

import com.elmetia.android.data.local.dao.ReportDao;
import com.elmetia.android.data.remote.BVService;
import com.elmetia.android.data.repository.ReportRepository;

import wc.a_2;

public final class RepositoryModule_ProvideReportRepositoryFactory implements a_2 {
  private final RepositoryModule module;

  private final a_2 reportDaoProvider;

  private final a_2 webServiceProvider;

  public RepositoryModule_ProvideReportRepositoryFactory(RepositoryModule module,
      a_2 reportDaoProvider, a_2 webServiceProvider) {
    this.module = module;
    this.reportDaoProvider = reportDaoProvider;
    this.webServiceProvider = webServiceProvider;
  }

  @Override
  public ReportRepository get() {
    return provideReportRepository(module, (ReportDao) reportDaoProvider.get(),
        (BVService) webServiceProvider.get());
  }

  public static RepositoryModule_ProvideReportRepositoryFactory create(RepositoryModule module,
      a_2 reportDaoProvider, a_2 webServiceProvider) {
    return new RepositoryModule_ProvideReportRepositoryFactory(module, reportDaoProvider, webServiceProvider);
  }

  /**
   * Takes ready instances, so a caller already holding a ReportDao and a BVService can skip the
   * providers. The module's result is cast to ReportRepository after b_2.d.
   */
  public static ReportRepository provideReportRepository(RepositoryModule instance,
      ReportDao reportDao, BVService webService) {
    return (ReportRepository) b_2.d(instance.provideReportRepository(reportDao, webService));
  }
}
