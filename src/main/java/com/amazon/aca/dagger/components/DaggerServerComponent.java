/*
 * Implements ServerComponent with no dependency wiring: both builder().build() and create() yield
 * a component whose inject body is empty, so the helper passed to it is left as it was.
 */
package com.amazon.aca.dagger.components;

import com.amazon.aca.dagger.modules.context.ContextModule;
import com.amazon.aca.dagger.modules.metrics.MetricsModule;
import com.amazon.aca.livecards.server.request.GetSkillInfoRequestHelper;

import dagger.internal.Preconditions;

public final class DaggerServerComponent implements ServerComponent {
  private DaggerServerComponent(Builder builder) {}

  public static Builder builder() {
    return new Builder();
  }

  public static ServerComponent create() {
    return new Builder().build();
  }

  @Override
  public void inject(GetSkillInfoRequestHelper getSkillInfoRequestHelper) {}

  public static final class Builder {
    private Builder() {}

    public ServerComponent build() {
      return new DaggerServerComponent(this);
    }

    /**
     * Checks only that the module is non-null and returns the builder without storing it, so build
     * produces the same component whether or not this is called.
     */
    @Deprecated
    public Builder metricsModule(MetricsModule metricsModule) {
      Preconditions.checkNotNull(metricsModule);
      return this;
    }

    @Deprecated
    public Builder contextModule(ContextModule contextModule) {
      Preconditions.checkNotNull(contextModule);
      return this;
    }
  }
}
