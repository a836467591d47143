/*
 * Packs composable calls that take a boolean, two captured values and an int ahead of the Composer
 * and changed flags. Kind 0 draws onboarding screen content, kind 1 a selection handle, and kind 2
 * a text field selection helper; every other kind draws a tooltip label.
 */
package app.ui.lambdas;

import androidx.compose.foundation.interaction.MutableInteractionSource;
import androidx.compose.foundation.text.selection.AndroidSelectionHandles_androidKt;
import androidx.compose.foundation.text.selection.TextFieldSelectionManager;
import androidx.compose.foundation.text.selection.TextFieldSelectionManagerKt;
import androidx.compose.material3.LabelKt;
import androidx.compose.material3.TooltipState;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.text.style.ResolvedTextDirection;

import com.dorverio.client.ui.screens.MainScreenKt;

public final class TextFieldLambda implements v3.e_2 {
    public final boolean enabled;
    public final Object first;
    public final Object second;
    public final int key;
    public final int kind;

    public TextFieldLambda(boolean enabled, Object first, Object second, int key, int kind) {
        this.kind = kind;
        this.enabled = enabled;
        this.first = first;
        this.second = second;
        this.key = key;
    }

    /**
     * Fixes kind 1 and stores the changed parameter as key. For example, new TextFieldLambda(m, d,
     * true, 3) matches the general constructor called as (true, m, d, 3, 1).
     */
    public TextFieldLambda(Modifier modifier, v3.a_2 draw, boolean enabled, int changed) {
        this.kind = 1;
        this.first = modifier;
        this.second = draw;
        this.enabled = enabled;
        this.key = changed;
    }

    @Override
    public Object invoke(Object arg1, Object arg2) {
        Composer composer = (Composer) arg1;
        // Unboxed before the switch, so a null arg2 fails whatever the kind.
        int changed = ((Integer) arg2).intValue();
        switch (kind) {
            case 0: {
                String value = (String) first;
                v3.c_2 callback = (v3.c_2) second;
                // enabled comes first in the arguments here, while kind 1 passes it after the
                // modifier and draw values.
                return MainScreenKt.onboardingScreenContent(enabled, value, callback, key, composer, changed);
            }
            case 1: {
                Modifier modifier = (Modifier) first;
                v3.a_2 draw = (v3.a_2) second;
                return AndroidSelectionHandles_androidKt.d(modifier, draw, enabled, key, composer, changed);
            }
            case 2: {
                ResolvedTextDirection direction = (ResolvedTextDirection) first;
                TextFieldSelectionManager manager = (TextFieldSelectionManager) second;
                return TextFieldSelectionManagerKt.c(enabled, direction, manager, key, composer, changed);
            }
            // Kind 3 and any value outside 0 to 2 reach the tooltip label, which needs first to be
            // a TooltipState and second a MutableInteractionSource.
            default: {
                TooltipState tooltipState = (TooltipState) first;
                MutableInteractionSource interactionSource = (MutableInteractionSource) second;
                return LabelKt.c(enabled, tooltipState, interactionSource, key, composer, changed);
            }
        }
    }
}
