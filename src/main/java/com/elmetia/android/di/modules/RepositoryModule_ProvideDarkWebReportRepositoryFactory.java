/*
 * Assembles a DarkWebReportRepository from a ReportDao and a BVService. get reads both providers,
 * casts each value and forwards them to the static provideDarkWebReportRepository, which calls
 * RepositoryModule and casts what b_2.d gives back. The ReportDao cast matches the type
 * RoomModule_ProvideReportDaoFactory.get returns, and the BVService cast matches
 * WebServiceModule_ProvideWebServiceFactory.get.
 */
package com.elmetia.android.di.modules;

import ac.b_2;

import com.elmetia.android.darkweb.domain.repository.DarkWebReportRepository;
import com.elmetia.android.data.local.dao.ReportDao;
import com.elmetia.android.data.remote.BVService;

import wc.a_2;

public final class RepositoryModule_ProvideDarkWebReportRepositoryFactory implements a_2 {
  private final RepositoryModule module;

  /**
   * Same input type as in RepositoryModule_ProvideReportRepositoryFactory, which also takes a
   * ReportDao and a BVService.
   */
  private final a_2 reportDaoProvider;

  private final a_2 webServiceProvider;

  public RepositoryModule_ProvideDarkWebReportRepositoryFactory(RepositoryModule module,
      a_2 reportDaoProvider, a_2 webServiceProvider) {
    this.module = module;
    this.reportDaoProvider = reportDaoProvider;
    this.webServiceProvider = webServiceProvider;
  }

  @Override
  public DarkWebReportRepository get() {
    return provideDarkWebReportRepository(module, (ReportDao) reportDaoProvider.get(),
        (BVService) webServiceProvider.get());
  }

  public static RepositoryModule_ProvideDarkWebReportRepositoryFactory create(
      RepositoryModule module, a_2 reportDaoProvider,
      a_2 webServiceProvider) {
    return new RepositoryModule_ProvideDarkWebReportRepositoryFactory(module, reportDaoProvider, webServiceProvider);
  }

  public static DarkWebReportRepository provideDarkWebReportRepository(RepositoryModule instance,
      ReportDao reportDao, BVService webService) {
    return (DarkWebReportRepository) b_2.d(instance.provideDarkWebReportRepository(reportDao, webService));
  }
}
