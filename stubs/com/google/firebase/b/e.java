/* Stand-in for Firebase Remote Config's settings (obfuscated name com.google.firebase.b.e) and their builder e.a. */
package com.google.firebase.b;

public class e {

    public static class a {

        /** Sets developer mode, which the stand-in has no use for. */
        public a a(boolean enabled) {
            return this;
        }

        /** Builds the settings. */
        public e a() {
            return new e();
        }
    }
}
