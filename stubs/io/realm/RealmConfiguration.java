// Stand-in for Realm's RealmConfiguration: a file name and the in-memory flag.
package io.realm;

public class RealmConfiguration {

    private final String name;
    private final boolean inMemory;

    private RealmConfiguration(String name, boolean inMemory) {
        this.name = name;
        this.inMemory = inMemory;
    }

    public String getRealmFileName() {
        return name;
    }

    public boolean isInMemory() {
        return inMemory;
    }

    public static class Builder {
        private String name = "default.realm";
        private boolean inMemory;

        /**
         * Accepts a null or empty name, where Realm's builder throws IllegalArgumentException.
         */
        public Builder name(String name) {
            this.name = name;
            return this;
        }

        public Builder inMemory() {
            inMemory = true;
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(name, inMemory);
        }
    }
}
