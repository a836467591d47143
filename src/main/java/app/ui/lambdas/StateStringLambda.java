/*
 * Wraps a MutableState in a one-argument callback. Kind 0 takes a String and passes it, with the
 * state, to setOnboardingApiKey. Any other kind takes layout coordinates and passes them, with the
 * state, to a text context menu provider function.
 */
package app.ui.lambdas;

import androidx.compose.foundation.text.contextmenu.provider.BasicTextContextMenuProviderKt;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.layout.LayoutCoordinates;

import com.dorverio.client.ui.screens.MainScreenKt;

public final class StateStringLambda implements v3.c_2 {
    public final int kind;
    public final MutableState state;

    public StateStringLambda(MutableState state, int kind) {
        this.kind = kind;
        this.state = state;
    }

    @Override
    public Object invoke(Object arg) {
        switch (kind) {
            case 0: {
                String value = (String) arg;
                return MainScreenKt.setOnboardingApiKey(this.state, value);
            }
            default: {
                LayoutCoordinates coords = (LayoutCoordinates) arg;
                return BasicTextContextMenuProviderKt.b(this.state, coords);
            }
        }
    }
}
