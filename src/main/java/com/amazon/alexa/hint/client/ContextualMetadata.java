package com.amazon.alexa.hint.client;

/**
 * DTO that wraps all the data that needs to be sent to the server.
 */
class ContextualMetadata {

    private FreetimeMode mFreetimeMode;

    private ContextualMetadata(final FreetimeMode freetimeMode) {
        mFreetimeMode = freetimeMode;
    }

    @SuppressWarnings("unused")
    // This is used by Jackson
    public Boolean getFreeTimeEnabled() {
        // Null when the mode is unknown, which drops the field under NON_NULL serialization. True
        // only for CHILD_DIRECTED; DEFAULT and any other mode give false.
        return mFreetimeMode == null ? null : FreetimeMode.CHILD_DIRECTED.equals(mFreetimeMode);
    }

    public static class Builder {

        private FreetimeMode mFreetimeMode;

        public Builder setFreetimeMode(final FreetimeMode freetimeMode) {
            mFreetimeMode = freetimeMode;

            return this;
        }

        public ContextualMetadata build() {
            return new ContextualMetadata(mFreetimeMode);
        }
    }
}
