/*
 * Wraps one MutableState for two composable calls. After unboxing the changed flags, it passes the
 * shared state to visibilityToggleIcon for kind 0 and to toggleVisibilityButton for every other
 * kind.
 */
package app.ui.lambdas;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;

import com.dorverio.client.ui.screens.MainScreenKt;

public final class MainScreenLambda implements v3.e_2 {
    public final int kind;
    public final MutableState state;

    public MainScreenLambda(MutableState state, int kind) {
        this.kind = kind;
        this.state = state;
    }

    @Override
    public Object invoke(Object arg1, Object arg2) {
        Composer composer = (Composer) arg1;
        int changed = ((Integer) arg2).intValue();
        switch (kind) {
            case 0: {
                return MainScreenKt.visibilityToggleIcon(this.state, composer, changed);
            }
            default: {
                return MainScreenKt.toggleVisibilityButton(this.state, composer, changed);
            }
        }
    }
}
