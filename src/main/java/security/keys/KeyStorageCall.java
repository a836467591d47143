/*
 * Wraps a SecureKeyStorage and a mode in a no-argument Kotlin function that returns the storage's
 * device seed or its fallback preferences on each invoke.
 */
package security.keys;

import com.dorverio.client.security.SecureKeyStorage;
import kotlin.jvm.functions.Function0;

public final class KeyStorageCall implements Function0<Object> {

    /* 0 selects the fallback preferences, any other value the device seed. */
    public final int mode;

    public final SecureKeyStorage storage;

    public KeyStorageCall(SecureKeyStorage storage, int mode) {
        this.mode = mode;
        this.storage = storage;
    }

    @Override
    public final Object invoke() {
        // Both fields are final, so an instance takes the same branch on every call.
        return this.mode != 0 ? SecureKeyStorage.deviceSeedFor(this.storage) : SecureKeyStorage.fallbackPrefsFor(this.storage);
    }
}
