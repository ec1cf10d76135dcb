package com.amazon.aca.instahints.dagger;

import com.amazon.aca.avt.dagger.PersistenceModule;
import com.amazon.aca.avt.dagger.WeblabModule;
import com.amazon.aca.dagger.modules.auth.AuthModule;
import com.amazon.aca.dagger.modules.context.ContextModule;
import com.amazon.aca.instahints.provider.InstaHintsHelper;

import dagger.internal.Preconditions;

/**
 * This component injects nothing. Its builder keeps no modules, so create() and builder().build()
 * give components that behave the same.
 */
public final class DaggerInstaHintsHelperComponent implements InstaHintsHelperComponent {
  private DaggerInstaHintsHelperComponent(Builder builder) {

  }

  public static Builder builder() {
    return new Builder();
  }

  public static InstaHintsHelperComponent create() {
    return new Builder().build();
  }

  /**
   * Leaves the helper untouched. No member of InstaHintsHelper is set by this component.
   */
  @Override
  public void inject(InstaHintsHelper instaHintsHelper) {
  }

  public static final class Builder {
    private Builder() {
    }

    public InstaHintsHelperComponent build() {
      return new DaggerInstaHintsHelperComponent(this);
    }

    /**
     * @deprecated This module is declared, but an instance is not used in the component. This method is a no-op.
     */
    @Deprecated
    public Builder contextModule(ContextModule contextModule) {
      // The module is only null-checked and then dropped. Passing null still throws
      // NullPointerException, so the call is not fully a no-op.
      Preconditions.checkNotNull(contextModule);
      return this;
    }

    /**
     * @deprecated This module is declared, but an instance is not used in the component. This method is a no-op.
     */
    @Deprecated
    public Builder persistenceModule(PersistenceModule persistenceModule) {
      Preconditions.checkNotNull(persistenceModule);
      return this;
    }

    /**
     * @deprecated This module is declared, but an instance is not used in the component. This method is a no-op.
     */
    @Deprecated
    public Builder authModule(AuthModule authModule) {
      Preconditions.checkNotNull(authModule);
      return this;
    }

    /**
     * @deprecated This module is declared, but an instance is not used in the component. This method is a no-op.
     */
    @Deprecated
    public Builder weblabModule(WeblabModule weblabModule) {
      Preconditions.checkNotNull(weblabModule);
      return this;
    }
  }
}
