package security.keys;

import com.dorverio.client.security.SecureKeyStorage;
import functions.ComposeNodeConstructor;

public final class KeyStorageCall implements ComposeNodeConstructor {

    /* 0 selects the fallback preferences, any other value the device seed. */
    public final int mode;

    public final SecureKeyStorage storage;

    public KeyStorageCall(SecureKeyStorage storage, int mode) {
        this.mode = mode;
        this.storage = storage;
    }

    @Override
    public final Object invoke() {
        // Any nonzero mode, negatives included, picks the device seed; every invoke repeats the
        // lookup instead of reusing a result.
        return this.mode != 0 ? SecureKeyStorage.deviceSeedFor(this.storage) : SecureKeyStorage.fallbackPrefsFor(this.storage);
    }
}
