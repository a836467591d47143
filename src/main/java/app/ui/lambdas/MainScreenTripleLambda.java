/*
 * Packs three-argument calls that capture two values. Kind 0 draws the agent status card, kind 1 a
 * context menu column, and kind 2 the selection magnifier on a modifier; each takes a scope or
 * modifier, a Composer and boxed changed flags. The default applies a span style to an Android
 * Spannable.
 */
package app.ui.lambdas;

import android.text.Spannable;

import androidx.compose.foundation.contextmenu.ContextMenuColors;
import androidx.compose.foundation.contextmenu.ContextMenuUiKt;
import androidx.compose.foundation.layout.ColumnScope;
import androidx.compose.foundation.text.selection.SelectionMagnifierKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.text.SpanStyle;
import androidx.compose.ui.text.platform.extensions.SpannableExtensions_androidKt;

import com.dorverio.client.ui.screens.MainScreenKt;

import v3.g_2;

public final class MainScreenTripleLambda implements v3.f_2 {
    public final Object first;
    public final int kind;
    public final Object second;

    public MainScreenTripleLambda(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public Object invoke(Object arg1, Object arg2, Object arg3) {
        Object obj1 = arg1;
        switch (kind) {
            case 0:
                // Here first and second must both be strings.
                return MainScreenKt.agentStatusCard((String) first, (String) second, (ColumnScope) obj1, (Composer) arg2, (Integer) arg3);
            case 1: {
                v3.c_2 onItem = (v3.c_2) first;
                ContextMenuColors colors = (ContextMenuColors) second;
                ColumnScope scope = (ColumnScope) obj1;
                return ContextMenuUiKt.e(onItem, colors, scope, (Composer) arg2, (Integer) arg3);
            }
            case 2: {
                v3.a_2 constructor = (v3.a_2) first;
                v3.c_2 selectionFn = (v3.c_2) second;
                Modifier modifier = (Modifier) obj1;
                return SelectionMagnifierKt.a(constructor, selectionFn, modifier, (Composer) arg2, (Integer) arg3);
            }
            // Reached for kind 3 and any value outside 0 to 2. first must be a Spannable and
            // second a g_2 value.
            default: {
                Spannable spannable = (Spannable) first;
                g_2 info = (g_2) second;
                SpanStyle style = (SpanStyle) obj1;
                // here the second and third arguments are span bounds, not a composer
                return SpannableExtensions_androidKt.a(spannable, info, style, (Integer) arg2, (Integer) arg3);
            }
        }
    }
}
