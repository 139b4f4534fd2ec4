/*
 * Builds a ComplaintRepository from two inputs, a ComplaintDao and a BVService, each drawn from
 * its own provider when get runs. The static provideComplaintRepository passes both to the module
 * and casts the result. RoomModule_ProvideComplaintDaoFactory.get returns ComplaintDao, the type
 * this factory's DAO cast expects.
 */
package com.elmetia.android.di.modules;

import ac.b_2;

import com.elmetia.android.data.local.dao.ComplaintDao;
import com.elmetia.android.data.remote.BVService;
import com.elmetia.android.data.repository.ComplaintRepository;

import wc.a_2;

public final class RepositoryModule_ProvideComplaintRepositoryFactory implements a_2 {
  private final RepositoryModule module;

  private final a_2 complaintDaoProvider;

  private final a_2 webServiceProvider;

  public RepositoryModule_ProvideComplaintRepositoryFactory(RepositoryModule module,
      a_2 complaintDaoProvider, a_2 webServiceProvider) {
    this.module = module;
    this.complaintDaoProvider = complaintDaoProvider;
    this.webServiceProvider = webServiceProvider;
  }

  @Override
  public ComplaintRepository get() {
    // Java evaluates arguments left to right, so the DAO provider is asked before the web service
    // provider, and a failure in the first call stops the second from running.
    return provideComplaintRepository(module, (ComplaintDao) complaintDaoProvider.get(),
        (BVService) webServiceProvider.get());
  }

  public static RepositoryModule_ProvideComplaintRepositoryFactory create(RepositoryModule module,
      a_2 complaintDaoProvider, a_2 webServiceProvider) {
    return new RepositoryModule_ProvideComplaintRepositoryFactory(module, complaintDaoProvider, webServiceProvider);
  }

  public static ComplaintRepository provideComplaintRepository(RepositoryModule instance,
      ComplaintDao complaintDao, BVService webService) {
    return (ComplaintRepository) b_2.d(instance.provideComplaintRepository(complaintDao, webService));
  }
}
