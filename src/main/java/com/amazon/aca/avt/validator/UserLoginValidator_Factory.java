/*
 * Creates UserLoginValidator instances for Dagger; the Context provider is kept as given and only
 * read inside get, so each call builds a new validator with the Context resolved at that moment.
 */
package com.amazon.aca.avt.validator;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UserLoginValidator_Factory implements Factory<UserLoginValidator> {
  private final Provider<Context> contextProvider;

  public UserLoginValidator_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public UserLoginValidator get() {
    return new UserLoginValidator(contextProvider.get());
  }

  public static Factory<UserLoginValidator> create(Provider<Context> contextProvider) {
    return new UserLoginValidator_Factory(contextProvider);
  }
}
