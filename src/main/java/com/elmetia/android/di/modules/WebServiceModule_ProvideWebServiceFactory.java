/*
 * Turns the d0_2 value from retrofitProvider into a BVService by passing it to
 * WebServiceModule.provideWebService through the static helper. Every repository factory in this
 * package casts its webServiceProvider result to BVService, the type returned here.
 */
package com.elmetia.android.di.modules;

import ac.b_2;

import com.elmetia.android.data.remote.BVService;

import retrofit2.d0_2;

import wc.a_2;

public final class WebServiceModule_ProvideWebServiceFactory implements a_2 {
  private final WebServiceModule module;

  private final a_2 retrofitProvider;

  public WebServiceModule_ProvideWebServiceFactory(WebServiceModule module,
      a_2 retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public BVService get() {
    // The cast requires retrofitProvider to yield a d0_2; otherwise get throws ClassCastException
    // before the module is called.
    return provideWebService(module, (d0_2) retrofitProvider.get());
  }

  public static WebServiceModule_ProvideWebServiceFactory create(WebServiceModule module,
      a_2 retrofitProvider) {
    return new WebServiceModule_ProvideWebServiceFactory(module, retrofitProvider);
  }

  public static BVService provideWebService(WebServiceModule instance, d0_2 retrofit) {
    return (BVService) b_2.d(instance.provideWebService(retrofit));
  }
}
