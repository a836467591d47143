/*
 * Packs two three-argument composable calls that share six captured values. Kind 0 builds the
 * onboarding form column inside a ColumnScope. Any other kind builds a context menu, using the
 * colors passed as arg1. The field names fit only one use: each branch casts the same fields to
 * different types.
 */
package app.ui.lambdas;

import androidx.compose.foundation.contextmenu.ContextMenuColors;
import androidx.compose.foundation.contextmenu.ContextMenuScope;
import androidx.compose.foundation.layout.ColumnScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.focus.FocusManager;

import com.dorverio.client.ui.screens.MainScreenKt;

public final class FocusTripleLambda implements v3.f_2 {
    public final boolean enabled;
    public final Object focusManager;
    public final Object onClick;
    public final Object modifier;
    public final Object content;
    public final Object colors;
    public final int kind;

    /**
     * The apiKeyState and visibleState parameters are stored in content and colors, and kind 0
     * reads them as MutableState values.
     */
    public FocusTripleLambda(Object focusManager, Object onClick, Object modifier, boolean enabled, Object apiKeyState, Object visibleState, int kind) {
        this.kind = kind;
        this.focusManager = focusManager;
        this.onClick = onClick;
        this.modifier = modifier;
        this.enabled = enabled;
        this.content = apiKeyState;
        this.colors = visibleState;
    }

    @Override
    public Object invoke(Object arg1, Object arg2, Object arg3) {
        Object obj1 = arg1;
        Composer composer = (Composer) arg2;
        int changed = ((Integer) arg3).intValue();
        switch (kind) {
            case 0: {
                ColumnScope columnScope = (ColumnScope) obj1;
                // For kind 0, the modifier field must hold a String, which the onboarding form
                // receives as text.
                return MainScreenKt.onboardingFormColumn((FocusManager) focusManager, (v3.c_2) onClick, (String) modifier, enabled, (MutableState) content, (MutableState) colors, columnScope, composer, changed);
            }
            default: {
                ContextMenuColors menuColors = (ContextMenuColors) obj1;
                // Here focusManager must hold a v3.e_2, onClick the ContextMenuScope and colors a
                // v3.a_2; a kind that does not match its captured values fails with
                // ClassCastException.
                return ContextMenuScope.a((v3.e_2) focusManager, (ContextMenuScope) onClick, (Modifier) modifier, enabled, (v3.f_2) content, (v3.a_2) this.colors, menuColors, composer, changed);
            }
        }
    }
}
