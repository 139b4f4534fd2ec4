/*
 * Supplies an Android Context by calling provideContext on the held NetworkModule each time get
 * runs, then passing the result through b_2.d and casting it to Context.
 */
package com.elmetia.android.di.modules;

import ac.b_2;

import android.content.Context;

import wc.a_2;

public final class NetworkModule_ProvideContextFactory implements a_2 {
  private final NetworkModule module;

  public NetworkModule_ProvideContextFactory(NetworkModule module) {
    this.module = module;
  }

  @Override
  public Context get() {
    return provideContext(module);
  }

  public static NetworkModule_ProvideContextFactory create(NetworkModule module) {
    return new NetworkModule_ProvideContextFactory(module);
  }

  /**
   * Static so that callers can obtain the Context without building a factory.
   */
  public static Context provideContext(NetworkModule instance) {
    return (Context) b_2.d(instance.provideContext());
  }
}
