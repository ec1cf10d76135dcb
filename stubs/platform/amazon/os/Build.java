/** Stand-in for the device's (Fire OS) build information: the build fingerprint. Not the real library. */
package amazon.os;

public final class Build {

    /** The device's build fingerprint, the same as android.os.Build.FINGERPRINT. */
    public static final String FINGERPRINT = android.os.Build.FINGERPRINT;

    private Build() {
    }
}
