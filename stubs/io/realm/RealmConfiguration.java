// Stand-in for Realm: names the store and its schema version and migration.
package io.realm;

import android.content.Context;

public class RealmConfiguration {
    final String name;
    final long schemaVersion;
    final RealmMigration migration;

    private RealmConfiguration(Builder builder) {
        name = builder.name;
        schemaVersion = builder.schemaVersion;
        migration = builder.migration;
    }

    public static class Builder {
        private String name = "default.realm";
        private long schemaVersion;
        private RealmMigration migration;

        /**
         * The context is only checked for null here; Realm uses it to find the app's files
         * directory.
         */
        public Builder(Context context) {
            if (context == null) {
                throw new IllegalArgumentException("A non-null Context must be provided");
            }
        }

        public Builder name(String filename) {
            if (filename == null || filename.isEmpty()) {
                throw new IllegalArgumentException("A non-empty filename must be provided");
            }
            name = filename;
            return this;
        }

        public Builder schemaVersion(long version) {
            if (version < 0) {
                throw new IllegalArgumentException("Realm schema version numbers must be 0 (zero) or higher");
            }
            schemaVersion = version;
            return this;
        }

        public Builder migration(RealmMigration migration) {
            if (migration == null) {
                throw new IllegalArgumentException("A non-null migration must be provided");
            }
            this.migration = migration;
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(this);
        }
    }
}
